/*
 * Callback through which a ready map of string parameters is delivered.
 */
package unnamed;

import java.util.Map;

public interface SearchParamsCallback {
    void onParamsReady(Map<String, String> map);
}
