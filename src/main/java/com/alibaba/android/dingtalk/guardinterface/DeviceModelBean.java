package com.alibaba.android.dingtalk.guardinterface;

import java.io.Serializable;

/**
 * 附近设备（考勤机/beacon）信息，由 LightAppRuntimeReverseInterface.findDevicesManualWay 返回、uploadBeacon 上报。
 */
public class DeviceModelBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
