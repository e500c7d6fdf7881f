package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class CategoryChangeModel : Decodable {
    @FieldId(1)
    var opType: Int? = null
    @FieldId(2)
    var categoryModel: CategoryModel? = null
    @FieldId(3)
    var orderedCategoryIds: List<Long>? = null
    @FieldId(4)
    var moveConversationChangeModel: MoveConversationChangeModel? = null
    // Stores a decoded value in the property whose @FieldId matches idx; unknown ids are ignored.
    override fun decode(idx: Int, value: Any) {
        // The orderedCategoryIds cast does not check the elements, so a non-Long entry throws only
        // when it is read as a Long.
        when (idx) {
            1 -> opType = value as Int?
            2 -> categoryModel = value as CategoryModel?
            3 -> orderedCategoryIds = (value as List<Long>?)
            4 -> moveConversationChangeModel = value as MoveConversationChangeModel?
        }
    }
}
