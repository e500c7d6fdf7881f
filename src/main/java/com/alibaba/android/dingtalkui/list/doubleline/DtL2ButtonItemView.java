/*
 * Reuses the two-line action item unchanged and only restyles its right action text as a medium
 * text button. It does this by resizing the font, height and horizontal padding after the parent
 * has applied its attributes.
 */
package com.alibaba.android.dingtalkui.list.doubleline;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import unnamed.R2;

/**
 * DtListItemView的一个实现，支持标题行+副标题的布局，同时可以设定右侧显示的文本或图标等。
 *
 * 它基于 DtL2ActionItemView 实现，但右侧控制展示为文字按钮形态。
 *
 * @see DtL2ActionItemView
 */
public class DtL2ButtonItemView extends DtL2ActionItemView {
    @SuppressWarnings("unused")
    public DtL2ButtonItemView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public DtL2ButtonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public DtL2ButtonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attrs, int defStyleAttr) {
        super.applySubclassAttributes(attrs, defStyleAttr);

        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        rightActionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R2.DimenRes.ui_common_medium_button_text_size));
        ViewGroup.LayoutParams textLayout = rightActionText.getLayoutParams();
        // The height is written into the existing layout params in place; the cast truncates, so
        // for example 31.5 px becomes 31 px.
        textLayout.height = (int) getResources().getDimension(R2.DimenRes._ui_private_control_switch_height);
        int paddingHor = (int) getResources().getDimension(R2.DimenRes._ui_private_button_padding_hor);
        // Vertical padding is set to zero, leaving only the fixed height to size the button
        // vertically.
        rightActionText.setPadding(paddingHor, 0, paddingHor, 0);
    }
}
