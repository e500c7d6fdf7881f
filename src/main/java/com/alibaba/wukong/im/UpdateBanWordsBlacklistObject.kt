/*
 * Collects a request that adds or removes open ids on a conversation's ban-words blacklist and
 * turns it into UpdateBanWordsBlacklistModel. toModel copies each field, turns add into a numeric
 * type, and converts the optional message.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.idl.im.models.UpdateBanWordsBlacklistModel
import java.io.Serializable
import unnamed.MessageModelMapper

class UpdateBanWordsBlacklistObject : Serializable {

    var conversationId: String? = null

    var openIds: List<Long>? = null

    var sendMessage: Message? = null

    var add = false

    var banWordsTime: Long = 0

    fun toModel(): UpdateBanWordsBlacklistModel {
        return UpdateBanWordsBlacklistModel().apply {
            conversationId = this@UpdateBanWordsBlacklistObject.conversationId
            // The ids are copied into a new list only when present; null or empty leaves the
            // model's openIds unset.
            if (!this@UpdateBanWordsBlacklistObject.openIds.isNullOrEmpty()) {
                openIds = ArrayList(this@UpdateBanWordsBlacklistObject.openIds!!)
            }
            // add true gives type 1, false gives 0.
            type = if (add) 1 else 0
            banWordsTime = this@UpdateBanWordsBlacklistObject.banWordsTime
            // The message is mapped and then given this object's conversationId; the !! needs the
            // mapper to return a model.
            if (null != this@UpdateBanWordsBlacklistObject.sendMessage) {
                sendMessageModel = MessageModelMapper.toSendMessageModel(this@UpdateBanWordsBlacklistObject.sendMessage)
                sendMessageModel!!.conversationId = this@UpdateBanWordsBlacklistObject.conversationId
            }
        }
    }

}
