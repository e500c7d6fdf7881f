package unnamed;

import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A response handler that takes the server's answer untyped: onResult gets the decoded object,
 * errors go to dispatchError with the error's code and reason. Both run on the main thread, as
 * with ResultCallback4. The expected type is given to the constructor (Object when omitted).
 */
public abstract class IdlResultCallback implements ResponseHandler<Object> {

    private final Type type;
    private final FilterChain2 filterChain = new FilterChain2();
    private final Map<String, Object> ctxValues = new HashMap<>();
    private Request.Builder requestBuilder;
    private RequestParams requestParams;

    public IdlResultCallback() {
        this(Object.class);
    }

    public IdlResultCallback(Type type) {
        this.type = type;
        filterChain.addBeforeFilter(DtHeaderFilter.getInstance());
    }

    public abstract void onResult(Object result);

    public abstract void dispatchError(String code, String message, Throwable throwable);

    @Override
    public void onSuccess(final Object response) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onResult(response);
            }
        });
    }

    @Override
    public void caught(final ResultError error, final Throwable cause) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dispatchError(error == null ? "" : error.code, error == null ? "" : error.reason, cause);
            }
        });
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public FilterChain2 getRequestFilterChain() {
        return filterChain;
    }

    @Override
    public RequestParams getRequestParams() {
        return requestParams;
    }

    @Override
    public Object get(String name) {
        return ctxValues.get(name);
    }

    @Override
    public Request.Builder getRequestBuilder() {
        return requestBuilder;
    }

    @Override
    public void setRequestBuilder(Request.Builder builder) {
        this.requestBuilder = builder;
    }
}
