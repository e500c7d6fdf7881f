/*
 * Describes an outgoing message with its content, routing lists, push settings and priority
 * settings. decode writes one property per call, selected by the same number as its @FieldId, and
 * leaves fields it never receives null.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

class SendMessageModel : Decodable {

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
     * 消息类型
     */
    @FieldId(3)
    var type: Int? = null

    /**
     * 创建者类型
     */
    @FieldId(4)
    var creatorType: Int? = null

    /**
     * 消息内容
     */
    @FieldId(5)
    var content: ContentModel? = null

    /**
     * Index 6 is read as Long, so a smaller boxed integer here throws ClassCastException.
     */
    @FieldId(6)
    var tag: Long? = null

    /**
     * 扩展信息
     */
    @FieldId(7)
    var extension: Map<String, String>? = null

    /**
     * nick for sender
     */
    @FieldId(8)
    var nickName: String? = null

    /**
     * 消息接收者列表
     */
    @FieldId(9)
    var receivers: List<Long>? = null

    /**
     * 针对接收者push
     */
    @FieldId(10)
    var xpnModel: XpnPushModel? = null

    /**
     * 消息优先级
     */
    @FieldId(11)
    var msgPriority: Int? = null

    /**
     * 红点/标记未读/免打扰
     */
    @FieldId(12)
    var redPointPolicy: Int? = null

    /**
     * Indexes 13 and 14 have no property, so decode drops them like any unknown index.
     */
    @FieldId(15)
    var excludeIds: List<Long>? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> uuid = value as String
            2 -> conversationId = value as String
            3 -> type = value as Int
            4 -> creatorType = value as Int
            5 -> content = value as ContentModel
            6 -> tag = value as Long
            7 -> extension = value as MutableMap<String, String>
            8 -> nickName = value as String
            // MutableList casts check only that value is a List, and the element types are not
            // verified.
            9 -> receivers = value as MutableList<Long>
            10 -> xpnModel = value as XpnPushModel
            11 -> msgPriority = value as Int
            12 -> redPointPolicy = value as Int
            15 -> excludeIds = value as MutableList<Long>
        }
    }
}
