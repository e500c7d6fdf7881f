/*
 * Holds a decoded conversation, with its base record and its latest messages, set field by field
 * as decode receives each index with its value.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * 会话信息
 */
class ConversationModel:Decodable {

    /**
     * 会话基础信息
     *
     */
    @field:FieldId(1)
    var baseConversation:BaseConversationModel? = null

    /**
     * 最新消息列表
     *
     */
    @field:FieldId(2)
    var lastMessages:List<MessageModel>? = null

    override fun decode(idx: Int, value: Any) {
        when(idx){
            1-> baseConversation = value as com.alibaba.wukong.idl.im.models.BaseConversationModel
            // Erasure means only the List itself is checked here, so a wrong element type fails
            // later, when an item is read.
            2-> lastMessages = value as kotlin.collections.List<com.alibaba.wukong.idl.im.models.MessageModel>
        }
    }
}
