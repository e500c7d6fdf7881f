package unnamed

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer

import com.alibaba.alimeeting.uisdk.model.Participant

class CoHostStateLiveData(participants: LiveData<List<Participant>>) : MediatorLiveData<Boolean>() {

    init {
        // Emits isVideoOn() of the local participant, recomputed on every list change.
        // It is null when the list is null, empty or has no match.
        addSource(participants, object : Observer<List<Participant>> {
            override fun onChanged(value: List<Participant>?) {
                updateCoHost(value)
            }

            fun updateCoHost(source: List<Participant>?) {
                value = source?.firstOrNull { it.isLocal() }?.isVideoOn()
            }
        })
    }
}
