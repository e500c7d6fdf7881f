package com.alibaba.alimeeting.uisdk

import java.io.Serializable

/**
 * What the meeting server says of one meeting, needed to join it.
 *
 * @param extra passed on as given; nothing reads it
 */
class AliMeetingDetailConfig @JvmOverloads constructor(
    val meetingAppId: String?,
    val meetingToken: String?,
    val meetingDomain: String?,
    val meetingCode: String?,
    val meetingUUID: String?,
    val memberUUID: String?,
    val extra: Serializable? = null
) : Serializable
