/*
 * Forwards error trace events to the trace service from ServiceLocator, dropping them when none is
 * registered. The four-argument overload sends a null argument map.
 */
package unnamed;

import java.util.Map;

public class TraceUtils {
    public static void traceEvent(String pageName, String event, String errorCode, String errorMsg, Map<String,String> param) {
        TraceService traceService = ServiceLocator.getService(TraceService.class);
        if (traceService != null) {
            traceService.trackErrorWithArgs(pageName, event, errorCode, errorMsg, param);
        }
    }

    public static void traceEvent(String pageName, String event, String errorCode, String errorMsg) {
        TraceService traceService = ServiceLocator.getService(TraceService.class);
        if (traceService != null) {
            traceService.trackErrorWithArgs(pageName, event, errorCode, errorMsg, null);
        }
    }
}
