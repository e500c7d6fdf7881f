package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import unnamed.CalendarBean;
import unnamed.ICalendarDayViewAdapter;

/**
 * A day tapped on the calendar page shown is drawn as selected on that page.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewPagerTest {

    /** Makes plain day cells and notes the selection each redraw of the page shown passes. */
    private static class DayCells implements ICalendarDayViewAdapter {
        final Map<String, View> cells = new HashMap<>();
        CalendarBean shownPageSelection;

        @Override
        public View getDayView(View convertView, ViewGroup parent, int selectedMonth, int position, CalendarBean bean,
                               CalendarBean selectedBean, boolean isCurrentPage) {
            View cell = convertView != null ? convertView : new View(parent.getContext());
            cells.put(bean.toString(), cell);
            if (isCurrentPage) {
                shownPageSelection = selectedBean;
            }
            return cell;
        }
    }

    private static void show(Activity activity, View pager) {
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDayTappedInTheShownMonthIsSelectedOnThatPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarMonthViewPager pager = new CalendarMonthViewPager(activity, null);
        DayCells cells = new DayCells();
        pager.setICalendarDayViewAdapter(cells);
        Method start = CalendarBaseMonthViewPager.class.getDeclaredMethod("setInitialCalender", CalendarBean.class);
        start.setAccessible(true);
        start.invoke(pager, new CalendarBean(2024, 4, 10));
        show(activity, pager);

        cells.cells.get(new CalendarBean(2024, 4, 20).toString()).performClick();

        assertNotNull(cells.shownPageSelection);
        assertEquals(20, cells.shownPageSelection.getDay());
    }

    @Test
    public void aDayTappedInTheShownWeekIsSelectedOnThatPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarWeekViewPager pager = new CalendarWeekViewPager(activity, null);
        DayCells cells = new DayCells();
        pager.setICalendarDayViewAdapter(cells);
        pager.selectBean(new CalendarBean(2024, 4, 10), false);
        pager.selectBean(new CalendarBean(2024, 7, 14), false);
        show(activity, pager);

        cells.cells.get(new CalendarBean(2024, 7, 15).toString()).performClick();

        assertNotNull(cells.shownPageSelection);
        assertEquals(15, cells.shownPageSelection.getDay());
    }
}
