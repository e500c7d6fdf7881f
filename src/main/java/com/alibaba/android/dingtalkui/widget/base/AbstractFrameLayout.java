package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 封装 {@link FrameLayout}: the base of the frame-shaped widgets (DtNoticeBar), beside
 * AbstractLinearLayout and AbstractView.
 */
public abstract class AbstractFrameLayout extends FrameLayout {

	public AbstractFrameLayout(Context context) {
		super(context);
	}

	public AbstractFrameLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
