// Stand-in for the Doraemon lifecycle monitor's ActivityLifecycleCallbacksCompat (not published): the
// activity lifecycle events LifecycleMonitor passes on; each does nothing until overridden.
package com.alibaba.doraemon.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public abstract class ActivityLifecycleCallbacksCompat {
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
