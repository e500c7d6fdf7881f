/*
 * A Dialog subclass that only passes its context to the base constructor; its nested Builder
 * stores a context and builds nothing.
 */
package com.alibaba.taurus.account.kit.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义密码输入
 */
public class DialogPwdInput extends Dialog {

    public DialogPwdInput(Context context) {
        super(context);
    }


    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }

}
