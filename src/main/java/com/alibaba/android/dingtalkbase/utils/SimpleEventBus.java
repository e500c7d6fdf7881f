/*
 * Keeps a process-wide registry of listeners under event names and delivers a posted payload to
 * every listener registered under that name. Each name maps to a ListenerGroup, which holds
 * listeners with no activity in one list and activity-bound listeners in a WeakHashMap. When an
 * Activity key is collected, its listeners leave that map with it. Registering, unregistering and
 * building the delivery snapshot are all synchronized on the singleton. Delivery itself runs
 * outside the lock on the copied snapshot, so a listener can register or unregister from inside
 * onEvent without changing the current delivery. At delivery time, an activity-bound listener is
 * skipped unless ToastUtils5.isActivityAlive accepts its activity.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.MainHandler2;
import unnamed.ToastUtils5;

/**
 * A single-element enum, so the JVM creates exactly one instance and every caller shares the same
 * mEventMap.
 */
public enum  SimpleEventBus {
    INSTANCE;

    /**
     * Posts accept any Object and call onEvent through the raw type. A listener whose T does not
     * match the posted payload therefore fails with ClassCastException when its bridge method
     * runs.
     */
    public interface EventListener<T> {
        void onEvent(String eventName, T data);
    }

    /**
     * Every access to this map happens inside a synchronized method, so the instance monitor
     * guards it. Unregister removes a name's entry once neither part of its group still holds
     * listeners.
     */
    private final Map<String, ListenerGroup> mEventMap = new HashMap<String, ListenerGroup>();

    /**
     * Stored entries keep activity as null. Only the copies made in getListenersByKey carry the
     * activity, taken from the weak map key, so stored entries never hold an extra strong
     * reference to it.
     */
    static class ListenerInfo {
        public final EventListener listener;
        public final boolean runInMainThread;
        public final Activity activity;
        public ListenerInfo(EventListener listener, boolean runInMainThread, Activity activity) {
            this.listener = listener;
            this.runInMainThread = runInMainThread;
            this.activity = activity;
        }
    }

    /**
     * Both fields start as null and are created on the first registration of their kind.
     * Unregister sets them back to null when they empty, so every reader must null-check them.
     */
    static class ListenerGroup {
        public List<ListenerInfo> globalListeners;
        public WeakHashMap<Activity, List<ListenerInfo>> activityListeners;

        private ListenerGroup() {}
    }

    public static SimpleEventBus getDefault() {
        return INSTANCE;
    }

    /**
     * An empty name or a null listener is silently ignored. Because the same listener object is
     * removed first, registering it again replaces the earlier entry, even if that entry had a
     * different activity or thread flag. All the overloads route through here, so each listener
     * appears at most once per name.
     */
    public synchronized void registerEventListener(String eventName, EventListener eventListener, boolean runInMainThread, Activity activity) {
        if (TextUtils.isEmpty(eventName) || eventListener == null) {
            return;
        }

        // Drops any earlier registration of the same listener first
        unregisterEventListener(eventName, eventListener);

        // Gets the group for this name, or creates and stores it.
        ListenerGroup listenerGroup;
        if (!mEventMap.containsKey(eventName)) {
            listenerGroup = new ListenerGroup();
            mEventMap.put(eventName, listenerGroup);
        } else {
            listenerGroup = mEventMap.get(eventName);
        }

        // A null activity makes a global listener, which stays until it is unregistered or the
        // whole name is removed.
        if (activity == null) {
            List<ListenerInfo> listeners;
            if (listenerGroup.globalListeners == null) {
                listeners = new ArrayList<ListenerInfo>();
                listenerGroup.globalListeners = listeners;
            } else {
                listeners = listenerGroup.globalListeners;
            }

            listeners.add(new ListenerInfo(eventListener, runInMainThread, activity));
        } else {
            WeakHashMap<Activity, List<ListenerInfo>> activityListeners;
            if (listenerGroup.activityListeners == null) {
                activityListeners = new WeakHashMap<Activity, List<ListenerInfo>>();
                listenerGroup.activityListeners = activityListeners;
            } else {
                activityListeners = listenerGroup.activityListeners;
            }

            // The per-activity list is created on the first listener for that activity.
            List<ListenerInfo> listeners = activityListeners.get(activity);
            if (listeners == null) {
                listeners = new ArrayList<ListenerInfo>();
                activityListeners.put(activity, listeners);
            }

            // The stored entry does not hold the activity; it is taken from the weak key when
            // listeners are copied for delivery.
            listeners.add(new ListenerInfo(eventListener, runInMainThread, null));
        }
    }

    /**
     * The overloads below fill in defaults: a null activity and a false runInMainThread flag.
     */
    public void registerEventListener(String eventName, EventListener eventListener, boolean runInMainThread) {
        registerEventListener(eventName, eventListener, runInMainThread, null);
    }

    /**
     * The thread flag is false here, so postEvent calls this listener on the posting thread, while
     * postMainEvent still moves the call to the main thread.
     */
    public void registerEventListener(String eventName, EventListener eventListener, Activity activity) {
        registerEventListener(eventName, eventListener, false, activity);
    }

    public void registerEventListener(String eventName, EventListener eventListener) {
        registerEventListener(eventName, eventListener, false, null);
    }

    /**
     * Removes at most one entry, matching by identity (==). It searches global listeners first,
     * then each activity's list, and returns after the first match. Emptied lists are dropped, and
     * the name's entry is dropped once neither part is left. An unknown name or a listener that
     * was never registered does nothing.
     */
    public synchronized void unregisterEventListener(String eventName, EventListener eventListener) {
        if (TextUtils.isEmpty(eventName) || eventListener == null) {
            return;
        }

        if (!mEventMap.containsKey(eventName)) {
            return;
        }

        ListenerGroup listenerGroup = mEventMap.get(eventName);

        if (listenerGroup.globalListeners != null) {
            Iterator<ListenerInfo> iterator = listenerGroup.globalListeners.iterator();
            while (iterator.hasNext()) {
                ListenerInfo listener = iterator.next();
                if (listener.listener == eventListener) {
                    iterator.remove();

                    if (listenerGroup.globalListeners.size() == 0) {
                        listenerGroup.globalListeners = null;

                        if (listenerGroup.activityListeners == null || listenerGroup.activityListeners.size() == 0) {
                            mEventMap.remove(eventName);
                        }
                    }

                    return;
                }

            }
        }
        if (listenerGroup.activityListeners != null) {
            WeakHashMap<Activity, List<ListenerInfo>> activityListeners = listenerGroup.activityListeners;
            Iterator<Map.Entry<Activity, List<ListenerInfo>>> iterator = activityListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Activity, List<ListenerInfo>> entry = iterator.next();
                if (entry == null) {
                    continue;
                }

                Activity activity = entry.getKey();
                List<ListenerInfo> listeners = entry.getValue();
                if (activity == null || listeners == null) {
                    continue;
                }

                Iterator<ListenerInfo> listenerIterator = listeners.iterator();
                while (listenerIterator.hasNext()) {
                    ListenerInfo listener = listenerIterator.next();
                    if (listener.listener == eventListener) {
                        listenerIterator.remove();

                        if (listeners.size() == 0) {
                            // The map is changed directly, not through the entry iterator. The
                            // return just below stops iteration before that iterator is advanced
                            // again, which would otherwise throw ConcurrentModificationException.
                            activityListeners.remove(activity);

                            if (activityListeners.size() == 0) {
                                listenerGroup.activityListeners = null;

                                if (listenerGroup.globalListeners == null) {
                                    mEventMap.remove(eventName);
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Drops every listener for the name at once, global and activity-bound alike. An unknown name
     * does nothing.
     */
    public synchronized void removeEventListener(String eventName) {
        mEventMap.remove(eventName);
    }

    /**
     * Returns null for an empty or unregistered name. Otherwise it returns two lists: index 0
     * holds listeners to call on the posting thread, and index 1 holds those flagged
     * runInMainThread. A group with both fields null yields two empty lists. For example, with a
     * global listener A flagged for the main thread and listener B bound to an activity without
     * the flag, the result is [[B with its activity], [A]].
     */
    private synchronized List<ListenerInfo>[] getListenersByKey(String eventName) {
        if (TextUtils.isEmpty(eventName) || !mEventMap.containsKey(eventName)) {
            return null;
        }

        final List<ListenerInfo> normalListeners = new ArrayList<ListenerInfo>();
        final List<ListenerInfo> mainThreadListeners = new ArrayList<ListenerInfo>();
        final ListenerGroup listenerGroup = mEventMap.get(eventName);

        if (listenerGroup.globalListeners != null) {
            for (ListenerInfo listener : listenerGroup.globalListeners) {
                if (listener.runInMainThread) {
                    mainThreadListeners.add(listener);
                } else {
                    normalListeners.add(listener);
                }
            }
        }

        if (listenerGroup.activityListeners != null) {
            Iterator<Map.Entry<Activity, List<ListenerInfo>>> iterator = listenerGroup.activityListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Activity, List<ListenerInfo>> entry = iterator.next();
                if (entry == null) {
                    continue;
                }

                Activity activity = entry.getKey();
                List<ListenerInfo> listeners = entry.getValue();
                if (activity == null || listeners == null) {
                    continue;
                }

                for (ListenerInfo stored : listeners) {
                    // A fresh record is built rather than reusing the stored one, so the stored
                    // entry keeps a null activity.
                    ListenerInfo listener = new ListenerInfo(stored.listener, stored.runInMainThread, activity);
                    if (listener.runInMainThread) {
                        mainThreadListeners.add(listener);
                    } else {
                        normalListeners.add(listener);
                    }
                }
            }
        }

        return new List[]{
                normalListeners, mainThreadListeners
        };
    }

    /**
     * Normal listeners are called synchronously on the caller's thread: global listeners first,
     * then activity ones in WeakHashMap iteration order. Main-thread listeners run after them,
     * either inline or later from a handler. Liveness is checked at the moment each listener is
     * called.
     */
    public void postEvent(final String eventName, final Object data) {
        List<ListenerInfo>[] listeners = getListenersByKey(eventName);
        if (listeners == null) {
            return;
        }

        final List<ListenerInfo> normalListeners = listeners[0];
        for(ListenerInfo listener : normalListeners) {
            if (listener.activity == null || ToastUtils5.isActivityAlive(listener.activity)) {
                listener.listener.onEvent(eventName, data);
            }
        }

        final List<ListenerInfo> mainThreadListeners = listeners[1];
        // Already on the main looper, so the listeners run inline and finish before postEvent
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (ListenerInfo listener : mainThreadListeners) {
                if (listener.activity == null || ToastUtils5.isActivityAlive(listener.activity)) {
                    listener.listener.onEvent(eventName, data);
                }
            }
        } else {
            // One Runnable covers the whole list, so these listeners run after postEvent has
            // returned. Their activity liveness is checked when the Runnable runs, not when it is
            // posted.
            MainHandler2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (ListenerInfo listener : mainThreadListeners) {
                        if (listener.activity == null || ToastUtils5.isActivityAlive(listener.activity)) {
                            listener.listener.onEvent(eventName, data);
                        }
                    }
                }
            });
        }
    }

    /**
     * The runInMainThread flag is ignored here: both lists are called on the main thread, normal
     * listeners first. On the main looper they run inline; otherwise they run later inside a
     * single posted Runnable.
     */
    public void postMainEvent(final String eventName, final Object data) {
        List<ListenerInfo>[] listeners = getListenersByKey(eventName);
        if (listeners == null) {
            return;
        }

        final List<ListenerInfo> normalListeners = listeners[0];
        final List<ListenerInfo> mainThreadListeners = listeners[1];

        if (Looper.myLooper() == Looper.getMainLooper()) {
            for(ListenerInfo listener : normalListeners) {
                if (listener.activity == null || ToastUtils5.isActivityAlive(listener.activity)) {
                    listener.listener.onEvent(eventName, data);
                }
            }

            for(ListenerInfo listener : mainThreadListeners) {
                if (listener.activity == null || ToastUtils5.isActivityAlive(listener.activity)) {
                    listener.listener.onEvent(eventName, data);
                }
            }
        } else {
            MainHandler2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for(ListenerInfo listener : normalListeners) {
                        if (listener.activity == null || ToastUtils5.isActivityAlive(listener.activity)) {
                            listener.listener.onEvent(eventName, data);
                        }
                    }

                    for(ListenerInfo listener : mainThreadListeners) {
                        if (listener.activity == null || ToastUtils5.isActivityAlive(listener.activity)) {
                            listener.listener.onEvent(eventName, data);
                        }
                    }
                }
            });
        }
    }
}
