package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PreferenceUtils under its other name, with the forms its callers use: the same private
 * "PreferenceUtils" file, reached through the app context when no context is given.
 */
public class PreferenceUtils2 extends PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : DingtalkBase.getInstance().getApplication();
        return c.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(DingtalkBase.getInstance().getApplication(), key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(null, key, value);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static long getLong(String key) {
        return getLong(null, key);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs(null).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putLong(String key, long value) {
        putLong(null, key, value);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putValue(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void putValue(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static long getValue(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static float getValue(Context context, String key, float defaultValue) {
        return getFloat(context, key, defaultValue);
    }

    public static String getString(String key) {
        return getString(DingtalkBase.getInstance().getApplication(), key);
    }

    public static void putString(String key, String value) {
        putString(DingtalkBase.getInstance().getApplication(), key, value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static String get(String key, String defaultValue) {
        return getStringWithDefault(DingtalkBase.getInstance().getApplication(), key, defaultValue);
    }

    public static void remove(String key) {
        prefs(null).edit().remove(key).apply();
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    /** A one-time flag, such as a guide that was shown: false until set. */
    public static boolean isFlagSet(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getInt(DingtalkBase.getInstance().getApplication(), key, defaultValue);
    }

    public static void putInt(String key, int value) {
        putInt(DingtalkBase.getInstance().getApplication(), key, value);
    }
}
