/*
 * Runs the meeting session screen. Once camera and microphone permission is granted, it waits for
 * the main thread to go idle and then reads the join config from the launching intent, builds the
 * managers and view models, wires observers and click listeners, shows a loading fragment and asks
 * MeetingSessionViewModel to start the meeting. After that, LiveData from the view models drives
 * the UI. The first entry of sortedParticipants fills the large window, finish codes and errors
 * push overlay fragments or close the screen, and ImmersiveModeViewModel slides the header and
 * bottom bars in and out. The lateinit fields are set only inside the idle handler, and a wake
 * lock is held only between onResume and onPause.
 */
package com.alibaba.alimeeting.uisdk

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.alimeeting.uisdk.common.BaseActivity
import com.alibaba.alimeeting.uisdk.model.Participant
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.member.AMSDKClientType
import pl.droidsonroids.gif.GifImageView
import unnamed.ActionSheet2
import unnamed.AvatarLoader
import unnamed.CameraMicPermissionRequest
import unnamed.DeviceManager
import unnamed.EglContextHolder
import unnamed.showHangupOrLeaveDialog
import unnamed.HomeWatcher
import unnamed.Logger2
import unnamed.MeetingManager
import unnamed.ParticipantAdapter
import unnamed.ParticipantVideoBinder
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.R
import unnamed.ToastUtils2

/**
 * Implements HomeWatcher.Listener so that a home-key press can pause the main speaker's video. The
 * watcher is registered only after permission is granted, inside the idle handler.
 */
class MeetingSessionActivity : BaseActivity(), HomeWatcher.Listener {

    /**
     * Lazy, so the watcher object is created on first use: either at registration in the idle
     * handler or at the unregister call in onDestroy.
     */
    private val homeWatcher: HomeWatcher by lazy { HomeWatcher() }

    /**
     * Set only by readJoinConfig. bindClickListeners and the immersive observers read its
     * enableFullScreenHanlde flag, so both must run after readJoinConfig.
     */
    private lateinit var joinConfig: AliMeetingJoinConfig
    /**
     * Taken from MeetingManager.getInstance() and handed to the session view model factory and to
     * updateMainSpeaker.
     */
    private lateinit var meetingManager: MeetingManager
    /**
     * One holder per activity instance, shared by the secondary-window adapter and the main-window
     * binder, so initManagers must run before either of them.
     */
    private lateinit var eglBase: EglContextHolder
    private lateinit var meetingSessionViewModel: MeetingSessionViewModel
    private lateinit var immersiveModeViewModel: ImmersiveModeViewModel

    /**
     * Stays null until acquireWakeLock runs. It is acquired in onResume and released in onPause,
     * so it is held only while the screen is in the foreground.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Created on the first menu request and reused afterwards; each showActionMenu call replaces
     * its listener.
     */
    private var menuSheet: ActionSheet2? = null
    /**
     * Starts true. onHomePressed sets it to whether the main speaker's video was on, and onResume
     * unpauses the speaker only while it is true.
     */
    private var restoreVideoOnResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_session)
        // These flags keep the display on and let the call screen appear over the lock screen and
        // wake the device.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )

        // Runs before the permission request, so the lock object already exists when the first
        // onResume tries to acquire it.
        acquireWakeLock()
        // A denial closes the activity at once; a grant schedules all remaining setup.
        PermissionManager.request(CameraMicPermissionRequest(this, object : PermissionCallback {
            override fun onPermissionGranted(requestCode: Int) {
                // UI binding is deferred until the main thread is idle.
                Looper.myQueue().addIdleHandler {
                    homeWatcher.register(this@MeetingSessionActivity, this@MeetingSessionActivity)
                    // initialize data
                    readJoinConfig()
                    initManagers()
                    setupViewModels()
                    // initialize UI
                    observeViewModel()
                    bindClickListeners()
                    showLoadingFragment()
                    // Starting last ensures that every observer is registered before the view
                    // model begins emitting events for this meeting.
                    meetingSessionViewModel.startMeeting(eglBase)
                    // Returning false removes the idle handler after one run, so setup never
                    // repeats on later idle periods.
                    return@addIdleHandler false
                }
            }

            override fun onPermissionDenied(requestCode: Int) {
                finish()
            }
        }))
    }

    private fun readJoinConfig() {
        // The cast throws if the extra is missing or has another type. The key must match the one
        // used in start.
        joinConfig = intent.getSerializableExtra("JOIN_MEETING_CONFIG") as AliMeetingJoinConfig
    }

    /**
     * The fragment goes on the back stack, so a back press while it is showing pops it instead of
     * hanging up. The secondary strip and touch layer are set up here because both need eglBase
     * and the view models created just before.
     */
    private fun showLoadingFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainer, MeetingLoadingFragment())
            .addToBackStack(null)
            .commit()

        setupSecondaryWindows()
        setupTouchSensor()
    }

    /**
     * A full wake lock is created with no timeout, hence the lint suppression. Acquire and release
     * are paired in onResume and onPause.
     */
    @SuppressLint("WakelockTimeout")
    private fun acquireWakeLock() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "alilang:videoMetting")
        }
    }

    /**
     * With no overlay fragment on the back stack, back acts as hang-up. Otherwise it pops the
     * topmost overlay, such as loading, participants or error.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            handleHangUp()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Builds a horizontal strip of participant tiles. The adapter shares the activity's eglBase
     * and the session view model.
     */
    private fun setupSecondaryWindows() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvSecondaryWindows)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcvSecondaryWindows)!!.adapter = ParticipantAdapter(this, eglBase, meetingSessionViewModel)
    }

    /**
     * Adds a full-size FrameLayout that calls onUserInteraction for every touch event dispatched
     * through it. It returns the default intercept result, so touches still reach the views
     * beneath.
     */
    private fun setupTouchSensor() {
        val touchSensor = object : FrameLayout(this) {
            override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
                immersiveModeViewModel.onUserInteraction()
                return super.onInterceptTouchEvent(ev)
            }
        }
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        touchSensor.layoutParams = params
        findViewById<FrameLayout>(R.id.touchSensorContainer)!!.addView(touchSensor)
    }

    private fun bindClickListeners() {
        // Tapping empty space on the root layout shows or hides the bars through the immersive
        // view model.
        findViewById<RelativeLayout>(R.id.rootLayout)!!.setOnClickListener {
            immersiveModeViewModel.toggleImmersive()
        }
        findViewById<ImageView>(R.id.imgHangUp)!!.setOnClickListener {
            handleHangUp()
        }
        findViewById<TextView>(R.id.tvAudio)!!.setOnClickListener {
            // Passes the button's current activated state. masterFlagLiveData sets that state and
            // the label, so the button reflects the view model's flag rather than its own tap
            // history.
            meetingSessionViewModel.setMicMuted(findViewById<TextView>(R.id.tvAudio)!!.isActivated)
        }
        findViewById<TextView>(R.id.tvVideo)!!.setOnClickListener {
            // Works the same way as the audio button, but is driven by extraFlagLiveData.
            meetingSessionViewModel.setSpeakerMuted(findViewById<TextView>(R.id.tvVideo)!!.isActivated)
        }
        findViewById<TextView>(R.id.tvParticipant)!!.setOnClickListener {
            // Added to the back stack, so back closes the participant list before it can trigger a
            // hang-up.
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, OverallParticipantsFragment())
                .addToBackStack(null)
                .commit()
        }
        findViewById<TextView>(R.id.tvMore)!!.setOnClickListener {
            showMoreOperations()
        }

        val imgFullScreenHandle = findViewById<ImageView>(R.id.imgFullScreenHandle)!!
        // The handle starts hidden. When enableFullScreenHanlde is set, the immersive observer
        // later shows or hides it with animateVisible.
        imgFullScreenHandle.visibility = View.GONE
        if (joinConfig.enableFullScreenHanlde) {
            findViewById<ImageView>(R.id.imgFullScreenHandle)!!.setOnClickListener {
                immersiveModeViewModel.toggleFullScreenHandle()
            }
        }
    }

    /**
     * A host main speaker is offered a choice of two actions. Everyone else goes straight to the
     * dialog with false.
     */
    private fun handleHangUp() {
        val mainSpeaker = meetingSessionViewModel.getMainSpeaker()
        if (mainSpeaker != null && mainSpeaker.isHost()) {
            showHangUpOptions()
        } else {
            showHangupOrLeaveDialog(false, meetingSessionViewModel, this)
        }
    }

    /**
     * Action ids are positions in the string array built by buildMenuItems: position 0 opens the
     * dialog with false and position 1 with true. Dismissing the sheet does nothing.
     */
    private fun showHangUpOptions() {
        showActionMenu(R.array.meeting_light_hang_up_options, object : ActionSheet2.MenuListener {
            override fun onClick(actionId: Int) {
                when (actionId) {
                    0 -> showHangupOrLeaveDialog(
                        false,
                        meetingSessionViewModel,
                        this@MeetingSessionActivity
                    )
                    1 -> showHangupOrLeaveDialog(
                        true,
                        meetingSessionViewModel,
                        this@MeetingSessionActivity
                    )
                }
            }

            override fun onDismiss() {}
        })
    }

    /**
     * Picks one of two label arrays depending on whether the current audio output is
     * SPEAKER_PHONE. A null value counts as not speaker.
     */
    private fun showMoreOperations() {
        val audioOutput: AudioDeviceType? = meetingSessionViewModel.audioDeviceLiveData.value
        val isSpeakerOpened = audioOutput === AudioDeviceType.SPEAKER_PHONE
        showActionMenu(
            if (isSpeakerOpened) R.array.meeting_light_session_more_operations_speaker_opened else R.array.meeting_light_session_more_operations_speaker_closed,
            object : ActionSheet2.MenuListener {
                override fun onClick(actionId: Int) {
                    when (actionId) {
                        0 -> {
                            // The output is read again at click time, not taken from the value
                            // used to pick the labels. With SPEAKER_PHONE active, false is passed
                            // to setMuted; otherwise true is passed.
                            val speakerImusOpened =
                                meetingSessionViewModel.audioDeviceLiveData.value === AudioDeviceType.SPEAKER_PHONE
                            DeviceManager.getInstance(this@MeetingSessionActivity).setMuted(!speakerImusOpened)
                        }
                        1 -> DeviceManager.getInstance(this@MeetingSessionActivity).start()
                    }
                }

                override fun onDismiss() {}
            })
    }

    /**
     * The single sheet is attached once. Later calls only swap the listener and items before
     * showing it again.
     */
    private fun showActionMenu(menuArray: Int, listener: ActionSheet2.MenuListener) {
        if (menuSheet == null) {
            menuSheet = ActionSheet2()
            menuSheet?.attach(this)
        }
        menuSheet?.setListener(listener)
        val menuItems = buildMenuItems(menuArray)
        menuSheet?.showMenus(this, menuItems, getString(R.string.meeting_common_cancel))
        menuSheet?.show()
    }

    /**
     * Each item's id is its array index, which is what the listeners' when branches match on. A
     * null entry becomes empty text. If an exception is thrown, the items built so far are
     * returned, which may be none.
     */
    private fun buildMenuItems(menuArray: Int): List<ActionSheet2.MenuItem2> {
        val items = resources.getStringArray(menuArray)
        val menuItems = ArrayList<ActionSheet2.MenuItem2>(items.size)
        try {
            val textColor = resources.getColor(R.color.meeting_light_menu_item_text)
            items.forEachIndexed { index, item ->
                val actionItem = ActionSheet2.MenuItem2(index, item ?: "")
                actionItem.textColor = textColor
                menuItems.add(actionItem)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return menuItems
    }

    private fun observeViewModel() {
        // These observers are tied to this activity's lifecycle. They fire only while it is
        // started and are removed when it is destroyed.
        meetingSessionViewModel.startedEvent.observe(this) { success ->
            if (success != null && success) {
                // Registered only after a successful start. LiveData hands its current value to a
                // new observer, so the current output is toasted right away.
                observeAudioOutput()
                // Reports an interaction as if the user had touched the screen, so the immersive
                // state restarts from the start of the meeting.
                immersiveModeViewModel.onUserInteraction()
                val layoutManager = findViewById<RecyclerView>(R.id.rcvSecondaryWindows)!!.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Scrolls the strip back to its first tile once the meeting has started.
                    layoutManager.scrollToPosition(0)
                }
            }
        }
        // INVALID_MEETING_CODE shows a toast and closes the screen, returning before the error
        // fragment. Every other error value, and also a null value, reaches showErrorFragment.
        meetingSessionViewModel.errorEvent.observe(this) { error ->
            if (error != null) {
                when (error) {
                    MeetingError.INVALID_MEETING_CODE -> {
                        ToastUtils2.showToast(R.string.meeting_code_invalid_toast, this)
                        finish()
                        return@observe
                    }
                    else -> {
                    }
                }
            }
            showErrorFragment()
        }
        // Being kicked or removed shows a kicked fragment, or a toast and finish when
        // showMeetingFinishPage is off. Cancellation shows a cancelled fragment, or finishes
        // silently. Signaling and ICE failures show the error fragment, a self hang-up just
        // finishes, and any other code is ignored.
        meetingSessionViewModel.finishCodeEvent.observe(this) { code ->
            if (code != null) {
                when (code) {
                    AMSDKFinishCode.HANGUP_BY_SERVER, AMSDKFinishCode.REMOVED_FROM_MEETING -> if (meetingSessionViewModel.joinMeetingConfig.showMeetingFinishPage) {
                        supportFragmentManager
                            .beginTransaction()
                            .add(R.id.fragmentContainer, MeetingKickedOutFragment())
                            .addToBackStack(null)
                            .commit()
                    } else {
                        ToastUtils2.showToast(getString(R.string.meeting_message_kicked_out), this)
                        finish()
                    }
                    AMSDKFinishCode.MEETING_CANCELLED -> if (meetingSessionViewModel.joinMeetingConfig.showMeetingFinishPage) {
                        supportFragmentManager
                            .beginTransaction()
                            .add(R.id.fragmentContainer, MeetingCancelledFragment())
                            .addToBackStack(null)
                            .commit()
                    } else {
                        finish()
                    }
                    AMSDKFinishCode.SIGNALING_ERROR, AMSDKFinishCode.SIGNALING_CONNECT_FAILED, AMSDKFinishCode.ICE_CONNECT_FAILED -> showErrorFragment()
                    AMSDKFinishCode.HANGUP_BY_SELF -> finish()
                    else -> {
                    }
                }
            }
        }
        // Toasts only for remote participants. Online means joined and offline means left, with
        // separate messages for screen-share clients.
        meetingSessionViewModel.participantEvent.observe(this) { participant ->
            if (participant != null && !participant.isLocal) {
                val userName = participant.displayName
                // TextUtils.isEmpty is true for both null and "", so either becomes "" here.
                val showUserName = if (TextUtils.isEmpty(userName)) "" else userName
                if (participant.isOnline) {
                    // someone joined the meeting
                    if (participant.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) {
                        ToastUtils2.showToast(
                            getString(R.string.meeting_message_screen_share_joined, showUserName),
                            this
                        )
                    } else {

                        // Joiners without a name get a separate message with no name placeholder.
                        if (TextUtils.isEmpty(showUserName)) {
                            ToastUtils2.showToast(R.string.meeting_message_participant_no_name_joined, this)
                        } else {
                            ToastUtils2.showToast(
                                getString(R.string.meeting_message_participant_joined, userName),
                                this
                            )
                        }

                    }
                } else {
                    if (participant.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) {

                        // The leave messages use the raw displayName, not the normalized
                        // showUserName.
                        ToastUtils2.showToast(getString(R.string.meeting_message_screen_share_left, userName), this)
                    } else {
                        ToastUtils2.showToast(getString(R.string.meeting_message_participant_left, userName), this)
                    }
                }
            }
        }
        meetingSessionViewModel.meetingCodeEvent.observe(this) { displayMeetingCode ->
            findViewById<TextView>(R.id.tvMeetingCode)!!.text = displayMeetingCode
        }
        meetingSessionViewModel.elapsedTimeEvent.observe(this) { elapsedTime ->
            findViewById<TextView>(R.id.tvElapsedTime)!!.text = elapsedTime
        }
        // The first participant in the sorted list is the main speaker. An empty or null list
        // passes null, which still reaches the binding check in updateMainSpeaker.
        meetingSessionViewModel.sortedParticipants.observe(this) { participants ->
            val mainSpeaker = participants?.firstOrNull()
            updateMainSpeaker(mainSpeaker)
        }
        meetingSessionViewModel.masterFlagLiveData.observe(this) { masterFlag ->
            if (masterFlag != null) {
                // When true, the audio button is activated and labelled meeting_mute; when false,
                // it is labelled meeting_cancel_mute. A null value leaves the button unchanged.
                findViewById<TextView>(R.id.tvAudio)!!.isActivated = masterFlag
                findViewById<TextView>(R.id.tvAudio)!!.text = if (masterFlag) getText(R.string.meeting_mute) else getText(R.string.meeting_cancel_mute)
            }
        }
        meetingSessionViewModel.extraFlagLiveData.observe(this) { extraFlag ->
            if (extraFlag != null) {
                // Same pattern for the video button: true gives meeting_video, false gives
                // meeting_open_video.
                findViewById<TextView>(R.id.tvVideo)!!.isActivated = extraFlag
                findViewById<TextView>(R.id.tvVideo)!!.text = if (extraFlag) getText(R.string.meeting_video) else getText(R.string.meeting_open_video)
            }
        }
        immersiveModeViewModel.immersiveState.observe(this) { isImmersive ->
            val animTime: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            // Immersive mode slides the header and the main-speaker overlays up by the header's
            // height. For example, a 120 px header gives translationY -120. Leaving immersive mode
            // resets everything to 0.
            val translation: Float = if (isImmersive == true) -findViewById<RelativeLayout>(R.id.header)!!.height.toFloat() else 0f
            findViewById<RelativeLayout>(R.id.header)!!.animate()
                .translationY(translation)
                .setDuration(animTime)
                .start()
            findViewById<ImageView>(R.id.imgMainSpeakerAudioState)!!.animate()
                .translationY(translation)
                .setDuration(animTime)
                .start()
            findViewById<GifImageView>(R.id.imgMainSpeakerAudioStateTalking)!!.animate()
                .translationY(translation)
                .setDuration(animTime)
                .start()
            findViewById<TextView>(R.id.txtMainSpeakerName)!!.animate()
                .translationY(translation)
                .setDuration(animTime)
                .start()
            if (joinConfig.enableFullScreenHanlde) {
                findViewById<ImageView>(R.id.imgFullScreenHandle)!!.animate()
                    .translationY(translation)
                    .setDuration(animTime)
                    .start()
            }
            // The bottom tabs and the strip slide down by the bottom container's height. For
            // example, a 200 px container gives translationY +200, which moves both off the bottom
            // edge.
            val ty: Float = if (isImmersive == true) findViewById<LinearLayout>(R.id.bottomTabContainer)!!.height.toFloat() else 0f
            findViewById<LinearLayout>(R.id.bottomTabContainer)!!.animate()
                .translationY(ty)
                .setDuration(animTime)
                .start()
            findViewById<RecyclerView>(R.id.rcvSecondaryWindows)!!.animate()
                .translationY(ty)
                .setDuration(animTime)
                .start()

            if (joinConfig.enableFullScreenHanlde) {
                // The handle fades in only in immersive mode, so it stays reachable while the bars
                // are hidden.
                animateVisible(findViewById(R.id.imgFullScreenHandle)!!, isImmersive == true)
            }
        }
        immersiveModeViewModel.secondaryWindowsState.observe(this) { showSecondaryWindows ->
            animateVisible(findViewById(R.id.rcvSecondaryWindows)!!, showSecondaryWindows == false)
            if (joinConfig.enableFullScreenHanlde) {
                val imgFullScreenHandle = findViewById<ImageView>(R.id.imgFullScreenHandle)!!
                imgFullScreenHandle.isActivated = showSecondaryWindows == true
            }
        }
    }

    private fun observeAudioOutput() {
        // The activity is captured once so the toast calls inside the lambda receive the activity
        // as their context.
        val owner = this
        meetingSessionViewModel.audioDeviceLiveData.observe(this) { output ->
            when (output) {
                AudioDeviceType.SPEAKER_PHONE -> ToastUtils2.showToast(R.string.meeting_audio_output_switch_to_speaker, owner)
                AudioDeviceType.BLUETOOTH -> ToastUtils2.showToast(R.string.meeting_audio_output_switch_to_bluetooth, owner)
                AudioDeviceType.EARPIECE -> ToastUtils2.showToast(R.string.meeting_audio_output_switch_to_receiver, owner)
                AudioDeviceType.WIRED_HEADSET -> ToastUtils2.showToast(R.string.meeting_audio_output_switch_to_headphones, owner)
                else -> {
                }
            }
        }
    }

    /**
     * commit can throw after the activity state has been saved. In that case the screen closes
     * instead of showing the error page.
     */
    private fun showErrorFragment() {
        try {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, MeetingErrorFragment())
                .addToBackStack(null)
                .commit()
        } catch (e: Exception) {
            finish()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateVisible(view: View, visible: Boolean) {
        // INVISIBLE keeps the view's layout space, so hiding the strip or handle does not shift
        // the views around it.
        val animTime = view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        if (!visible) {
            view.visibility = View.INVISIBLE
            view.animate().alpha(0f).setDuration(animTime).start()
        } else {
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(animTime).start()
        }
    }

    /**
     * A null speaker skips every label and icon update, but still goes through the binder check
     * below.
     */
    private fun updateMainSpeaker(mainSpeaker: Participant?) {
        if (mainSpeaker != null) {
            val participantName = if (mainSpeaker.isLocal) {
                getString(R.string.meeting_participant_publisher)
            } else {
                mainSpeaker.getDisplayNameOr(this)
            }
            // Video on shows the live holder and the name label. Video off hides both and shows
            // the avatar placeholder with a description that includes the name.
            if (mainSpeaker.isVideoOn) {
                findViewById<RelativeLayout>(R.id.videoOffPlaceholder)!!.visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.mainSpeakerVideoHolder)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtMainSpeakerName)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtMainSpeakerName)!!.text = participantName
            } else {
                AvatarLoader.loadAvatar(findViewById(R.id.videoOffAvatar)!!, mainSpeaker, this)
                findViewById<TextView>(R.id.videoOffDesc)!!.text =
                    getString(R.string.meeting_video_off_with_user, participantName)
                findViewById<RelativeLayout>(R.id.videoOffPlaceholder)!!.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.mainSpeakerVideoHolder)!!.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.txtMainSpeakerName)!!.visibility = View.INVISIBLE
            }
            // The animated talking indicator appears only when audio is on and the speaker is
            // talking. Otherwise the static icon shows, activated when audio is on.
            if (mainSpeaker.isAudioOn && mainSpeaker.isSpeaking()) {
                findViewById<ImageView>(R.id.imgMainSpeakerAudioState)!!.visibility = View.INVISIBLE
                findViewById<GifImageView>(R.id.imgMainSpeakerAudioStateTalking)!!.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imgMainSpeakerAudioState)!!.visibility = View.VISIBLE
                findViewById<GifImageView>(R.id.imgMainSpeakerAudioStateTalking)!!.visibility = View.INVISIBLE
            }
            findViewById<ImageView>(R.id.imgMainSpeakerAudioState)!!.isActivated = mainSpeaker.isAudioOn
        }
        // skip rebinding the large window if the participant is unchanged
        val videoHolder: ViewGroup = findViewById(R.id.mainSpeakerVideoHolder)!!
        // Before rebinding, the new speaker's client is passed to setParticipantState with true.
        // The old binding is released before the new participant is bound into the same holder.
        if (ParticipantVideoBinder.isParticipantChanged(videoHolder, mainSpeaker)) {
            if (mainSpeaker != null) {
                meetingManager.setParticipantState(mainSpeaker.client, true)
            }
            ParticipantVideoBinder.releaseBoundParticipant(videoHolder)
            ParticipantVideoBinder.bindParticipant(videoHolder, mainSpeaker, eglBase)
        }
    }

    private fun initManagers() {
        // A new holder is created each time the activity is created, while MeetingManager is
        // shared through its singleton.
        eglBase = EglContextHolder()
        meetingManager = MeetingManager.getInstance()
    }

    private fun setupViewModels() {
        // The custom factory can build only MeetingSessionViewModel and throws for any other
        // class. ImmersiveModeViewModel uses the default factory instead.
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(MeetingSessionViewModel::class.java)) {
                    return MeetingSessionViewModel(joinConfig, meetingManager) as T
                }
                throw IllegalArgumentException("ViewModel class not supported to create")
            }
        }
        // ViewModelProviders returns any instance already stored for this activity, in which case
        // the factory is not called.
        meetingSessionViewModel = ViewModelProviders
            .of(this, factory)
            .get(MeetingSessionViewModel::class.java)
        immersiveModeViewModel = ViewModelProviders
            .of(this)
            .get(ImmersiveModeViewModel::class.java)

        // Any emission of this LiveData closes the screen, including a value already set when the
        // observer is registered.
        meetingSessionViewModel.muteEnabledLiveData.observe(this) {
            Logger2.logDebug(this, "MeetingSessionActivity", "meetingFinished changed")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (wakeLock != null) {
            wakeLock?.acquire()
        }
        // The try also covers an early resume before the idle handler has set
        // meetingSessionViewModel. Reading an unset lateinit throws, and that exception is ignored
        // here.
        if (restoreVideoOnResume) {
            try {
                val activeSpeaker = meetingSessionViewModel.getMainSpeaker()
                activeSpeaker?.setPaused(false, null)
            } catch (ignore: Exception) {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the lock whenever the screen leaves the foreground, matching the acquire in
        // onResume.
        if (wakeLock != null) {
            wakeLock?.release()
        }

    }

    override fun onHomePressed() {
        // Remembers whether video was on, so that onResume unpauses only a speaker whose video had
        // been running, then pauses that speaker now.
        val activeSpeaker = meetingSessionViewModel.getMainSpeaker()
        activeSpeaker?.let {
            restoreVideoOnResume = activeSpeaker.isVideoOn
            activeSpeaker.setPaused(true, null)
        }
    }

    /**
     * The recents key has no effect here.
     */
    override fun onRecentPressed() {

    }

    override fun onDestroy() {
        // The activity leaves the meeting before super.onDestroy. Failures, including a view model
        // that was never created, are printed and do not stop the cleanup that follows.
        try {
            meetingSessionViewModel.leaveMeeting()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        homeWatcher.unregister()
        // Frees whatever participant is still bound into the main window.
        ParticipantVideoBinder.releaseBoundParticipant(findViewById(R.id.mainSpeakerVideoHolder)!!)
        super.onDestroy()
    }

    companion object {
        /**
         * Launches the session screen. Non-activity contexts need FLAG_ACTIVITY_NEW_TASK to start
         * an activity. The extra key must match the one used in readJoinConfig.
         */
        fun start(joinConfig: AliMeetingJoinConfig, context: Context) {
            val intent = Intent(context, MeetingSessionActivity::class.java)
            // not in an activity context
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("JOIN_MEETING_CONFIG", joinConfig)
            context.startActivity(intent)
        }
    }
}
