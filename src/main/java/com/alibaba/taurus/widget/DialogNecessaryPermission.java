/*
 * Builds a permission-request dialog: the Builder collects a title and optional positive and
 * negative listeners. create() inflates the layout, fills the title text, wires the go-to-settings
 * and cancel views, and returns a new dialog that an outside touch cannot cancel. Listeners
 * receive the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE; nothing here dismisses the dialog, so
 * a listener must do so itself.
 */
package com.alibaba.taurus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import unnamed.AppInfoHelper;
import unnamed.ResourceHelper;
import unnamed.ResourceIds9;

public class DialogNecessaryPermission extends Dialog {

    public DialogNecessaryPermission(Context context) {
        super(context);
    }

    public DialogNecessaryPermission(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * Overwritten by each create(); the click handlers read this field when clicked, so they
         * pass whichever dialog the builder built last.
         */
        private DialogNecessaryPermission dialog;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public DialogNecessaryPermission create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DialogNecessaryPermission(context, ResourceIds9.StyleIds.DGDialogTheme);
            View layout = inflater.inflate(ResourceIds9.DocumentLayoutIds.dialog_necessary_permission, null);
            TextView mDialogTitle = (TextView) layout.findViewById(ResourceIds9.ProgressIds.dialog_title);
            // With a non-empty title, the request_permission_str format is filled with the app
            // name, the title and the app name again, in that order; otherwise the layout's own
            // text stays.
            if (!TextUtils.isEmpty(title)) {
                mDialogTitle.setText(String.format(ResourceHelper.getStringSafe(context, ResourceIds9.StringIds.request_permission_str), AppInfoHelper.getAppName(context), title, AppInfoHelper.getAppName(context)));
            }
            dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            // A view whose listener was never set gets no click handler from this builder, so
            // tapping it does nothing here.
            if (positiveListener != null) {
                layout.findViewById(ResourceIds9.ProgressIds.tv_go_setting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (negativeListener != null) {
                layout.findViewById(ResourceIds9.ProgressIds.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
