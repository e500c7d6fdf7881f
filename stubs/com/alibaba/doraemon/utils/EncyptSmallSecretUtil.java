// Stand-in for the Doraemon EncyptSmallSecretUtil (not published): hides a small secret (a file path in
// a log line) as Base64 of its AES encryption under this device's key (security guard stand-in).
package com.alibaba.doraemon.utils;

import com.alibaba.doraemon.Doraemon;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public final class EncyptSmallSecretUtil {
    private EncyptSmallSecretUtil() {
    }

    public static String encryptAndBase64(String secret) {
        if (secret == null || Doraemon.getContext() == null) {
            return null;
        }
        return SecurityGuardManager.getInstance(Doraemon.getContext()).getDynamicDataEncryptComp().dynamicEncrypt(secret);
    }
}
