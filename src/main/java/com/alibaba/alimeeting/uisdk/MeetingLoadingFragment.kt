/*
 * Shows a loading screen while a meeting session starts, sharing the activity-scoped
 * MeetingSessionViewModel with the host activity. Once startedEvent reports true, the fragment
 * pops itself off the back stack. A back press leaves the meeting and finishes the activity.
 */
package com.alibaba.alimeeting.uisdk

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.alimeeting.uisdk.common.BaseFragment

import unnamed.AnimationResIds

class MeetingLoadingFragment : BaseFragment() {

    // session manager
    lateinit var viewModel: MeetingSessionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取session manager
        viewModel = ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)

        // 如果监测到会议开始，popback
        viewModel.startedEvent.observe(this, Observer {
            // Comparing to true skips null and false values, so only an explicit true pops the
            // screen.
            if (it == true) {
                // If the fragment is detached, fragmentManager is null and nothing is popped.
                fragmentManager?.popBackStack()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AnimationResIds.layout.fragment_meeting_loading, container, false)
    }

    override fun onBackPressed(): Boolean {
        viewModel.leaveMeeting()
        requireActivity().finish()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
