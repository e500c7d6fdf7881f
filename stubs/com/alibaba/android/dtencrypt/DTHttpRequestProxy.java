// Stand-in for a hook of the third-party message encryption SDK interface: the SDK fetches its
// keys from the company's key server through the HTTP stack the app hands it (CryptoHelper).
package com.alibaba.android.dtencrypt;

import java.util.Map;

public interface DTHttpRequestProxy {

    interface DTHttpRequestCallback {
        void onSuccess(String response) throws DTEncryptException;

        void onFail(int errorCode, String errorMsg);
    }

    void request(String url, String corpId, String method, Map<String, String> header, Map<String, String> params,
                 DTHttpRequestCallback callback);
}
