/*
 * Shows a RecyclerView strip of meeting participants and keeps it in step with the view model's
 * sorted list. Once attached, the adapter observes that list, drops its first entry, and diffs the
 * rest against what it currently shows. It then dispatches the updates and replaces its backing
 * list. A full bind attaches video, audio state and name. A partial bind merges the
 * ParticipantChange payloads and refreshes only the properties that changed. Recycling a view
 * releases its video, and tapping an item asks the view model to re-sort around that participant.
 */
package unnamed

import android.arch.lifecycle.Observer
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.model.Participant
import com.obravex.meeting.api.member.AMSDKClientType
import pl.droidsonroids.gif.GifImageView

/**
 * The EGL holder is passed to every view holder, which uses it when binding participant video.
 */
internal class ParticipantAdapter(
        private val activity: FragmentActivity,
        private val eglBase: EglContextHolder,
        private val viewModel: MeetingSessionViewModel
) : RecyclerView.Adapter<ParticipantAdapter.ParticipantViewHolder>() {
    /**
     * Mirrors what the RecyclerView was last told through the diff; it is changed only inside the
     * observer.
     */
    private val participants: MutableList<Participant> = ArrayList()

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        bindParticipant(holder, position)
    }

    /**
     * Partial updates come here. An empty payload list falls back to super, which performs the
     * full bind.
     */
    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int, payloads: MutableList<Any?>) {
        applyPayloads(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        return createParticipantHolder(parent, viewType)
    }

    /**
     * Releasing here stops a recycled view from keeping the previous participant's video attached.
     */
    override fun onViewRecycled(holder: ParticipantViewHolder) {
        unbindHolder(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The observer is tied to the activity lifecycle, so updates arrive only while it is
        // started and stop when it is destroyed.
        viewModel.sortedParticipants.observe(activity, object : Observer<List<Participant>> {
            override fun onChanged(stagingList: List<Participant>?) {
                stagingList?.apply {
                    val newList = applyStagingList(this)
                    // The diff needs the old contents, so participants is replaced only after the
                    // updates are dispatched.
                    val diffResult = DiffUtil.calculateDiff(ParticipantDiffCallback(participants, newList))
                    diffResult.dispatchUpdatesTo(this@ParticipantAdapter)

                    participants.clear()
                    // addAll copies the elements, so participants does not keep the subList view
                    // of the staging list.
                    participants.addAll(newList)
                }
            }
        })
    }

    // Skips the first participant of the staging list.
    private fun applyStagingList(list: List<Participant>): List<Participant> {
        // [A, B, C] becomes [B, C]. A list of one or zero participants gives an empty list.
        return if (list.size > 1) {
            list.subList(1, list.size)
        } else {
            ArrayList()
        }
    }

    /**
     * Every item uses the same layout; viewType is ignored.
     */
    private fun createParticipantHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_meeting_secondary_staging, parent, false)
        return ParticipantViewHolder(view, viewModel, eglBase)
    }

    override fun getItemCount(): Int {
        return participants.size
    }

    private fun unbindHolder(holder: ParticipantViewHolder) {
        ParticipantVideoBinder.releaseBoundParticipant(holder.videoHolder)
    }

    private fun bindParticipant(holder: ParticipantViewHolder, position: Int) {
        getParticipant(position)?.let {
            holder.bind(it)
        }
    }

    private fun applyPayloads(holder: ParticipantViewHolder, position: Int, payloads: MutableList<Any?>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Every payload must be a ParticipantChange, because anything else throws in the cast.
            // Several changes queued before one bind are folded into one with merge, and reduce is
            // safe here because the list is non-empty.
            val propertyChange = payloads.map { it as Participant.ParticipantChange }
                    .reduce { prev, next -> prev.merge(next) }
            propertyChange.getChangedProperties().forEach {
                when (it) {
                    // Video and user info changes both refresh the name and the video/placeholder
                    // state. Audio changes only touch the audio icons, and every other property is
                    // ignored.
                    Participant.ChangeableProperty.IS_VIDEO_ON -> holder.bindName(propertyChange.current)
                    Participant.ChangeableProperty.IS_AUDIO_ON -> holder.updateAudioState(propertyChange.current)
                    Participant.ChangeableProperty.USER_INFO -> holder.updateName(propertyChange.current)
                    else -> {
                    }
                }
            }
        }
    }

    private fun getParticipant(position: Int) = participants[position]

    /**
     * The child views are looked up once; a layout missing any of these ids fails with an
     * exception when the holder is created.
     */
    internal class ParticipantViewHolder(
            private val view: View,
            private val viewModel: MeetingSessionViewModel,
            private val eglBase: EglContextHolder
    ) : RecyclerView.ViewHolder(view) {
        private val container: ViewGroup = view.findViewById(R.id.container)!!
        /**
         * Public so the adapter can release this container's video when the holder is recycled.
         */
        val videoHolder: ViewGroup = view.findViewById(R.id.videoHolder)!!
        private val videoOffPlaceholderContainer: View = view.findViewById(R.id.videoOffPlaceholderContainer)!!
        private val videoOffAvatar: ImageView = view.findViewById(R.id.videoOffAvatar)!!
        private var audioStateIcon: ImageView = view.findViewById(R.id.imgAudioState)!!
        private var participantName: TextView = view.findViewById(R.id.txtVideoOnParticipantName)!!
        private var audioStateTalking: GifImageView = view.findViewById(R.id.imgAudioStateTalking)!!

        fun bind(participant: Participant) {
            // The listener captures the participant of this bind, and each rebind replaces it.
            container.setOnClickListener {
                viewModel.updateSortedParticipants(participant)
            }

            // Releasing first makes a reused holder drop its earlier participant's video before
            // the new one is attached.
            ParticipantVideoBinder.releaseBoundParticipant(videoHolder)
            ParticipantVideoBinder.bindParticipant(videoHolder, participant, eglBase)
            updateAudioState(participant)
            bindName(participant)
        }

        fun bindName(participant: Participant) {
            participantName.text = getDisplayName(participant)
            updateVideoState(participant)
        }

        private fun updateVideoState(participant: Participant) {
            // A screen-share client never shows live video in this tile. It gets the placeholder
            // with the screen-share icon instead of an avatar.
            val isScreenShare = participant.clientType == AMSDKClientType.TYPE_SCREEN_SHARE

            // INVISIBLE rather than GONE keeps both layers at their size, so toggling does not
            // change the layout.
            if (participant.isVideoOn() && !isScreenShare) {
                videoHolder.visibility = View.VISIBLE
                videoOffPlaceholderContainer.visibility = View.INVISIBLE
            } else {
                videoHolder.visibility = View.INVISIBLE
                videoOffPlaceholderContainer.visibility = View.VISIBLE

                if (isScreenShare) {
                    videoOffAvatar.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_meeting_screen_share))
                } else {
                    AvatarLoader.loadAvatar(videoOffAvatar, participant, view.context)
                }
            }
        }

        /**
         * The local participant is shown with a fixed string resource; everyone else uses their
         * own display name or a fallback from the context.
         */
        private fun getDisplayName(participant: Participant) = if (participant.isLocal()) {
            container.context.getString(R.string.meeting_participant_publisher)
        } else {
            participant.getDisplayNameOr(container.context)
        }

        fun updateName(participant: Participant) {
            participantName.text = getDisplayName(participant)
            updateVideoState(participant)
        }

        fun updateAudioState(participant: Participant) {
            // The talking animation shows only when audio is on and the participant is speaking.
            // The activated state tracks audio alone, so audio on but silent shows the static
            // icon, activated.
            if (participant.isAudioOn() && participant.isSpeaking) {
                audioStateIcon.visibility = View.INVISIBLE
                audioStateTalking.visibility = View.VISIBLE
            } else {
                audioStateIcon.visibility = View.VISIBLE
                audioStateTalking.visibility = View.INVISIBLE
            }
            audioStateIcon.isActivated = participant.isAudioOn()
        }
    }

    /**
     * Items match by equals. They count as unchanged when ParticipantChange finds no changed
     * properties, and that same change object becomes the payload read by applyPayloads.
     */
    private class ParticipantDiffCallback(
            private val oldList: List<Participant>,
            private val newList: List<Participant>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return Participant.ParticipantChange(oldItem, newItem).getChangedProperties().isEmpty()
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return Participant.ParticipantChange(oldItem, newItem)
        }
    }
}
