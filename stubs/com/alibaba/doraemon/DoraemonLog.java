// Stand-in for the Doraemon framework's DoraemonLog (not published): the framework's log, handed to the
// app's OutLogger when one is set, else to android.util.Log.
package com.alibaba.doraemon;

import android.util.Log;

public final class DoraemonLog {
    public interface OutLogger {
        void d(String scope, String content);

        void e(String scope, String content);
    }

    private static volatile OutLogger sOutLogger;

    private DoraemonLog() {
    }

    public static void setOutLogger(OutLogger logger) {
        sOutLogger = logger;
    }

    public static void outLogDebug(String scope, String content) {
        OutLogger l = sOutLogger;
        if (l != null) {
            l.d(scope, content);
        } else {
            Log.d(scope, String.valueOf(content));
        }
    }

    public static void outLogError(String scope, String content) {
        OutLogger l = sOutLogger;
        if (l != null) {
            l.e(scope, content);
        } else {
            Log.e(scope, String.valueOf(content));
        }
    }
}
