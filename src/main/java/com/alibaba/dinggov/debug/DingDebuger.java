/*
 * Lazily created singleton debug tool whose construction adds a TraceInterceptor to
 * InterceptorManager. init sets up environments, the debug setup, a verbose tree logger and the
 * log service hook. It then builds a floating log window and a broadcast receiver that appends
 * received log text to that window. The view, WindowManager and layout params are kept in fields
 * and exposed through getters; building the window does not add it to the WindowManager.
 */
package com.alibaba.dinggov.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.alibaba.dinggov.debug.log.tree.IntimeLogcatTree;
import com.alibaba.dinggov.debug.view.widget.SmallWindowView;

import unnamed.DebugSetup;
import unnamed.EnvManager;
import unnamed.InterceptorManager;
import unnamed.LogServiceHook;
import unnamed.ResourceIds2;
import unnamed.TraceInterceptor;
import unnamed.TreeLogger;

public class DingDebuger {
    private boolean debugEnabled = false;

    private TraceInterceptor debugListener;
    private LogReceiver logReceiver;

    private WindowManager.LayoutParams layoutParams;
    private SmallWindowView smallWindowView;
    private WindowManager windowManager;

    /**
     * volatile together with the second null check inside the lock means only one instance is
     * created when threads race in getInstance.
     */
    private volatile static DingDebuger instance = null;

    public static DingDebuger getInstance() {
        if (instance == null) {
            synchronized (DingDebuger.class) {
                if (instance == null) {
                    instance = new DingDebuger();
                }
            }
        }
        return instance;
    }

    private DingDebuger() {
        // The constructor runs once for the singleton, so the interceptor is added only once.
        if (null == debugListener) {
            debugListener = new TraceInterceptor();
        }
        InterceptorManager.addInterceptor(debugListener);
    }

    public void init(Context context) {
        // init env
        EnvManager.getInstance(context).setupEnvs();
        // init setup
        DebugSetup.getInstance().init(context);
        // setup logger
        setupLogger(context);

        // install log service hook
        LogServiceHook.install(context);
        // add floating
        createDebugWindow(context);
        // Registered after createDebugWindow, so smallWindowView is set before any log broadcast
        // reaches LogReceiver.
        registerLogReceiver(context);

    }

    private void setupLogger(Context context) {

        // Logging is enabled at VERBOSE so every level passes, with thread info, the DebugLog tag
        // prefix and a time-based pattern.
        TreeLogger.getConfig()
                .setEnabled(true)
                .setShowThreadInfo(true)
                .setTagPrefix("DebugLog")
                .setPattern("%d{HH:mm:ss} %t %c{-5}")
                .setLevel(Log.VERBOSE);
        TreeLogger.plant(new IntimeLogcatTree(context));
    }

    private void registerLogReceiver(Context context) {
        logReceiver = new LogReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alibaba.taurus.debug.logAction");
        context.registerReceiver(logReceiver, intentFilter);
    }

    public class LogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra gives null, which the concatenation appends as
            // "\nnull".
            String logcatText = intent.getStringExtra("log_text_area");
            smallWindowView.appendLog("\n" + logcatText);
        }
    }
    public SmallWindowView getSmallWindowView() {
		return smallWindowView;
	}

    public WindowManager getWindowManager() {
		return windowManager;
	}

    public WindowManager.LayoutParams getLayoutParams() {
		return layoutParams;
	}

    private void createDebugWindow(Context context) {
        smallWindowView = (SmallWindowView) LayoutInflater.from(context).inflate(ResourceIds2.LayoutIds.debug_window, null);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Wrap-content system alert window that is neither focusable nor touch modal, so it takes
        // no key focus and touches outside it go to the windows behind.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.NO_GRAVITY;

        // The view receives the same WindowManager and params objects that the getters return.
        smallWindowView.setWm(windowManager);
        smallWindowView.setWmParams(layoutParams);
    }
}
