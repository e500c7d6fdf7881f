/*
 * Shared event-name lookup that each service's getEventNames calls; it returns null for any
 * service.
 */
package unnamed;

import java.util.List;

public abstract class JsApiServiceUtil {
    public static List loadEventNames(JsApiService service) {
        return null;
    }
}
