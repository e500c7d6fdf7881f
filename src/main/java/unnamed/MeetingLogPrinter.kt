/*
 * Routes media SDK log output to AppLogger at the matching level, and record and event calls to
 * MeetingTracker.
 */
package unnamed

import com.obravex.mediasdk.log.AMRTCLoggerPrinter

class MeetingLogPrinter: AMRTCLoggerPrinter {
    override fun printRecord(module: String?, event: String?, params: Map<String, String>?) {
        // Records with a null event are dropped; module and params are never used here.
        if (event != null) {
            MeetingTracker.recordStage(event)
        }
    }

    override fun printInfo(tag: String, msg: String) {
        AppLogger.info(tag, msg)
    }

    override fun printDebug(tag: String, msg: String) {
        AppLogger.debug(tag, msg)
    }

    override fun printWarn(tag: String, msg: String) {
        AppLogger.warn(tag, msg)
    }

    override fun printError(tag: String, msg: String, throwable: Throwable?) {
        AppLogger.error(tag, msg, throwable)
    }

    override fun printEvent(module: String, event: String, params: Map<String, String>?) {
        // Passes module, event and params through unchanged, with a fixed false flag.
        MeetingTracker.reportEvent(module, event, params, false)
    }
}
