/*
 * Holds a conversation's group icon: its type, media id and tag. fromIconOption builds it from an
 * IconOptionModel. The fields are public JVM fields so Java callers can read and write them
 * directly.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.idl.im.models.IconOptionModel

import java.io.Serializable

import kotlin.jvm.JvmField

import unnamed.ConvertUtils

class GroupIconObject : Serializable {
    /**
     * groupIconType see Conversation.GroupIconType
     */


    @JvmField var groupIconType : Int = 0
    @JvmField var groupIcon : String? = null
    @JvmField var groupIconTag : Long = 0
    @JvmField var conversationId : String? = null

    companion object {

        private val serialVersionUID = -5163597480676744994L

        /**
         * Returns null only when optionModel is null. Otherwise the result always has its
         * conversationId and type set, and groupIcon stays null and groupIconTag stays 0 when the
         * chosen sub-model is absent.
         */
        fun fromIconOption(cid: String, optionModel: IconOptionModel?): GroupIconObject? {
            if (optionModel == null) {
                return null
            }
            val iconObject = GroupIconObject()
            iconObject.conversationId = cid
            iconObject.groupIconType = ConvertUtils.intOrZero(optionModel!!.type)
            // Only the AUTOMATIC type reads automaticIcon and its tag. Every other type value
            // reads just the custom media id, so groupIconTag stays 0 for those types.
            if (iconObject.groupIconType == Conversation.GroupIconType.AUTOMATIC.typeValue()) {
                val automaticIconModel = optionModel!!.automaticIcon
                if (automaticIconModel != null) {
                    iconObject.groupIcon = automaticIconModel!!.automaticIconMediaId
                    iconObject.groupIconTag = ConvertUtils.longOrZero(automaticIconModel!!.automaticIconTag)
                }
            } else {
                val customIconModel = optionModel!!.customIcon
                if (customIconModel != null) {
                    iconObject.groupIcon = customIconModel!!.customIconMediaId
                }
            }
            return iconObject
        }
    }

}
