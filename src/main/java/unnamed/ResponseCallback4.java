/*
 * Callback that receives a typed result with string headers, or a ResultError.
 */
package unnamed;

import com.selrovel.idl.service.ResultError;

import java.util.Map;

public interface ResponseCallback4<T> {
	void onResult(Map<String, String> headers, T result);
	void onError(ResultError e);
}
