package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.AnalyticsMgr;
import com.ut.mini.d_2;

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

        com.ut.mini.c.c.am = false;
        com.ut.mini.c.c.an = false;
        com.ut.mini.c.c.ao = false;
        com.ut.mini.c.c.ap = false;
        com.ut.mini.c.c.aq = false;
        d_2.a().J();

        // The callback returns the values captured here. Other values take effect only through
        // another init call.
        d_2.a().a(applicationInstance, new com.ut.mini.a_2() {
            @Override
            public String C() {
                return appVersion;
            }

            @Override
            public String D() {
                return appChannel;
            }


            @Override
            public boolean s() {
                return false;
            }

            @Override
            public boolean t() {
                return false;
            }


            @Override
            public com.ut.mini.b.a.a_2 b() {
                // A null or empty secret passes false as the third argument; any non-empty secret
                // passes true.
                boolean isRSASecret = !TextUtils.isEmpty(appSecret);
                return new com.ut.mini.b.a.b(appKey, appSecret, isRSASecret);
            }
        });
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
        com.ut.mini.d.h.a().setHost4Https(context, host);
    }
}
