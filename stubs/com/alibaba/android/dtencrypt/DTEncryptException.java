// Stand-in for the exception of the third-party message encryption SDK interface (IDTEncrypt):
// an error code and message, the SDK it came from and whether a retry can help.
package com.alibaba.android.dtencrypt;

public class DTEncryptException extends Exception {

    public enum Domain {
        DOMAIN_NULL,
        DOMAIN_ANHEN
    }

    public enum ErrorCategory {
        CAN_RETRY,
        CANNOT_RETRY
    }

    private final int errorCode;
    private final String errorMsg;
    private final Domain domain;
    private final ErrorCategory category;
    /** A warning the SDK attaches to an error code 0; this stand-in raises no warnings. */
    private int warningCode;

    public DTEncryptException(int errorCode, String errorMsg, Domain domain, ErrorCategory category) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.domain = domain;
        this.category = category;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getWarningCode() {
        return warningCode;
    }

    public Domain getDomain() {
        return domain;
    }

    public ErrorCategory getErrorCategory() {
        return category;
    }
}
