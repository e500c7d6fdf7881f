/*
 * Models one media endpoint of a meeting user, with mutable flags for video, mute, stream and
 * talking state. Static helpers classify stream ids by name without needing a device. A device's
 * identity is only its deviceType plus phoneNum.
 */
package unnamed

import android.text.TextUtils

class MeetingDevice(
    var deviceType: Int,
    var hasVideo: Boolean = false,
    var phoneNum: String? = "",
    var vmute: Boolean = false,
    var mute: Boolean = false,
    var streamReady: Boolean = false,
    var talking: Boolean = false
) {

    /**
     * Every flag is ignored, so two devices with different mute states are equal; null and empty
     * phoneNum are unequal because TextUtils.equals returns false for that pair.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeetingDevice) {
            return false
        }
        if (this.deviceType != other.deviceType) {
            return false
        }

        return TextUtils.equals(phoneNum, other.phoneNum)
    }

    override fun hashCode(): Int {
        var result = deviceType.hashCode()
        result = 31 * result + (phoneNum?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AMSDKMeetingDevice(deviceType=$deviceType, hasVideo=$hasVideo, phoneNum=$phoneNum, vmute=$vmute, mute=$mute, streamReady=$streamReady, isTalking=$talking)"
    }



    companion object {


        /**
         * Maps 0, 1 and 2 to names; any other value, for example 7, yields "UNKNOWN(7)".
         */
        fun getDeviceTypeName(type: Int): String {
            val name: String
            when (type) {
                0 -> name = "SATURN"
                1 -> name = "FreeSWITCH"
                2 -> name = "MCU"
                else -> name = "UNKNOWN($type)"
            }
            return name
        }

        const val MAIN_STREAM = "main"
        const val SCREEN_HEAD = "screen"
        const val SCREEN_CONTENT_STREAM = "content"
        const val FREESWITCH_STREAM = "freeswitch"

        /**
         * "main" must match exactly, so "MAIN" is rejected, while "FreeSwitch" passes because the
         * freeswitch check ignores case.
         */
        @JvmStatic fun isValidStream(streamId:String?) :Boolean {
            return isMainStream(streamId)
                    || isScreenStream(streamId)
                    || isFreeswitchStream(streamId)
        }

        @JvmStatic
        fun isFreeswitchStream(streamId:String?) :Boolean {
            return if (TextUtils.isEmpty(streamId)) {
                false
            } else FREESWITCH_STREAM.equals(streamId, ignoreCase = true)
        }

        @JvmStatic
        fun isScreenStream(streamId:String?) : Boolean {
            // Screen ids must be non-empty and either start with "screen" case-sensitively or
            // equal "content": "screen2" and "content" pass, while "Screen" and "" fail.
            return (!TextUtils.isEmpty(streamId)
                    && (streamId != null && streamId.startsWith(SCREEN_HEAD)
                || TextUtils.equals(streamId, SCREEN_CONTENT_STREAM)))
        }

        /** The content (projector) share: "content" exactly. */
        @JvmStatic
        fun isProjectorStream(streamId: String?): Boolean = TextUtils.equals(streamId, SCREEN_CONTENT_STREAM)

        @JvmStatic
        fun isMainStream(name: String?):Boolean{
            return TextUtils.equals(MAIN_STREAM, name)
        }
    }
}
