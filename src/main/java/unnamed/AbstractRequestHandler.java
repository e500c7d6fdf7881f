/*
 * Base for response handlers that holds the state of one call: the decode type taken from its
 * generic type argument, a filter chain, named context values, and the request builder that
 * ServiceProxy sets and filters may replace. Subclasses supply onSuccess and may override caught.
 */
package unnamed;

import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRequestHandler<T> implements ResponseHandler<T> {
    private Request.Builder request = null;
    private RequestParams requestParams = null;
    private final Type type;
    private final FilterChain2 filerChain;
    private final Map<String, Object> ctxValues;
    @SuppressWarnings("unchecked")
    public AbstractRequestHandler() {
        // The direct superclass must be parameterized. new AbstractRequestHandler<User>(){} yields
        // User, but a subclass of a concrete subclass gets a plain Class here, and the cast throws
        // ClassCastException.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        type =  pt.getActualTypeArguments()[0];
        filerChain = new FilterChain2();
        ctxValues = new HashMap<String, Object>();
    }

    @Override
    public FilterChain2 getRequestFilterChain() {
        return filerChain;
    }

    public void addBeforeFiler(RequestFilter requestFilter){
        filerChain.addBeforeFilter(requestFilter);
    }
    
    public void addAfterFiler(RequestFilter requestFilter){
        filerChain.addAfterFilter(requestFilter);
    }


    public Type getType() {
        return type;
    }

    /**
     * Does nothing by default, so errors reported by ServiceProxy are dropped unless a subclass
     * overrides this.
     */
    public void caught(ResultError error, Throwable cause) {
    }

    @Override
    public Object get(String name) {
        return ctxValues.get(name);
    }

    public void put(String name, Object ctx) {
        ctxValues.put(name, ctx);
    }

    @Override
    public Request.Builder getRequestBuilder() {
        return request;
    }

    @Override
    public void setRequestBuilder(Request.Builder builder) {
        this.request = builder;
    }
    public void setRequestParams(RequestParams params) {
    	this.requestParams = params;
    }
    
    public RequestParams getRequestParams() {
    	return requestParams; 
    }


}
