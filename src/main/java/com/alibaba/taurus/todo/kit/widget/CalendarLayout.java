package com.alibaba.taurus.todo.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the todo CalendarView and folds it between the whole month (expanded) and the week of the
 * selected day (shrunk).
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Whether the month is shown (expanded). */
    public boolean isExpand() {
        CalendarView calendarView = calendarView();
        return calendarView == null || calendarView.isMonthView();
    }

    /** Expands to the whole month. */
    public void expand() {
        CalendarView calendarView = calendarView();
        if (calendarView != null) {
            calendarView.showMonthView(true);
        }
    }

    /** Shrinks to the week of the selected day. */
    public void shrink() {
        CalendarView calendarView = calendarView();
        if (calendarView != null) {
            calendarView.showMonthView(false);
        }
    }

    private CalendarView calendarView() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
        }
        return null;
    }
}
