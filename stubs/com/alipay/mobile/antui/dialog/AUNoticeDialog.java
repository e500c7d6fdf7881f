// Stand-in for the mPaaS AntUI notice dialog (com.alipay.mobile.antui.dialog.AUNoticeDialog, not
// served by any registry): a platform AlertDialog with a title, a message, an optional content view
// and up to two buttons (an empty button text leaves the button out).
package com.alipay.mobile.antui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

public class AUNoticeDialog extends AlertDialog {

    public interface OnClickPositiveListener {
        void onClick();
    }

    private OnClickPositiveListener positiveListener;

    public AUNoticeDialog(Context context, CharSequence title, CharSequence message,
                          String positiveText, String negativeText, boolean canceledOnTouchOutside) {
        this(context, title, message, positiveText, negativeText, canceledOnTouchOutside, null);
    }

    public AUNoticeDialog(Context context, CharSequence title, CharSequence message,
                          String positiveText, String negativeText, boolean canceledOnTouchOutside,
                          View contentView) {
        super(context);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            setMessage(message);
        }
        if (contentView != null) {
            setView(contentView);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            setButton(BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negativeText)) {
            setButton(BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
        }
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }
}
