/*
 * RecyclerView that shows its disabled state through opacity: 0.4 when disabled and 1.0 when
 * enabled.
 */
package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 封装 {@link RecyclerView}
 * 处理在不能用的时候显示的视觉效果
 */
public class AbstractRecyclerView extends RecyclerView {
	public AbstractRecyclerView(Context context) {
		super(context);

		initAttributes(null);
	}

	public AbstractRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initAttributes(attrs);
	}

	public AbstractRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initAttributes(attrs);
	}

	/**
	 * No attributes are read here, so the alpha changes only through calls to setEnabled.
	 */
	private void initAttributes(AttributeSet attrs) {
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Unlike the edit-text base, focus is left untouched when the list is disabled.
		if (!enabled) {
			this.setAlpha(0.4f);
		} else {
			this.setAlpha(1.0f);
		}
	}
}
