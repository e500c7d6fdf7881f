package com.syrotro.ui.widget;

/**
 * The font size chooser of the tool bar. getFontSizeText: the text the tool bar shows for a size
 * in points, whole sizes without decimals (12), others with one (10.5).
 */
public class FontSizeDialog {

    public static String getFontSizeText(float size) {
        float tenths = Math.round(size * 10) / 10f;
        if (tenths == (int) tenths) {
            return String.valueOf((int) tenths);
        }
        return String.valueOf(tenths);
    }
}
