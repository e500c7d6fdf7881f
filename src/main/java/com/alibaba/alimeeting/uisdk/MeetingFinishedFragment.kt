package com.alibaba.alimeeting.uisdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.alimeeting.uisdk.common.BaseFragment
import unnamed.R

/**
 * The page shown over the meeting when it has ended for the user: the reason, and back leaves the
 * meeting screen.
 */
abstract class MeetingFinishedFragment : BaseFragment() {

    protected abstract val messageRes: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_meeting_finished, container, false)
        view.findViewById<TextView>(R.id.txtFinishedMessage)!!.setText(messageRes)
        view.setOnClickListener { requireActivity().finish() }
        return view
    }

    override fun onBackPressed(): Boolean {
        requireActivity().finish()
        return true
    }
}

/** The user was removed from the meeting, or the server hung up on it. */
class MeetingKickedOutFragment : MeetingFinishedFragment() {
    override val messageRes: Int = R.string.meeting_message_kicked_out
}

/** The meeting was cancelled. */
class MeetingCancelledFragment : MeetingFinishedFragment() {
    override val messageRes: Int = R.string.meeting_message_cancelled
}

/** The meeting could not be reached (signalling or media connection failed). */
class MeetingErrorFragment : MeetingFinishedFragment() {
    override val messageRes: Int = R.string.meeting_create_error
}
