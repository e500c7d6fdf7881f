/*
 * Plain data holder for a token check result: realm, client, account and name fields, all public
 * and mutable, with no logic.
 */
package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

@Keep
public class ValidateTokenResponse {
    public String clientId;
    public long realmId;
    public String realmName;
    public String employeeCoe;
    public String namespace;
    public String account;
    public int accountId;
    public String nickNameCn;
    public String lastName;

}
