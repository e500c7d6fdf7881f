package unnamed

import com.obravex.meeting.api.device.AMSDKAudioOutputDevicePort
import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import com.obravex.meeting.api.device.AMSDKMediaDeviceType

/**
 * Audio output device media device.
 *
 * @param deviceId the device ID
 * @param deviceName the device name
 * @param transportType the transport type
 * @param outputPort the audio output port type
 */
class AudioOutputDevice(
    deviceId: String,
    deviceName: String,
    transportType: AMSDKMediaDeviceTransportType,
    private val outputPort: AMSDKAudioOutputDevicePort
) : MediaDevice(deviceId, deviceName, AMSDKMediaDeviceType.TYPE_AUDIO_OUTPUT, transportType)
