// Stand-in for the mPaaS logger (com.mpaas.mas.adapter.api.MPLogger, not served by any registry):
// writes to android.util.Log.
package com.mpaas.mas.adapter.api;

import android.util.Log;

public class MPLogger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
