/*
 * Is the single-line action item with one change: it supplies the right arrow drawable as the
 * default action image, and everything else is inherited.
 */
package com.alibaba.android.dingtalkui.list.single;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import unnamed.R2;

/**
 * 单一标题行的item，右侧默认展示箭头。
 *
 * 基于 DtL1ActionItemView 实现，只不过右侧默认配置为箭头图标，其余无区别。
 *
 * @see DtL1ButtonItemView 文字按钮形态
 * @see DtL1ActionItemView
 */
public class DtL1ArrowItemView extends DtL1ActionItemView {

    @SuppressWarnings("unused")
    public DtL1ArrowItemView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public DtL1ArrowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public DtL1ArrowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Drawable getDefaultActionDrawable() {
        // A fresh Drawable lookup happens on every call; nothing is cached in this class.
        return getResources().getDrawable(R2.DrawableRes2.ui_common_right_arrow);
    }
}
