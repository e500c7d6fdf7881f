/*
 * Receives the outcome of an auth-code request started by AuthCodeProxy.getCode and hands it back
 * to that proxy. A received value goes to notifySuccess, and an error goes to notifyFailure
 * together with the corpId kept from the request. Progress updates are ignored.
 */
package unnamed;

import com.alibaba.android.dtencrypt.DTGetCodeProxy;

class AuthCodeCallback implements DataListener2 {
    final AuthCodeProxy proxy;
    final DTGetCodeProxy.DTGetCodeCallback callback;
    final String corpId;

    AuthCodeCallback(AuthCodeProxy proxy, DTGetCodeProxy.DTGetCodeCallback callback, String corpId) {
        this.proxy = proxy;
        this.callback = callback;
        this.corpId = corpId;
    }

    @Override
    public void onDataReceived(Object data) {
        // Data that is not a String throws ClassCastException here. A null value passes through
        // and is logged as "null".
        String code = (String) data;
        onCodeReceived(code);
    }

    public void onCodeReceived(String code) {
        // the auth code itself is not written to the log
        TraceLogger2.logError("crypto", "getDTGetCodeProxy", TextHelper.concat(new String[]{"getDTGetCodeProxy request onDataReceived. code:", code == null ? "null" : "<hidden>"}));
        proxy.notifySuccess(callback, code);
    }

    @Override
    public void onProgress(Object o, int i) {
        // DO NOTHING
    }

    @Override
    public void onException(String errorCode, String reason) {
        // Unlike the success path, the failure log includes the corpId, error code and reason in
        // plain text.
        TraceLogger2.logError("crypto", "getDTGetCodeProxy", TextHelper.concat("getDTGetCodeProxy request onFail. corpId=",
                corpId, ", errorCode:", errorCode, ", reason:", reason));
        proxy.notifyFailure(callback, corpId, errorCode, reason);
    }
}
