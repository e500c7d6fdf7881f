package unnamed

import android.util.Log

/**
 * The meeting SDK's log: lines go to the printer set by setPrinter (the app's Logger6), or to
 * Logcat in debuggable builds when there is none; log() sends a tracking event to the printer.
 * a, b, c and d are the short forms used by the engine code: error, info, warn and debug.
 */
object Logger7 {
    private var printer: Logger6? = null
    private var debuggable = false

    @JvmStatic
    fun setPrinter(printer: Logger6, debuggable: Boolean) {
        this.printer = printer
        this.debuggable = debuggable
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        val p = printer
        if (p != null) p.debug(tag, msg) else if (debuggable) Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        val p = printer
        if (p != null) p.info(tag, msg) else if (debuggable) Log.i(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        val p = printer
        if (p != null) p.warn(tag, msg) else if (debuggable) Log.w(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String, e: Throwable? = null) {
        val p = printer
        if (p != null) p.error(tag, msg, e) else if (debuggable) Log.e(tag, msg, e)
    }

    /** A tracking event: the module, the event name and its fields. */
    @JvmStatic
    fun log(module: String, event: String, payload: Map<String, String?>) {
        val fields = HashMap<String, String>()
        payload.forEach { (key, value) -> if (value != null) fields[key] = value }
        printer?.track(module, event, fields)
    }

    @JvmStatic
    @JvmOverloads
    fun a(tag: String, msg: String, e: Throwable? = null) = error(tag, msg, e)

    @JvmStatic
    fun b(tag: String, msg: String) = info(tag, msg)

    @JvmStatic
    fun c(tag: String, msg: String) = warn(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String) = debug(tag, msg)
}
