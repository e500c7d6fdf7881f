/*
 * Progress dialog that only shows over a live Activity and ties itself to that Activity through a
 * RequestLifecycleHelper. The static factories build, configure and show it in one call. show
 * binds the helper, dismiss releases it, and performCancel closes the window without releasing it.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import unnamed.RequestLifecycleHelper;
import unnamed.ResourceIds14;
import unnamed.ThreadHelper;

/**
 * 自定义progress对话框.   只需将原来代码中的<tt>ProgressDialog</tt>改为该类即可使用该主题风格了
 */

public class DDProgressDialog extends ProgressDialog implements RequestLifecycleHelper.CancelAction {

    private Context context = null;
    private RequestLifecycleHelper dialogHelper = null;

    public DDProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DDProgressDialog(Context context){
        // Before Lollipop the theme id is 0, so the platform's default dialog theme is used. From
        // Lollipop on, the app's alert dialog style is applied.
        this(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 0 : ResourceIds14.style.DtTheme_Widget_Dialog_Alert);
    }

    public static DDProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        return showProgressWithListener(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * The dialog is returned even when show declined to display it, for example when the context
     * is not an Activity.
     */
    public static DDProgressDialog showProgressWithListener(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener listener) {
        DDProgressDialog dialog = new DDProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    public static DDProgressDialog showThemedProgress(Context context, int themeResId, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener listener) {
        DDProgressDialog dialog = new DDProgressDialog(context, themeResId);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    @Override
    public void show() {
        // A non-Activity context, or an Activity that ThreadHelper reports as not valid, makes
        // show a silent no-op, and no helper is bound.
        if(context instanceof Activity
                && ThreadHelper.isActivityValid((Activity) context)) {
            super.show();
            // The helper is created once and reused, so repeated show calls bind the same instance
            // again.
            if(dialogHelper == null)
                dialogHelper = new RequestLifecycleHelper();
            dialogHelper.bind((Activity) context, this);
        }
    }

    @Override
    public void dismiss() {
        if(dialogHelper != null)
            dialogHelper.release();
        super.dismiss();
    }

    @Override
    public final void performCancel() {
        super.dismiss();
    }

}
