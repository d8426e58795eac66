/*
 * Key names for stored preferences, kept in one place so every reader and writer of an entry uses
 * the same string.
 */
package app.util;

public class PrefKeys {
    public static String KEY_TOKEN = "token";
    public static String KEY_USER = "user";
    public static String KEY_DEVICE_ID = "deviceId";
    public static String KEY_PRIVACY_AGREEMENT = "privacy_agreement";
    public static String KEY_LOGIN_CHANNEL = "loginChannel";
    public static String KEY_COPY_LINK = "copyLink";
    public static String KEY_UI_MODE = "UI_MODE";
    public static String KEY_PRODUCTS = "products";
}
