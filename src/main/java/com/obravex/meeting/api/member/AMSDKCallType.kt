package com.obravex.meeting.api.member

/**
 * How a member is called into a meeting.
 */
enum class AMSDKCallType {
    EXTENSION_PHONE
}
