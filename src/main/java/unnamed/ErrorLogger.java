package unnamed;

import android.util.Log;

/**
 * Log of the analytics and storage helpers: a tag, a message and any number of values joined
 * after it. Debug lines are written only while debug is on.
 */
public final class ErrorLogger {
    private static volatile boolean debug;

    private ErrorLogger() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    static String join(String message, Object... values) {
        StringBuilder sb = new StringBuilder(message == null ? "" : message);
        if (values != null) {
            for (Object value : values) {
                sb.append(' ').append(value);
            }
        }
        return sb.toString();
    }

    public static void log(String tag, Object... values) {
        if (debug) {
            Log.d(tag, join("", values).trim());
        }
    }

    public static void logDebug(String tag, String message, Object... values) {
        if (debug) {
            Log.d(tag, join(message, values));
        }
    }

    public static void logInfo(String tag, String message, Object... values) {
        Log.i(tag, join(message, values));
    }

    public static void logWarning(String tag, String message, Object... values) {
        Log.w(tag, join(message, values));
    }

    public static void logError(String tag, String message, Object... values) {
        Log.e(tag, join(message, values));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
