/*
 * Describes a video-input device; the device type is fixed to video input, and callers may omit
 * the transport type and camera facing, which default to built-in and unspecified.
 */
package unnamed

import com.obravex.meeting.api.device.AMSDKCameraDeviceFacing
import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import com.obravex.meeting.api.device.AMSDKMediaDeviceType

class CameraDevice(deviceId: String, deviceName: String,
                   transportType: AMSDKMediaDeviceTransportType = AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BUILT_IN,
                   val cameraFacing: AMSDKCameraDeviceFacing = AMSDKCameraDeviceFacing.UNSPECIFIED)
    : MediaDevice(deviceId, deviceName, AMSDKMediaDeviceType.TYPE_VIDEO_INPUT, transportType) {
}
