package com.obvivex.emmsdk.component.net.response.info;

/**
 * The server's answer to a device status report (ReplyInfo.deviceStatus): deviceRemoved tells
 * whether the device was taken out of management ("0", "4", "5", "6" ask for a wipe).
 */
public class DeviceStatus {
    public String deviceRemoved;
}
