package unnamed

import com.obravex.meeting.api.member.AMSDKCallType
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo

/**
 * The meeting actions of a member or meeting room that joins through the app's own HTTP client:
 * each action is one request on the path of its meeting-control topic. With no client, every action
 * fails at once.
 */
class WebSocketConnectionHolder(private val networkClient: ApiRequester?) : NetworkMeetingAction {
    private var appointmentId: Long = 0

    override fun setAppointmentId(appointmentId: Long) {
        this.appointmentId = appointmentId
    }

    override fun callMeetingMember(client: MeetingClient, type: AMSDKCallType, callBack: MeetingStateListener?) {
        action("call", mapOf("memberUuid" to client.getMemberId(), "type" to type.name), callBack)
    }

    override fun hangUpMeetingMember(client: MeetingClient, callBack: MeetingStateListener?) {
        action("hangup", mapOf("memberUuid" to client.getMemberId()), callBack)
    }

    override fun hangUpAll(owerUserId: String, callBack: MeetingStateListener?) {
        action("hangupall", mapOf("ownerUserId" to owerUserId), callBack)
    }

    override fun getClientConfig(userId: String, callBack: TypeCallback<String>?) {
        request("getclientconfig", mapOf("userId" to userId), callBack)
    }

    override fun getMeetingInfo(meetingId: String, memberUuid: String, params: Map<String, String?>?, callBack: TypeCallback<AMSDKMeetingInfo>) {
        request("meetinginfo", (params ?: emptyMap()) + mapOf("meetingUuid" to meetingId, "memberUuid" to memberUuid), callBack)
    }

    override fun muteMeetingMember(uuid: String?, isMute: Boolean, callBack: MeetingStateListener?) {
        action("mute", mapOf("memberUuid" to uuid, "status" to isMute.toString()), callBack)
    }

    override fun getIceServerList(params: Map<String, String?>?, callBack: TypeCallback<String>) {
        request("geticeserverlist", params ?: emptyMap(), callBack)
    }

    override fun vmuteMeetingMember(uuid: String?, isMute: Boolean, callBack: MeetingStateListener?) {
        action("vmute", mapOf("memberUuid" to uuid, "status" to isMute.toString()), callBack)
    }

    /** Entries without a value are left out; the appointment goes with every request. */
    private fun <T> request(topic: String, params: Map<String, String?>, callBack: TypeCallback<T>?) {
        val client = networkClient
        if (client == null) {
            callBack?.onError("1120", "no network client for meeting action $topic")
            return
        }
        val parameters = HashMap<String, String>()
        params.forEach { (key, value) -> if (value != null) parameters[key] = value }
        parameters["appointmentId"] = appointmentId.toString()
        client.request("/meeting_control/$topic", parameters, callBack)
    }

    private fun action(topic: String, params: Map<String, String?>, callBack: MeetingStateListener?) {
        request(topic, params, object : TypeCallback<String>() {
            override fun onSuccess(result: String?) {
                callBack?.onEnd()
            }

            override fun onError(code: String, message: String?) {
                callBack?.onError(message)
            }
        })
    }
}
