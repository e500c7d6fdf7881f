package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

/**
 * 设备认证票据信息: the phone the device confirmation code goes to.
 */
@Keep
public class MfaTicketInfo {
    public String area_code;
    public String phone;
}
