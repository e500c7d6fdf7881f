/*
 * Base LinearLayout whose orientation is chosen by the subclass: every constructor ends by passing
 * getOrientationInParent() to setOrientation, and the attribute set is not read.
 */
package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbstractLinearLayout extends LinearLayout {
	
	public AbstractLinearLayout(Context context) {
		super(context);
		
		initAttributes(null);
	}
	
	public AbstractLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		initAttributes(attrs);
	}
	
	public AbstractLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initAttributes(attrs);
	}

	/**
	 * This runs inside the base constructor, so an override of getOrientationInParent must not
	 * depend on the subclass's own instance fields, which are not yet initialized.
	 */
	private void initAttributes(AttributeSet attrs) {
		// 子类必须实现该方法
		setOrientation(getOrientationInParent());
	}
	
	
	/**
	 * 实现类必须自己实现，返回子类的布局方向
	 * @return 0：水平方向，其他：竖直方向
	 * @see LinearLayout#getOrientation()
	 */
	protected abstract int getOrientationInParent();
	
}
