package com.obvivex.dingguard.callback;

/**
 * Told the outcome of activating the device: result 1 means activated; msg says why otherwise.
 */
public interface ActivateCallBack {
    void onActivateCompleted(int result, String msg);
}
