/*
 * Implements DTGetCodeProxy by forwarding getCode to the light-app runtime's getAuthCode, with an
 * AuthCodeCallback that routes the result back to this proxy. notifySuccess and notifyFailure then
 * pass the result to the caller's callback through PostSuccessTask or PostFailureTask.
 */
package unnamed;

import com.alibaba.android.dtencrypt.DTGetCodeProxy;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

class AuthCodeProxy implements DTGetCodeProxy {
    final CryptoHelper helper;

    AuthCodeProxy(CryptoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void getCode(String corpId, String domain, DTGetCodeCallback callback) {
        TraceLogger2.logError("crypto", "getAuthCode", TextHelper.concat("getAuthCode domain=", domain, ", corpId:", corpId));
        // The runtime takes domain first and corpId second, which is the reverse of this method's
        // parameter order.
        LightAppRuntimeReverseInterface.getInterfaceImpl().getAuthCode(domain, corpId, new AuthCodeCallback(this, callback, corpId));
    }

    /**
     * A null callback is skipped. Otherwise the callback runs from a task started through
     * ToastUtils5.newThread, not inline.
     */
    final void notifySuccess(DTGetCodeCallback callback, String code) {
        if (callback != null) {
            ToastUtils5.newThread(CryptoHelper.TAG, 1).start(new PostSuccessTask(this, callback, code));
        }
    }

    final void notifyFailure(DTGetCodeCallback callback, String corpId, String errCode, String reason) {
        if (callback != null) {
            ToastUtils5.newThread(CryptoHelper.TAG, 1).start(new PostFailureTask(this, callback, errCode, reason));
        }

        // The failure is reported to CryptoAlarmReporter even when the callback is null.
        CryptoAlarmReporter.reportKeyFetchFail(corpId, 5, errCode, reason);
    }
}
