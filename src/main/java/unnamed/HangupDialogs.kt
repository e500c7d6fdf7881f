/*
 * Builds confirmation dialogs for removing a participant or for ending or leaving the meeting.
 * Each dialog calls the view model only from its right-click listener. showRatingDialog is shared
 * by the confirmed flows and opens the rating screen only when both the meeting detail config and
 * its rate link are non-null.
 */
package unnamed

import android.support.v4.app.FragmentActivity
import android.view.View
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.RatingActivity
import com.alibaba.alimeeting.uisdk.dialogs.ConfirmDialogFragment
import com.alibaba.alimeeting.uisdk.model.Participant

fun showHangupOthersDialog(
    participant: Participant,
    viewModel: MeetingSessionViewModel,
    activity: FragmentActivity
) {
    ConfirmDialogFragment()
        .setMessage(
            activity.getString(
                R.string.meeting_hangup_others_content,
                participant.getDisplayNameOr(activity)
            )
        )
        .setNegativeText(activity.getString(R.string.meeting_common_cancel))
        .setPositiveText(activity.getString(R.string.meeting_common_ok))
        .setRightClickListener(
            View.OnClickListener {
                // Confirming on one's own row leaves the meeting and offers rating. For anyone
                // else it calls clearMuteCallback and shows no rating.
                if (participant.isSelf) {
                    viewModel.leaveMeeting()
                    showRatingDialog(viewModel, activity)
                } else {
                    viewModel.clearMuteCallback(participant)
                }
            }
        ).show(activity, "hangup_dialog")
}

fun showHangupOrLeaveDialog(
    hangupAll: Boolean,
    viewModel: MeetingSessionViewModel,
    activity: FragmentActivity
) {
    ConfirmDialogFragment().apply {
        // Only the title and message depend on hangupAll. The buttons, listener and dialog tag are
        // the same for both cases.
        if (hangupAll) {
            setMessage(activity.getString(R.string.meeting_finish_confirm_content))
                .setTitle(activity.getString(R.string.meeting_finish_confirm_title))
        } else {
            setMessage(activity.getString(R.string.meeting_leave_confirm_content))
                .setTitle(activity.getString(R.string.meeting_leave_confirm_title))
        }
    }.setNegativeText(activity.getString(R.string.meeting_common_cancel))
        .setPositiveText(activity.getString(R.string.meeting_common_ok))
        .setRightClickListener(
            View.OnClickListener {
                if (hangupAll) {
                    viewModel.finishMeeting()
                } else {
                    viewModel.leaveMeeting()
                }
                // Rating is offered after both finishing and leaving the meeting.
                showRatingDialog(viewModel, activity)
            }
        )
        .show(activity, "leave_dialog")
}

fun showRatingDialog(
    viewModel: MeetingSessionViewModel,
    activity: FragmentActivity
) {
    viewModel.joinMeetingConfig.meetingDetailConfig?.let {
        it.rateLink?.let {
            RatingActivity.start(activity, it)
        }
    }
}
