package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 封装 ImageView: the image views of the UI kit (the form rows' indicators and arrows). Like
 * AbstractTextView, a disabled view is drawn at 0.4 alpha.
 */
public abstract class AbstractImageView extends AppCompatImageView {

    public AbstractImageView(Context context) {
        super(context);
    }

    public AbstractImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.4f);
    }
}
