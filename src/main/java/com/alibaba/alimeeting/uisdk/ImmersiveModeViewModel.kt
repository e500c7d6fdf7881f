package com.alibaba.alimeeting.uisdk

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

/**
 * Whether the meeting screen hides its bars (immersive) and whether the strip of other participants'
 * windows is folded away by the full-screen handle. Any touch shows the bars again.
 */
class ImmersiveModeViewModel : ViewModel() {
    private val immersiveLiveData = MutableLiveData<Boolean>().apply { value = false }
    private val secondaryWindowsLiveData = MutableLiveData<Boolean>().apply { value = false }

    val immersiveState: LiveData<Boolean>
        get() = immersiveLiveData

    val secondaryWindowsState: LiveData<Boolean>
        get() = secondaryWindowsLiveData

    fun toggleImmersive() {
        immersiveLiveData.value = immersiveLiveData.value != true
    }

    fun toggleFullScreenHandle() {
        secondaryWindowsLiveData.value = secondaryWindowsLiveData.value != true
    }

    fun onUserInteraction() {
        if (immersiveLiveData.value == true) {
            immersiveLiveData.value = false
        }
    }
}
