package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * Describes audio message content: a media id, a duration, the audioVolumns Int list, raw and opus
 * byte forms, an AuthMediaParam and a string map of extensions. Decode assigns each field by its
 * FieldId index and leaves the rest null.
 */
class AudioContentModel : Decodable {
    @FieldId(1)
    var mediaId: String? = null

    @FieldId(2)
    var duration: Long? = null

    @FieldId(3)
    var audioVolumns: MutableList<Int>? = null

    /**
     * 语音字节数据
     */
    @FieldId(4)
    var audioBytes: ByteArray? = null

    /**
     * opus格式语音字节数据
     */
    @FieldId(5)
    var opusAudioBytes: ByteArray? = null

    @FieldId(6)
    var authMedia: AuthMediaParam? = null

    /**
     * 拓展字段
     */
    @FieldId(7)
    var extension: MutableMap<String, String>? = null

    /**
     * The casts neither copy nor validate content, and a wrong runtime type throws
     * ClassCastException. Index 6 must already hold a decoded AuthMediaParam, not its raw fields.
     */
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> mediaId = value as String
            2 -> duration = value as Long
            3 -> audioVolumns = value as MutableList<Int>
            4 -> audioBytes = value as ByteArray
            5 -> opusAudioBytes = value as ByteArray
            6 -> authMedia = value as AuthMediaParam
            7 -> extension = value as MutableMap<String, String>
        }
    }
}
