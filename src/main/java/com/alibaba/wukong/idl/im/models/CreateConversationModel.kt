/*
 * Describes a conversation to create: member ids and roles, title, icon, extension map, type,
 * group settings, parent node and a uuid. decode fills one property per call by matching the index
 * against the FieldId numbers and leaves the other properties null. The indices run 1 to 15 and
 * then jump to 20, so uuid is set only by index 20.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * 创建会话
 */
class CreateConversationModel:Decodable {

    /**
     * 成员列表
     *
     */
    @field:FieldId(1)
    var openIds:List<Long>? = null

    /**
     * 标题
     *
     */
    @field:FieldId(2)
    var title:String? = null

    /**
     * 头像
     *
     */
    @field:FieldId(3)
    var icon:String? = null

    /**
     * 扩展
     *
     */
    @field:FieldId(4)
    var extension:Map<String,String>? = null

    /**
     * tag
     *
     */
    @field:FieldId(5)
    var tag:Long? = null

    /**
     * 会话类型
     *
     */
    @field:FieldId(6)
    var type:Int? = null

    /**
     * 成员数量上限
     *
     */
    @field:FieldId(7)
    var memberLimit:Int? = null

    /**
     * 超级群设置
     *
     */
    @field:FieldId(8)
    var superGroup:Int? = null

    /**
     * 父节点id
     *
     */
    @field:FieldId(9)
    var parentId:String? = null

    /**
     * 节点type
     *
     */
    @field:FieldId(10)
    var nodeType:Int? = null

    /**
     * 使用场景
     *
     */
    @field:FieldId(11)
    var active:Int? = null

    /**
     * 角色信息
     *
     */
    @field:FieldId(12)
    var members:List<RoleModel>? = null

    /**
     * 唯一键
     *
     */
    @field:FieldId(13)
    var unique:Int? = null

    /**
     * 新成员可见历史的开关
     */
    @field:FieldId(14)
    var showHistoryType:Int? = null

    /**
     * 群头像属性
     *
     */
    @field:FieldId(15)
    var iconOption:IconOptionModel? = null

    /**
     * 会话的uuid，具有唯一性
     *
     */
    @field:FieldId(20)
    var uuid:String? = null

    /**
     * For example, decode(20, "abc") sets uuid, while decode(16, x) through decode(19, x) match no
     * branch and change nothing. A repeated index overwrites the earlier value.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx){
            // List element types are erased, so only the List itself is checked here, and a
            // non-Long entry fails when it is read.
            1-> openIds = value as kotlin.collections.List<kotlin.Long>
            2-> title = value as kotlin.String
            3-> icon = value as kotlin.String
            4-> extension = value as kotlin.collections.Map<kotlin.String, kotlin.String>
            5-> tag = value as kotlin.Long
            6-> type = value as kotlin.Int
            7-> memberLimit = value as kotlin.Int
            8-> superGroup = value as kotlin.Int
            9-> parentId = value as kotlin.String
            10-> nodeType = value as kotlin.Int
            11-> active = value as kotlin.Int
            // The same erasure rule applies: the cast checks the List, not that each entry is a
            // RoleModel.
            12-> members = value as kotlin.collections.List<com.alibaba.wukong.idl.im.models.RoleModel>
            13-> unique = value as kotlin.Int
            14-> showHistoryType = value as kotlin.Int
            15-> iconOption = value as com.alibaba.wukong.idl.im.models.IconOptionModel
            20-> uuid = value as kotlin.String
        }
    }
}
