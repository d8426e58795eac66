package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    @Test
    public void minusOneMeansNoToken() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        TokenManager tokens = TokenManager.getInstance();
        assertEquals("-1", tokens.getToken());
        assertFalse(tokens.isLoggedIn());

        tokens.setToken("t-42");
        assertEquals("t-42", tokens.getToken());
        assertTrue(tokens.isLoggedIn());

        tokens.setToken("-1");
        assertFalse(tokens.isLoggedIn());
    }
}
