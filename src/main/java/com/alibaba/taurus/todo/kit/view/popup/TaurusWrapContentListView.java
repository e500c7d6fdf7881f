package com.alibaba.taurus.todo.kit.view.popup;

import android.content.Context;
import android.widget.ListView;

/**
 * A list as tall as its rows, up to maxHeight pixels; past that it scrolls.
 */
public class TaurusWrapContentListView extends ListView {

    private final int maxHeight;

    public TaurusWrapContentListView(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
