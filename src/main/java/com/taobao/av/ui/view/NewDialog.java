package com.taobao.av.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** A message with up to three buttons; each listener gets the tap, and dismisses if it wants. */
public class NewDialog {

    private final AlertDialog dialog;
    private View.OnClickListener negativeListener;
    private View.OnClickListener neutralListener;
    private View.OnClickListener positiveListener;

    public NewDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    public void setNegativeText(CharSequence text) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, (d, w) -> click(negativeListener, w));
    }

    public void setNeutralText(CharSequence text) {
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, text, (d, w) -> click(neutralListener, w));
    }

    public void setPositiveText(CharSequence text) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, (d, w) -> click(positiveListener, w));
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setNeutralListener(View.OnClickListener listener) {
        neutralListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    private void click(View.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(dialog.getButton(which));
        }
    }

    public void show() {
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> click(negativeListener, DialogInterface.BUTTON_NEGATIVE));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> click(neutralListener, DialogInterface.BUTTON_NEUTRAL));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> click(positiveListener, DialogInterface.BUTTON_POSITIVE));
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
