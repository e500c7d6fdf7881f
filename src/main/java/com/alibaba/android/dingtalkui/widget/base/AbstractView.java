/*
 * Plain View base that reads android:enabled (default true) at construction and routes it through
 * setEnabled, where opacity becomes 0.4 when disabled and 1.0 when enabled.
 */
package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.R2;

/**
 * 封装 {@link View}，提供向外层采用 Alpha 的禁用效果
 */
public abstract class AbstractView extends View {

	public AbstractView(Context context) {
		super(context);
		
		initAttributes(null);
	}
	
	public AbstractView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		initAttributes(attrs);
	}
	
	public AbstractView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initAttributes(attrs);
	}

	/**
	 * Going through setEnabled here makes the alpha match the XML enabled state from the start;
	 * with null attrs the default of true applies.
	 */
	private void initAttributes(AttributeSet attrs) {
		TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.styleable.AbstractView);
		
		boolean enable = tArray.getBoolean(R2.styleable.AbstractView_android_enabled, true);
		
		tArray.recycle();
		
		setEnabled(enable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (!enabled) {
			this.setAlpha(0.4f);
		} else {
			this.setAlpha(1.0f);
		}
	}
}
