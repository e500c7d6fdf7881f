/*
 * A task that AuthCodeProxy.notifyFailure starts to call the caller's onFail with the error code
 * and reason. Any Throwable from the callback is printed and swallowed so it does not escape the
 * task. The callback is not null-checked here, because notifyFailure only creates this task for a
 * non-null callback.
 */
package unnamed;

import com.alibaba.android.dtencrypt.DTGetCodeProxy;

class PostFailureTask implements Runnable {
    final AuthCodeProxy proxy;
    final DTGetCodeProxy.DTGetCodeCallback callback;
    final String errCode;
    final String reason;

    PostFailureTask(AuthCodeProxy proxy, DTGetCodeProxy.DTGetCodeCallback callback, String errCode, String reason) {
        this.proxy = proxy;
        this.callback = callback;
        this.errCode = errCode;
        this.reason = reason;
    }

    @Override
    public void run() {
        try {
            callback.onFail(errCode, reason);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
