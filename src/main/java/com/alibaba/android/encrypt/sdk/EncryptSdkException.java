package com.alibaba.android.encrypt.sdk;

/**
 * A failure of the encrypt SDK: the code is an EncryptSdkErrorEnum code in decimal form.
 */
public class EncryptSdkException extends Exception {
    private final String errorCode;
    private final String errorMsg;

    public EncryptSdkException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
