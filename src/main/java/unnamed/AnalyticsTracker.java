/*
 * Sends analytics events through AnalyticsHelper2 and page-lifecycle calls through PageTracker,
 * all behind one static initialized flag. init must run first: it configures AnalyticsHelper2,
 * queues the launch-reporting tasks on the main handler and only then sets the flag, so any public
 * method called earlier does nothing. Click, custom, failure and launch events are each built as
 * an AnalyticsEvent with a fixed event id and sent through the helper's event tracker, and any
 * exception is logged rather than thrown. The singleton comes from a nested holder class, while
 * the flag is static and shared.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.android.trace.model.TraceMap;

public class AnalyticsTracker {

    /**
     * Volatile so that a write from init on one thread is seen by tracking calls on other threads;
     * the shown code only ever sets it to true.
     */
    private static volatile boolean initialized = false;

    private AnalyticsTracker() {
    }

    @NonNull
    public static AnalyticsTracker getInstance() {
        // The holder class is loaded on the first call, so the JVM creates the instance lazily and
        // exactly once.
        return InstanceHolder.instance;
    }

    public static void init(Application app, String utAppKey, String appSecret, String appVersion,
                            String appChannel, String host, boolean debug) {
        // The host is set before the helper is initialized, and the flag is raised last, so no
        // tracking method sends anything before configuration finishes.
        AnalyticsHelper2.setHttpsHost(app, host);
        AnalyticsHelper2.init(app, utAppKey, appSecret, appVersion, appChannel);
        AnalyticsHelper2.setAnalyticsEnabled(debug);
        scheduleStartupTasks();
        initialized = true;
    }

    /**
     * 调度初始化任务
     */
    private static void scheduleStartupTasks() {
        // 延迟3秒之后，添加一个空闲Handler用于统计冷启动
        TaskExecutor.getMainHandler().postDelayed(() -> Looper.myQueue().addIdleHandler(() -> {
            // Runs when the queue next goes idle after the 3000 ms delay, and reports a cold
            // launch only if a current activity reference exists and has not been cleared.
            if (AppStateTracker.getInstance().getCurrentActivity() != null
                    && AppStateTracker.getInstance().getCurrentActivity().get() != null) {
                AnalyticsTracker.getInstance().reportLaunch(true);
            }
            // Returning false removes the idle handler after this run, so a cold launch is
            // reported at most once per init.
            return false;
        }), 3000);

        // 添加App前后台切换监听器用于统计热启动
        TaskExecutor.getMainHandler().post(() -> AppStateTracker.getInstance()
                .addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {
                    @Override
                    public void onForeground() {
                        // Every return to the foreground reports a hot launch; moves to the
                        // background are ignored.
                        AnalyticsTracker.getInstance().reportLaunch(false);
                    }
                    @Override
                    public void onBackground() {
                    }
                }));
    }

    /**
     * 页面显示后调用
     */
    public void onPageStart(Object pageObject) {
        // Like every public method here, this is a no-op until init has set the flag.
        if (initialized) {
            PageTracker.getInstance().trackPageAppear(pageObject);
        }
    }

    /**
     * 页面消失后调用
     */
    public void onPageEnd(Object pageObject) {
        if (initialized) {
            PageTracker.getInstance().trackPageDisappear(pageObject);
        }
    }

    /**
     * 更新页面名称
     */
    public void onNamedPageStart(Object pageObject, String pageName) {
        if (initialized) {
            if (!TextUtils.isEmpty(pageName)) {
                // Non-empty names get the prefix, e.g. "Home" becomes "Page_Home"; null or empty
                // names pass through unchanged.
                pageName = "Page_" + pageName;
            }
            // Only the page name is updated here; no page-appear call is made.
            PageTracker.getInstance().updatePageName(pageObject, pageName);
        }
    }


    /**
     * 记录登录用户信息
     */
    public void setUserInfo(String nickName, String userNo) {
        if (initialized) {
            AnalyticsHelper2.updateUserAccount(nickName, userNo);
        }
    }

    /**
     * 不带扩展参数的点击打点
     */
    public void trackClick(String pageName, String arg1) {
        if (initialized) {
            trackClickEvent(pageName, arg1, null);
        }
    }

    /** 点击打点 */
    public void trackClickEvent(String pageName, String arg1, TraceMap argsMap) {
        if (initialized) {
            // A missing map is replaced by an empty one, so the event always carries a non-null
            // args map.
            if (argsMap == null) {
                argsMap = new TraceMap();
            }

            if (!TextUtils.isEmpty(pageName)) {
                pageName = "Page_" + pageName;
            }

            // Any failure while building or sending the event is logged under the trace tag and
            // never reaches the caller.
            try {
                AnalyticsEvent event = new AnalyticsEvent(2101, pageName, arg1, argsMap);
                AnalyticsHelper2.getEventTracker().send(event);
            } catch (Exception e) {
                LogUtil.logException("trace", "TraceInterface", "onClickEvent:", e);
            }
        }
    }

    /** 普通自定义事件打点 */
    public void trackCustomEvent(String arg1, TraceMap args) {
        if (initialized) {
            // Passes a null page name, which skips the prefix step in trackCustomEventWithPage.
            trackCustomEventWithPage(null, arg1, args);
        }
    }

    /** 自定义事件打点 */
    public void trackCustomEventWithPage(String pageName, String arg1, TraceMap argsMap) {
        if (initialized) {
            if (argsMap == null) {
                argsMap = new TraceMap();
            }

            if (!TextUtils.isEmpty(pageName)) {
                pageName = "Page_" + pageName;
            }

            try {
                AnalyticsEvent event = new AnalyticsEvent(19999, pageName, arg1, argsMap);
                AnalyticsHelper2.getEventTracker().send(event);
            } catch (Exception e) {
                LogUtil.logException("trace", "TraceInterface", "onCustomEvent:", e);
            }
        }
    }

    /**
     * 失败打点,自动拼接 event_type 为 fail 参数进行统计
     */
    public void trackFailure(String pageName, String arg1, TraceMap argsMap) {
        if (initialized) {
            if (argsMap == null) {
                argsMap = new TraceMap();
            }

            // When the caller passes a map, the entry is added to that same map, so the caller
            // sees it afterwards. Unlike click and custom events, the page name gets no prefix
            // here.
            argsMap.addArgs("event_type", "fail");
            try {
                AnalyticsEvent event = new AnalyticsEvent(65505, pageName, arg1, argsMap);
                AnalyticsHelper2.getEventTracker().send(event);
            } catch (Exception e) {
                LogUtil.logException("trace", "TraceInterface", "traceFail:", e);
            }
        }
    }

    /**
     * Called only from the startup tasks: true for the idle-time cold launch, false for each
     * foreground switch. Both cases use "active" as page and arg1 with event id 1012.
     */
    private void reportLaunch(boolean isCodeStart) {
        if (initialized) {
            TraceMap argsMap = new TraceMap();
            argsMap.addArgs("launch_status", (isCodeStart ? "cold_launch" : "hot_launch"));
            try {
                AnalyticsEvent event = new AnalyticsEvent(1012, "active", "active", argsMap);
                AnalyticsHelper2.getEventTracker().send(event);
            } catch (Exception e) {
                LogUtil.logException("trace", "TraceInterface", "reportLaunch:", e);
            }
        }
    }

    /**
     * Same shape as reportLaunch but with launch_status "login" and event id 1007; nothing in this
     * class calls it.
     */
    public void reportLogin() {
        if (initialized) {
            TraceMap argsMap = new TraceMap();
            argsMap.addArgs("launch_status", "login");
            try {
                AnalyticsEvent event = new AnalyticsEvent(1007, "active", "active", argsMap);
                AnalyticsHelper2.getEventTracker().send(event);
            } catch (Exception e) {
                LogUtil.logException("trace", "TraceInterface", "reportLogin:", e);
            }
        }
    }

    static class InstanceHolder {
        static final AnalyticsTracker instance = new AnalyticsTracker();

        private InstanceHolder() {}
    }
}
