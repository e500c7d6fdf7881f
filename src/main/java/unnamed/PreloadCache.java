package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across launches and read early (the notification channels' versions), in the
 * app's own preferences.
 */
public final class PreloadCache {

    private static final String NAME = "preload_cache";

    private PreloadCache() {
    }

    private static SharedPreferences prefs() {
        return DingtalkBase.getInstance().getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
