/*
 * Keeps the live set of meeting members in a map keyed by member uuid or stream id. It turns room
 * actions, device messages and stream events into updates on MeetingClient objects, then reports
 * each change to the registered MemberEventListener instances. handleUserAction and onDeviceMsg
 * are the two main entry points: the first works by numeric action code on lists of
 * MeetingUserMsg, the second routes per-device messages by type. Many updates and callbacks run
 * inside synchronized(lock), while the ConcurrentHashMap is also read and written outside it. An
 * OnlineCounter, registered in init, turns the same events into a count of online users and
 * meeting rooms, and a main-looper Handler times out ringing members after about a minute.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.obravex.mediasdk.stream.AMRTCMediaStream
import com.obravex.meeting.api.AMSDKNetworkStatus
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.member.AMSDKStatusEvent
import com.obravex.meeting.impl.AMSDKMemberType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds one MeetingClient per key; ordinary members use their uuid, while stream and screen-share
 * clients use the stream id.
 */
class MemberManager {
    companion object {
    }

    /**
     * Compared against uuids to decide which client is the publisher; release resets it to an
     * empty string rather than null.
     */
    var myId: String? = null

    /**
     * Together with currentUuid, the identity that matchesSelf compares against; set through
     * setCurrentUser.
     */
    private var currentUserId: String? = null
    private var currentUuid: String? = null

    private var screenShareStreamId: String? = null

    /**
     * Not every caller takes lock before touching this map, so it is a concurrent map to allow
     * unguarded reads and writes.
     */
    private val clients = ConcurrentHashMap<String, MeetingClient>()
    /**
     * Copy-on-write, so listeners can be added while another thread iterates it to dispatch
     * events.
     */
    private val listeners = CopyOnWriteArrayList<MemberEventListener>()
    /**
     * Set only by action 0 in handleUserAction; isInitialized also needs a non-empty map.
     */
    @Volatile private var initialized = false
    private val lock = Any()
    /**
     * Remembered so that action 4 can clear the flag on the previous main speaker before setting a
     * new one.
     */
    private var currentMainSpeaker: MeetingClient? = null
    private val stateCounter = OnlineCounter()
    /**
     * Maps a ringing member's id to the time addRinging recorded for it, and is read by the
     * timeout check on the main thread.
     */
    private val checkRingingItems by lazy { HashMap<String, Long>() }
    /**
     * Message 101 is posted by addRinging with a 60 second delay. Every run scans all tracked
     * entries, not just the one that scheduled it.
     */
    private val checkHandler by lazy {
        Handler(Looper.getMainLooper(),
            object : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    if (101 == msg.what) {
                        // 检查超时项目循环，检查离线
                        val curTime = System.currentTimeMillis()
                        // Stays null unless at least one entry has timed out, so a run with
                        // nothing expired does no further work.
                        var lst: ArrayList<MeetingUserMsg>? = null
                        for (mutableEntry in checkRingingItems) {
                            // An entry recorded at t=0 and checked at t=60000 ms qualifies,
                            // because the test is greater than or equal.
                            if (curTime - mutableEntry.value >= 60 * 1000) {
                                if (lst == null) {
                                    lst = ArrayList<MeetingUserMsg>()
                                }
                                // 超时了，直接检查是否是离线状态
                                val user = findClient(mutableEntry.key)
                                // Timed-out members that are online again are left in the map
                                // untouched; only offline ones are queued for clearing.
                                if (user != null && !user.isOnline && lst != null) {
                                    lst.add(MeetingUserMsg(
                                            mutableEntry.key,
                                            memberType = AMSDKMemberType.MEMBER_INNER,
                                            roomType = "normal",
                                            isRinging = false
                                            ))
                                }
                            }
                        }
                        // The changes are applied after the loop so that checkRingingItems is not
                        // modified while it is being iterated. Action 5 routes each message
                        // through updateRinging with isRinging false, which drops the entry,
                        // clears the flag and sends STATUS_RINGING.
                        lst?.run {
                            // 超时且离线的成员取消等待状态
                            handleUserAction(5, this)
                        }
                    }
                    // Returning true marks every message as handled, including codes other than
                    // 101.
                    return true
                }
            })
    }

    /**
     * The counter is registered before any caller can add listeners, so it sees every event from
     * the start.
     */
    init {
        addListener(stateCounter)
    }

    fun setCurrentUser(userId: String?, uuid: String?) {
        this.currentUserId = userId
        this.currentUuid = uuid
    }

    fun addListener(listener: MemberEventListener) {
        listeners.add(listener)
    }

    /**
     * If the counter already holds a non-zero count, the new listener receives it straight away.
     */
    fun setCounterListener(listener: DeviceListener2?) {
        stateCounter.setListener(listener)
    }

    /**
     * Releases and drops every client, cancels any pending ringing checks and removes all
     * listeners, including the online counter added in init.
     */
    fun release() {
        myId = ""
        for (clientEntry in clients) {
            clientEntry.value.release()
        }
        clients.clear()
        checkHandler.removeCallbacksAndMessages(null)
        listeners.clear()
    }

    /**
     * Prefers the user id: when both the current and the given user id are non-empty, only they
     * are compared. Otherwise it falls back to the uuids, and returns false when either of those
     * is empty too. For example, with currentUserId "a" and userId "b", it returns false even when
     * the uuids are equal.
     */
    private fun matchesSelf(userId: String?, uuid: String?): Boolean {
        return if (currentUserId.isNullOrEmpty() || userId.isNullOrEmpty()) {
            if (currentUuid.isNullOrEmpty() || uuid.isNullOrEmpty()) {
                false
            } else {
                uuid == currentUuid
            }
        } else {
            userId == currentUserId
        }
    }

    /**
     * Sends STATUS_VIDEO for a known uuid and does nothing for an unknown one.
     */
    fun notifyVideoChanged(uuid: String) {
        val member = findClient(uuid) ?: return
        synchronized(lock) {
            listeners.forEach { it.onMemberStatusChanged(member, AMSDKStatusEvent.STATUS_VIDEO) }
        }
    }

    /**
     * A device join clears any ringing flag. With notify set, it always sends STATUS_ONLINE;
     * without notify, it sends STATUS_RINGING only if the member had been ringing, so listeners
     * still learn that the wait ended.
     */
    private fun addUserDevice(deviceMsg: DeviceMessage, notify: Boolean) {
        // The lookup happens before the lock is taken, so the null check inside the block applies
        // to that earlier result.
        val client = findClient(deviceMsg.uuid)
        Logger7.debug("AMSDKMemberManager", "add user device ${client?.displayName} device msg $deviceMsg")
        synchronized(lock) {
            if (client == null) {
                Logger7.warn("AMSDKMemberManager", "add user device but user can't find uuid is " + deviceMsg.uuid)
                return@synchronized
            }
            // Kept only for the log line below, since listeners are told regardless of whether the
            // online state changed.
            val last = client.isOnline
            client.updateDeviceState(deviceMsg)
            Logger7.debug("AMSDKMemberManager", "add user device ${client.displayName} $last ${client.isOnline} ")

            val lastRingingStatus = client.ringing
            client.ringing = false

            if (notify) {
                // 所有设备变更通知
                listeners.forEach { it.onMemberStatusChanged(client, AMSDKStatusEvent.STATUS_ONLINE) }
            } else {
                if (lastRingingStatus) {
                    listeners.forEach { it.onMemberStatusChanged(client, AMSDKStatusEvent.STATUS_RINGING) }
                }
            }
        }
    }

    /**
     * Unlike addUserDevice, this sends STATUS_ONLINE only when the device update actually flips
     * the member's online state. Otherwise it sends STATUS_RINGING if a wait was cancelled, and
     * otherwise just logs.
     */
    private fun removeUserDevice(deviceMsg: DeviceMessage) {
        Logger7.debug("AMSDKMemberManager", "remove user device ${deviceMsg.uuid} device msg $deviceMsg")
        synchronized(lock) {
            // Unknown uuids are ignored silently, with no warning.
            val user = clients[deviceMsg.uuid]
            user?.run {
                Logger7.debug("AMSDKMemberManager", "current use state is $this")
                val lastOnlineState = this.isOnline
                val lastRingStatus = this.ringing
                updateDeviceState(deviceMsg)
                this.ringing = false
                if (lastOnlineState != this.isOnline) {
                    listeners.forEach { it.onMemberStatusChanged(this, AMSDKStatusEvent.STATUS_ONLINE) }
                } else {
                    // 需要检查等待状态，退出的时候可能关闭一个等待
                    if (lastRingStatus) {
                        listeners.forEach { it.onMemberStatusChanged(this, AMSDKStatusEvent.STATUS_RINGING) }
                    } else {
                        Logger7.warn(
                            "AMSDKMemberManager",
                            "skip online event while remove user device, last:$lastOnlineState online:${this.isOnline} lastRing:$lastRingStatus"
                        )
                    }
                }
            }
        }
    }

    /**
     * Shared by most device message types: it applies the device state, clears ringing, and sends
     * the caller's chosen event only when notify is true.
     */
    private fun updateUserDevice(deviceMsg: DeviceMessage, statusEvent: AMSDKStatusEvent, notify: Boolean) {
        Logger7.debug("AMSDKMemberManager", "update user device msg $deviceMsg")
        synchronized(lock) {
            val user = findClient(deviceMsg.uuid)
            user?.run {
                this.updateDeviceState(deviceMsg)
                this.ringing = false
                Logger7.debug("AMSDKMemberManager", "update user device $this")
                if (notify) {
                    listeners.forEach { it.onMemberStatusChanged(this, statusEvent) }
                }
            }
        }
    }

    /**
     * The client stays in the map with its devices cleared. If it is the publisher, the room is
     * left with reason code "103" instead of notifying listeners.
     */
    private fun markMemberOffline(memberUUID: String) {
        synchronized(lock) {
            val client = findClient(memberUUID)
            if (client != null) {
                // 标记用户下线
                client.clearDevices()
                //自己被移除会议，直接退会
                if (client.isPublisher) {
                    MeetingSdkProvider.meetingManager?.leaveRoom(
                        "103",
                        null,
                        "user has been removed"
                    )
                } else {
                    listeners.forEach { listener -> listener.onMemberStatusChanged(client, AMSDKStatusEvent.STATUS_ONLINE) }
                }
            }
        }
    }

    /**
     * Removes the listed members from the map under the lock, then notifies outside it. Blank
     * uuids are skipped. Once the publisher is found the loop stops, so later entries stay in the
     * map and the room is left with code "105" instead of sending EVENT_REMOVE.
     */
    private fun removeMembers(userMsgs: List<MeetingUserMsg>) {
        if (isNullOrEmptyList(userMsgs)) {
            Logger7.debug("AMSDKMemberManager", "remove member failed , user msg list is null")
            return
        }
        val removeClients = mutableListOf<MeetingClient>()
        var hasSelfRemoved = false
        synchronized(lock) {
            for (userMsg in userMsgs) {
                if (TextUtils.isEmpty(userMsg.uuid)) {
                    Logger7.error("AMSDKMemberManager", "add member failed, user msg is null")
                    continue
                }
                val user = clients.remove(userMsg.uuid)
                if (user != null) {
                    removeClients.add(user)
                    if (user.isPublisher) {
                        hasSelfRemoved = true
                        break
                    }
                }
            }
        }
        //自己被移除会议，直接退会
        if (hasSelfRemoved) {
            MeetingSdkProvider.meetingManager?.leaveRoom(
                    "105",
                    null,
                    "user has been removed"
            )
        } else {
            // This runs even when no uuid matched, in which case listeners get an empty list.
            for (changeListener in listeners) {
                changeListener.onClientListChanged(removeClients, AMSDKClientListEvent.EVENT_REMOVE)
            }
        }
    }

    /**
     * Returns a Member2 for each message with a non-empty uuid, whether the client was newly
     * created or an existing one that had its user data refreshed.
     */
    private fun addMembers(userMsgs: List<MeetingUserMsg>): List<Member2> {
        val addUsers = mutableListOf<Member2>()
        if (isNullOrEmptyList(userMsgs)) {
            Logger7.debug("AMSDKMemberManager", "add member failed , user msg list is null")
            return addUsers
        }
        synchronized(lock) {
            for (userMsg in userMsgs) {
                if (TextUtils.isEmpty(userMsg.uuid)) {
                    Logger7.error("AMSDKMemberManager", "add member failed, user msg is null")
                    continue
                }
                addUsers.add(buildMember(userMsg))
            }
        }
        return addUsers
    }

    /**
     * Synchronizes on this instance rather than on lock, so it does not wait for callers holding
     * lock.
     */
    @Synchronized
    fun isInitialized(): Boolean {
        Logger7.debug("AMSDKMemberManager", "check is init userNum:${clients.size}")
        // Both parts must hold: a set flag with an empty map, for example after release, reports
        // false and lets action 0 load members again.
        return clients.isNotEmpty() && initialized;
    }

    private fun isNullOrEmptyList(list: List<MeetingUserMsg>?): Boolean {
        return list == null || list.isEmpty()
    }

    /**
     * The MeetingUser is always rebuilt from the message. An existing client keeps its identity
     * and only swaps its user.
     */
    private fun buildMember(userMsg: MeetingUserMsg): Member2 {
        val user = MeetingUser(
            userMsg.uuid, userMsg.displayName, userMsg.empId,
            userMsg.memberType, userMsg.roomType, userMsg.screenCode, userMsg.roomId,
            userMsg.extensionPhone, userMsg.cellPhone, userMsg.deptName,
            userMsg.deptNameSplit, userMsg.jobDesc, userMsg.avatarUrl,
            userMsg.originalJsonStr, userMsg.email
        )
        val client = findClient(userMsg.uuid)
        return if (client != null) {
            synchronized(lock) {
            }
            // 更新已有成员的用户信息
            client.user = user
            client
        } else {
            // The publisher is the member whose uuid equals myId, so myId must be set before
            // members are built for the flag to be right.
            val isPublisher = TextUtils.equals(myId, userMsg.uuid)
            val client = MeetingClient2(user, isPublisher)
            client.setMaster(matchesSelf(user.userId, userMsg.uuid))
            Logger7.debug("AMSDKMemberManager", "add member $user")
            // Stored under the message uuid, the same key that findClient and containsMember use.
            clients[userMsg.uuid] = client
            client
        }
    }

    fun containsMember(memberUUID: String): Boolean {
        return clients.containsKey(memberUUID)
    }

    /**
     * Expects a feed id of at least seven characters; everything after the first seven is used as
     * the member key.
     */
    fun clientOfFeed(feedId: String): MeetingClient? {
        val userId = feedId.substring(7)
        return findClient(userId)
    }

    /**
     * Same rule as clientOfFeed, but an empty id yields an empty string instead of reaching
     * substring.
     */
    fun userIdOfFeed(feedId: String) = if (TextUtils.isEmpty(feedId)) "" else feedId.substring(7)

    /**
     * Uses the whole feed id as a map key, without removing the first seven characters, and
     * reports true only for a client whose roomType is "mcu".
     */
    fun isMcuFeed(feedId: String?): Boolean {
        return if (TextUtils.isEmpty(feedId)) {
            false
        } else {
            val client = findClient(feedId)
            client?.roomType == "mcu"
        }
    }

    fun isMyUuid(uuid: String?) = TextUtils.equals(myId, uuid)

    fun getSelf(): Member2? = findClient(myId)

    /**
     * Returns a new list copied from the map values, so callers can keep or change it without
     * affecting the map.
     */
    fun allMembers(): List<Member2> {
        val allUsers = mutableListOf<Member2>()
        allUsers.addAll(clients.values)
        return allUsers
    }

    /**
     * Like allMembers, a fresh filtered copy; the online state is read once, at call time.
     */
    fun onlineMembers(): List<Member2> {
        val allUsers = mutableListOf<Member2>()
        allUsers.addAll(clients.values.filter { member2 ->
            member2.isOnline
        })
        return allUsers
    }

    /**
     * A null uuid gives null without touching the map.
     */
    fun findClient(uuid: String?): MeetingClient? {
        return uuid?.run { clients[uuid] }
    }

    /**
     * The client is looked up once, before dispatch, so for type 0 a member that addUserDevice
     * could not find also gets no stream. The notify flag is passed on to handlers that honor it;
     * types 1 through removeUserDevice and 5 through setStream act whether or not it is set.
     */
    fun onDeviceMsg(message: DeviceMessage, mediaStream: AMRTCMediaStream?, notify: Boolean = true) {
        val client = findClient(message.uuid)
        Logger7.debug(
            "AMSDKMemberManager",
            "onDeviceMsg ${DeviceMessage.typeName(message.type)} " +
                "${client?.displayName} uuid:${message.uuid} mediaStream null(${mediaStream == null})"
        )
        when (message.type) {
            // 设备加入
            0 -> {
                addUserDevice(message, notify)
                if (mediaStream != null) {
                    setStream(client, mediaStream)
                }
            }
            //用户媒体流移除，标记为离线
            1 -> {
                // 发布者不处理离线事件
                if (client?.isPublisher?:false) {
                    Logger7.warn("AMSDKMemberManager", "skip publisher offline event")
                } else if (MeetingDevice.isMainStream(mediaStream?.streamId)) {
                    updateUserDevice(message, AMSDKStatusEvent.STATUS_ONLINE, notify)
                } else {
                    // 正常移除
                    removeUserDevice(message)
                    client?.setMediaStream(null)
                }
            }
            2 -> updateUserDevice(message, AMSDKStatusEvent.STATUS_AUDIO, notify)

            3 -> updateUserDevice(message, AMSDKStatusEvent.STATUS_VIDEO, notify)
            4 -> updateUserDevice(message, AMSDKStatusEvent.STATUS_TALKING, notify)
            5 -> {
                updateUserDevice(message, AMSDKStatusEvent.STATUS_STREAM_READY, notify)
                Logger7.debug(
                    "AMSDKMemberManager",
                    "setMediaStream: ${message.uuid}"
                )
                setStream(client, mediaStream)
            }
            6 -> updateUserDevice(message, AMSDKStatusEvent.STATUS_RINGING, notify)

            // Weak network reports are sent to the tracker before the usual update, using the
            // network quality's enum ordinal as its value.
            7 -> {
                // 弱网上报
                if (message.networkStatus == AMSDKNetworkStatus.WEAK) {
                    MeetingTracker.reportEvent(
                        "conference",
                        "weakNet",
                        mapOf(
                            "level" to "info",
                            "eventUserName" to client?.displayName,
                            "netStatus" to message.networkStatus.toString(),
                            "networkQuality" to message.networkQuality.ordinal.toString()
                        )
                    )
                }
                updateUserDevice(message, AMSDKStatusEvent.STATUS_NETWORK_QUALITY, notify)
            }
        }
    }
    /**
     * A publisher keeps its current stream unless a non-null one is given. Any other client takes
     * whatever is passed, including null, which detaches its stream.
     */
    private fun setStream(client: MeetingClient?, mediaStream: AMRTCMediaStream?) {
        // 发布者只用有效的 stream 覆盖
        if (client?.isPublisher?:false) {
            if (mediaStream != null) {
                client?.setMediaStream(mediaStream)
            }
        } else {
            client?.setMediaStream(mediaStream)
        }
    }
    // 为流创建成员，并依次发送设备加入和流就绪消息
    fun addStream(mediaStream: AMRTCMediaStream): MeetingClient? {
        // Stream clients are keyed by the stream id itself, and the publisher flag comes from
        // comparing that id with myId.
        var client: MeetingClient? = findClient(mediaStream.streamId)
        if (client == null) {
            client = MeetingClient2(mediaStream, isMyUuid(mediaStream.streamId), true, false)
            clients[mediaStream.streamId] = client
        }
        // The join message must come first so the device state exists, and then the stream-ready
        // message attaches the stream and reports STATUS_STREAM_READY. Both use notify's default
        // of true.
        onDeviceMsg(DeviceMessage(0, 2, true, uuid = mediaStream.streamId, streamReady = false, ringing = false), mediaStream)
        onDeviceMsg(DeviceMessage(5, 2, true, uuid = mediaStream.streamId, streamReady = true, ringing = false), mediaStream)
        return client
    }

    /**
     * @return 移除的成员，如果没有移除则返回空
     */
    fun removeStream(mediaStream: AMRTCMediaStream): MeetingClient? {
        // STATUS_ONLINE is sent after removal, so the online counter re-evaluates a client that is
        // no longer in the map.
        val user = clients.remove(mediaStream.streamId)
        if (user != null){
            listeners.forEach { it.onMemberStatusChanged(user, AMSDKStatusEvent.STATUS_ONLINE) }
        }
        return user
    }

    /**
     * The client is detached from its stream and announced while it is still in the map. It is
     * then removed by memberId, which is not necessarily the stream id it was found under.
     */
    fun stopScreenShare(mediaStream: AMRTCMediaStream): MeetingClient? {
        val streamClient = findClient(mediaStream.streamId)
        if (streamClient != null) {
            Logger7.debug("AMSDKMemberManager", "AMRTCMediaStream onScreenShareStop removeRenderView")
            screenShareStreamId = null
            streamClient.setMediaStream(null)
            listeners.forEach {
                it.onMemberStatusChanged(streamClient, AMSDKStatusEvent.STATUS_ONLINE)
            }
            clients.remove(streamClient.memberId)
        }
        return streamClient
    }

    // 添加屏幕共享流成员
    fun addScreenShare(mediaStream: AMRTCMediaStream): MeetingClient? {
        // The owning member is found by removing the first seven characters of the stream id,
        // while the share client is keyed by the full stream id.
        val client = clientOfFeed(mediaStream.streamId)
        val isMySelf = client?.isPublisher ?: false
        var streamClient = findClient(mediaStream.streamId)
        // Recorded before the create-or-update branch, so it is set even when the share client
        // already exists.
        screenShareStreamId = mediaStream.streamId
        // 共享流已存在时只需要更新
        if (streamClient == null) {
            // A new share client copies the owner's user, if there is one, and is announced before
            // its screen-share flag is set.
            streamClient = MeetingClient2(mediaStream, isMySelf, false, true)
            val user = client?.user
            if (user != null) {
                streamClient.setUser(user)
            }
            // The master flag is applied to the owner client, not the share client, comparing its
            // user id and member id with the current user.
            client?.setMaster(matchesSelf(user?.userId, client.memberId))
            clients[mediaStream.streamId] = streamClient
            listeners.forEach { it.onMemberStatusChanged(streamClient, AMSDKStatusEvent.STATUS_ONLINE) }
            streamClient.setScreenShare(true)
        } else {
            streamClient.setScreenShare(true)
            streamClient.setMediaStream(mediaStream)
            listeners.forEach { it.onMemberStatusChanged(streamClient, AMSDKStatusEvent.STATUS_ONLINE) }
        }
        return streamClient
    }

    /**
     * Dispatches a batch of user messages by action code. Codes 0 and 7 add members without
     * notifying listeners, while codes 2 and 3 report list changes.
     */
    fun handleUserAction(action: Int, userMsgs: List<MeetingUserMsg>) {
        when (action) {
            // 初始化
            0 -> {
                // Repeated initialization messages are ignored once members are loaded and the
                // flag is set.
                if (!isInitialized()) {
                    addMembers(userMsgs)
                    initialized = true
                    Logger7.debug("AMSDKMemberManager", "membermanager init")
                }
            }
            // 下线
            1 -> {
                for (userMsg in userMsgs) {
                    markMemberOffline(userMsg.uuid)
                }
            }
            // 添加
            2 -> {
                Logger7.debug("AMSDKMemberManager", "ADD_MEMBER $userMsgs")
                val addUsers = addMembers(userMsgs)
                if (addUsers.isNotEmpty()) {
                    for (changeListener in listeners) {
                        changeListener.onClientListChanged(addUsers, AMSDKClientListEvent.EVENT_ADD)
                    }
                }
            }
            // 移除
            3 -> removeMembers(userMsgs)
            // 主画面
            4 -> {
                if (userMsgs.isNotEmpty()) {
                    // Only the last message counts, and it is looked up by newUuid. An unknown
                    // uuid leaves the previous main speaker unchanged.
                    val userMsg = userMsgs.last()
                    val curClient = findClient(userMsg.newUuid)
                    //将老的主画面设置为false
                    curClient?.let {
                        currentMainSpeaker?.mainSpeaker = false
                        //将当前设为主画面
                        it.mainSpeaker = true
                        currentMainSpeaker = it
                        listeners.forEach { it1 -> it1.onMemberStatusChanged(it, AMSDKStatusEvent.STATUS_MAIN_SPEAKER) }
                    }
                }
            }
            // 等待中
            5 -> {
                for (userMsg in userMsgs) {
                    updateRinging(userMsg)
                }
            }
            // 全量刷新成员列表事件
            6 -> {
                // allMembers is called once per listener, so each listener gets its own copy of
                // the list.
                listeners.forEach { listener -> listener.onClientListChanged(allMembers(), AMSDKClientListEvent.EVENT_INIT) }
            }
            // 补充添加尚未存在的成员
            7 -> {
                val newUserMsg = mutableListOf<MeetingUserMsg>()
                // Only uuids not already in the map are kept, so existing members do not have
                // their user data replaced as they would with action 2.
                for (userMsg in userMsgs) {
                    if (!clients.containsKey(userMsg.uuid)) {
                        newUserMsg.add(userMsg)
                    }
                }
                if (newUserMsg.isNotEmpty()) {
                    Logger7.debug("AMSDKMemberManager", "check and add member list, $newUserMsg")
                    addMembers(newUserMsg)
                }
            }
        }
    }

    // 操作是同步的，防止同时更新状态
    private fun updateRinging(userMsg: MeetingUserMsg) {
        // Both branches finish by setting the ringing flag from the message and sending
        // STATUS_RINGING, even when the member was already in that state.
        synchronized(lock) {
            val user = findClient(userMsg.uuid)
            if (user != null) {
                if (userMsg.isRinging) {
                    // add, if not contains
                    if (!checkRingingItems.containsKey(userMsg.uuid)) {
                        addRinging(user)
                    }
                } else {
                    user.let {
                        checkRingingItems.remove(it.memberId)
                    }
                }
                // Unknown uuids are skipped entirely, including the event.
                user.ringing = userMsg.isRinging
                listeners.forEach { it.onMemberStatusChanged(user, AMSDKStatusEvent.STATUS_RINGING) }
            }
        }
    }

    /**
     * Each call schedules its own delayed check, so several ringing members mean several handler
     * runs, each scanning the whole map.
     */
    fun addRinging(realClient: MeetingClient) {
        realClient.ringing = true
        synchronized(lock) {
            listeners.forEach { it.onMemberStatusChanged(realClient, AMSDKStatusEvent.STATUS_RINGING) }
        }
        // The key is memberId, which is also what updateRinging and removeRinging remove by.
        checkRingingItems[realClient.memberId] = System.currentTimeMillis()
        checkHandler.sendEmptyMessageDelayed(101, 60 * 1000)
    }

    /**
     * A client that is not ringing is left alone: no event is sent and its timestamp entry is not
     * touched.
     */
    fun removeRinging(client: MeetingClient) {
        if (client.ringing) {
            client.ringing = false
            synchronized(lock) {
                listeners.forEach { it.onMemberStatusChanged(client, AMSDKStatusEvent.STATUS_RINGING) }
            }
            checkRingingItems.remove(client.memberId)
        }
    }

    /**
     * Counts online members from the events it receives: STATUS_ONLINE re-evaluates one client,
     * EVENT_INIT scans a full list, and EVENT_REMOVE subtracts removed ids. EVENT_ADD is ignored,
     * so new members count only once an ONLINE event arrives.
     */
    private class OnlineCounter : MemberEventListener {
        // 已计入在线数的成员 id
        private val onlineIds = ArrayList<String>()
        private var count = 0
        private var listener: DeviceListener2? = null

        fun setListener(listener: DeviceListener2?) {
            this.listener = listener
            if (count != 0) {
                listener?.onChanged(count)
            }
        }

        override fun onClientListChanged(list: List<Member2>, event: AMSDKClientListEvent) {
            // The initial scan counts without notifying, so the listener learns the total at the
            // next change or when setListener is called.
            if (event === AMSDKClientListEvent.EVENT_INIT) {
                for (u in list) {
                    if (u.isOnline) {
                        countOnline(u, false)
                    }
                }
            } else if (event === AMSDKClientListEvent.EVENT_REMOVE) {
                var changed = false
                for (u in list) {
                    // Only ids counted earlier are subtracted, which keeps the count from going
                    // below the number of tracked ids. The listener is told once per batch.
                    if (onlineIds.remove(u.memberId)) {
                        count--
                        changed = true
                    }
                }
                if (changed) {
                    listener?.onChanged(count)
                }
            }
        }

        /**
         * Only users and meeting rooms are counted. The id list stops the same member being
         * counted twice: if A is already counted and another ONLINE event reports A online, the
         * count stays 1, but the listener is still told 1 again when notify is set.
         */
        private fun countOnline(client: Member2, notify: Boolean) {
            // 只算用户和会议设备
            if (client.clientType == AMSDKClientType.TYPE_MEETING_ROOM || client.clientType == AMSDKClientType.TYPE_USER) {
                if (client.isOnline) {
                    if (!onlineIds.contains(client.memberId)) {
                        onlineIds.add(client.memberId)
                        count++
                    }
                } else {
                    if (onlineIds.remove(client.memberId)) {
                        count--
                    }
                }
                if (notify) {
                    listener?.onChanged(count)
                }
            }
        }

        /**
         * Every status event reaches the counter, but only STATUS_ONLINE can change the count.
         */
        override fun onMemberStatusChanged(client: Member2, event: AMSDKStatusEvent) {
            if (event === AMSDKStatusEvent.STATUS_ONLINE) {
                countOnline(client, true)
            }
        }
    }
}
