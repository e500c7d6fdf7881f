/*
 * Formats a millisecond timestamp as a numeric date with year and time using the system's date
 * settings. If that throws, it falls back to a relative span such as "3 minutes ago".
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * 时间格式化工具类
 */
public class TimeFormatUtils {

    /**
     * 格式化系统默认时间
     * @param context
     * @param timeStamp
     * @return
     */
    public static String formatTime(Context context, long timeStamp) {
        String time = null;
        try {
            time = DateUtils.formatDateTime(context, timeStamp,  DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE);
        } catch (Exception e) {
            e.printStackTrace();
            time = DateUtils.getRelativeTimeSpanString(context, timeStamp)
                    .toString();
        }
        return time;
    }
}
