/*
 * Process-wide singleton over a private SharedPreferences file named from the package name plus
 * prefSuffix, storing ints with synchronous commits. prefs and editor are static and set once by
 * the first getInstance call, whose context picks the file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
  private static final String TAG = PrefsStore.class.getSimpleName();
  private static SharedPreferences prefs;
  private static SharedPreferences.Editor editor;

  private static PrefsStore instance;

  public static String prefSuffix = "_sf_mPreferences";

  private PrefsStore(Context context) {
    prefs = context.getSharedPreferences(
        context.getPackageName() + prefSuffix,
        Context.MODE_PRIVATE);
    editor = prefs.edit();
  }

  public static synchronized PrefsStore getInstance(Context context) {
    if (instance == null) {
      synchronized (PrefsStore.class) {
        if (instance == null) {
          instance = new PrefsStore(context);
        }
      }
    }
    return instance;
  }

  public void putInt(String key, int value) {
    editor.putInt(key, value);
    editor.commit();
  }

  public void remove(String key) {
    if (prefs.contains(key)) {
      editor.remove(key);
      editor.commit();
    }
  }

  public int getInt(String key) {
    if (prefs != null) {
      // Missing keys read as -1, so a stored -1 cannot be told apart from an absent key.
      return prefs.getInt(key, -1);
    }
    return -1;
  }
}
