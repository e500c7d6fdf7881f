package com.taobao.taopai.business.view.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small modal dialog with a spinner and a line of text. */
public class LoadingView {

    private final Dialog dialog;
    private final TextView text;

    public LoadingView(Context context) {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        layout.addView(text);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public void updateProgressText(String progressText) {
        text.setText(progressText);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
