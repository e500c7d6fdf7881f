/*
 * Holds a property string with a version and an expire time, set by decode for indices 1 to 3; any
 * other index leaves the object unchanged.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class EntranceConversationPropertyModel:Decodable {

    @field:FieldId(1)
    var property:String? = null

    @field:FieldId(2)
    var version:Long? = null

    @field:FieldId(3)
    var expireTime:Long? = null

    override fun decode(idx: Int, value: Any) {
        when(idx){
            1-> property = value as kotlin.String
            2-> version = value as kotlin.Long
            3-> expireTime = value as kotlin.Long
        }
    }
}
