/*
 * Extends CalendarBaseMonthViewPager only by holding a PageChangePreLoadListener set through
 * setOnPageChangePreLoadListener; the listener interface declares no methods, and nothing in this
 * class calls it.
 */
package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import android.content.Context;
import android.util.AttributeSet;

public class CalendarMonthViewPager extends CalendarBaseMonthViewPager {
    private PageChangePreLoadListener pageChangePreLoadListener;

    public CalendarMonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangePreLoadListener(PageChangePreLoadListener pageChangePreLoadListener) {
        this.pageChangePreLoadListener = pageChangePreLoadListener;
    }

    public interface PageChangePreLoadListener {
    }
}
