/*
 * Writes debug, warning and error lines to Log only while the debuggable flag is set. Each line
 * gets a fixed tag prefix and the caller's hash code.
 */
package unnamed

import android.content.pm.ApplicationInfo
import android.util.Log

/** A simple logger that outputs to [android.util.Log]. */
object Logger2 {
    /**
     * Read once when the object is first used; setDebuggable can override it later.
     */
    private var debuggable = isDebuggable()

    @JvmStatic
    @Suppress("unused")
    fun setDebuggable(debuggable: Boolean) {
        this.debuggable = debuggable
    }

    fun isDebuggable(): Boolean {
        // If the context or its applicationInfo is null, the fallback value is the flag itself, so
        // the result is true. Any exception gives false.
        return try {
            ((MeetingSdk.context?.applicationInfo?.flags ?: ApplicationInfo.FLAG_DEBUGGABLE) and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun logDebug(parent: Any?, tag: String, obj: Any?) {
        if (debuggable) {
            Log.d("AliMeetingUI_$tag", describe(parent, obj))
        }
    }

    @JvmStatic
    fun logWarning(parent: Any?, tag: String, obj: Any?) {
        if (debuggable) {
            Log.w("AliMeetingUI_$tag", describe(parent, obj))
        }
    }

    @JvmStatic
    fun logError(parent: Any?, tag: String, obj: Any?, e: Throwable? = null) {
        if (debuggable) {
            Log.e("AliMeetingUI_$tag", describe(parent, obj), e)
        }
    }

    /**
     * Any?.hashCode() gives 0 for null, so describe(null, "x") yields "[0] x".
     */
    private fun describe(parent: Any?, obj: Any?) = "[${parent.hashCode()}] $obj"
}
