/*
 * Base for styled buttons: a FrameLayout that inflates a subclass layout into itself and keeps the
 * subclass's TextView. setStyle is the hub: it pushes background, text color, text size,
 * foreground, padding and corner radius onto the views and posts a layout-params update. setTheme
 * and setSize mutate the current style, refresh it and reapply it through setStyle. onDraw clips
 * to a rounded rectangle using the radius last set by setStyle.
 */
package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.R2;
import unnamed.SizeConfig;
import unnamed.ThemeConfig;
import unnamed.ThemedButtonStyle;

/**
 * 通常按钮
 */
public abstract class AbstractButton extends FrameLayout {
	private ThemedButtonStyle style;
	
	protected TextView textView;
	
	public AbstractButton(Context context) {
		super(context);
		
		initAttributes(null);
	}
	
	public AbstractButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		initAttributes(attrs);
	}
	
	public AbstractButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initAttributes(attrs);
	}
	
	/**
	 * 需要实现类自己实现的函数
	 */
	@LayoutRes
	protected abstract int getLayoutId();
	
	/**
	 * 需要实现类自己实现的函数
	 */
	protected abstract TextView getTextViewInParent();
	
	/**
	 * 按钮自己实现的初始化属性
	 */
	private void initAttributes(@Nullable AttributeSet attrs) {
		// Inflation must come before getTextViewInParent and before any setEnabled call, because
		// setEnabled dereferences textView.
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
		
		textView = getTextViewInParent();
		
		setClickable(true);
		
		setEnabled(true);
		
		boolean enable = true;
		if (attrs != null) {
			TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.styleable.AbstractButton);
			
			enable = tArray.getBoolean(R2.styleable.AbstractTextView_android_enabled, true);
			
			tArray.recycle();
		}
		setEnabled(enable);

		// Below API 18, canvas.clipPath is not supported on hardware-accelerated canvases, so a
		// software layer is used on those versions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		Path path = clipPath;
		RectF assitant = clipRect;

		int cornerRadius = this.cornerRadius;
		int assitantEdge = cornerRadius * 2;

		// Example: width 200, height 80 and radius 8 give a 16 px corner box. The path starts at
		// (0,8), arcs to (8,0), runs to (192,0) and arcs to (200,8). It then runs down to
		// (200,72), arcs to (192,80), runs across to (8,80), arcs back to (0,72) and closes.
		path.reset();

		// top left corner
		assitant.set(0, 0, assitantEdge, assitantEdge);
		path.moveTo(0, cornerRadius);
		path.arcTo(assitant, 180, 90);

		// top right corner
		path.lineTo(width - cornerRadius, 0);
		assitant.set(width - assitantEdge, 0, width, assitantEdge);
		path.arcTo(assitant, -90, 90);

		// bottom right corner
		path.lineTo(width, height - cornerRadius);
		assitant.set(width - assitantEdge, height - assitantEdge, width, height);
		path.arcTo(assitant, 0, 90);

		// bottom left corner
		path.lineTo(cornerRadius, height);
		assitant.set(0, height - assitantEdge, assitantEdge, height);
		path.arcTo(assitant, 90, 90);

		path.close();
		// If clipPath throws UnsupportedOperationException, the exception is ignored and drawing
		// continues unclipped.
		try {
			canvas.clipPath(path);
		} catch (UnsupportedOperationException e) {
		}
	}

	/**
	 * 背景剪切
	 */
	private int cornerRadius = 0;
	/**
	 * The path and rect are reused on every draw instead of being allocated in onDraw;
	 * cornerRadius changes only in setStyle.
	 */
	private Path clipPath = new Path();
	private RectF clipRect = new RectF();

	/**
	 * 设置文字
	 * @param text 文字
	 */
	public void setText(String text) {
		// Null and empty text both end up as an empty string.
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
		} else {
			textView.setText("");
		}
	}
	
	/**
	 * 根据通用的按钮样式设置
	 * @param buttonStyle
	 */
	public void setStyle(ThemedButtonStyle buttonStyle) {
		this.style = buttonStyle;
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			textView.setBackground(buttonStyle.getBackground());
		} else {
			textView.setBackgroundDrawable(buttonStyle.getBackground());
		}
		
		textView.setTextColor(buttonStyle.getTextColors());

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonStyle.getTextPadding());
		
		this.setForeground(buttonStyle.getForeground());
		
		//do some postpone operation here
		post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				
				layoutParams.height = buttonStyle.getMinHeight();
				layoutParams.width = buttonStyle.getLayoutWidth();
				
				setLayoutParams(layoutParams);
			}
		});
		
		int paddingLR = buttonStyle.getLeadingGap();
		textView.setPadding(paddingLR, 0, paddingLR, 0);

		this.cornerRadius = buttonStyle.getCornerRadius();
		this.invalidate();
	}
	
	/**
	 * 获取当前按钮样式
	 */
	public ThemedButtonStyle getStyle() {
		return style;
	}
	
	/**
	 * 配置当前按钮的主题
	 * @param theme 主题定义
	 */
	public void setTheme(ThemeConfig theme) {
		// This requires a prior setStyle: the current style object is mutated in place, refreshed
		// and reapplied, so anything else holding that object sees the new theme.
		ThemedButtonStyle draft = getStyle();
		draft.setThemeConfig(theme);
		draft.refresh();
		setStyle(draft);
	}

	/**
	 * 获取当前按钮的主题配置内容
	 */
	public ThemeConfig getTheme() {
		ThemedButtonStyle draft = getStyle();
		return draft.getThemeConfig();
	}
	
	/**
	 * 设置按钮的尺寸
	 * @param size 尺寸定义
	 */
	public void setSize(SizeConfig size) {
		ThemedButtonStyle draft = getStyle();
		draft.setSizeConfig(size);
		draft.refresh();
		setStyle(draft);
	}
	
	//paras override from View
	
	@Override
	public void setOnClickListener(@Nullable OnClickListener l) {
		super.setOnClickListener(l);
	}
	
	@Override
	public void setOnLongClickListener(@Nullable OnLongClickListener l) {
		super.setOnLongClickListener(l);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The enabled state is mirrored onto the inner text view, so its state-dependent
		// appearance follows the button's.
		textView.setEnabled(enabled);
	}
}
