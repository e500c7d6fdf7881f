/*
 * Converts a parsed GroupThemeObject into a display form in which each color string becomes an
 * Android color int and the two background media ids are copied unchanged. parseFromObject drives
 * the conversion and sends every color field through parseColorString. That method accepts text
 * that begins with #, text that begins with 0x, or bare hex digits. A null or empty color stays
 * null, so callers can tell an unset color from a set one.
 */
package com.alibaba.android.dingtalkim.chat.grouptheme;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;

import java.io.Serializable;

import unnamed.TraceUtils2;

/**
 * 群定制model的vo对象
 *
 */
public class GroupThemeVO implements Serializable {

    /**
     * Changing this value breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = 2207530851053632320L;
    public String themeId;
    /**
     * The color fields are boxed so that null can stand for a color the theme left unset.
     */
    public Integer titleBackgroundColor;    // 聊天列表标题栏背景色
    public Integer titleIconColor;          // 聊天列表标题栏图标色
    public Integer titleTextColor;          // 聊天列表标题栏文字色
    public String backgroundMobileImageMediaId;    // 聊天列表背景图小图
    public String backgroundLargeImageMediaId;     // 聊天列表背景图大图
    public Integer backgroundWatermarkColor;       // 聊天列表背景水印色
    public Integer toolbarIconColor;               // 聊天列表输入框图标色
    public Integer toolbarBackgroundColor;         // 聊天列表输入框背景色
    public Integer toolbarAudioBtnBackgroundColor; // 聊天列表输入框语音按钮背景色
    public Integer toolbarAudioBtnTextColor;       // 聊天列表输入框语音按钮文字色

    /**
     * 将{@link GroupThemeObject}转化为vo对象
     *
     * @param theme
     * @return 转化失败的话，返回null
     */
    public static GroupThemeVO parseFromObject(GroupThemeObject theme) {
        GroupThemeVO themeVO = null;
        if (null == theme) {
            themeVO = null;
        } else {
            // Color.parseColor throws IllegalArgumentException on text it cannot read. One bad
            // color in any field is logged and makes the whole result null, not a partly filled
            // object.
            try {
                themeVO = new GroupThemeVO();
                themeVO.themeId = theme.themeId;

                // 处理颜色，字符串解析为int
                themeVO.titleBackgroundColor = parseColorString(theme.titleBackgroundColor);
                themeVO.titleIconColor = parseColorString(theme.titleIconColor);
                themeVO.titleTextColor = parseColorString(theme.titleTextColor);

                // Media ids are copied as they are, with no check.
                themeVO.backgroundMobileImageMediaId = theme.backgroundMobileImageMediaId;
                themeVO.backgroundLargeImageMediaId = theme.backgroundLargeImageMediaId;

                themeVO.toolbarIconColor = parseColorString(theme.toolbarIconColor);
                themeVO.toolbarBackgroundColor = parseColorString(theme.toolbarBackgroundColor);

                themeVO.toolbarAudioBtnBackgroundColor = parseColorString(theme.toolbarAudioBtnBackgroundColor);
                themeVO.toolbarAudioBtnTextColor = parseColorString(theme.toolbarAudioBtnTextColor);

                themeVO.backgroundWatermarkColor = parseColorString(theme.backgroundWatermarkColor);
            } catch (Exception e) {
                TraceUtils2.error("GroupTheme", "parse theme err " + CommonUtils.getStackMsg(e), "im");
                themeVO = null;
            }
            return themeVO;
        }

        return themeVO;
    }

    /**
     * 将用户友好的颜色字符串转化为int
     *
     * @param color 应该是#rgb或者#argb等等
     * @return
     */
    private static Integer parseColorString(String color) {
        Integer ret = null;
        // Null or empty text maps to null, not to 0, so an absent color is never read as
        // transparent black.
        if (TextUtils.isEmpty(color)) {
            ret = null;
        } else {
            int colorVal = 0x00000000;
            if (TextUtils.isEmpty(color)) {

            } else {
                // Each branch hands Color.parseColor a #-prefixed string: "0xFF3366" becomes
                // "#FF3366" through replaceFirst, and "80FF3366" becomes "#80FF3366".
                // Color.parseColor reads six digits as opaque RGB and eight digits as ARGB.
                if (color.startsWith("#")) {
                    colorVal = Color.parseColor(color);
                } else if (color.startsWith("0x")) {
                    String tmpS = color.replaceFirst("0x", "#");
                    colorVal = Color.parseColor(tmpS);
                } else {
                    String tmpS = "#" + color;
                    colorVal = Color.parseColor(tmpS);
                }
            }
            ret = colorVal;
        }
        return ret;
    }
}
