package app.manager;

import android.text.TextUtils;

import app.util.MmkvStore;
import app.util.PrefKeys;

/**
 * The login token, kept in MmkvStore under PrefKeys.KEY_TOKEN. "-1" means no token (logged out).
 */
public class TokenManager {
    private static TokenManager instance;

    private TokenManager() {
    }

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    /**
     * The stored token, or "-1" when there is none.
     */
    public String getToken() {
        String token = MmkvStore.getString(PrefKeys.KEY_TOKEN, "-1");
        // An empty stored value counts as logged out, the same as "-1".
        return TextUtils.isEmpty(token) ? "-1" : token;
    }

    /**
     * Stores the token; "-1" (or null) logs out.
     */
    public void setToken(String token) {
        // Storing "" also reads back as "-1".
        MmkvStore.put(PrefKeys.KEY_TOKEN, token == null ? "-1" : token);
    }

    public boolean isLoggedIn() {
        // Any other value, whatever its content, counts as logged in.
        return !"-1".equals(getToken());
    }
}
