/*
 * AppCompatTextView base that gives each instance a default vertical-center gravity without
 * overriding a gravity declared in XML, and shows the disabled state as alpha 0.4. Construction
 * first captures the gravity the superclass parsed and lets applyDefaultStyle set the defaults. It
 * restores the captured gravity only when android:gravity was present, then applies
 * android:enabled (default true) through setEnabled.
 */
package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import unnamed.R2;

/**
 * 封装 {@link TextView}
 */
public abstract class AbstractTextView extends AppCompatTextView {
	
	public AbstractTextView(Context context) {
		super(context);
		
		initAttributes(null);
	}
	
	public AbstractTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		initAttributes(attrs);
	}
	
	public AbstractTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		int declaredGravity = getGravity();
		// 设置默认初始样式，以供子类覆盖
		applyDefaultStyle();

		TypedArray gArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
		if (gArray.hasValue(0)) {
			setGravity(declaredGravity);
		}
		gArray.recycle();

		TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.styleable.AbstractTextView);
		
		boolean enable = tArray.getBoolean(R2.styleable.AbstractTextView_android_enabled, true);
		
		tArray.recycle();
		
		setEnabled(enable);
	}
	
	/**
	 * This is called from the base constructor, before subclass fields are initialized; overrides
	 * must call super so the default gravity is still applied.
	 */
	@CallSuper
	protected void applyDefaultStyle() {
		setGravity(Gravity.CENTER_VERTICAL);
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
