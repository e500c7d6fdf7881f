package com.obravex.meeting.impl

/**
 * Where a member comes from.
 */
enum class AMSDKMemberType {
    MEMBER_INNER,
    MEMBER_OUTER,
    MEMBER_MEETING_ROOM
}
