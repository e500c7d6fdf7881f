package com.taobao.taopai.container.base.interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The business's say over the recording flow: an interceptor registered here can stop the
 * recorder from going on once the video is merged (it then takes the video itself).
 */
public class CIntercepterEngine {

    public interface Interceptor {
        /** False to stop the recorder going on to the next page. */
        boolean onVideoComplete();
    }

    private static final CIntercepterEngine INSTANCE = new CIntercepterEngine();

    private final List<Interceptor> interceptors = new ArrayList<>();

    public static CIntercepterEngine instance() {
        return INSTANCE;
    }

    public synchronized void register(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public synchronized void unregister(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    /** True unless an interceptor stops the flow. */
    public synchronized boolean checkVideoComplate() {
        for (Interceptor interceptor : interceptors) {
            if (!interceptor.onVideoComplete()) {
                return false;
            }
        }
        return true;
    }
}
