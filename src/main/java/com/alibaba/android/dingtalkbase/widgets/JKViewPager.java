package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the tabbed screens (group members, my groups): the support library's ViewPager
 * under the name their layouts and screens use.
 */
public class JKViewPager extends ViewPager {

    public JKViewPager(Context context) {
        super(context);
    }

    public JKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
