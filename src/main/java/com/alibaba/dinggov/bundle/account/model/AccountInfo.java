package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

/**
 * 账号信息: what the account screens send to look an account up (namespace, account, name) and
 * what comes back (its activation level and bound phone).
 */
@Keep
public class AccountInfo {
    public String namespace;
    public String account;
    public String name;
    public String mobile;
    public String areaCode;
    /**
     * 1 means the account is activated.
     */
    public int activeLevel;
}
