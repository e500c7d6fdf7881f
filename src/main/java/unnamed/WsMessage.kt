/*
 * Immutable envelope for an outgoing message: a topic taken from the constants below, an optional
 * message type and optional JSON content.
 */
package unnamed

import com.alibaba.fastjson.JSONObject

class WsMessage (
    val topic:String,
    val msgType: String?,
    val content: JSONObject?
) {
    companion object {
        const val WS_MESSAGE = "wsmessage"
        const val MEDIA = "media"
        const val MEETING = "meeting"
        const val MEETING_STATUS = "meeting_status"
        const val MEETING_CONTROL = "meeting_control"
    }
}
