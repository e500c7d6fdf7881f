package unnamed;

import java.util.Calendar;

/**
 * Facts of a calendar month (month 0-based, as Calendar.MONTH) for the calendar widgets' grids.
 */
public final class CalendarDateUtils {

    private CalendarDateUtils() {
    }

    /** Calendar.SUNDAY (1) .. Calendar.SATURDAY (7) */
    public static int getDayOfWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
