/*
 * A serializable record of one conversation member's ids, role, tag, nickname and string
 * extensions.
 */
package com.alibaba.wukong.im.conversation

import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.OpenIdExObject
import java.io.Serializable

class MemberRole : Serializable {
    @JvmField
    var mOpenId: Long = 0
    @JvmField
    var mRole: Int = 0
    @JvmField
    var mTag: Long = 0

    @JvmField
    var mGroupNickObject: GroupNickObject? = null

    @JvmField
    var openIdExObject: OpenIdExObject? = null

    @JvmField
    var extension: Map<String, String>? = null

    companion object {
        /**
         * The fixed value keeps serialized forms compatible when the class changes.
         */
        private const val serialVersionUID = -7860464955573757229L
    }
}
