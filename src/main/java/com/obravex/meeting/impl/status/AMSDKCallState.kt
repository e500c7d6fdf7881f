/*
 * Holds a call's state as integer flags that stay -1 until set, and prints them as JSON for logs.
 */
package com.obravex.meeting.impl.status

import com.alibaba.fastjson.JSON
import java.io.Serializable

class AMSDKCallState: Serializable {
    var callType = -1
    var cellphone = -1
    var extension = -1
    var hasVideo = -1
    var mute = -1
    var online = -1
    var vmute = -1
    var ringing = -1
    var talking = -1

    override fun toString(): String {
        return "AMSDKCallState:" + JSON.toJSONString(this)
    }
}
