package com.alibaba.alimeeting.uisdk

import java.io.Serializable

/**
 * What the meeting server says of one meeting, needed to join it.
 *
 * @param extra passed on as given; nothing reads it
 * @param rateLink the page where the user rates the meeting after hanging up; none, no rating
 */
class AliMeetingDetailConfig @JvmOverloads constructor(
    val meetingAppId: String?,
    val meetingToken: String?,
    val meetingDomain: String?,
    val meetingCode: String?,
    val meetingUUID: String?,
    val memberUUID: String?,
    val extra: Serializable? = null,
    val rateLink: String? = null
) : Serializable
