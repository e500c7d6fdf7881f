/*
 * A runtime exception that carries an integer error code beside its message; the no-argument and
 * cause-only constructors leave the code at 0.
 */
package com.alibaba.dinggov.foundation.base;

public class ServiceException extends RuntimeException {

    private int errorCode;

    public ServiceException() {

    }

    public ServiceException(int error, String detailMessage) {
        super(detailMessage);
        this.errorCode = error;
    }

    public ServiceException(int error, String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        this.errorCode = error;
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
