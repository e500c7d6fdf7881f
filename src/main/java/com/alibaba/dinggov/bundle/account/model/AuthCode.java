package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

/**
 * 免登授权码 and how long it stays valid.
 */
@Keep
public class AuthCode {
    public String code;
    public long expiresIn;
}
