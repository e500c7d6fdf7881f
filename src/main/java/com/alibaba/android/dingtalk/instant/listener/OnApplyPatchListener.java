package com.alibaba.android.dingtalk.instant.listener;

/**
 * Told when a patch starts to apply and how it ends.
 */
public interface OnApplyPatchListener {
    void onPatchApplyStart();

    void onPatchApplySuccess();

    void onPatchApplyFailed(String reason, String desc);
}
