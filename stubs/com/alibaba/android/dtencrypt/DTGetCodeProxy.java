// Stand-in for a hook of the third-party message encryption SDK interface: the app's sign-in
// hands the SDK an auth code for a company (AuthCodeProxy).
package com.alibaba.android.dtencrypt;

public interface DTGetCodeProxy {

    interface DTGetCodeCallback {
        void onSuccess(String code);

        void onFail(String errorCode, String errorMsg);
    }

    void getCode(String corpId, String domain, DTGetCodeCallback callback);
}
