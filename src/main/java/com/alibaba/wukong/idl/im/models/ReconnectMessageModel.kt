/*
 * Holds one offline batch as seven nullable lists, each filled only when decode receives its field
 * index, so lists that never arrive stay null. decode is the only writer here, and it casts each
 * value to the list type that matches its index.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * 离线消息
 *
 */
class ReconnectMessageModel : Decodable {

    /**
     * 消息列表
     */
    @FieldId(1)
    var messageList : List<MessageModel>? = null

    /**
     * 群成员已读回执列表
     */
    @FieldId(2)
    var readList : List<DeliveryMessageStatusModel>? = null

    /**
     * 会话通知列表
     */
    @FieldId(3)
    var conversationList : List<ConversationNotificationModel>? = null

    /**
     * 消息标记状态列表
     */
    @FieldId(4)
    var messageTagList : List<MessageTagNoticeModel>? = null

    /**
     * 群成员已读状态
     */
    @FieldId(5)
    var readStatusList : List<MessageReadStatusListModel>? = null

    /**
     * 与conversationList区分
     */
    @FieldId(6)
    var conversationPrivateList : List<ConversationPrivateModel>? = null

    /**
     * 消息通知
     */
    @FieldId(8)
    var msgNoticeList : List<MessageNoticeModel>? = null

    override fun decode(idx: Int, value: Any) {
        // Index 7 has no branch, so its value is dropped without error like any other unlisted
        // index. A value that is not a List throws ClassCastException, but element types go
        // unchecked until the elements are read.
        when(idx) {
            1 -> messageList = value as List<MessageModel>
            2 -> readList = value as List<DeliveryMessageStatusModel>
            3 -> conversationList = value as List<ConversationNotificationModel>
            4 -> messageTagList = value as List<MessageTagNoticeModel>
            5 -> readStatusList = value as List<MessageReadStatusListModel>
            6 -> conversationPrivateList = value as List<ConversationPrivateModel>
            8 -> msgNoticeList = value as List<MessageNoticeModel>
        }
    }
}
