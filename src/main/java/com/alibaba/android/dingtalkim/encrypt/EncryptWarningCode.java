package com.alibaba.android.dingtalkim.encrypt;

/**
 * Warnings of the encrypted chat that are reported (CryptoAlarmReporter.reportCryptionWarning) but
 * do not fail the message: the code goes in the report, the text leads its message.
 */
public enum EncryptWarningCode {
    CreateFileFail(1, "create file fail"),
    EncryptFileFail(2, "encrypt file fail"),
    AnHengHashFail(3, "third-party sdk hash fail");

    public final int code;
    public final String msg;

    EncryptWarningCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
