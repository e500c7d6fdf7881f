/*
 * A member's nickname inside one conversation, keyed by conversationId plus openId, with a pinyin
 * form derived through PinyinConverter. merge overwrites values only from a record with the same
 * key. copy makes a standalone duplicate. completeIfNecessary fills in a missing nick and pinyin
 * before use.
 */
package com.alibaba.wukong.im

import android.text.TextUtils

import com.alibaba.wukong.idl.im.models.GroupNickModel

import java.io.Serializable

import unnamed.PinyinConverter

class GroupNickObject : Serializable {
    var conversationId: String? = null
    var openId: Long=0
    var groupNick: String? = null
    var groupNickPinyin: String? = null
    var tag: Int=0

    constructor() {}

    /**
     * When groupNickModel is null, only the key fields are set. When it is present, its tag must
     * be non-null, because the tag is unwrapped with !!.
     */
    constructor(conversationId: String, openId: Long, groupNickModel: GroupNickModel?) {
        this.conversationId = conversationId
        this.openId = openId
        if (groupNickModel != null) {
            groupNick = groupNickModel!!.groupNick
            groupNickPinyin = PinyinConverter.instance.convertToPinyin(groupNickModel!!.groupNick)
            tag = groupNickModel!!.tag!!
        }
    }

    /**
     * Takes the nick, pinyin and tag only when both conversationIds are non-empty and equal and
     * the openIds match. For example, cid "c1" with openId 5 against cid "c1" with openId 6 leaves
     * this object unchanged.
     */
    fun merge(groupNickObject: GroupNickObject?) {
        if (groupNickObject != null && !TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(groupNickObject!!.conversationId)
            && conversationId == groupNickObject!!.conversationId && openId == groupNickObject!!.openId
        ) {
            groupNick = groupNickObject!!.groupNick
            groupNickPinyin = groupNickObject!!.groupNickPinyin
            tag = groupNickObject!!.tag
        }
    }

    /**
     * Field-by-field duplicate, so later changes to the copy, such as merge, do not touch this
     * object.
     */
    fun copy(): GroupNickObject {
        val ret = GroupNickObject()
        ret.conversationId = conversationId
        ret.openId = openId
        ret.groupNick = groupNick
        ret.groupNickPinyin = groupNickPinyin
        ret.tag = tag
        return ret
    }

    /**
     * The nick is defaulted to "" first, so the later groupNick!! cannot throw. Pinyin is
     * recomputed only when it is null or empty.
     */
    fun completeIfNecessary() {
        if (groupNick == null) {
            groupNick = ""
        }
        if (TextUtils.isEmpty(groupNickPinyin)) {
            groupNickPinyin = PinyinConverter.instance.convertToPinyin(groupNick!!)
        }
    }

    companion object {

        private val serialVersionUID = -5530845372538705167L
    }
}
