/*
 * Turns status messages arriving on a meeting message channel into member-list and device-status
 * notifications for an observer, and sends meeting control requests back over the same channel. On
 * the way in, onResponse parses the JSON body, expands the nested member and room JSON strings,
 * reports a tracking event and routes by event id to handlers that build DeviceMessage or
 * MeetingUserMsg values. On the way out, each control method wraps its parameters in a WsMessage
 * of category "meeting_control" and adapts the channel's response callback to the caller's
 * listener. The appointment id, the replaceable observer and a first-snapshot flag are the state
 * shared across these paths.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obravex.meeting.api.member.AMSDKCallType
import com.obravex.meeting.impl.AMSDKMemberType
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo
import com.obravex.meeting.impl.status.AMSDKCallState
import com.obravex.meeting.impl.status.AMSDKStateResponse
import com.obravex.meeting.impl.status.AMSDKUserState
import com.obravex.meeting.impl.status.AMSDKWSMessageResponse
import com.obravex.meeting.impl.status.StatusEventBody
import java.util.Locale

/**
 * Registers itself as a listener on the channel as soon as it is built, so status events can
 * arrive before connect is called.
 */
abstract class WsMessageBase(val msgChannel: MsgChannel, appointmentId: Long, msgObserver: MsgObserver?) :
    NetworkMeetingAction, WsCallback, MsgChannelListener {

    /**
     * Read each time a control request is built, so a change through setAppointmentId affects only
     * requests sent afterwards.
     */
    var appointmentId: Long = appointmentId
        private set

    /**
     * May be null or replaced at any time; every notification goes through a safe call, so events
     * that arrive with no observer are dropped after parsing and tracking.
     */
    var msgObserver: MsgObserver? = msgObserver
        private set

    /**
     * Starts false and becomes true on the first event 22. No code in this class resets it, so
     * only the first snapshot of this instance takes the initial-load path in handleUserStatus.
     */
    private var isFirst = false

    init {
        msgChannel.addListener(this)
    }

    override fun connect() {
        // The listener is added again here as well as in init.
        msgChannel.connect()
        msgChannel.addListener(this)
    }

    override fun setMsgObserver(observer: MsgObserver?) {
        this.msgObserver = observer
    }

    override fun disconnect() {
        Logger7.b(logTag, "disconnect")
        // The listener is removed before the channel is disconnected, so this object stops getting
        // channel callbacks from that point on.
        msgChannel.removeListener(this)
        msgChannel.disconnect()
    }

    /**
     * Open so that subclasses can log under their own tag.
     */
    open val logTag: String
        get() = "AMSDKWSMessage_Base"

    override fun onResponse(
        type: String,
        message: AMSDKWSMessageResponse,
        from: String
    ) {
        try {
            Logger7.b(logTag, "receive raw from:$from  message:${message.data}")
            // A null parse result or a missing body drops the message without notifying anyone. A
            // parse exception here or in the nested lists is caught below, so one malformed
            // message never reaches the dispatcher.
            val msg = JSON.parseObject(message.data, StatusEventBody::class.java)
            val response = msg?.body
            if (response != null) {
                // memberList holds raw JSON strings, one per member. Each is parsed into
                // AMSDKUserState, entries that parse to null are dropped by mapNotNull, and the
                // raw string is kept in originalJsonStr so it can travel on to MeetingUserMsg.
                response.memberList?.let { memberList ->
                    response.memberListItems = memberList.mapNotNull { item ->
                        JSON.parseObject(item, AMSDKUserState::class.java)?.apply {
                            originalJsonStr = item
                        }
                    }
                }

                // Room entries go through the same per-string parsing as members and are stored
                // separately, in roomListItems.
                response.roomList?.let { roomList ->
                    response.roomListItems = roomList.mapNotNull { item ->
                        JSON.parseObject(item, AMSDKUserState::class.java)?.apply {
                            originalJsonStr = item
                        }
                    }
                }
                // Dispatch runs only after both lists are expanded, because events 20, 21 and 22
                // read memberListItems and roomListItems.
                dispatchStatusEvent(response)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger7.a(logTag, "Wrong format msg:${message.data}", e)
        }
    }

    private fun dispatchStatusEvent(response: AMSDKStateResponse) {
        Logger7.b(logTag, "onStatusEvent ${response.eventId} $response")
        // Runs before the switch, so every parsed message is tracked, even one whose event id has
        // no handler.
        reportMemberStatus(response)
        // Event ids map to three kinds of output. Ids 0, 7 and 10 give a single-member change of
        // type 5, 4 or 1. Ids 1 to 9 give a DeviceMessage status change. Ids 20, 21 and 22 carry
        // whole member and room lists, and id 25 reports that the session is open.
        when (response.eventId) {
            0 -> {
                notifyNormalEvent(5, response)
            }

            1 -> {
                handleMemberRemovedEvent(response)
            }

            2 -> {
                handleMemberAddedEvent(response)
            }

            3 -> {
                handleOfflineEvent(response)
            }

            4 -> {
                handleOnlineEvent(response)
            }

            5 -> {
                handleTalkingEvent(response)
            }

            6 -> {
                handleStopTalkingEvent(response)
            }

            7 -> {
                notifyNormalEvent(4, response)
            }

            8 -> {
                handleDeviceEvent(response)
            }

            9 -> {
                handleDeviceStatusEvent(response)
            }

            10 -> {
                notifyNormalEvent(1, response)
            }
            20 -> {
                // Unlike the single-member events, this sends the full list built from both
                // memberListItems and roomListItems.
                msgObserver?.onMembersChanged(
                    2,
                    collectUserMsgs(response)
                )
            }
            21 -> {
                msgObserver?.onMembersChanged(
                    3,
                    collectUserMsgs(response)
                )
            }
            22 -> {
                handleUserStatus(response)
            }
            25 -> {
                msgObserver?.onOpen()
            }
            else -> {
                Logger7.c(logTag, "unhandle event id")
            }
        }
    }

    private fun reportMemberStatus(statusInfo: AMSDKStateResponse){
        val errorInfo = HashMap<String, String>()
        errorInfo["member"] = statusInfo.memberUUID ?: ""
        errorInfo["status"] = JSON.toJSONString(statusInfo)
        errorInfo["level"] = "info"
        MeetingTracker.reportEvent("conference", "receiveMemberStatus", errorInfo)
    }

    /**
     * With no observer set, this still builds the list and flips the flag, so the initial-load
     * notifications for that snapshot are lost.
     */
    private fun handleUserStatus(response: AMSDKStateResponse) {

        val msgList = collectUserMsgs(response)
        if (isFirst) {
            // Later snapshots send one change of type 7, then device statuses with isInit false,
            // so offline members also get a device message.
            msgObserver?.onMembersChanged(7, msgList)
            notifyUserDevices(response.memberListItems, false)
            notifyUserDevices(response.roomListItems, false)
        } else {
            // Set before any notification so that a re-entrant event 22 raised from an observer
            // callback takes the later-snapshot path.
            isFirst = true
            // On the first snapshot the observer gets the list as type 0, then each online
            // member's device status flagged as initial, then the same list again as type 6. This
            // puts the device updates between the two list notifications.
            msgObserver?.onMembersChanged(0, msgList)
            notifyUserDevices(response.memberListItems, true)
            notifyUserDevices(response.roomListItems, true)
            msgObserver?.onMembersChanged(6, msgList)
        }
    }

    private fun handleDeviceEvent(response: AMSDKStateResponse) {
        // Ids 8 and 9 produce the same status-3 message, built from the member source and call
        // state in the same way.
        val deviceMsg = buildDeviceMsg(3, response)
        applyCallState(response.callState, deviceMsg)
        msgObserver?.onStatusChanged(deviceMsg, false)
    }

    private fun handleDeviceStatusEvent(response: AMSDKStateResponse) {
        val deviceMsg = buildDeviceMsg(3, response)
        applyCallState(response.callState, deviceMsg)
        msgObserver?.onStatusChanged(deviceMsg, false)
    }

    private fun notifyNormalEvent(type: Int, response: AMSDKStateResponse) {
        // The message list is only built when an observer is present. describeType is used for the
        // log line only.
        msgObserver?.let {
            Logger7.b(logTag, "normal event ${MeetingUserMsg.describeType(type)}")
            val userMsgs = buildUserMsgs(response)
            it.onMembersChanged(type, userMsgs)
        }

    }

    private fun handleStopTalkingEvent(response: AMSDKStateResponse) {
        val deviceMsg = buildDeviceMsg(4, response)
        // Only the talking flag is set here; the full call state is not applied, unlike the other
        // device events.
        deviceMsg.d(false)
        msgObserver?.onStatusChanged(deviceMsg, false)
    }

    private fun handleTalkingEvent(response: AMSDKStateResponse) {
        val deviceMsg = buildDeviceMsg(4, response)
        deviceMsg.d(true)
        msgObserver?.onStatusChanged(deviceMsg, false)
    }

    private fun handleOnlineEvent(response: AMSDKStateResponse) {
        // Online and offline events both produce status 2. Any difference between them reaches the
        // observer only through the online flag that applyCallState copies from callState.
        val deviceMsg = buildDeviceMsg(2, response)
        applyCallState(response.callState, deviceMsg)
        msgObserver?.onStatusChanged(deviceMsg, false)
    }

    private fun handleOfflineEvent(response: AMSDKStateResponse) {
        val deviceMsg = buildDeviceMsg(2, response)
        applyCallState(response.callState, deviceMsg)
        msgObserver?.onStatusChanged(deviceMsg, false)
    }

    private fun buildDeviceMsg(
        status: Int,
        response: AMSDKStateResponse
    ): DeviceMessage {
        // The device type comes from memberSource. The phone is the call number, while
        // notifyUserDevices uses the extension phone instead.
        val deviceType = parseMemberSource(response.memberSource)
        return DeviceMessage(
            status,
            deviceType,
            uuid = response.memberUUID,
            phone = response.callNumber
        )
    }


    private fun handleMemberAddedEvent(response: AMSDKStateResponse) {
        val deviceMsg = buildDeviceMsg(1, response)
        applyCallState(response.callState, deviceMsg)
        msgObserver?.onStatusChanged(deviceMsg, false)
    }

    private fun handleMemberRemovedEvent(response: AMSDKStateResponse) {
        val deviceMsg = buildDeviceMsg(0, response)
        applyCallState(response.callState, deviceMsg)
        msgObserver?.onStatusChanged(deviceMsg, false)
    }

    private fun applyCallState(
        callState: AMSDKCallState?,
        deviceMsg: DeviceMessage
    ) {
        // With a null call state the message keeps whatever defaults DeviceMessage was built with.
        // Otherwise each of the six fields becomes true only when it equals exactly 1, so 0, 2 or
        // any other value gives false.
        callState?.let { state ->
            deviceMsg.a(1 == state.hasVideo)
            deviceMsg.d(1 == state.talking)
            deviceMsg.c(1 == state.mute)
            deviceMsg.b(1 == state.vmute)
            deviceMsg.e(state.online == 1)
            deviceMsg.f(state.ringing == 1)
        }
    }

    /**
     * Returns at most one entry. If memberUUID is null the list is empty, and notifyNormalEvent
     * still passes that empty list to the observer.
     */
    private fun buildUserMsgs(response: AMSDKStateResponse): List<MeetingUserMsg> {
        val data = mutableListOf<MeetingUserMsg>()
        response.memberUUID?.let {
            val userMsg =
                MeetingUserMsg(
                    uuid = it,
                    newUuid = response.newUUID,
                    memberType = AMSDKMemberType.MEMBER_INNER,
                    roomType = "normal",
                    isRinging = response.callState?.ringing == 1
                )
            Logger7.b(logTag, "user msg is $userMsg")
            data.add(userMsg)
        }
        return data
    }

    private fun notifyUserDevices(userInfos: List<AMSDKUserState>?, isInit: Boolean) {

        // Null and empty lists produce no notifications at all.
        userInfos?.takeIf { it.isNotEmpty() }?.forEach { userInfo ->
            if (userInfo.callState == null || isInit && userInfo.callState!!.online != 1) {
                Logger7.b(logTag, "add device and  drop userInfo: $userInfo")
                return@forEach
            }
            // Initial-load entries that survive the filter are all online, so they always get 0.
            // Later entries get 0 when online == 1, otherwise 1. For example, a member with online
            // 0 in a later snapshot gives message type 1.
            val deviceMsgType = when {
                isInit -> {
                    0
                }
                userInfo.callState?.online == 1 -> {
                    0
                }
                else -> 1
            }
            Logger7.b(logTag, "add device, deviceMsgType:$deviceMsgType userInfo:$userInfo")
            val deviceMsg = DeviceMessage(
                deviceMsgType,
                3,
                uuid = userInfo.memberUUID,
                phone = userInfo.extensionPhone
            )
            applyCallState(userInfo.callState, deviceMsg)

            // isInit is passed through so the observer can tell the initial load apart from a
            // later update. The event handlers always pass false.
            msgObserver?.onStatusChanged(deviceMsg, isInit)
        }
    }

    private fun parseMemberSource(memberSource: String?): Int {
        // The comparison ignores case. For example, "Mcu" gives 2, null or "" gives 3, and any
        // unrecognised source gives 0.
        return when {
            TextUtils.isEmpty(memberSource) -> {
                3
            }
            "FreeSWITCH".equals(memberSource, ignoreCase = true) -> {
                1
            }
            "MCU".equals(memberSource, ignoreCase = true) -> {
                2
            }
            else -> {
                0
            }
        }
    }

    /**
     * Members are added before rooms, so the result keeps that order. A null list on either side
     * adds nothing.
     */
    protected fun collectUserMsgs(response: AMSDKStateResponse): List<MeetingUserMsg> {
        val userMsgList = mutableListOf<MeetingUserMsg>()
        val memberListItems = response.memberListItems
        collectUserMsgsInto(memberListItems, userMsgList)
        val roomListItems = response.roomListItems
        collectUserMsgsInto(roomListItems, userMsgList)
        return userMsgList
    }

    private fun collectUserMsgsInto(
        userInfos: List<AMSDKUserState>?,
        userMsgs: MutableList<MeetingUserMsg>?
    ) {
        if (userInfos == null || userMsgs == null) return
        userInfos.forEach { user ->
            if (null != user.memberUUID) {
                // Starts as outer, so memberType 3 and any value not listed in the when both stay
                // outer.
                var memberType = AMSDKMemberType.MEMBER_OUTER
                var roomType = "normal"
                var roomId: String? = user.roomId
                when (user.memberType) {
                    1 -> memberType =
                        AMSDKMemberType.MEMBER_INNER
                    2 -> {
                        memberType = AMSDKMemberType.MEMBER_MEETING_ROOM
                        // For meeting rooms with no roomId, the empId stands in, so room entries
                        // usually carry an id. roomType 1 gives "mcu" and any other value gives
                        // "normal".
                        if (TextUtils.isEmpty(roomId)) {
                            roomId = user.empId
                        }
                        roomType =
                            if (user.roomType == 1) "mcu" else "normal"
                    }
                    3 -> memberType =
                        AMSDKMemberType.MEMBER_OUTER
                }
                userMsgs.add(
                    MeetingUserMsg(
                        uuid = user.memberUUID!!,
                        displayName = user.displayName,
                        memberType = memberType,
                        roomType = roomType,
                        empId = user.empId,
                        roomId = roomId,
                        screenCode = user.screenCode,
                        deptName = user.deptName,
                        deptNameSplit = user.deptNameSplit,
                        extensionPhone = user.extensionPhone.orEmpty(),
                        avatarUrl = user.userAvatarUrl,
                        jobDesc = user.jobDesc,
                        cellPhone = user.cellphone.orEmpty(),
                        email = user.email,
                        originalJsonStr = user.originalJsonStr
                    )
                )
            }
        }
    }

    override fun setAppointmentId(appointmentId: Long) {
        this.appointmentId = appointmentId
    }

    override fun muteMeetingMember(uuid: String?, isMute: Boolean, callBack: MeetingStateListener?) {
        // Sends the mute control for one member. Success calls onEnd, and an error is flattened
        // into a single "code:… msg:…" string, the same way the other control commands do it.
        msgChannel.send(WsMessage(
            "meeting_control",
            "mute",
            buildJsonObject {
                put("appointmentId", appointmentId)
                put("memberUuid", uuid)
                put("status", isMute)
            }
        ), object : WsResponseCallback {
            override fun onSuccess(
                responseBody: String?
            ) {
                callBack?.onEnd()
            }

            override fun onError(errCode: String, errMsg: String) {
                callBack?.onError("code:$errCode msg:$errMsg")
            }

        })
    }

    /**
     * Same request shape as muteMeetingMember, with the "vmute" action instead.
     */
    override fun vmuteMeetingMember(
        uuid: String?,
        isMute: Boolean,
        callBack: MeetingStateListener?
    ) {
        msgChannel.send(
            WsMessage("meeting_control",
               "vmute",
                buildJsonObject {
                    put("appointmentId", appointmentId)
                    put("memberUuid", uuid)
                    put("status", isMute)
                }
            ), object : WsResponseCallback {
                override fun onSuccess(
                    responseBody: String?
                ) {
                    callBack?.onEnd()
                }

                override fun onError(errCode: String, errMsg: String) {
                    callBack?.onError("code:$errCode msg:$errMsg")
                }

            })
    }

    override fun hangUpMeetingMember(client: MeetingClient, callBack: MeetingStateListener?) {
        val meetingManager2 = MeetingSdkProvider.meetingManager
        // A null meeting manager counts as not in a meeting, so the narrower "Saturn,FreeSWITCH"
        // type is sent.
        val type = if (meetingManager2?.isInMeeting() == true) {
            "ALL"
        } else {
            "Saturn,FreeSWITCH"
        }

        msgChannel.send(WsMessage(
            "meeting_control",
            "hangup",
            buildJsonObject {
                put("appointmentId", appointmentId)
                put("memberUuid", client.getMemberId())
                put("type", type)
            }
        ), object : WsResponseCallback {
            override fun onSuccess(
                responseBody: String?
            ) {
                callBack?.onEnd()
            }

            override fun onError(errCode: String, errMsg: String) {
                callBack?.onError("code:$errCode msg:$errMsg")
            }

        })
    }

    /**
     * Asks for every member to be hung up. The type is always "3" and the owner id is sent as
     * userId.
     */
    override fun hangUpAll(owerUserId: String, callBack: MeetingStateListener?) {
        msgChannel.send(WsMessage(
            "meeting_control",
            "hangupall",
            buildJsonObject {
                put("appointmentId", appointmentId)
                put("userId", owerUserId)
                put("type", "3")
            }
        ), object : WsResponseCallback {
            override fun onSuccess(
                responseBody: String?
            ) {
                callBack?.onEnd()
            }

            override fun onError(errCode: String, errMsg: String) {
                callBack?.onError("code:$errCode msg:$errMsg")
            }

        })
    }

    override fun callMeetingMember(
        client: MeetingClient,
        type: AMSDKCallType,
        callBack: MeetingStateListener?
    ) {
        // No request is sent; the listener always gets an error right away.
        callBack?.onError("call action not support now")
        Logger7.c(logTag,"call action not support now")
    }

    override fun getMeetingInfo(meetingId: String, memberUuid: String, params: Map<String, String?>?, callBack: TypeCallback<AMSDKMeetingInfo>) {
        val paramsMap = buildJsonObject {
            put("meetingUuid", meetingId)
            put("memberUuid", memberUuid)
            put("meetingClientType", "android")
            put("clientVersion", "1.0.0.6")
        }
        // Caller parameters are added after the defaults, so a key such as "memberUuid" passed
        // here replaces the default value. Entries with null or empty values are skipped and do
        // not override anything.
        params?.let {
            it.entries.forEach { entry ->
                if (!TextUtils.isEmpty(entry.value)) {
                    paramsMap.put(entry.key, entry.value)
                }
            }
        }
        msgChannel.send(WsMessage(
            "meeting_control",
            "meetinginfo",
            paramsMap
        ), object : WsResponseCallback {
            override fun onSuccess(
                responseBody: String?
            ) {
                // The raw response body is mapped straight to AMSDKMeetingInfo and handed to the
                // callback.
                val meetingInfo = JSON.parseObject(responseBody, AMSDKMeetingInfo::class.java)
                callBack.onSuccess(meetingInfo)
            }

            override fun onError(errCode: String, errMsg: String) {
                callBack.onError(errCode, errMsg)
            }

        })
    }

    override fun getIceServerList(params: Map<String, String?>?, callBack: TypeCallback<String>) {
        msgChannel.send(WsMessage(
            "meeting_control",
            "geticeserverlist",
            buildJsonObject {
                put("clientVersion", "1.0.0.6")
                // userId falls back to "-1" when params is null, when it has no "sysUserId" key,
                // or when that key maps to null.
                val userId = params?.let {
                    it["sysUserId"] ?: "-1"
                } ?: "-1"
                put("userId", userId)
            }
        ), object : WsResponseCallback {
            override fun onSuccess(
                responseBody: String?
            ) {
                callBack.onSuccess(responseBody)
            }

            override fun onError(errCode: String, errMsg: String) {
                callBack.onError(errCode, errMsg)
            }

        })
    }

    override fun getClientConfig(userId: String, callBack: TypeCallback<String>?) {
        // Brand and model are lowercased with the default locale and trimmed, and spaces and
        // hyphens become underscores. For example, "Foo Bar" and "X-1 Pro" give
        // "android/foo_bar/x_1_pro".
        val brand = Build.BRAND.lowercase(Locale.getDefault()).trim()
            .replace(" ", "_")
            .replace("-","_")
        val model = Build.MODEL.lowercase(Locale.getDefault()).trim()
            .replace(" ", "_")
            .replace("-","_")

        msgChannel.send(WsMessage(
            "meeting_control",
            "getclientconfig",
            buildJsonObject {
                put("model", "android/${brand}/$model")
                put("version", "1.0.0.6")
                put("userId", userId)
            }
        ), object : WsResponseCallback {
            override fun onSuccess(
                responseBody: String?
            ) {
                var config: String? = null
                try {
                    // Only the mediaSDKConfig field is returned. A null or malformed body, or a
                    // failed parse, leaves config null, and onSuccess is still called with null.
                    config = JSON.parseObject(responseBody).getString("mediaSDKConfig")
                }catch (t: Exception ) { /*无需处理异常*/ }
                callBack?.onSuccess(config)
            }

            override fun onError(errCode: String, errMsg: String) {
                callBack?.onError(errCode, errMsg)
            }

        })

    }

    override fun onClosed() {
        Logger7.b(logTag, "transport on connected")
        // A channel close is forwarded only as onClose; no tracking event is sent on this path.
        msgObserver?.onClose()
    }

    override fun onMessage(errorMsg: String) {
        // Each call reports a tracking event first and then passes the text to the observer
        // unchanged.
        MeetingTracker.reportEvent("conference", "ConferenceWssClosed", mapOf("level" to "info"))
        Logger7.b(logTag, "transport on on disconnect $errorMsg")
        msgObserver?.onMessage(errorMsg)
    }

    companion object
}
