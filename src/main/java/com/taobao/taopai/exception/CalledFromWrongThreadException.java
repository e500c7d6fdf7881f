package com.taobao.taopai.exception;

/** A call that must be made on the main thread came from another one. */
public class CalledFromWrongThreadException extends RuntimeException {

    public CalledFromWrongThreadException() {
        super("must be called on the main thread");
    }
}
