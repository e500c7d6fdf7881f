/*
 * Holds launcher and workspace settings as strings, together with the list of configured apps.
 * Most getters turn a missing or empty value into "0", so callers reading the 1/0 flags get "0"
 * rather than null. password, appUrl and appList are returned exactly as stored.
 */
package com.obvivex.emmsdk.base.model;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import java.util.ArrayList;

public class LauncherInfo {

    private String allowLauncher;             // 允许启动器是否显示 1/0
    private String reqAuthWhenAccessMdm;             // 访问设备管理软件时是否需要输入密码 1/0
    private String password;                   // 设备管理软件密码

    private String allowNotificationBar;               // 是否允许开启通知栏，第三方应用推送、短信、邮件等提醒消息  1/0
    private String allowUninstallAppFromMdm;       // 是否允许通过EMM卸载应用程序 1/0
    private String reqAuthWhenAccessOtherApps;      // 访问工作空间内其他应用时是否需要输入密码 1/0

    private ArrayList<AppInfo> appList;             // 应用配置列表

    /**
     * Returns "0" for null or "", so after setAllowLauncher("") this reads "0". Any other string,
     * including "1", passes through unchanged.
     */
    public String getAllowLauncher() {
        if (allowLauncher == null || "".equals(allowLauncher)) {
            return "0";
        }
        return allowLauncher;
    }

    public void setAllowLauncher(String allowLauncher) {
        this.allowLauncher = allowLauncher;
    }

    public String getReqAuthWhenAccessOtherApps() {
        if (reqAuthWhenAccessOtherApps == null || "".equals(reqAuthWhenAccessOtherApps)) {
            return "0";
        }
        return reqAuthWhenAccessOtherApps;
    }

    public void setReqAuthWhenAccessOtherApps(String reqAuthWhenAccessOtherApps) {
        this.reqAuthWhenAccessOtherApps = reqAuthWhenAccessOtherApps;
    }

    public String getReqAuthWhenAccessMdm() {
        if (reqAuthWhenAccessMdm == null || "".equals(reqAuthWhenAccessMdm)) {
            return "0";
        }
        return reqAuthWhenAccessMdm;
    }

    public void setReqAuthWhenAccessMdm(String reqAuthWhenAccessMdm) {
        this.reqAuthWhenAccessMdm = reqAuthWhenAccessMdm;
    }

    /**
     * No default is applied here: an unset password stays null.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAllowNotificationBar() {
        if (allowNotificationBar == null || "".equals(allowNotificationBar)) {
            return "0";
        }
        return allowNotificationBar;
    }

    public void setAllowNotificationBar(String allowNotificationBar) {
        this.allowNotificationBar = allowNotificationBar;
    }

    public String getAllowUninstallAppFromMdm() {
        if (allowUninstallAppFromMdm == null || "".equals(allowUninstallAppFromMdm)) {
            return "0";
        }
        return allowUninstallAppFromMdm;
    }

    public void setAllowUninstallAppFromMdm(String allowUninstallAppFromMdm) {
        this.allowUninstallAppFromMdm = allowUninstallAppFromMdm;
    }

    public ArrayList<AppInfo> getAppList() {
        return appList;
    }

    public void setAppList(ArrayList<AppInfo> appList) {
        this.appList = appList;
    }
    /**
     * Like the flags, an unset or empty appId reads back as "0", not null.
     */
    private String appId;
    public String getAppId() {
        if (appId == null ||  "".equals(appId)) {
            return "0";
        }
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    private String pkgName;
    /**
     * An unset package name also reads back as "0", indistinguishable from a stored "0".
     */
    public String getPkgName() {
        if (pkgName == null ||  "".equals(pkgName)) {
            return "0";
        }
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }


    private String appUrl;
    /**
     * Unlike its neighbours, appUrl has no default and may return null.
     */
    public String getAppUrl() {

        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }


    private String version;
    /**
     * An unset or empty version reads back as "0".
     */
    public String getVersion() {
        if (version == null ||  "".equals(version)) {
            return "0";
        }
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
