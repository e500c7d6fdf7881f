/*
 * Carries a list of typing models that decode fills from field index 1.
 */
package com.alibaba.wukong.idl.typing.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * Typing消息投递模型
 */
class DeliveryTypingModel : Decodable {
    /**
     * typing消息列表
     */
    @FieldId(1)
    var typingModels: List<TypingModel>? = null

    override fun decode(idx: Int, value: Any) {
        // Any other index is ignored, so the list stays null.
        when (idx) {
            1 -> typingModels = value as List<TypingModel>
        }
    }
}
