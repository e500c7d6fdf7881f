/*
 * Holds one alias record: open id, alias text, its pinyin, audio and a string extension map.
 * decode sets each field from its FieldId index, so each branch must use the same number as its
 * annotation.
 */
package com.alibaba.wukong.idl.user.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * 别名信息模型
 */
class AliasModel : Decodable {
    /**
     * OpenID
     */
    @FieldId(1)
    var openId: Long? = null

    /**
     * Alias[String]
     */
    @FieldId(2)
    var alias: String? = null

    /**
     * Alias Pinyin[String]
     */
    @FieldId(3)
    var pinyin: String? = null

    /**
     * Audio[String]
     */
    @FieldId(4)
    var audio: String? = null

    /**
     * Extension
     */
    @FieldId(5)
    var extension: Map<String, String>? = null

    override fun decode(idx: Int, value: Any) {
        // Indexes outside 1 to 5 are ignored, and a value whose runtime type differs from the
        // field's type throws ClassCastException.
        when (idx) {
            1 -> openId = value as Long
            2 -> alias = value as String
            3 -> pinyin = value as String
            4 -> audio = value as String
            5 -> extension = value as Map<String, String>?
        }
    }
}
