/*
 * Wraps a receiver's user id and read flag as a MessageReceiver, converting both once at
 * construction.
 */
package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.android.ark.AIMUserId
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageReceiver
import com.alibaba.wukong.im.User
import com.alibaba.wukong.im.adapter.user.UserImpl

class MessageReceiverImpl(aimUserId: AIMUserId, isRead: Boolean) : MessageReceiver {
    private val mUser: UserImpl
    private val mReadStatus: Message.ReadStatus

    init {
        val wuid = aimUserId.uid.toLong()
        // The user is built from the uid converted with toLong().
        mUser = UserImpl(wuid)
        // True maps to READ and false to UNREAD; the status is fixed after construction.
        mReadStatus = if (isRead) Message.ReadStatus.READ else Message.ReadStatus.UNREAD
    }

    override fun readStatus(): Message.ReadStatus {
        return mReadStatus
    }

    override fun user(): User {
        return mUser
    }
}
