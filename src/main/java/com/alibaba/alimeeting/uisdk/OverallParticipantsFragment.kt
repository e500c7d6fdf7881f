/*
 * Shows the meeting's participant list as a back-stack fragment, with a close button, a mute-all
 * toggle and an optional invite button. Each lifecycle step relies on the one before. The view
 * model comes from the host activity in onCreate, and the views are bound in onCreateView. The
 * list is set up in onViewCreated, and observers and click handlers are attached in
 * onActivityCreated. The mute-all label and visibility follow the view model's muteIntentEvent,
 * and an invite passes the current participants' user ids to MeetingSdk.uiCallback.
 */
package com.alibaba.alimeeting.uisdk

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.alimeeting.uisdk.common.BaseFragment

import unnamed.MeetingParams
import unnamed.MeetingSdk
import unnamed.ParticipantListAdapter

class OverallParticipantsFragment : BaseFragment() {
    lateinit var closeButton: TextView
    lateinit var muteAllButton: TextView
    lateinit var participantList: RecyclerView
    lateinit var btnInvite: TextView
    lateinit var dividerBottom: View
    /**
     * Time in milliseconds of the last invite click that was acted on; starting at zero lets the
     * first click through.
     */
    private var lastInviteClickTime: Long = 0

    lateinit var viewModel: MeetingSessionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares one instance with the activity's other
        // fragments; it must be set here because onViewCreated passes it to the adapter.
        viewModel = ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_meeting_overall_participants, container, false)
        closeButton = rootView.findViewById(R.id.tvClose)!!
        muteAllButton = rootView.findViewById(R.id.tvMuteAll)!!
        participantList = rootView.findViewById(R.id.rcv)!!
        btnInvite = rootView.findViewById(R.id.btnInvite)!!
        dividerBottom = rootView.findViewById(R.id.dividerBottom)!!
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        participantList.layoutManager = LinearLayoutManager(requireActivity())
        // The divider is drawn from a zero-width drawable whose height is the divider dimension,
        // giving a thin grey line between rows.
        participantList.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
            setDrawable(GradientDrawable().apply {
                setColor(ContextCompat.getColor(requireActivity(), R.color.meeting_light_tb_color_grey_85))
                setSize(0, resources.getDimensionPixelSize(R.dimen.meeting_light_tb_divider_height))
            })
        })
        // The two host-only flags are read from the join config once, when the adapter is created.
        participantList.adapter = ParticipantListAdapter(requireActivity(), viewModel,
            viewModel.joinMeetingConfig.onlyMasterCanMuteAudio, viewModel.joinMeetingConfig.onlyMasterCanHangUp)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to the view's lifecycle, so the observer is removed when the view is destroyed and
        // is not added twice when the view is rebuilt from the back stack.
        viewModel.muteIntentEvent.observe(viewLifecycleOwner, Observer {
            updateMuteAllButton(it)
        })
        closeButton.setOnClickListener {
            popBackStack()
        }
        // With no UI callback, sendInvite would have nothing to call, so the button and its
        // divider are hidden; INVISIBLE keeps their layout space.
        if (MeetingSdk.uiCallback == null) {
            btnInvite.visibility = View.INVISIBLE
            dividerBottom.visibility = View.INVISIBLE
        } else {
            btnInvite.visibility = View.VISIBLE
            dividerBottom.visibility = View.VISIBLE

            btnInvite.setOnClickListener {
                val currentClickTime = System.currentTimeMillis()
                // ignore repeated clicks within 500 ms
                if (currentClickTime - lastInviteClickTime < 500) {
                    return@setOnClickListener
                } else {
                    // Only accepted clicks move the timestamp: with clicks at 1000, 1300 and 1600
                    // ms, the second is ignored (300 < 500) and the third runs (600 since 1000).
                    lastInviteClickTime = currentClickTime
                    sendInvite(it)
                }
            }
        }
    }

    private fun updateMuteAllButton(muteIntent: GlobalMuteAudioIntent?) {
        // MUTE shows the mute-all label; any other value, including null, shows the cancel label.
        muteAllButton.setText(if (muteIntent == GlobalMuteAudioIntent.MUTE) R.string.meeting_mute_all else R.string.meeting_cancel_mute_all)
        // When only the host may mute, the button shows only if a main speaker exists and is the
        // host; a null main speaker hides it.
        if (viewModel.joinMeetingConfig.onlyMasterCanMuteAudio) {
            if (viewModel.getMainSpeaker()?.isHost() == true) {
                muteAllButton.visibility = View.VISIBLE
                muteAllButton.setOnClickListener {
                    viewModel.toggleGlobalMute()
                }
            } else {
                muteAllButton.visibility = View.INVISIBLE
            }
        } else {
            muteAllButton.visibility = View.VISIBLE

            muteAllButton.setOnClickListener {
                viewModel.toggleGlobalMute()
            }

        }
    }

    private fun sendInvite(view: View) {
        // Participants without a user id are skipped, and a null participant list sends an empty
        // list.
        var joinedUserIds = arrayListOf<String>()
        viewModel.participants.value?.forEach { participant ->
            participant.userId?.let {
                joinedUserIds.add(it)
            }
        }
        // activity!! throws if the fragment is detached by the time the click runs.
        MeetingSdk.uiCallback?.onMeetingViewCreated(view, activity!!,
            MeetingParams(viewModel.joinMeetingConfig.userId, viewModel.joinMeetingConfig.meetingCode,
                joinedUserIds))
    }

    override fun onBackPressed(): Boolean {
        popBackStack()
        // Returning true reports the back press as handled once this fragment is popped.
        return true
    }

    private fun popBackStack() {
        // Does nothing when the fragment is not attached, since fragmentManager is then null.
        fragmentManager?.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
