package com.alibaba.wukong.im

/**
 * Callbacks receive whole lists, so one event can carry many messages; only additions report a
 * DataType.
 */
// Java listeners take List<Message> (no wildcard).
@JvmSuppressWildcards
interface MessageListener {
    fun onAdded(list: List<Message>, type: DataType)
    fun onChanged(list: List<Message>)
    fun onRemoved(list: List<Message>)

    /**
     * data type
     */
    enum class DataType {
        /**
         * normal
         */
        NORMAL,
        /**
         * reconnect
         */
        RECONNECT,
        /**
         * sync
         */
        SYNC,
        /**
         * xpn reconnect
         */
        RECONNECT_XPN,
        /**
         * xpn sync
         */
        SYNC_XPN
    }

}
