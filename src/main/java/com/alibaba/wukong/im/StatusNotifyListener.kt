package com.alibaba.wukong.im

/**
 * Both callbacks are empty by default, so subclasses override only what they need.
 */
abstract class StatusNotifyListener : IMListener {

    open fun onStatusChanged(status: IMStatus) {
    }

    open fun onDeviceStatusReceived(list: List<DeviceStatus>) {
    }
}
