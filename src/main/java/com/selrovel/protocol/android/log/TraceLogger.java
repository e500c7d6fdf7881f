package com.selrovel.protocol.android.log;

import android.util.Log;

/** The protocol library's log: info and error lines under one tag. */
public final class TraceLogger {

    private static final String TAG = "LWP";

    private TraceLogger() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
