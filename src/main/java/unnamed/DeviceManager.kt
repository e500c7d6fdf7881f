/*
 * Abstract manager for capture devices that creates its implementation by reflection as a single
 * shared instance. Callers obtain it through getInstance and then use start, device selection,
 * mute and listener methods.
 */
package unnamed

import android.content.Context
import com.obravex.meeting.api.device.AMSDKCameraDeviceFacing

/**
 * 采集设备管理
 */
abstract class DeviceManager {
    abstract fun start()

    abstract fun setMuted(isMuted: Boolean)

    abstract fun setRecordingEnabled(enabled: Boolean)

    abstract fun isRunning(): Boolean

    abstract fun getDevices(): List<MediaDevice>

    abstract fun selectDevice(deviceId: String)

    abstract fun setCameraFacing(facing: AMSDKCameraDeviceFacing)

    abstract fun setNoiseSuppression(enable: Boolean)

    abstract fun addDevice(device: MediaDevice)

    abstract fun removeDevice(device: MediaDevice)

    abstract fun addDeviceListener(listener: DeviceListener)

    abstract fun removeDeviceListener(listener: DeviceListener)

    companion object {
        @Volatile
        private var INSTANCE: DeviceManager? = null

        /**
         * 通过反射创建实现类实例
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): DeviceManager {
            // Double-checked creation: the check outside the lock skips locking once the instance
            // exists, and the check inside stops a second construction. Only the first call's
            // context reaches the constructor, and later contexts are ignored.
            if (INSTANCE == null) {
                synchronized(DeviceManager::class.java) {
                    if (INSTANCE == null) {
                        // Class.forName throws if the implementation class is not on the
                        // classpath, and getConstructor throws if it lacks a public constructor
                        // taking a Context.
                        val clazz: Class<*> = Class.forName("com.obravex.meeting.impl.device.AMSDKDeviceManagerImpl")
                        val constructor = clazz.getConstructor(Context::class.java)
                        INSTANCE = constructor.newInstance(context) as DeviceManager
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
