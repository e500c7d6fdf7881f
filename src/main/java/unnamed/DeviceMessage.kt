package unnamed

import com.obravex.meeting.api.AMSDKNetworkQuality
import com.obravex.meeting.api.AMSDKNetworkStatus

/**
 * A change of one device of a meeting member, from the meeting server or the media engine. type
 * says what changed: 0 a device joined, 1 it left, 2 audio mute, 3 video mute, 4 talking, 5 its
 * stream is ready (or not), 7 network quality and status. deviceType is the kind of device
 * (0 app, 1 phone, 2 MCU, 3 the local publisher); uuid is the member it belongs to.
 */
class DeviceMessage(
    val type: Int,
    val deviceType: Int,
    var hasVideo: Boolean = false,
    phone: String? = null,
    val uuid: String? = null,
    var isVmute: Boolean = false,
    var isMute: Boolean = false,
    var streamReady: Boolean = false,
    var isTalking: Boolean = false,
    var ringing: Boolean = false
) {
    val phoneNum: String? = phone
    val messageType: Int get() = type
    var isCallOnline = false
    /** A device that already exists takes the state of this message only when set. */
    var isUpdate = false
    var networkQuality: AMSDKNetworkQuality = Member2.DEFAULT_NETWORK_QUALITY
    var networkStatus: AMSDKNetworkStatus = AMSDKNetworkStatus.NORMAL

    /** The form the engine events use: the member id and only the state the event changes. */
    constructor(
        type: Int,
        deviceType: Int,
        memberId: String?,
        mute: Boolean = false,
        vmute: Boolean = false,
        speaking: Boolean = false,
        quality: AMSDKNetworkQuality = Member2.DEFAULT_NETWORK_QUALITY,
        status: AMSDKNetworkStatus = AMSDKNetworkStatus.NORMAL
    ) : this(type, deviceType, uuid = memberId, isVmute = vmute, isMute = mute, streamReady = speaking) {
        networkQuality = quality
        networkStatus = status
    }

    fun a(hasVideo: Boolean) { this.hasVideo = hasVideo }
    fun b(vmute: Boolean) { isVmute = vmute }
    fun c(mute: Boolean) { isMute = mute }
    fun d(talking: Boolean) { isTalking = talking }
    fun e(online: Boolean) { isCallOnline = online }
    fun f(ringing: Boolean) { this.ringing = ringing }

    override fun toString(): String =
        "DeviceMessage(${typeName(type)}, deviceType=$deviceType, uuid=$uuid, phone=$phoneNum, video=$hasVideo, " +
            "vmute=$isVmute, mute=$isMute, streamReady=$streamReady, talking=$isTalking)"

    companion object {
        @JvmStatic
        fun typeName(type: Int): String = when (type) {
            0 -> "DEVICE_ONLINE"
            1 -> "DEVICE_OFFLINE"
            2 -> "AUDIO_MUTE"
            3 -> "VIDEO_MUTE"
            4 -> "TALKING"
            5 -> "STREAM_READY"
            7 -> "NETWORK"
            else -> "INVALID_TYPE($type)"
        }
    }
}
