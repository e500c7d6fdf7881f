/*
 * Logs through Log.d only while the private enabled flag is true.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = false;

    public static void debug(String tag, String info) {
        if (enabled) {
            Log.d(tag, info);
        }
    }
}
