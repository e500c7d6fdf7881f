package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sandbox's own settings (sign-in id and name for the watermark, last clear-data flag), in
 * the preferences file "sandbox_prefs". init must run before the first read or write.
 */
public final class SandboxPrefs {
    private static final SandboxPrefs INSTANCE = new SandboxPrefs();
    private SharedPreferences prefs;

    private SandboxPrefs() {
    }

    public static SandboxPrefs getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sandbox_prefs", Context.MODE_PRIVATE);
    }

    /** "" when the key is not set. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
