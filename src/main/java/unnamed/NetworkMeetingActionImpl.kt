/*
 * Sends conference API requests through an optional ApiRequester, turning each meeting action into
 * an endpoint path plus a string map of parameters. The appointment id given to setAppointmentId
 * is stored and added to the member, hang-up and mute requests, so it should be set before those
 * calls. If the requester is missing, an overloaded getClientOrReport reports the error to the
 * caller's callback and the request is skipped. Responses come back through ApiCallback,
 * GenericApiCallback or an inline callback, and each of them logs failures to MeetingTracker
 * before passing them on.
 */
package unnamed

import android.os.Build

import com.alibaba.fastjson.JSON
import com.obravex.meeting.api.member.AMSDKCallType
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo

import java.util.Locale

class NetworkMeetingActionImpl(private val networkClient: ApiRequester?) : NetworkMeetingAction {
    private val apiTag = "AMSDKNetworkMeetingAction"
    /**
     * Stays null until setAppointmentId runs. The mute methods use appointmentId.toString(), which
     * sends the text "null", while the other methods use ?.toString(), which sends a null value.
     */
    private var appointmentId: Long? = null

    override fun setAppointmentId(appointmentId: Long) {
        this.appointmentId = appointmentId
    }

    override fun callMeetingMember(client: MeetingClient, type: AMSDKCallType, callBack: MeetingStateListener?) {
        val url = "/conference/api/callMeetingMember"
        val callnumber: String?
        val calltype: String
        // The extension number is dialled only for EXTENSION_PHONE, and every other call type uses
        // the user's cell phone with type "cellphone". A null user gives a null callnumber and
        // member_id.
        if (type === AMSDKCallType.EXTENSION_PHONE) {
            callnumber = client.user?.extensionPhone
            calltype = "extension"
        } else {
            callnumber = client.user?.cellPhone
            calltype = "cellphone"
        }
        // LinkedHashMap keeps the parameters in the order they are inserted.
        val param: MutableMap<String, String?> = LinkedHashMap()
        param["member_id"] = client.user?.userId
        param["callnumber"] = callnumber
        param["appointment_id"] = appointmentId?.toString()
        param["member_uuid"] = client.memberId
        param["type"] = calltype
        getClientOrReport(callBack)?.request(url, param, ApiCallback(url, callBack))
    }

    override fun hangUpMeetingMember(client: MeetingClient, callBack: MeetingStateListener?) {
        val url = "/conference/api/hangUpMeetingMember"
        val meetingManager = MeetingSdkProvider.meetingManager
        // Sends "ALL" only when the meeting manager exists and reports being in a meeting. If
        // there is no manager, or it reports false, the type is "Saturn,FreeSWITCH".
        val type = if (meetingManager?.isInMeeting() == true) "ALL" else "Saturn,FreeSWITCH"
        val params: MutableMap<String, String?> = LinkedHashMap()
        params["member_id"] = client.user?.userId
        params["appointment_id"] = appointmentId?.toString()
        params["member_uuid"] = client.memberId
        params["type"] = type
        getClientOrReport(callBack)?.request(url, params, ApiCallback(url, callBack))
    }

    /**
     * Returns networkClient unchanged. When it is null and a listener is present, onError fires,
     * and the caller's safe call then skips the request. When there is no listener, a null client
     * is skipped silently.
     */
    private fun getClientOrReport(callBack: MeetingStateListener?): ApiRequester? {
        var client = networkClient
        if (client == null && callBack != null) {
            callBack.onError("no validate network client")
        }
        return client
    }

    /**
     * Does the same for TypeCallback listeners, passing an empty error code alongside the message.
     */
    private fun getClientOrReport(callBack: TypeCallback<*>?): ApiRequester? {
        var client = networkClient
        if (client == null && callBack != null) {
            callBack.onError("", "no validate network client")
        }
        return client
    }

    override fun hangUpAll(owerUserId: String, callBack: MeetingStateListener?) {
        val url = "/conference/api/v2/hangUpAll"
        val params: MutableMap<String, String?> = LinkedHashMap()
        // This endpoint uses camelCase keys and a fixed type "3", unlike the snake_case keys of
        // the other requests.
        params["appointmentId"] = appointmentId?.toString()
        params["ownerId"] = owerUserId
        params["type"] = "3"
        getClientOrReport(callBack)?.request(url, params, ApiCallback(url, callBack))

    }

    override fun muteMeetingMember(uuid: String?, isMute: Boolean, callBack: MeetingStateListener?) {
        val muteMeetingMember = "/conference/api/muteMeetingMember"
        val params: MutableMap<String, String?> = LinkedHashMap()
        params["member_uuid"] = uuid
        params["appointment_id"] = appointmentId.toString()
        // Sends status "true" to mute and "false" to unmute.
        params["status"] = java.lang.Boolean.toString(isMute)
        getClientOrReport(callBack)?.request(muteMeetingMember, params, ApiCallback(muteMeetingMember, callBack))

    }

    override fun vmuteMeetingMember(uuid: String?, isMute: Boolean, callBack: MeetingStateListener?) {
        val muteMeetingMember = "/conference/api/vmuteMeetingMember"
        val params: MutableMap<String, String?> = LinkedHashMap()
        params["member_uuid"] = uuid
        params["appointment_id"] = appointmentId.toString()
        params["status"] = java.lang.Boolean.toString(isMute)
        getClientOrReport(callBack)?.request(muteMeetingMember, params, ApiCallback(muteMeetingMember, callBack))

    }

    override fun getMeetingInfo(meetingId: String, memberUuid: String, params: Map<String, String?>?, callBack: TypeCallback<AMSDKMeetingInfo>) {
        val url = "/conference/api/meetingInfo"
        // Only the caller's params map is sent, so meetingId and memberUuid are not added to the
        // request.
        getClientOrReport(callBack)?.request(url, params, GenericApiCallback(url, callBack))
    }

    override fun getClientConfig(userId: String, callBack: TypeCallback<String>?) {
        // Normalises the device name. For example, brand "Ab Cd-E " becomes "ab cd-e " after
        // lowercasing, then "ab cd-e" after trim, then "ab_cd-e" after replacing spaces, and
        // finally "ab_cd_e" after replacing hyphens.
        var brand = Build.BRAND.lowercase(Locale.getDefault()).trim().replace(" ","_").replace("-","_")
        var model = Build.MODEL.lowercase(Locale.getDefault()).trim().replace(" ","_").replace("-","_")
        val url = "/conference/api/getClientConfig"
        val version = "1.0.0.6"
        val params: MutableMap<String, String?> = LinkedHashMap()
        // Produces a value such as "android/ab_cd_e/x1".
        params["model"] = "android/$brand/$model"
        params["version"] = version

        getClientOrReport(callBack)?.request(url, params, object : TypeCallback<String?>() {
            override fun onSuccess(result: String?) {
                var mediaConfig: String? = null
                try {
                    // Reads the mediaSDKConfig field from the JSON response. A null or malformed
                    // result, or a missing key, ends up as mediaConfig null, so the listener
                    // receives "" instead.
                    mediaConfig = JSON.parseObject(result).getString("mediaSDKConfig")
                } catch (_: Exception) {
                    // unparsable result: fall back to an empty config
                }
                callBack?.onSuccess(mediaConfig ?: "")
            }

            override fun onError(errCode: String, errMsg: String?) {
                MeetingTracker.reportError("conference", "apiError", mapOf(Pair("errCode", errCode), Pair("errMsg", errMsg), Pair("url", url)))
                callBack?.onError(errCode, errMsg)
            }
        })
    }

    override fun getIceServerList(params: Map<String, String?>?, callBack: TypeCallback<String>) {
        val getIceServerList = "/conference/gbc/getIceServerList"

        getClientOrReport(callBack)?.request(getIceServerList, params, GenericApiCallback(getIceServerList, callBack))
    }

    /**
     * On success the result is ignored and only onEnd is signalled. On error the code and message
     * are wrapped into a JSON text with "code" and "msg" fields for the listener.
     */
    class ApiCallback(private val apiName: String, private val delegate: MeetingStateListener?) : TypeCallback<Any?>() {
        override fun onSuccess(result: Any?) {
            delegate?.onEnd()
        }

        override fun onError(errCode: String, errMsg: String?) {
            MeetingTracker.reportError("conference", "apiError", mapOf(Pair("errCode", errCode), Pair("errMsg", errMsg), Pair("url", apiName)))
            delegate?.onError(buildJsonObject {
                put("code", errCode)
                put("msg", errMsg)
            }.toJSONString())
        }
    }

    /**
     * Passes results through unchanged, and logs errors with the endpoint path as "url" before
     * forwarding them.
     */
    private class GenericApiCallback<T>(private val apiName: String, private val delegate: TypeCallback<T>?) : TypeCallback<T>() {
        override fun onSuccess(result: T?) {
            delegate?.onSuccess(result)
        }

        override fun onError(errCode: String, errMsg: String?) {
            MeetingTracker.reportError("conference", "apiError", mapOf(Pair("errCode", errCode), Pair("errMsg", errMsg), Pair("url", apiName)))
            delegate?.onError(errCode, errMsg)
        }
    }
}
