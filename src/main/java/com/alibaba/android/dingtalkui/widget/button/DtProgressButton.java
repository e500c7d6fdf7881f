/*
 * Progress button configured from the same XML attributes as the plain button, except the variable
 * color. It applies theme and size styles, forces single-line text with an ellipsis at the end,
 * and styles the loading view according to the theme type.
 */
package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.widget.loading.DtLoadingView;

import unnamed.BaseItemStyle;
import unnamed.BlueItemStyle;
import unnamed.ContrastItemStyle;
import unnamed.GrayItemStyle;
import unnamed.ItemStyle;
import unnamed.R2;
import unnamed.SizeConfig;
import unnamed.SizeConfigFactory;
import unnamed.ThemeConfig;
import unnamed.ThemedButtonStyle;

public class DtProgressButton extends AbstractProgressButton {

	public DtProgressButton(Context context) {
		super(context);

		initAttributes(null);
	}

	public DtProgressButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initAttributes(attrs);
	}

	public DtProgressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAttributes(attrs);
	}

	private int buttonSize = 0;

	private void initAttributes(AttributeSet attrs) {
		int themeType = 0;
		buttonSize = 0;
		String text = "";
		if (attrs != null) {
			//取到属性
			TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.styleable.DtButton);

			//按钮风格
			themeType = tArray.getInt(R2.styleable.DtButton_ui_buttonTheme, 0);

			//按钮大小
			buttonSize = tArray.getInt(R2.styleable.DtButton_ui_buttonSize, 0);

			//按钮文字
			text = tArray.getString(R2.styleable.DtButton_android_text);

			//获取完毕
			tArray.recycle();
		}

		//设置文字
		textView.setText(text);
		// One line with a trailing ellipsis keeps long text from growing the button's height.
		textView.setLines(1);
		textView.setEllipsize(TextUtils.TruncateAt.END);

		//获取风格
		ThemeConfig themeConfig = ThemeFactory.create(themeType);

		//获取按钮大小
		SizeConfig sizeConfig = SizeConfigFactory.createSizeConfig(buttonSize);

		//按风格设置按钮样式
		ThemedButtonStyle style = new ThemedButtonStyle(themeConfig, sizeConfig);

		//执行设置
		setStyle(style);

		//获得加载时的样式
		ItemStyle loadingStyle = createLoadingStyle(themeType);

		// This must follow the parent constructors, which have already looked up loadingView.
		setLoadingStyle(loadingStyle);
	}

	/**
	 * Maps theme types to loading styles: 0 and 4 use the contrast style, 1 and 7 blue, and 2, 3
	 * and 8 gray. Types 5, 6 and any other value fall back to contrast. Example: theme 4, which
	 * ThemeFactory maps to RedThemeConfig, gets ContrastItemStyle.
	 */
	private ItemStyle createLoadingStyle(int themeType) {
		BaseItemStyle itemStyle;
		switch(themeType) {
			case 0:
			case 4:
				itemStyle = new ContrastItemStyle();
				break;
			case 1:
			case 7:
				itemStyle = new BlueItemStyle();
				break;
			case 2:
			case 3:
			case 8:
				itemStyle = new GrayItemStyle();
				break;
			default:
				itemStyle = new ContrastItemStyle();
				break;
		}
		return itemStyle;
	}


	/**
	 * 设置加载的风格
	 * @param loadingStyle
	 */
	private void setLoadingStyle(ItemStyle loadingStyle) {
		// The loading indicator takes the item style's height as its size and the item style's
		// text color as its color.
		int size = loadingStyle.getItemHeight();
		int color = loadingStyle.getTextColor();
		loadingView.setColor(color);
		loadingView.setSize(size);
	}

	@Override
	protected DtLoadingView getLoadingViewInParent() {
		// This is valid only after the layout from getLayoutId has been inflated into this button.
		return (DtLoadingView) findViewById(R2.id.loading);
	}

	@Override
	protected int getLayoutId() {
		return R2.layout._ui_private_progess_button_text_layout;
	}

	/**
	 * 完成继承函数
	 * @return
	 */
	@Override
	protected TextView getTextViewInParent() {
		return (TextView) findViewById(R2.id.tv);
	}

	@Override
	protected View getContentContainerInParent() {
		// The parent keeps the view with id ll_container as contentContainer.
		return findViewById(R2.id.ll_container);
	}
}
