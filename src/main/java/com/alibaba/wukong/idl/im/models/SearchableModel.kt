/*
 * Flags whether a group's id and title are searchable, together with the group id, and decode sets
 * each by index 1 to 3.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * 是否可以使用该字段建立索引
 *
 */
class SearchableModel : Decodable {

    /**
     * 群ID是否可以查询
     */
    @FieldId(1)
    var groupIdSearchable: Int? = null

    /**
     * 群TITLE是否可以查询
     */
    @FieldId(2)
    var titleSearchable: Int? = null

    /**
     * 群ID
     */
    @FieldId(3)
    var groupId: Long? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            // The flags arrive as Int, so a Boolean value here throws.
            1 -> groupIdSearchable = value as Int
            2 -> titleSearchable = value as Int
            3 -> groupId = value as Long
        }
    }

}
