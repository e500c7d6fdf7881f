package unnamed

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.alibaba.alimeeting.uisdk.model.Participant

/**
 * Live data to supply the updatable list of participants.
 * Wraps another live data and republishes each non-null list it emits.
 */
class ParticipantLiveData(
        source: LiveData<List<Participant>>
) : MediatorLiveData<List<Participant>>() {

    init {
        // The source is observed only while this has active observers; on reactivation its latest
        // list is delivered again.
        addSource(source, Observer { sourceList ->
            sourceList?.let {
                value = sourceList
            }
        })
    }

    companion object
}
