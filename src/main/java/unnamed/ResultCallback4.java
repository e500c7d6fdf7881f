/*
 * Bridges request outcomes to two abstract dispatch methods that subclasses implement. The
 * constructor registers the shared dt header filter on every handler. Success and failure are both
 * re-posted through MainHandler2, so dispatch runs later from that handler rather than inside the
 * call to onSuccess or caught.
 */
package unnamed;

import com.selrovel.idl.service.ResultError;

public abstract class ResultCallback4<T>
        extends AbstractRequestHandler<T> {

    public ResultCallback4() {
        super();
        addBeforeFiler(DtHeaderFilter.getInstance());
    }

    @Override
    public void caught(final ResultError resultError, final Throwable throwable) {
        // The base handling runs first, in the calling thread, before the dispatch is posted.
        super.caught(resultError, throwable);
        postError(resultError,throwable);
    }

    protected void postError(final ResultError resultError, final Throwable throwable) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                handleError(resultError,throwable);
            }
        });
    }

    /**
     * A null ResultError is dispatched as an empty code and an empty message.
     */
    protected void handleError(ResultError e, Throwable cause) {
        String errorCode = "";
        String genericErrorMessage = "";
        if (e != null) {
            errorCode = e.code;
            genericErrorMessage = e.reason;
        }
        dispatchError(errorCode, genericErrorMessage, cause);
    }

    @Override
    public void onSuccess(final T result) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dispatchResult(result);
            }
        });
    }

    public abstract void dispatchError(String errorCode, String genericErrorMessage, Throwable throwable);

    public abstract void dispatchResult(T result);
}
