package com.alibaba.taurus.todo.kit.widget;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * One day of the todo calendar: year, month (1-12) and day of month. Days order by date; every day
 * comes after null. A day with schedules is marked (scheme) by the calendar view.
 */
public class Calendar implements Serializable, Comparable<Calendar> {

    private int year;
    private int month;
    private int day;
    private boolean scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean hasScheme() {
        return scheme;
    }

    public void setScheme(boolean scheme) {
        this.scheme = scheme;
    }

    /** Midnight at the start of this day, local time, in milliseconds. */
    public long getStartTimestamp() {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    /** The last millisecond of this day, local time. */
    public long getEndTimestamp() {
        return new GregorianCalendar(year, month - 1, day + 1).getTimeInMillis() - 1;
    }

    static Calendar of(java.util.Calendar date) {
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    @Override
    public int compareTo(Calendar other) {
        if (other == null) {
            return 1;
        }
        return toString().compareTo(other.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && compareTo((Calendar) o) == 0;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** yyyyMMdd, e.g. 20240305. */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
