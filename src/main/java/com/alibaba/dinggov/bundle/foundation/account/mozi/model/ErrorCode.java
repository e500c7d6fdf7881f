package com.alibaba.dinggov.bundle.foundation.account.mozi.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误码
 */
@IntDef(value = {
        ErrorCode.SUCCESS,
        ErrorCode.ERROR_ACCESS_TOKEN_NOT_EXIST,
        ErrorCode.ERROR_ACCESS_TOKEN_INVALID,
        ErrorCode.ERROR_ACCESS_TOKEN_EXPIRED,
        ErrorCode.ERROR_REFRESHED_TOO_MANY_TIMES,
        ErrorCode.ERROR_ACCESS_TOKEN_REFRESHED,
        ErrorCode.ERROR_NETWORK,
        ErrorCode.ERROR_USER_CANCELED,
        ErrorCode.ERROR_SERVER_DATA,
        ErrorCode.ERROR_SERVER_UNKNOWN,
        ErrorCode.ERROR_NOT_LOGIN,
        ErrorCode.ERROR_WAIT_TIMEOUT,
})
@Retention(RetentionPolicy.SOURCE)
@SuppressWarnings("unused")
public @interface ErrorCode {
    /**
     * 成功
     */
    int SUCCESS = 0;

    /**
     * accessToken不存在
     */
    int ERROR_ACCESS_TOKEN_NOT_EXIST = 1208;
    /**
     * accessToken不合法
     */
    int ERROR_ACCESS_TOKEN_INVALID = 1206;
    /**
     * accessToken已过期
     */
    int ERROR_ACCESS_TOKEN_EXPIRED = 1207;
    /**
     * accessToken已被刷新
     */
    int ERROR_ACCESS_TOKEN_REFRESHED = 1220;

    /**
     * 刷新次数过多
     */
    int ERROR_REFRESHED_TOO_MANY_TIMES = 116;

    /**
     * 网络错误
     */
    int ERROR_NETWORK = -10;
    /**
     * 用户取消
     */
    int ERROR_USER_CANCELED = -11;
	/**
     * 返回数据错误
     */
    int ERROR_SERVER_DATA = -12;
    /**
     * 服务端发生未知错误
     */
    int ERROR_SERVER_UNKNOWN = -13;
	/**
     * 未登录
     */
    int ERROR_NOT_LOGIN = -14;
	/*
     * 等待刷新token超时
     */
    int ERROR_WAIT_TIMEOUT = -15;
}
