/*
 * Shows an incoming video-meeting invitation that rings and wakes the screen over the lock screen,
 * and lets the user accept or reject it. The companion functions put a VideoPayload into the
 * intent. onCreate reads it through bindPayload, which fills the invite views and arms a 30-second
 * timeout that closes the screen. Reject cancels that timeout and finishes. Accept cancels it and
 * asks MeetingApi to join by meeting id, then passes the response to MeetingModuleInterface.
 */
package com.alibaba.taurus.avmeeting.impl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.utils.IncomingRinger

import unnamed.ServiceLocator
import unnamed.SessionManager
import unnamed.ErrorResult
import unnamed.ApiCallback
import unnamed.TaskExecutor
import unnamed.CustomToast
import unnamed.MeetingApi
import unnamed.StringTuple
import unnamed.ToggleFlags
import unnamed.AvMeetingResources as R

class VideoMeetingConfirmActivity : BaseActivity() {
    
    /**
     * Set from the intent extra in bindPayload, and read by createMeeting for the meeting id.
     */
    lateinit var videoPayload: VideoPayload
    /**
     * Finishes the activity. startTimeout posts it and either button removes it, so after a tap
     * the screen stays open until the join result arrives.
     */
    private lateinit var incomingTimeoutRunnable : Runnable
    private lateinit var incomingRinger: IncomingRinger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avmeeting_activity_meeting_confirm)
        // Must be assigned before bindPayload runs, because bindPayload posts it through
        // startTimeout and reading a lateinit property earlier would throw.
        incomingTimeoutRunnable = Runnable { finish() }
        // These flags let the invitation turn the display on and appear above the keyguard, and
        // keep the display lit while it rings.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        bindButtons()
        bindPayload()

        incomingRinger = IncomingRinger(this)
        incomingRinger.startRinging(ToggleFlags())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (videoPayload == null) {
            bindPayload()
        }
    }
    
    /**
     * Ringing stops whenever the screen leaves the foreground. This includes after accept or
     * reject, because finishing a resumed activity passes through onPause.
     */
    override fun onPause() {
        super.onPause()
        if (incomingRinger != null) {
            incomingRinger.stopRinging()
        }
    }

    private fun bindButtons() {
        findViewById<IconFontTextView>(R.id.avmeeting_reject_btn)!!.setOnClickListener {
            removeIncomingTimeout()
            finish()
        }

        findViewById<IconFontTextView>(R.id.avmeeting_accept_btn)!!.setOnClickListener {
            removeIncomingTimeout()
            createMeeting()
        }
    }

    private fun bindPayload() {
        videoPayload = intent.getSerializableExtra("video_meeting_payload") as VideoPayload
        if (videoPayload == null) {
            finish()
        }
        startTimeout()
        findViewById<TextView>(R.id.invite_name)!!.text = videoPayload.inviteName
        findViewById<TextView>(R.id.invite_org)!!.text = videoPayload.inviteOrg
        findViewById<TextView>(R.id.invite_position)!!.text = videoPayload.invitePosition
        findViewById<TextView>(R.id.meeting_name)!!.text = videoPayload.remindMsg
        findViewById<TextView>(R.id.meeting_id)!!.text = String.format(getString(R.string.avmeeting_meeting_id), videoPayload.meetingId)
        findViewById<AvatarImageView>(R.id.invite_avatar)!!.setAvatar(videoPayload.inviteName, "")

        val jointPeopleCountText = findViewById<TextView>(R.id.joined_people_count)!!
        // A count of 0 hides the label with INVISIBLE, which keeps its layout space. A count of 3
        // is formatted into the avmeeting_joined_meeting_count string instead.
        if (videoPayload.joinedMeetingCount == 0) {
            jointPeopleCountText.visibility = View.INVISIBLE
        } else {
            jointPeopleCountText.text = String.format(getString(R.string.avmeeting_joined_meeting_count), videoPayload.joinedMeetingCount)
        }
    }
    
    private fun createMeeting() {
        val meetingApi: MeetingApi = ServiceLocator.getService(MeetingApi::class.java)
        // Only second is set, to the meeting id, before the tuple is passed to joinMeeting.
        val tuple = StringTuple().apply {
            second = videoPayload.meetingId
        }
        
        meetingApi.joinMeeting(tuple, object : ApiCallback<CreateMeetingResp> {
            override fun onSuccess(response: CreateMeetingResp) {
                // The callback can arrive after the activity has finished or been destroyed. This
                // check skips starting the meeting or showing a toast on such an activity.
                if (isActivityAlive(this@VideoMeetingConfirmActivity)) {
                    val config = UserConfig().apply {
                        userId = SessionManager.getInstance().getUserId()
                    }
                    MeetingModuleInterface.resolveInstance()!!.initMeeting(this@VideoMeetingConfirmActivity, config, response)
                    // Closes the confirmation screen once the meeting module has been given the
                    // join response.
                    finish()
                }
            }
            
            override fun onFailure(errorCode: ErrorResult) {
                if (isActivityAlive(this@VideoMeetingConfirmActivity)) {
                    CustomToast.showToast(this@VideoMeetingConfirmActivity, errorCode.errorMsg)
                }
            }
        })
    }

    private fun startTimeout() {
        // 30 * 1000 is 30000 milliseconds, so an unanswered invitation closes itself after 30
        // seconds.
        TaskExecutor.getInstance().postDelayed(incomingTimeoutRunnable, 30 * 1000)
    }

    private fun removeIncomingTimeout() {
        TaskExecutor.getInstance().removeCallbacks(incomingTimeoutRunnable)
    }

    private fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }
    
    companion object {
        fun start(context: Context, payload: VideoPayload) {
            val intent = Intent(context, VideoMeetingConfirmActivity::class.java).apply {
                putExtra("video_meeting_payload", payload)
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity, such as a service or the application context.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // CLEAR_TOP removes any activities above an existing instance of this screen in
                // its task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }

        /**
         * Builds the same intent as start, but returns it to the caller instead of launching it.
         */
        fun createIntent(context: Context, payload: VideoPayload): Intent {
            return Intent(context, VideoMeetingConfirmActivity::class.java).apply {
                putExtra("video_meeting_payload", payload)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
