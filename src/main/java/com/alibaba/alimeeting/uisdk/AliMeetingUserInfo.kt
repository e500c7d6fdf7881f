package com.alibaba.alimeeting.uisdk

import java.io.Serializable

/**
 * A participant's name, detail line and avatar as the app provides them (used when the join
 * config's useProvidedUserInfo is set).
 */
class AliMeetingUserInfo(val userId: String) : Serializable {
    var displayName: String? = null
    var detail: String? = null
    var avatarUrl: String? = null
}
