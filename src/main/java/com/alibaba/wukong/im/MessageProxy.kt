/*
 * Subclasses supply newInstance, which returns an ExtendedMessage object.
 */
package com.alibaba.wukong.im

abstract class MessageProxy {
    abstract fun newInstance(): ExtendedMessage
}
