/*
 * Models one meeting participant feed: a remote or local user, an MCU mixed feed, or a screen
 * share, built from the user's device list, a media stream and a render view. Device messages
 * enter through updateDeviceState, which dispatches by message type to private handlers that add,
 * remove or change MeetingDevice entries on the user and keep joinTime. State queries such as
 * isOnline, isVideoOn and isStreamReady read the device list for ordinary users and the presence
 * of a media stream for MCU and screen-share feeds. The attached canvas is remembered so that
 * setMediaStream can replay it onto a newly set stream. Mute, video and hang-up requests go to
 * MeetingSdkProvider.meetingManager, with non-null callbacks wrapped in MainThreadCallback.
 */
package unnamed

import android.text.TextUtils
import com.obravex.mediasdk.render.AMRTCRenderView
import com.obravex.mediasdk.stream.AMRTCMediaStream
import com.obravex.meeting.api.AMSDKNetworkQuality
import com.obravex.meeting.api.AMSDKNetworkStatus
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.impl.AMSDKMemberType

/**
 * The primary constructor is private, so instances come only from the two secondary constructors:
 * one is keyed by a user and the other by a media stream. screenShare can change later through
 * setScreenShare, while publisher and mcuFeed stay fixed for the life of the object.
 */
class MeetingClient2 private constructor(
    private var user: MeetingUser?,
    private val publisher: Boolean,
    private val mcuFeed: Boolean,
    private var screenShare: Boolean
) : MeetingClient {

    private val logTag = "AMSDKMeetingClient"

    /**
     * Stays null until setMediaStream is called. For MCU and screen-share feeds its presence alone
     * decides isOnline, isVideoOn and isStreamReady.
     */
    private var mediaStream: AMRTCMediaStream? = null

    private var userData: Any? = null

    private var master = false

    /**
     * Cleared by clearDevices and after any device-removal message in updateDeviceState; otherwise
     * it changes only through setRinging.
     */
    private var ringing = false
    override fun isRinging(): Boolean {
        return ringing
    }

    override fun setRinging(ringing: Boolean) {
        this.ringing = ringing
    }

    /**
     * This is a local flag that enableVideo sets. Together with clientEnabled it must be true
     * before isVideoOn looks at devices or the stream.
     */
    private var videoEnabled = true

    private var clientEnabled = true

    private var networkStatus: AMSDKNetworkStatus = AMSDKNetworkStatus.NORMAL

    private var networkQuality: AMSDKNetworkQuality = Member2.DEFAULT_NETWORK_QUALITY

    private var mainSpeaker = false

    /**
     * Both fields are kept so that a later setMediaStream can start playback on the remembered
     * canvas. detachRenderView clears both fields together.
     */
    private var canvasAttached = false
    private var renderCanvas: RenderView? = null

    private var streamUuid:String? = null

    /**
     * A user feed takes its streamUuid from the user's uuid and is neither MCU nor screen share.
     */
    constructor(user: MeetingUser?, publisher: Boolean) : this(user, publisher, false, false) {
        this.streamUuid = user?.uuid
    }

    /**
     * The user starts as null. setMediaStream runs before streamUuid is assigned, so its log line
     * shows a null uuid. canvasAttached is still false at that point, so no playback starts here.
     */
    constructor(
        mediaStream: AMRTCMediaStream?,
        publisher: Boolean,
        mcuFeed: Boolean,
        screenshare: Boolean
    ) : this(null as MeetingUser?, publisher, mcuFeed, screenshare) {
        this.setMediaStream(mediaStream)
        this.streamUuid = mediaStream?.streamId
    }

    /**
     * Returns an empty string instead of null when neither constructor found an id.
     */
    override fun getStreamUuid(): String {
        return streamUuid ?: ""
    }

    override fun getUserId(): String? {
        return user?.userId
    }

    override fun getPublisher(): Boolean {
        return publisher
    }

    override fun setUser(user: MeetingUser) {
        this.user = user
    }

    override fun getMediaStream(): AMRTCMediaStream? {
        return mediaStream
    }

    override fun setMediaStream(mediaStream: AMRTCMediaStream?) {
        Logger7.b(logTag, "user($streamUuid ${getStreamId()}, ${hashCode()}) setMediaStream null(${mediaStream == null}) lastStream null(${this.mediaStream == null})")

        this.mediaStream = mediaStream

        // Replays the remembered canvas onto the new stream. If the stream is null, addRenderView
        // only records the canvas again and nothing plays.
        if (canvasAttached) {
            addRenderView(renderCanvas)
        }
    }

    override fun setClientEnabled(enable: Boolean) {
        clientEnabled = enable
    }

    override fun getUser(): MeetingUser? {
        return user
    }

    override fun getClientType(): AMSDKClientType {
        // The checks run in priority order. A feed with both mcuFeed and screenShare set reports
        // TYPE_MCU, and a meeting-room member counts only when the feed is neither.
        return if (mcuFeed) AMSDKClientType.TYPE_MCU
        else if (screenShare) AMSDKClientType.TYPE_SCREEN_SHARE
        else if (user?.memberType == AMSDKMemberType.MEMBER_MEETING_ROOM) {
            AMSDKClientType.TYPE_MEETING_ROOM
        } else {
            AMSDKClientType.TYPE_USER
        }
    }

    override fun setMaster(master: Boolean) {
        this.master = master
    }

    override fun getMaster(): Boolean {
        return master
    }

    override fun isOnline(): Boolean {
        // A user with a null or empty device list is offline. An MCU or screen-share feed is
        // offline until it has a stream.
        return if (mcuFeed || screenShare) mediaStream != null else (user?.deviceList?.size ?: 0) > 0
    }

    override fun isVideoOn(): Boolean {
        // For a user feed, video is on only when the manager reports video support and at least
        // one device is not video-muted. A null device list counts as on, but an empty list gives
        // false because any() finds nothing. For example, devices with vmute true and false give
        // true.
        return if (videoEnabled && clientEnabled) {
            if ((screenShare || mcuFeed).not()) {
                MeetingSdkProvider.meetingManager?.isVideoSupported == true && clientEnabled &&
                    (user?.deviceList?.any { !it.vmute } ?: true)
            } else {
                // 视频开关和相机是否打开分开，有视频流即为视频显示 on
                mediaStream != null
            }
        } else false
    }

    override fun isVideoEnabledOnDevice(): Boolean {
        // True when audio is on and at least one device has its talking flag set. A null device
        // list gives false.
        return isAudioOn() && (user?.deviceList?.any { device ->
            device.talking
        } ?: false)
    }

    override fun isAudioOn(): Boolean {
        // A null user or null device list counts as audio on. An empty list, or a list where every
        // device is muted, counts as off.
        return user?.deviceList?.let { deviceList ->
            deviceList.isNotEmpty() && deviceList.any { !it.mute }
        } ?: true
    }

    fun isStreamReady(): Boolean {
        // Only a remote ordinary user is judged by device streamReady flags. A screen share, an
        // MCU feed or the local publisher is ready as soon as a media stream is set.
        return if (!(screenShare || mcuFeed || publisher)) {
            Logger7.b(
                logTag,
                "check ${getStreamId()} isStream ready by deviceList:${user?.deviceList?.size ?: 0}"
            )
            user?.deviceList?.any { it.streamReady } ?: false
        } else {
            Logger7.b(
                logTag,
                "check ${getStreamId()} isStream ready by mediaStream: null(${mediaStream == null})"
            )
            mediaStream != null
        }
    }

    override fun getJoinTime(): Long {
        return joinTime
    }

    /**
     * Zero means not joined. addMeetingDevice sets it to the current time, and removeMeetingDevice
     * resets it.
     */
    private var joinTime: Long = 0

    override fun getRoomType(): String {
        return (user?.roomType ?: "normal")
    }

    override fun getNetworkStatus(): AMSDKNetworkStatus {
        // Any offline feed reports DISCONNECT, whatever status the last network message set.
        return if (isOnline()) networkStatus else AMSDKNetworkStatus.DISCONNECT
    }

    private fun getDeviceTypeName(): String {
        // The start value 3 falls through to UNKNOWN when no device is seen. Tracing [0,2,1]: 3
        // becomes 0, then 2, and 1 is skipped, giving "MCU". Tracing [0,1] ends at 1, giving
        // "FREESWITCH", because the last non-MCU type wins.
        var deviceType = 3
        user?.deviceList?.let { deviceList ->
            for (item in deviceList) {
                Logger7.b(
                    logTag,
                    "getMeetingDeviceType ${getStreamId()} item deviceType:${item.deviceType}"
                )
                // an MCU device type (2) is kept once found
                if (deviceType == 3) {
                    deviceType = item.deviceType
                } else if (item.deviceType == 2) {
                    deviceType = item.deviceType
                } else if (deviceType == 2) {
                    continue
                } else deviceType = item.deviceType
            }
        }
        Logger7.b(logTag, "getMeetingDeviceType ${getStreamId()} ----$deviceType")

        return when (deviceType) {
            0 -> "SATURN"
            1 -> "FREESWITCH"
            2 -> "MCU"
            else -> "UNKNOWN" // only for robustness when get unknown device type;
        }
    }

    override fun setScreenShare(isScreenShare: Boolean) {
        this.screenShare = isScreenShare
    }

    override fun getMainSpeaker(): Boolean {
        return mainSpeaker
    }

    override fun setMainSpeaker(mainSpeaker: Boolean) {
        this.mainSpeaker = mainSpeaker
    }

    override fun enableVideo(enable: Boolean, callback: MeetingStateListener?) {
        Logger7.b(logTag, "action enableVideo " + getUserId() + "  " + enable)
        // The flag and the manager's setting update before the publisher branch. A remote feed
        // therefore changes only locally, and its callback is posted to the main thread with no
        // further action.
        videoEnabled = enable
        (MeetingSdkProvider.meetingManager)?.setVideoEnabled(getStreamUuid(),enable)

        if (publisher) {
            // The local publisher also mutes its sending video, with mute being the inverse of
            // enable.
            muteVideo(!enable, callback)
        } else {
            MainThreadScheduler.postToMainThread(
                {
                    callback?.onEnd()
                }
            )
        }
    }

    override fun muteAudio(mute: Boolean, callback: MeetingStateListener?) {
        Logger7.b(logTag, "action muteAudio " + getUserId() + "  " + mute)
        (MeetingSdkProvider.meetingManager)?.muteAudio(
            this,
            mute,
            callback.wrap()
        )
    }

    override fun muteVideo(mute: Boolean, callback: MeetingStateListener?) {
        Logger7.b(logTag, "action muteVideo " + getUserId() + "  " + mute)
        (MeetingSdkProvider.meetingManager)?.muteVideo(
            this,
            mute,
            callback.wrap()
        )
    }

    /**
     * Sends this client to the manager's hangUp with the wrapped callback.
     */
    override fun refreshState(callback: MeetingStateListener?) {
        (MeetingSdkProvider.meetingManager)?.hangUp(this, callback.wrap())
    }

    /**
     * A null listener stays null, so the manager gets no callback; a non-null listener is wrapped
     * in MainThreadCallback.
     */
    private fun MeetingStateListener?.wrap(): MeetingStateListener? {
        return if (this != null) {
            MainThreadCallback(this)
        } else this
    }

    override fun addRenderView(canvas: RenderView?) {
        Logger7.b(
            logTag,
            "addRenderView ${getStreamId()} canvas:" + (canvas != null) + "  released:" + canvas?.isReleased + " mediaStream:" + (mediaStream != null)
        )

        // A null canvas is ignored and any earlier canvas stays recorded. The cast requires the
        // RenderView to be an AMRTCRenderView, or it throws ClassCastException.
        if (canvas != null) {
            canvasAttached = true
            renderCanvas = canvas
            mediaStream?.playWithView(renderCanvas as AMRTCRenderView)
        }
    }

    /**
     * Clearing both fields stops a later setMediaStream from replaying the canvas.
     */
    private fun detachRenderView() {
        Logger7.b(logTag, "AMRTCMediaStream removeRenderView")
        renderCanvas?.also {
            mediaStream?.stopPlayWithView(it as AMRTCRenderView)
            renderCanvas = null
            canvasAttached = false
        }
    }

    override fun removeRenderView(canvas: RenderView?) {
        // The attached canvas is stopped and forgotten. Any other non-null canvas is stopped on
        // the stream, but the recorded canvas stays attached. Passing null when nothing is
        // attached matches the first branch, which then does nothing.
        if (canvas == renderCanvas) {
            detachRenderView()
        } else if (canvas != null && canvas != renderCanvas) {
            mediaStream?.stopPlayWithView(canvas as AMRTCRenderView)
        }
    }

    override fun stopAllRenderViews() {
        // The recorded canvas is not cleared, so the next setMediaStream still replays it.
        mediaStream?.stopAllPlayView()
    }

    override fun getValueByKey(key: String): String? {
        // memberType returns the enum ordinal as text and defaults to MEMBER_INNER when there is
        // no user. deviceType returns the name worked out from the device list.
        val ret = when (key) {
            "streamUuid" -> mediaStream?.streamId
            "memberType" -> (user?.memberType ?: AMSDKMemberType.MEMBER_INNER).ordinal.toString()
            "userId" -> user?.userId
            "deptNameSplit" -> user?.deptNameSplit
            "deptName" -> user?.deptName
            "jobDesc" -> user?.jobDesc
            "cellPhone" -> user?.cellPhone
            "extensionPhone" -> user?.extensionPhone
            "roomType" -> user?.roomType ?: "normal"
            "roomId" -> user?.roomId
            "screenCode" -> user?.screenCode
            "deviceType" -> getDeviceTypeName()
            "avatarUrl" -> user?.avatarUrl

            else -> {
                null
            }
        }

        // A null or empty result, including any unknown key, falls back to the user's attribute
        // for the same key. For example, an empty deptName is looked up through
        // getAttribute("deptName").
        return if (TextUtils.isEmpty(ret)) {
            user?.getAttribute(key)
        } else ret
    }

    override fun setUserData(data: Any?) {
        this.userData = data
    }

    override fun getUserData(): Any? {
        return this.userData
    }

    override fun updateDeviceState(deviceMsg: DeviceMessage) {
        Logger7.b(logTag, "update device state $deviceMsg")

        // Message types other than those listed, such as 6, change no state, though both log lines
        // still run.
        when (deviceMsg.messageType) {
            0 -> {
                addMeetingDevice(deviceMsg)
            }
            1 -> {
                removeMeetingDevice(deviceMsg)
            }
            2 -> {
                updateMainSpeaker(deviceMsg)
            }
            3 -> {
                updateVideoMute(deviceMsg)
            }
            4 -> {
                updateTalking(deviceMsg)
            }
            5 -> {
                updateStreamReady(deviceMsg)
            }
            7 -> {
                updateNetworkState(deviceMsg)
            }
        }

        Logger7.b(logTag, "update device state end and user state $this")

        // Runs after removeMeetingDevice, so a removal stops ringing even when the device was
        // kept.
        if (deviceMsg.messageType == 1) {
            ringing = false
        }
    }

    override fun clearDevices() {
        ringing = false
        user?.deviceList?.clear()
    }

    override fun getStreamId(): String? {
        // This differs from getStreamUuid: an MCU feed uses its stream's id, and every other feed
        // uses the user's name.
        return if (mcuFeed) {
            mediaStream?.streamId
        } else {
            user?.name
        }
    }

    private fun updateNetworkState(deviceMsg: DeviceMessage) {
        networkQuality = deviceMsg.networkQuality
        networkStatus = deviceMsg.networkStatus
    }

    private fun updateStreamReady(deviceMsg: DeviceMessage) {
        Logger7.b(
            logTag,
            "update stream ready ${getStreamId()}  deviceList:${user?.deviceList} use msg $deviceMsg"
        )

        user?.findOrAssignDevice(deviceMsg.deviceType, deviceMsg.phoneNum)

        // For the publisher with device type 3, addMeetingDevice creates the device if it is
        // missing. It returns null for an MCU feed, and the safe call skips the assignment in that
        // case. Otherwise the flag goes onto the first device in the list, if there is one.
        if (publisher && deviceMsg.deviceType == 3) {
            addMeetingDevice(deviceMsg)?.streamReady = deviceMsg.streamReady
        } else {
            user?.deviceList?.let {
                if (it.isNotEmpty()) {
                    it[0].streamReady = deviceMsg.streamReady
                }
            }
            Logger7.d(
                logTag,
                "update meeting device stream status failed , can't find device ${deviceMsg}, exist devices:${user?.deviceList}"
            )
        }
    }

    private fun updateVideoMute(deviceMsg: DeviceMessage) {
        // Stores the message's video-mute flag on the device that findOrAssignDevice returns, and
        // logs when there is none.
        val device = user?.findOrAssignDevice(deviceMsg.deviceType, deviceMsg.phoneNum)
        if (device != null) {
            device.vmute = deviceMsg.isVmute
        } else {
            Logger7.d(
                logTag,
                "update meeting device video mute status failed , can't find device $deviceMsg"
            )
        }
    }

    /**
     * Copies the message's mute flag onto every device in the user's list.
     */
    private fun updateMainSpeaker(deviceMsg: DeviceMessage) {
        user?.deviceList?.let {
            for (device in it) {
                device.mute = deviceMsg.isMute
            }
        }
    }

    private fun updateTalking(deviceMsg: DeviceMessage) {
        // Stores the message's talking flag on the device that findOrAssignDevice returns, and
        // logs when there is none.
        val device = user?.findOrAssignDevice(deviceMsg.deviceType, deviceMsg.phoneNum)
        if (device != null) {
            device.talking = deviceMsg.isTalking
        } else {
            Logger7.d(
                logTag,
                "update meeting device talking status failed , can't find device $deviceMsg"
            )
        }
    }

    private fun removeMeetingDevice(deviceMsg: DeviceMessage) {
        // An MCU feed keeps no devices, so a removal only resets joinTime.
        if (mcuFeed) {
            this.joinTime = 0

            Logger7.b(logTag, "remove mcu meeting device skipped ")

            return
        }
        user?.findOrAssignDevice(deviceMsg.deviceType, deviceMsg.phoneNum)?.let { device ->

            if (deviceMsg.isCallOnline && user?.deviceList?.size == 1) {
                Logger7.b(
                    logTag,
                    "skip remove meeting device as device message call state is online $this"
                )
            } else {
                user?.deviceList?.remove(device)
            }
        }

        // A null user or null list counts as size 0, so joinTime resets.
        val userSize = user?.deviceList?.size ?: 0
        if (userSize <= 0) {
            this.joinTime = 0
        }

        Logger7.b(logTag, "remove meeting device completed $this")
    }

    private fun addMeetingDevice(onlineMsg: DeviceMessage): MeetingDevice? {
        // An MCU feed records only its first join time and returns null, so callers get no device.
        if (mcuFeed) {
            if (this.joinTime == 0L) {
                this.joinTime = System.currentTimeMillis()
            }
            Logger7.b(logTag, "add mcu meeting device skipped ")
            return null
        }

        val existing = user?.findOrAssignDevice(onlineMsg.deviceType, onlineMsg.phoneNum)
        val ret = if (existing == null) {
            Logger7.b(
                logTag,
                "no matched user for add new device, create new, request deviceType: ${onlineMsg.deviceType} existDeviceList:${user?.deviceList}"
            )

            // No device was found, so a new one is built from the message's flags and appended to
            // the user's list. It is returned even when the user is null and it could not be
            // stored.
            MeetingDevice(
                deviceType = onlineMsg.deviceType,
                hasVideo = onlineMsg.hasVideo,
                phoneNum = onlineMsg.phoneNum,
            ).also {
                it.talking = onlineMsg.isTalking
                it.mute = onlineMsg.isMute
                it.vmute = onlineMsg.isVmute

                user?.deviceList?.add(it)
            }
        } else {
            // An existing device takes the message's values only when isUpdate is set; otherwise
            // it is returned unchanged.
            if (onlineMsg.isUpdate) {
                existing.talking = onlineMsg.isTalking
                existing.hasVideo = onlineMsg.hasVideo
                existing.phoneNum = onlineMsg.phoneNum
                existing.mute = onlineMsg.isMute
                existing.vmute = onlineMsg.isVmute
            }
            existing
        }

        // Runs whenever the list has exactly one device after the add, even if that device already
        // existed, so joinTime moves to now on each such message. With two devices present,
        // joinTime is left as it was.
        user?.deviceList?.takeIf { it.size == 1 }?.also {
            this.joinTime = System.currentTimeMillis()

            // a single device not yet marked ready becomes ready once a media stream exists
            it.getOrNull(0)?.let { self ->
                if (!self.streamReady) {
                    self.streamReady = mediaStream != null
                }
            }
        }
        Logger7.b(logTag, "add meeting device completed $this")
        return ret
    }

    override fun toString(): String {

        // Calls isStreamReady, which writes a log line, so every string conversion, including the
        // "$this" logs in this class, also logs.
        return "MeetingClient{uuid:$streamUuid, name:${user?.name} streamReady:${isStreamReady()} " +
            "online:${isOnline()} videoOn:${isVideoOn()}  " +
            "audioOn:${isAudioOn()} " +
            "publisher:$publisher deviceList:${user?.deviceList?.size ?: 0} " +
            "netQu:${networkQuality.ordinal} " +
            "ringing:${ringing} share:${screenShare} " +
            "mcu:${mcuFeed} canvasAttach:${canvasAttached} stream:${mediaStream}}"
    }
}
