/*
 * Orders meeting participants so a chosen focus member comes first, then remote screen sharers,
 * then the local user, then everyone else. compare delegates to compareParticipants. The focus id
 * is mutable state changed by setFocusUuid and clearFocusUuid. A sort therefore uses whatever
 * value focusUuid holds at each comparison, and the order changes on the next sort after it
 * changes.
 */
package unnamed

import android.text.TextUtils

import com.alibaba.alimeeting.uisdk.model.Participant

import java.util.Comparator

class ParticipantComparator : Comparator<Participant> {

    /**
     * A null value means no focus, and the focus step then compares member ids against null.
     */
    private var focusUuid: String? = null

    override fun compare(first: Participant?, second: Participant?): Int {
        return compareParticipants(first, second)
    }

    fun setFocusUuid(uuid: String) {
        focusUuid = uuid
    }

    /**
     * The focus is cleared only when the given uuid is the current focus. A clear for a different
     * member leaves the current focus in place.
     */
    fun clearFocusUuid(uuid: String) {
        if (TextUtils.equals(focusUuid, uuid)) {
            focusUuid = null
        }
    }

    /**
     * Order: nulls last, then the participant whose member id equals focusUuid, then a screen
     * share that is not local, then the local participant, then by member id hash. Equal hashes
     * compare as 0.
     */
    fun compareParticipants(p1: Participant?, p2: Participant?): Int {
        // Kotlin's == calls equals, so two nulls or two equal participants return 0 before any
        // other step.
        if (p1 == p2) {
            return 0
        }

        if (p1 == null || p2 == null) {
            // A null second argument returns -1 and a null first argument returns 1, which places
            // nulls after every participant.
            return if (p1 == null) 1 else {
                -1
            }
        }

        if (TextUtils.equals(p1.getMemberId(), focusUuid)) {
            Logger2.logDebug(this, "ParticipantComparator", p1.getDisplayName() + "-" + p1.getMemberId() + " focus")
            return -1
        } else if (TextUtils.equals(p2.getMemberId(), focusUuid)) {
            Logger2.logDebug(this, "ParticipantComparator", p2.getDisplayName() + "-" + p2.getMemberId() + " focus")
            return 1
        }

        // When both participants are remote screen sharers, neither branch returns. The comparison
        // then falls through to the local check and the hash step.
        if (p1.isScreenSharing() && !p1.isLocal() && !(p2.isScreenSharing() && !p2.isLocal())) {
            return -1
        } else if (p2.isScreenSharing() && !p2.isLocal() && !(p1.isScreenSharing() && !p1.isLocal())) {
            return 1
        }

        if (p1.isLocal() || p2.isLocal()) {
            return if (p1.isLocal()) -1 else {
                1
            }
        }

        // Neither participant is local at this point, so the order comes only from member id
        // hashes. This order is stable across sorts but carries no other meaning.
        return p1.getMemberId().hashCode().compareTo(p2.getMemberId().hashCode())
    }
}
