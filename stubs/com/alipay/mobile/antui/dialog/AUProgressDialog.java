// Stand-in for the mPaaS AntUI progress dialog (com.alipay.mobile.antui.dialog.AUProgressDialog,
// not served by any registry): the platform's spinning ProgressDialog.
package com.alipay.mobile.antui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class AUProgressDialog extends ProgressDialog {

    public AUProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
