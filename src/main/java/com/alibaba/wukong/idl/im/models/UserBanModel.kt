/*
 * Carries a conversation id, one open id, Int values for ban white and black lists, and three Long
 * times, one field per decode call.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UserBanModel : Decodable {
    @FieldId(1)
    public var conversationId: String? = null
    @FieldId(2)
    public var openId: Long? = null
    @FieldId(3)
    public var inBanWhite: Int? = null
    @FieldId(4)
    public var inBanBlack: Int? = null
    @FieldId(5)
    public var banWordsTime: Long? = null
    @FieldId(6)
    public var banWhiteOptTime: Long? = null
    @FieldId(7)
    public var inBanBlackOptTime: Long? = null

    /**
     * Each time must arrive as Long; an Int value for indexes 5 to 7 throws ClassCastException
     * rather than widening.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> openId = value as Long
            3 -> inBanWhite = value as Int
            4 -> inBanBlack = value as Int
            5 -> banWordsTime = value as Long
            6 -> banWhiteOptTime = value as Long
            7 -> inBanBlackOptTime = value as Long
        }
    }
}
