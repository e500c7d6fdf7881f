/*
 * Holds a translation record for an entity (its id and type, a finish value, content and version);
 * decode fills each property by @FieldId index.
 */
package com.alibaba.wukong.idl.translate.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class TranslateModel : Decodable {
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
     * 是否完成翻译
     */
    @FieldId(3)
    var finish: Int? = null

    /**
     * 翻译内容
     */
    @FieldId(4)
    var content: String? = null

    /**
     * 翻译内容版本号
     */
    @FieldId(5)
    var version: Long? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> entityId = value as String
            2 -> entityType = value as Int
            // finish is an Int, not a Boolean, so a Boolean value here throws ClassCastException.
            3 -> finish = value as Int
            4 -> content = value as String
            5 -> version = value as Long
        }
    }
}
