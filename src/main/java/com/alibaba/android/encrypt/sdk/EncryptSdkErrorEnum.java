/*
 * Lists the encryption SDK's error outcomes, each pairing a numeric code from 100 to 110 with a
 * short message, and maps a raw code back to its constant.
 */
package com.alibaba.android.encrypt.sdk;

public enum EncryptSdkErrorEnum {


    UN_KNOWN(100, " encrypt sdk unknown error "),
    SO_LOAD_FAIL(101, "so load fail"),
    DECRYPT_KEY_LOADING(102, "decrypt key loading"),
    ENCRYPT_KEY_LOADING(103, "encrypt key loading"),
    ENCRYPT_PARAMS_INVALID(104, "encrypt params invalid"),
    DECRYPT_PARAMS_INVALID(105, "decrypt params invalid"),
    DECRYPT_KEY_NOT_EXIST(106, "decrypt key not exist"),
    DECRYPT_FORMAT_INVALID(107, "decrypt parse header fail"),
    NOT_BELONG_RESOURCE(108, "belong resource is false"),
    ENCRYPT_FAIL(109, "encrypt fail"),
    DECRYPT_FAIL(110, "decrypt fail");

    public int mCode;
    public String mMsg;

    private EncryptSdkErrorEnum(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }


    public String getMsg() {
        return mMsg;
    }

    /**
     * Gives the code as decimal text, e.g. 104 becomes "104".
     */
    public String getCodeString() {
        return String.valueOf(mCode);
    }


    /**
     * Scans values() in order; a code with no match, such as 0 or 999, falls back to UN_KNOWN, so
     * the result is never null.
     */
    public static EncryptSdkErrorEnum typeOfCode(int code) {
        for (EncryptSdkErrorEnum sdkErrorEnum : EncryptSdkErrorEnum.values()) {
            if (sdkErrorEnum.getCode() == code) {
                return sdkErrorEnum;
            }
        }
        return UN_KNOWN;
    }

}
