/*
 * Describes one message attachment: its type, location, size, inline bytes and several keyed maps
 * of extra data. All fields are nullable, and decode fills them by field index. The nested map
 * values are AuthMediaParam, AttachmentNickModel and AttachmentExtensionModel, which implement
 * Serializable, although this class itself does not.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class AttachmentModel : Decodable {
    @FieldId(1)
    var type: Int? = null

    @FieldId(2)
    var url: String? = null

    @FieldId(3)
    var size: Long? = null

    @FieldId(4)
    var data: ByteArray? = null

    @FieldId(5)
    var isPreload: Boolean? = null

    @FieldId(6)
    var extension: MutableMap<String, String>? = null

    @FieldId(7)
    var authMediaMap: MutableMap<String, AuthMediaParam>? = null

    @FieldId(8)
    var nickMap: MutableMap<String, AttachmentNickModel>? = null

    @FieldId(9)
    var enhancedExtension: MutableMap<String, AttachmentExtensionModel>? = null

    @FieldId(10)
    var carriedDataType: Int? = null

    @FieldId(11)
    var carriedData: ByteArray? = null

    /**
     * Each branch mirrors the FieldId of its property. The map casts check only that value is a
     * MutableMap, so wrong key or value types show up later, when entries are read. Indices
     * outside 1 to 11 are dropped.
     */
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> type = value as Int
            2 -> url = value as String
            3 -> size = value as Long
            4 -> data = value as ByteArray
            5 -> isPreload = value as Boolean
            6 -> extension = value as MutableMap<String, String>
            7 -> authMediaMap = value as MutableMap<String, AuthMediaParam>
            8 -> nickMap = value as MutableMap<String, AttachmentNickModel>
            9 -> enhancedExtension = value as MutableMap<String, AttachmentExtensionModel>
            10 -> carriedDataType = value as Int
            11 -> carriedData = value as ByteArray
        }
    }
}
