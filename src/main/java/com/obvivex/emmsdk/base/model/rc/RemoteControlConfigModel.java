package com.obvivex.emmsdk.base.model.rc;

/**
 * The remote-control app's configuration: its server, device id, licence; errorCode set when no usable config.
 */
public class RemoteControlConfigModel {
    public String serverIp;
    public String serverPort;
    public String udid;
    public String license;
    public String packageName;
    public String flowNum;
    public String errorCode;

    @Override
    public String toString() {
        return "RemoteControlConfigModel{serverIp=" + serverIp + ", serverPort=" + serverPort + ", packageName="
                + packageName + ", flowNum=" + flowNum + ", errorCode=" + errorCode + "}";
    }
}
