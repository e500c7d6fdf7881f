/*
 * Extends the framework AlertDialog.Builder so that one dialog is built and reused, shown only
 * while the host Activity is valid, and bound after showing to a DialogLifecycleHelper. The
 * dialog's own dismiss listener releases the helper first, then forwards to the single caller
 * listener kept by setDismissListener, which setOnDismissListener redirects to. show is
 * showCancelable(true).
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import unnamed.DialogLifecycleHelper;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class DDAlertDialog {
    /**
     * Builds a countered AlertDialog
     */
    public static class Builder extends AlertDialog.Builder {
        private AlertDialog dialog = null;
        private DialogLifecycleHelper dialogHelper = null;
        private DialogInterface.OnDismissListener dismissListener = null;
        private Activity activity = null;

        /**
         * @see AlertDialog.Builder#setOnDismissListener(DialogInterface.OnDismissListener)
         */
        @Override
        public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Kept on the builder because create sets its own listener on the dialog, which would
            // override a builder-level one.
            return setDismissListener(listener);
        }

        public Builder(Context context, int itemTheme) {
            super(context, itemTheme);
            // The context must be an Activity; otherwise this cast throws.
            activity = (Activity) context;
            dialogHelper = new DialogLifecycleHelper();
        }

        public Builder(Context context) {
            this(context, ResourceIds14.StyleIds.DtTheme_Widget_Dialog_Alert);
        }

        @Override
        public AlertDialog create() {
            // Later builder changes are not applied once the dialog exists, since super.create
            // runs only this once.
            if (null == dialog) {
                dialog = super.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (null != dialogHelper) {
                            dialogHelper.release();
                        }

                        if (null != dismissListener) {
                            dismissListener.onDismiss(dialog);
                        }
                    }
                });
            }

            return dialog;
        }

        /**
         * @see AlertDialog.Builder#show()
         */
        @Override
        public AlertDialog show() {
            return showCancelable(true);
        }

        /**
         * The cancelable flag is applied on every call before the activity check, so it sticks
         * even when the dialog is not shown.
         */
        public AlertDialog showCancelable(boolean flag) {
            AlertDialog dialog = create();
            dialog.setCancelable(flag);
            if (ToastUtils5.isActivityValid(activity)) {
                try {
                    dialog.show();
                    dialogHelper.bind(activity, dialog);
                } catch (Throwable e) {
                    //异常时仅打印堆栈，不阻断流程
                    e.printStackTrace();
                }
            }
            return dialog;
        }

        /**
         * Get the dialog instance.
         */
        public AlertDialog getDialog() {
            // Runs the helper's dismiss, then returns the dialog, which stays null until create or
            // show is called.
            if (null != dialogHelper) {
                dialogHelper.dismiss();
            }

            return dialog;
        }

        /**
         * Check whether the dialog is showing.
         */
        public boolean isDialogShowing() {
            return (null != dialog && dialog.isShowing());
        }

        /**
         * Set the dialog dismiss listener.
         */
        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

    }
}
