package emo.ss.formula2;

/**
 * Calendar helpers of the date functions.
 */
public final class CalendarUtil {
	private CalendarUtil() {
	}

	/**
	 * Gregorian leap years: every fourth year, except centuries not divisible by 400.
	 */
	public static boolean isLeapYear(long year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}
}
