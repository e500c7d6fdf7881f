/*
 * Extends the AppCompat AlertDialog.Builder so it builds its dialog once, shows it only while the
 * host activity is valid, and binds a DialogLifecycleHelper to that activity after showing. create
 * installs an internal dismiss listener that releases the helper and then calls the listener
 * stored by setOnDismissListener or setDismissListener. Each new listener replaces the previous
 * one. The context given to the builder must be an Activity.
 */
package com.alibaba.android.dingtalkbase.widgets.appcompatdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import unnamed.DialogLifecycleHelper;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class DDAppCompatAlertDialog {
    /**
     * Builds a countered AlertDialog.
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
            // Stored instead of passed to super, because create puts its own listener on the
            // dialog, which would replace one set on the builder.
            return setDismissListener(listener);
        }

        public Builder(Context context, int itemTheme) {
            super(context, itemTheme);
            // Throws ClassCastException when the context is not an Activity.
            activity = (Activity) context;
            dialogHelper = new DialogLifecycleHelper();
        }

        public Builder(Context context) {
            this(context, ResourceIds14.StyleIds.DtTheme_Widget_Dialog_Alert);
        }

        @Override
        public AlertDialog create() {
            // The first created dialog is reused, so builder changes made after the first create
            // or show never reach it.
            if (null == dialog) {
                dialog = super.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The helper is released before the caller's listener runs.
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
            AlertDialog dialog = create();
            // With an invalid activity the dialog comes back unshown; exceptions from show or bind
            // are printed and swallowed, so the caller still gets the dialog.
            if (ToastUtils5.isActivityValid(activity)) {
                try {
                    dialog.show();
                    dialogHelper.bind(activity, dialog);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return dialog;
        }

        /**
         * Get the dialog instance.
         */
        public AlertDialog getDialog() {
            // Calls the helper's dismiss before returning the dialog, which is null until create
            // or show has run.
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

        /**
         * Set whether the helper is enabled.
         */
        public Builder setHelperEnabled(boolean isEnabled) {
            this.dialogHelper.setDismissOnPause(isEnabled);
            return this;
        }
    }
}
