package com.taobao.taopai.util;

/** Number parsing of texts from the platform. */
public final class NumberUtil {

    private NumberUtil() {
    }

    /** The number in the text, or fallback when there is none. */
    public static float parseFloat(String text, float fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A finite value with no fraction. */
    public static boolean isIntegerValue(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value) && value == (float) Math.floor(value);
    }
}
