/*
 * Defines the failure codes for patching, each pairing a fixed integer with an English reason. The
 * integers fall into groups: single digits for applying a patch, the 1000s for fetching and
 * parsing the patch config, and the 2000s for downloading and verifying the patch file. Callers
 * read a constant's code as a string through getCode and its message through getReason.
 * valueOf(int) turns a stored or received number back into a constant.
 */
package com.alibaba.android.dingtalk.instant;

public enum  ErrorCode {
    UNKNOWN(-1, "patch unknown error"),

    PATCH_HAS_EXISTS(1, "patch has exists."),
    PATCH_MODIFIED(2, "patch modify."),
    PATCH_FAILED(3, "patch failed."),
    PATCH_ZIP_NO_DEX(4, "patch zip no dex file."),
    PATCH_NOT_MATCH(5, "patch info not match."),

    PATCH_CONFIG_DOWNLOAD_ERROR(1001,"patch config download error."),
    PATCH_CONFIG_INFO_EMPTY_ERROR(1002,"patch config info is empty."),
    PATCH_CONFIG_INFO_TO_JSON_OBJECT_ERROR(1003,"patch config info to json object error."),

    DOWNLOAD_PATCH_INFO_VERIFY_NOT_PASS(2001,"patch Info verify not pass."),
    DOWNLOAD_PATCH_INFO_APK_VALID_NOT_EQUAL(2002,"downloadPatch, patch apk valid not equal apk valid."),
    DOWNLOAD_PATCH_URL_EMPTY(2003,"download patch url is empty."),
    DOWNLOAD_RESPONSE_IS_NULL(2004,"response=null"),
    DOWNLOAD_RESPONSE_BODY_IS_NULL(2005,"response body is null."),
    DOWNLOAD_PATCH_SAVE_LOCAL_FILE_ERROR(2006, "download patch save to local file error."),
    DOWNLOAD_PATCH_MD5_NOT_EQUAL(2007, "download patch md5 not equal."),
    DOWNLOAD_PATCH_IO_ERROR_EXCEPTION(2008, "download patch io error."),
    DOWNLOAD_RESPONSE_IS_NOT_SUCCESS(2009, "onRequestFinish is not success."),

    PARAM_ERROR(1007, "param error.");

    /**
     * Numeric identifier. Codes are unique across the constants, so each number maps to at most
     * one constant.
     */
    private int code;
    private String reason;

    private ErrorCode(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    /**
     * Returns the code as a decimal string, built by string concatenation. For example,
     * DOWNLOAD_PATCH_MD5_NOT_EQUAL gives "2007" and UNKNOWN gives "-1".
     */
    public String getCode() {
        return "" + code;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Overloads the enum's built-in valueOf(String) and looks a constant up by its number through
     * the switch rather than by its name. Any number without a case falls to the default and
     * yields UNKNOWN. For example, valueOf(2003) gives DOWNLOAD_PATCH_URL_EMPTY, while valueOf(42)
     * or valueOf(-1) gives UNKNOWN.
     */
    public static ErrorCode valueOf(int code) {
        switch (code) {
            case 1:
                return PATCH_HAS_EXISTS;
            case 2:
                return PATCH_MODIFIED;
            case 3:
                return PATCH_FAILED;
            case 4:
                return PATCH_ZIP_NO_DEX;
            case 5:
                return PATCH_NOT_MATCH;
            case 1001:
                return PATCH_CONFIG_DOWNLOAD_ERROR;
            case 1002:
                return PATCH_CONFIG_INFO_EMPTY_ERROR;
            case 1003:
                return PATCH_CONFIG_INFO_TO_JSON_OBJECT_ERROR;
            case 2001:
                return DOWNLOAD_PATCH_INFO_VERIFY_NOT_PASS;
            case 2002:
                return DOWNLOAD_PATCH_INFO_APK_VALID_NOT_EQUAL;
            case 2003:
                return DOWNLOAD_PATCH_URL_EMPTY;
            case 2004:
                return DOWNLOAD_RESPONSE_IS_NULL;
            case 2005:
                return DOWNLOAD_RESPONSE_BODY_IS_NULL;
            case 2006:
                return DOWNLOAD_PATCH_SAVE_LOCAL_FILE_ERROR;
            case 2007:
                return DOWNLOAD_PATCH_MD5_NOT_EQUAL;
            case 2008:
                return DOWNLOAD_PATCH_IO_ERROR_EXCEPTION;
            case 2009:
                return DOWNLOAD_RESPONSE_IS_NOT_SUCCESS;
            default:
                return UNKNOWN;
        }
    }
}
