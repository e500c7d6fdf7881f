/*
 * Keeps AppActivityManager's activity stack and a shared foreground flag in step with the activity
 * lifecycle. isTrackable is true only for classes outside the two listed package prefixes. The
 * callbacks that act (create, resume, stop and destroy) therefore do so for activities inside
 * those prefixes. Create pushes, destroy pops, resume raises inForeground, and stop clears it once
 * AppActivityManager reports the app in the background. The remaining lifecycle and memory
 * callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private final static String tag = ActivityLifecycleTracker.class.getSimpleName();
    /**
     * Static so that AppActivityManager.isAppInForeground can read it without an instance. It
     * stays false until the first qualifying resume.
     */
    protected static boolean inForeground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!this.isTrackable(activity)) {
            AppActivityManager.pushActivity(activity);
            LogUtil.logDebug("HOME", tag, activity.getClass().getSimpleName() + " onCreate");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.isTrackable(activity)) {
            // only care about inner activities
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!this.isTrackable(activity)) {
            if (!inForeground) {
                inForeground = true;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this.isTrackable(activity)) {
            // only care about inner activities
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!this.isTrackable(activity)) {
            // The flag is cleared only when the system reports the app as backgrounded, so moving
            // between the app's own activities keeps it true.
            if (AppActivityManager.isAppInBackground(activity)) {
                inForeground = false;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (this.isTrackable(activity)) {
            // only care about inner activities
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!this.isTrackable(activity)) {
            AppActivityManager.popActivity(activity);
            LogUtil.logDebug("HOME", tag, activity.getClass().getSimpleName() + " onDestroy");
        }
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // noop
    }

    @Override
    public void onLowMemory() {
        // noop
    }

    /**
     * True for a non-null activity whose class name starts with neither prefix; null gives false.
     */
    private boolean isTrackable(Activity activity) {
        return activity != null && (!activity.getClass().getName().startsWith("com.alibaba.dinggov")
                && !activity.getClass().getName().startsWith("com.alibaba.taurus"));
    }
}
