/*
 * Adapts the meeting SDK's media controls to the DeviceManager interface. Camera switching,
 * speaker routing, local camera pause and local audio mute are forwarded to
 * MeetingSdkProvider.meetingManager; when no manager exists, the speaker falls back to the system
 * AudioManager. Cameras are enumerated into cameraDevices at construction on the IO thread, and
 * again on the main thread whenever a USB device is attached or detached. Audio outputs in
 * audioDevices are rebuilt whenever the audio manager reports a route change. One lazily created
 * DeviceEventListener receives both camera-switch results and audio events and routes them back
 * through the DeviceManager.getInstance singleton to DeviceListeners notified on the main thread.
 */
package com.obravex.meeting.impl.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.usb.UsbManager
import android.media.AudioManager
import android.os.Build
import android.util.AndroidException
import com.alibaba.fastjson.JSON
import com.obravex.mediasdk.device.AMRTCMediaDeviceManager
import com.obravex.mediasdk.rtc.AMRTCMediaFactory
import com.obravex.mediasdk.stream.audio.AMRTCAudioManager
import com.obravex.mediasdk.stream.audio.AMRTCAudioManager.AudioDevice
import com.obravex.meeting.api.device.AMSDKAudioOutputDevicePort
import com.obravex.meeting.api.device.AMSDKCameraDeviceFacing
import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import org.webrtc.Logging
import unnamed.AudioOutputDevice
import unnamed.CameraDevice
import unnamed.DeviceListener
import unnamed.DeviceManager
import unnamed.Logger7
import unnamed.MainThreadScheduler
import unnamed.MediaDevice
import unnamed.MeetingSdkProvider
import unnamed.MeetingTracker
import java.util.Collections
import java.util.HashMap

/**
 * The nested receivers and DeviceEventListener hold no reference to this object and reach it
 * through DeviceManager.getInstance, so events only take effect while that singleton is an
 * AMSDKDeviceManagerImpl.
 */
class AMSDKDeviceManagerImpl(context: Context?) : DeviceManager() {
    private val tag = "AMSDKDeviceManager"
    /**
     * Keyed by camera id string, which enumerateCameras also uses as the device id, so a numeric
     * SDK camera index can be looked up as its decimal string.
     */
    private val cameraDevices: MutableMap<String, MediaDevice> = Collections.synchronizedMap(HashMap())
    /**
     * Keyed by AudioDevice enum name; the whole map is cleared and refilled on every audio route
     * change.
     */
    private val audioDevices: MutableMap<String, MediaDevice> = Collections.synchronizedMap(HashMap())
    private var screenReceiver: ScreenStatusReceiver? = null
    private var usbReceiver: UsbAttachReceiver? = null
    /**
     * Set when the screen turns off; read when it turns back on to decide whether to resume the
     * camera.
     */
    private var cameraWasOpen = false
    /**
     * Null until getAudioManagerEvents is first called, so camera switches made before that pass a
     * null callback.
     */
    private var switchCallback: DeviceEventListener? = null
    private val appContext: Context? = context?.applicationContext
    private val listenerNotifier = ListenerNotifier()

    /**
     * Enumeration runs off the main thread; until it finishes, cameraDevices is empty and
     * setCameraFacing finds nothing.
     */
    init {
        MainThreadScheduler.postToIoThread({
            enumerateCameras(context?.applicationContext)
        })
    }

    /**
     * Toggles the camera. With no current input (index below 0) the SDK picks the device;
     * otherwise it flips between the two default indices. For example, with defaults [1, 0] and
     * current 1 it switches to 0, and from any other index it switches to 1.
     */
    override fun start() {
        Logger7.d(tag, "switchCamera ")
        val manager = MeetingSdkProvider.meetingManager ?: return
        val curDeviceIndex = manager.currentVideoInputIndex
        if (curDeviceIndex < 0) {
            manager.switchVideoInputDevice(switchCallback)
        } else {
            val deviceNames = AMRTCMediaDeviceManager.getDefaultCameraIndex(manager.config)
            // Reads elements 0 and 1, so getDefaultCameraIndex must return at least two entries.
            val clickedDeviceIndex = deviceNames[0]
            val anotherDeviceIndex = deviceNames[1]
            Logger7.d(tag, "change deviceName getDefaultCameraIndex $clickedDeviceIndex, $anotherDeviceIndex  current:$curDeviceIndex")
            if (curDeviceIndex == clickedDeviceIndex) {
                manager.changeVideoInputDevice(anotherDeviceIndex, switchCallback)
            } else {
                manager.changeVideoInputDevice(clickedDeviceIndex, switchCallback)
            }
        }
    }

    override fun addDevice(device: MediaDevice) {
    }

    /**
     * Switches to the first enumerated camera with the requested facing; the snapshot under the
     * map's lock keeps a concurrent re-enumeration from disturbing the loop.
     */
    override fun setCameraFacing(facing: AMSDKCameraDeviceFacing) {
        for (device in synchronized(cameraDevices) { cameraDevices.values.toList() }) {
            if (device is CameraDevice) {
                if (device.cameraFacing == facing) {
                    val impl = MeetingSdkProvider.meetingManager
                    // The string camera id is converted to the integer index the SDK takes.
                    impl?.changeVideoInputDevice(device.deviceId.toInt(), switchCallback)
                    return
                }
            }
        }
    }

    /**
     * A true argument routes output to the speakerphone. A false argument clears the route only
     * when the speaker is currently reported on by isRunning. Without a meeting manager, it just
     * toggles the system speakerphone flag.
     */
    override fun setMuted(enable: Boolean) {
        val impl = MeetingSdkProvider.meetingManager
        MeetingTracker.reportAction("conference", if (enable) "speakerUnmute" else "speakerMute", mapOf("level" to "info"))
        if (impl != null) {
            if (enable) {
                impl.switchAudioOutput(AMRTCAudioManager.AudioDevice.SPEAKER_PHONE)
            } else if (isRunning()) {
                impl.switchAudioOutput(null)
            }
        } else {
            val audioManager = appContext?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            audioManager?.isSpeakerphoneOn = enable
        }
    }

    /**
     * Reports whether the speaker is on. If neither a manager nor the AudioManager is available,
     * it answers true.
     */
    override fun isRunning(): Boolean {
        val impl = MeetingSdkProvider.meetingManager
        return if (impl == null) {
            val audioManager = appContext?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            audioManager?.isSpeakerphoneOn ?: true
        } else {
            impl.isSpeakerEnabled
        }
    }

    /**
     * Returns a fresh list of cameras followed by audio outputs, so callers can modify it without
     * touching the maps.
     */
    override fun getDevices(): MutableList<MediaDevice> {
        val data: MutableList<MediaDevice> = ArrayList()
        data.addAll(cameraDevices.values)
        data.addAll(audioDevices.values)
        return data
    }

    override fun addDeviceListener(callback: DeviceListener) {
        // Listeners live in a set, so adding the same listener twice still gives one notification
        // per event.
        listenerNotifier.listeners.add(callback)
    }

    override fun removeDevice(device: MediaDevice) {
    }

    override fun removeDeviceListener(callback: DeviceListener) {
        listenerNotifier.listeners.remove(callback)
    }

    /**
     * Enabling resumes and disabling pauses the local participant's video through setPaused. When
     * there is no manager or no self participant, it only logs and changes nothing.
     */
    override fun setRecordingEnabled(enable: Boolean) {
        val impl = MeetingSdkProvider.meetingManager
        if (enable) {
            if (impl != null) {
                val self = impl.getSelf()
                if (self != null) {
                    self.setPaused(false, null)
                    return
                }
            }
            Logger7.d(tag, "skip enableCamera, impl(${impl != null})")
        } else {
            if (impl != null) {
                val self = impl.getSelf()
                if (self != null) {
                    self.setPaused(true, null)
                    return
                }
            }
            Logger7.d(tag, "skip enableCamera, impl(${impl != null})")
        }
    }

    /**
     * A true argument unmutes local audio and false mutes it; it does nothing when no meeting
     * manager exists.
     */
    override fun setNoiseSuppression(enable: Boolean) {
        val manager = MeetingSdkProvider.meetingManager
        if (enable) {
            manager?.unmuteLocalAudio()
        } else {
            manager?.muteLocalAudio()
        }
    }

    /**
     * Hands the path to the meeting manager to play as audio; ignored without a manager.
     */
    override fun selectDevice(filePath: String) {
        val manager = MeetingSdkProvider.meetingManager
        manager?.startPlayAudio(filePath)
    }

    /**
     * Existing receivers are unregistered first, so calling this repeatedly does not leave
     * duplicate registrations.
     */
    fun registerReceivers() {
        ScreenStatusReceiver.unregister(appContext, screenReceiver)
        UsbAttachReceiver.unregister(appContext, usbReceiver)
        usbReceiver = UsbAttachReceiver.register(appContext)
        screenReceiver = ScreenStatusReceiver.register(appContext)
    }

    fun unregisterReceivers() {
        ScreenStatusReceiver.unregister(appContext, screenReceiver)
        UsbAttachReceiver.unregister(appContext, usbReceiver)
        screenReceiver = null
        usbReceiver = null
    }

    /**
     * The same instance serves as the camera-switch callback and the audio events sink, so
     * registering it with the audio manager also enables camera-change notifications.
     */
    fun getAudioManagerEvents(): AMRTCAudioManager.AudioManagerEvents? {
        if (switchCallback == null) {
            switchCallback = DeviceEventListener()
        }
        return switchCallback
    }

    private inner class ListenerNotifier {

        val listeners = mutableSetOf<DeviceListener>()
        /**
         * A null device, such as a selected output missing from the available set, produces no
         * notification; otherwise listeners are called on the main thread with the add flag set.
         */
        fun notifyAudioDeviceChanged(device: MediaDevice?) {
            Logger7.d(tag, "onAudioDeviceChanged ${JSON.toJSONString(device)}")
            if (device != null) {
                MainThreadScheduler.postToMainThread({
                    listeners.forEach {
                        it.onDeviceChanged(true, device)
                    }
                })
            }
        }

        fun notifyVideoDeviceChanged(device: MediaDevice) {
            Logger7.d(tag, "onVideoInputDeviceChanged ${JSON.toJSONString(device)}")
            MainThreadScheduler.postToMainThread({
                listeners.forEach {
                    it.onDeviceChanged(true, device)
                }
            })
        }

        private inner class DeviceChangedTask(private val isAdd: Boolean, private val mediaDevice: MediaDevice) : () -> Unit {
            override fun invoke() {
                listeners.forEach {
                    it.onDeviceChanged(isAdd, mediaDevice)
                }
            }

        }
    }

    /**
     * Runs on the main thread from ScreenStatusReceiver. Screen off records whether the camera is
     * open and pauses it. Screen on resumes if it had been open, or unpauses the self stream if
     * the camera is currently reported open.
     */
    private fun onScreenStatusChanged(screenOn: Boolean) {
        val isOpen = MeetingSdkProvider.meetingManager?.isCameraOpen
        Logger7.d(tag, "onScreenStatusChange $screenOn $cameraWasOpen $isOpen")
        if (screenOn) {
            if (cameraWasOpen) {
                setRecordingEnabled(true)
            } else if (MeetingSdkProvider.meetingManager?.isCameraOpen == true) {
                MeetingSdkProvider.meetingManager?.getSelf()?.setPaused(false, null)
            }
        } else {
            // Remember the camera state so it can be restored once the screen is on again
            cameraWasOpen = MeetingSdkProvider.meetingManager?.isCameraOpen ?: false
            // cameraWasOpen must be read before this call changes the camera state.
            setRecordingEnabled(false)
        }
    }

    /**
     * Only successful switches to a known index notify listeners. For example, newIndex 1 looks up
     * key "1"; a failed switch or index -1 is ignored.
     */
    private fun onSwitchCompleted(success: Boolean, newIndex: Int, errMsg: String?) {
        if (success && newIndex >= 0) {
            val device = cameraDevices[newIndex.toString()]
            device?.let { listenerNotifier.notifyVideoDeviceChanged(it) }
        }
    }

    /**
     * Rebuilds the output list and notifies with the selected entry. For example, selected
     * SPEAKER_PHONE with available {SPEAKER_PHONE, EARPIECE} yields two entries with id "-1".
     * Listeners get the SPEAKER_PHONE entry, whose port is SPEAKER and whose transport is
     * built-in.
     */
    private fun updateAudioOutputs(selectedAudioDevice: AudioDevice?, availableAudioDevices: Set<AudioDevice>?) {
        audioDevices.clear()
        Logger7.d(tag, "onAudioOutputChanged ${JSON.toJSONString(selectedAudioDevice)}")
        availableAudioDevices?.forEach {
            audioDevices[it.name] = AudioOutputDevice("-1", it.name, toTransportType(it), toAudioOutputPort(it))
        }
        listenerNotifier.notifyAudioDeviceChanged(selectedAudioDevice?.name?.let { audioDevices[it] })
    }

    /**
     * Earpiece, speakerphone and any unlisted route map to built-in, Bluetooth to Bluetooth, and a
     * wired headset to USB.
     */
    private fun toTransportType(it: AudioDevice): AMSDKMediaDeviceTransportType {
        return when (it) {
            AudioDevice.EARPIECE -> {
                AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BUILT_IN
            }
            AudioDevice.BLUETOOTH -> {
                AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BLUETOOTH
            }
            AudioDevice.WIRED_HEADSET -> {
                AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_USB
            }
            else -> {
                AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BUILT_IN
            }
        }

    }

    /**
     * Only earpiece and speakerphone have specific ports; every other route is UNSPECIFIED.
     */
    private fun toAudioOutputPort(it: AudioDevice): AMSDKAudioOutputDevicePort {
        return when (it) {
            AudioDevice.EARPIECE -> {
                AMSDKAudioOutputDevicePort.RECEIVER
            }
            AudioDevice.SPEAKER_PHONE -> {
                AMSDKAudioOutputDevicePort.SPEAKER
            }
            else -> {
                AMSDKAudioOutputDevicePort.UNSPECIFIED
            }
        }
    }

    private class ScreenStatusReceiver : BroadcastReceiver() {
        /**
         * Cleared by unregister, so a broadcast arriving after unregistering is dropped even if
         * the system still delivers it.
         */
        private var enabled = true
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == null) {
                return
            }
            Logger7.d("ScreenStatusReceiver", "onReceiveAction:$action $enabled")
            if (enabled) {
                // Handling is posted to the main thread, where the camera pause and resume calls
                // run.
                MainThreadScheduler.postToMainThread({
                    if (action == Intent.ACTION_SCREEN_ON) {
                        val impl = DeviceManager.getInstance(context) as? AMSDKDeviceManagerImpl
                        if (impl != null) {
                            impl.onScreenStatusChanged(true)
                        } else {
                            Logger7.d("ScreenStatusReceiver", "skip event as device manager is null")
                        }
                    } else if (action == Intent.ACTION_SCREEN_OFF) {
                        val impl = DeviceManager.getInstance(context) as? AMSDKDeviceManagerImpl
                        if (impl != null) {
                            impl.onScreenStatusChanged(false)
                        } else {
                            Logger7.d("ScreenStatusReceiver", "skip event as device manager is null")
                        }
                    }
                })
            }
        }

        companion object {
            fun register(context: Context?): ScreenStatusReceiver? {
                context ?: return null
                val receiver = ScreenStatusReceiver()
                val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
                filter.addAction(Intent.ACTION_SCREEN_ON)
                // Registration errors are swallowed, and the receiver is returned even if it was
                // never registered; a later unregister then fails silently in its own catch.
                try {
                    context.registerReceiver(receiver, filter)
                } catch (e: Exception) {
                }
                receiver.enabled = true
                return receiver
            }

            fun unregister(context: Context?, receiver: ScreenStatusReceiver?) {
                receiver ?: return
                receiver.enabled = false
                try {
                    context?.unregisterReceiver(receiver)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * A static nested class with no outer reference; both callbacks find the manager through the
     * singleton and do nothing if it is absent or of another type.
     */
    private class DeviceEventListener : AMRTCMediaFactory.SwitchDeviceCallBack, AMRTCAudioManager.AudioManagerEvents {
        override fun onDeviceSwitchCompleted(success: Boolean, newIndex: Int, errMsg: String?) {
            Logger7.d("AMSDKDeviceManager", "onDeviceSwitchCompleted $success $newIndex, $errMsg")
            val impl = DeviceManager.getInstance(null) as? AMSDKDeviceManagerImpl
            impl?.onSwitchCompleted(success, newIndex, errMsg)
        }

        override fun onAudioDeviceChanged(selectedAudioDevice: AudioDevice?, availableAudioDevices: Set<AudioDevice>?) {
            val impl = DeviceManager.getInstance(null) as? AMSDKDeviceManagerImpl
            impl?.updateAudioOutputs(selectedAudioDevice, availableAudioDevices)
        }
    }

    private class UsbAttachReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == null) {
                return
            }
            // Attach and detach are handled the same way: cameras are re-enumerated on the main
            // thread, and the attach flag is not used further.
            if (action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
                MainThreadScheduler.postToMainThread({
                    val impl = DeviceManager.getInstance(context) as? AMSDKDeviceManagerImpl
                    impl?.onUsbAttachChanged(true)
                })
            } else if (action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
                MainThreadScheduler.postToMainThread({
                    val impl = DeviceManager.getInstance(context) as? AMSDKDeviceManagerImpl
                    impl?.onUsbAttachChanged(false)
                })
            }
        }

        companion object {
            fun register(context: Context?): UsbAttachReceiver? {
                context ?: return null
                val receiver = UsbAttachReceiver()
                val filter = IntentFilter()
                filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
                try {
                    context.registerReceiver(receiver, filter)
                } catch (e: Exception) {
                }
                return receiver
            }

            fun unregister(context: Context?, receiver: UsbAttachReceiver?) {
                receiver ?: return
                try {
                    context?.unregisterReceiver(receiver)
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun onUsbAttachChanged(isAttached: Boolean) {
        enumerateCameras(appContext)
    }

    /**
     * Clears and refills cameraDevices, so readers may briefly see an empty or partial map.
     * Camera2 is used from Lollipop on, with the legacy Camera API below that.
     */
    private fun enumerateCameras(ctx: Context?) {
        cameraDevices.clear()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // If the camera service is unavailable, the method returns with the map left empty.
            val manager = ctx?.getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return
            try {
                val cameraIds = manager.cameraIdList
                for (cameraId in cameraIds) {
                    val characteristics = manager.getCameraCharacteristics(cameraId)
                    // Only LENS_FACING_FRONT counts as front; back, external and unreported lenses
                    // are all recorded as FACING_BACK.
                    val isFront = characteristics.get(CameraCharacteristics.LENS_FACING)?.let {
                        it == CameraMetadata.LENS_FACING_FRONT
                    } ?: false
                    val device = if (isFront) {
                        CameraDevice(cameraId, cameraId, cameraFacing = AMSDKCameraDeviceFacing.FACING_FRONT)
                    } else {
                        CameraDevice(cameraId, cameraId, cameraFacing = AMSDKCameraDeviceFacing.FACING_BACK)
                    }
                    cameraDevices[cameraId] = device
                }
            } catch (e: AndroidException) {
                Logging.e("Camera2Enumerator", "Camera access exception: $e")
            }
        } else {
            val numberOfCameras = Camera.getNumberOfCameras()
            for (i in 0 until numberOfCameras) {
                val info = Camera.CameraInfo()
                Camera.getCameraInfo(i, info)
                // Legacy cameras are identified by their index, so id "0" refers to Camera index
                // 0.
                val cameraId = "$i"
                val device = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    CameraDevice(cameraId, cameraId, cameraFacing = AMSDKCameraDeviceFacing.FACING_FRONT)
                } else {
                    CameraDevice(cameraId, cameraId, cameraFacing = AMSDKCameraDeviceFacing.FACING_BACK)
                }
                cameraDevices[cameraId] = device
            }
        }
    }
}
