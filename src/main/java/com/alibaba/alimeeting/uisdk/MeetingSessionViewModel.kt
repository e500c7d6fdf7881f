/*
 * Runs one meeting session and exposes its state to the UI as LiveData. startMeeting resolves the
 * meeting details, either the ones already in the join config or ones fetched through the SDK's
 * detail provider, joins through MeetingManager and then registers for device events. Member,
 * status and device callbacks then arrive on this object. They mostly work by replacing the
 * participants list, and the sorted, host and co-host LiveData are built over that list.
 * onConnected starts the elapsed-time ticker, leaveMeeting or finishMeeting stops it, and
 * onCleared disposes any pending jobs.
 */
package com.alibaba.alimeeting.uisdk

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import android.os.CountDownTimer
import android.support.annotation.MainThread
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.fastjson.JSON
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.member.AMSDKStatusEvent
import java.util.concurrent.TimeUnit
import unnamed.CoHostStateLiveData
import unnamed.DeviceListener
import unnamed.DeviceManager
import unnamed.formatDuration
import unnamed.EglContextHolder
import unnamed.HostStateLiveData
import unnamed.Logger2
import unnamed.Member2
import unnamed.MediaDevice
import unnamed.MeetingConfig
import unnamed.MeetingManager
import unnamed.MeetingSdk
import unnamed.MeetingStateListener
import unnamed.MeetingStatusListener
import unnamed.ParticipantComparator
import unnamed.ParticipantLiveData
import io.reactivex.functions.Function as ResultMapper
import unnamed.SortedParticipantsLiveData
import io.reactivex.Single as AsyncJob
import io.reactivex.disposables.Disposable as CancellableJob
import io.reactivex.functions.Consumer as ResultConsumer
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers

/**
 * The meeting status listener passed to joinMeeting and the device listener registered after
 * joining are both this object, so all SDK callbacks land in its methods and update its LiveData.
 */
class MeetingSessionViewModel(
    val joinMeetingConfig: AliMeetingJoinConfig,
    private val meetingManager: MeetingManager
) : ViewModel(), MeetingStatusListener, DeviceListener {

    companion object {
        private val TAG = MeetingSessionViewModel::class.java.simpleName
    }

    // Counts up from the meeting start and publishes the elapsed time once per second
    private var countDownTimer: CountDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The timer counts down from Long.MAX_VALUE, so the time remaining subtracted from
            // that maximum is the time since start. After three ticks millisUntilFinished is about
            // MAX-3000, giving 3000 ms and 3 s. The timer is started only in onConnected.
            val elapsedMillis = Long.MAX_VALUE - millisUntilFinished
            elapsedTimeLiveData.value =
                formatDuration(TimeUnit.MILLISECONDS.toSeconds(elapsedMillis))
        }

        override fun onFinish() {}
    }

    private val participantLiveData = MutableLiveData<Participant>()

    /**
     * Set to true by both leaveMeeting and finishMeeting.
     */
    val muteEnabledLiveData = MutableLiveData<Boolean>()

    private val finishCodeLiveData = MutableLiveData<AMSDKFinishCode>()

    private val errorLiveData = MutableLiveData<MeetingError>()

    private val startedLiveData = MutableLiveData<Boolean>()

    private val meetingCodeLiveData = MutableLiveData<String>()

    private val elapsedTimeLiveData = MutableLiveData<String>()

    /**
     * Holds what the next toggleGlobalMute will do. It starts as MUTE in init, and each toggle
     * flips it.
     */
    private val muteIntentLiveData = MutableLiveData<GlobalMuteAudioIntent>()

    /**
     * The source list for the session. Updates assign a new list instead of changing the old one,
     * so observers and the wrapper LiveData below see every change.
     */
    val participants = MutableLiveData<List<Participant>>()

    val audioDeviceLiveData = MutableLiveData<AudioDeviceType>()

    /**
     * Built over participants, but updateSortedParticipants also writes a re-sorted copy straight
     * into it.
     */
    val sortedParticipants: MutableLiveData<List<Participant>> = ParticipantLiveData(participants)

    val participantListLiveData: LiveData<List<Participant>> =
        SortedParticipantsLiveData(participants)

    val masterFlagLiveData: LiveData<Boolean> = HostStateLiveData(participants)

    val extraFlagLiveData: LiveData<Boolean> = CoHostStateLiveData(participants)

    private var userInfoDisposable: CancellableJob? = null

    private var startDisposable: CancellableJob? = null

    /**
     * Created on first use and then shared by every sort, so the focus member set through
     * setFocusUuid carries over from one sort to the next.
     */
    private val focusComparatorLazy = lazy {
        ParticipantComparator()
    }

    private val focusComparator: ParticipantComparator get() = focusComparatorLazy.value

    /**
     * The public event properties return the private mutable LiveData typed as read-only LiveData,
     * so only this class can post to them.
     */
    val errorEvent: LiveData<MeetingError>
        @MainThread get() = errorLiveData

    val startedEvent: LiveData<Boolean>
        @MainThread get() = startedLiveData

    val muteIntentEvent: LiveData<GlobalMuteAudioIntent>
        @MainThread
        get() = muteIntentLiveData

    val participantEvent: LiveData<Participant>
        @MainThread get() = participantLiveData

    val finishCodeEvent: LiveData<AMSDKFinishCode>
        @MainThread get() = finishCodeLiveData

    val elapsedTimeEvent: LiveData<String>
        @MainThread get() = elapsedTimeLiveData

    val meetingCodeEvent: LiveData<String>
        @MainThread get() = meetingCodeLiveData

    init {
        // loadMeetingDetail sends this code to the provider when it has to fetch details.
        meetingCodeLiveData.value = joinMeetingConfig.meetingCode
        muteIntentLiveData.value = GlobalMuteAudioIntent.MUTE
    }

    /**
     * Only EVENT_INIT replaces the list. Other list events leave it as it is, but user info is
     * queried again for every event. distinct() drops duplicate entries according to Participant
     * equality.
     */
    override fun onClientListChanged(list: List<Member2>, event: AMSDKClientListEvent) {
        when (event) {
            AMSDKClientListEvent.EVENT_INIT -> {
                participants.value = list.map {
                    Participant(it, joinMeetingConfig.useProvidedUserInfo)
                }.distinct()
            }
            else -> {
            }
        }
        queryUserInfo()
    }

    override fun onMemberStatusChanged(client: Member2, event: AMSDKStatusEvent) {
        when (event) {
            // updateParticipant decides between adding and removing from client.isOnline, so this
            // branch handles members leaving as well as members arriving.
            AMSDKStatusEvent.STATUS_ONLINE -> {
                updateParticipant(client)
                queryUserInfo()
            }
            AMSDKStatusEvent.STATUS_VIDEO,
            AMSDKStatusEvent.STATUS_AUDIO,
            AMSDKStatusEvent.STATUS_STREAM_READY,
            AMSDKStatusEvent.STATUS_TALKING -> {
                // A change to video, audio, stream or talking state only rebuilds the wrappers, so
                // observers re-read the clients' current state.
                refreshParticipants()
            }
            AMSDKStatusEvent.STATUS_MAIN_SPEAKER -> {
                // The local member becoming main speaker does not take the focus. A remote main
                // speaker takes the focus, and the list is re-sorted around it.
                if (client.isLocal) {
                    refreshParticipants()
                } else {
                    focusComparator.setFocusUuid(client.memberId)
                    participants.value = participants.value?.toList()?.sortedWith(focusComparator)
                }
            }
            else -> {
            }
        }
    }

    @MainThread
    fun startMeeting(eglBase: EglContextHolder) {
        // The steps run in order. The details load first. On the main thread the meeting is joined
        // with parameters built from them, and only after that is the device listener added.
        startDisposable = loadMeetingDetail().observeOn(UiSchedulers.mainThread())
            .subscribe(ResultConsumer { detailConfig ->
                meetingManager.joinMeeting(
                    buildMeetingParams(eglBase, detailConfig),
                    this@MeetingSessionViewModel
                )

                DeviceManager.getInstance(MeetingSdk.appContext)
                    .addDeviceListener(this@MeetingSessionViewModel)
            }, ResultConsumer { throwable ->
                if (throwable is AliMeetingException) {
                    errorLiveData.value = MeetingError.INVALID_MEETING_CODE
                }else{
                    errorLiveData.value = MeetingError.NETWORK_ERROR
                }
            })
    }

    private fun loadMeetingDetail(): AsyncJob<AliMeetingDetailConfig> {
        // Details already in the join config are used without a fetch.
        return if (joinMeetingConfig.meetingDetailConfig != null) {
            AsyncJob.just(joinMeetingConfig.meetingDetailConfig)
        } else {
            val provider: MeetingSdk.MeetingDetailProvider = MeetingSdk.detailProvider
                ?: return AsyncJob.error(AliMeetingException("no data source provider"))

            return provider.fetchDetailConfig(
                joinMeetingConfig.userId,
                meetingCodeLiveData.value ?: "UNKNOWN_MEETING_CODE"
            ).map(ResultMapper {
                val config = it
                // Stores the fetched details back into the join config, so a later startMeeting
                // reuses them without fetching again.
                joinMeetingConfig.meetingDetailConfig = config
                config
            })
        }
    }


    @MainThread
    fun leaveMeeting() {
        // leaveMeeting calls release while finishMeeting calls stop. Apart from that the two
        // methods run the same steps.
        meetingManager.release()
        countDownTimer.cancel()
        muteEnabledLiveData.value = true
    }

    @MainThread
    fun finishMeeting() {
        meetingManager.stop()
        countDownTimer.cancel()
        muteEnabledLiveData.value = true
    }

    /**
     * Does nothing until the initial list has arrived. A client that came online is added and one
     * that went offline is removed. Nothing is published when add or remove leaves the set
     * unchanged, for example on a duplicate add or on removing an absent member.
     */
    fun updateParticipant(client: Member2) {
        val participants = participants.value ?: return
        val set = participants.toMutableSet()
        val participant = Participant(client, joinMeetingConfig.useProvidedUserInfo)
        // set.add and set.remove return whether the set changed, so a duplicate add or a removal
        // of an absent member publishes nothing.
        val actionChanged = if (client.isOnline) {
            // A screen-share client that comes online takes the comparator focus before the list
            // is re-sorted.
            if (client.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) {
                focusComparator.setFocusUuid(client.memberId)
            }
            set.add(participant)
        } else {
            focusComparator.clearFocusUuid(participant.memberId)
            // The client is released before the participant is removed from the set.
            client.release()
            set.remove(participant)
        }

        if (actionChanged) {
            participantLiveData.value = participant
            this.participants.value = set.toList().sortedWith(focusComparator)
        }
    }

    private fun queryUserInfo() {
        // User info is queried only when the join config asks for provided user info.
        if (!joinMeetingConfig.useProvidedUserInfo) {
            return
        }

        val dataSource = MeetingSdk.detailProvider
        val participants = participants.value
        if (dataSource == null || participants == null) {
            Logger2.logError(
                this,
                TAG,
                "query userInfo failed as AliMeetingUIManager.meetingDataSource is empty"
            )
            return
        }

        // Participants without a user id are left out of the request.
        val userIds = ArrayList<String>(participants.size)
        userIds.addAll(participants.mapNotNull { it.userId })

        // Each call cancels and replaces the previous job.
        userInfoDisposable?.dispose()
        userInfoDisposable = dataSource.fetchUserInfo(userIds)
            .observeOn(UiSchedulers.mainThread()).subscribe(ResultConsumer { userInfoMap: Map<String, AliMeetingUserInfo> ->
                Logger2.logDebug(this, TAG, "query userInfo success, details:")
                // Tags are set on the participants snapshot read before the fetch, not on the list
                // as it stands when the result arrives. refreshParticipants then rebuilds the
                // list.
                for (participant in participants) {
                    val userId = participant.userId
                    if (userId != null) {
                        val userInfo = userInfoMap[userId]
                        if (userInfo != null) {
                            Logger2.logWarning(this,
                                TAG,
                                "user with id " + userId + " has detail: " + JSON.toJSONString(
                                    userInfo
                                )
                            )
                            participant.setTag(userInfo)
                        } else {
                            Logger2.logWarning(this, TAG, "user with id $userId has no detail")
                        }
                    } else {
                        Logger2.logWarning(this, TAG, "user with id $userId has no detail")
                    }
                }
                refreshParticipants()
            }, ResultConsumer { throwable: Throwable ->
                Logger2.logError(this,
                    TAG,
                    "query userInfo failed",
                    throwable)
            })
    }

    private fun buildMeetingParams(
        eglBase: EglContextHolder,
        detailConfig: AliMeetingDetailConfig
    ): Map<String, *> {
        // The !! throws if MeetingSdk.appContext has not been set.
        val context: Context = MeetingSdk.appContext!!
        val meetingUUID = detailConfig.meetingUUID
        // Combines the server-side details (UUIDs, token, domain, app id) with the join config's
        // defaults. Video support is always turned on.
        return MeetingConfig.Builder(context, meetingUUID)
            .setMeetingToken(detailConfig.meetingToken)
            .setMeetingDomain(detailConfig.meetingDomain)
            .setMemberUuid(detailConfig.memberUUID)
            .setAppId(detailConfig.meetingAppId)
            .setEglBase(eglBase)
            .setUserId(joinMeetingConfig.userId)
            .setSpeakerEnabled(joinMeetingConfig.openSpeakerDefault)
            .setCameraOpen(joinMeetingConfig.openCameraDefault)
            .setMuteAudio(joinMeetingConfig.muteAudioDefault)
            .setSupportVideo(true)
            .setSecureTransport(joinMeetingConfig.securityTransport)
            .build()
    }

    @MainThread
    fun setMicMuted(muted: Boolean) {

        // Acts only on the participant getMainSpeaker returns and does nothing when there is none.
        // The list is refreshed when the SDK call ends.
        getMainSpeaker()?.let {
            it.setAudioMuted(muted, object : MeetingStateListener {
                override fun onError(errorMsg: String?) {
                    Logger2.logDebug(this, TAG, errorMsg)
                }

                override fun onEnd() {
                    refreshParticipants()
                }
            })
        }

    }

    @MainThread
    fun setSpeakerMuted(muted: Boolean) {

        getMainSpeaker()?.let {
            // Recording is enabled exactly when the participant is not muted. The same
            // participant's setVideoMuted is then called with the muted flag.
            DeviceManager.getInstance(MeetingSdk.appContext).setRecordingEnabled(!muted)
            setParticipantMute(it, muted)
        }
    }

    @MainThread
    private fun setParticipantMute(participant: Participant, muted: Boolean) {
        participant.setVideoMuted(muted, object : MeetingStateListener {
            override fun onError(errorMsg: String?) {
                Logger2.logDebug(this, TAG, errorMsg)
            }

            override fun onEnd() {
                refreshParticipants()
            }
        })
    }

    @MainThread
    fun toggleMute(participant: Participant) {
        // audioOn is passed as the muted flag. A participant whose audio is on gets muted, and one
        // whose audio is off gets unmuted.
        setParticipantAudio(participant, participant.audioOn)
    }

    @MainThread
    private fun setParticipantAudio(participant: Participant, muted: Boolean) {
        participant.setAudioMuted(muted, object : MeetingStateListener {
            override fun onError(errorMsg: String?) {
                Logger2.logDebug(this, TAG, errorMsg)
            }

            override fun onEnd() {
                refreshParticipants()
            }
        })
    }

    @MainThread
    fun clearMuteCallback(participant: Participant) {
        // Removes the participant's callback by setting it to null.
        participant.setCallback(null)
    }

    @MainThread
    fun getMainSpeaker(): Participant? {
        participants.value?.let {
            for (participant in it) {
                if (participant.isHandRaised) {
                    return participant
                }
            }
        }
        return null
    }

    fun toggleGlobalMute() {

        val list = participants.value
        // Applies only to participants whose isHandRaised is false. The muted flag comes from the
        // current intent: MUTE gives true, and any other value, including null, gives false.
        list?.filter {
            !it.isHandRaised
        }?.forEach {
            setParticipantAudio(it, muteIntentLiveData.value == GlobalMuteAudioIntent.MUTE)
        }

        // Flips the intent for the next call. A null intent stays null.
        muteIntentLiveData.value = muteIntentLiveData.value?.reversed()
    }

    /**
     * Wraps the same clients in new Participant objects and keeps their order, so observers
     * receive a new list even when no member changed. Before the initial list arrives it does
     * nothing.
     */
    fun refreshParticipants() {
        participants.value?.let {
            val participants = it.map {
                Participant(it.client, joinMeetingConfig.useProvidedUserInfo)
            }
            this.participants.value = participants
        }
    }

    @MainThread
    fun updateSortedParticipants(participant: Participant) {
        val list = sortedParticipants.value?.toMutableList()
        // This also moves the shared comparator's focus, so later sorts of participants use the
        // same focus member.
        focusComparator.setFocusUuid(participant.memberId)
        list?.sortWith(focusComparator)
        // If sortedParticipants has no value yet, list is null and null is assigned.
        sortedParticipants.value = list
    }

    override fun onCleared() {
        // Disposing both jobs stops their callbacks from writing LiveData after the ViewModel is
        // cleared.
        startDisposable?.dispose()
        userInfoDisposable?.dispose()
        super.onCleared()
    }

    override fun onEvent(msg: String) {

    }

    override fun onError(code: AMSDKErrorCode, reason: String?) {
        Logger2.logDebug(this, TAG, "onError $code -- $reason")
        // Every SDK error becomes the same UI error. The code and reason are only logged.
        errorLiveData.value = MeetingError.UNCONCERNED_ERROR
    }

    override fun onFinish2(code: AMSDKFinishCode, reason: String?) {
        Logger2.logDebug(this, TAG, "onMeetingFinish $code -- $reason")
        finishCodeLiveData.value = code
    }

    override fun onConnected() {
        Logger2.logDebug(
            this, TAG,
            "start joinMeeting, uisdk:" + MeetingSdk.version
                    + " sdkversion:" + meetingManager.getMeetingId()
                    + " " + joinMeetingConfig.openCameraDefault
                    + " " + joinMeetingConfig.onlyMasterCanMuteAudio
                    + " "
        )

        // The elapsed time counts from connection, not from the call to startMeeting.
        startedLiveData.value = true
        countDownTimer.start()
    }

    override fun onParticipantChanged(client: Member2, streamActive: Boolean) {
        Logger2.logDebug(this, TAG, "onStreamStatusChange " + client.displayName + " -- " + streamActive)

    }

    override fun onDeviceAdded(device: MediaDevice) {
        // The checks run in order and the first match wins: Bluetooth, then USB as a wired
        // headset, then the speakerphone while DeviceManager is running, and the earpiece
        // otherwise.
        when {
            device.transportType == AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BLUETOOTH -> {
                audioDeviceLiveData.value = AudioDeviceType.BLUETOOTH
            }
            device.transportType == AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_USB -> {
                audioDeviceLiveData.value = AudioDeviceType.WIRED_HEADSET
            }
            DeviceManager.getInstance(MeetingSdk.appContext).isRunning() -> {
                audioDeviceLiveData.value = AudioDeviceType.SPEAKER_PHONE
            }
            else -> {
                audioDeviceLiveData.value = AudioDeviceType.EARPIECE
            }
        }
    }

    override fun onDeviceChanged(isAdd: Boolean, device: MediaDevice) {

    }

    override fun onDeviceRemoved(device: MediaDevice) {

    }

}
