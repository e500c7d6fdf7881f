/*
 * Holds thirteen nullable values that decode sets by index, matching the numbers in the FieldId
 * annotations one to one. Fields whose index never arrives stay null, so readers must handle null
 * for each property.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class CommonConversationModel : Decodable {
    @FieldId(1)
    var conversationId: String? = null
    @FieldId(2)
    var type: Int? = null
    @FieldId(3)
    var memberCount: Int? = null
    @FieldId(4)
    var title: String? = null
    @FieldId(5)
    var icon: String? = null
    @FieldId(6)
    var tag: Long? = null
    @FieldId(7)
    var extension: Map<String, String>? = null
    @FieldId(8)
    var authority: Int? = null
    @FieldId(9)
    var ownerId: Long? = null
    @FieldId(10)
    var memberLimit: Int? = null
    @FieldId(11)
    var superGroup: Int? = null
    @FieldId(12)
    var createdAt: Long? = null
    @FieldId(13)
    var active: Int? = null

    /**
     * Each branch casts with as, so a value of the wrong boxed type throws ClassCastException. For
     * example, 5L passed for index 2 fails because a Long is not an Int, even though the number
     * fits. Indexes outside 1 to 13 match no branch and are ignored.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> type = value as Int
            3 -> memberCount = value as Int
            4 -> title = value as String
            5 -> icon = value as String
            6 -> tag = value as Long
            // Only the Map itself is checked at runtime; its key and value types are erased and
            // are not verified here.
            7 -> extension = value as Map<String, String>
            8 -> authority = value as Int
            9 -> ownerId = value as Long
            10 -> memberLimit = value as Int
            11 -> superGroup = value as Int
            12 -> createdAt = value as Long
            13 -> active = value as Int
        }
    }
}
