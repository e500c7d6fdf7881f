package com.alibaba.android.dingtalkui.form.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.form.AbstractFormView;

/**
 * A form row that picks and shows pictures (DtPhotoFormView): a label over its pictures.
 */
public abstract class AbstractImageFormView extends AbstractFormView {

    public AbstractImageFormView(@NonNull Context context) {
        super(context);
    }

    public AbstractImageFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractImageFormView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
