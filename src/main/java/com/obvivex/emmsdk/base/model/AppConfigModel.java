/*
 * Holds one app's configuration and lets a caller compare a freshly received copy against the
 * current one. ssoConfigChanged and appConfigChanged each inspect a different subset of fields, so
 * SSO settings and general app settings can be reacted to separately. Both methods treat a null
 * argument as a change. The remaining members are plain accessors, and toString prints every field
 * including the extra parameter map.
 */
package com.obvivex.emmsdk.base.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：App配置信息
 */
public class AppConfigModel{
    private String appId;         //应用ID
    private String pkgName;       //应用包名
    private boolean enableConfig; //是否启用
    private boolean enableSso;    //是否启动Http SSO
    private String ssoUrl;        //SSO的URL
    private boolean enableDataEncrypt; //是否启用数据加密
    private String udid;
    private String email;
    private String userName;
    /**
     * Starts as an empty map so toString can iterate it. Neither change check compares this map;
     * they compare only the extParams string.
     */
    private Map<String, String> extParamMap = new HashMap<>();
    private String extParams;  //透传参数

    /**
     * Compares the enable flag, the SSO flag, the SSO URL, udid, email and user name.
     * TextUtils.equals counts two nulls as equal, so null on both sides is no change.
     * enableDataEncrypt and extParams do not affect this result.
     */
    public boolean ssoConfigChanged(AppConfigModel other) {
        if(other == null) {
            return true;
        }

        if(enableConfig != other.enableConfig ||
                enableSso != other.enableSso  ||
                !TextUtils.equals(this.ssoUrl, other.ssoUrl) ||
                !TextUtils.equals(this.udid, other.udid) ||
                !TextUtils.equals(this.email, other.email) ||
                !TextUtils.equals(this.userName, other.userName)) {
            return true;
        }

        return false;
    }

    /**
     * Besides the enable flag, encryption flag and extParams, this reports a change whenever the
     * other model's extParams contains "clearAppData" or "allowNotificationBar". For example, two
     * models with identical extParams holding clearAppData still return true.
     */
    public boolean appConfigChanged(AppConfigModel other) {
        if(other == null) {
            return true;
        }

        if(enableConfig != other.enableConfig ||
                enableDataEncrypt != other.enableDataEncrypt ||
                !TextUtils.equals(this.extParams, other.extParams) ||
                (other.extParams != null &&
                        (other.extParams.contains("clearAppData") ||
                        other.extParams.contains("allowNotificationBar")))) {
            return true;
        }

        return false;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public boolean isEnableConfig() {
        return enableConfig;
    }

    public void setEnableConfig(boolean enableConfig) {
        this.enableConfig = enableConfig;
    }

    public boolean isEnableSso() {
        return enableSso;
    }

    public void setEnableSso(boolean enableSso) {
        this.enableSso = enableSso;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    public boolean isEnableDataEncrypt() {
        return enableDataEncrypt;
    }

    public void setEnableDataEncrypt(boolean enableDataEncrypt) {
        this.enableDataEncrypt = enableDataEncrypt;
    }

    public Map<String, String> getExtParamMap() {
        return extParamMap;
    }

    public void setExtParamMap(Map<String, String> extParamMap) {
        this.extParamMap = extParamMap;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Produces one line such as appId:a,pkgName:p,...,extParamMap:[k:v,,extParams:x]. Each map
        // entry is followed by a comma, and the bracket closes after extParams.
        StringBuffer sb = new StringBuffer();
        sb.append("appId:").append(appId);
        sb.append(",pkgName:").append(pkgName);
        sb.append(",enableConfig:").append(enableConfig);
        sb.append(",enableSso:").append(enableSso);
        sb.append(",ssoUrl:").append(ssoUrl);
        sb.append(",enableDataEncrypt:").append(enableDataEncrypt);
        sb.append(",udid:").append(udid);
        sb.append(",email:").append(email);
        sb.append(",userName:").append(userName);
        sb.append(",extParamMap:[");
        for (String key : extParamMap.keySet()) {
            sb.append(key).append(":").append(extParamMap.get(key)).append(",");
        }
        sb.append(",extParams:").append(extParams);
        sb.append("]");
        return sb.toString();
    }
}
