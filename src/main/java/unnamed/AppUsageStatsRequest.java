package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.obvivex.emmsdk.base.model.AppUsageStats;
import com.obvivex.emmsdk.base.model.RequestInfoModel;
import com.obvivex.emmsdk.component.net.request.BaseRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 获取用户应用使用情况统计
 * 使用 StatsUsageManager，要求 Android 5.1 及更高版本
 */
public final class AppUsageStatsRequest extends BaseRequest {
    private static final String TAG = "AppUsageStatsRequest";

    public AppUsageStatsRequest(int type, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(type);
    }

    @Override
    public final String buildBody() {
        String result = "";
        try {
            RequestInfoModel infoModel = createModel();

            // Stays null below Android 5.1 or when the query returns null, so the model's data is
            // null in those cases rather than an empty list.
            List<AppUsageStats> appUsageStatsList = null;
            // UsageStatsManager 方式要求 Android 5.1 以上版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                Calendar calendar = Calendar.getInstance();
                // Truncates the current local time to midnight so the window covers today only.
                // For example, at 14:30 the range is 00:00 to 14:30.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long startTime = calendar.getTimeInMillis();
                long endTime = System.currentTimeMillis();
                // Results are aggregated per package over that window.
                Map<String, UsageStats> usageStatsMap = usageStatsManager.queryAndAggregateUsageStats(startTime, endTime);
                if (usageStatsMap != null) {
                    appUsageStatsList = new ArrayList<>();
                    for (Map.Entry<String, UsageStats> item : usageStatsMap.entrySet()) {
                        AppUsageStats appUsageStats = new AppUsageStats();
                        UsageStats usageStats = item.getValue();
                        if (usageStats != null) {
                            // Packages that are no longer installed give no package info and are
                            // skipped.
                            PackageInfo packageInfo = AppUtil.getInstalledPackageInfo(usageStats.getPackageName());
                            if (packageInfo != null) {
                                int flags = packageInfo.applicationInfo.flags;
                                ApplicationInfo appInfo = packageInfo.applicationInfo;
                                // 过滤系统应用
                                if ((flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                                    appUsageStats.pkgName = usageStats.getPackageName();
                                    appUsageStats.appName = AppUtil.getAppLabel(context, usageStats.getPackageName());
                                    appUsageStats.version = packageInfo.versionName;
                                    // The vendor is always a single space.
                                    appUsageStats.vendor = " ";
                                    appUsageStats.usageDuration = usageStats.getTotalTimeInForeground();

                                    int launchCount = getLaunchCount(usageStats);
                                    appUsageStats.usageCount = launchCount;
                                    int uid = packageInfo.applicationInfo.uid;

                                    // Traffic uses the same today window as usage and is queried
                                    // by uid, so apps sharing a uid report the same figures.
                                    appUsageStats.mobileData = NetworkStatsUtil.queryUidMobileTraffic(startTime, endTime, uid);
                                    appUsageStats.wifiData = NetworkStatsUtil.queryUidWifiTraffic(startTime, endTime, uid);

                                    appUsageStatsList.add(appUsageStats);
                                }
                            }
                        }
                    }
                }
            }
            infoModel.data = appUsageStatsList;
            result = GsonUtil.toJson2(infoModel);
        } catch (Exception e) {
            // Any failure leaves the result as the empty string, which is still logged and
            // returned.
            Logger8.error(TAG, TAG + " exception:" + e);
        }
        Logger8.debug(TAG, result);
        return result;
    }

    /**
     * Reads the launch count from the private mLaunchCount field by reflection. Any failure yields
     * 0, so one package never aborts the whole report.
     */
    private static int getLaunchCount(UsageStats usageStats) {
        try {
            Class clazz = usageStats.getClass();
            Field field = clazz.getDeclaredField("mLaunchCount");
            if (field != null) {
                return field.getInt(usageStats);
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
