package com.alibaba.dinggov.foundation.network;

/**
 * SUCCESS is an int while the error codes are strings, so each must be compared against a value of
 * the matching type.
 */
public @interface AecpErrorCode {

    int SUCCESS = 0;

    /**
     * Gateway error. AECP 返回码为 100，Gateway 本身的错误.
     */
    String ERROR_GATEWAY = "100";
    /**
     * has no operation permission, 鉴权错误.
     */
    String ERROR_NO_PERMISSION = "1006";
    /**
     * password is expired.
     */
    String ERROR_PASSWORD_EXPIRED = "1016";
    /**
     * parameters of request are invalid.
     */
    String ERROR_INVALID_PARAMETER = "1019";
    /**
     * request is expired.
     */
    String ERROR_REQUEST_EXPIRED = "1020";
    /**
     * access-token validate failed.
     */
    String ERROR_ACCESS_TOKEN_INVALID = "1206";
    /**
     * access-token is expired.
     */
    String ERROR_ACCESS_TOKEN_EXPIRED = "1207";
    /**
     * access-token is not exist.
     */
    String ERROR_ACCESS_TOKEN_NOT_EXIST = "1208";

    String ERROR_ACCESS_TOKEN_REFRESHED = "1220";
}
