package com.obravex.meeting.impl.entity

/**
 * The meeting server's answer to "meetinginfo": the room and appointment, the MCU appointment (0 when
 * the meeting has no MCU), its master, the RTC server and zone, the ICE servers, and this member.
 */
class AMSDKMeetingInfo {
    var roomid: Int = 0
    var appointmentId: Long = 0
    var mcuAppointmentId: Long = 0
    var masterUserId: String? = null
    var masterMemberUUID: String? = null
    var passWord: String? = null
    var token: String? = null
    var rtcZone: String? = null
    var rtcserverWsUrl: String? = null
    var iceServers: List<IceServer>? = null
    var memberInfo: MemberInfo = MemberInfo()

    class MemberInfo {
        var memberUUID: String = ""
        var displayName: String? = null
        var empId: String? = null
        var extensionPhone: String? = null
    }

    class IceServer {
        var url: String? = null
        var username: String? = null
        var credential: String? = null
    }
}
