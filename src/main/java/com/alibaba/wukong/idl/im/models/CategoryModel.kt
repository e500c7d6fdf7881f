package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class CategoryModel : Decodable {
    @FieldId(1)
    var id: Long? = null
    @FieldId(2)
    var title: String? = null
    @FieldId(3)
    var createdAt: Long? = null
    @FieldId(4)
    var modifyedAt: Long? = null
    // Stores a decoded value in the property whose @FieldId matches idx; unknown ids are ignored.
    override fun decode(idx: Int, value: Any) {
        // The id, createdAt and modifyedAt branches need boxed Long values; an Int from the
        // decoder throws ClassCastException.
        when (idx) {
            1 -> id = value as Long?
            2 -> title = value as String?
            3 -> createdAt = value as Long?
            4 -> modifyedAt = value as Long?
        }
    }
}
