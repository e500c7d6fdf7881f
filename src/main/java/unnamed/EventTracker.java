/*
 * Single shared entry point for logging analytics events. A null event is skipped, and otherwise
 * its buildParams result goes to the default UT tracker unchanged, including the null it returns
 * for the excluded event ids.
 */
package unnamed;

import com.ut.mini.UTAnalytics;

/**
 * 事件埋点工具类
 *
 */

public class EventTracker {
    /******************************************** Init Start. ****************************************/
    private EventTracker() {

    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * exactly once.
     */
    private static class SingletonHolder {
        static EventTracker instance = new EventTracker();
    }

    public static EventTracker getInstance() {
        return SingletonHolder.instance;
    }
    /**********************************************Init End.*********************************************/

    /**
     * 记录事件log
     *
     * @param event 事件实体
     */
    public void send(AnalyticsEvent event) {
        if (null != event) {
            UTAnalytics.getInstance().getDefaultTracker().send(event.buildParams());
        }
    }
}
