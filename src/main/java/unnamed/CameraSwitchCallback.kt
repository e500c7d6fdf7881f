package unnamed

import com.obravex.mediasdk.rtc.AMRTCMediaFactory

/**
 * Told by the media engine that a camera switch has ended: the meeting manager may switch again,
 * and the caller hears the result.
 */
class CameraSwitchCallback(
    private val owner: MeetingManager2,
    private val callBack: AMRTCMediaFactory.SwitchDeviceCallBack?
) : AMRTCMediaFactory.SwitchDeviceCallBack {
    override fun onDeviceSwitchCompleted(result: Boolean, index: Int, msg: String?) {
        owner.cameraSwitching.set(false)
        callBack?.onDeviceSwitchCompleted(result, index, msg)
    }
}
