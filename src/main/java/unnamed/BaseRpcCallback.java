/*
 * Base class for RPC handlers that turn a transport response of type T into a business object V
 * and pass it to a Callback. The constructor adds request filters: one tags the data type and,
 * when the timeout is positive, another schedules a main-thread timeout that reports code 408.
 * Success, errors and that timeout all end in onSuccess or onException, and both cancel the
 * pending timeout before notifying the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;

/**
 * @hide
 *   <p>
 *     抽象Callback，处理transport Rpc相关回调，并将对应transport转化为对应业务do
 *   </p>
 */
public abstract class BaseRpcCallback<T, V> extends AbstractRequestHandler<T> {
    protected Callback<V> mListener;

    private boolean mLocalTimeout = false;

    protected String mid;

    private Runnable mRunnable;

    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BaseRpcCallback(Callback<V> callback, long timeoutInMs) {
        this.mListener = callback;

        addBeforeFiler(DataTypeFilter.getInstance());

        if (timeoutInMs > 0) {
            mLocalTimeout = true;
            // The timer starts only when this filter is applied to a request, not when the
            // callback is built.
            addBeforeFiler(new RequestFilter() {
                @Override
                public void apply(RequestContext requestContext) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onException("408", "REQUEST_TIMEOUT_ERR");
                        }
                    };
                    mMainHandler.postDelayed(mRunnable, timeoutInMs);
                }
            });
        }
    }

    public BaseRpcCallback(Callback<V> callback) {
        this(callback, 0);
    }


    public void onException(String code, String reason) {
        if (mLocalTimeout) {
            // Cancels the pending timeout so the timer cannot later report a second exception for
            // the same request.
            mMainHandler.removeCallbacks(mRunnable);
        }
        if (mListener != null) {
            mListener.onException(code, reason);
        }
    }

    @Override
    public void onSuccess(T t) {
        if (mLocalTimeout) {
            mMainHandler.removeCallbacks(mRunnable);
        }

        String url = getUrl();
        TraceUtils2.info("[TAG] Rpc succ", "[RPC] succ " + url, "base");
        if (mListener != null) {
            mListener.onSuccess(convertDo(t));
        }
    }

    @Override
    public void caught(ResultError error, Throwable thr) {

        // Without a ResultError, the code falls back to "101001" and the reason to the throwable's
        // message, or to "UNKNOWN_ERR" when there is no throwable.
        String code = (error == null ? "101001" : error.code);
        String reason = (error == null ? (thr == null ? "UNKNOWN_ERR" : thr.getMessage()) : error.reason);
        String url = getUrl();
        TraceUtils2.error("[TAG] Rpc err", "[RPC] err " + url + " " + code + " " + reason, "base");
        onException(code, reason);
    }

    public abstract V convertDo(T response);

    public String getMid() {
        // The mid is generated once, on first use, and also stored as the "mid" request value, so
        // later calls return the same id.
        if (TextUtils.isEmpty(this.mid)) {
            this.mid = MessageID.genMid();
            put("mid", this.mid);
        }
        return this.mid;
    }

    public String getUrl() {
        Request.Builder builder = getRequestBuilder();
        String url = null;
        if (builder != null) {
            url = builder.url();
        }
        return url;
    }

}
