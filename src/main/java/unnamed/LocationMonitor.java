/*
 * Watches the app's own location use in non-release modes by replacing the private service inside
 * the system LocationManager with a reflection proxy. Each requestLocationUpdates call starts a
 * timer, records the calling frame and wraps the request's listener. Each delivered fix then runs
 * checkLocationUsage, which calls the subclass callbacks when the request has run past the
 * threshold or the app counts as in the background. A lifecycle listener keeps the foreground flag
 * up to date and removeUpdates resets the timer; if hooking fails, there is no monitoring at all.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 基于 Doraemon, 提供定位使用监视工具
 */
public abstract class LocationMonitor {
    //如果定位时间超过60s,则认为是不合法的.
    private long longLocationThreshold = 60000;

    //切到后台30s后,如果定位还在持续,则认为是不合法的
    private long backgroundDelay = 30000;

    //定位请求时的起始时间
    private long requestStartTime = -1;
    /**
     * Starts false, so fixes delivered before the first foreground event are reported as
     * background use.
     */
    private boolean inForeground = false;
    /**
     * Shared by every wrapped listener, so each one reports the caller of the most recent request
     * rather than of its own.
     */
    private StackTraceElement lastStackElement = null;

    //切到后台后,延迟一段时间再处理
    private Runnable backgroundCheckTask = new Runnable() {
        @Override
        public void run() {
            inForeground = false;
        }
    };


    protected LocationMonitor() {
        LifecycleMonitor lifecycleMonitor =
                (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerAppStateListener(new APPStateListener() {
            @Override
            public void onEnterBackground() {
                //切换到后台
                MainHandler2.getInstance().removeCallbacks(backgroundCheckTask);
                // Removing first keeps only one task pending. Returning to the foreground cancels
                // the task, so trips to the background shorter than backgroundDelay are not
                // reported. Example: a fix 10s after leaving passes, while one 40s after leaving
                // is reported.
                MainHandler2.getInstance().postDelayed(backgroundCheckTask, backgroundDelay);
            }

            @Override
            public void onEnterForeground() {
                //返回到前台
                MainHandler2.getInstance().removeCallbacks(backgroundCheckTask);
                inForeground = true;
            }
        });

        //hook 系统的定位服务,监控请求
        hookLocationManager(Doraemon.getContext());
    }

    //hook系统的定位服务，监听定位调用过程
    private void hookLocationManager(Context context) {
        try {
            Class<?> iLocationManagerClz = Class.forName("android.location.ILocationManager");
            Field service = LocationManager.class.getDeclaredField("mService");
            service.setAccessible(true);
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final Object delegate = service.get(locationManager);
            // Every proxied call is still forwarded to the original service object; the name
            // checks only add side effects before that happens.
            service.set(locationManager, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {iLocationManagerClz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if ("requestLocationUpdates".equals(method.getName())) {
                        // Only the first request since the last removeUpdates sets the start time,
                        // so the interval is measured from the earliest outstanding request.
                        onLocationRequested();

                        for (int i = 0; i < args.length; ++i) {
                            Object arg = args[i];
                            if (arg != null &&
                                    arg.getClass().getName().equals("android.location.LocationManager$ListenerTransport")) {
                                //记录请求方的调用堆栈
                                Exception exception = new Exception();
                                exception.fillInStackTrace();
                                StackTraceElement[] elements = exception.getStackTrace();
                                // 获取方法的调用方
                                for (int j = elements.length - 1; j >= 0; j--) {
                                    if (elements[j].getClassName() != null
                                            && elements[j].getClassName().startsWith("android.location.LocationManager")) {
                                        break;
                                    }
                                    lastStackElement = elements[j];
                                }

                                Log.d("DebugLocationMonitor","request location with system service:" + lastStackElement.toString());

                                //hook定位的回调
                                hookListenerTransport(arg);
                            }
                        }
                    }

                    if ("removeUpdates".equals(method.getName())) {
                        Log.d("DebugLocationMonitor","stop system location request");
                        // Any removeUpdates call clears the start time, whichever listener it
                        // removes.
                        clearLocationRequest();
                    }
                    try {
                        return method.invoke(delegate, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping rethrows the service's own exception to the LocationManager
                        // caller instead of the reflection wrapper.
                        throw e.getCause();
                    }
                }
            }));
        } catch (Exception e) {
            Log.d("DebugLocationMonitor","hook system location manager fail:" + e.getMessage());
        }
    }

    /**
     * Swaps the transport's listener field for a wrapper around it, so each fix passes through
     * checkLocationUsage before it reaches the app's listener.
     */
    private void hookListenerTransport(Object listenerTransport) {
        try {
            Class<?> clazz = Class.forName("android.location.LocationManager$ListenerTransport");
            Field locationListener = clazz.getDeclaredField("mListener");
            locationListener.setAccessible(true);

            LocationListener originOnClickListener = (LocationListener) locationListener.get(listenerTransport);
            LocationListenerWrapper hookedLocationListener = new LocationListenerWrapper(originOnClickListener);
            locationListener.set(listenerTransport, hookedLocationListener);
        } catch (Exception e) {
            Log.d("DebugLocationMonitor","hook location listener fail:" + e.getMessage());
        }
    }

    /**
     * 记录定位请求的起始时间
     */
    public void onLocationRequested() {
        if (-1 == requestStartTime) {
            requestStartTime = System.currentTimeMillis();
        }
    }

    //判断定位是否合法，不合法时通过回调上报信息
    public void checkLocationUsage(String info) {
        // The two checks are independent, so one fix can fire both callbacks; in release mode
        // nothing is checked.
        if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
            if (-1 != requestStartTime) {
                long interval = System.currentTimeMillis() - requestStartTime;
                if (interval > longLocationThreshold) {
                    Log.d("DebugLocationMonitor","doWarnWhenLongLocation:" + info);
                    onLongLocation(info);
                }
            }

            if (!inForeground) {
                Log.d("DebugLocationMonitor","doWarnWhenLocationInBg:" + info);
                onBackgroundLocation(info);
            }
        }
    }

    /**
     * 清除定位请求的起始时间
     */
    public void clearLocationRequest() {
        requestStartTime = -1;
    }

    /*回调
     * 长时间定位上报信息
     * @param info
     */
    public abstract void onLongLocation(String info);

    /*回调
     * 后台定位上报信息
     * @param info
     */
    public abstract void onBackgroundLocation(String info);

    /**
     * Forwards all four callbacks to the wrapped listener when it is non-null; only
     * onLocationChanged adds the usage check, which runs before the app sees the fix.
     */
    class LocationListenerWrapper implements LocationListener {

        private LocationListener originListener;

        LocationListenerWrapper(LocationListener origin) {
            originListener = origin;
        }

        @Override
        public void onLocationChanged(Location location) {
            String info = lastStackElement.toString();
            checkLocationUsage(info);
            if (originListener != null) {
                originListener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (originListener != null) {
                originListener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (originListener != null) {
                originListener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (originListener != null) {
                originListener.onProviderDisabled(provider);
            }
        }
    }
}
