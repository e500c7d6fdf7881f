/*
 * Wraps a PreparedCallback so that success, exception and progress deliveries reach the subclass's
 * handle methods only while the cancel flag is unset. Only onPrepare sets that flag, so once
 * onPrepare has run, every later delivery is silently dropped.
 */
package unnamed;

/**
 * Cancelable Callback
 */
public abstract class CancelableCallback<T>
        implements PreparedCallback<T> {

    private boolean cancel;

    @Override
    public final void onPrepare() {
        cancel = true;
    }

    public final boolean isCancelled() {
        return cancel;
    }

    @Override
    public final void onSuccess(T v) {
        if (!isCancelled()) {
            handleSuccess(v);
        }
    }

    @Override
    public final void onException(String code, String reason) {
        if (!isCancelled()) {
            handleException(code, reason);
        }
    }

    @Override
    public final void onProgress(T v, int progress) {
        if (!isCancelled()) {
            handleProgress(v, progress);
        }
    }

    public abstract void handleSuccess(T v);

    public abstract void handleProgress(T v, int progress);

    public abstract void handleException(String code, String reason);

}
