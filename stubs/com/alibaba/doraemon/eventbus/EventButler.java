// Stand-in for the Doraemon event bus EventButler (not published). newCallback wraps a callback so that
// its reports reach it on the main thread, and only while the activity it belongs to lives (reports to a
// finishing or destroyed activity, or after unbind/cancel, are dropped). registerLocalReceiver registers
// a local broadcast receiver that is unregistered when its activity is destroyed.
package com.alibaba.doraemon.eventbus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompatAdapter;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class EventButler {
    public static final String EVENTBUTLER_ARTIFACT = "EVENTBUTLER";

    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> T newCallback(Object target, Class<T> type, Activity activity) {
        return new Binding<>(target, type, activity).asInterface();
    }

    public <T> AdapterCallback<T> newAdapterCallback(Object target, Class<T> type, Activity activity) {
        return new Binding<>(target, type, activity);
    }

    public void registerLocalReceiver(final BroadcastReceiver receiver, final Activity activity, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        android.content.Context context = activity != null ? activity.getApplicationContext() : Doraemon.getContext();
        if (context == null) {
            return;
        }
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(receiver, filter);
        if (activity == null) {
            return;
        }
        final LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        monitor.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksCompatAdapter() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    manager.unregisterReceiver(receiver);
                    monitor.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    private final class Binding<T> implements AdapterCallback<T>, InvocationHandler {
        private volatile Object target;
        private final WeakReference<Activity> activity;
        private final boolean bound;
        private final T proxy;

        @SuppressWarnings("unchecked")
        Binding(Object target, Class<T> type, Activity activity) {
            this.target = target;
            this.activity = new WeakReference<>(activity);
            this.bound = activity != null;
            this.proxy = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public T asInterface() {
            return proxy;
        }

        @Override
        public void cancel() {
            target = null;
        }

        @Override
        public boolean isCanceled() {
            return target == null;
        }

        private boolean alive() {
            if (target == null) {
                return false;
            }
            if (!bound) {
                return true;
            }
            Activity a = activity.get();
            return a != null && !a.isFinishing() && !a.isDestroyed();
        }

        @Override
        public Object invoke(Object p, final Method method, final Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return p == args[0];
                    case "hashCode":
                        return System.identityHashCode(p);
                    default:
                        return "EventButler callback for " + target;
                }
            }
            if (method.getDeclaringClass() == CallbackUnbinder.class) {
                cancel();
                return null;
            }
            if (method.getReturnType() != void.class) {
                Object t = target;
                return t == null ? defaultValue(method.getReturnType()) : call(t, method, args);
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(method, args);
            } else {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(method, args);
                    }
                });
            }
            return null;
        }

        private void deliver(Method method, Object[] args) {
            Object t = target;
            if (t != null && alive()) {
                call(t, method, args);
            }
        }

        private Object call(Object t, Method method, Object[] args) {
            try {
                method.setAccessible(true);
                return method.invoke(t, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private Object defaultValue(Class<?> type) {
            if (type == boolean.class) {
                return false;
            }
            if (type.isPrimitive()) {
                return type == long.class ? 0L : type == float.class ? 0f : type == double.class ? 0d
                        : type == char.class ? (char) 0 : type == byte.class ? (byte) 0 : type == short.class
                        ? (short) 0 : 0;
            }
            return null;
        }
    }
}
