package app.manager;

import com.zalderio.android.entity.User;

import app.util.MmkvStore;
import app.util.PrefKeys;

/**
 * The signed-in user's profile, kept in MmkvStore under PrefKeys.KEY_USER; null when none is stored.
 */
public class UserManager {
    private static UserManager instance;
    private User user;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public User getUser() {
        // The store is read only while the cache is null, so with no user stored every call reads
        // again.
        if (user == null) {
            user = MmkvStore.getParcelableOr(PrefKeys.KEY_USER, User.class, null);
        }
        return user;
    }

    /**
     * Stores the user; null removes the stored one.
     */
    public void setUser(User user) {
        // The cache changes first, so getUser reflects the new value at once.
        this.user = user;
        if (user == null) {
            MmkvStore.remove(PrefKeys.KEY_USER);
        } else {
            MmkvStore.put(PrefKeys.KEY_USER, user);
        }
    }
}
