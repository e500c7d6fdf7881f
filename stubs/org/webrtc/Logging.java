// Stand-in for WebRTC (the meeting's RTC engine is not available): the engine's log, written to the platform log.
package org.webrtc;

import android.util.Log;

public class Logging {
    /** How serious a log line is. */
    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
