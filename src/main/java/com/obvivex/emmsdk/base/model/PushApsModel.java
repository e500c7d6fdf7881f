package com.obvivex.emmsdk.base.model;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import java.util.List;

/**
 * The notification part of a push: alert text, sound, badge and the app and url lists it applies to.
 */
public class PushApsModel {
    private String alert;
    private com.obvivex.emmsdk.component.net.response.info.AppInfo[] appList;
    private String appListId;
    private String appListType;
    private int badge;
    private int infoType;
    private String pwd;
    private String sound;
    private List<String> urlList;
    private String urlListId;
    private String urlListType;
    private String wipeDataPkg;

    /** 0: a message, 1: remove the sandboxed app wipeDataPkg names (the alert push's "infoType"). */
    public int getInfoType() {
        return infoType;
    }

    /** The package whose sandboxed data the alert push asks to wipe ("pkg"). */
    public String getWipeDataPkg() {
        return wipeDataPkg;
    }

    public String getAlert() {
        return alert;
    }

    public AppInfo[] getAppList() {
        return appList;
    }

    public String getAppListId() {
        return appListId;
    }

    public String getAppListType() {
        return appListType;
    }

    public String getPwd() {
        return pwd;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public String getUrlListId() {
        return urlListId;
    }

    public String getUrlListType() {
        return urlListType;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setAppList(com.obvivex.emmsdk.component.net.response.info.AppInfo[] appList) {
        this.appList = appList;
    }

    public void setAppListId(String appListId) {
        this.appListId = appListId;
    }

    public void setAppListType(String appListType) {
        this.appListType = appListType;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setUrlListId(String urlListId) {
        this.urlListId = urlListId;
    }

    public void setUrlListType(String urlListType) {
        this.urlListType = urlListType;
    }

    public void setWipeDataPkg(String wipeDataPkg) {
        this.wipeDataPkg = wipeDataPkg;
    }
}

