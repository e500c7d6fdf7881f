/*
 * Collects thirteen nullable values that decode assigns by the index given in each FieldId
 * annotation. Nested objects and maps are stored as received, and plain numbers must already have
 * the exact boxed type each field declares.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ConversationChangeModel : Decodable {
    @FieldId(1)
    var conversationId: String? = null
    @FieldId(2)
    var status: Int? = null
    @FieldId(3)
    var modifyTime: Long? = null
    @FieldId(4)
    var convNoticeModel: ConversationNotificationModel? = null
    @FieldId(5)
    var sort: Long? = null
    @FieldId(6)
    var notificationOff: Int? = null
    @FieldId(7)
    var inBanWhite: Int? = null
    @FieldId(8)
    var inBanBlack: Int? = null
    @FieldId(9)
    var banWordsTime: Long? = null
    @FieldId(10)
    var memberExtension: Map<String, String>? = null
    @FieldId(11)
    var entranceId: Long? = null
    @FieldId(12)
    var uuid: String? = null
    @FieldId(13)
    var bizExtension: Map<String, String>? = null
    /**
     * Dispatch follows the FieldId numbers exactly. An index above 13 lands in the empty else and
     * leaves every property untouched, and a second call with the same index replaces the first
     * value.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> status = value as Int
            3 -> modifyTime = value as Long
            // The value must already be a decoded ConversationNotificationModel instance; this
            // branch does no conversion of raw data.
            4 -> convNoticeModel = value as ConversationNotificationModel
            5 -> sort = value as Long
            6 -> notificationOff = value as Int
            7 -> inBanWhite = value as Int
            8 -> inBanBlack = value as Int
            9 -> banWordsTime = value as Long
            // The map's key and value types are erased at runtime, so wrongly typed entries
            // surface only when read.
            10 -> memberExtension = value as Map<String, String>
            11 -> entranceId = value as Long
            12 -> uuid = value as String
            13 -> bizExtension = value as Map<String, String>
            else -> {

            }
        }
    }
}
