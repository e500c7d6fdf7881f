/*
 * Decoded record of four file fields, which decode writes by field number; the rest stay null.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class FileContentModel : Decodable {
    @FieldId(1) var mediaId: String?=null
    @FieldId(2) var fileName: String?=null
    @FieldId(3) var fileType: String?=null
    @FieldId(4) var fileSize: Long?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> mediaId = value as String
            2 -> fileName = value as String
            3 -> fileType = value as String
            // The cast needs a boxed Long, so a boxed Int here throws ClassCastException instead
            // of widening.
            4 -> fileSize = value as Long
            else -> {}
        }
    }
}
