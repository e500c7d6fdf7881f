/*
 * Mutable set of options handed to the createConversation(callback, params) overload in
 * ConversationService. Each field starts as null, 0 or false until the caller sets it.
 */
package com.alibaba.wukong.im

class CreateConversationParams {
    var title: String? = null
    var icon: String? = null
    var message: Message? = null
    var typeMask: Int = 0
    var tag: Long = 0
    var extension: Map<String, String>? = null
    var memberLimit: Int = 0
    var groupLevel: Int = 0
    var openIds: List<Long>? = null
    var unique: Int = 0
    var showHistoryType: Int = 0
    var isForceRpcIfLocalNotExist: Boolean = false
    var uuid: String? = null
    var groupIconObject: GroupIconObject? = null
    companion object {
        private val serialVersionUID = -3152556172195102648L
    }
}
