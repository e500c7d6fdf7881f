// Stand-in for the mPaaS page tracker (com.mpaas.mas.adapter.api.MPTracker, not served by any
// registry): a plain stand-in for the analytics service; page events are logged, nothing is sent.
package com.mpaas.mas.adapter.api;

import android.app.Activity;
import android.util.Log;

public class MPTracker {
    private static final String TAG = "MPTracker";

    public static void onActivityResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getName());
    }

    public static void onActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "focus " + hasFocus + " " + activity.getClass().getName());
    }
}
