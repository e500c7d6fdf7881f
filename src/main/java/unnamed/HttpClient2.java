/*
 * Contract for a POST of string params to a url, reporting through an ApiCallback with a
 * RequestTask.
 */
package unnamed;

import java.util.Map;

public interface HttpClient2 {

	void post(String url, Map<String, String> params, ApiCallback callback, RequestTask task);


}
