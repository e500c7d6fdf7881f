package unnamed;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers. Calendar.getInstance uses the default time zone and locale.
 */
public class ScheduleDateUtils {
    /**
     * Hour, minute, second and millisecond are zeroed.
     */
    public static Long todayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0); 
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
    
    /**
     * End = start + 86,400,000 - 1. For a start of T this gives T + 86,399,999.
     */
    public static Long todayEndMillis() {
        long time = todayStartMillis();
        long oneDay = 1000 * 60 * 60 * 24l;
        long twelve = time + oneDay - 1;
        return twelve;
    }

    /**
     * The drawable's resource entry name is sent, not its numeric id.
     */
    public static void setHeaderLocalImage(BaseActionBarActivity mContext, int drawableRes) {

        String name = mContext.getResources().getResourceEntryName(drawableRes);

        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.attr.viewType = "localImage";
        dynamicVO.attr.viewValue = name;

        // The header widget is a private field of the base activity, so it is reached by reflection.
        try {
            // Only the direct superclass of the runtime class is searched. If the field is
            // declared higher up, NoSuchFieldException is printed and the header is left
            // unchanged.
            Field vfield = mContext.getClass().getSuperclass().getDeclaredField("mHeaderWidget");

            vfield.setAccessible(true);

            HeaderWidget mHeaderWidget = (HeaderWidget) vfield.get(mContext);
            mHeaderWidget.setRightItem(dynamicVO);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * format() leaves the formatter's calendar set to date, and that calendar is returned. A null
     * date returns null.
     */
    public static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        } else {
            DateFormat df = DateFormat.getDateInstance();
            df.format(date);
            Calendar calendar = df.getCalendar();
            return calendar;
        }
    }

    /**
     * Precondition: date must be non-null. The result equals the date's epoch milliseconds.
     */
    public static Long toMillis(Date date) {
        Calendar calendar = toCalendar(date);
        return calendar.getTimeInMillis();
    }

    public static Integer hourOf(Date date) {
        return date == null ? null : toCalendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static Integer monthOf(Date date) {
        return date == null ? null : toCalendar(date).get(Calendar.MONTH);
    }

    /**
     * This is the year minus 1900, the same scale as Date.getYear(). For example, 2000 becomes
     * 100.
     */
    public static Integer legacyYearOf(Date date) {
        return date == null ? null : toCalendar(date).get(Calendar.YEAR) - 1900;
    }

    public static Integer yearOf(Date date) {
        return date == null ? null : toCalendar(date).get(Calendar.YEAR);
    }

    public static Integer dayOfMonthOf(Date date) {
        return date == null ? null : toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array from
     * 周日.
     */
    public static String weekdayName(Date date) {
        final String[] weeks = {
                "周日", "周一", "周二", "周三", "周四", "周五", "周六"
        };

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }

        return weeks[week_index];
    }

    /**
     * Both dates must be non-null.
     */
    public static boolean isSameYear(Date start, Date end) {
        return legacyYearOf(start).equals(legacyYearOf(end));
    }

    /**
     * Returns 21 dates in ascending order: the 10 days before, the date itself, and the 10 days
     * after. Date normalizes out-of-range days, so day 3 - 10 = -7 rolls into the previous month.
     * Neighbouring days are at midnight, while the centre keeps its time.
     */
    public static List<Date> getDateWindow(Date date) {
        List<Date> allDates = new ArrayList<>();
        List<Date> preDates = new ArrayList<>();
        List<Date> afterDates = new ArrayList<>();
        for (int i = 10; i >= 1; i--) {

            Date delDate = new Date(date.getYear(), date.getMonth(),
                    ScheduleDateUtils.dayOfMonthOf(date) - i);
            preDates.add(delDate);

        }

        for (int i = 1; i <= 10; i++) {
            Date addDate = new Date(date.getYear(), date.getMonth(),
                    ScheduleDateUtils.dayOfMonthOf(date) + i);
            afterDates.add(addDate);
        }
        allDates.addAll(preDates);
        allDates.add(date);
        allDates.addAll(afterDates);
        return allDates;
    }

    /**
     * Appends "[yyyy年]MM月dd日 周X HH:mm". The year is added only when sameYear is false.
     */
    public static void appendDateText(Date date, StringBuilder builder, boolean sameYear) {
        if (!sameYear) {
            builder.append(yearOf(date));
            builder.append("年");
        }

        builder.append(padTwoDigits(monthOf(date) + 1));
        builder.append("月");
        builder.append(padTwoDigits(dayOfMonthOf(date)));
        builder.append("日 ");
        builder.append(weekdayName(date));
        builder.append(" ");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(date);
        builder.append(time);
    }

    /**
     * 1 to 9 become "01" to "09". 0, negative numbers and numbers of 10 or more are left as they
     * are, so 0 becomes "0".
     */
    public static String padTwoDigits(int num) {
        return num > 0 && num < 10 ? String.format("0%d", num) : String.valueOf(num);
    }
    /**
     * Checks if two dates are on the same day ignoring time.
     * </p>
     * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true.
     * 28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     *
     * @param date1 the first date, not altered, not null
     * @param date2 the second date, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameDate(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    /**
     * Checks if two calendars represent the same day ignoring time.
     * </p>
     * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true.
     * 28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     *
     * @param cal1 the first calendar, not altered, not null
     * @param cal2 the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }
}
