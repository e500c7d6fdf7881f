/*
 * Extends the styled button with a loading view and a content container, both looked up from the
 * inflated layout. It also changes how a style is applied: the style background moves from the
 * text view to the whole button and the text padding is cleared. For wrap_content widths, the
 * button width is computed from the text.
 */
package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkui.widget.loading.DtLoadingView;

import unnamed.ThemedButtonStyle;

/**
 * 进度按钮封装
 */
public abstract class AbstractProgressButton extends AbstractButton {

	public AbstractProgressButton(Context context) {
		super(context);

		initAttributes(null);
	}

	public AbstractProgressButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initAttributes(attrs);
	}

	public AbstractProgressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAttributes(attrs);
	}

	protected DtLoadingView loadingView;
	protected View contentContainer;

	/**
	 * 子类自己实现
	 */
	protected abstract DtLoadingView getLoadingViewInParent();

	/**
	 * 子类自己实现
	 */
	protected abstract View getContentContainerInParent();

	/**
	 * This runs after the parent constructor has inflated the layout, so both lookups find the
	 * inflated children.
	 */
	private void initAttributes(@Nullable AttributeSet attrs) {
		loadingView = getLoadingViewInParent();
		contentContainer = getContentContainerInParent();
	}

	@Override
	public void setStyle(ThemedButtonStyle style) {
		super.setStyle(style);

		//使按钮的背景色充满整个 layout
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackground(style.getBackground());

			//清除文字控件的背景
			textView.setBackground(null);

		} else {
			setBackgroundDrawable(style.getBackground());
			textView.setBackgroundDrawable(null);
		}

		int paddingLR = style.getLeadingGap();
		textView.setPadding(0,0,0,0);

		//如果是wrap_content的话，那么需要自适应
		if (-2 == style.getLayoutWidth()){ //-2 means wrap_content
			Paint paint = textView.getPaint();
			float textWidth = 0f;
			if (textView.getText() != null) {
				textWidth = paint.measureText(textView.getText().toString());
			}

			final float textWidthCopy = textWidth;

			//do some post operation here
			post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams layoutParams = getLayoutParams();

					layoutParams.height = style.getMinHeight();
					layoutParams.width = (int)(textWidthCopy + paddingLR*2);

					setLayoutParams(layoutParams);
				}
			});
		}
	}
}
