/*
 * Contract for bridge services: the API and event names they offer, plus a handler.
 */
package unnamed;

import java.util.List;

public interface JsApiService {
    List<String> getApiNames();
    List<String> getEventNames();
    boolean handle(String apiName, JsApiRequest request, JsApiCallback callBack);
}
