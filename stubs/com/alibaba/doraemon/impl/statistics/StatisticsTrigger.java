// Stand-in for the Doraemon statistics trigger (not published): tells its listeners when the app goes
// to the foreground or background (from the LifecycleMonitor), and asks them to sample at that moment.
package com.alibaba.doraemon.impl.statistics;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatisticsTrigger implements APPStateListener {
    public interface OnTriggerListener {
        void onEnterForeground();

        void onEnterBackground();

        void onForegroundSample();

        void onBackgroundSample();
    }

    private static StatisticsTrigger sInstance;
    private final List<OnTriggerListener> listeners = new CopyOnWriteArrayList<>();

    private StatisticsTrigger() {
    }

    public static synchronized StatisticsTrigger getInstance() {
        if (sInstance == null) {
            sInstance = new StatisticsTrigger();
            ((LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT)).registerAppStateListener(sInstance);
        }
        return sInstance;
    }

    public void addTriggerListener(OnTriggerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onEnterForeground() {
        for (OnTriggerListener l : listeners) {
            l.onEnterForeground();
            l.onForegroundSample();
        }
    }

    @Override
    public void onEnterBackground() {
        for (OnTriggerListener l : listeners) {
            l.onEnterBackground();
            l.onBackgroundSample();
        }
    }
}
