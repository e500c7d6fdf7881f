package unnamed;

import com.selrovel.idl.service.ResultError;

/**
 * A server call's answer handed straight to the caller: onSuccess with the decoded result,
 * onException with the error's code and reason (empty when the call failed without one). Both are
 * called on the thread that delivers the answer.
 */
public abstract class ServiceCallback<T> extends AbstractRequestHandler<T> {

    public ServiceCallback() {
        super();
        addBeforeFiler(DtHeaderFilter.getInstance());
    }

    @Override
    public abstract void onSuccess(T result);

    public abstract void onException(String code, String reason, Throwable throwable);

    @Override
    public void caught(ResultError error, Throwable cause) {
        super.caught(error, cause);
        onException(error != null ? error.code : "", error != null ? error.reason : "", cause);
    }
}
