package com.obvivex.emmsdk.exception;

/**
 * Unchecked exception that wraps another throwable.
 */
public final class WrappedException extends RuntimeException {

	/**
	 * The wrapped throwable becomes the cause, and the message is taken from the cause's toString.
	 */
	public WrappedException(Throwable exception) {
		super(exception);
	}
}
