package com.taobao.taopai.utils;

import com.taobao.taopai.logging.Log;

/** The recording flow's log lines, under one tag. */
public final class TPLogUtils {

    private static final String TAG = "Taopai";

    private TPLogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
