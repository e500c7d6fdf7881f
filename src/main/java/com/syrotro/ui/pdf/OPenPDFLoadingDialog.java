package com.syrotro.ui.pdf;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The dialog PDFActivity shows while the viewer loads a file: a spinner and the file's name.
 * PDFActivity makes it not cancelable and dismisses it when the page has loaded.
 */
public class OPenPDFLoadingDialog extends Dialog {

    public OPenPDFLoadingDialog(Context context, String fileName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView name = new TextView(context);
        name.setPadding(pad, 0, 0, 0);
        name.setText(fileName);
        layout.addView(name);
        setContentView(layout);
    }
}
