/*
 * parseParams splits the part after "?" into key=value pairs and drops pairs with an empty value,
 * so "empty=" leaves two entries. It works without a scheme and returns null, not an empty map,
 * when there is no "?".
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

public class UrlParamsTest {

    @Test
    public void parsesQueryPairsAndSkipsPiecesWithoutValue() {
        Map<String, String> map = UrlParams.parseParams("https://h/p?token=ab&empty=&id=7");
        assertEquals(2, map.size());
        assertEquals("ab", map.get("token"));
        assertEquals("7", map.get("id"));
        assertEquals("x", UrlParams.parseParams("p?only=x").get("only"));
    }

    @Test
    public void answersNullWithoutQueryMark() {
        assertNull(UrlParams.parseParams("https://h/p"));
    }
}
