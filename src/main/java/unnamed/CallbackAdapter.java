/*
 * Adapts a wukong Callback to the DataListener2 interface, forwarding data, progress and errors to
 * it; with a null callback every event is dropped.
 */
package unnamed;

import com.alibaba.wukong.Callback;

public class CallbackAdapter<T> implements DataListener2<T> {
    private Callback<T> callback;

    public CallbackAdapter(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onDataReceived(T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onProgress(Object o, int i) {
        if (callback != null) {
            // The progress object is not forwarded: the callback receives null in its place, along
            // with the integer.
            callback.onProgress(null, i);
        }
    }

    @Override
    public void onException(String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onException(errorCode, errorMsg);
        }
    }
}
