package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nq.sandboxImpl.jni.H;

/**
 * Keeps the engine's view of the wrapped app's activities: the one in front (which the screenshot
 * policy is applied to), and how many are started.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        H.mActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        H.finalActivity = activity;
        H.delay2Restrict(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (H.mActivityCount > 0) {
            H.mActivityCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (H.finalActivity == activity) {
            H.finalActivity = null;
        }
    }
}
