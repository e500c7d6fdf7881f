// Stand-in for the native IM engine's setting service: keeps what the app sets before Start; the
// auth service asks its token callback for the user's token.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMSettingService {

    private String appKey;
    private ArrayList<AIMMediaHost> mediaHosts = new ArrayList<>();
    private String fileUploadServerAddress;
    private String longlinkServerAddress;
    private String appName;
    private String appVersion;
    private String osName;
    private String osVersion;
    private String deviceId;
    private String deviceType;
    private String deviceName;
    private String dataPath;
    private ArrayList<AIMSyncProtocolInfo> syncProtocols = new ArrayList<>();
    private AIMAuthTokenCallback authTokenCallback;
    private AIMConnectionType longLinkConnectionType;
    private AIMConnectionType fileUploadConnectionType;

    public void SetAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void SetMediaHost(ArrayList<AIMMediaHost> hosts) {
        this.mediaHosts = hosts == null ? new ArrayList<AIMMediaHost>() : new ArrayList<>(hosts);
    }

    public void SetFileUploadServerAddress(String address) {
        this.fileUploadServerAddress = address;
    }

    public void SetLonglinkServerAddress(String address) {
        this.longlinkServerAddress = address;
    }

    public void SetAppName(String appName) {
        this.appName = appName;
    }

    public void SetAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void SetOSName(String osName) {
        this.osName = osName;
    }

    public void SetOSVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void SetDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void SetDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void SetDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void SetDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void SetSyncProtocolSetting(ArrayList<AIMSyncProtocolInfo> infos) {
        this.syncProtocols = infos == null ? new ArrayList<AIMSyncProtocolInfo>() : new ArrayList<>(infos);
    }

    public void SetAuthTokenCallback(AIMAuthTokenCallback callback) {
        this.authTokenCallback = callback;
    }

    public void SetLongLinkConnectionType(AIMConnectionType type) {
        this.longLinkConnectionType = type;
    }

    public void SetFileUploadConnectionType(AIMConnectionType type) {
        this.fileUploadConnectionType = type;
    }

    AIMAuthTokenCallback authTokenCallback() {
        return authTokenCallback;
    }

    String appKey() {
        return appKey;
    }

    String deviceId() {
        return deviceId;
    }
}
