/*
 * Turns epoch-millisecond timestamps and durations into display strings, mostly through Android
 * DateUtils with the application context. The smart formatters compare the target's year, month
 * and day with the current time to pick a time of day, a localized "yesterday", a month-day or a
 * full numeric date, then hand off to per-form helpers. Those helpers read a feature flag: when it
 * is on they memoize results in static LRU caches keyed by minute or local day index, locking on
 * the cache; when it is off they format directly. Relative labels are also cached per exact
 * timestamp with a 15-minute expiry, and clearCaches empties every cache. Each DateUtils-based
 * helper falls back to a manually built year-month-day hour:minute:second:millisecond string when
 * formatting throws.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.LruCache;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.ResourceIds2.StringIds;

public class DateFormatUtils {
    /**
     * Log tag passed to every LogUtils.logException call when a formatting attempt throws.
     */
    public static final String TAG = DateFormatUtils.class.getSimpleName();

    /**
     * The relativeDate caches serve formatSmartDateTimeFull and the relativeDateTime caches serve
     * formatSmartDateTimePerf. Each maps an exact target timestamp in ms to a CacheEntry with an
     * expiry, and keeps 24-hour and default labels apart. Each LruCache keeps up to 1000 entries
     * and drops the least recently used one.
     */
    private static LruCache<Long, CacheEntry> relativeDateCache = new LruCache<Long, CacheEntry>(1000);
    private static LruCache<Long, CacheEntry> relativeDateTimeCache = new LruCache<Long, CacheEntry>(1000);
    private static LruCache<Long, CacheEntry> relativeDate24HourCache = new LruCache<Long, CacheEntry>(1000);
    private static LruCache<Long, CacheEntry> relativeDateTime24HourCache = new LruCache<Long, CacheEntry>(1000);

    private static LruCache<Long, CacheEntry> shortDateCache = new LruCache<Long, CacheEntry>(1000);
    private static LruCache<Long, CacheEntry> fullDateCache = new LruCache<Long, CacheEntry>(1000);

    /**
     * These caches store formatted strings only. The minute caches are keyed by ms / 60000 and the
     * day caches by local day index, so every timestamp in one minute or one day shares a single
     * string.
     */
    private static LruCache<Long, String> dateMinuteCache = new LruCache<Long, String>(1000);
    private static LruCache<Long, String> dateTimeMinuteCache = new LruCache<Long, String>(1000);
    private static LruCache<Long, String> dayStringCache = new LruCache<Long, String>(1000);
    private static LruCache<Long, String> weekDayCache = new LruCache<Long, String>(1000);

    /**
     * Cached strings are keyed only by time, so anything that changes how the same instant would
     * be formatted goes unseen until this runs. Otherwise entries leave only through LRU eviction
     * or, for relative entries, by being overwritten after they expire.
     */
    public static void clearCaches() {
        relativeDateCache.evictAll();
        shortDateCache.evictAll();
        fullDateCache.evictAll();
        relativeDateTimeCache.evictAll();
        relativeDate24HourCache.evictAll();
        relativeDateTime24HourCache.evictAll();

        dateMinuteCache.evictAll();
        dateTimeMinuteCache.evictAll();
        dayStringCache.evictAll();
        weekDayCache.evictAll();
    }

    /**
     * Delegates with caching off and forced 24-hour format off.
     */
    public static String formatSmartDateTime(long targetDate, boolean isAlwayShowHHMM) {
        return formatSmartDateTimeCached(targetDate, isAlwayShowHHMM, false);
    }

    public static String formatSmartDateTimeCached(long targetDate, boolean isAlwayShowHHMM, boolean cache){
        return formatSmartDateTimeFull(targetDate, isAlwayShowHHMM, cache, false);
    }

    /**
     * A target in another year gets a numeric date with year. The same day gets a time of day. The
     * day before, within the same month, gets the localized yesterday string. Anything else gets
     * month and day. The yesterday test subtracts day numbers only inside one month, so on the 1st
     * the last day of the previous month shows as month-day. Example: now on day 10 and target on
     * day 9 give currDate - date = 1, which selects yesterday.
     */
    public static String formatSmartDateTimeFull(long targetDate, boolean isAlwayShowHHMM, boolean cache, boolean forceUse24HourFormat){
        // 缓存十五分钟
        long nowTimeInMillis = System.currentTimeMillis();
        // The cache is chosen by format, so 24-hour and default labels for the same timestamp
        // never overwrite each other.
        LruCache<Long, CacheEntry> relativeCache = forceUse24HourFormat ? relativeDate24HourCache : relativeDateCache;
        if (cache){
            CacheEntry re = relativeCache.get(targetDate);
            // An expired entry is not removed here; it stays until the put below replaces it or
            // LRU eviction drops it.
            if (null != re && nowTimeInMillis < re.expireTime){
                return re.value;
            }
        }

        // The current time's fields are read before the same calendar is reset to the target,
        // because setTimeInMillis overwrites its state.
        final Calendar calendar = CalendarProvider.getCalendar();
        calendar.setTimeInMillis(nowTimeInMillis);
        int currYear = calendar.get(Calendar.YEAR);
        int currMonth = calendar.get(Calendar.MONTH);
        int currDate = calendar.get(Calendar.DATE);
        calendar.setTimeInMillis(targetDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        String ret;
        // 不同年
        if (currYear != year) {
            // Results for other years are computed on every call and never stored, because the put
            // sits inside the else branch.
            ret = formatDateWeekCached(targetDate);
        } else { // 同一年
            if (currMonth == month) {
                if (date == currDate) {
                    if (forceUse24HourFormat) {
                        ret = formatDateTimeMinuteCached(targetDate);
                    } else {
                        ret = formatDateMinuteCached(targetDate);
                    }
                } else if (1 == currDate - date) {
                    ret = DingtalkBase.getInstance().getApplication().getString(StringIds.calendar_yesterday);
                } else {
                    ret = formatDateDayCached(targetDate);
                }
            } else {
                ret = formatDateDayCached(targetDate);
            }

            // Cached labels such as "yesterday" or a bare time of day depend on today's date, so a
            // label can lag a day change by up to 900000 ms.
            if (cache){
                // 缓存15分钟
                long expireTime = nowTimeInMillis + (60 * 1000 * 15);
                relativeCache.put(targetDate, new CacheEntry(ret, expireTime));
            }
        }

        return ret;
    }

    /**
     * This is the date-and-time variant. Another year gives numeric date, year and time. Today
     * gives the short time. The previous day in the same month gives the yesterday word, a space
     * and the short time. Anything else goes to formatDateTimeByFlag. Caching here is gated by the
     * feature flag rather than a parameter. Unlike formatSmartDateTimeFull, this method caches
     * every branch, including other years.
     */
    public static String formatSmartDateTimePerf(long targetDate, boolean forceUse24HourFormat){
        long nowTimeInMillis = System.currentTimeMillis();
        FeatureConfig service = DingtalkBase.getInstance().getService();
        boolean isDateTimePerfEnabled = service.isDateTimePerfEnabled();
        String ret;
        LruCache<Long, CacheEntry> relativeCache = forceUse24HourFormat ? relativeDateTime24HourCache : relativeDateTimeCache;

        //昨天 9:38
        if(isDateTimePerfEnabled){
            CacheEntry re = relativeCache.get(targetDate);
            if (null != re && nowTimeInMillis < re.expireTime){
                return re.value;
            }
        }

        final Calendar calendar = CalendarProvider.getCalendar();
        calendar.setTimeInMillis(nowTimeInMillis);
        int currYear = calendar.get(Calendar.YEAR);
        int currMonth = calendar.get(Calendar.MONTH);
        int currDate = calendar.get(Calendar.DATE);
        calendar.setTimeInMillis(targetDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        // Same year, month and day tests as formatSmartDateTimeFull, but every form here carries a
        // time of day.
        if (currYear != year) {
            ret = formatTimeOfDay(targetDate, forceUse24HourFormat);
        } else {
            if (currMonth == month) {
                if (date == currDate) {
                    ret = formatShortTime(targetDate, forceUse24HourFormat);
                } else if (1 == currDate - date) {
                    ret = DDStringBuilderProxy.getDDStringBuilder()
                            .append(DingtalkBase.getInstance().getApplication().getString(StringIds.calendar_yesterday))
                            .append(" ")
                            .append(formatShortTime(targetDate, forceUse24HourFormat)).toString();
                } else {
                    ret = formatDateTimeByFlag(targetDate, forceUse24HourFormat);
                }
            } else {
                ret = formatDateTimeByFlag(targetDate, forceUse24HourFormat);
            }
        }

        // The 15-minute expiry means "yesterday" and bare-time labels can still be served up to 15
        // minutes after local midnight passes.
        if(isDateTimePerfEnabled){
            long expireTime = nowTimeInMillis + (60 * 1000 * 15);
            CacheEntry re = new CacheEntry(ret, expireTime);
            relativeCache.put(targetDate, re);
        }

        return ret;
    }

    /**
     * The 24-hour flag selects formatTimeOnly, which gives date plus 24-hour time. Otherwise
     * formatDateOnly gives date plus time in the clock style DateUtils picks for the context.
     */
    public static String formatDateTimeByFlag(long date, boolean forceUse24HourFormat){
        return forceUse24HourFormat ? formatTimeOnly(date) : formatDateOnly(date);
    }

    /**
     * Gives the time of day only; the flag chooses between the 24-hour and default minute caches.
     */
    public static final String formatShortTime(long date, boolean forceUse24HourFormat) {
        return forceUse24HourFormat ? formatDateTimeMinuteCached(date) : formatDateMinuteCached(date);
    }

    /**
     * Formats the time of day with FORMAT_SHOW_TIME. When the flag is on, the result is cached
     * under the minute index; for example 125000 ms and 179999 ms both give key 2 and reuse one
     * string. Seconds never appear in this format, so sharing a string per minute does not change
     * the output.
     */
    public static final String formatDateMinuteCached(long targetDateInMs){
        String retValue = null;
        try {
            FeatureConfig service = DingtalkBase.getInstance().getService();
            boolean isDateTimePerfEnabled = service.isDateTimePerfEnabled();
            // 没有开启优化直接返回
            if(!isDateTimePerfEnabled){
                retValue = DateUtils.formatDateTime(DingtalkBase.getInstance()
                        .getApplication(), targetDateInMs,
                        DateUtils.FORMAT_SHOW_TIME);
            }else{
                long targetDateInMins = targetDateInMs / (60 * 1000);
                // Locking the cache makes the lookup, miss and insert one step for each caller.
                // LruCache on its own only locks each individual call.
                synchronized (dateMinuteCache) {
                    retValue = dateMinuteCache.get(targetDateInMins);
                    if (retValue == null) {
                        retValue = DateUtils.formatDateTime(DingtalkBase
                                .getInstance().getApplication(), targetDateInMs,
                                DateUtils.FORMAT_SHOW_TIME);
                        dateMinuteCache.put(targetDateInMins, retValue);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.logException(TAG, e);
            // 格式化出错的话，人为的格式化，避免Crash
            retValue = formatDateTimeManually(targetDateInMs);
        }
        return retValue;
    }

    /**
     * Works like formatDateMinuteCached but adds FORMAT_24HOUR and uses its own cache, so 24-hour
     * and default strings under the same minute key stay separate. It catches Exception rather
     * than Throwable.
     */
    public static final String formatDateTimeMinuteCached(long targetDateInMs){
        String retValue = null;

        try {
            FeatureConfig service = DingtalkBase.getInstance().getService();
            boolean isDateTimePerfEnabled = service.isDateTimePerfEnabled();

            if(!isDateTimePerfEnabled){
                retValue = DateUtils.formatDateTime(DingtalkBase.getInstance()
                        .getApplication(), targetDateInMs,
                        DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME);
            }else{
                long targetDateInMins = targetDateInMs / (60 * 1000);
                synchronized (dateTimeMinuteCache) {
                    retValue = dateTimeMinuteCache.get(targetDateInMins);
                    if (retValue == null) {
                        retValue = DateUtils.formatDateTime(DingtalkBase
                                .getInstance().getApplication(), targetDateInMs,
                                DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME);
                        dateTimeMinuteCache.put(targetDateInMins, retValue);
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            // 格式化出错的话，人为的格式化，避免Crash
            retValue = formatDateTimeManually(targetDateInMs);
        }

        return retValue;
    }

    /**
     *
     * 获取 月 日
     */
    public static String formatDateDayCached(long dateInMs){
        // Formats month and day with abbreviated names and no year. When the flag is on, the cache
        // key is the local day index (offset + ms) / 86400000. For example, with a +8 h offset
        // (28800000), ms = 57600000 gives 86400000 / 86400000 = day 1, so every instant of that
        // local day shares one entry. Adding the offset first moves the day boundary to local
        // midnight rather than UTC midnight.
        String result = null;
        try {
            FeatureConfig service = DingtalkBase.getInstance().getService();
            boolean isDateTimePerfEnabled = service.isDateTimePerfEnabled();
            if(!isDateTimePerfEnabled){
                result = DateUtils.formatDateTime(DingtalkBase.getInstance()
                        .getApplication(), dateInMs,
                        DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
            }else{
                // 先加TimeZone
                TimeZone tz = TimeZone.getDefault();

                // 然后以24小时为单位
                long targetDateInMins = (tz.getOffset(dateInMs) + dateInMs) / (24 * 60 * 60 * 1000);
                synchronized (dayStringCache) {
                    result = dayStringCache.get(targetDateInMins);
                    if (result == null) {
                        result = DateUtils.formatDateTime(DingtalkBase
                                .getInstance().getApplication(), dateInMs,
                                DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL
                                        | DateUtils.FORMAT_SHOW_DATE);
                        dayStringCache.put(targetDateInMins, result);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            // 格式化出错的话，人为的格式化，避免Crash
            result = formatDateTimeManually(dateInMs);
        }
        return result;
    }

    /**
     * Formats a numeric date with year, cached per local day index exactly as in
     * formatDateDayCached, but in weekDayCache.
     */
    public static String formatDateWeekCached(long dateInMs){
        String result = null;
        try {
            FeatureConfig service = DingtalkBase.getInstance().getService();
            boolean isDateTimePerfEnabled = service.isDateTimePerfEnabled();
            if(!isDateTimePerfEnabled){
                result = DateUtils.formatDateTime(DingtalkBase.getInstance()
                        .getApplication(), dateInMs,
                        DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
            }else{
                // 先加TimeZone
                TimeZone tz = TimeZone.getDefault();

                // 然后以24小时为单位
                long targetDateInMins = (tz.getOffset(dateInMs) + dateInMs) / (24 * 60 * 60 * 1000);
                synchronized (weekDayCache) {
                    result = weekDayCache.get(targetDateInMins);
                    if (result == null) {
                        result = DateUtils.formatDateTime(DingtalkBase
                                .getInstance().getApplication(), dateInMs,
                                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
                        weekDayCache.put(targetDateInMins, result);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            // 格式化出错的话，人为的格式化，避免Crash
            result = formatDateTimeManually(dateInMs);
        }
        return result;
    }


    /**
     * Puts numeric date, year and time in one string, 24-hour when forced. formatSmartDateTimePerf
     * uses it for other-year targets, and it is never cached.
     */
    private static String formatTimeOfDay(long date, boolean forceUse24HourFormat) {
        String result;
        try {
            result = forceUse24HourFormat
                    ? DateUtils.formatDateTime(DingtalkBase.getInstance()
                    .getApplication(), date, DateUtils.FORMAT_NUMERIC_DATE
                        | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME)
                    : DateUtils.formatDateTime(DingtalkBase.getInstance()
                    .getApplication(), date, DateUtils.FORMAT_NUMERIC_DATE
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_SHOW_TIME);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            // 格式化出错的话，人为的格式化，避免Crash
            result = formatDateTimeManually(date);
        }
        return result;
    }

    /**
     * Shows date plus 24-hour time, without any cache or flag check.
     */
    public static String formatTimeOnly(long date) {
        String result;
        try {
            result = DateUtils.formatDateTime(DingtalkBase.getInstance()
                    .getApplication(), date, DateUtils.FORMAT_24HOUR
                    | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_TIME);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            // 格式化出错的话，人为的格式化，避免Crash
            result = formatDateTimeManually(date);
        }
        return result;
    }

    /**
     * Shows date plus time without forcing a clock style, without any cache or flag check.
     */
    public static String formatDateOnly(long date) {
        String result;
        try {
            result = DateUtils.formatDateTime(DingtalkBase.getInstance()
                    .getApplication(), date, DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_TIME);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            // 格式化出错的话，人为的格式化，避免Crash
            result = formatDateTimeManually(date);
        }
        return result;
    }

    /**
     * Fallback that uses only Calendar fields and no DateUtils or context. Month, day, hour,
     * minute and second are zero-padded to two digits; milliseconds are not padded. For example,
     * month field 0 becomes "01", hour 9 becomes "09" and millisecond 7 stays "7". HOUR_OF_DAY
     * keeps it 24-hour.
     */
    public static String formatDateTimeManually(long date) {
        String result = null;
        final Calendar calendar = CalendarProvider.getCalendar();
        calendar.setTimeInMillis(date);
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        int value = 0;
        sb.append(calendar.get(Calendar.YEAR));
        sb.append("-");
        // Calendar months start at 0, so 1 is added before padding.
        value = calendar.get(Calendar.MONTH) + 1;
        if (value < 10) {
            sb.append("0");
        }
        sb.append(value);
        sb.append("-");
        value = calendar.get(Calendar.DATE);
        if (value < 10) {
            sb.append("0");
        }
        sb.append(value);
        sb.append(" ");
        value = calendar.get(Calendar.HOUR_OF_DAY);
        if (value < 10) {
            sb.append("0");
        }
        sb.append(value);
        sb.append(":");
        value = calendar.get(Calendar.MINUTE);
        if (value < 10) {
            sb.append("0");
        }
        sb.append(value);
        sb.append(":");
        value = calendar.get(Calendar.SECOND);
        if (value < 10) {
            sb.append("0");
        }
        sb.append(value);
        sb.append(":");
        value = calendar.get(Calendar.MILLISECOND);
        sb.append(value);
        result = sb.toString();
        return result;
    }

    /**
     * A negative timestamp gives the literal "Invalid". Within the current year and month, the
     * same day returns the localized today string and one day earlier returns yesterday, both
     * through early returns. Every other date, including the last day of the previous month, goes
     * to formatDateDayCached.
     */
    public static String formatRelativeDayLabel(long date, Context context) {
        String ret;
        if (date < 0) {
            ret = "Invalid";
        }
        else {
            long currentTime = System.currentTimeMillis();
            final Calendar calendar = CalendarProvider.getCalendar();
            calendar.setTimeInMillis(currentTime);
            int currYear = calendar.get(Calendar.YEAR);
            // Adding 1 to both months shifts both sides equally, so the comparison is unaffected.
            int currMonth = calendar.get(Calendar.MONTH) + 1;
            int currDate = calendar.get(Calendar.DATE);

            calendar.setTimeInMillis(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            if (currYear == year && month == currMonth) {
                if (day == currDate) {
                    return context.getResources()
                            .getString(StringIds.calendar_today);
                }
                else if (currDate - day == 1) {
                    return context.getResources()
                            .getString(StringIds.calendar_yesterday);
                }
            }
            ret = formatDateDayCached(date);
        }
        return ret;
    }

    /**
     * A negative timestamp gives "Invalid"; otherwise this returns the numeric date with year from
     * formatDateWeekCached.
     */
    public static String formatDateOrInvalid(long date) {
        String ret;
        if (date < 0) {
            ret = "Invalid";
        }
        else {
            ret = formatDateWeekCached(date);
        }
        return ret;
    }

    /**
     * timeMinutes is passed straight to setTimeInMillis, so it is treated as epoch milliseconds.
     * AM_PM picks the morning or afternoon label. HOUR runs 0–11, so noon and midnight show "00".
     * Example: 13:05 gives the afternoon label, HOUR 1 as "01" and minute 5 as "05", so "01:05"
     * fills the second slot of the am/pm pattern.
     */
    public static String formatAmPmTime(long timeMinutes, Context context) {
        String result;
        if (timeMinutes < 0) {
            result = "Invalid";
        }
        else {
            final Calendar calendar = CalendarProvider.getCalendar();
            calendar.setTimeInMillis(timeMinutes);
            String amPmPrefixLabel;
            int hour;
            int minute;
            String hourLabel;
            String minuteLabel;
            final int amPm = calendar.get(Calendar.AM_PM);
            if (amPm == Calendar.AM) {
                amPmPrefixLabel = context.getResources()
                        .getString(StringIds.calendar_morning);
            }
            else {
                amPmPrefixLabel = context.getResources()
                        .getString(StringIds.calendar_afternoon);
            }

            hour = calendar.get(Calendar.HOUR);
            hourLabel = (hour >= 10) ? String.valueOf(hour) : "0" + hour;
            minute = calendar.get(Calendar.MINUTE);
            minuteLabel = minute >= 10 ? String.valueOf(minute) : "0" + minute;

            result = String.format(
                    context.getString(StringIds.date_format_am_pm_hh_mm),
                    amPmPrefixLabel, hourLabel + ":" + minuteLabel);
        }
        return result;
    }

    /**
     * A negative timestamp gives "Invalid"; otherwise this returns only the time of day from
     * formatDateMinuteCached.
     */
    public static String formatDateTimeMonthDayOrInvalid(long date) {
        String ret;
        if (date < 0) {
            ret = "Invalid";
        }
        else {
            ret = formatDateMinuteCached(date);
        }
        return ret;
    }

    /**
     * Builds two fresh default-zone calendars, so it compares local calendar days rather than
     * 24-hour spans; 23:59 and 00:01 of the next day give false.
     */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeMillis1);
        calendar2.setTimeInMillis(timeMillis2);
        return isSameDayCalendars(calendar1, calendar2);
    }

    /**
     * Compares year, month and day of month, each read in its own calendar's zone, so callers need
     * calendars in the same zone.
     */
    public static boolean isSameDayCalendars(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2
                .get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns null when context is null. Up to 60000 ms, including zero and negatives, gives "1"
     * plus the minute unit. Up to 3600000 gives truncated whole minutes: 150000 gives "2", and
     * exactly 3600000 gives "60". Below 86400000 it shows hours then leftover minutes, so 5400000
     * gives 1 hour 30 minutes. From 86400000 up it shows days then leftover hours, so 90000000
     * gives 1 day 1 hour.
     */
    public static String formatDurationShort(Context context, long elapsedTime) {
        String result = null;
        if (context != null) {
            if (elapsedTime <= 60 * 1000) {
                result = "1"
                        + context
                        .getString(StringIds.dt_common_utils_date_min);
            } else if (elapsedTime <= 60 * 60 * 1000) {
                result = elapsedTime / (60 * 1000)
                        + context
                        .getString(StringIds.dt_common_utils_date_min);
            } else if (elapsedTime < 24 * 60 * 60 * 1000) {
                int hour = (int) (elapsedTime / (60 * 60 * 1000));
                int min = (int) ((elapsedTime % (60 * 60 * 1000)) / (60 * 1000));
                StringBuilder sb = new StringBuilder();
                sb.append(hour).append(
                        context.getString(StringIds.dt_common_utils_date_hour));
                sb.append(min).append(
                        context.getString(StringIds.dt_common_utils_date_min));
                result = sb.toString();
            } else {
                int day = (int) (elapsedTime / (24 * 60 * 60 * 1000));
                int hour = (int) ((elapsedTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
                StringBuilder sb = new StringBuilder();
                sb.append(day).append(
                        context.getString(StringIds.dt_common_utils_date_day));
                sb.append(hour).append(
                        context.getString(StringIds.dt_common_utils_date_hour));
                result = sb.toString();
            }
        }
        return result;
    }

    /**
     * Uses the same thresholds and arithmetic as formatDurationShort, but fills the ${minute},
     * ${hour} and ${day} placeholders of the spaced templates instead of appending unit strings.
     * String.replace leaves a template unchanged when a placeholder is absent.
     */
    public static String formatDurationWithUnits(Context context, long elapsedTime) {
        String result = null;
        if (context != null) {
            String min = context.getString(StringIds.dt_common_utils_date_min_with_space);
            String hour = context.getString(StringIds.dt_common_utils_date_hour_with_space);
            String day = context.getString(StringIds.dt_common_utils_date_day_with_space);
            if (elapsedTime <= 60 * 1000) {
                result = min.replace("${minute}", "1");
            } else if (elapsedTime <= 60 * 60 * 1000) {
                result = min.replace("${minute}", String.valueOf(elapsedTime / (60 * 1000)));
            } else if (elapsedTime < 24 * 60 * 60 * 1000) {
                int h = (int) (elapsedTime / (60 * 60 * 1000));
                int m = (int) ((elapsedTime % (60 * 60 * 1000)) / (60 * 1000));
                result = hour.replace("${hour}", String.valueOf(h)).replace("${minute}", String.valueOf(m));
            } else {
                int d = (int) (elapsedTime / (24 * 60 * 60 * 1000));
                int h = (int) ((elapsedTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
                result = day.replace("${day}", String.valueOf(d)).replace("${hour}", String.valueOf(h));
            }
        }
        return result;
    }

    /**
     * Formats abbreviated month and day without year, plus 24-hour time, with no caching.
     */
    public static final String formatDateMonthDay(long targetDate) {
        String result = null;
        try {
            final int flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_24HOUR
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
                    | DateUtils.FORMAT_SHOW_TIME;
            result = DateUtils.formatDateTime(
                    DingtalkBase.getInstance().getApplication(), targetDate,
                    flags);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            // 格式化出错的话，人为的格式化，避免Crash
            result = formatDateTimeManually(targetDate);
        }
        return result;
    }


    /**
     * 计算两个时间相距多少天
     *
     * @param timeStamp               对方时间戳
     * @param beforeCurrentTimeStamp  对方时间戳是否在当前时间之前
     * @return 天
     */
    public static long daysSince(long timeStamp, boolean beforeCurrentTimeStamp) {
        // Counts whole 24-hour periods, truncated, so 36 hours gives 1; these are not calendar
        // days, unlike daysBetween. With beforeCurrentTimeStamp the difference is signed, and a
        // future timeStamp's negative count is clamped to 0. Otherwise the absolute difference is
        // used.
        long timeMills = ToastUtils5.currentTimeMillis();
        final long days;
        if (beforeCurrentTimeStamp){
            days = (timeMills - timeStamp) / 86400000;
        }else {
            days = Math.abs(timeMills - timeStamp) / 86400000;

        }
        return days > 0 ? days : 0;
    }

    /**
     * 计算两个时间相距多少天
     *
     * @param fromStamp 毫秒
     * @param toStamp 毫秒
     * @return 天
     */
    public static int daysBetween(long fromStamp, long toStamp) {
        // Truncates both stamps to local midnight, divides the difference by 86400000.0 and
        // rounds. A 23- or 25-hour daylight-saving day therefore still counts as one (23/24 ≈ 0.96
        // → 1). Example: 23:00 to 01:00 the next day gives 1. The result is negative when toStamp
        // falls on an earlier day.
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(fromStamp);
        cal.set( Calendar.HOUR_OF_DAY, 0 );
        cal.set( Calendar.MINUTE, 0 );
        cal.set( Calendar.SECOND, 0 );
        cal.set( Calendar.MILLISECOND, 0 );
        long fromMills = cal.getTimeInMillis();

        cal.setTimeInMillis(toStamp);
        cal.set( Calendar.HOUR_OF_DAY, 0 );
        cal.set( Calendar.MINUTE, 0 );
        cal.set( Calendar.SECOND, 0 );
        cal.set( Calendar.MILLISECOND, 0 );
        long toMills = cal.getTimeInMillis();

        return (int) Math.round((toMills - fromMills) / 86400000.0);
    }

    /**
     * Input is in ms. Values at or below 0 give "0" plus the second unit. Inputs of 1–999 ms
     * truncate to 0 seconds, and the check below forces a 1. Minutes are appended whenever at
     * least one whole second exists, even when they are zero: 5000 gives "0" minutes "5" seconds,
     * 125000 gives "2" minutes "5" seconds, and 120000 gives "2" minutes with no seconds.
     */
    public static String formatElapsedTime(long elapsedTime){
        String result = null;
        // do/while(false) lets break act as an early exit to the single return.
        do{
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            // 小于等于0,设定显示为0秒
            if(elapsedTime<=0){
                sb.append(0).append(
                        DingtalkBase.getInstance().getApplication().getString(StringIds.dt_common_sec));
                result = sb.toString();
                break;
            }
            // 毫秒换算成秒
            elapsedTime = elapsedTime/1000;
            long minutes = elapsedTime/60;
            long seconds = elapsedTime%60;
            if(elapsedTime<=0 && seconds<=0){
                seconds = 1;
            }

            if(elapsedTime>0){
                sb.append(minutes).append(
                        DingtalkBase.getInstance().getApplication().getString(StringIds.dt_common_min));
            }

            if(seconds>0){
                sb.append(seconds).append(
                        DingtalkBase.getInstance().getApplication().getString(StringIds.dt_common_sec));
            }

            result = sb.toString();
        }while(false);

        return result;
    }

    /**
     * @param elapsedSeconds { [1-59]秒，[1-59]分[1-59]秒，[1-23]时[1-59]分[1-59]秒 }
     */
    public static String formatClock(int elapsedSeconds) {
        // Without hours, minutes keep counting past 59.
        return formatClockWithHour(elapsedSeconds, false);
    }
    /**
     * @param elapsedSeconds { [1-59]秒，[1-59]分[1-59]秒，[1-23]时[1-59]分[1-59]秒 }
     */
    public static String formatClockWithHour(int elapsedSeconds, final boolean needHour) {
        // Values at or below 0 give "0:00". Under an hour it shows unpadded minutes and two-digit
        // seconds, so 75 gives "1:15". With needHour, 3725 gives minutes 62, hours 1, minutes 2
        // and seconds 3725-3600-120=5, so "01:02:05". Without needHour, 3725 gives "62:05".
        String result = null;
        do{
            // 小于等于0,设定显示为0:00
            if(elapsedSeconds<=0){
                result = "0:00";
                break;
            }
            // 秒换算成分,秒
            int minutes = elapsedSeconds/60;
            if (minutes < 60) {
                int seconds = elapsedSeconds % 60;
                result = TextHelper.concat(intToString(minutes), ":", padTwoDigits(seconds));
                break;
            }
            if (needHour) {
                int hours = minutes / 60;
                if (hours >= 24) {
                    result = "23:59:59";//24小时以上直接显示一天的最长长度
                } else {
                    minutes = minutes % 60;
                    int seconds = elapsedSeconds - hours * 60 * 60 - minutes * 60;
                    result = TextHelper.concat(padTwoDigits(hours), ":", padTwoDigits(minutes), ":", padTwoDigits(seconds));
                }
            } else {
                int seconds = elapsedSeconds - minutes * 60;
                result = TextHelper.concat(intToString(minutes), ":", padTwoDigits(seconds));
            }
        }while(false);

        return result;
    }

    /**
     * Pads only 0–9, so 7 gives "07", while 12 and negatives such as -5 come back as they are.
     */
    public static String padTwoDigits(int num) {
        String retStr;
        if (num >= 0 && num < 10) {
            retStr = TextHelper.concat("0", String.valueOf(num));
        } else {
            retStr = String.valueOf(num);
        }
        return retStr;
    }

    public static String intToString(int num) {
        return String.valueOf(num);
    }


    /**
     * Holds a cached label and the absolute wall-clock ms at which it stops being served; readers
     * compare expireTime against System.currentTimeMillis().
     */
    static class CacheEntry {
        final String value;
        final long expireTime;
        CacheEntry(String v, long t){
            this.value = v;
            this.expireTime = t;
        }
    }
}
