/*
 * Holds a user's profile as nullable fields, each tagged with a FieldId from 1 to 13. decode
 * receives one index and value at a time and stores the value in the matching field. A profile is
 * therefore built up by repeated calls, and any field that is never sent stays null.
 */
package com.alibaba.wukong.idl.user.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * 用户Profile模型
 */
class ProfileModel : Decodable {
    /**
     * OpenID
     */
    @FieldId(1)
    var openId: Long? = null

    /**
     * 昵称[String]
     */
    @FieldId(2)
    var nick: String? = null

    /**
     * 昵称Pinyin[String]
     */
    @FieldId(3)
    var nickPinyin: String? = null

    /**
     * 性别[int]
     */
    @FieldId(4)
    var gender: Int? = null

    /**
     * 头像[String]
     */
    @FieldId(5)
    var avatar: String? = null

    /**
     * REMARK[String]
     */
    @FieldId(6)
    var remark: String? = null

    /**
     * 出生日期[long]
     */
    @FieldId(7)
    var dob: Long? = null

    /**
     * 城市[String]
     */
    @FieldId(8)
    var city: String? = null

    /**
     * 电话代码[String]
     */
    @FieldId(9)
    var stateCode: String? = null

    /**
     * 电话[String]
     */
    @FieldId(10)
    var mobile: String? = null

    /**
     * 是否已经激活
     */
    @FieldId(11)
    var isActive: Boolean? = null

    @FieldId(12)
    var ver: Long? = null

    /**
     * 扩展属性[String]
     */
    @FieldId(13)
    var extension: String? = null

    override fun decode(idx: Int, value: Any) {
        // Each branch casts to the field's exact boxed type, so an Int passed for index 7 throws
        // ClassCastException instead of widening to Long.
        when (idx) {
            1 -> openId = value as Long
            2 -> nick = value as String
            3 -> nickPinyin = value as String
            4 -> gender = value as Int
            5 -> avatar = value as String
            6 -> remark = value as String
            7 -> dob = value as Long
            8 -> city = value as String
            9 -> stateCode = value as String
            10 -> mobile = value as String
            11 -> isActive = value as Boolean
            12 -> ver = value as Long
            13 -> extension = value as String
        }
    }
}
