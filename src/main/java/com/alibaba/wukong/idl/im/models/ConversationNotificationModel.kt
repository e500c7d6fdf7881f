/*
 * Carries the changes made to a conversation: title, icon, member count and limit, the current
 * user's kicked or quit state, disband flag, group settings, and nested models for validation,
 * icon options, search and member changes. Each property starts null and is set only when decode
 * is called with its index, so null means that field was not delivered. decode maps index n to the
 * property tagged FieldId(n) for every index from 1 to 21.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * 会话被修改的信息     */
class ConversationNotificationModel:Decodable {

    /**
     * 会话id
     *
     */
    @field:FieldId(1)
    var conversationId:String? = null

    /**
     * 成员数量
     */
    @field:FieldId(2)
    var memberCount:Int? = null

    /**
     * 标题
     *
     */
    @field:FieldId(3)
    var title:String? = null

    /**
     * 头像
     *
     */
    @field:FieldId(4)
    var icon:String? = null

    /**
     * 当前用户是否被踢
     */
    @field:FieldId(5)
    var isKicked:Boolean? = null

    /**
     * 会话tag
     *
     */
    @field:FieldId(6)
    var tag:Long? = null

    /**
     * 扩展信息
     *
     */
    @field:FieldId(7)
    var extension:Map<String,String>? = null

    /**
     * 当前用户是否退群
     */
    @field:FieldId(8)
    var isQuit:Boolean? = null

    /**
     * 是否解散
     *
     */
    @field:FieldId(9)
    var isDisband:Boolean? = null

    /**
     * 权限设置
     */
    @field:FieldId(10)
    var authority:Int? = null

    /**
     * 成员人数上限设置
     */
    @field:FieldId(11)
    var memberLimit:Int? = null

    /**
     * 是否旗舰群
     *
     */
    @field:FieldId(12)
    var superGroup:Int? = null

    /**
     * 修改群主的id
     */
    @field:FieldId(13)
    var ownerId:Long? = null

    /**
     * 审核信息
     */
    @field:FieldId(14)
    var groupValidationInfo:GroupValidationInfoModel? = null

    /**
     * 新成员可见历史的开关
     */
    @field:FieldId(15)
    var showHistoryType:Int? = null

    /**
     * 群头像属性
     *
     */
    @field:FieldId(16)
    var iconOption:IconOptionModel? = null

    /**
     * 敏感词状态
     *
     */
    @field:FieldId(17)
    var banWordsType:Int? = null
    /**
     * 检索属性
     *
     */
    @field:FieldId(18)
    var searchableModel:SearchableModel? = null

    /**
     * at all配置
     */
    @field:FieldId(19)
    var atAllType:Int? = null

    /**
     * 退群原因
     */
    @field:FieldId(20)
    var quitReasonType:Int? = null

    /**
     * 群成员变更信息
     */
    @field:FieldId(21)
    var convMemberChangeModel:ConversationMemberChangeModel? = null
    /**
     * Calls may come in any order. A repeated index overwrites the earlier value, and an index
     * outside 1..21 matches no branch and is ignored. A value of the wrong type makes the cast
     * throw ClassCastException.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx){
            1-> conversationId = value as kotlin.String
            // Kotlin's as does not widen or narrow numbers, so a boxed Long or Short here fails
            // the cast and the value must be an Int.
            2-> memberCount = value as kotlin.Int
            3-> title = value as kotlin.String
            4-> icon = value as kotlin.String
            5-> isKicked = value as kotlin.Boolean
            6-> tag = value as kotlin.Long
            // Only the Map itself is checked at runtime. Key and value types are erased, so a
            // non-String entry fails only when it is read.
            7-> extension = value as kotlin.collections.Map<kotlin.String, kotlin.String>
            8-> isQuit = value as kotlin.Boolean
            9-> isDisband = value as kotlin.Boolean
            10-> authority = value as kotlin.Int
            11-> memberLimit = value as kotlin.Int
            12-> superGroup = value as kotlin.Int
            13-> ownerId = value as kotlin.Long
            // The value must already be a GroupValidationInfoModel instance, because the cast does
            // no conversion.
            14-> groupValidationInfo = value as com.alibaba.wukong.idl.im.models.GroupValidationInfoModel
            15-> showHistoryType = value as kotlin.Int
            16-> iconOption = value as com.alibaba.wukong.idl.im.models.IconOptionModel
            17-> banWordsType = value as kotlin.Int
            18-> searchableModel = value as com.alibaba.wukong.idl.im.models.SearchableModel
            19-> atAllType = value as kotlin.Int
            20-> quitReasonType = value as kotlin.Int
            21-> convMemberChangeModel = value as com.alibaba.wukong.idl.im.models.ConversationMemberChangeModel
        }
    }
}
