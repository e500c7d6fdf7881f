/*
 * Supplies a list of JsApiService instances.
 */
package unnamed;

import java.util.List;

public interface JsApiServiceProvider {
    List<JsApiService> getServices();
}
