// Stand-in for the mPaaS logger (com.mpaas.mas.adapter.api.MPLogger, not served by any registry):
// writes to android.util.Log. The user reported at login is kept (nothing is sent anywhere).
package com.mpaas.mas.adapter.api;

import android.util.Log;

public class MPLogger {
    private static volatile String loginUser;

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /** The user last reported by reportUserLogin, or null. */
    public static String getUserId() {
        return loginUser;
    }

    public static void reportUserLogin(String userId) {
        loginUser = userId;
        Log.i("MPLogger", "user login " + userId);
    }
}
