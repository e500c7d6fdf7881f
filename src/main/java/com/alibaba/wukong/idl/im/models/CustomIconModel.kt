/*
 * Holds a custom icon's media id, set when decode receives index 1 with a String; other indices
 * are ignored.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class CustomIconModel:Decodable {

    @field:FieldId(1)
    var customIconMediaId:String? = null
    override fun decode(idx: Int, value: Any) {
        when(idx){
            1-> customIconMediaId = value as kotlin.String
        }
    }
}
