package com.alibaba.android.dingtalk.doccore.toolbar.model;

/**
 * Whether the editor toolbar is shown above the soft keyboard or on its own.
 */
public enum ToolBarDisplayMode {
    MODE_WITH_KEYBOARD_SHOW,
    MODE_WITHOUT_KEYBOARD_SHOW
}
