/*
 * Backs the key-value store interface with a private SharedPreferences file named after the
 * module. Each accessor checks the key first, reads directly, and writes through apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceStorage implements KeyValueStore {
    private static final String TAG = SharedPreferenceStorage.class.getSimpleName();
    private SharedPreferences preferences;
    private boolean isForUser;
    private boolean isEncryptKey;


    public SharedPreferenceStorage(String moduleName, boolean isolation, boolean encrypted) {
        // MODE_PRIVATE limits the file to this app, and instances with the same moduleName share
        // one file.
        preferences = AppRuntime.getApplication().getSharedPreferences(moduleName, Context.MODE_PRIVATE);
        this.isForUser = isolation;
        this.isEncryptKey = encrypted;
    }

    @Override
    public boolean putString(String key, String value) {
        checkKey(key);
        // apply updates memory at once and writes to disk in the background, so true is returned
        // without knowing whether the disk write succeeded.
        preferences.edit().putString(key, value).apply();
        return true;
    }

    @Override
    public String getString(String key, String defaultValue) {
        checkKey(key);
        return preferences.getString(key, defaultValue);
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        checkKey(key);
        preferences.edit().putBoolean(key, value).apply();
        return true;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        checkKey(key);
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void remove(String key) {
        checkKey(key);
        preferences.edit().remove(key).apply();
    }


    /**
     * Throws only in debug mode for a key StringUtils2.isEmpty reports empty; otherwise such a key
     * reaches SharedPreferences unchanged.
     */
    private void checkKey(String key) {
        if (AppRuntime.isDebugMode() && StringUtils2.isEmpty(key)) {
            throw new RuntimeException("SharedPreference's key is NULL!");
        }
    }

}
