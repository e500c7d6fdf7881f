package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class CodeModel : Decodable {
    @FieldId(1)
    var code: String? = null
    @FieldId(2)
    var expires: Long? = null
    @FieldId(3)
    var shortLink: String? = null
    @FieldId(4)
    var originLink: String? = null
    // Stores a decoded value in the property whose @FieldId matches idx; unknown ids are ignored.
    override fun decode(idx: Int, value: Any) {
        // expires must arrive as a Long and the other three fields as Strings; any other runtime
        // type throws ClassCastException here.
        when (idx) {
            1 -> code = value as String?
            2 -> expires = value as Long?
            3 -> shortLink = value as String?
            4 -> originLink = value as String?
        }
    }
}
