/*
 * Holds the settings for one action-sheet item. Cancelling and cancelling on an outside touch
 * start off, a default style model is preset, divider, icon and enabled start on, and the context
 * comes from the constructor.
 */
package com.alibaba.android.dingtalkui.actionsheet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import unnamed.ActionSheetItemStyle;
import unnamed.DefaultConfigModel;

public class DtActionSheetItemBuilder {
    private boolean cancelable = false;
    private boolean canceledOnTouchOutside = false;

    @Nullable
    private ActionSheetItemStyle itemStyle = new DefaultConfigModel();

    private boolean showDivider = true;
    private boolean showIcon = true;

    private boolean enabled = true;

    private Context context;

    public DtActionSheetItemBuilder(@NonNull Context context) {
        this.context = context;
    }
}
