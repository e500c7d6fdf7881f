package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab pager of the member and group lists: the FixedViewPager (a touch whose pointer index it
 * cannot resolve is dropped) under the name these screens use.
 */
public class JKViewPager extends FixedViewPager {

    public JKViewPager(Context context) {
        super(context);
    }

    public JKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
