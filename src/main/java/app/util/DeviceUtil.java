package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.SortedMap;

/**
 * Device and app facts sent with every request, and the request signature.
 */
public class DeviceUtil {
    /** IMEI when one could be read; sent with the config request when not empty. */
    public static String imei;

    private static String deviceId;
    private static final String[] AD_BLOCKER_PACKAGES = {
            "org.adaway", "com.adguard.android", "org.blokada.alarm", "org.blokada.fem.fdroid"
    };
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public interface DeviceIdListener {
        void onDeviceId();
    }

    /**
     * The device id (the OAID, kept in MmkvStore), or null before fetchDeviceId has found one.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            // Cached once found; while nothing is stored every call reads the store again.
            deviceId = MmkvStore.getString(PrefKeys.KEY_DEVICE_ID, null);
        }
        return deviceId;
    }

    /**
     * Finds the device id through OaidHelper (unless one is stored), keeps it, then calls listener.
     */
    public static void fetchDeviceId(Context context, DeviceIdListener listener) {
        if (getDeviceId() != null) {
            // With a stored id the listener runs at once, on the caller's thread.
            listener.onDeviceId();
            return;
        }
        new OaidHelper(oaid -> {
            deviceId = oaid;
            MmkvStore.put(PrefKeys.KEY_DEVICE_ID, oaid);
            listener.onDeviceId();
        }).fetchOaid(context.getApplicationContext());
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Upper-case hex MD5 of "k1=v1&k2=v2&..." over the entries in key order, skipping empty values
     * and the key "sign", encoded with charset.
     */
    public static String signParams(String charset, SortedMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // E.g. {a=1, b=, c=3, sign=x} is signed as "a=1&c=3"; order follows the map's sorting.
            if (TextUtils.isEmpty(entry.getValue()) || "sign".equals(entry.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName(charset)));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps each byte in 0..255, giving two digits each, 32 in all.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is present on every Java platform, so this is treated as impossible.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Random letters and digits, e.g. for order numbers.
     */
    public static String randomString(int length) {
        // A negative length throws here; zero gives "".
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // 62 symbols, each equally likely, from a cryptographically strong generator.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * True when a known ad-blocking app is installed.
     */
    public static boolean isAdBlocked(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : AD_BLOCKER_PACKAGES) {
            try {
                // Throws when the package is absent; the first one found ends the search.
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
