/*
 * Maps a button theme number from XML to a new ThemeConfig instance for that theme.
 */
package com.alibaba.android.dingtalkui.widget.button;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.BaseThemeConfig;
import unnamed.BlueContrastThemeConfig;
import unnamed.BlueThemeConfig;
import unnamed.ContentBgThemeConfig;
import unnamed.CustomThemeConfig;
import unnamed.GrayThemeConfig;
import unnamed.LevelThemeConfig;
import unnamed.PageBgThemeConfig;
import unnamed.RedThemeConfig;
import unnamed.ThemeConfig;
import unnamed.TransparentThemeConfig;

/**
 * 主题创建工厂
 */
class ThemeFactory {

	/**
	 * 按钮主题
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ButtonTheme {
	}
	
	/**
	 * Each call returns a fresh object, so a button can change its primary color without affecting
	 * other buttons. Types 1 to 8 give BlueThemeConfig, PageBgThemeConfig, ContentBgThemeConfig,
	 * RedThemeConfig, TransparentThemeConfig, CustomThemeConfig, BlueContrastThemeConfig and
	 * LevelThemeConfig in that order. Type 0 and any unknown value give GrayThemeConfig.
	 */
	static ThemeConfig create(@ButtonTheme int themeType) {
		BaseThemeConfig ret;
		switch (themeType) {
			case 1:
				ret = new BlueThemeConfig();
				break;
			case 2:
				ret = new PageBgThemeConfig();
				break;
			case 3:
				ret = new ContentBgThemeConfig();
				break;
			case 4:
				ret = new RedThemeConfig();
				break;
			case 5:
				ret = new TransparentThemeConfig();
				break;
			case 6:
				ret = new CustomThemeConfig();
				break;
			case 7:
				ret = new BlueContrastThemeConfig();
				break;
			case 8:
				ret = new LevelThemeConfig();
				break;
			case 0:
			default:
				ret = new GrayThemeConfig();
				break;
		}
		
		return ret;
	}
}
