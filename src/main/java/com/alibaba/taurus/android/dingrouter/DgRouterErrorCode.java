/*
 * Error categories a ding router operation can report.
 */
package com.alibaba.taurus.android.dingrouter;

public enum DgRouterErrorCode {
    ERROR_AUTH_FAILED,
    ERROR_TIMEOUT,
    ERROR_DISABLED,
    ERROR_NO_PROMISSION,
    ERROR_OTHER,
    ERROR_UNKNOW
}
