/*
 * Static helpers that report errors through the trace service from the service locator. Each call
 * looks the service up again and does nothing when none is registered.
 */
package unnamed;

import java.util.Map;

public class TraceHelper {

    public static void traceError(String page, String event, String errorCode, String errorMessage,
                                  Map<String, String> arg) {
        TraceService traceService = ServiceLocator.getService(TraceService.class);
        if (traceService != null) {
            traceService.trackErrorWithArgs(page, event, errorCode, errorMessage, arg);
        }
    }

    public static void traceError(String page, String event, String errorCode, String errorMessage) {
        TraceService traceService = ServiceLocator.getService(TraceService.class);
        if (traceService != null) {
            traceService.trackErrorWithArgs(page, event, errorCode, errorMessage, null);
        }
    }

    public static void traceApiError(String apiName, String errorCode, String errorMsg) {
        TraceService traceService = ServiceLocator.getService(TraceService.class);
        if (traceService != null) {
            // Maps the API name to page and the error code to name, and passes the message in the
            // errorCode position, with no attributes.
            traceService.trackEventWithArgs(apiName, errorCode, errorMsg, (Map<String, String>) null);
        }
    }
}
