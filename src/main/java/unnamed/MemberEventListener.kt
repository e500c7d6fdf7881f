package unnamed

import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKStatusEvent

/**
 * 成员状态变更监听
 */
interface MemberEventListener {
    /**
     * 与会人状态变更通知
     */
    fun onMemberStatusChanged(member: unnamed.Member2, event: AMSDKStatusEvent)

    /**
     * 与会人列表变更通知
     */
    fun onClientListChanged(members: List<unnamed.Member2>, event: AMSDKClientListEvent)
}
