/*
 * Shared constant values: the two storage permissions, requested together, and the strings saved
 * to record which login method the user used last.
 */
package app.constants;

import android.Manifest;

public class Constants {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Values stored under PrefKeys.KEY_LOGIN_CHANNEL for the last login.
     */
    public static final String LOGIN_TYPE_QUICK = "quick";
    public static final String LOGIN_TYPE_CODE = "code";
    public static final String LOGIN_TYPE_WEIXIN = "weixin";
}
