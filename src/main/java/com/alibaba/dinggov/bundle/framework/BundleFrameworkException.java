/*
 * Unchecked exception for the bundle framework, with message-only and message-plus-cause
 * constructors, so callers need not declare it.
 */
package com.alibaba.dinggov.bundle.framework;

/**
 * Bundle框架异常类,继承{@link java.lang.RuntimeException}
 */

public class BundleFrameworkException extends RuntimeException {

    public BundleFrameworkException(String message) {
        super(message);
    }

    public BundleFrameworkException(String message, Throwable t) {
        super(message, t);
    }
}
