package unnamed

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer

import com.alibaba.alimeeting.uisdk.model.Participant

class HostStateLiveData(participants: LiveData<List<Participant>>) : MediatorLiveData<Boolean>() {

    init {
        // Emits isAudioOn() of the local participant, recomputed on every list change.
        // It is null for a null or empty list or no match.
        addSource(participants, object : Observer<List<Participant>> {
            override fun onChanged(value: List<Participant>?) {
                updateHost(value)
            }

            fun updateHost(source: List<Participant>?) {
                value = source?.firstOrNull { it.isLocal() }?.isAudioOn()
            }
        })
    }
}
