/*
 * Holder for access, refresh and dd_ tokens, domain and expiry values, with a null-safe validity
 * check.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.session;

import android.support.annotation.Keep;
import android.text.TextUtils;

/**
 * 与Token相关的信息
 */
@Keep
public class TokenInfo {
    /**
     * 访问token
     */
    public String accessToken;
    /**
     * 刷新token
     */
    public String refreshToken;
    /**
     * 钉钉的access token
     */
    public String dd_access_token;
    /**
     * 钉钉的refresh token
     */
    public String dd_refresh_token;
    /**
     * 钉钉的过期时间标志
     */
    public int dd_expires_in;
    /**
     * 钉钉的域名
     */
    public String dd_domain;
    /**
     * 过期时间
     */
    public int expires_in;
	/*
     * 是否有效
	  */
    public static boolean isValid(TokenInfo tokenInfo) {
        // Valid means non-null with both accessToken and refreshToken non-empty; dd_ fields and
        // expiry are not checked, so accessToken "a" with refreshToken "" is invalid.
        return tokenInfo != null && !TextUtils.isEmpty(tokenInfo.accessToken)
                && !TextUtils.isEmpty(tokenInfo.refreshToken);
    }
}
