/*
 * Panel row showing an optional icon, a title and a preview image of a border style, whose
 * children are found once inflation finishes. setBorderStyleIcon maps a numeric style code to a
 * preview drawable and sizes the image's container. Codes 0 to 7 get a 20 dp width, codes 8 to 13
 * wrap their content, and 0 clears the image. Setters check their views for null and do nothing
 * before inflation or when a child is missing.
 */
package com.alibaba.android.dingtalk.doccore.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.AppResources;
import unnamed.ToastUtils5;

/**
 * 自定义边框工具
 * ToolPanelStyleItem
 */
public class ToolPanelStyleItem extends RelativeLayout {

    private IconFontTextView titleIconView;
    private TextView titleView;
    private ImageView styleIcon;
    private FrameLayout iconContainer;

    public ToolPanelStyleItem(Context context) {
        super(context);
    }

    public ToolPanelStyleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These are found only when the row is inflated from XML; the Context-only constructor
        // leaves all four fields null.
        titleView = findViewById(AppResources.ViewIds.panel_cell_style_title);
        styleIcon = findViewById(AppResources.ViewIds.panel_cell_style_icon);
        titleIconView  = findViewById(AppResources.ViewIds.panel_cell_style_title_icon);
        iconContainer = findViewById(AppResources.ViewIds.panel_cell_style_icon_fl);
    }

    public void setTitleIcon(int id) {
        if(titleIconView != null){
            titleIconView.setText(id);
        }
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

    /**
     * Example: code 9 sets a wrap-content width and the dash-dot drawable, and code 0 sets 20 dp
     * and no image. Any code outside 0 to 13 leaves the width and image unchanged but still
     * reapplies the params.
     */
    public void setBorderStyleIcon(int borderStyle) throws RuntimeException {
        if (styleIcon != null && iconContainer != null) {
            // The cast requires the container's parent to be a RelativeLayout, or it throws
            // ClassCastException. The params object is edited in place and then applied by
            // setLayoutParams.
            RelativeLayout.LayoutParams lp = (LayoutParams) iconContainer.getLayoutParams();
            if (borderStyle == 1) {
                lp.width = ToastUtils5.dpToPx(getContext(), 20.0f);
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_thin);
            } else if (borderStyle == 2) {
                lp.width = ToastUtils5.dpToPx(getContext(), 20.0f);
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_medium);
            } else if (borderStyle == 3) {
                lp.width = ToastUtils5.dpToPx(getContext(), 20.0f);
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_dashed);
            } else if (borderStyle == 4) {
                lp.width = ToastUtils5.dpToPx(getContext(), 20.0f);
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_dotted);
            } else if (borderStyle == 5) {
                lp.width = ToastUtils5.dpToPx(getContext(), 20.0f);
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_thick);
            } else if (borderStyle == 6) {
                lp.width = ToastUtils5.dpToPx(getContext(), 20.0f);
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_double);
            } else if (borderStyle == 7) {
                lp.width = ToastUtils5.dpToPx(getContext(), 20.0f);
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_hair);
            } else if (borderStyle == 8) {
                // Codes 8 to 13 size the container to the drawable instead of a fixed 20 dp.
                lp.width = LayoutParams.WRAP_CONTENT;
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_medium_dashed);
            } else if (borderStyle == 9) {
                lp.width = LayoutParams.WRAP_CONTENT;
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_dash_dot);
            } else if (borderStyle == 10) {
                lp.width = LayoutParams.WRAP_CONTENT;
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_medium_dash_dot);
            } else if (borderStyle == 11) {

                lp.width = LayoutParams.WRAP_CONTENT;
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_dash_dot_dot);
            } else if (borderStyle == 12) {
                lp.width = LayoutParams.WRAP_CONTENT;
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_medium_dash_dot_dot);
            } else if (borderStyle == 13) {
                lp.width = LayoutParams.WRAP_CONTENT;
                styleIcon.setImageResource(AppResources.DrawableIds.border_style_slanted_dash_dot);
            } else if (borderStyle == 0) {
                lp.width = ToastUtils5.dpToPx(getContext(), 20.0f);
                // Code 0 clears the preview but keeps the fixed width.
                styleIcon.setImageDrawable(null);
            }
            // Reassigning the params makes the container lay out again with the new width.
            iconContainer.setLayoutParams(lp);
        }
    }
}
