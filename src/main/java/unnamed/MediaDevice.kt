/*
 * Base device record of id, name, media type and transport type; subclasses fix the type.
 */
package unnamed

import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import com.obravex.meeting.api.device.AMSDKMediaDeviceType

open class MediaDevice(val deviceId: String, private val deviceName: String,
                       private val deviceType: AMSDKMediaDeviceType,
                       val transportType: AMSDKMediaDeviceTransportType) {
}
