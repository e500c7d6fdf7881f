package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

/**
 * 密码验证结果: whether the password matched, and the ticket of the flow it opens.
 */
@Keep
public class VerifyPwdResponse {
    public boolean result;
    public String flowTicket;
}
