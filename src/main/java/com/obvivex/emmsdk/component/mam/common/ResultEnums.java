/*
 * Pairs each numeric result code with its user-facing error text and resolves a code to that text
 * by a linear scan over the constants.
 */
package com.obvivex.emmsdk.component.mam.common;

public enum ResultEnums {
    RESULT_OK_NO_DATA(0, null), // 请求成功，但无数据
    RESULT_OK(1, null),
    RESULT_CONNECT_ERROR(61, "连接服务器出错！"),
    ;
    private int code;
    private String error;

    ResultEnums(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public static final String getErrorByCode(int code) {

        for (ResultEnums ret : ResultEnums.values()) {
            if (ret.code == code) {
                // The success codes carry null text, so codes 0 and 1 return null rather than the
                // unknown-error fallback.
                return ret.error;
            }
        }

        return "未知错误:" + code;
    }
}
