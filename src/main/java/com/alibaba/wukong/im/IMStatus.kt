package com.alibaba.wukong.im

/**
 * Connection state of the IM SDK, reported to StatusNotifyListener.onStatusChanged.
 */
enum class IMStatus {
    OFFLINE,
    CONNECTING,
    ONLINE
}
