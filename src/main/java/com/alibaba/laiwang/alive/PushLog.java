/*
 * Logs push events to logcat only in debug builds, while every message also goes to TraceUtils2
 * under "base".
 */
package com.alibaba.laiwang.alive;

import android.util.Log;

import com.alibaba.laiwang.xpn.XpnUtils;

import unnamed.TraceUtils2;

public class PushLog {
    public static final String TAG = "[TAG] XPN";

    public static void info(String tag, String msg) {
        if (XpnUtils.isDebug()) {
            Log.i(tag, msg);
        }
        TraceUtils2.info(tag, msg, "base");
    }

    public static void error(String tag, String msg) {
        if (XpnUtils.isDebug()) {
            Log.e(tag, msg);
        }
        TraceUtils2.error(tag, msg, "base");
    }

    /**
     * The exception reaches only logcat; the trace receives just the message.
     */
    public static void error(String tag, String msg, Exception e) {
        if (XpnUtils.isDebug()) {
            Log.e(tag, msg, e);
        }
        TraceUtils2.error(tag, msg, "base");
    }
}
