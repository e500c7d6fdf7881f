/*
 * Holds the decoded fields of one conversation record: 35 nullable properties, each tagged with a
 * numeric @FieldId, filled one at a time as a decoder calls decode with an id and an
 * already-converted value. Properties start as null, so any field the input never supplies stays
 * null. Nested records and lists arrive as finished objects and are stored as given. Map and List
 * casts check only the container type, because generic element types are erased, so a wrong key,
 * value or element type shows up only when that element is read.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class BaseConversationModel : Decodable {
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
    var extension: Map<String, String>? = null
    @FieldId(7)
    var createAt: Long? = null
    @FieldId(8)
    var memberExtension: Map<String, String>? = null
    @FieldId(9)
    var notificationOff: Int? = null
    @FieldId(10)
    var tag: Long? = null
    @FieldId(11)
    var sort: Long? = null
    @FieldId(12)
    var status: Int? = null
    @FieldId(13)
    var notificationSound: String? = null
    @FieldId(14)
    var authority: Int? = null
    @FieldId(15)
    var ownerId: Long? = null
    @FieldId(16)
    var memberLimit: Int? = null
    @FieldId(17)
    var superGroup: Int? = null
    @FieldId(18)
    var unreadPoint: Int? = null
    @FieldId(19)
    var parentId: String? = null
    @FieldId(20)
    var nodeType: Int? = null
    @FieldId(21)
    var active: Int? = null
    @FieldId(22)
    var unique: Int? = null
    @FieldId(23)
    var openIds: List<Long>? = null
    @FieldId(24)
    var groupValidationInfo: GroupValidationInfoModel? = null
    @FieldId(25)
    var showHistoryType: Int? = null
    @FieldId(26)
    var iconOption: IconOptionModel? = null
    @FieldId(27)
    var banWordsType: Int? = null
    @FieldId(28)
    var inBanWhite: Int? = null
    @FieldId(29)
    var inBanBlack: Int? = null
    @FieldId(30)
    var banWordsTime: Long? = null
    @FieldId(31)
    var searchableModel: SearchableModel? = null
    @FieldId(32)
    var atAllType: Int? = null
    @FieldId(33)
    var lastMsgCreateAt: Long? = null
    @FieldId(34)
    var categoryId: Long? = null
    @FieldId(35)
    var entranceId: Long? = null
    // Stores a decoded value in the property whose @FieldId matches idx; unknown ids are ignored.
    override fun decode(idx: Int, value: Any) {
        // Calls may come in any order, and a repeated id overwrites the earlier value, so the last
        // one wins.
        when (idx) {
            // The cast checks the runtime type and does not convert. A value of another type, such
            // as an Int where a String is expected, throws ClassCastException.
            1 -> conversationId = value as String?
            2 -> type = value as Int?
            3 -> memberCount = value as Int?
            4 -> title = value as String?
            5 -> icon = value as String?
            6 -> extension = (value as Map<String, String>?)
            // Long fields need a boxed Long, so an Int value such as 5 instead of 5L fails this
            // cast.
            7 -> createAt = value as Long?
            8 -> memberExtension = (value as Map<String, String>?)
            9 -> notificationOff = value as Int?
            10 -> tag = value as Long?
            11 -> sort = value as Long?
            12 -> status = value as Int?
            13 -> notificationSound = value as String?
            14 -> authority = value as Int?
            15 -> ownerId = value as Long?
            16 -> memberLimit = value as Int?
            17 -> superGroup = value as Int?
            18 -> unreadPoint = value as Int?
            19 -> parentId = value as String?
            20 -> nodeType = value as Int?
            21 -> active = value as Int?
            22 -> unique = value as Int?
            23 -> openIds = (value as List<Long>?)
            // The nested model must already be decoded, and only its class is checked here.
            24 -> groupValidationInfo = value as GroupValidationInfoModel?
            25 -> showHistoryType = value as Int?
            26 -> iconOption = value as IconOptionModel?
            27 -> banWordsType = value as Int?
            28 -> inBanWhite = value as Int?
            29 -> inBanBlack = value as Int?
            30 -> banWordsTime = value as Long?
            31 -> searchableModel = value as SearchableModel?
            32 -> atAllType = value as Int?
            33 -> lastMsgCreateAt = value as Long?
            34 -> categoryId = value as Long?
            35 -> entranceId = value as Long?
        }
    }
}
