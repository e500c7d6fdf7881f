/*
 * AppCompat dialog that shows only when its context is an Activity that
 * ToastUtils5.isActivityValid accepts, and after showing binds a RequestLifecycleHelper to that
 * activity. Any other context makes show do nothing. dismiss releases the helper first;
 * dismissWithoutRelease, required by the helper's DismissTarget interface, closes the dialog and
 * leaves the helper alone.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;

import unnamed.RequestLifecycleHelper;
import unnamed.ToastUtils5;

public class DDDialog extends AppCompatDialog implements RequestLifecycleHelper.DismissTarget {
    private RequestLifecycleHelper dialogHelper = null;
    private Context hostContext = null;

    public DDDialog(Context context) {
        super(context);
        hostContext = context;
    }

    public DDDialog(Context context, int theme) {
        super(context, theme);
        hostContext = context;
    }

    @Override
    public void show() {
        if (hostContext instanceof Activity && ToastUtils5.isActivityValid((Activity) hostContext)) {
            super.show();
            // Created lazily on the first successful show and reused for later shows.
            if (null == dialogHelper) {
                dialogHelper = new RequestLifecycleHelper();
            }
            dialogHelper.bind((Activity) hostContext, this);
        }
    }

    @Override
    public void dismiss() {
        if (null != dialogHelper) {
            dialogHelper.release();
        }
        super.dismiss();
    }

    @Override
    public final void dismissWithoutRelease() {
        super.dismiss();
    }

    public Context getHostContext() {
        return hostContext;
    }
}
