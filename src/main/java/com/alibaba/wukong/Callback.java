package com.alibaba.wukong;

/**
 * Result of an asynchronous IM SDK call: the result, progress on the way, or an error code with its
 * reason.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onException(String code, String reason);

    void onProgress(T data, int progress);
}
