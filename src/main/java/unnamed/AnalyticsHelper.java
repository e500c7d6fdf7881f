/*
 * Holds one static remote analytics interface and hands out Runnables that forward calls to it.
 * init registers a handler for event id 103 on EventRegistry. When that event arrives, its data is
 * cast to a binder pool, a binder is looked up in the pool by implementation class name, and the
 * converted interface is stored in the static service field. Each factory method captures its
 * arguments and returns a Runnable. When run, the Runnable does nothing while service is still
 * null, and otherwise makes one remote call and logs the exceptions it catches. The Runnables
 * therefore only take effect when they are run after event 103 has been handled.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.analytics.IAnalyticsAidlInterface;
import com.alibaba.analytics.IBinderPoolAidlInterface;
import com.alibaba.analytics.event.ThreadMode;

import java.util.Map;

public class AnalyticsHelper {

    /**
     * Assigned only inside the event 103 handler and null until that handler reaches its
     * assignment; every Runnable reads it at run time, not at creation.
     */
    private static IAnalyticsAidlInterface service;

    public static void init() {
        Logger5.info("AnalyticsHelper", "init");
        // A null payload, a payload that is not a binder pool (the cast throws), or any exception
        // during lookup returns FAILURE and leaves service unchanged.
        EventRegistry.getInstance().register(103, new BinderTask() {
            @Override
            public EventResult execute(Event event) {
                try {
                    IBinderPoolAidlInterface binderPool = (IBinderPoolAidlInterface) event.getData();
                    if(binderPool == null) {
                        return EventResult.FAILURE;
                    }

                    IBinder binder = binderPool.a("com.alibaba.analytics.IAnalyticsImpl");
                    service = IAnalyticsAidlInterface.Stub.a(binder);
                    Logger5.info("AnalyticsHelper", "iAnalytics", service);
                } catch (Throwable e) {
                    Logger5.error("AnalyticsHelper", e);
                    return EventResult.FAILURE;
                }

                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.CurrentThread;
            }
        });
    }

    /**
     * Arguments are fixed when the Runnable is created, but the connection check happens only when
     * it runs, so a Runnable made before event 103 still works if it is run afterwards.
     */
    public static Runnable commitEvent(final boolean z, final boolean flagOne, final String stringOne, final String stringTwo) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        // Any Throwable, RemoteException included, is logged and swallowed here,
                        // so this Runnable never throws out of run.
                        service.a(z, flagOne, stringOne, stringTwo);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };
    }

    public static Runnable pageEnter(final String pageName) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.a(pageName);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable pageLeave(final String pageName) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {

                    try {
                        service.b(pageName);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable sendCustomEvent(final String s1, final String s2, final String s3) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.a(s1, s2, s3);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    /**
     * The map reference is captured, not copied, so whatever entries the caller holds in it when
     * run executes are what get sent; updateProperties, updateTags and sendMetrics behave the same
     * way.
     */
    public static Runnable sendEventMap(final Map<String, String> map) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.a(map);
                    } catch (RemoteException e) {
                        AnalyticsMgr.a(e);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable flush() {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.a();
                    } catch (RemoteException e) {
                        AnalyticsMgr.a(e);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable pause() {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.b();
                    } catch (RemoteException e) {
                        AnalyticsMgr.a(e);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable updateProperties(final Map<String, String> map) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.b(map);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable updateTags(final Map<String, String> map) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.c(map);
                    } catch (RemoteException e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable resume() {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.c();
                    } catch (RemoteException e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable setDebug(final boolean z) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.a(z);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable setUploadEnabled(final boolean z) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.b(z);
                    } catch (Throwable e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable sendMetrics(final Map<String, String> map) {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.d(map);
                    } catch (RemoteException e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable startUpload() {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.d();
                    } catch (RemoteException e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable stop() {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.e();
                    } catch (RemoteException e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    public static Runnable clear() {
        return new Runnable() {
            @Override
            public void run() {
                if(!isDisconnected()) {
                    try {
                        service.f();
                    } catch (RemoteException e) {
                        Logger5.error("AnalyticsHelper", e);
                    }
                }
            }
        };

    }

    /**
     * Every Runnable checks this first, so work that runs before event 103 has stored a service is
     * skipped, not queued or retried.
     */
    private static boolean isDisconnected() {
        return service == null;
    }
}
