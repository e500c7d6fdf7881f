package com.taobao.taopai.logging;

import java.util.Locale;

/**
 * Logging of the recording and editing screens. The plain forms pass straight on to the platform
 * log; the f- forms format their message first (with the root locale, so decimal points stay
 * points).
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }

    public static void fi(String tag, String format, Object... args) {
        android.util.Log.i(tag, String.format(Locale.ROOT, format, args));
    }

    public static void fe(String tag, String format, Object... args) {
        android.util.Log.e(tag, String.format(Locale.ROOT, format, args));
    }
}
