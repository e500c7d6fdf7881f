/*
 * Debug logging switch for the pattern lock code: output is off until enableLogging is called, and
 * the shown code has no way to turn it back off. Tags are "patternlock." followed by the simple
 * class name.
 */
package unnamed;

import android.util.Log;

public class DebugLog2 {
    private static boolean enabled = false;

    public static String getTag(Class<?> clz) {
        String tag = "patternlock." + clz.getSimpleName();
        return tag;
    }

    public static void enableLogging() {
        enabled = true;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag, msg, t);
        }
    }
}
