/*
 * Plain data holder for login results. It has public mutable fields for access and refresh tokens,
 * their expiry counts, and account and realm identifiers, and no logic of its own.
 */
package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

@Keep
public class LoginResponse {
    public String access_token;
    public String namespace;
    public String dd_refresh_token;
    public String dd_access_token;
    public String refresh_token;
    public String token_type;
    public long account_id;
    public String realm_id;
    public int expires_in;
    public int dd_expires_in;
    public String mfa_ticket;
    public String employee_code;
    public String dd_domain;
}
