/*
 * Panel row showing an optional icon, a title and a color swatch icon, whose children are looked
 * up once inflation finishes. Each setter checks its view for null, so calls made before
 * onFinishInflate, or on a layout lacking that child, do nothing.
 */
package com.alibaba.android.dingtalk.doccore.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.AppResources;
import unnamed.ColorUtils;

/**
 * 自定义选色工具
 * ToolPanelColorItem
 */
public class ToolPanelColorItem extends RelativeLayout {

    private IconFontTextView titleIconView;
    private TextView titleView;
    private IconFontTextView colorIcon;

    public ToolPanelColorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when the row is built from XML; when it is made in code, these fields stay
        // null.
        titleView = findViewById(AppResources.ViewIds.panel_cell_title);
        colorIcon = findViewById(AppResources.ViewIds.panel_cell_icon_iv);
        titleIconView  = findViewById(AppResources.ViewIds.panel_cell_title_icon);
    }

    public void setTitleIcon(int id) {
        if(titleIconView != null){
            titleIconView.setText(id);
        }
    }

    public void setColor(int color) {
        if (colorIcon != null) {
            // The swatch is always drawn unchecked.
            ColorUtils.updateCheckIcon(colorIcon, color, false);
        }
    }

    public int getColor(){
        // Reads the color back from the icon's current text color, and returns white when the icon
        // is missing.
        return colorIcon == null ? Color.WHITE : colorIcon.getCurrentTextColor();
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(int id) {
        if(titleView != null){
            titleView.setText(id);
        }
    }
}
