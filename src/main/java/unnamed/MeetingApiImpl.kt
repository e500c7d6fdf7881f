/*
 * Sends meeting create, join and invite requests to the gateway and relays the typed result to the
 * caller's callback. The gateway base URL is read once from the environment config at
 * construction, so later config changes are not seen by an existing instance. Each call builds a
 * NetworkRequest from parts of the StringTuple, sends it through the RequestSender found in
 * ServiceLocator, and wraps the callback in ResponseCallback2. On failure the caller is told
 * first, then the error code and message are traced under the "avmeeting" category.
 */
package unnamed

import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp

import java.util.HashMap

class MeetingApiImpl : MeetingApi {
    private var gatewayUrl: String = ""

    init {
        MeetingApi.enabled = true
        val configProvider = ServiceLocator.getService(ConfigProvider::class.java)
        // 2 is the gateway URL type
        gatewayUrl = configProvider.getEnvConfig().getUrl(2)
    }

    override fun createMeeting(
        createMeetingSetting: StringTuple,
        callback: ApiCallback<CreateMeetingResp>
    ): RequestHandle {
        // Create uses the tuple's first element as the meeting name and its third as the member
        // list; the second is not sent.
        val relativePath = "/gov/meeting/govCreateMeeting"
        val sender = ServiceLocator.getService(RequestSender::class.java)
        val request = NetworkRequest.NetworkRequestBuilder()
            .setBaseUrl(gatewayUrl)
            .setPath(relativePath)
            .addParam("meetingName", createMeetingSetting.first)
            .addParam("members", createMeetingSetting.third)
            .build()
        return sender.send(request, ResponseCallback2<CreateMeetingResp>(object : ApiCallback<CreateMeetingResp?> {
            override fun onSuccess(resp: CreateMeetingResp?) {
                callback?.onSuccess(resp)
            }

            // The error may be null, in which case null code and message go to the trace.
            override fun onFailure(o: ErrorResult?) {
                val error = o as ErrorResult?
                callback?.onFailure(error)

                TraceHelper.traceError(
                    "avmeeting",
                    "av_create_meeting",
                    error?.errorCode,
                    error?.errorMsg
                )
            }
        }))
    }

    override fun joinMeeting(
        createMeetingSetting: StringTuple,
        callback: ApiCallback<CreateMeetingResp>
    ): RequestHandle {
        // Join sends only the tuple's second element, as the meeting code.
        val relativePath = "/gov/meeting/govJoinMeeting"
        val sender = ServiceLocator.getService(RequestSender::class.java)
        val request = NetworkRequest.NetworkRequestBuilder()
            .setBaseUrl(gatewayUrl)
            .setPath(relativePath)
            .addParam("meetingCode", createMeetingSetting.second)
            .build()
        return sender.send(request, ResponseCallback2<CreateMeetingResp>(object : ApiCallback<CreateMeetingResp?> {
            override fun onSuccess(resp: CreateMeetingResp?) {
                callback?.onSuccess(resp)
            }

            override fun onFailure(o: ErrorResult?) {
                val error = o as ErrorResult?
                callback?.onFailure(error)

                // The meeting code is attached to the failure trace so failed joins can be matched
                // to a meeting.
                val args = HashMap<String, String>(1)
                args["meetingCode"] = createMeetingSetting.second
                TraceHelper.traceError(
                    "avmeeting",
                    "av_join_meeting",
                    error?.errorCode,
                    error?.errorMsg,
                    args
                )
            }
        }))
    }

    /**
     * Not part of MeetingApi, so callers need the concrete type; it sends the second element as
     * the meeting code and the third as the members.
     */
    fun inviteMeeting(
        createMeetingSetting: StringTuple,
        callback: ApiCallback<CreateMeetingResp>
    ): RequestHandle {
        val relativePath = "/gov/meeting/inviteMeeting"
        val sender = ServiceLocator.getService(RequestSender::class.java)
        val request = NetworkRequest.NetworkRequestBuilder()
            .setBaseUrl(gatewayUrl)
            .setPath(relativePath)
            .addParam("meetingCode", createMeetingSetting.second)
            .addParam("members", createMeetingSetting.third)
            .build()
        return sender.send(request, ResponseCallback2<CreateMeetingResp>(object : ApiCallback<CreateMeetingResp?> {
            override fun onSuccess(resp: CreateMeetingResp?) {
                callback?.onSuccess(resp)
            }

            override fun onFailure(o: ErrorResult?) {
                val error = o as ErrorResult?
                callback?.onFailure(error)

                val args = HashMap<String, String>(1)
                args["meetingCode"] = createMeetingSetting.second
                TraceHelper.traceError(
                    "avmeeting",
                    "av_invite_meeting",
                    error?.errorCode,
                    error?.errorMsg,
                    args
                )
            }
        }))
    }
}
