/*
 * Decoded record with an Int type and two nested icon models; decode sets whichever field numbers
 * arrive, so either icon, both or neither may be non-null.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class IconOptionModel : Decodable {
    @FieldId(1) var type: Int?=null
    @FieldId(2) var automaticIcon: AutomaticIconModel?=null
    @FieldId(3) var customIcon: CustomIconModel?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> type = value as Int
            2 -> automaticIcon = value as AutomaticIconModel
            3 -> customIcon = value as CustomIconModel
            else -> {}
        }
    }
}
