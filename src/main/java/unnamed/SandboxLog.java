package unnamed;

import android.util.Log;

/**
 * The sandbox log: debug, warning and error lines under "Sandbox-" + tag; events from the native
 * side are logged at info.
 */
public final class SandboxLog {
    private static final String PREFIX = "Sandbox-";

    private SandboxLog() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void logWarning(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void logEvent(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    /** Lines go to the system log as they come, so nothing is held back to flush. */
    public static void flush() {
    }
}
