/*
 * Logging contract for tracked business events and four levels, where error takes an optional
 * throwable.
 */
package unnamed

interface Logger6 {
    /**
     * 跟踪业务行为日志
     */
    fun track(eventName: String, objectId: String, params: MutableMap<String, String>?)
    fun debug(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun warn(tag: String, msg: String)
    fun error(tag: String, msg: String, ex: Throwable?)
}
