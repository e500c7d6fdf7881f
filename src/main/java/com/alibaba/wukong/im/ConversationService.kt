package com.alibaba.wukong.im

import com.alibaba.wukong.Callback
import com.alibaba.wukong.idl.im.models.ConversationModel
import com.alibaba.wukong.idl.im.models.FetchJoinGroupValidationModel
import com.alibaba.wukong.idl.im.models.VerifyModel
import com.alibaba.wukong.im.category.CategoryObject

/**
 * ConversationService
 */
interface ConversationService {
    /**
     * Get current Total Unread Count
     *
     * @param callback                  Callback
     * @param containNotificationOff    Whether include convession switch off the notification
     */
    fun getTotalUnreadCount(callback: Callback<Int>, containNotificationOff: Boolean)

    /**
     * Reset the unread count of all conversations
     */
    fun resetAllUnreadCount()

    /**
     * Create a conversation
     *
     * @param callback          callback
     * @param title             conversation title
     * @param icon              conversation icon
     * @param message           create conversation system message
     * @param typeMask          the type for conversation
     * @param tag               tag for conversation
     * @param extension         extension for conversation
     * @param memberLimit       max member limit for conversation
     * @param groupLevel        group level for conversation
     * @param openIds           openId array the members will joined the new conversation
     */
    fun createConversation(
        callback: Callback<Conversation>, title: String, icon: String, message: com.alibaba.wukong.im.Message, typeMask: Int, tag: Long,
        extension: Map<String, String>, memberLimit: Int, groupLevel: Int,
        vararg openIds: Long
    )

    /**
     * Create a conversation
     *
     * @param callback          callback
     * @param title             conversation title
     * @param icon              conversation icon
     * @param message           create conversation system message
     * @param typeMask          the type for conversation
     * @param tag               tag for conversation
     * @param extension         extension for conversation
     * @param openIds           openId array the members will joined the new conversation
     */
    fun createConversation(
        callback: Callback<Conversation>, title: String, icon: String, message: com.alibaba.wukong.im.Message, typeMask: Int, tag:Long,
        extension: Map<String, String>, vararg openIds: Long
    )

    /**
     * Create a conversation
     *
     * @param callback          callback
     * @param title             conversation title
     * @param icon              conversation icon
     * @param message           create conversation system message
     * @param typeMask          the type for conversation
     * @param openIds           openId array the members will joined the new conversation
     */
    fun createConversation(
        callback: Callback<Conversation>, title: String, icon: String, message: com.alibaba.wukong.im.Message, typeMask: Int,
        vararg openIds: Long
    )

    /**
     * Create a conversation
     * @param callback
     * @param params
     */
    fun createConversation(callback: Callback<Conversation>, params: CreateConversationParams)

    /**
     * List conversations paging
     *
     * @param callback      callback
     * @param count         the item count for one page
     * @param typeMask      the type for conversation
     */
    fun listConversations(callback: Callback<List<Conversation>>, count: Int, typeMask: Int)

    /**
     * List local conversations
     * @param count      max count
     * @param callback   callback
     */
    fun getLocalConversations(count: Int, callback: Callback<List<Conversation>>)

    /**
     * List all conversations from Memory, not include hidden
     * @param callback
     * @param cids
     */
    fun getLocalConversations(callback: Callback<List<Conversation>>, cids: Collection<String>)


    /**
     * List secondary conversations by entrance id
     * @param entranceId entrance id
     * @param callback   callback
     */
    fun listSecondaryConversationsByEntranceId(
        entranceId: Long, callback: Callback<List<Conversation>>
    )

    /**
     * Clean the conversations status
     *
     * @param callback          callback
     */
    fun clearInactiveConversations(callback: Callback<Void> )

    /**
     * Fetch one conversation by id sync
     *
     * @param callback          callback
     * @param conversationId    conversation id
     */
    fun getConversation(callback: Callback<Conversation>, conversationId: String)

    /**
     * Fetch one conversation by id sync
     * @param callback
     * @param conversationId
     * @param isCache
     */
    fun getConversation(callback: Callback<Conversation>, conversationId: String, isCache: Boolean)

    /**
     * Fetch one conversation by id sync
     * @param callback
     * @param conversationId
     * @param isCache
     * @param conversationSourceType
     */
    fun getConversation(callback: Callback<Conversation>, conversationId: String, isCache: Boolean, conversationSourceType: Conversation.ConversationSourceType)


    /**
     * Fetch conversations by ids
     *
     * @param callback          callback
     * @param cids              conversation ids
     */
    fun getConversations(callback: Callback<List<Conversation>>, cids: List<String>)


    /**
     * Fetch conversations by ids
     * @param callback
     * @param cids
     * @param conversationSourceType
     */
    fun getConversations(callback: Callback<List<Conversation>>, cids: List<String>, conversationSourceType: Conversation.ConversationSourceType)

    /**
     * List the owned conversation
     *
     * @param callback          callback
     * @param count             count
     */
    fun listOwnGroup(callback: Callback<List<Conversation>>, count: Int)


    /**
     * List the owned conversation
     *
     * @param count             count
     * @param callback          callback
     */
    @Deprecated("")
    fun listOwnGroup(count: Int, callback: Callback<List<Conversation>>)

    /**
     * Create the conversation local entity
     *
     * @param model             model
     * @return a conversation object
     */
    fun buildConversation(model: ConversationModel
    ): Conversation

    /**
     * List VerifyGroupMember
     *
     * @param conversationId The conversation identify
     * @param offset        the offset
     * @param count         fetch count
     * @param callback      callback
     */
    fun listMembers(callback: Callback<List<Member>>, conversationId: String, offset: Int, count: Int)

    /**
     * List conversation members
     *
     * @param cid           The conversation identify
     * @param offset        the offset
     * @param count         fetch count
     * @param callback      callback
     */
    fun listMembersV2(cid: String, offset: Int, count: Int, callback: Callback<List<Member>>)

    /**
     * add a conversation member
     *
     * @param conversationId    The conversation identify
     * @param callback          Callback
     * @param message           Message
     * @param openIds           openId array
     */
    fun addMembers(
        callback: Callback<List<Long>>, conversationId: String, message: com.alibaba.wukong.im.Message,
        vararg openIds: Long
    )

    /**
     * add a conversation member
     * @param callback
     * @param conversationId The conversation identify
     * @param joinGroupOrigin Refer to JoinGroupOrigin for source of joining group
     * @param messageList    System messages
     * @param openIds        openId array
     */
    fun addMembersV2(
        callback: Callback<List<Long>>, conversationId: String, joinGroupOrigin: Int, messageList: List<com.alibaba.wukong.im.Message>,
        vararg openIds: Long
    )

    /**
     * remove members
     *
     * @param conversationId    The conversation identify
     * @param callback          Callback
     * @param message           Message
     * @param openIds           openId array
     */
    fun removeMembers(
        callback: Callback<List<Long>>, conversationId: String,
        message: com.alibaba.wukong.im.Message, vararg openIds: Long
    )

    /**
     * Add a conversation change listener
     */
    fun addConversationChangeListener(listener: ConversationChangeListener)

    /**
     * Remove a conversation change listener
     */
    fun removeConversationChangeListener(listener: ConversationChangeListener)

    /**
     * Set current foreground conversation id
     */
    fun setCurrentConversationId(conversationId: String)

    /**
     * add a message receiving listener
     */
    fun addConversationListener(listener: ConversationListener)

    /**
     * remove a message receiving listener
     */
    fun removeConversationListener(listener: ConversationListener)

    /**
     * remove a conversation by id
     *
     * @param callback          Callback
     * @param conversationIds   conversation ids
     */
    fun removeConversations(callback: Callback<Void>, vararg conversationIds: String)


    /**
     * create the conversation object form ConversationId
     * only for test
     *
     * @param cid    The conversation identify
     * @return a conversation object
     */
    fun mockConversation(cid: String): Conversation

    /**
     * hide the conversation by id, the conversation will not listed from  listConversations api.
     *
     * @param callback          Callback
     * @param conversationIds   conversation ids
     */
    fun hideConversations(callback: Callback<Void>, vararg conversationIds: String)

/////////////////////////////////////////group starts here//////////////////////////////////////////

    /**
     * verify groupid
     *
     * @param callback          callback
     * @param groupId           groupid
     */
    fun verifyGroupId(callback: Callback<ConversationCard>, groupId: Long)

    /**
     * verify the  code
     *
     * @param callback             callback
     * @param codeString           codeString
     */
    @Deprecated("")
    fun verifyCode(callback: Callback<ConversationCard>, codeString: String)

    /**
     * verify the public cid
     *
     * @param callback             callback
     * @param cid                  cid
     */
    fun verifyPublicCid(callback: Callback<ConversationCard>, cid: String)

    /**
     * verify the  code,
     *
     * @param callback          callback
     * @param codeString        codeString
     */
    fun verifyQRCode(callback: Callback<ConversationCard>, codeString: String)

    /**
     * verify the  code v2
     *
     * @param callback          callback
     * @param verifyModel       verifyModel
     */
    fun verifyCodeV2(callback: Callback<ConversationCard>, verifyModel: VerifyModel)

    /**
     * get the  code
     *
     * @param callback           callback
     * @param conversationId     conversation id
     */
    @Deprecated("")
    fun getCode(callback: Callback<CodeInfo>, conversationId: String)
    /**
     * get the  code info
     *
     * @param callback          callback
     * @param conversationId    conversation id
     */
    fun getQRCode(callback: Callback<CodeInfo>, conversationId: String)

    /**
     * apply join Group by verify code
     * @param conversationId    The conversation identify
     * @param description       request message
     * @param inviterId         The inviterId
     * @param qrCode            The qrcode
     * @param callback          callback
     */
    @Deprecated("")
    fun applyJoinGroup(
        conversationId: String, description: String, inviterId: Long,
        qrCode: String, callback: Callback<Void>
    )

    /**
     * apply join Group by verify code
     * @param conversationId    The conversation identify
     * @param description       request message
     * @param inviterId         The inviterId
     * @param origin            Refer to JoinGroupOrigin for source of joining group
     * @param qrCode            The qrcode
     * @param callback          callback
     */
    fun applyJoinGroup(
        conversationId: String, description: String, inviterId: Long,
        origin: Int, qrCode: String, callback: Callback<Void>
    )

    /**
     * audit join Group
     * @param conversationId    The conversation identify
     * @param applyerId         auditee openid
     * @param systemMessage     accept message
     * @param callback          callback
     */
    fun auditJoinGroup(
        conversationId: String, applyerId: Long, systemMessage: com.alibaba.wukong.im.Message,
        callback: Callback<Void>
    )

    /**
     * delete/cancel   join Group apply
     * @param conversationId  The conversation identify
     * @param applyerId       auditee openid
     * @param callback        The callback interface
     */
    fun deleteJoinGroup(conversationId: String, applyerId: Long, callback: Callback<Void>)

    /**
     * fetch  join Group apply records
     * @param createAt         fetch all records less than createAt
     * @param count            max count
     * @param callback         callback
     */
    fun listJoinGroupValidation(
        createAt: Long, count: Int,
        callback: Callback<List<FetchJoinGroupValidationModel>>
    )

    /**
     * list the local groups
     * @param count    max count
     * @param callback callback
     */
    fun listLocalGroupConversations(callback: Callback<List<Conversation>>, count: Int)

    /**
     * Mark the current group is latest
     * @param cid               The conversation identify
     * @param hashCode          hashCode
     * @param callback          callback
     */
    fun checkGroupMembersHashCode(
        cid: String, hashCode: String,
        callback: Callback<Boolean>
    )

    /**
     * generate new icon for the group
     * @param openIds        group members
     * @param callback       callback
     */
    fun generateGroupIcon(openIds: List<Long>, callback: Callback<String>)

    /**
     * list the icons for groups
     * @param conversationIds  group ids
     * @param callback         callback
     */
    fun listGroupIcons(conversationIds: List<String>, callback: Callback<Map<String, String>>)

    /**
     * update total member of group cid
     */
    fun updateTotalMembers(cid: String, totalMember: Int)

    /**
     * sync conversation properties
     *
     * @param callback          callback
     * @param conversationId    conversation id
     */
    fun syncConversationProperties(callback: Callback<Conversation>, conversationId: String)

    /**
     * update conversations entrance id
     * @param cidList          cids
     * @param entranceId       entranceId
     * @param callback         callback
     */
    fun updateConversationLocalEntranceId(
        cidList: List<String>, entranceId: Long,
        callback: Callback<Boolean>
    )

    /**
     * clean join group status
     * @param createAt
     * @param callback callback
     */
    fun cleanJoinGroupValidationByOwner(createAt: Long, callback: Callback<Void>)

    /**
     * register conversation receive filter. the filter will be invoked before dispatch.
     */
    fun addConversationReceiveFilter(uniqueId: String, filter: OnConversationReceiveFilter)

    /**
     * The filter is removed by the uniqueId it was registered under, not by the filter instance,
     * so keep that id from addConversationReceiveFilter.
     */
    fun removeConversationReceiveFilter(uniqueId: String)

    /**
     * check whether a join group apply was made recently
     * @param conversationId   The conversation identify
     * @param qrCode  code information
     * @param callback callback
     */
    fun hasApplyJoinGroupRecently(conversationId: String, qrCode: String, callback: Callback<Boolean>)


    /**
     * list conversations by category id.
     *  */
    fun listConversationsByCategoryId(categoryObject: CategoryObject, callback: Callback<List<Conversation>>)
}
