/*
 * Wraps a meeting member and passes every Member2 call to client, except audio and video state and
 * the user-info getters, which it overrides. The audio and video flags are copied when the wrapper
 * is built, so two wrappers of one member made at different times can be compared through
 * ParticipantChange. The name, detail and avatar come either from an AliMeetingUserInfo in extra
 * or from the member's own fields, chosen by userInfoProvided. Equality rests on memberId and
 * ordering on joinTime.
 */
package com.alibaba.alimeeting.uisdk.model

import android.content.Context
import com.alibaba.alimeeting.uisdk.AliMeetingUserInfo
import unnamed.Member2
import unnamed.R

class Participant(
        val client: Member2,
        private val userInfoProvided: Boolean
) : Member2 by client, Comparable<Participant> {

    // Media state captured when the wrapper is created, so later snapshots can be compared
    val audioOn: Boolean = client.isAudioOn
    private val videoOn: Boolean = client.isVideoOn

    /**
     * Orders by join time, earliest first; two different members with the same joinTime compare as
     * 0.
     */
    override fun compareTo(other: Participant): Int {
        return joinTime.compareTo(other.joinTime)
    }

    enum class ChangeableProperty {
        IS_AUDIO_ON,
        IS_VIDEO_ON,
        USER_INFO,
    }

    /**
     * merge keeps the oldest previous and the newest current, so folding A→B and then B→C gives
     * A→C. The user-info fields are read live through each wrapper, unlike the audio and video
     * flags, which are fixed.
     */
    class ParticipantChange(private val previous: Participant, val current: Participant) {

        fun merge(nextChange: ParticipantChange): ParticipantChange {
            return ParticipantChange(previous, nextChange.current)
        }

        fun getChangedProperties(): Set<ChangeableProperty> {
            val changed = mutableSetOf<ChangeableProperty>()
            if (previous.audioOn != current.audioOn) {
                changed.add(ChangeableProperty.IS_AUDIO_ON)
            }
            if (previous.videoOn != current.videoOn) {
                changed.add(ChangeableProperty.IS_VIDEO_ON)
            }
            if (previous.displayName != current.displayName
                    || previous.getDetail() != current.getDetail()
                    || previous.getAvatarUrl() != current.getAvatarUrl()) {
                changed.add(ChangeableProperty.USER_INFO)
            }
            return changed
        }

    }

    /**
     * Any Member2 with the same memberId counts as equal, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return other is Member2 && other.memberId == memberId
    }

    override fun hashCode(): Int {
        return memberId.hashCode()
    }

    override fun isAudioOn(): Boolean = audioOn

    override fun isVideoOn(): Boolean = videoOn

    fun getDisplayNameOr(context: Context?): String? = displayName ?: context?.getString(R.string.meeting_participant)

    override fun getDisplayName(): String? {
        val userInfo = extra as? AliMeetingUserInfo
        // When userInfoProvided is true but extra is not an AliMeetingUserInfo, this returns null
        // rather than the member's own name.
        return if (userInfoProvided) userInfo?.displayName else client.displayName
    }

    fun getDetail(): String? {
        val userInfo = extra as? AliMeetingUserInfo
        return if (userInfoProvided) userInfo?.detail else getDepartmentInfo()
    }

    /**
     * Example: deptName "Sales" and jobDesc "Lead" give "Sales - Lead"; if only one is non-blank,
     * that one is returned; if both are blank, the result falls back to groupName, or "" when
     * groupName is missing.
     */
    private fun getDepartmentInfo(): String {
        val department = getProperty("deptName") ?: ""
        val position = getProperty("jobDesc") ?: ""
        var result = getProperty("groupName") ?: ""
        if (department.isNotBlank() || position.isNotBlank()) {
            result = when {
                department.isNotBlank() && position.isNotBlank() -> {
                    "$department - $position"
                }
                department.isNotBlank() -> {
                    department
                }
                else -> {
                    position
                }
            }
        }
        return result
    }

    fun getAvatarUrl(): String? {
        val userInfo = extra as? AliMeetingUserInfo
        return if (userInfoProvided) userInfo?.avatarUrl else getProperty("avatarUrl")
    }

}
