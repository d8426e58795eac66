/*
 * Checks that TokenManager treats "-1" as no token. It starts out as "-1" and logged out, a real
 * token logs in, and setting null brings back "-1" and the logged-out state rather than storing
 * null.
 */
package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalderio.android.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class TokenManagerTest {

    @Test
    public void minusOneMeansNoToken() {
        TokenManager tokens = TokenManager.getInstance();
        assertEquals("-1", tokens.getToken());
        assertFalse(tokens.isLoggedIn());

        tokens.setToken("t-42");
        assertEquals("t-42", tokens.getToken());
        assertTrue(tokens.isLoggedIn());

        tokens.setToken(null);
        assertEquals("-1", tokens.getToken());
        assertFalse(tokens.isLoggedIn());
    }
}
