package com.obvivex.emmsdk.component.knox.model;

/** An app put into the Knox container: package, version, name and its status there. */
public class KnoxAppRecord {
    private String packageName;
    private String appVersion;
    private String appName;
    private String appStatus;

    public KnoxAppRecord() {
    }

    public KnoxAppRecord(String packageName, String appName, String appStatus) {
        this.packageName = packageName;
        this.appName = appName;
        this.appStatus = appStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }
}
