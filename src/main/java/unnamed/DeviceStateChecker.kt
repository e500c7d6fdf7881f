/*
 * Answers device-state questions for the meeting flow: Android version, whether the keyguard is up
 * and whether the screen is on.
 */
package unnamed

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager

object DeviceStateChecker {
    /**
     * Whether the device runs a version below Android 10.
     */
    @JvmStatic
    fun isAndroidBelow10(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    /**
     * A null context falls back to the application context, so callers without an Activity can
     * still ask.
     */
    fun isKeyguardLocked(context: Context?): Boolean {
        val ctx = (context ?: AppRuntime.getApplication()) as Context
        val keyguardManager = ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.inKeyguardRestrictedInputMode()
    }

    fun isScreenOn(context: Context?): Boolean {
        val ctx = (context ?: AppRuntime.getApplication()) as Context
        val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager

        // Below API 20 only PowerManager.isScreenOn exists; from then on isInteractive is used.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            pm.isScreenOn
        } else {
            pm.isInteractive
        }
    }
}
