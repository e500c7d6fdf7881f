package com.alibaba.wukong.im.invitation

import java.io.Serializable

/**
 * isExpired defaults to false, so an unset value reads as unexpired.
 */
class TaoPasswordObject : Serializable {
    var url: String? = null
    // true- 过期 false -未过期
    var isExpired: Boolean = false
}
