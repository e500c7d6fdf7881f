/*
 * Key-value store on a private SharedPreferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

class PrefsKeyValueStore implements KeyValueStore2 {
    SharedPreferences prefs;

    PrefsKeyValueStore(Context context, String namespace) {
        // The file name is the namespace plus "_pref", so namespace "auth" opens "auth_pref".
        prefs = context.getSharedPreferences(namespace + "_pref", Context.MODE_PRIVATE);
    }


    @Override
    public boolean putString(String key, String value) {
        // apply writes to disk asynchronously, so true means only that the change was queued in
        // memory.
        prefs.edit().putString(key, value).apply();
        return true;
    }

    @Override
    public String getString(String key, String deValue) {
        return prefs.getString(key, deValue);
    }

    @Override
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
