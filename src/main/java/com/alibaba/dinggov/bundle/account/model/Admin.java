package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

/**
 * 管理员: an administrator who can reset the account's password, with his organization.
 */
@Keep
public class Admin {
    public String name;
    public String org;
}
