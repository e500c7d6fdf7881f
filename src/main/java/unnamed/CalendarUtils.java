/*
 * Builds lists of CalendarBean for a month grid or a seven-day week row, and compares or measures
 * the distance between two beans. getMonthDays and getWeekDays share the static monthCache, keyed
 * "year-month" for months and "year-month-day" for weeks. Both return the cached list object
 * itself, so a caller that changes a returned list changes what later calls get. Day numbers
 * outside the month, such as 0, negatives or 31 in a 30-day month, are passed to CalendarBean
 * unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarUtils {

	private static HashMap<String, List<CalendarBean>> monthCache = new HashMap<String, List<CalendarBean>>();

	public static List<CalendarBean> getMonthDays(int year, int month) {
		String key = TextHelper.concat(String.valueOf(year), "-", String.valueOf(month));
		List<CalendarBean> monthBean = null;
		// A key mapped to null is dropped and the list is rebuilt, so null is never returned.
		if (monthCache.containsKey(key)) {
			monthBean = monthCache.get(key);

			if (monthBean != null) {
				return monthBean;
			}

			monthCache.remove(key);
		}

		monthBean = new ArrayList<CalendarBean>();
		// The empty list is cached before it is filled, and the same object is filled below, so
		// the cache ends up holding the complete grid.
		monthCache.put(key, monthBean);

		// fDayOfWeek - 1 leading cells come before day 1, so a value of 1 gives none. Example:
		// fDayOfWeek 3 and a 30-day month give days -1 and 0, then 1..30, then 31..40, for 2 + 30
		// + 10 = 42 cells.
		int fDayOfWeek = CalendarDateUtils.getDayOfWeek(year, month, 1);
		int dayNumOfMonth = CalendarDateUtils.getDaysOfMonth(year, month);

		// leading days of the previous month, then this month, then trailing days up to a 6-week grid
		for (int i = fDayOfWeek - 1; i > 0; i--) {
			CalendarBean bean = new CalendarBean(year, month, 1 - i);
			monthBean.add(bean);
		}

		for (int i = 1; i <= dayNumOfMonth; i++) {
			CalendarBean bean = new CalendarBean(year, month, i);
			monthBean.add(bean);
		}

		// The bound 42 - (fDayOfWeek - 1) tops the list up to 42 entries, continuing past the last
		// day with 31, 32 and so on.
		for (int i = dayNumOfMonth + 1; i <= 42 - (fDayOfWeek - 1); i++) {
			CalendarBean bean = new CalendarBean(year, month, i);
			monthBean.add(bean);
		}

		return monthBean;
	}

	public static List<CalendarBean> getWeekDays(int year, int month, int day) {
		String key = TextHelper.concat(String.valueOf(year), "-", String.valueOf(month), "-", String.valueOf(day));
		List<CalendarBean> weekBean = null;
		if (monthCache.containsKey(key)) {
			weekBean = monthCache.get(key);

			if (weekBean != null) {
				return weekBean;
			}

			monthCache.remove(key);
		}

		weekBean = new ArrayList<CalendarBean>();
		monthCache.put(key, weekBean);

		// The given day lands at position dayOfWeek in the row. Example: day 10 with dayOfWeek 4
		// yields days 7 through 13.
		int dayOfWeek = CalendarDateUtils.getDayOfWeek(year, month, day);
		for (int i = 1; i <= 7; i++) {
			CalendarBean bean = new CalendarBean(year, month, day - dayOfWeek + i);
			weekBean.add(bean);
		}

		return weekBean;
	}

	public static boolean isSameDay(CalendarBean calendarBean1, CalendarBean calendarBean2) {
		boolean result = true;

		// Two nulls count as the same day and a single null as different; otherwise year, month
		// and day must all match.
		if (calendarBean1 == null && calendarBean2 == null) {
			result = true;
		} else if (calendarBean1 == null || calendarBean2 == null) {
			result = false;
		} else if (calendarBean1.getYear() != calendarBean2.getYear()) {
			result = false;
		} else if (calendarBean1.getMonth() != calendarBean2.getMonth()) {
			result = false;
		} else if (calendarBean1.getDay() != calendarBean2.getDay()) {
			result = false;
		}

		return result;
	}

	public static boolean isSameWeek(CalendarBean calendarBean1, CalendarBean calendarBean2) {
		boolean result = true;

		if (calendarBean1 == null && calendarBean2 == null) {
			result = true;
		} else if (calendarBean1 == null || calendarBean2 == null) {
			result = false;
		} else {

			// Each date is moved to the Sunday of its own week, and the two match when those
			// Sundays share year and day of year. The getTimeInMillis calls make the Calendar
			// recompute its fields around the DAY_OF_WEEK change.
			Calendar tempCalendar1 = calendarBean1.getCalendar();
			long timeMillis1 = tempCalendar1.getTimeInMillis();
			tempCalendar1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			timeMillis1 = tempCalendar1.getTimeInMillis();
			Calendar tempCalendar2 = calendarBean2.getCalendar();
			long timeMillis2 = tempCalendar2.getTimeInMillis();
			tempCalendar2.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			timeMillis2 = tempCalendar2.getTimeInMillis();
			if (tempCalendar1.get(Calendar.YEAR) != tempCalendar2.get(Calendar.YEAR)) {
				result = false;
			} else if (tempCalendar1.get(Calendar.DAY_OF_YEAR) != tempCalendar2.get(Calendar.DAY_OF_YEAR)) {
				result = false;
			}
		}

		return result;
	}

	public static int monthsBetween(CalendarBean calendarBean1, CalendarBean calendarBean2) {
		if (calendarBean1 == null || calendarBean2 == null) {
			return 0;
		}

		// Counts month boundaries and ignores days. Example: 2023 month 11 to 2024 month 2 gives
		// 12 + (2 - 11) = 3; swapping the arguments gives -3.
		return (calendarBean2.getYear() * 12 - calendarBean1.getYear() * 12) + (calendarBean2.getMonth() - calendarBean1.getMonth());
	}

	public static int weeksBetween(CalendarBean calendarBean1, CalendarBean calendarBean2) {
		if (calendarBean1 == null || calendarBean2 == null) {
			return 0;
		}

		// One Calendar in the default time zone is reused for both dates. Bean months go into
		// Calendar.MONTH unchanged, and time of day is zeroed so that only dates count.
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(Calendar.YEAR, calendarBean1.getYear());
		tempCalendar.set(Calendar.MONTH, calendarBean1.getMonth());
		tempCalendar.set(Calendar.DAY_OF_MONTH, calendarBean1.getDay());
		long timeMillis1 = tempCalendar.getTimeInMillis();
		// DAY_OF_WEEK 0 puts both dates on the same weekday, so their difference is whole weeks
		// apart from clock-change hours, which the rounding absorbs.
		tempCalendar.set(Calendar.DAY_OF_WEEK, 0);
		tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
		tempCalendar.set(Calendar.MINUTE, 0);
		tempCalendar.set(Calendar.SECOND, 0);
		tempCalendar.set(Calendar.MILLISECOND, 0);
		timeMillis1 = tempCalendar.getTimeInMillis();

		tempCalendar.set(Calendar.YEAR, calendarBean2.getYear());
		tempCalendar.set(Calendar.MONTH, calendarBean2.getMonth());
		tempCalendar.set(Calendar.DAY_OF_MONTH, calendarBean2.getDay());
		long timeMillis2 = tempCalendar.getTimeInMillis();
		tempCalendar.set(Calendar.DAY_OF_WEEK, 0);
		tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
		tempCalendar.set(Calendar.MINUTE, 0);
		tempCalendar.set(Calendar.SECOND, 0);
		tempCalendar.set(Calendar.MILLISECOND, 0);
		timeMillis2 = tempCalendar.getTimeInMillis();
		// 604,800,000 ms per week fits in an int. Rounded to the nearest whole week.
		return (int) Math.round((timeMillis2 - timeMillis1) / (double) (7 * 24 * 60 * 60 * 1000));
	}

	public static int daysBetween(CalendarBean calendarBean1, CalendarBean calendarBean2) {
		if (calendarBean1 == null || calendarBean2 == null) {
			return 0;
		}

		// Rounding absorbs a 23- or 25-hour day caused by a clock change. Example: 47 hours / 24 =
		// 1.96, which is returned as 2.
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(Calendar.YEAR, calendarBean1.getYear());
		tempCalendar.set(Calendar.MONTH, calendarBean1.getMonth());
		tempCalendar.set(Calendar.DAY_OF_MONTH, calendarBean1.getDay());
		long timeMillis1 = tempCalendar.getTimeInMillis();

		tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
		tempCalendar.set(Calendar.MINUTE, 0);
		tempCalendar.set(Calendar.SECOND, 0);
		tempCalendar.set(Calendar.MILLISECOND, 0);
		timeMillis1 = tempCalendar.getTimeInMillis();

		tempCalendar.set(Calendar.YEAR, calendarBean2.getYear());
		tempCalendar.set(Calendar.MONTH, calendarBean2.getMonth());
		tempCalendar.set(Calendar.DAY_OF_MONTH, calendarBean2.getDay());
		long timeMillis2 = tempCalendar.getTimeInMillis();
		tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
		tempCalendar.set(Calendar.MINUTE, 0);
		tempCalendar.set(Calendar.SECOND, 0);
		tempCalendar.set(Calendar.MILLISECOND, 0);
		timeMillis2 = tempCalendar.getTimeInMillis();
		// 86,400,000 ms per day. Rounded to the nearest whole day and is negative when the second
		// date is earlier.
		return (int) Math.round((timeMillis2 - timeMillis1) / (double) (24 * 60 * 60 * 1000));
	}

}
