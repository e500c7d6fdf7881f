package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * The result of a third-party authorisation, broadcast back to the waiting auth screen.
 */
public class Dt3rdPartyAuthObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String errorMsg;
    private String authCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getAuthCode() {
        return authCode;
    }
}
