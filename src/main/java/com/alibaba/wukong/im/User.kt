package com.alibaba.wukong.im

/**
 * A user of the IM: profile fields and the remark the current user gave him (adapter/user/UserImpl).
 */
interface User {
    fun openId(): Long

    fun version(): Long

    fun nickname(): String?

    fun nicknamePinyin(): String?

    fun gender(): Int

    fun avatar(): String?

    fun remark(): String?

    fun birthday(): Long

    fun city(): String?

    fun countryCode(): String?

    fun mobile(): String?

    fun isActive(): Boolean

    fun extension(key: String?): String?

    fun extension(): Map<String, String>?

    fun alias(): String?

    fun aliasPinyin(): String?

    fun remarkSound(): String?

    fun remarkExtension(key: String?): String?

    fun remarkExtension(): Map<String, String>?
}
