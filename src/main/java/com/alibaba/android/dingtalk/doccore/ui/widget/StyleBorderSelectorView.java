/*
 * Inflates a panel of border line style options and puts them in a SelectionGroup keyed
 * "borderStyle", so a tap or an outside select call picks one. The group's select callback passes
 * Integer values on to the registered OnStyleSelectListener. setStyleSelectedData pushes the
 * current style into the group from outside.
 */
package com.alibaba.android.dingtalk.doccore.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import unnamed.AppResources;
import unnamed.SelectionGroup;
import unnamed.ToolbarConstants;

/**
 * StyleBorderSelectorView
 */
public class StyleBorderSelectorView extends LinearLayout {

    /**
     * 边框线条选择监听器
     */
    public static interface OnStyleSelectListener {
        void onStyleSelected(int borderStyle);
    }

    private SelectionGroup borderStyleGroup;
    private OnStyleSelectListener styleSelectListener;

    public StyleBorderSelectorView(Context context) {
        super(context);
        initViews();
    }

    public StyleBorderSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.sheet_border_style_sub_panel_layout, this);
        // The panel layout must be inflated first, because the group is filled with views found in
        // it.
        borderStyleGroup = new SelectionGroup("borderStyle", ToolbarConstants.SPECIAL_CODES);
        // Thirteen style views are added, and the group holds them in the order they are added
        // here.
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_hair));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_dotted));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_dash_dot_dot));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_dash_dot));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_dashed));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_thin));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_medium_dash_dot_dot));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_slanted_dash_dot));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_medium_dash_dot));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_medium_dashed));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_medium));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_thick));
        borderStyleGroup.addView(findViewById(AppResources.ViewIds.border_style_double));
        borderStyleGroup.setSelectListener(new SelectionGroup.OnSelectListener() {
            @Override
            public void onSelect(String key, Object value) {
                // A null or non-Integer value stops here without any callback.
                if (value != null && value instanceof Integer) {
                    dispatchStyle((Integer) value);
                }
            }
        });
    }

    public void setStyleSelectedData(Object data) {
        // borderStyleGroup is set in every constructor, so in practice only null data is skipped.
        if (data != null && borderStyleGroup != null) {
            borderStyleGroup.select(data);
        }
    }

    private void dispatchStyle(int style) {
        // Without a listener, a selection is dropped.
        if (styleSelectListener != null) {
            styleSelectListener.onStyleSelected(style);
        }
    }

    public void setOnStyleSelectListener(OnStyleSelectListener listener) {
        styleSelectListener = listener;
    }
}
