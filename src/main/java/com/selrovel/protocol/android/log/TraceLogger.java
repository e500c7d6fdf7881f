package com.selrovel.protocol.android.log;

import android.util.Log;

/** The protocol library's log: info, warning and error lines under one tag. */
public final class TraceLogger {

    private static final String TAG = "LWP";

    private TraceLogger() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** A warning line from a format and its arguments; a line whose arguments do not fit the format is logged as given. */
    public static void w(String format, Object... args) {
        String msg;
        try {
            msg = String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            msg = format + " " + java.util.Arrays.toString(args);
        }
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
