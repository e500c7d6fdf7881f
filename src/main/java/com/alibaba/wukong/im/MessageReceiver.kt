package com.alibaba.wukong.im

import java.io.Serializable

/**
 * Message receiver
 *
 */
interface MessageReceiver : Serializable {

    /**
     * get user
     * @return the user.
     */
    fun user(): User

    /**
     * get message read status
     * @return message read status
     */
    fun readStatus(): Message.ReadStatus

}
