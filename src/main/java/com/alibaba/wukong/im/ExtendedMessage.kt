/*
 * Message base whose subclasses implement onCreateMessage; doAfter simply invokes it.
 */
package com.alibaba.wukong.im

abstract class ExtendedMessage : MessageImpl() {
    abstract fun onCreateMessage()

    protected fun doAfter() {
        onCreateMessage()
    }

    companion object {
        private val serialVersionUID = -2481310440884347921L
    }
}
