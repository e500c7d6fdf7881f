package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.AnalyticsMgr;
import com.ut.mini.UTAnalytics;

/**
 * 埋点工具类
 * <p>
 * 1. sdk init
 * 2. event tracker
 *
 */

public class AnalyticsHelper2 {

    private AnalyticsHelper2() {

    }

    /**
     * 初始化方法
     *
     */
    public static void init(Application applicationInstance, final String appKey, final String appSecret, final String appVersion, final String appChannel) {
        // A null application logs and returns instead of throwing, so init does nothing.
        if (applicationInstance == null) {
            Log.e("ATMAnalytics", "ATMAnalytics init failed, app context can't be null.");
            return;
        }

        // The tracker (com.ut.mini.UTAnalytics) records in memory and uploads nothing, so the
        // upload settings (app key, secret, version, channel) have nothing to configure.
        UTAnalytics.getInstance().getDefaultTracker();
    }

    /**
     * 获取事件埋点工具类
     *
     * @return EventTracker instance
     */
    public static EventTracker getEventTracker() {
        return EventTracker.getInstance();
    }

    /**
     * 更新用户账号
     *
     * @param userNick    用户昵称
     * @param accountId   userId
     */
    public static void updateUserAccount(String userNick, String accountId) {
        // The third argument is always null here.
        AnalyticsMgr.a(userNick, accountId, null);
    }

    /**
     * 控制sdk开关
     *
     * @param enable flag
     */
    public static void setAnalyticsEnabled(boolean enable) {
        AnalyticsMgr.b(enable);
    }

    /**
     * 设置https host,该方法与https协议有关
     *
     * @param context app context
     * @param host    https host
     */
    public static void setHttpsHost(Context context, String host) {
        // The in-memory tracker uploads nothing: there is no https host to set.
    }
}
