/*
 * Wraps AppCompatEditText so that a disabled field shows reduced opacity. Each constructor reads
 * android:enabled, which defaults to true, and routes it through the overridden setEnabled. That
 * method sets alpha to 0.4 and clears focus when disabled, and sets alpha to 1.0 when enabled.
 */
package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import unnamed.R2;

/**
 * 封装 {@link EditText}，提供向外层采用 Alpha 的禁用效果
 * 
 */
public abstract class AbstractEditText extends AppCompatEditText {
	public AbstractEditText(Context context) {
		super(context);
		
		initAttributes(null);
	}
	
	public AbstractEditText(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		initAttributes(attrs);
	}
	
	public AbstractEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initAttributes(attrs);
	}

	/**
	 * With null attrs, obtainStyledAttributes still returns an array, so the default of true
	 * applies and the field starts enabled.
	 */
	private void initAttributes(AttributeSet attrs) {
		TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.styleable.AbstractEditText);

		boolean enable = tArray.getBoolean(R2.styleable.AbstractEditText_android_enabled, true);
		
		tArray.recycle();

		setEnabled(enable);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (!enabled) {
			this.setAlpha(0.4f);
			clearFocus();
		} else {
			this.setAlpha(1.0f);
		}
	}
}
