package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件埋点实体类
 *
 */

public class AnalyticsEvent {
    private int eventId;
    private String pageName;
    private String eventCode;
    /**
     * 用户自定义的key-value对
     */
    private Map<String, String> params = new HashMap<String, String>();

    public AnalyticsEvent() {
    }

    /**
     * Constructor
     *
     * @param eventId   事件的id
     * @param pageName  page name
     * @param eventCode event code name
     * @param params    The user defined key-value pairs
     */
    public AnalyticsEvent(int eventId, String pageName, String eventCode, Map<String, String> params) {
        this.eventId = eventId;
        this.pageName = pageName;
        this.eventCode = eventCode;
        this.params.putAll(params);
    }

    /**
     * 组件log需要提交的参数
     *
     * @return 需要提交的参数, 事件 1010、1023、2001 不提交, 返回 null
     */
    protected Map<String, String> buildParams() {
        // Events 1010, 1023 and 2001 build no parameters. EventTracker still forwards the
        // resulting null.
        if (this.eventId == 1010 || this.eventId == 1023 || this.eventId == 2001) {
            return null;
        } else {
            return new com.ut.mini.UTHitBuilders.UTCustomHitBuilder(this.eventCode)
                    .setProperty("_page", this.pageName)
                    .setProperty("_event_id", String.valueOf(this.eventId))
                    .setProperties(this.params)
                    .build();
        }
    }
}
