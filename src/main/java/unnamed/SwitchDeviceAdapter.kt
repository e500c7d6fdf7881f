/*
 * Wraps a device-switch callback to clear the meeting's camera-switching flag and recheck local
 * rendering before passing the result on.
 */
package unnamed

import com.obravex.mediasdk.rtc.AMRTCMediaFactory

class SwitchDeviceAdapter(val meeting: unnamed.MeetingManager2, val callBack: AMRTCMediaFactory.SwitchDeviceCallBack?)
    : AMRTCMediaFactory.SwitchDeviceCallBack {
    override fun onDeviceSwitchCompleted(success: Boolean, newIndex: Int, errMsg: String?) {
        // The flag is cleared on success and on failure alike, so another switch can start.
        meeting.getCameraSwitching().set(false)
        MainThreadScheduler.scheduleOnce(LocalRenderTask(this))
        callBack?.onDeviceSwitchCompleted(success, newIndex, errMsg)
    }
}
