package com.alibaba.dinggov.ui.widget.header.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * How a header item looks. Sizes are in dp; 0 means unset. Colours are "#RRGGBB" texts.
 */
@Keep
public class Style {
    public int width;
    public int height;
    public int fontSize;
    public String fontColor;
    public String fontStyle;
    public String bgColor;
    public BgGradientColor bgGradientColor;
    public int bgCornerRadius;
    public int cornerRadius;
    public int numberOfLines;
    public int maxLength;

    /**
     * A background gradient: its colours (the first two are used) and its direction in degrees.
     */
    @Keep
    public static class BgGradientColor {
        public List<String> colorArr;
        public int direct;
    }

    @Override
    public String toString() {
        return "Style{width=" + width + ", height=" + height + ", fontSize=" + fontSize
                + ", fontColor='" + fontColor + "', fontStyle='" + fontStyle + "', bgColor='" + bgColor
                + "', bgCornerRadius=" + bgCornerRadius + ", cornerRadius=" + cornerRadius
                + ", numberOfLines=" + numberOfLines + ", maxLength=" + maxLength + "}";
    }
}
