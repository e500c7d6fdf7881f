/*
 * Forwards login and error events to the analytics tracker. A login is reported to MPLogger by
 * user id and also recorded through the tracker's user info and reportLogin. Each error call
 * builds a TraceMap with error_code and error_message, and sometimes extra info, then sends it
 * through trackFailure.
 */
package unnamed;

import com.alibaba.taurus.android.trace.model.TraceMap;
import com.mpaas.mas.adapter.api.MPLogger;

import java.util.Map;

public class TraceReporter implements TraceService {
    @Override
    public void trackEvent(String userNick, String userId) {
        MPLogger.reportUserLogin(userId);
        AnalyticsTracker.getInstance().setUserInfo(userNick, userId);
        AnalyticsTracker.getInstance().reportLogin();
    }

    @Override
    public void trackErrorWithArgs(String errorSource, String errorType, String errorCode, String errorMsg, Map<String, String> errorExtraInfo) {
        TraceMap map = new TraceMap();
        // Extra info is added before the fixed keys, so any clash on error_code or error_message
        // is settled by TraceMap's handling of repeated keys.
        map.addArgs(errorExtraInfo);
        map.addArgs("error_code", errorCode);
        map.addArgs("error_message", errorMsg);
        AnalyticsTracker.getInstance().trackFailure(errorSource, errorType, map);
    }

    @Override
    public void trackError(String errorSource, String errorType, String errorCode, String errorMsg) {
        TraceMap map = new TraceMap();
        map.addArgs("error_code", errorCode);
        map.addArgs("error_message", errorMsg);
        AnalyticsTracker.getInstance().trackFailure(errorSource, errorType, map);
    }

    @Override
    public void trackEventWithArgs(String api, String errorCode, String errorMsg, Map<String, String> errorExtraInfo) {
        TraceMap map = new TraceMap();
        map.addArgs(errorExtraInfo);
        map.addArgs("api_name", api);
        map.addArgs("error_code", errorCode);
        map.addArgs("error_message", errorMsg);
        // Source and type are both fixed to "network", and the API name goes into the map as
        // api_name.
        AnalyticsTracker.getInstance().trackFailure("network", "network", map);
    }
}
