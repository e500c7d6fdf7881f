/*
 * Reports a hot-patch alarm. report() drops the call unless the token, code and reason are all
 * non-empty, then always writes the alarm to the patch log. Outside debug running mode it also
 * builds a RequestInfo with buildAlarm() and hands it to AnalyticsServiceManager.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报alarm日志
 */
public class AlarmReporter {
    /**
     * @param token  描述
     * @param code   错误码
     * @param reason 原因
     */
    public static void report(String token, String code, String reason) {
        // If any one argument is null or empty, nothing is logged or committed.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(code) || TextUtils.isEmpty(reason)) {
            return;
        }
        InstantPatchLogger.log2(TextHelper.concat("alarm code=", code, ", reason=", reason, ", desc=", token));
        // In debug mode the alarm only reaches the log line above and is never committed.
        if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
            AnalyticsServiceManager.getInstance().commitAlarm(buildAlarm(token, code, reason));
        }
    }

    /**
     * Code and reason travel as the "code" and "error" header entries, and the token becomes the
     * request token; the version and url are fixed values.
     */
    private static RequestInfo buildAlarm(String token, String code, String reason) {
        Map<String, String> headers = new HashMap<>();
        headers.put("code", code);
        headers.put("error", reason);

        RequestInfo alarm = new RequestInfo();
        alarm.version = 7000;
        alarm.url = "hotpatch";
        alarm.headers = headers;
        alarm.token = token;
        return alarm;
    }
}
