/*
 * Holds string resource ids for the weekday names, Sunday first to match the seven calendar
 * columns, and an enum telling month and week calendar layouts apart.
 */
package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import unnamed.ResourceIds14;

public class CalendarViewConsts {

    public static final int[] weekDayNameIds = {ResourceIds14.string.and_calendar_sunday,
            ResourceIds14.string.and_calendar_monday, ResourceIds14.string.and_calendar_tuesday,
            ResourceIds14.string.and_calendar_wednesday, ResourceIds14.string.and_calendar_thursday,
            ResourceIds14.string.and_calendar_friday, ResourceIds14.string.and_calendar_saturday};

    public enum CALENDAR_VIEW_TYPE{
        MONTH,
        WEEK
    }
}
