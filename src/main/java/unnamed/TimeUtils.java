package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the EMM keeps and reports them: "yyyy-MM-dd HH:mm:ss" for date and time, "yyyy-MM-dd"
 * for dates, in the device's time zone.
 */
public final class TimeUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final long DAY_MS = 24L * 3600 * 1000;

    private TimeUtils() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String currentDateTime() {
        return format(DATE_TIME, System.currentTimeMillis());
    }

    public static String currentTime() {
        return currentDateTime();
    }

    public static String currentDate() {
        return format(DATE, System.currentTimeMillis());
    }

    public static String formatDate(long millis) {
        return format(DATE, millis);
    }

    public static String formatDateTime(long millis) {
        return format(DATE_TIME, millis);
    }

    /** The time of a "yyyy-MM-dd HH:mm:ss" text in milliseconds, -1 when it cannot be read. */
    public static long parseTime(String dateTime) {
        return parseTimeWithPattern(dateTime, DATE_TIME);
    }

    /** The time of a text in the given pattern in milliseconds, -1 when it cannot be read. */
    public static long parseTimeWithPattern(String text, String pattern) {
        if (text == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Milliseconds from the first "yyyy-MM-dd HH:mm:ss" time to the second. */
    public static long getTimeDiffMillis(String from, String to) {
        long start = parseTime(from);
        long end = parseTime(to);
        return start < 0 || end < 0 ? -1 : end - start;
    }

    /** Whole days since a "yyyy-MM-dd HH:mm:ss" time (0 when it cannot be read). */
    public static long daysSince(String dateTime) {
        long then = parseTime(dateTime);
        return then < 0 ? 0 : (System.currentTimeMillis() - then) / DAY_MS;
    }

    /**
     * Whether a "yyyy-MM-dd" date lies between the first and last date of a period (both
     * included); an empty bound leaves that side open.
     */
    public static boolean isInRange(String date, String first, String last) {
        long day = parseTimeWithPattern(date, DATE);
        if (day < 0) {
            return false;
        }
        long start = first == null || first.trim().isEmpty() ? Long.MIN_VALUE : parseTimeWithPattern(first, DATE);
        long end = last == null || last.trim().isEmpty() ? Long.MAX_VALUE : parseTimeWithPattern(last, DATE);
        return day >= start && day <= end;
    }

    /** A weekday numbered 1 (Monday) to 7 (Sunday) as Calendar.DAY_OF_WEEK. */
    public static int mapWeekday(int day) {
        return day == 7 ? Calendar.SUNDAY : day + 1;
    }
}
