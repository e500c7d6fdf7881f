/*
 * Carries the entity, media id, duration and sender openId that TranslateIService.translate takes
 * as its argument; decode fills each property by @FieldId index.
 */
package com.alibaba.wukong.idl.translate.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class TranslateUploadModel : Decodable {
    /**
     * 实体id
     */
    @FieldId(1)
    var entityId: String? = null

    /**
     * 实体类型
     */
    @FieldId(2)
    var entityType: Int? = null

    /**
     * 媒体id
     */
    @FieldId(3)
    var mediaId: String? = null

    /**
     * 时长
     */
    @FieldId(4)
    var duration: Long? = null

    /**
     * 用户的openId
     */
    @FieldId(5)
    var senderId: Long? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> entityId = value as String
            2 -> entityType = value as Int
            3 -> mediaId = value as String
            // duration accepts only a Long, so a boxed Int such as 5 fails this cast.
            4 -> duration = value as Long
            5 -> senderId = value as Long
        }
    }
}
