/*
 * Stores string values under string keys in a private SharedPreferences file. read returns an
 * empty string for a missing key, so a missing key and a stored empty string look the same. write
 * uses commit(), which writes synchronously and returns whether it succeeded.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnorix.pillar.interfaces.FileSystem;

final class SharedPrefsFileSystem implements FileSystem {
    final AndroidPlatform platform;
    SharedPreferences prefs;

    SharedPrefsFileSystem(AndroidPlatform platform) {
        this.platform = platform;
        // Private preferences file "sdt".
        this.prefs = platform.context.getSharedPreferences("sdt", Context.MODE_PRIVATE);
    }

    @Override
    public final String read(String key) {
        return this.prefs.getString(key, "");
    }

    @Override
    public final boolean write(String key, String val) {
        return this.prefs.edit().putString(key, val).commit();
    }
}
