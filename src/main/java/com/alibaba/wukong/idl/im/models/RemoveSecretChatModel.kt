/*
 * Carries a conversation id and a uuid, which decode sets from field index 1 or 2.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

class RemoveSecretChatModel : Decodable {

    /**
     * 会话id
     */
    @FieldId(1)
    var cid: String? = null

    /**
     * 删除的UUID
     */
    @FieldId(2)
    var uuid    : String? = null

    override fun decode(idx: Int, value: Any) {
        // Other indexes are ignored, and a value that is not a String throws.
        when (idx) {
            1 -> cid = value as String
            2 -> uuid = value as String
        }
    }
}
