/*
 * Static wrapper over android.util.Log that formats messages with String.format in Locale.US and
 * takes a trailing Throwable out of the arguments. Debug and verbose messages get a prefix with
 * the caller's file name and line number, found by walking the stack. Verbose messages are also
 * dropped unless Log.isLoggable allows VERBOSE for the tag. Info, warning, error and wtf messages
 * carry no caller prefix.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

public class Logger9 {
    private Logger9() {

    }


    /**
     * The first stack frame of this class is getCaller itself. Four frames further out come
     * formatMessage, the internal log method, the public log method, and then the code that called
     * it. That offset is right only when getCaller is reached through exactly this chain.
     */
    private static String getCaller() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String pkg = Logger9.class.getName();
        int index = 0;
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].getClassName().equals(pkg)) {
                index = i + 4;
                break;
            }
        }

        return elements[index].getFileName() + ":" + elements[index].getLineNumber();
    }

    /**
     * Formats only when arguments are given, so a message with no arguments is logged as is,
     * percent signs included.
     */
    private static String message(String msg, Object... params) {
        String message = msg;

        if (params != null && params.length != 0) {
            message = String.format(Locale.US, msg, params);
        }
        return message;
    }

    /**
     * A Throwable in the last position is passed to Log on its own and also stays among the format
     * arguments, where String.format ignores it if no specifier uses it. For example,
     * logError(tag, "close failed", e) logs that text unchanged along with the stack trace.
     */
    private static Throwable extractThrowable(Object[] params) {
        Throwable t = null;

        if (params != null && params.length != 0) {
            Object obj = params[params.length - 1];
            t = obj instanceof Throwable ? (Throwable) obj : null;
        }

        return t;
    }

    /**
     * Debug output is not checked against isLoggable; it always reaches Log.d with the caller
     * prefix.
     */
    public static void logDebug(String tag, String msg) {
        logDebugInternal(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        logVerboseIfLoggable(tag, msg);
    }

    public static void logVerbose(String tag, String msg, Object p1) {
        logVerboseIfLoggable(tag, msg, p1);
    }

    public static void logVerbose(String tag, String msg, Object p1, Object p2) {
        logVerboseIfLoggable(tag, msg, p1, p2);
    }

    public static void logVerbose(String tag, String msg, Object p1, Object p2, Object p3) {
        logVerboseIfLoggable(tag, msg, p1, p2, p3);
    }

    public static void logInfo(String tag, String msg, Object... params) {
        String m = message(msg, params);
        Throwable t = extractThrowable(params);

        if (t != null) {
            Log.i(tag, m, t);
        } else {
            Log.i(tag, m);
        }
    }

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    private static String formatMessage(String msg, Object... params) {
        return "[" + getCaller() + "] " + message(msg, params);
    }

    public static void logDebug(String tag, String msg, Object param) {
        logDebugInternal(tag, msg, param);
    }

    public static void logWarning(String tag, String msg, Object... params) {
        String m = message(msg, params);
        Throwable t = extractThrowable(params);

        if (t != null) {
            Log.w(tag, m, t);
        } else {
            Log.w(tag, m);
        }
    }

    public static void logError(String tag, String msg, Object... params) {
        String m = message(msg, params);
        Throwable t = extractThrowable(params);

        if (t != null) {
            Log.e(tag, m, t);
        } else {
            Log.e(tag, m);
        }
    }

    public static void logWtf(String tag, String msg, Object... params) {
        String m = message(msg, params);
        Throwable t = extractThrowable(params);

        if (t != null) {
            Log.wtf(tag, m, t);
        } else {
            Log.wtf(tag, m);
        }
    }

    /**
     * The stack walk and formatting run only after the tag passes the VERBOSE check, so a
     * suppressed message costs no stack walk.
     */
    private static void logVerboseIfLoggable(String tag, String msg, Object... params) {
        if (isLoggable(tag, Log.VERBOSE)) {
            String m = formatMessage(msg, params);
            Throwable t = extractThrowable(params);

            if (t != null) {
                Log.v(tag, m, t);
            } else {
                Log.v(tag, m);
            }
        }
    }

    private static void logDebugInternal(String tag, String msg, Object... params) {
        String m = formatMessage(msg, params);
        Throwable t = extractThrowable(params);

        if (t != null) {
            Log.d(tag, m, t);
        } else {
            Log.d(tag, m);
        }
    }
}
