/*
 * Concrete themed button configured from XML: it reads theme type, size type, text and a variable
 * color, builds a ThemeConfig and a SizeConfig, and applies them as a ThemedButtonStyle. It also
 * takes part in skinning. It registers with SkinManager while attached, and refresh replaces the
 * theme's primary color with the skin's skin_color and reapplies the theme.
 */
package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;

import unnamed.ColorSkinAttr;
import unnamed.R2;
import unnamed.Refreshable;
import unnamed.SizeConfig;
import unnamed.SizeConfigFactory;
import unnamed.SkinManager;
import unnamed.ThemeConfig;
import unnamed.ThemedButtonStyle;

public class DtButton extends AbstractButton implements Refreshable {

	public DtButton(Context context) {
		super(context);

		initAttributes(null);
	}

	public DtButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initAttributes(attrs);
	}

	public DtButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		int themeType = 0;
		int sizeType = 0;
		String text = "";
		// This is the primary color used when attrs is null or no variable_color attribute is
		// given.
		int buttonColor = getResources().getColor(R2.ColorResources.ui_common_blue1_color);
		if (attrs != null) {
			//取到属性
			TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.styleable.DtButton);

			//按钮风格
			themeType = tArray.getInt(R2.styleable.DtButton_ui_buttonTheme, 0);

			//按钮大小
			sizeType = tArray.getInt(R2.styleable.DtButton_ui_buttonSize, 0);

			//按钮文字
			text = tArray.getString(R2.styleable.DtButton_android_text);

			//变量色
			buttonColor = tArray.getColor(R2.styleable.DtButton_variable_color, buttonColor);

			//获取完毕
			tArray.recycle();
		}

		//设置文字
		textView.setText(text);

		//获取风格
		ThemeConfig themeConfig = ThemeFactory.create(themeType);

		//设置变量色
		themeConfig.setPrimaryColor(buttonColor);

		//获取按钮大小
		SizeConfig sizeConfig = SizeConfigFactory.createSizeConfig(sizeType);

		//按风格设置按钮样式
		ThemedButtonStyle style = new ThemedButtonStyle(themeConfig, sizeConfig);

		//执行设置
		setStyle(style);

		//skin_color
		skinAttributes = new DtSkinAttributes(getContext(), attrs);
		// Seeds skin_color with the current theme's background color, wrapped as a single-color
		// state list.
		skinAttributes.setAttrColor("skin_color",  ColorStateList.valueOf(themeConfig.getBackgroundColor()));
	}

	/**
	 * 完成继承函数
	 * @return
	 */
	@Override
	protected int getLayoutId() {
		// This layout is inflated by the parent constructor and must contain the TextView with id
		// tv.
		return R2.layout._ui_private_button_text_layout;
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
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Refreshing right after registering applies the skin color that is current at attach
		// time.
		SkinManager.getInstance().registerView(this);

		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		SkinManager.getInstance().unregisterView(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Skin相关功能
	 */
	private DtSkinAttributes skinAttributes;

	@Override
	public boolean needsRefresh() {
		// Returns false while the skin manager is not ready or this button's skin attributes are
		// disabled; refresh then does nothing.
		return SkinManager.getInstance().isReady() && skinAttributes.isSkinEnabled();
	}

	/**
	 * 空实现
	 * @param support 是否使能
	 */
	public void setSupportSkin(boolean support){
		//do nothing
	}

	@Override
	public void refresh() {
		// Only the default color of the skin's color state list is used. setTheme mutates the
		// current style and reapplies it, which also reposts the layout-params update.
		if (needsRefresh()) {
			//取出skin_color属性
			ColorSkinAttr colorAttr = skinAttributes.getColorAttr("skin_color");

			//如果颜色存在，那么重设主题颜色
			if (colorAttr != null) {

				//获取当前主题
				ThemeConfig themeConfig = getTheme();

				//替换成主要颜色
				themeConfig.setPrimaryColor(colorAttr.getColors().getDefaultColor());

				setTheme(themeConfig);
			}
		}
	}
}
