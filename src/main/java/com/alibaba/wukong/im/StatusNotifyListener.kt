package com.alibaba.wukong.im

/**
 * Both callbacks are empty by default, so subclasses override only what they need.
 */
// Java listeners take List<T> (no wildcard).
@JvmSuppressWildcards
abstract class StatusNotifyListener : IMListener {

    open fun onStatusChanged(status: IMStatus) {
    }

    open fun onDeviceStatusReceived(list: List<DeviceStatus>) {
    }
}
