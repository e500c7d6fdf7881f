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

    public static synchronized void destory() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
