package unnamed;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One day of the calendar widgets (month 0-based, as Calendar.MONTH). A day given out of its month's
 * range is the day it falls on: (2024, 4, 0) is 30 April, (2024, 4, 32) is 1 June, so the leading
 * and trailing cells of a month grid name days of the months around it.
 */
public class CalendarBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int year;
    private final int month;
    private final int day;

    public CalendarBean(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        calendar.add(Calendar.DAY_OF_MONTH, day - 1);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static CalendarBean fromCalendar(Calendar calendar) {
        return new CalendarBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** A new Calendar at the start of this day. */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        fillCalendar(calendar);
        return calendar;
    }

    /** Sets the given Calendar to the start of this day. */
    public void fillCalendar(Calendar calendar) {
        calendar.clear();
        calendar.set(year, month, day);
    }

    @Override
    public String toString() {
        return year + "-" + (month + 1) + "-" + day;
    }
}
