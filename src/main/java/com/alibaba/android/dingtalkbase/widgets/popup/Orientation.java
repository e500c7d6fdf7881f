package com.alibaba.android.dingtalkbase.widgets.popup;

/**
 * How the action buttons of a popup's footer are laid out: side by side or one under another.
 */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
