package com.alibaba.android.dingtalk.doccore.toolbar.model;

/**
 * A toolbar item's glyph: the string resource holding its icon-font character, and whether the item
 * still shows its "new" red dot.
 */
public class ToolbarIcon {
    private final Integer iconFontId;
    private boolean showRedDot;

    public ToolbarIcon(int iconFontId) {
        this.iconFontId = iconFontId;
    }


    public Integer getIconFontId() {
        return iconFontId;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
