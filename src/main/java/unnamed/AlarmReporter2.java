package unnamed;

import java.util.Map;

/**
 * AlarmReporter
 */

public class AlarmReporter2 {

    public static void sendAlarm(String module, int subtype, Map<String, String> extra, String desc) {
        RequestInfo info = new RequestInfo();
        info.url = module;
        info.version = subtype;
        info.headers = extra;
        info.token = desc;
        AnalyticsServiceManager.getInstance().commitAlarm(info);
    }

    public static void sendBaseAlarm(Map<String, String> extra, String desc) {
        sendAlarm("base", 4000, extra, desc);
    }

    public static void sendBaseAlarmText(String desc) {
        sendBaseAlarm(null, desc);
    }

    public static void sendAlarmImmediately(String module, int subtype, Map<String, String> extra, String desc) {
        RequestInfo info = new RequestInfo();
        info.url = module;
        info.version = subtype;
        info.headers = extra;
        info.token = desc;
        AnalyticsServiceManager.getInstance().commitFailedAlarm(info);
    }

    public static void sendBaseAlarmImmediately(Map<String, String> extra, String desc) {
        sendAlarmImmediately("base", 4000, extra, desc);
    }

    public static void sendBaseAlarmImmediatelyText(String desc) {
        sendBaseAlarmImmediately(null, desc);
    }
}
