/*
 * Declares a nested Builder that extends the support AlertDialog.Builder and only passes the
 * context to its superclass.
 */
package com.alibaba.android.dingtalkui.actionsheet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

public class DtActionSheet {
    public static class Builder extends AlertDialog.Builder {

        public Builder(@NonNull Context context) {
            super(context);
        }
    }
}
