// Stand-in for the Doraemon LifecycleMonitor (not published): follows the app's activities through the
// Application's lifecycle callbacks (attached by Doraemon.init): the top resumed activity, whether the app
// is in the background, and listeners for activity and foreground/background changes.
package com.alibaba.doraemon.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleMonitor {
    public static final String LIFECYCLE_ARTIFACT = "LIFECYCLE";

    private final List<ActivityLifecycleCallbacksCompat> callbacks = new CopyOnWriteArrayList<>();
    private final List<APPStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private Application application;
    private int started;
    private WeakReference<Activity> top = new WeakReference<>(null);

    /** Follows app's activities; a later application (as in tests) takes the place of the earlier one. */
    public synchronized void attach(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(appCallbacks);
        }
        application = app;
        started = 0;
        top = new WeakReference<>(null);
        app.registerActivityLifecycleCallbacks(appCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks appCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleCallbacksCompat c : callbacks) {
                c.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                for (APPStateListener l : stateListeners) {
                    l.onEnterForeground();
                }
            }
            for (ActivityLifecycleCallbacksCompat c : callbacks) {
                c.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            top = new WeakReference<>(activity);
            for (ActivityLifecycleCallbacksCompat c : callbacks) {
                c.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleCallbacksCompat c : callbacks) {
                c.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifecycleCallbacksCompat c : callbacks) {
                c.onActivityStopped(activity);
            }
            if (started > 0 && --started == 0) {
                for (APPStateListener l : stateListeners) {
                    l.onEnterBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifecycleCallbacksCompat c : callbacks) {
                c.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (top.get() == activity) {
                top = new WeakReference<>(null);
            }
            for (ActivityLifecycleCallbacksCompat c : callbacks) {
                c.onActivityDestroyed(activity);
            }
        }
    };

    /** The activity resumed last, while the app is in the foreground; else null. */
    public Activity getForegroundTopActivity() {
        return isBackground() ? null : top.get();
    }

    public boolean isBackground() {
        return started == 0;
    }

    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksCompat callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacksCompat callback) {
        callbacks.remove(callback);
    }

    public void registerAppStateListener(APPStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void unregisterAppStateListener(APPStateListener listener) {
        stateListeners.remove(listener);
    }
}
