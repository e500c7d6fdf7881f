/*
 * Carries one participant entry of a member change event, delivered in the list passed to
 * MsgObserver.onMembersChanged together with an event type. Most profile fields default to empty
 * strings or null. toString prints only uuid, displayName, memberType and roomType.
 */
package unnamed

import com.obravex.meeting.impl.AMSDKMemberType

class MeetingUserMsg constructor(
    val uuid: String,
    val displayName: String? = "",
    val memberType: AMSDKMemberType, val roomType: String,
    val screenCode: String? = "",
    val empId: String? = "",
    val extensionPhone: String = "", val cellPhone: String = "",
    val email: String? = "", val roomId: String? = "",
    val isRinging: Boolean = false, val deptName: String? = null,
    val deptNameSplit: String? = null, val avatarUrl: String? = null,
    val jobDesc: String? = null,
    val originalJsonStr: String? = null,
    val newUuid: String? = ""

) {
    override fun toString(): String {
        return "AMSDKUserMsg(uuid='$uuid', displayName=$displayName, memberType=$memberType, roomType=$roomType)"
    }

    companion object {
        /**
         * Turns an event type code into a log label: codes 0 through 5 are named, and anything
         * else, for example 9, becomes "INVALID_TYPE(9)".
         */
        fun describeType(type: Int): String {
            val desc: String
            when (type) {
                0 -> desc = "INIT"
                1 -> desc = "KICK"
                2 -> desc = "ADD_MEMBER"
                3 -> desc = "REMOVE_MEMBER"
                4 -> desc = "MAIN_SPEAKER_CHANGE"
                5 -> desc = "RINGING"
                else -> desc = "INVALID_TYPE($type)"
            }
            return desc
        }
    }

}
