package com.taobao.taopai.thread;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread; destory() drops what is still waiting when a page goes. */
public final class UIPoster {

    private static Handler handler;

    private UIPoster() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }

    public static synchronized void destory() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
