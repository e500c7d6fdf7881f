/*
 * Describes a reply: the reply's own uuid, text, content and nick, alongside the quoted source
 * message, its sender and a compatible copy. decode sets one property per call from its @FieldId
 * index and leaves fields it never receives null.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

class ReplyMessageModel : Decodable {

    /**
     * 消息uuid (需要唯一标识)
     */
    @FieldId(1)
    var uuid: String? = null

    /**
     * 会话id
     */
    @FieldId(2)
    var conversationId: String? = null

    /**
     * 原消息ID
     */
    @FieldId(3)
    var sourceMessageId: Long? = null

    /**
     * 原消息发送对象
     */
    @FieldId(4)
    var sourceMessage: BaseMessageModel? = null

    /**
     * 用户回复内容
     */
    @FieldId(5)
    var replyText: String? = null

    /**
     * 原消息的发送者nick
     */
    @FieldId(6)
    var sourceMessageNickName: String? = null

    /**
     * 回复者nick
     */
    @FieldId(7)
    var nick: String? = null

    /**
     * PUSH Model
     */
    @FieldId(8)
    var xpnModel: XpnPushModel? = null

    /**
     * 兼容消息
     */
    @FieldId(9)
    var compatibleMessage: BaseMessageModel? = null

    /**
     * 原消息的发送者id
     */
    @FieldId(10)
    var sourceSenderId: Long? = null

    /**
     * 业务自定义扩展属性
     */
    @FieldId(11)
    var messageExtension: Map<String, String>? = null

    /**
     * 回复消息内容(可能为空)
     */
    @FieldId(12)
    var replyContentModel: ContentModel? = null

    override fun decode(idx: Int, value: Any) {
        // Each cast throws ClassCastException when the value has another type. For example, a
        // boxed Int arriving at index 3 cannot become a Long. Indexes outside 1 to 12 are ignored.
        when (idx) {
            1 -> uuid = value as String
            2 -> conversationId = value as String
            3 -> sourceMessageId = value as Long
            4 -> sourceMessage = value as BaseMessageModel
            5 -> replyText = value as String
            6 -> sourceMessageNickName = value as String
            7 -> nick = value as String
            8 -> xpnModel = value as XpnPushModel
            9 -> compatibleMessage = value as BaseMessageModel
            10 -> sourceSenderId = value as Long
            // On the JVM this cast only checks that value is a Map, so the key and value types are
            // not verified here.
            11 -> messageExtension = value as MutableMap<String, String>
            12 -> replyContentModel = value as ContentModel
        }
    }
}
