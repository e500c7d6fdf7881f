package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/**
 * The calendar's weekday bar shows the seven day names, Sunday to Saturday.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarWeekDayBarTest {

    @Test
    public void showsTheSevenDayNamesSundayFirst() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarWeekDayBar bar = new CalendarWeekDayBar(app);
        int[] names = {R.string.and_calendar_sunday, R.string.and_calendar_monday, R.string.and_calendar_tuesday,
                R.string.and_calendar_wednesday, R.string.and_calendar_thursday, R.string.and_calendar_friday,
                R.string.and_calendar_saturday};
        int labels = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && bar.getChildAt(i).getId() != unnamed.ResourceIds14.id.calendar_weekdar_forground) {
                assertEquals(app.getString(names[labels]), ((TextView) bar.getChildAt(i)).getText().toString());
                labels++;
            }
        }
        assertEquals(7, labels);
    }
}
