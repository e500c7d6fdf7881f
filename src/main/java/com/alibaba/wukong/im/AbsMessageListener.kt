package com.alibaba.wukong.im

/**
 * Abstract class of message listener.
 */
abstract class AbsMessageListener : MessageListener {

    /**
     * Elements can be read as Message but not added, because of the out projection.
     */
    abstract fun onListMessage(list: MutableCollection<out Message>)
}
