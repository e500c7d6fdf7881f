package unnamed;

import com.alibaba.android.dtencrypt.DTGetCodeProxy;

/**
 * A task that AuthCodeProxy.notifySuccess starts to pass the auth code to the caller's onSuccess.
 * A Throwable from the callback is printed and logged under CryptoHelper.TAG instead of escaping.
 * notifySuccess only creates this task for a non-null callback.
 */
class PostSuccessTask implements Runnable {
    final AuthCodeProxy proxy;
    final DTGetCodeProxy.DTGetCodeCallback callback;
    final String code;

    PostSuccessTask(AuthCodeProxy proxy, DTGetCodeProxy.DTGetCodeCallback callback, String code) {
        this.proxy = proxy;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            callback.onSuccess(code);
        } catch (Throwable t) {
            t.printStackTrace();
            TraceLogger2.logError("crypto", CryptoHelper.TAG, TextHelper.concat(new String[]{"postSuccess ", t.getMessage()}));
        }
    }
}
