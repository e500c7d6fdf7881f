/*
 * Process-wide singleton over the default SharedPreferences of its context, created lazily and
 * cached. While context is null, getPrefs returns null and every get or put does nothing. Getters
 * then return 0 or "" instead of the given default. Writes use apply. getSecureString and
 * clearTokens read the cached field directly, so they work only after getPrefs has cached it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceStore {

    private SharedPreferences prefs = null;
    private Context context;

    private static PreferenceStore instance;

    private PreferenceStore() {
    }

    public synchronized static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /**
     * Clears the cache when context is null. Otherwise it builds the SharedPreferences once and
     * reuses it.
     */
    public SharedPreferences getPrefs() {
        if (context == null) {
            return prefs = null;
        }
        return prefs != null ? prefs : (prefs = PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * defaultValue is the value stored under key.
     */
    public void putLong(String key, long defaultValue) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, defaultValue);
            commit(editor);
        }
    }

    /**
     * Gives 0, not defaultValue, when no preferences are available.
     */
    public long getLong(String key, long defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? 0 : prefs.getLong(key, defaultValue);
    }

    /**
     * An empty key or a null value writes nothing.
     */
    public void putString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key) || defaultValue == null) {
            return;
        }
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, defaultValue);
            commit(editor);
        }
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? "" : prefs.getString(key, defaultValue);
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so it does
     * not block the caller or report failure.
     */
    public void commit(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /**
     * A missing key reaches decrypt as null, which returns null. Decryption errors also give null.
     */
    public String getSecureString(String key) {
        String value = null;
        if (prefs != null) {
            try {
                String decryptValue = prefs.getString(key, null);
                value = StaticCrypto.decrypt(decryptValue);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Removes tempToken and kickMsg in one edit. It does nothing until getPrefs has cached the
     * preferences.
     */
    public void clearTokens() {
        if (prefs != null) {
            try {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("tempToken");
                editor.remove("kickMsg");
                editor.apply();
            } catch (Exception e) {
            }
        }
    }
}
