package com.melnorix.pillar.interfaces;

/**
 * Told the outcome of an enqueued request: onResponse for code 0, onError with the code and the
 * error text otherwise. T is the payload type the request produces.
 */
public interface Callback<T> {
    void onResponse(int code, Object result);

    void onError(int code, String message);
}
