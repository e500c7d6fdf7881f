/*
 * Thin wrappers over one private SharedPreferences file named "PreferenceUtils". Every getter and
 * setter opens that same file. Writes go through apply, which updates memory at once and writes to
 * disk asynchronously. Overloads without a Context use the application from
 * DingtalkBase.getInstance().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    
    
    public static void putString(final Context context, final String key, final String value) {
        SharedPreferences preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(final Context context, final String key) {
       // A missing key comes back as the empty string, not null.
       return getStringWithDefault(context, key, "");
    }
    
    public static String getStringWithDefault(final Context context, final String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
       // If the key holds a non-string value, SharedPreferences throws ClassCastException.
       return preferences.getString(key, defaultValue);

     }
    public static void putInt(final Context context, final String key, final int value){
        SharedPreferences preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    /**
     * defaultValue is an Integer unboxed for getInt, so passing null throws NullPointerException.
     */
    public static int getInt(final Context context, final String key, final Integer defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }
    public static boolean getBoolean(final Context context, final String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);

    }

    public static boolean getBoolean(final Context context, final String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    /**
     * Delegates to getBoolean with the same default.
     */
    public static boolean getBooleanOrDefault(final Context context, final String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public static void putBoolean(final Context context, final String key, final boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        // Put and apply are chained on one editor.
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The application's preferences, for callers without a context at hand. */
    public static void putBoolean(final String key, final boolean value) {
        // Writes the same key in the same file as putGlobalBoolean; the two delegate identically.
        putBoolean(DingtalkBase.getInstance().getApplication(), key, value);
    }

    public static boolean getGlobalBoolean(final String key, boolean defaultValue) {
        return getBoolean(DingtalkBase.getInstance().getApplication(), key, defaultValue);
    }

    public static void putGlobalBoolean(final String key, final boolean value) {
        putBoolean(DingtalkBase.getInstance().getApplication(), key, value);
    }

    public static String getString(final String key) {
        // A missing key yields the empty string, as in getString(Context, String).
        return getString(DingtalkBase.getInstance().getApplication(), key);
    }

    public static void putString(final String key, final String value) {
        putString(DingtalkBase.getInstance().getApplication(), key, value);
    }
}
