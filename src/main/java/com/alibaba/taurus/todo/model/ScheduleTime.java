/*
 * Wraps an instant as a Date, a millisecond stamp and an offset string, built from either a
 * Calendar or a Date.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@Keep
public class ScheduleTime {
    public Date dateTime;
    /*时区*/
    public String timeZone;
    /*时间戳*/
    public Long timeStamp;

    public static ScheduleTime newInstance(Calendar calendar) {
        ScheduleTime scheduleTime = new ScheduleTime();
        scheduleTime.dateTime = calendar.getTime();
        scheduleTime.timeStamp = calendar.getTimeInMillis();
        // Stores the zone's offset at this time, in the same "+0800" form used by
        // the Date overload.
        SimpleDateFormat offsetFormat = new SimpleDateFormat("Z", Locale.US);
        offsetFormat.setTimeZone(calendar.getTimeZone());
        // Uses the offset in force at that instant, so daylight saving changes it; a calendar in a
        // zone at UTC+8 yields "+0800".
        scheduleTime.timeZone = offsetFormat.format(calendar.getTime());
        return scheduleTime;
    }

    public static ScheduleTime newInstance(Date date) {
        ScheduleTime scheduleTime = new ScheduleTime();
        scheduleTime.dateTime = date;
        scheduleTime.timeStamp = date.getTime();
        // Stores "+0800" whatever zone the caller had in mind, since a Date carries no zone of its
        // own.
        scheduleTime.timeZone = "+0800";
        return scheduleTime;
    }
}
