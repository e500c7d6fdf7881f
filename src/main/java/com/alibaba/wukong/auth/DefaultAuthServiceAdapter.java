/*
 * Implements IAuthService with no behaviour: every query returns null, false or 0, and every
 * command returns without effect. Passing it to AuthService.init() makes the delegate non-null, so
 * the checked methods there return these defaults instead of throwing.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

public class DefaultAuthServiceAdapter implements IAuthService {
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public long getOpenId() {
        return 0;
    }

    @Override
    public String getDomain() {
        // Returns null, whereas AuthService itself returns an empty string when no delegate is
        // set.
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void logout() {

    }

    @Override
    public long getMainOrgId() {
        return 0;
    }

    @Override
    public void setMainOrgId(long orgId) {

    }

    @Override
    public AuthInfo latestAuthInfo() {
        return null;
    }

    @Override
    public void setNickname(String nick) {

    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getAccessToken() {
        return null;
    }

    @Override
    public void subscribe(String uid) {

    }

    @Override
    public void refreshToken() {

    }
}
