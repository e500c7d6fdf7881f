/*
 * Republishes the source participant list sorted with the viewer's own entry first. A null source
 * value passes through as null.
 */
package unnamed

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData

import com.alibaba.alimeeting.uisdk.model.Participant

class SortedParticipantsLiveData(source: LiveData<List<Participant>>) :
    MediatorLiveData<List<Participant>>() {
    init {
        addSource(source) { list ->
            value = list?.sortedWith(HostFirstComparator())
        }
    }

    private class HostFirstComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // Arguments are swapped so isSelf true sorts before false. The sort is stable, so all
            // other entries keep their source order.
            return compareValues((b as Participant).isSelf, (a as Participant).isSelf)
        }
    }
}
