/*
 * Restyles the single-line action item's right action text as a medium text button and inherits
 * everything else. It overrides the font size, height and horizontal padding after the parent has
 * read its XML attributes.
 */
package com.alibaba.android.dingtalkui.list.single;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import unnamed.R2;

/**
 * 单一标题行的item，右侧展示为文字按钮形态
 *
 * @see DtL1ArrowItemView 右侧箭头形态
 * @see DtL1ActionItemView
 */
public class DtL1ButtonItemView extends DtL1ActionItemView{

    @SuppressWarnings("unused")
    public DtL1ButtonItemView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public DtL1ButtonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public DtL1ButtonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attr, int defStyleAttr) {
        // Runs the parent first so the fixed sizes below replace any it applied to
        // rightActionText.
        super.applySubclassAttributes(attr, defStyleAttr);

        // getDimension returns pixels, so COMPLEX_UNIT_PX keeps the value from being scaled twice.
        rightActionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R2.DimenRes.ui_common_medium_button_text_size));
        ViewGroup.LayoutParams textLayout = rightActionText.getLayoutParams();
        // Changes the existing layout params in place; the int cast drops the fraction, so for
        // example 44.6 px becomes 44.
        textLayout.height = (int) getResources().getDimension(R2.DimenRes._ui_private_control_switch_height);
        int paddingHor = (int) getResources().getDimension(R2.DimenRes._ui_private_button_padding_hor);
        rightActionText.setPadding(paddingHor, 0, paddingHor, 0);
    }
}
