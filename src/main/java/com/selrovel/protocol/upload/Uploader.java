package com.selrovel.protocol.upload;

/**
 * An upload under way, which can be canceled.
 */
public interface Uploader {

    void cancel();

    boolean isCanceled();
}
