package com.alibaba.dinggov.bundle.base;

import android.support.annotation.Keep;

/**
 * 业务服务的应答: whether the call succeeded, the server's code and message, and the data.
 */
@Keep
public class BaseBizServiceResponse<T> {
    public boolean success;
    public String responseCode;
    public String responseMessage;
    public T data;
}
