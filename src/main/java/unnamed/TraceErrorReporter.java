/*
 * Forwards login and failure events to the AnalyticsTracker singleton, packing the error code,
 * message and extra fields into a TraceMap.
 */
package unnamed;

import com.alibaba.taurus.android.trace.model.TraceMap;

import java.util.Map;

public class TraceErrorReporter implements TraceService {

    @Override
    public void trackEvent(String userNick, String userId) {
        // User info is set before the login report is sent.
        AnalyticsTracker.getInstance().setUserInfo(userNick, userId);
        AnalyticsTracker.getInstance().reportLogin();
    }

    @Override
    public void trackErrorWithArgs(String page, String event, String errorCode, String errorMsg, Map<String, String> args) {
        TraceMap traceMap = new TraceMap();
        // The caller's args go in first, and the error fields are added after them.
        traceMap.addArgs(args);
        traceMap.addArgs("error_code", errorCode);
        traceMap.addArgs("error_message", errorMsg);
        AnalyticsTracker.getInstance().trackFailure(page, event, traceMap);
    }

    @Override
    public void trackError(String page, String event, String errorCode, String errorMsg) {
        TraceMap traceMap = new TraceMap();
        traceMap.addArgs("error_code", errorCode);
        traceMap.addArgs("error_message", errorMsg);
        AnalyticsTracker.getInstance().trackFailure(page, event, traceMap);
    }


    @Override
    public void trackEventWithArgs(String apiName, String errorCode, String errorMsg, Map<String, String> errorExtraInfo) {
        // Reports a failure with page and event both set to network, tagged with api_name on top
        // of the extra info.
        TraceMap traceMap = new TraceMap();
        traceMap.addArgs(errorExtraInfo);
        traceMap.addArgs("api_name", apiName);
        traceMap.addArgs("error_code", errorCode);
        traceMap.addArgs("error_message", errorMsg);
        AnalyticsTracker.getInstance().trackFailure("network", "network", traceMap);
    }
}
