package com.alibaba.android.ark;

/**
 * An error answered by the IM engine
 */
public final class AIMError {
    public AIMErrDomain domain;
    public int code;
    public String developerMessage;
    public String reason;
    public String extraInfo;
    public String scope;

    public AIMError() {
    }

    public AIMError(AIMErrDomain domain, int code, String developerMessage, String reason, String extraInfo, String scope) {
        this.domain = domain;
        this.code = code;
        this.developerMessage = developerMessage;
        this.reason = reason;
        this.extraInfo = extraInfo;
        this.scope = scope;
    }

    public AIMErrDomain getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public String getReason() {
        return reason;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getScope() {
        return scope;
    }

    @Override
    public String toString() {
        return "AIMError{" +
                "domain=" + domain +
                ",code=" + code +
                ",developerMessage=" + developerMessage +
                ",reason=" + reason +
                ",extraInfo=" + extraInfo +
                ",scope=" + scope +
                '}';
    }
}
