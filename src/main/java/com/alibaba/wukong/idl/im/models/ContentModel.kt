package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * The content of a message on the wire: its type and the sub-model of that type.
 */
class ContentModel : Decodable {

    /**
     * 消息内容类型
     */
    @FieldId(1)
    var type: Int? = null

    @FieldId(2)
    var textContent: TextContentModel? = null

    @FieldId(3)
    var photoContent: PhotoContentModel? = null

    @FieldId(4)
    var audioContent: AudioContentModel? = null

    @FieldId(5)
    var fileContent: FileContentModel? = null

    @FieldId(6)
    var attachments: List<AttachmentModel>? = null

    @Suppress("UNCHECKED_CAST")
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> type = value as Int
            2 -> textContent = value as TextContentModel
            3 -> photoContent = value as PhotoContentModel
            4 -> audioContent = value as AudioContentModel
            5 -> fileContent = value as FileContentModel
            6 -> attachments = value as List<AttachmentModel>
            else -> { }
        }
    }
}
