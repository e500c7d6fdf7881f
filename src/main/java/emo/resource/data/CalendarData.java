package emo.resource.data;

/**
 * Calendar figures the date parsing reads.
 */
public final class CalendarData {

    private CalendarData() {
    }

    /** Days of January..December in a common year (February gets its leap day from the caller). */
    public static final int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
}
