/*
 * Base callback that moves request results onto the main thread. Success and error paths each post
 * a Runnable to a Handler bound to the main Looper, and that Runnable calls the subclass's
 * deliverSuccess or deliverFailure. The constructor registers the shared timeout interceptor as a
 * before-filter, so every request handled by a subclass gets it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.selrovel.idl.service.ResultError;

/**
 * Exposes a simple callback to notify the completion of an asynchronous task.
 * 结果在主线程中回调
 */
public abstract class AsyncResultCallback<T> extends AbstractRequestHandler<T> {

    private Handler handler;


    public AsyncResultCallback() {
        this.handler = new Handler(Looper.getMainLooper());
        //request timeout
        addBeforeFiler(RequestTimeoutInterceptor.getInstance());
    }

    /**
     * 请求出错
     */
    @Override
    public void caught(final ResultError ex, final Throwable t) {
        // The parent's handling runs first, on the calling thread; only after it returns is the
        // failure queued for the main thread.
        super.caught(ex, t);
        postError(ex, t);
    }

    /**
     * 发送异常信息到主线程
     */
    protected void postError(final ResultError ex, final Throwable t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchError(ex, t);
            }
        });
    }

    /**
     * 处理异常
     */
    protected void dispatchError(final ResultError ex, final Throwable t) {
        if (ex != null) {
            deliverFailure(ex.code, ex.reason, t);
        } else {
            // With no ResultError both code and message are passed as empty strings, so
            // implementations always receive non-null text.
            deliverFailure("", "", t);
        }
    }

    @Override
    public void onSuccess(final T t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverSuccess(t);
            }
        });
    }

    public abstract void deliverSuccess(T data);

    public abstract void deliverFailure(String errorCode, String errorMessage, Throwable t);

}
