/*
 * Records network usage through a content provider and TrafficPrefs. Daily device usage comes from
 * event rows that store the since-boot mobile and Wi-Fi counters at register, startup, shutdown
 * and day change. Once a day, updateDailyTraffic writes a day-change event and rebuilds
 * yesterday's total by walking older events in queryDailyTraffic. It saves that total to the daily
 * table, prunes old rows and starts an action when daily rows are not yet uploaded. Per-app usage
 * and the device-wide mobile/Wi-Fi split are kept as stored baselines plus accumulated deltas,
 * credited by the network type last saved in TrafficPrefs. checkMonthReset clears these once a new
 * month begins.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.component.traffic.TrafficEventEnums;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrafficRecorder {
    private static final String TAG = TrafficRecorder.class.getName();

    /**
     * Stores one event row stamped with today's date, the current time and the since-boot mobile
     * and Wi-Fi counters. It returns the new row id parsed from the inserted URI, or -1 when the
     * provider returns no URI or any exception is thrown.
     */
    public static final long insertTrafficEvent(Context context, int event) {
        long id = -1;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // Date and time go into separate columns; readTrafficEvent joins them back with a
            // space and parses them as yyyy-MM-dd HH:mm:ss.
            values.put("DATE", getTodayDate());
            Date nowDate = new Date();
            values.put("TIME", new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(nowDate));
            values.put("MOBILE_TRAFFIC", getMobileTraffic());
            values.put("WIFI_TRAFFIC", getWifiTraffic());
            values.put("EVENT", event);
            Uri uri = resolver.insert(ProviderUris.TRAFFIC_EVENT_URI, values);
            if (uri != null) {
                id = ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while saveTrafficEvent:" + Log.getStackTraceString(e));
        }
        return id;
    }

    /**
     * Runs the day-change step at most once per day: it writes a DAY_CHANGE event and, unless
     * yesterday's daily row is already marked uploaded, recomputes and replaces that row. Nothing
     * is written when no REGISTER event exists, when registration happened today, or when a
     * DAY_CHANGE event already exists for today.
     */
    public static final void updateDailyTraffic(Context context) {

        boolean hasRecord = false;
        TrafficEvent event = queryEventBefore(context, -1);
        // If the newest event is a shutdown, a startup event is added first, so a startup sits
        // between that shutdown and the events written afterwards.
        if (event != null && event.event == TrafficEventEnums.SHUTDOWN.getCode()) {
            Logger8.info(TAG, "最后一条数据为关机，没有开机记录，增加一条开机记录");
            TrafficRecorder.insertTrafficEvent(context, TrafficEventEnums.STARTUP.getCode());
        }
        String today = getTodayDate();
        String registerDate = null;

        // Takes the date of whichever REGISTER row the provider returns first; no sort order is
        // given.
        Cursor cursor = context.getContentResolver().query(ProviderUris.TRAFFIC_EVENT_URI, new String[]{"DATE"}
                , "EVENT=? "
                , new String[]{TrafficEventEnums.REGISTER.getCode() + ""}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                registerDate = cursor.getString(0);
            }
            cursor.close();
        }
        // From here on, hasRecord means the day-change step is skipped; a missing registration
        // date skips it too.
        if (TextUtils.isEmpty(registerDate)) {
            hasRecord = true;
            Logger8.error(TAG, "查不到激活时间，无法计算");
        } else {

            if (registerDate.equals(today)) {
                hasRecord = true;
                Logger8.info(TAG, "激活当日，不保存日期改变事件");
            } else {
                // A DAY_CHANGE event dated today means this step already ran today.
                cursor = context.getContentResolver().query(ProviderUris.TRAFFIC_EVENT_URI, null
                        , "DATE=? and EVENT =?"
                        , new String[]{today, TrafficEventEnums.DAY_CHANGE.getCode() + ""}, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        hasRecord = true;
                    }
                    cursor.close();
                }
            }

        }

        if (!hasRecord) {
            Logger8.info(TAG, "日期改变，保存事件");
            // This event is inserted before yesterday is computed, so it is among today's events
            // from which queryDailyTraffic starts.
            insertTrafficEvent(context, TrafficEventEnums.DAY_CHANGE.getCode());

            String yesterday = getYesterdayDate();

            // Reuses hasRecord, which is false at this point, to mean yesterday's daily row is
            // already uploaded (UPLOADED = 1).
            cursor = context.getContentResolver().query(ProviderUris.TRAFFIC_DAILY_URI, new String[]{"_id"}
                    , "DATE =? and UPLOADED =?", new String[]{yesterday, "1"}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    hasRecord = true;
                }
                cursor.close();
            }
            if (hasRecord) {
                Logger8.info(TAG, "昨日数据已上传，不再重新计算");

            } else {

                // Offset 1 sums the event intervals that reach back into yesterday, starting from
                // today's earliest event.
                TrafficBytes trafficBytes = queryDailyTraffic(context, 1);
                ContentValues values = new ContentValues();
                values.put("DATE", yesterday);
                values.put("TIME", "23:59:00");
                values.put("MOBILE_TRAFFIC", trafficBytes.mobileBytes);
                values.put("WIFI_TRAFFIC", trafficBytes.wifiBytes);
                values.put("UPLOADED", 0);
                // Deleting every row for yesterday first leaves exactly one daily row for that
                // date. That row is saved as not uploaded, with a fixed 23:59:00 time.
                context.getContentResolver().delete(ProviderUris.TRAFFIC_DAILY_URI
                        , "DATE =?", new String[]{yesterday});
                context.getContentResolver().insert(ProviderUris.TRAFFIC_DAILY_URI, values);


                // Pruning and the upload check run only after a fresh daily row has been written.
                cleanOldRecords(context);
            }

        }
    }

    /**
     * @param dayOffset 0:当日  1：昨日
     */
    private static TrafficBytes queryDailyTraffic(Context context, int dayOffset) {
        // Starts from one event and steps to each older event, adding the bytes used in each
        // interval. The walk stops when an interval falls outside the window or cannot be
        // classified. Offset 0 sums today up to now; offset 1 sums yesterday. Negative interval
        // deltas count as zero through the TrafficBytes constructor.
        TrafficEvent eventToday = null;
        if (dayOffset == 0) {
            Logger8.info(TAG, "查询当日流量");
            // For today, the start is a synthetic event with id -1 and type -1 holding the current
            // counters; id -1 makes queryEventBefore return the newest stored event.
            eventToday = new TrafficEvent(-1, -1, new Date(), getMobileTraffic(), getWifiTraffic());
        } else {
            Logger8.info(TAG, "查询昨日流量");
            String today = getTodayDate();
            // For yesterday, the start is the lowest-id event dated today, such as the DAY_CHANGE
            // written by updateDailyTraffic.
            Cursor cursor = context.getContentResolver().query(ProviderUris.TRAFFIC_EVENT_URI
                    , new String[]{"_id"
                            , "EVENT"
                            , "DATE"
                            , "TIME"
                            , "MOBILE_TRAFFIC"
                            , "WIFI_TRAFFIC"}
                    , "DATE =?", new String[]{today}, "_id asc ");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    eventToday = readTrafficEvent(cursor);
                }
                cursor.close();
            }
        }

        if (eventToday != null) {
            long mobile = 0;
            long wifi = 0;
            TrafficEvent eventBefore;
            TrafficBytes bytes;

            // The window is anchored to the starting event's date and stays fixed while eventToday
            // moves backwards.
            Date todayDate = eventToday.date;
            while (eventToday != null) {
                eventBefore = queryEventBefore(context, eventToday.id);
                // Reaching the oldest event, or an older row whose date fails to parse, ends the
                // walk with the sums so far.
                if (eventBefore == null)
                    break;

                Calendar calendarBefore = Calendar.getInstance();
                calendarBefore.setTime(eventBefore.date);
                calendarBefore.set(Calendar.HOUR_OF_DAY, 0);
                calendarBefore.set(Calendar.MINUTE, 0);
                calendarBefore.set(Calendar.SECOND, 0);
                calendarBefore.set(Calendar.MILLISECOND, 0);
                // Both dates are truncated to midnight, and the older one is shifted forward by
                // dayOffset days. Example for offset 1 with a start dated today: an event from
                // yesterday shifts to today's midnight, which is not earlier, so it is counted.
                // One from two days ago shifts to yesterday's midnight, which is earlier, so the
                // walk stops. Offset 0 accepts only events dated today.
                calendarBefore.add(Calendar.DATE, dayOffset);

                Calendar calendarTodayDate = Calendar.getInstance();
                calendarTodayDate.setTime(todayDate);
                calendarTodayDate.set(Calendar.HOUR_OF_DAY, 0);
                calendarTodayDate.set(Calendar.SECOND, 0);
                calendarTodayDate.set(Calendar.MILLISECOND, 0);
                calendarTodayDate.set(Calendar.MINUTE, 0);
                if (
                        calendarTodayDate.compareTo(calendarBefore)
                                > 0
                        ) {
                    //日期不对，退出
                    Logger8.info(TAG, "日期范围不正确，退出计算");
                    bytes = null;
                } else {
                    //根据事件状态判断

                    if (eventToday.event == -1
                            ||
                            eventToday.event == TrafficEventEnums.DAY_CHANGE.getCode()) {
                        // An interval that ends at a day change or at the current moment, and
                        // starts at register, day change or startup, lies inside one boot, so the
                        // counter difference is its usage. Example: a day change at 500 mobile
                        // bytes after a startup at 200 adds 300.
                        if (eventBefore.event == TrafficEventEnums.REGISTER.getCode()
                                || eventBefore.event == TrafficEventEnums.DAY_CHANGE.getCode()
                                || eventBefore.event == TrafficEventEnums.STARTUP.getCode()
                                ) {
                            bytes = new TrafficBytes(eventToday.mobile - eventBefore.mobile, eventToday.wifi - eventBefore.wifi);
                        } else if (eventBefore.event == TrafficEventEnums.SHUTDOWN.getCode()) {
                            //计为本次开机使用流量
                            Logger8.info(TAG, "关机后的日期改变，异常逻辑特殊处理");
                            // A preceding shutdown means the counters restarted at the following
                            // boot, so the later event's full counters are used.
                            bytes = new TrafficBytes(eventToday.mobile, eventToday.wifi);
                        } else {
                            bytes = null;
                        }
                    } else if (eventToday.event == TrafficEventEnums.STARTUP.getCode()) {
                        if (eventBefore.event == TrafficEventEnums.SHUTDOWN.getCode()) {
                            //比较理想的情况,计为本次开机使用流量
                            bytes = new TrafficBytes(eventToday.mobile, eventToday.wifi);
                        } else {
                            //非正常状态,计为本次开机使用流量
                            Logger8.info(TAG, "开机前状态不正确：" + eventBefore.event + "，异常逻辑特殊处理");
                            // An interval ending at a startup is credited the startup's own
                            // counters whatever came before, because the counters count from boot.
                            bytes = new TrafficBytes(eventToday.mobile, eventToday.wifi);
                        }
                    } else if (eventToday.event == TrafficEventEnums.SHUTDOWN.getCode()) {
                        // Two shutdowns in a row take the later shutdown's full counters;
                        // otherwise the difference from the previous event is used.
                        if (eventBefore.event == TrafficEventEnums.SHUTDOWN.getCode()) {
                            //关机后关机，将本次关机到再次关机间的流量统计到本次关机流量中，异常，特殊处理
                            bytes = new TrafficBytes(eventToday.mobile, eventToday.wifi);
                        } else {
                            bytes = new TrafficBytes(eventToday.mobile - eventBefore.mobile, eventToday.wifi - eventBefore.wifi);
                        }
                    } else if (eventToday.event == TrafficEventEnums.REGISTER.getCode()) {
                        //忽略注册事件
                        bytes = null;
                    } else {
                        bytes = null;
                    }
                }

                // An interval that is out of the window or has an unhandled combination, including
                // any interval ending at a register event, ends the walk without adding bytes.
                if (bytes == null)
                    break;
                mobile += bytes.mobileBytes;
                wifi += bytes.wifiBytes;

                // The older event becomes the end of the next interval.
                eventToday = eventBefore;
            }
            return new TrafficBytes(mobile, wifi);
        } else {
            Logger8.error(TAG, "查询不到矫正数据，返回0");
            // No starting event, for example no event dated today when the offset is 1, gives zero
            // usage.
            return new TrafficBytes(0, 0);
        }

    }


    /**
     * Returns the newest event with an id lower than id, or the newest event overall when id is
     * -1. It returns null when there is no such row or its date cannot be parsed.
     */
    private static final TrafficEvent queryEventBefore(Context context, int id) {
        TrafficEvent event = null;
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        if (id == -1) {
            cursor = resolver.query(ProviderUris.TRAFFIC_EVENT_URI
                    , new String[]{"_id"
                            , "EVENT"
                            , "DATE"
                            , "TIME"
                            , "MOBILE_TRAFFIC"
                            , "WIFI_TRAFFIC"}
                    , null, null, "_id desc ");
        } else {

            cursor = resolver.query(ProviderUris.TRAFFIC_EVENT_URI
                    , new String[]{"_id"
                            , "EVENT"
                            , "DATE"
                            , "TIME"
                            , "MOBILE_TRAFFIC"
                            , "WIFI_TRAFFIC"}
                    , "_id <? "
                    , new String[]{String.valueOf(id)}
                    , "_id desc ");
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                event = readTrafficEvent(cursor);
            }
            cursor.close();
        }

        return event;

    }

    /**
     * Reads columns by position, so every query that feeds it must project _id, EVENT, DATE, TIME,
     * MOBILE_TRAFFIC and WIFI_TRAFFIC in that order.
     */
    private static final TrafficEvent readTrafficEvent(Cursor cursor) {
        int id = cursor.getInt(0);
        int type = cursor.getInt(1);
        String dateStr = cursor.getString(2);
        String timeStr = cursor.getString(3);
        long mobile = cursor.getLong(4);
        long wifi = cursor.getLong(5);
        TrafficEvent event = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            // A parse failure is logged and null is returned, which callers treat like a missing
            // event.
            Date date = format.parse(dateStr + " " + timeStr);
            event = new TrafficEvent(id, type, date, mobile, wifi);
        } catch (ParseException e) {
            Logger8.error(TAG, "exception:" + e);
        }
        return event;
    }

    /**
     * Deletes daily and event rows dated before the same day of the previous month. Then, if any
     * daily row up to today is still marked not uploaded, it starts the action with code 3004
     * through ExecOperatorOrder.
     */
    private static void cleanOldRecords(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Setting MONTH to one less rolls back across a year boundary because Calendar is lenient
        // by default.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        Date monthDate = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String monthDateStr = format.format(monthDate);
        // The cutoff compares yyyy-MM-dd strings, which order the same way as the dates they hold.
        context.getContentResolver().delete(ProviderUris.TRAFFIC_DAILY_URI
                , "DATE<? "
                , new String[]{monthDateStr});
        context.getContentResolver().delete(ProviderUris.TRAFFIC_EVENT_URI
                , "DATE<? "
                , new String[]{monthDateStr});


        //检测数据是否上传，没上传就上传
        String todayDate = format.format(Calendar.getInstance().getTime());
        Cursor cursor = context.getContentResolver().query(ProviderUris.TRAFFIC_DAILY_URI
                , null
                , "DATE<=? and UPLOADED =?"
                , new String[]{todayDate, "0"}, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                RequestParams2 requestParams = ApkInfoCollector.addCommonParams(new NextActionInfo(), new RequestParams2());
                ExecOperatorOrder.execute(context, new NextActionInfo(3004), requestParams);
            }

            cursor.close();
        }
    }


    private static final String getTodayDate() {

        Date nowDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(nowDate);
    }

    /**
     * 获取当月第一天的日期
     */
    public static final String getMonthStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);//把日期设置为当月第一天
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(calendar.getTime());
    }

    private static final String getYesterdayDate() {
        // Calendar arithmetic rolls across month and year ends, so on the first of a month this
        // yields the last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(calendar.getTime());
    }

    /**
     * 计算方式：
     * wifi流量 = 设备的流量总使用量 TrafficStats.getTotalRxBytes()+ TrafficStats.getTotalTxBytes() -蜂窝流量
     */
    private static long getWifiTraffic() {
        // The totals count since boot, and getMobileTraffic also counts since boot.
        return getTotalRxBytes() + getTotalTxBytes() - getMobileTraffic();
    }

    /**
     * API 23 以下使用 TrafficStats 的移动流量，
     * 否则查询本次开机至今的移动流量
     */
    private static long getMobileTraffic() {
        long mobile = -1;

        // Below Android M, the since-boot mobile receive and transmit counters of TrafficStats are
        // summed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mobile = (TrafficStats.getMobileRxBytes() == -1 ? 0 : TrafficStats.getMobileRxBytes()) + (TrafficStats.getMobileRxBytes() == -1 ? 0 : TrafficStats.getMobileTxBytes());

        } else {
            // Subtracting elapsedRealtime, the time since boot, from the wall clock gives the boot
            // instant used as the start of the query.
            long now = System.currentTimeMillis();

            // Mobile bytes from the last boot to now, as reported by NetworkStatsUtil.
            mobile = NetworkStatsUtil.queryMobileTotal(now - SystemClock.elapsedRealtime(), now);
        }

        return mobile;
    }

    /**
     * TrafficStats returns -1 when the counter is unsupported; it is read as zero so it does not
     * lower the sums built from it.
     */
    private static final long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes() == -1 ? 0 : TrafficStats.getTotalRxBytes();
    }

    private static final long getTotalTxBytes() {
        return TrafficStats.getTotalTxBytes() == -1 ? 0 : TrafficStats.getTotalTxBytes();
    }


    /**
     * One event row as read back from the provider, with its parsed timestamp and the since-boot
     * counters it stored. An id and type of -1 mark the synthetic current-moment event built in
     * queryDailyTraffic.
     */
    static final class TrafficEvent {
        int id;
        int event;
        Date date;
        long mobile;
        long wifi;
        private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


        public TrafficEvent(int id2, int event2, Date date2, long mobile2, long wifi2) {
            this.id = id2;
            this.date = date2;
            this.mobile = mobile2;
            this.wifi = wifi2;
            this.event = event2;
        }

        @Override
        public final String toString() {
            return format.format(date) + "," + event + "," + mobile + "," + wifi;
        }

    }

    /**
     * 记录每个uid下的流量数据
     */
    public static void recordUidTraffic(Context context, int mode) {

        // For each non-system package, reads the uid's since-boot received plus sent bytes and
        // credits the growth since the stored LAST_TRAFFIC baseline. Mode 2 credits MOBILE_TRAFFIC
        // and mode 1 credits WIFI_TRAFFIC; any other mode only moves the baseline and END_TIME. An
        // exception silently abandons the remaining packages.
        try {
            List<PackageInfo> nonSystemList = SystemAppsUtils.getNonSystemPackages(context);
            for (PackageInfo packageInfo : nonSystemList) {
                ApplicationInfo info = packageInfo.applicationInfo;
                int uid = info.uid;
                long rx = TrafficStats.getUidRxBytes(uid);
                if (rx == TrafficStats.UNSUPPORTED) {
                    rx = 0;
                }
                long tx = TrafficStats.getUidTxBytes(uid);
                if (tx == TrafficStats.UNSUPPORTED) {
                    tx = 0;
                }
                long uidTotal = rx + tx;

                String endTime = TimeUtils.currentDateTime();
                Cursor cursor = context.getContentResolver().query(ProviderUris.APP_TRAFFIC_URI, new String[]{"LAST_TRAFFIC", "MOBILE_TRAFFIC", "WIFI_TRAFFIC"}, "PACKAGE_NAME=?", new String[]{packageInfo.packageName}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    long last = cursor.getLong(0);
                    // Example: baseline 1000, uid total 1500, mode 1 and stored Wi-Fi 200 give
                    // Wi-Fi 700 and a new baseline of 1500. After resetAppTraffic the baseline is
                    // 0, so the whole uid total is credited.
                    long current = uidTotal - last;
                    ContentValues values = new ContentValues();
                    if (2 == mode) {
                        values.put("MOBILE_TRAFFIC", current + cursor.getLong(1));
                    } else if (1 == mode) {
                        values.put("WIFI_TRAFFIC", current + cursor.getLong(2));
                    }
                    values.put("LAST_TRAFFIC", uidTotal);
                    values.put("END_TIME", endTime);
                    context.getContentResolver().update(ProviderUris.APP_TRAFFIC_URI, values, "PACKAGE_NAME=?", new String[]{packageInfo.packageName});
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    // A package seen for the first time gets zero totals and the current uid total
                    // as its baseline, so only later growth is credited.
                    ContentValues values = new ContentValues();
                    values.put("PACKAGE_NAME", packageInfo.packageName);
                    values.put("LAST_TRAFFIC", uidTotal);
                    values.put("MOBILE_TRAFFIC", 0L);
                    values.put("WIFI_TRAFFIC", 0L);
                    values.put("START_TIME", endTime);
                    values.put("END_TIME", endTime);
                    context.getContentResolver().insert(ProviderUris.APP_TRAFFIC_URI, values);
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns one entry per app traffic row, labelled with the installed app's label, or with the
     * package name when the app is not installed. It returns null when the query yields no cursor
     * and an empty list when there are no rows.
     */
    public static List<AppTrafficInfo> getAppTrafficList(Context context) {
        List<AppTrafficInfo> appTrafficList = null;
        String[] projection = new String[]{
                "PACKAGE_NAME",
                "MOBILE_TRAFFIC",
                "WIFI_TRAFFIC",
                "END_TIME"
        };
        Cursor cursor = context.getContentResolver().query(ProviderUris.APP_TRAFFIC_URI, projection, null, null, null);
        if (cursor != null) {
            appTrafficList = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            while (cursor.moveToNext()) {
                AppTrafficInfo trafficInfo = new AppTrafficInfo();
                trafficInfo.packageName = cursor.getString(0);
                trafficInfo.mobileBytes = cursor.getLong(1);
                trafficInfo.wifiBytes = cursor.getLong(2);
                trafficInfo.endTime = cursor.getString(3);
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = pm.getApplicationInfo(trafficInfo.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger8.info(TAG, "NameNotFoundException");
                }
                trafficInfo.appLabel = applicationInfo != null ? String.valueOf(pm.getApplicationLabel(applicationInfo)) : trafficInfo.packageName;

                appTrafficList.add(trafficInfo);
            }
            cursor.close();
        }
        return appTrafficList;
    }

    /**
     * 按上次的网络类型记录流量，并保存当前网络类型
     */
    public static void updateTrafficRecords(Context context) {
        // Credits traffic since the previous call to the network type stored last time (1 Wi-Fi, 0
        // mobile only), both per app and device-wide, and only then stores the current type for
        // the next call. With no stored type (-1), only the device baseline is moved, so that
        // traffic is credited to neither network.
        int lastNetworkType = TrafficPrefs.getLastNetType();
        if (-1 == lastNetworkType) {
            saveTrafficSnapshot(-1);
        }
        if (1 == lastNetworkType) {
            recordUidTraffic(context, 1);
            saveTrafficSnapshot(1);
        } else if (0 == lastNetworkType) {
            recordUidTraffic(context, 2);
            saveTrafficSnapshot(2);
        }

        int networkType = -1;
        // With no usable network, or one that is neither mobile-only nor Wi-Fi, -1 is stored.
        if (NetworkUtil3.isNetworkAvailable(context)) {
            if (NetworkUtil3.isMobileOnlyConnected(context)) {
                networkType = 0;
            } else if (NetworkUtil3.isWifiConnected(context)) {
                networkType = 1;
            }
        }
        TrafficPrefs.setLastNetType(networkType);
    }


    /**
     * 将所有app的 LAST_TRAFFIC 基线清0
     */
    public static void resetAppTraffic(Context context) {
        // Sets each stored package's baseline to zero, so recordUidTraffic next credits the
        // package's whole uid total.
        Cursor cursor = context.getContentResolver().query(ProviderUris.APP_TRAFFIC_URI, new String[]{"PACKAGE_NAME"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String pkgName = cursor.getString(0);
                ContentValues values = new ContentValues();
                values.put("LAST_TRAFFIC", 0L);
                context.getContentResolver().update(ProviderUris.APP_TRAFFIC_URI, values, "PACKAGE_NAME=?", new String[]{pkgName});
            }
            cursor.close();
        }

    }

    /**
     * 保存每个网络模式下的流量
     * 通过流量差来计算
     */
    public static void saveTrafficSnapshot(int mode) {
        // Adds the device-wide bytes since the last stored total to the mobile (mode 2) or Wi-Fi
        // (mode 1) accumulator in TrafficPrefs, then stores the current total as the new baseline.
        // Any other mode only moves the baseline. Example: baseline 10000, total 12500, mode 2 and
        // stored mobile 3000 give mobile 5500.
        long trafficTotal = getTotalRxBytes() + getTotalTxBytes();
        if (2 == mode) {
            long newMobile = trafficTotal - TrafficPrefs.getLastDataTotal() + TrafficPrefs.getDeviceMobileData();
            TrafficPrefs.setDeviceMobileData(newMobile);
        } else if (1 == mode) {
            long newWifi = trafficTotal - TrafficPrefs.getLastDataTotal() + TrafficPrefs.getDeviceWifiData();
            TrafficPrefs.setDeviceWifiData(newWifi);
        }
        TrafficPrefs.setLastDataTotal(trafficTotal);
    }

    /**
     * 重置基线数据为0，重新统计
     */
    public static void resetBaseline() {
        // With a zero baseline, the next snapshot credits the whole since-boot device total.
        TrafficPrefs.setLastDataTotal(0);
    }


    /**
     * 上次网络类型不是wifi时，按移动网络记录流量
     */
    public static synchronized void checkSimTypeChange(Context context) {
        // Credits traffic since the last snapshot to mobile unless the last stored type is Wi-Fi.
        // When no type is stored and a mobile connection is up, mobile-only is stored first.
        // Synchronization on the class keeps two calls of this method from interleaving.
        int lastNetworkType = TrafficPrefs.getLastNetType();
        if (1 != lastNetworkType) {
            if (-1 == lastNetworkType) {
                if (NetworkUtil3.isMobileConnected(context)) {
                    TrafficPrefs.setLastNetType(0);
                }
            }
            saveTrafficSnapshot(2);
        }
    }

    /**
     * 更新网络类型
     */
    public static void updateSimType(Context context) {
        // Unlike updateTrafficRecords, this stores the type without first checking that the
        // network is available and without crediting any traffic.
        int networkType = -1;
        if (NetworkUtil3.isMobileOnlyConnected(context)) {
            networkType = 0;
        } else if (NetworkUtil3.isWifiConnected(context)) {
            networkType = 1;
        }
        TrafficPrefs.setLastNetType(networkType);
    }

    public static long getMonthStartMillis() {
        Calendar cal = Calendar.getInstance();
        // The minimum of DATE is 1, so with the time fields zeroed this is midnight on the first
        // of the current month in the default time zone.
        cal.set(Calendar.DATE, cal.getMinimum(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    public static String formatYearMonth(long time) {
        // Yields the six-digit year and two-digit month used for the cached month in TrafficPrefs.
        return android.text.format.DateFormat.format("yyyyMM", time).toString();
    }

    public static void checkMonthReset(Context context) {
        // The reference month is parsed from the cached yyyyMM string. When none is cached, it is
        // built from TrafficPrefs.getMonth(), falling back to the current month index, applied as
        // the day of the current month.
        String monthTimeString = TrafficPrefs.getCacheDate();
        boolean needReset = false;
        Calendar configCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        if (TextUtils.isEmpty(monthTimeString)) {
            int dayOfMonth = TrafficPrefs.getMonth();
            if (dayOfMonth <= 0) {
                dayOfMonth = nowCal.get(Calendar.MONTH);
            }
            configCal = Calendar.getInstance();
            configCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        } else {
            configCal = Calendar.getInstance();
            configCal.setTimeInMillis(TimeUtils.parseTimeWithPattern(monthTimeString, "yyyyMM"));
        }
        int configYear = configCal.get(Calendar.YEAR);
        int configMonth = configCal.get(Calendar.MONTH);
        int nowYear = nowCal.get(Calendar.YEAR);
        int nowMonth = nowCal.get(Calendar.MONTH);
        // A reset happens only when now falls in a later month than the reference: a later year,
        // or the same year and a later month index. Example: reference month index 2 and now index
        // 3 in the same year, so the counters are reset and the current month is cached.
        if (nowYear < configYear || (nowYear == configYear && configMonth >= nowMonth)) {
            needReset = false;
        } else {
            needReset = true;
            TrafficPrefs.setCacheDate(formatYearMonth(nowCal.getTimeInMillis()));
        }
        if (needReset) {
            // Below Android M, the per-app table and all device accumulators are cleared. Then
            // recordUidTraffic with mode -1 re-creates app rows with fresh baselines, and
            // saveTrafficSnapshot with mode -1 stores a fresh device baseline. On M and above,
            // only the device mobile accumulator is zeroed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                context.getContentResolver().delete(ProviderUris.APP_TRAFFIC_URI, null, null);
                TrafficPrefs.setLastDataTotal(0L);
                TrafficPrefs.setDeviceMobileData(0L);
                TrafficPrefs.setDeviceWifiData(0L);
                TrafficRecorder.recordUidTraffic(context, -1);
                TrafficRecorder.saveTrafficSnapshot(-1);
            } else {
                TrafficPrefs.setDeviceMobileData(0L);
            }
            // The cached month is written again after the reset, so a later call in the same month
            // does not reset again.
            TrafficPrefs.setCacheDate(formatYearMonth(System.currentTimeMillis()));
        }
    }

}
