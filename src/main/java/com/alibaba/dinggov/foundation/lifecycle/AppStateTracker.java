/*
 * Tracks whether the app is in the foreground or background by counting started activities through
 * one Application.ActivityLifecycleCallbacks registered in init. It also remembers the most
 * recently started activity and keeps weak references to created activities. Each lifecycle event
 * first updates this shared state, then passes the event on to the registered per-activity
 * callbacks. The first start and the last stop also notify the foreground/background listeners.
 * The single instance is reached through getInstance, and init must run before any state changes.
 * Both listener lists are changed only on the main thread, the same thread on which Android
 * delivers lifecycle callbacks, so no locking is used.
 */
package com.alibaba.dinggov.foundation.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppStateTracker {

    private Application                 application;
    /**
     * Created on the first add; null means nothing has registered, and the dispatch loops check
     * for that before iterating.
     */
    private List<AppStateChangeListener> listeners;

    /**
     * Weak so the tracker never keeps a finished activity alive; it is null before the first start
     * and after the app goes to background, so callers must check both the reference and its
     * get().
     */
    private WeakReference<Activity> currentActivity;

    /**
     * Stays UNKNOWN until the first onActivityStarted, and is reset to UNKNOWN when init switches
     * to another Application.
     */
    private int appState = AppState.UNKNOWN;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; the moves across 0 are
     * what trigger the foreground and background transitions.
     */
    private int startedCount = 0;

    /**
     * One entry per created activity, pruned in onActivityDestroyed.
     */
    private List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    /**
     * Holder idiom: the tracker is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    static class InstanceHolder {
        private static final AppStateTracker instance = new AppStateTracker();

        private InstanceHolder() {
        }
    }

    public static AppStateTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * May be called only once for an Application; a second call throws. Until the first activity
     * starts, the state stays UNKNOWN. A process has one Application; only tests create another,
     * and the tracker then follows the new one from a fresh state.
     */
    public void init(Application application) {
        // Passing the same Application twice is rejected, so the callback is never registered
        // twice, which would double every count and event.
        if (this.application == application) {
            throw new IllegalStateException("AppStateTracker has been init");
        }
        // Switching to a different Application detaches the callback from the old one and resets
        // the counters, so activities of the old one cannot unbalance startedCount.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
            currentActivity = null;
            appState = AppState.UNKNOWN;
            startedCount = 0;
            activityRefs.clear();
        }
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    public int getAppState() {
        return appState;
    }

    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Duplicates are ignored, so each listener gets each foreground/background event once; null is
     * a silent no-op.
     */
    public void addAppStateChangeListener(AppStateChangeListener listener) {
        if (!isMainThread()) {
            throw new IllegalStateException("AppStateTracker#addAppStateChangeListener() should be called at main thread!");
        }
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAppStateChangeListener(AppStateChangeListener listener) {
        if (!isMainThread()) {
            throw new IllegalStateException("AppStateTracker#removeAppStateChangeListener() should be called at main thread!");
        }
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * These callbacks receive every lifecycle event after the tracker has updated its own state,
     * so inside them getAppState already reflects the event.
     */
    public void addActivityLifecycleListener(ActivityCallbackAdapter callback) {
        if (!isMainThread()) {
            throw new IllegalStateException("AppStateTracker#addActivityLifecycleListener() should be called at main thread!");
        }
        if (callback == null) {
            return;
        }
        if (activityCallbacks == null) {
            activityCallbacks = new ArrayList<>();
        }
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void removeActivityLifecycleListener(ActivityCallbackAdapter callback) {
        if (!isMainThread()) {
            throw new IllegalStateException("AppStateTracker#removeActivityLifecycleListener() should be called at main thread!");
        }
        if (callback == null) {
            return;
        }
        if (activityCallbacks == null) {
            return;
        }
        activityCallbacks.remove(callback);
    }

    private boolean isMainThread() {
        // Compares the main Looper's thread with the calling thread; the add/remove methods use it
        // to keep list changes on the thread that also runs the dispatch loops.
        return Looper.getMainLooper().getThread().equals(Thread.currentThread());
    }

    /**
     * Created on first add, like listeners; typed as the adapter so subscribers override only the
     * events they need.
     */
    private List<ActivityCallbackAdapter> activityCallbacks;

    /**
     * The one callback registered with the Application; it makes all state updates and relays each
     * event to activityCallbacks.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            activityRefs.add(new WeakReference<Activity>(activity));

            if (activityCallbacks != null) {
                for (Application.ActivityLifecycleCallbacks listener : activityCallbacks) {
                    listener.onActivityCreated(activity, savedInstanceState);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Replaced only when there is no live current activity or a different one started, so
            // restarting the same activity keeps the existing reference.
            if (currentActivity == null || currentActivity.get() == null || !currentActivity.get().equals(activity)) {
                currentActivity = new WeakReference<>(activity);
            }

            // Checked before the increment, so going from 0 to 1 started activities is the move to
            // foreground. Example: A starts (0→1, onForeground fires); A opens B, B starts (1→2)
            // before A stops (2→1), so the app does not flip to background and back between them.
            if (startedCount == 0) {
                appState = AppState.FOREGROUND;

                if (listeners != null) {
                    for (AppStateChangeListener listener : listeners) {
                        listener.onForeground();
                    }
                }
            }
            if (activityCallbacks != null) {
                for (Application.ActivityLifecycleCallbacks listener : activityCallbacks) {
                    listener.onActivityStarted(activity);
                }
            }
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activityCallbacks != null) {
                for (Application.ActivityLifecycleCallbacks listener : activityCallbacks) {
                    listener.onActivityResumed(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activityCallbacks != null) {
                for (Application.ActivityLifecycleCallbacks listener : activityCallbacks) {
                    listener.onActivityPaused(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

            // Decremented before the check, so the last visible activity stopping takes the count
            // from 1 to 0 and moves the app to background; background listeners run before the
            // per-activity onActivityStopped callbacks.
            startedCount--;
            if (startedCount == 0) {
                appState = AppState.BACKGROUND;
                // Cleared so that no activity is reported as current while nothing is visible.
                currentActivity = null;

                if (listeners != null) {
                    for (AppStateChangeListener listener : listeners) {
                        listener.onBackground();
                    }
                }
            }
            if (activityCallbacks != null) {
                for (Application.ActivityLifecycleCallbacks listener : activityCallbacks) {
                    listener.onActivityStopped(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (activityCallbacks != null) {
                for (Application.ActivityLifecycleCallbacks listener : activityCallbacks) {
                    listener.onActivitySaveInstanceState(activity, outState);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> reference = iterator.next();
                // Removes the entry for this activity and also any entries whose activity was
                // already collected, so dead references do not pile up in the list.
                if (reference.get() == null || reference.get().equals(activity)) {
                    reference.clear();
                    iterator.remove();
                }
            }
            if (activityCallbacks != null) {
                for (Application.ActivityLifecycleCallbacks listener : activityCallbacks) {
                    listener.onActivityDestroyed(activity);
                }
            }
        }
    };

    /**
     * Empty implementations of every lifecycle method, letting subclasses override only the events
     * they care about.
     */
    public static abstract class ActivityCallbackAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Called on the main thread when started activities go from zero to one (onForeground) and
     * from one to zero (onBackground).
     */
    public interface AppStateChangeListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Source-retention constant holder for getAppState values; UNKNOWN means no activity has
     * started since init.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppState {
        int UNKNOWN = -1;
        int FOREGROUND = 1;
        int BACKGROUND = 2;
    }
}
