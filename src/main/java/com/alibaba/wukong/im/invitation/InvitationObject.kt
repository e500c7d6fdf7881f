/*
 * A serializable holder pairing a cid with a taoPassword.
 */
package com.alibaba.wukong.im.invitation

import java.io.Serializable

class InvitationObject : Serializable {
    var cid: String? = null
    var taoPassword: String? = null
}
