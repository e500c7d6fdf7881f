/*
 * ListView whose height is measured with an AT_MOST cap, in pixels, set through
 * setListViewMaxHeight.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewHasMaxHeight extends ListView {
    private int maxHeight;

    public void setListViewMaxHeight(int maxHeightByPx) {
        maxHeight = maxHeightByPx;//传入最大值。
    }


    public ListViewHasMaxHeight(Context context) {
        super(context);
    }

    public ListViewHasMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewHasMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any value above -1, including the initial 0, replaces the parent's height spec with
        // AT_MOST that value. Only a negative value keeps the parent's spec.
        super.onMeasure(widthMeasureSpec, maxHeight > -1 ? View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) : heightMeasureSpec);//用许可的最大范围根据mode布局
    }
}
