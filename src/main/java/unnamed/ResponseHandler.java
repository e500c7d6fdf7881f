/*
 * Required last argument of each proxied call: supplies the decode type, filters and params, and
 * receives results or errors.
 */
package unnamed;

import com.selrovel.idl.service.ResultError;

import java.lang.reflect.Type;

public interface ResponseHandler<T> extends RequestContext{
	public void onSuccess(T response);
	
	public Type getType();
	
	public void caught(ResultError error,Throwable cause);
	public FilterChain2 getRequestFilterChain();

	public RequestParams getRequestParams();
}
