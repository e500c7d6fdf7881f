package com.obvivex.emmsdk.base.model;

import com.obvivex.emmsdk.component.net.response.info.HuaWeiApn;
import com.obvivex.emmsdk.component.net.response.info.HuaWeiMailConfig;

import java.util.List;

/**
 * One command or policy pushed by the server, as the push parser reads it: its flow number, kind and the JSON of each part it carries.
 */
public class PushModel {
    private int allowApp;
    private String apnCnt;
    private String appConfigList;
    private String appViolationCnt;
    private String appViolationHeader;
    private String applicationConfig;
    private String apsCnt;
    private String backgroundImages;
    private String bluetoothConfig;
    private String certCnt;
    private int[] cmdArray;
    private String cmdnum;
    private String del;
    private String delFolder;
    private String desc;
    private String deviceLost;
    private String deviceViolationCnt;
    private String deviceViolationHeader;
    private String enableCallRecord;
    private String enableContacts;
    private String encryptionCnt;
    private String flownum;
    private List<String> forbidKillWhiteList;
    private List<String> forbidUninstallWhiteList;
    private String formatSDcard;
    private String geoFence;
    private String googleAndroidAppPrivilege;
    private String googleAndroidUpdate;
    private List<HuaWeiApn> huaWeiApnList;
    private HuaWeiMailConfig huaWeiMailConfig;
    private String huaweiBluetoothWhiteListConfig;
    private String id;
    private List<String> installWhiteList;
    private String isRemovable;
    private String jailCustomDesktopConfig;
    private String keywords;
    private String knoxCnt;
    private String launcher;
    private String lockUser;
    private String manager;
    private String message;
    private String contacts;
    private String contactWhiteList;
    private String entranceGuardList;
    private String operType;
    private String path;
    private String mixFence;
    private String name;
    private String netAccessControlPolicy;
    private List<String> netWhiteList;
    private String netWorkAccessWhiteList;
    private String passwordCnt;
    private String policyCnt;
    private String policyType;
    private String removaPwd;
    private String restrictionCnt;
    private String sensitiveWordsCnt;
    private String sensitiveWordsHeader;
    private String shareForbidUrlsCnt;
    private String shareForbidUrlsHeader;
    private String sslCertConfig;
    private String startUpPackage;
    private String switchTdDualContainer;
    private String timeFence;
    private String type;
    private String updateConfig;
    private String updateViolation;
    private String uploadLogConfig;
    private String userVacation;
    private String violation;
    private String vpnCnt;
    private String webClipsContent;
    private String wifiApWhitelistConfig;
    private String wifiCnt;

    public int getAllowApp() {
        return allowApp;
    }

    public String getApnCnt() {
        return apnCnt;
    }

    public String getAppConfigList() {
        return appConfigList;
    }

    public String getAppViolationCnt() {
        return appViolationCnt;
    }

    public String getAppViolationHeader() {
        return appViolationHeader;
    }

    public String getApsCnt() {
        return apsCnt;
    }

    public String getBackgroundImages() {
        return backgroundImages;
    }

    public String getBluetoothConfig() {
        return bluetoothConfig;
    }

    public int[] getCmdArray() {
        return cmdArray;
    }

    public String getDel() {
        return del;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceLost() {
        return deviceLost;
    }

    public String getEncryptionCnt() {
        return encryptionCnt;
    }

    public String getFlownum() {
        return flownum;
    }

    public List<String> getForbidKillWhiteList() {
        return forbidKillWhiteList;
    }

    public List<String> getForbidUninstallWhiteList() {
        return forbidUninstallWhiteList;
    }

    public String getFormatSDcard() {
        return formatSDcard;
    }

    public String getGeoFence() {
        return geoFence;
    }

    public String getGoogleAndroidUpdate() {
        return googleAndroidUpdate;
    }

    public List<HuaWeiApn> getHuaWeiApnList() {
        return huaWeiApnList;
    }

    public String getHuaWeiBluetoothWhiteListConfig() {
        return huaweiBluetoothWhiteListConfig;
    }

    public HuaWeiMailConfig getHuaWeiMailConfig() {
        return huaWeiMailConfig;
    }

    public String getId() {
        return id;
    }

    public List<String> getInstallWhiteList() {
        return installWhiteList;
    }

    public String getIsRemovable() {
        return isRemovable;
    }

    public String getJailCustomDesktopConfig() {
        return jailCustomDesktopConfig;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getKnoxCnt() {
        return knoxCnt;
    }

    public String getLockUser() {
        return lockUser;
    }

    public String getManager() {
        return manager;
    }

    public String getMessage() {
        return message;
    }

    public String getMixFence() {
        return mixFence;
    }

    public String getName() {
        return name;
    }

    public List<String> getNetWhiteList() {
        return netWhiteList;
    }

    public String getPasswordCnt() {
        return passwordCnt;
    }

    public String getPolicyCnt() {
        return policyCnt;
    }

    public String getPolicyType() {
        return policyType;
    }

    public String getRemovaPwd() {
        return removaPwd;
    }

    public String getRestrictionCnt() {
        return restrictionCnt;
    }

    public String getShareForbidUrlsCnt() {
        return shareForbidUrlsCnt;
    }

    public String getShareForbidUrlsHeader() {
        return shareForbidUrlsHeader;
    }

    public String getSslCertConfig() {
        return sslCertConfig;
    }

    public String getStartUpPackage() {
        return startUpPackage;
    }

    public String getTimeFence() {
        return timeFence;
    }

    public String getUpdateViolation() {
        return updateViolation;
    }

    public String getUploadLogConfig() {
        return uploadLogConfig;
    }

    public String getUserVacation() {
        return userVacation;
    }

    public String getViolation() {
        return violation;
    }

    public String getVpnCnt() {
        return vpnCnt;
    }

    public String getWebClipsContent() {
        return webClipsContent;
    }

    public String getWifiApWhitelistConfig() {
        return wifiApWhitelistConfig;
    }

    public String getWifiCnt() {
        return wifiCnt;
    }

    public void setAllowApp(int allowApp) {
        this.allowApp = allowApp;
    }

    public void setApnCnt(String apnCnt) {
        this.apnCnt = apnCnt;
    }

    public void setAppConfigList(String appConfigList) {
        this.appConfigList = appConfigList;
    }

    public void setAppViolationCnt(String appViolationCnt) {
        this.appViolationCnt = appViolationCnt;
    }

    public void setAppViolationHeader(String appViolationHeader) {
        this.appViolationHeader = appViolationHeader;
    }

    public void setApplicationConfig(String applicationConfig) {
        this.applicationConfig = applicationConfig;
    }

    public void setApsCnt(String apsCnt) {
        this.apsCnt = apsCnt;
    }

    public void setBluetoothConfig(String bluetoothConfig) {
        this.bluetoothConfig = bluetoothConfig;
    }

    public void setCertCnt(String certCnt) {
        this.certCnt = certCnt;
    }

    public void setCmdArray(int[] cmdArray) {
        this.cmdArray = cmdArray;
    }

    public void setCmdnum(String cmdnum) {
        this.cmdnum = cmdnum;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public void setDelFolder(String delFolder) {
        this.delFolder = delFolder;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceViolationCnt(String deviceViolationCnt) {
        this.deviceViolationCnt = deviceViolationCnt;
    }

    public void setDeviceViolationHeader(String deviceViolationHeader) {
        this.deviceViolationHeader = deviceViolationHeader;
    }

    public void setEnableCallRecord(String enableCallRecord) {
        this.enableCallRecord = enableCallRecord;
    }

    public void setEnableContacts(String enableContacts) {
        this.enableContacts = enableContacts;
    }

    public void setEncryptionCnt(String encryptionCnt) {
        this.encryptionCnt = encryptionCnt;
    }

    public void setFlownum(String flownum) {
        this.flownum = flownum;
    }

    public void setForbidKillWhiteList(List<String> forbidKillWhiteList) {
        this.forbidKillWhiteList = forbidKillWhiteList;
    }

    public void setForbidUninstallWhiteList(List<String> forbidUninstallWhiteList) {
        this.forbidUninstallWhiteList = forbidUninstallWhiteList;
    }

    public void setFormatSDcard(String formatSDcard) {
        this.formatSDcard = formatSDcard;
    }

    public void setGeoFence(String geoFence) {
        this.geoFence = geoFence;
    }

    public void setGoogleAndroidAppPrivilege(String googleAndroidAppPrivilege) {
        this.googleAndroidAppPrivilege = googleAndroidAppPrivilege;
    }

    public void setGoogleAndroidUpdate(String googleAndroidUpdate) {
        this.googleAndroidUpdate = googleAndroidUpdate;
    }

    public void setHuaweiBluetoothWhiteListConfig(String huaweiBluetoothWhiteListConfig) {
        this.huaweiBluetoothWhiteListConfig = huaweiBluetoothWhiteListConfig;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstallWhiteList(List<String> installWhiteList) {
        this.installWhiteList = installWhiteList;
    }

    public void setIsRemovable(String isRemovable) {
        this.isRemovable = isRemovable;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setKnoxCnt(String knoxCnt) {
        this.knoxCnt = knoxCnt;
    }

    public void setLauncher(String launcher) {
        this.launcher = launcher;
    }

    public void setLockUser(String lockUser) {
        this.lockUser = lockUser;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setMixFence(String mixFence) {
        this.mixFence = mixFence;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAccessControlPolicy(String netAccessControlPolicy) {
        this.netAccessControlPolicy = netAccessControlPolicy;
    }

    public void setNetWhiteList(List<String> netWhiteList) {
        this.netWhiteList = netWhiteList;
    }

    public void setNetWorkAccessWhiteList(String netWorkAccessWhiteList) {
        this.netWorkAccessWhiteList = netWorkAccessWhiteList;
    }

    public void setPasswordCnt(String passwordCnt) {
        this.passwordCnt = passwordCnt;
    }

    public void setPolicyCnt(String policyCnt) {
        this.policyCnt = policyCnt;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public void setRemovaPwd(String removaPwd) {
        this.removaPwd = removaPwd;
    }

    public void setRestrictionCnt(String restrictionCnt) {
        this.restrictionCnt = restrictionCnt;
    }

    public void setSensitiveWordsCnt(String sensitiveWordsCnt) {
        this.sensitiveWordsCnt = sensitiveWordsCnt;
    }

    public void setSensitiveWordsHeader(String sensitiveWordsHeader) {
        this.sensitiveWordsHeader = sensitiveWordsHeader;
    }

    public void setShareForbidUrlsCnt(String shareForbidUrlsCnt) {
        this.shareForbidUrlsCnt = shareForbidUrlsCnt;
    }

    public void setShareForbidUrlsHeader(String shareForbidUrlsHeader) {
        this.shareForbidUrlsHeader = shareForbidUrlsHeader;
    }

    public void setSslCertConfig(String sslCertConfig) {
        this.sslCertConfig = sslCertConfig;
    }

    public void setSwitchTdDualContainer(String switchTdDualContainer) {
        this.switchTdDualContainer = switchTdDualContainer;
    }

    public void setTimeFence(String timeFence) {
        this.timeFence = timeFence;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateConfig(String updateConfig) {
        this.updateConfig = updateConfig;
    }

    public void setUpdateViolation(String updateViolation) {
        this.updateViolation = updateViolation;
    }

    public void setUploadLogConfig(String uploadLogConfig) {
        this.uploadLogConfig = uploadLogConfig;
    }

    public void setUserVacation(String userVacation) {
        this.userVacation = userVacation;
    }

    public void setViolation(String violation) {
        this.violation = violation;
    }

    public void setVpnCnt(String vpnCnt) {
        this.vpnCnt = vpnCnt;
    }

    public void setWebClipsContent(String webClipsContent) {
        this.webClipsContent = webClipsContent;
    }

    public void setWifiApWhitelistConfig(String wifiApWhitelistConfig) {
        this.wifiApWhitelistConfig = wifiApWhitelistConfig;
    }

    public void setWifiCnt(String wifiCnt) {
        this.wifiCnt = wifiCnt;
    }

    public void setHuaWeiApnList(List<HuaWeiApn> huaWeiApnList) {
        this.huaWeiApnList = huaWeiApnList;
    }

    public void setHuaWeiMailConfig(HuaWeiMailConfig huaWeiMailConfig) {
        this.huaWeiMailConfig = huaWeiMailConfig;
    }

    public String getDeviceViolationCnt() {
        return deviceViolationCnt;
    }

    public String getDeviceViolationHeader() {
        return deviceViolationHeader;
    }

    public String getSensitiveWordsCnt() {
        return sensitiveWordsCnt;
    }

    public String getSensitiveWordsHeader() {
        return sensitiveWordsHeader;
    }

    public String getCmdnum() {
        return cmdnum;
    }

    // The setters below are called by name through reflection for a push in the header/body format (PushJsonUtil).
    public void setMessage(String message) {
        this.message = message;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setContactWhiteList(String contactWhiteList) {
        this.contactWhiteList = contactWhiteList;
    }

    public void setEntranceGuardList(String entranceGuardList) {
        this.entranceGuardList = entranceGuardList;
    }

    public void setJailCustomDesktopConfig(String jailCustomDesktopConfig) {
        this.jailCustomDesktopConfig = jailCustomDesktopConfig;
    }

    public void setDeviceLost(String deviceLost) {
        this.deviceLost = deviceLost;
    }

    public void setBackgroundImages(String backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    public void setStartUpPackage(String startUpPackage) {
        this.startUpPackage = startUpPackage;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
