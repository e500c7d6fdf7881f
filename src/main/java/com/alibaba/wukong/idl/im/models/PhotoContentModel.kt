/*
 * Describes a photo attachment: media id, size, type codes, optional raw bytes, orientation,
 * extension map, file name and an auth media parameter. Decode routes each field number from 1 to
 * 9 to the matching property by cast.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class PhotoContentModel : Decodable {
    @FieldId(1)
    var mediaId: String? = null
    @FieldId(2)
    var picSize: java.lang.Long? = null
    @FieldId(3)
    var type: Int? = null
    @FieldId(4)
    var picBytes: ByteArray? = null
    @FieldId(5)
    var fileType: Int? = null
    @FieldId(6)
    var orientation: Int? = null
    @FieldId(7)
    var extension: Map<String, String>? = null
    @FieldId(8)
    var filename: String? = null
    @FieldId(9)
    var authMedia: AuthMediaParam? = null

    override fun decode(idx: Int, value: Any) {
        // Numbers outside 1 to 9 fall through and change nothing.
        when (idx) {
            1 -> mediaId = value as String
            2 -> picSize = value as java.lang.Long
            3 -> type = value as Int
            // The cast keeps the same array reference that was passed in, without copying it.
            4 -> picBytes = value as ByteArray
            5 -> fileType = value as Int
            6 -> orientation = value as Int
            7 -> extension = value as Map<String, String>
            8 -> filename = value as String
            9 -> authMedia = value as AuthMediaParam
        }
    }
}
