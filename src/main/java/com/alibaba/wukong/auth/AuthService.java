/*
 * Holds one process-wide IAuthService delegate and forwards every interface call to it, so callers
 * can use getInstance() without knowing the real implementation. init() must be called to install
 * the delegate. Until then, context, init, login, open id, domain and organization queries return
 * fallback values, and logout or setMainOrgId do nothing. Token, device id, nickname,
 * subscription, refresh and auth-info calls throw through checkAuthServiceNotNull instead.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

public class AuthService implements IAuthService {

    /**
     * Created eagerly when the class loads, so getInstance() never returns null.
     */
    private static AuthService sAuthService = new AuthService();

    /**
     * Stays null until init() is called. A later init() replaces the delegate, and passing null
     * puts the class back on its fallback behaviour.
     */
    private IAuthService mIAuthService = null;

    public static AuthService getInstance(){
        return sAuthService;
    }

    private AuthService(){}

    public void init(IAuthService iAuthService){
        mIAuthService = iAuthService;
    }

    //getContext不需要抛出异常
    @Override
    public Context getContext() {
        return mIAuthService == null ? null : mIAuthService.getContext();
    }

    //isInit不需要抛出异常
    @Override
    public boolean isInitialized() {
        return mIAuthService == null ? false : mIAuthService.isInitialized();
    }

    @Override
    public long getOpenId() {
        return mIAuthService == null ? 0 : mIAuthService.getOpenId();
    }

    @Override
    public String getDomain() {
        // Falls back to an empty string rather than null, unlike getContext.
        return mIAuthService == null ? "" : mIAuthService.getDomain();
    }

    @Override
    public boolean isLogin() {
        return mIAuthService == null ? false : mIAuthService.isLogin();
    }

    @Override
    public void logout() {
        if (mIAuthService != null)
            mIAuthService.logout();
    }

    @Override
    public long getMainOrgId() {
        return mIAuthService == null ? 0 : mIAuthService.getMainOrgId();
    }

    @Override
    public void setMainOrgId(long orgId) {
        if (mIAuthService != null)
            mIAuthService.setMainOrgId(orgId);
    }

    @Override
    public AuthInfo latestAuthInfo(){
        checkAuthServiceNotNull();
        return mIAuthService.latestAuthInfo();
    }

    @Override
    public void setNickname(String nick){
        checkAuthServiceNotNull();
        mIAuthService.setNickname(nick);
    }

    @Override
    public String getDeviceId(){
        checkAuthServiceNotNull();
        return mIAuthService.getDeviceId();
    }

    @Override
    public String getAccessToken(){
        checkAuthServiceNotNull();
        return mIAuthService.getAccessToken();
    }

    @Override
    public void subscribe(String uid){
        checkAuthServiceNotNull();
        mIAuthService.subscribe(uid);
    }

    @Override
    public void refreshToken() {
        checkAuthServiceNotNull();
        mIAuthService.refreshToken();
    }

    /**
     * Fails fast for the methods that have no sensible default, with a message pointing the caller
     * at init().
     */
    private void checkAuthServiceNotNull(){
        if (mIAuthService == null) {
            throw new NullPointerException("mIAuthService is null, please invoke init() method.");
        }
    }
}
