/*
 * Routes logs at five levels to a Logger3 fetched lazily from ServiceLocator, and also to
 * android.util.Log when AppRuntime reports debug mode. logLevel is private, starts at VERBOSE and
 * is never changed in this class, so every level passes. logError and logException share the ERROR
 * threshold.
 */
package unnamed;

import android.util.Log;

public class LogUtil
{
    private static int logLevel = Log.VERBOSE;

    private static Logger3 delegate;

    public static void logVerbose(String tag, String methodName, String msg) {
        if (logLevel <= Log.VERBOSE) {
            ensureDelegate();
            if (null != delegate) {
                delegate.verbose(tag, methodName, msg);
            }
            if (AppRuntime.isDebugMode()) {
                // The Logcat tag is the tag and the method name joined with no separator; for
                // example, TaurusUtil and FileUtil give TaurusUtilFileUtil.
                Log.v(tag + methodName, msg);
            }
        }
    }

    public static void logDebug(String tag, String methodName, String msg) {
        if (logLevel <= Log.DEBUG) {
            ensureDelegate();
            if (null != delegate) {
                delegate.debug(tag, methodName, msg);
            }
            if (AppRuntime.isDebugMode()) {
                Log.d(tag + methodName, msg);
            }
        }
    }

    public static void logInfo(String tag, String methodName, String msg) {
        if (logLevel <= Log.INFO) {
            ensureDelegate();
            if (null != delegate) {
                delegate.info(tag, methodName, msg);
            }
            if (AppRuntime.isDebugMode()) {
                Log.i(tag + methodName, msg);
            }
        }
    }

    public static void logWarn(String tag, String methodName, String msg) {
        if (logLevel <= Log.WARN) {
            ensureDelegate();
            if (null != delegate) {
                delegate.warn(tag, methodName, msg);
            }
            if (AppRuntime.isDebugMode()) {
                Log.w(tag + methodName, msg);
            }
        }
    }

    public static void logError(String tag, String methodName, String msg) {
        if (logLevel <= Log.ERROR) {
            ensureDelegate();
            if (null != delegate) {
                delegate.error(tag, methodName, msg, null);
            }
            if (AppRuntime.isDebugMode()) {
                Log.e(tag + methodName, msg);
            }
        }
    }

    public static void logException(String tag, String methodName, String msg, Throwable e) {
        if (logLevel <= Log.ERROR) {
            ensureDelegate();
            if (null != delegate) {
                delegate.error(tag, methodName, msg, e);
            }
            if (AppRuntime.isDebugMode()) {
                Log.e(tag + methodName, msg, e);
            }
        }
    }

    /**
     * Looks the delegate up again on every call while it is still null. Logs sent before a Logger3
     * is available go only to Logcat, and only in debug mode; once the lookup succeeds, the
     * delegate is used from then on.
     */
    private static void ensureDelegate() {
        if (null == delegate) {
            delegate = ServiceLocator.getService(Logger3.class);
        }
    }
}
