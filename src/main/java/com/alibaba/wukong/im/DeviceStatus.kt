/*
 * Describes a device's reported state. type() is an enum kind, decoded by StatusType.fromValue.
 * deviceType() is a plain Int matching the DeviceType constants, and status() and time() are raw
 * numbers.
 */
package com.alibaba.wukong.im

import java.io.Serializable

interface DeviceStatus : Serializable {

    enum class StatusType constructor(val value: Int) {
        UNKNOWN(-1), ACTION(1), STATUS(2);

        companion object {

            /**
             * Scans the enum values in order. Any unmatched code, for example 7, returns UNKNOWN,
             * the same result as -1.
             */
            fun fromValue(value: Int): StatusType {
                for (statusType in StatusType.values()) {
                    if (statusType.value == value) {
                        return statusType
                    }
                }

                return UNKNOWN
            }
        }
    }

    object DeviceType {
        const val UNKNOWN = -1
        const val DEFAULT = 0
        const val WEB = 1
        const val ANDROID = 2
        const val IOS = 3
        const val MAC = 4
        const val WIN = 5
        const val IPAD = 6
    }

    fun type(): StatusType

    fun deviceType(): Int

    fun status(): Int

    fun time(): Long

    companion object {

        const val ONLINE = 1
        const val OFFLINE = 2
    }
}
