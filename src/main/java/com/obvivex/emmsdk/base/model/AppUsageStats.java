package com.obvivex.emmsdk.base.model;

/**
 * One app's use today as the usage-statistics report sends it (unnamed.AppUsageStatsRequest):
 * what the app is, how long it was in the foreground, how often it was launched and its traffic.
 */
public class AppUsageStats {
    public String pkgName;
    public String appName;
    public String version;
    public String vendor;
    /** Time in the foreground, in milliseconds. */
    public long usageDuration;
    public int usageCount;
    /** Bytes over the mobile network. */
    public long mobileData;
    /** Bytes over Wi-Fi. */
    public long wifiData;
}
