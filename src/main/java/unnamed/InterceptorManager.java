/*
 * Process-wide, static registry of RequestDispatcher interceptors, read by index with size and
 * getInterceptor.
 */
package unnamed;

import anet.channel.util.ALog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 拦截器管理类
 */
public class InterceptorManager {
    /**
     * Copy-on-write lets other threads index and size the list while one thread adds, with no
     * locking.
     */
    private static final CopyOnWriteArrayList<RequestDispatcher> interceptors = new CopyOnWriteArrayList<>();

    private InterceptorManager() {

    }

    public static void addInterceptor(RequestDispatcher interceptor) {
        // An interceptor already present by equals is skipped; only a new one is added and logged.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
            ALog.i("anet.InterceptorManager", "[addInterceptor]", null, "interceptors", interceptors.toString());
        }

    }

    /**
     * An idx outside 0 to size()-1 throws IndexOutOfBoundsException.
     */
    public static RequestDispatcher getInterceptor(int idx) {
        return interceptors.get(idx);
    }

    public static int size() {
        return interceptors.size();
    }
}
