package com.alibaba.android.dingtalkui.form.privatewidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractEditText;

/**
 * The edit box of a multi-line input row: it grows with its text.
 */
public class FormAdjustableEditText extends AbstractEditText {

    public FormAdjustableEditText(Context context) {
        super(context);
    }

    public FormAdjustableEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FormAdjustableEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
