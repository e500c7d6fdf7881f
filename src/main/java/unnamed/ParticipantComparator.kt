package unnamed

import android.text.TextUtils

import com.alibaba.alimeeting.uisdk.model.Participant

import java.util.Comparator

class ParticipantComparator : Comparator<Participant> {

    private var focusUuid: String? = null

    override fun compare(first: Participant?, second: Participant?): Int {
        return compareParticipants(first, second)
    }

    fun setFocusUuid(uuid: String) {
        focusUuid = uuid
    }

    /**
     * Clears only if uuid is still the focus, so a late clear cannot drop a newer focus.
     */
    fun clearFocusUuid(uuid: String) {
        if (TextUtils.equals(focusUuid, uuid)) {
            focusUuid = null
        }
    }

    /**
     * Order: nulls last, then the participant whose l() equals focusUuid, then m() without p(),
     * then p(), then by l().hashCode(). Equal hashes compare as 0.
     */
    fun compareParticipants(p1: Participant?, p2: Participant?): Int {
        if (p1 == p2) {
            return 0
        }

        if (p1 == null || p2 == null) {
            return if (p1 == null) 1 else {
                -1
            }
        }

        if (TextUtils.equals(p1.l(), focusUuid)) {
            Logger2.logDebug(this, "ParticipantComparator", p1.a() + "-" + p1.l() + " focus")
            return -1
        } else if (TextUtils.equals(p2.l(), focusUuid)) {
            Logger2.logDebug(this, "ParticipantComparator", p2.a() + "-" + p2.l() + " focus")
            return 1
        }

        if (p1.m() && !p1.p()) {
            return -1
        } else if (p2.m() && !p2.p()) {
            return 1
        }

        if (p1.p() || p2.p()) {
            return if (p1.p()) -1 else {
                1
            }
        }

        return p1.l().hashCode().compareTo(p2.l().hashCode())
    }
}
