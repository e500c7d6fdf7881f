/*
 * Collects a request that adds or removes open ids on a conversation's ban-words whitelist and
 * builds UpdateBanWordsWhitelistModel from it. It follows the blacklist request but has no
 * banWordsTime.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.idl.im.models.UpdateBanWordsWhitelistModel
import java.io.Serializable
import unnamed.MessageModelMapper

class UpdateBanWordsWhitelistObject : Serializable {

    var conversationId: String? = null

    var openIds: List<Long>? = null

    var sendMessage: Message? = null

    var add = false

    fun toModel(): UpdateBanWordsWhitelistModel {
        return UpdateBanWordsWhitelistModel().apply {
            conversationId = this@UpdateBanWordsWhitelistObject.conversationId
            // The ids are copied only when present, so null or empty leaves openIds unset on the
            // model.
            if (!this@UpdateBanWordsWhitelistObject.openIds.isNullOrEmpty()) {
                openIds = ArrayList(this@UpdateBanWordsWhitelistObject.openIds!!)
            }
            // add true gives type 1, false gives 0.
            type = if (add) 1 else 0
            // The mapped message model gets this conversationId; the !! needs the mapper to return
            // a model for a non-null message.
            if (null != this@UpdateBanWordsWhitelistObject.sendMessage) {
                sendMessageModel = MessageModelMapper.toSendMessageModel(this@UpdateBanWordsWhitelistObject.sendMessage)
                this.sendMessageModel!!.conversationId = this@UpdateBanWordsWhitelistObject.conversationId
            }
        }
    }
}
