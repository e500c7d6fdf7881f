package com.obravex.mediasdk.log;

import android.util.Log;

import java.util.Map;

/**
 * The media SDK's log: lines go to the printer set by the app, else to logcat.
 */
public final class AMRTCLogger {
    private static volatile AMRTCLoggerPrinter printer;

    private AMRTCLogger() {
    }

    public static void setPrinter(AMRTCLoggerPrinter loggerPrinter) {
        printer = loggerPrinter;
    }

    public static void debug(String tag, String msg) {
        AMRTCLoggerPrinter p = printer;
        if (p != null) {
            p.printDebug(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        AMRTCLoggerPrinter p = printer;
        if (p != null) {
            p.printInfo(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        AMRTCLoggerPrinter p = printer;
        if (p != null) {
            p.printWarn(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        AMRTCLoggerPrinter p = printer;
        if (p != null) {
            p.printError(tag, msg, throwable);
        } else {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }

    public static void event(String module, String event, Map<String, String> params) {
        AMRTCLoggerPrinter p = printer;
        if (p != null) {
            p.printEvent(module, event, params);
        } else {
            Log.i(module, event + " " + params);
        }
    }
}
