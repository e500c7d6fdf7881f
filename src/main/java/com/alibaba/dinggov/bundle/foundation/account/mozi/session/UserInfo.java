package com.alibaba.dinggov.bundle.foundation.account.mozi.session;

import android.support.annotation.Keep;

/**
 * 当前登录用户的信息, kept with the session (TokenStorage) beside TokenInfo.
 */
@Keep
public class UserInfo {
    /**
     * 账号
     */
    public String account;
    /**
     * 账号id
     */
    public String accountId;
    /**
     * 用户id, the account id as text
     */
    public String userId;
    /**
     * 租户id
     */
    public String realmId;
    /**
     * 租户名称
     */
    public String realmName;
    /**
     * 员工编号
     */
    public String employeeCode;
    /**
     * 命名空间
     */
    public String namespace;
    /**
     * 手机号, when the session knows it
     */
    public String mobile;
    /**
     * 头像 (media id), shown for the user in the meeting attendee list
     */
    public String avatar;
}
