package com.obravex.patternlock.fingerprint;

/**
 * Checked exception for fingerprint key setup; FingerprintDialog logs it and carries on with a
 * null key.
 */
public class FingerKeyException extends Exception {

    /**
     * These constructors pass straight through to Exception.
     */
    public FingerKeyException() {
    }

    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     *
     * @param detailMessage the detail message for this exception.
     */
    public FingerKeyException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public FingerKeyException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified cause.
     *
     * @param throwable the cause of this exception.
     */
    public FingerKeyException(Throwable throwable) {
        super(throwable);
    }
}
