/*
 * Lists the meeting's participants in a RecyclerView, leaving out screen-share clients, with a
 * mute action and a remove action on each row. Once attached, the adapter observes
 * participantListLiveData and redraws every row on each emission. Item count and binding both
 * re-read the current list, so they stay in step. Each ParticipantViewHolder shows name, detail,
 * avatar and audio state, then gates its actions with the two constructor flags. With a flag set,
 * only the host or the participant on their own row may act. With it unset, any viewer may act
 * whose main speaker exists and has a non-empty display name. A refused mute shows a toast
 * instead.
 */
package unnamed

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.model.Participant
import com.obravex.meeting.api.member.AMSDKClientType

class ParticipantListAdapter(
    private val activity: FragmentActivity,
    private val viewModel: MeetingSessionViewModel,
    private val onlyMasterCanMuteAudio: Boolean,
    private val onlyMasterCanHangUp: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        Logger2.logDebug(
            this,
            "OverallParticipants",
            "create with params, onlyMasterCanMuteAudio:$onlyMasterCanMuteAudio onlyMasterCanHangUp:$onlyMasterCanHangUp"
        )
    }

    companion object

    class ParticipantViewHolder(
        private val activity: FragmentActivity,
        view: View,
        private val viewModel: MeetingSessionViewModel,
        private val onlyMasterCanMuteAudio: Boolean,
        private val onlyMasterCanHangUp: Boolean
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Each view must exist in the row layout. A missing id throws here, when the holder is
         * constructed.
         */
        private val nameView: TextView = itemView.findViewById(R.id.txtName)!!
        private val infoView: TextView = itemView.findViewById(R.id.txtInfo)!!
        private val avatarView: ImageView = itemView.findViewById(R.id.imgAvatar)!!
        private val audioButton: ImageView = itemView.findViewById<ImageView>(R.id.imgAudio)!!
        private val audioTalkingView: ImageView =
            itemView.findViewById<ImageView>(R.id.imgAudioTalking)!!
        private val removeButton: ImageView = itemView.findViewById(R.id.imgRemove)!!

        fun bind(participant: Participant) {
            with(participant) {
                // Hosts get the sponsor suffix appended to their display name.
                nameView.text = if (participant.isHost) {
                    participant.getDisplayNameOr(itemView.context) + itemView.context.getString(
                        R.string.meeting_suffix_sponsor
                    )
                } else {
                    participant.getDisplayNameOr(itemView.context)
                }
                infoView.text = getDetail()
            }
            AvatarLoader.loadAvatar(avatarView, participant, activity)
            // While audio is on, the talking icon shows whether or not the participant is
            // speaking. The plain audio button is visible only when audio is off.
            if (participant.isAudioOn) {
                audioButton.isActivated = true
                if (participant.isSpeaking) {
                    audioButton.visibility = View.INVISIBLE
                    this.audioTalkingView.visibility = View.VISIBLE
                } else {
                    audioButton.visibility = View.INVISIBLE
                    this.audioTalkingView.visibility = View.VISIBLE
                }
            } else {
                audioButton.isActivated = false
                audioButton.visibility = View.VISIBLE
                this.audioTalkingView.visibility = View.INVISIBLE
            }
            audioButton.invalidate()
            // Listeners are reset on every bind, so a recycled row acts on the participant it
            // currently shows.
            audioButton.setOnClickListener { toggleAudio(participant) }
            audioTalkingView.setOnClickListener { toggleAudio(participant) }
            removeButton.setOnClickListener { showRemoveDialog(participant) }
            val me = viewModel.getMainSpeaker()
            // With the flag set, the remove button shows only if the main speaker is host or the
            // row is the viewer's own. A null main speaker counts as not host.
            if (onlyMasterCanHangUp) {
                if ((me?.isHost ?: false) || participant.isSelf) {
                    removeButton.visibility = View.VISIBLE
                } else {
                    removeButton.visibility = View.INVISIBLE
                }
            } else {
                if (isActionRestricted()) {
                    removeButton.visibility = View.INVISIBLE
                } else {
                    removeButton.visibility = View.VISIBLE
                }
            }
        }

        private fun toggleAudio(participant: Participant) {
            val me = viewModel.getMainSpeaker()
            // For example, with the flag set and a non-host main speaker, only the viewer's own
            // row can be toggled. With the flag unset, any row can be toggled once the main
            // speaker has a name.
            val canActionAudio = if (onlyMasterCanMuteAudio) {
                if (me != null) {
                    val isHost = me.isHost()
                    isHost || participant.isSelf()
                } else {
                    false
                }
            } else {
                !isActionRestricted()
            }
            Logger2.logDebug(
                this,
                "OverallParticipants",
                "handle mute audio action, can do:$canActionAudio ${me?.isHost}  ${participant.isSelf}"
            )
            if (canActionAudio) {
                viewModel.toggleMute(participant)
            } else {
                val tips = activity.getString(R.string.meeting_can_not_mute_audio_tips)
                // The toast is skipped if the tips string resolves to empty.
                if (!TextUtils.isEmpty(tips)) {
                    ToastUtils2.showToast(tips, activity)
                }
            }
        }

        /**
         * True when there is no main speaker or its display name is null or empty. The participant
         * in the row is not consulted.
         */
        private fun isActionRestricted(): Boolean {
            val me = viewModel.getMainSpeaker()
            return me == null || isNameEmpty(me)
        }

        private fun showRemoveDialog(participant: Participant) {
            showHangupOthersDialog(participant, viewModel, activity)
        }

        private fun isNameEmpty(participant: Participant): Boolean {
            return participant.displayName?.isEmpty() ?: true
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on inflateHolder creating every holder. viewType is ignored, so there is
        // only one row type.
        bindItem(holder as ParticipantViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The observer is tied to the activity's lifecycle. Every emission rebinds all rows rather
        // than computing a diff.
        viewModel.participantListLiveData.observe(activity) {
            notifyDataSetChanged()
        }
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        return ParticipantViewHolder(
            activity,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_meeting_overall_participants, parent, false),
            viewModel, onlyMasterCanMuteAudio, onlyMasterCanHangUp
        )
    }

    /**
     * A null live-data value gives zero rows.
     */
    override fun getItemCount(): Int = getVisibleParticipants()?.size ?: 0

    fun bindItem(holder: ParticipantViewHolder, position: Int) {
        // position indexes the same filtered list that getItemCount measured.
        getVisibleParticipants()?.let { holder.bind(it[position]) }
    }

    private fun getVisibleParticipants(): List<Participant>? {
        return viewModel.participantListLiveData.value?.run {
            // A new filtered copy is built on each call, so count and bind each make their own
            // pass over the list.
            toList().filter { it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE }
        }
    }
}
