/*
 * Declares the operations AuthService delegates: app context, init and login state, open and
 * organization ids, device id, access token, nickname, subscription and token refresh.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

public interface IAuthService {

    Context getContext();

    boolean isInitialized();

    long getOpenId();

    String getDomain();

    boolean isLogin();

    void logout();

    long getMainOrgId();

    void setMainOrgId(long orgId);

    AuthInfo latestAuthInfo();

    void setNickname(String nick);

    String getDeviceId();

    String getAccessToken();

    void subscribe(String uid);

    void refreshToken();
}
