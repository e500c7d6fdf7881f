package com.obvivex.dingguard.bean;

/**
 * The guard SDK's app id and version, as getSDKInfo reports them.
 */
public class SDKInfo {
    private final String appId;
    private final String versionName;

    public SDKInfo(String appId, String versionName) {
        this.appId = appId;
        this.versionName = versionName;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersionName() {
        return versionName;
    }
}
