/*
 * Carries one status event: its id and name, the member and call it concerns, and the member and
 * room lists, both as plain strings and as parsed AMSDKUserState items.
 */
package com.obravex.meeting.impl.status

import java.io.Serializable

class AMSDKStateResponse: Serializable {

    var memberListItems: List<AMSDKUserState>? = null
    var roomListItems: List<AMSDKUserState>? = null
    var eventId = 0
    var fsEventName: String? = null
    var memberUUID: String? = null
    var callState: AMSDKCallState? = null
    var newUUID: String? = null
    var callNumber: String? = null
    var memberSource: String? = null
    var memberList: List<String>? = null
    var roomList: List<String>? = null

    /**
     * Leaves out memberListItems and roomListItems, so the parsed item lists never appear in this
     * text.
     */
    override fun toString(): String {
        return "AMSDKStateResponse(eventId=" + eventId + ", fsEventName=" + fsEventName + ", memberUUID=" + memberUUID + ", callState=" + callState + ", newUUID=" + newUUID + ", callNumber=" + callNumber + ", memberSource=" + memberSource + ", memberList=" + memberList + ", roomList=" + roomList + ")"
    }
}
