/*
 * Gives the two-line selector item a text-button style for its right action text. It applies the
 * same font size, height and horizontal padding resources as the two-line button item, once the
 * selector's own attributes and click toggle are in place.
 */
package com.alibaba.android.dingtalkui.list.doubleline;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import unnamed.R2;

/**
 * DtListItemView的一个实现，支持标题行+副标题的布局，右侧显示选择框。
 *
 * 它基于 DtL2SelectorItemView 实现，但右侧控制展示为文字按钮形态。
 *
 * @see DtL2SelectorItemView
 */
public class DtL2SelectorButtonItemView extends DtL2SelectorItemView {
    public DtL2SelectorButtonItemView(Context context) {
        super(context);
    }

    public DtL2SelectorButtonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtL2SelectorButtonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attrs, int defStyleAttr) {
        super.applySubclassAttributes(attrs, defStyleAttr);

        // The dimension is already in pixels, hence the px unit; using sp or dp here would scale
        // it again.
        rightActionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R2.DimenRes.ui_common_medium_button_text_size));
        ViewGroup.LayoutParams textLayout = rightActionText.getLayoutParams();
        // Mutates the current layout params directly, and the int cast truncates the float
        // dimension toward zero.
        textLayout.height = (int) getResources().getDimension(R2.DimenRes._ui_private_control_switch_height);
        int paddingHor = (int) getResources().getDimension(R2.DimenRes._ui_private_button_padding_hor);
        // Left and right get the same padding, top and bottom none.
        rightActionText.setPadding(paddingHor, 0, paddingHor, 0);
    }
}
