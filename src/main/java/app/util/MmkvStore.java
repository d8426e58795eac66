/*
 * Static wrapper over the default MMKV instance, kept in store. init should run before other
 * calls, since MMKV must be initialized before defaultMMKV is used; getStore otherwise creates the
 * instance on first access. put and get pick the MMKV encode or decode call from the runtime type
 * of the value or default, while the typed getters catch exceptions and return the default.
 */
package app.util;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public final class MmkvStore {
    private static MMKV store;
    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private MmkvStore() {
        //cannot be instantiated
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean contains(String key) {
        return getStore().containsKey(key);
    }
    /**
     * Tests types in this order and stores with the matching encode overload; null or any other
     * type is not stored and returns false. A Set is assumed to hold Strings, because the
     * unchecked cast does not check its elements.
     */
    public static boolean put(String key, Object value) {
        if (value instanceof Integer) {
            return getStore().encode(key, (Integer) value);
        } else if (value instanceof Float) {
            return getStore().encode(key, (Float) value);
        } else if (value instanceof String) {
            return getStore().encode(key, (String) value);
        } else if (value instanceof Boolean) {
            return getStore().encode(key, (Boolean) value);
        } else if (value instanceof Long) {
            return getStore().encode(key, (Long) value);
        } else if (value instanceof Double) {
            return getStore().encode(key, (Double) value);
        } else if (value instanceof Parcelable) {
            return getStore().encode(key, (Parcelable) value);
        } else if (value instanceof byte[]) {
            return getStore().encode(key, (byte[]) value);
        } else if (value instanceof Set) {
            return getStore().encode(key, (Set<String>) value);
        }
        return  false;
    }

    /**
     * The default's type decides which decode runs, e.g. get("count", 0) decodes an int and
     * returns it boxed. A null or Parcelable default returns null (use getParcelable instead), and
     * for byte[] the default is not passed on to decodeBytes.
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return getStore().decodeInt(key, (int)defaultValue);
        } else if (defaultValue instanceof Float) {
            return getStore().decodeFloat(key, (float)defaultValue);
        } else if (defaultValue instanceof String) {
            return getStore().decodeString(key, (String)defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return getStore().decodeBool(key, (boolean)defaultValue);
        } else if (defaultValue instanceof Long) {
            return getStore().decodeLong(key, (long)defaultValue);
        } else if (defaultValue instanceof Double) {
            return getStore().decodeDouble(key, (double)defaultValue);
        } else if (defaultValue instanceof byte[]) {
            return getStore().decodeBytes(key);
        } else if (defaultValue instanceof Set) {
            return getStore().decodeStringSet(key, (Set<String>) defaultValue);
        }
        return null;
    }

    /**
     * Decodes a stored Parcelable of the given class, without a default value.
     */
    public static <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        return getStore().decodeParcelable(key, tClass);
    }

    public static <T extends Parcelable> T getParcelableOr(String key, Class<T> tClass, T defValue) {
        try {
            return getStore().decodeParcelable(key, tClass, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * MMKV also implements SharedPreferences, so these getters use that interface; any exception
     * is printed and defValue returned.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return getStore().getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static float getFloat(String key, float defValue) {
        try {
            return getStore().getFloat(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static int getInt(String key, int defValue) {
        try {
            return getStore().getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static String getString(String key, String defValue) {
        try {
            return getStore().getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static long getLong(String key, long defValue) {
        try {
            return getStore().getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static double getDouble(String key, double defValue) {
        try {
            // decodeDouble is used because SharedPreferences has no getter for double.
            return getStore().decodeDouble(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static void remove(String key) {
        getStore().remove(key).apply();
    }

    public static MMKV getStore() {
        if (store == null) {
            store = MMKV.defaultMMKV();
        }
        return store;
    }
    /**
     * Uses the application context, so the caller's Activity or Service is not held.
     */
    public static void init(Context context) {
        MMKV.initialize(context.getApplicationContext());
        store = MMKV.defaultMMKV();
    }
}
