/*
 * Dismissing first removes main-handler callbacks and messages tagged with the token. The token is
 * a constant string literal, so the removal covers work posted with it by any instance, not only
 * this one.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.content.Context;

import unnamed.MainHandler2;

/**
 * dismiss时会移除以token标记的待执行消息
 */
public class DDDelayProgressDialog extends DDProgressDialog {
    private final String token = "dd_delay_progress_dialog_token";
    public DDDelayProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        MainHandler2.getHandler().removeCallbacksAndMessages(token);
        super.dismiss();
    }
}
