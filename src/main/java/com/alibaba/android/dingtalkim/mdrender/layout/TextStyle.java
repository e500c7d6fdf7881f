package com.alibaba.android.dingtalkim.mdrender.layout;

/**
 * How a markdown text block sits in its bubble: NORMAL pads below, WITH_MARGIN pads above,
 * WITH_MARGIN_HEADER is a header with margins, NO_MARGIN has no padding and smaller text.
 */
public enum TextStyle {
    NORMAL, WITH_MARGIN, WITH_MARGIN_HEADER, NO_MARGIN;

    /** The styles whose quote blocks keep the bubble's left and right margins. */
    public static boolean hasMargin(TextStyle style) {
        return style == WITH_MARGIN || style == WITH_MARGIN_HEADER;
    }
}
