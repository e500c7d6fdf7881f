/*
 * Describes one member or room entry with contact, department and call-state fields.
 */
package com.obravex.meeting.impl.status

import com.alibaba.fastjson.JSON
import java.io.Serializable

class AMSDKUserState: Serializable {
    var originalJsonStr: String? = null
    var callState: AMSDKCallState? = null
    var memberSource: String? = null
    var memberUUID: String? = null
    /**
     * roomId and roomName default to empty strings rather than null, unlike the other text fields.
     */
    var roomId: String = ""
    var roomName: String = ""
    var roomType = 0
    var memberType = 0
    var screenCode: String? = null
    var jobDesc: String? = null
    var deptName: String? = null
    var deptNameSplit: String? = null
    var empId: String? = null
    var userAvatarUrl: String? = null
    var email: String? = null
    var cellphone: String? = null
    var extensionPhone: String? = null
    var displayName: String? = null
    override fun toString(): String {
        // Serializes the whole object with fastjson, nested callState included.
        return "AMSDKUserState:" + JSON.toJSONString(this)
    }
}
