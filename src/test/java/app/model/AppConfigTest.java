/*
 * Checks how AppConfig wraps the splash and flow indexes and how it builds a query string. The
 * static arrays and indexes are copied into fields when JUnit creates the test instance, before
 * the test runs. They are written back afterwards, so other tests see the original values.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalderio.android.testing.AppTestRunner;

import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AppConfigTest {
    private final JSONArray splashFlow = AppConfig.splashFlow;
    private final JSONArray flow = AppConfig.flow;
    private final int splashIndex = AppConfig.splashIndex;
    private final int flowIndex = AppConfig.flowIndex;

    @After
    public void restore() {
        AppConfig.splashFlow = splashFlow;
        AppConfig.flow = flow;
        AppConfig.splashIndex = splashIndex;
        AppConfig.flowIndex = flowIndex;
    }

    @Test
    public void indexesWrapAndResetAfterAShorterReload() {
        AppConfig.splashFlow = JSON.parseArray("[\"bu\",\"tx\",\"kk\"]");
        AppConfig.splashIndex = 0;
        AppConfig.advanceSplashIndex();
        AppConfig.advanceSplashIndex();
        assertEquals(2, AppConfig.splashIndex);
        AppConfig.advanceSplashIndex();
        assertEquals(0, AppConfig.splashIndex);

        // An index left past the end by a shorter reload does not point outside the list: 2 on a
        // one-entry list advances to 0.
        AppConfig.splashIndex = 2;
        AppConfig.splashFlow = JSON.parseArray("[\"bu\"]");
        AppConfig.advanceSplashIndex();
        assertEquals(0, AppConfig.splashIndex);

        AppConfig.flow = JSON.parseArray("[\"bu\",\"tx\"]");
        // The same holds for flow: 4 on two entries advances to 0, and one more step gives entry
        // 1, "tx".
        AppConfig.flowIndex = 4;
        AppConfig.advanceFlowIndex();
        assertEquals(0, AppConfig.flowIndex);
        AppConfig.advanceFlowIndex();
        assertEquals("tx", AppConfig.currentFlowChannel());
    }

    @Test
    public void buildQueryEncodesValuesAndEndsEveryPairWithAmpersand() {
        Map<String, String> map = new TreeMap<>();
        map.put("a", "1");
        map.put("b", "");
        map.put("c", "x y&z");
        // TreeMap keeps the keys in a, b, c order. A space becomes "+", "&" becomes "%26", an
        // empty value stays as "b=", and the last pair keeps its "&".
        assertEquals("a=1&b=&c=x+y%26z&", AppConfig.buildQuery(map));
    }
}
