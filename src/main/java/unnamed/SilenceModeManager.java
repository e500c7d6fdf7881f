/*
 * Decides whether silence mode is on and whether the current local time falls in its daily window;
 * both settings are read from the user_settings group of CloudSettingManager2. The window is two
 * millisecond offsets from local midnight written as start:end. When the value is missing or
 * malformed, 22:00 to 08:00 is used.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class SilenceModeManager {

	// 夜间默认时间段 22:00~08:00（距当天零点的毫秒数）
	private static final long DEFAULT_DO_NOT_DISTURB_LOW_TIME = 79200000L;
	private static final long DEFAULT_DO_NOT_DISTURB_HIGH_TIME = 28800000L;

	private static SilenceModeManager instance = null;

	public static SilenceModeManager getInstance() {
		if (instance == null) {
			synchronized (SilenceModeManager.class) {
				if (instance == null) {
					instance = new SilenceModeManager();
				}
			}
		}
		return instance;
	}

	private SilenceModeManager() {

	}

	/**
	 * 是否开启了静默模式
	 */
	public boolean isSilenceMode() {
		return isEnabledFlag(CloudSettingManager2.getInstance().getValue("user_settings", "silence_mode"));
	}

	public long[] getSilenceTimeRange() {
		return parseTimeRange(CloudSettingManager2.getInstance().getValue("user_settings",
				"silence_mode_time_range"));
	}

	/**
	 * 是否在静默时间内
	 */
	public boolean isInSilenceWindow() {
		if (!isSilenceMode()) {
			return false;
		}
		long[] silenceTimeRange = getSilenceTimeRange();
		long nowDayTime = getMillisSinceMidnight();
		if (silenceTimeRange == null || silenceTimeRange.length != 2) {
			return false;
		}
		// [9, 21]类型的区间
		if (silenceTimeRange[0] < silenceTimeRange[1]) {
			return nowDayTime >= silenceTimeRange[0] && nowDayTime < silenceTimeRange[1];
		}
		// [21, 9]类型的区间
		else {
			// A start that is not below the end wraps past midnight; with the default
			// 79200000:28800000, 23:00 (82800000) and 07:00 (25200000) are inside and 12:00 is
			// not. Equal bounds make every time of day match.
			return nowDayTime >= silenceTimeRange[0] || nowDayTime < silenceTimeRange[1];
		}
	}

	private long getMillisSinceMidnight() {
		long millis = System.currentTimeMillis();
		Calendar now = CalendarProvider.getCalendar();
		now.setTimeZone(TimeZone.getDefault());
		now.setTimeInMillis(millis);

		Calendar midnight = CalendarProvider.getCalendar();
		midnight.setTimeZone(TimeZone.getDefault());
		// Local midnight of the same day in the default time zone; subtracting it gives the offset
		// that the range bounds use.
		midnight.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return millis - midnight.getTimeInMillis();
	}

	private boolean isEnabledFlag(String silenceModeString) {
		// Only the exact string 1 enables the mode; values such as true or a padded 1 do not.
		return !TextUtils.isEmpty(silenceModeString) && TextUtils.equals("1", silenceModeString);
	}

	private long[] parseTimeRange(String timeRangeString) {
		if (!TextUtils.isEmpty(timeRangeString)) {
			// Exactly two colon-separated whole numbers are accepted; an extra part or a
			// non-numeric part falls through to the default range.
			String[] temp = timeRangeString.split(":");
			if (temp != null && temp.length == 2) {
				try {
					return new long[]{Long.valueOf(temp[0]), Long.valueOf(temp[1])};
				} catch (Exception e) {
				}
			}
		}
		return new long[]{DEFAULT_DO_NOT_DISTURB_LOW_TIME, DEFAULT_DO_NOT_DISTURB_HIGH_TIME};
	}
}
