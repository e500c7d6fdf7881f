package com.alibaba.wukong.im

/**
 * 群二维码信息
 */
interface CodeInfo {
    /**
     * 过期时间
     */
    val expires: Long

    /**
     * 有时效的旧版二维码
     */
    @Deprecated("")
    val code: String

    /**
     * 有时效的新版二维码
     */
    val shortLink: String

    /**
     * 不过期的二维码
     */
    val originalLink: String

    /**
     * 不过期二维码字符串
     */
    val qrCode: String
}
