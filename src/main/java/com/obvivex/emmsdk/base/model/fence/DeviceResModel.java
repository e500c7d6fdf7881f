package com.obvivex.emmsdk.base.model.fence;

/**
 * The device restrictions a fence applies: "1" allows, "0" forbids; the prompts are shown when
 * set; callWhiteList holds the numbers still allowed to call.
 */
public class DeviceResModel {
    public String allowBluetooth;
    public String allowCamera;
    public String allowCellular;
    public String allowWifi;
    public String allowLockScreen;
    public String lockScreenPwd;
    public String cameraPrompt;
    public String locationPrompt;
    public String[] callWhiteList;
}
