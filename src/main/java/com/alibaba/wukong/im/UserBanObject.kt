/*
 * Holds one user's ban state in a conversation, with whitelist and blacklist flags and their
 * times. The constructor reads a UserBanModel, and toModel writes a new one, turning booleans back
 * into 1 or 0. A round trip therefore changes any flag that was neither 1 nor 0 to 0.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.idl.im.models.UserBanModel
import java.io.Serializable
import kotlin.jvm.JvmField

class UserBanObject : Serializable {

    @JvmField
    var conversationId: String? = null

    @JvmField
    var openId: Long = 0

    @JvmField
    var inBanWhite = false

    @JvmField
    var inBanBlack = false

    @JvmField
    var banWordsTime: Long = 0

    @JvmField
    var banWhiteOptTime: Long = 0

    @JvmField
    var inBanBlackOptTime: Long = 0

    /**
     * A null model leaves every field at its default; null numbers become 0, and a flag is true
     * only when it equals 1, so 2 or null gives false.
     */
    constructor(model: UserBanModel?) {
        if (null != model) {
            conversationId = model.conversationId
            openId = model.openId ?: 0L
            inBanWhite = 1 == model.inBanWhite
            inBanBlack = 1 == model.inBanBlack
            banWordsTime = model.banWordsTime ?: 0L
            banWhiteOptTime = model.banWhiteOptTime ?: 0L
            inBanBlackOptTime = model.inBanBlackOptTime ?: 0L
        }
    }

    /**
     * Booleans become 1 or 0, and every other field is copied unchanged.
     */
    fun toModel(): UserBanModel {
        return UserBanModel().apply {
            conversationId = this@UserBanObject.conversationId
            openId = this@UserBanObject.openId
            inBanWhite = if (this@UserBanObject.inBanWhite) 1 else 0
            inBanBlack = if (this@UserBanObject.inBanBlack) 1 else 0
            banWordsTime = this@UserBanObject.banWordsTime
            banWhiteOptTime = this@UserBanObject.banWhiteOptTime
            inBanBlackOptTime = this@UserBanObject.inBanBlackOptTime
        }
    }
}
