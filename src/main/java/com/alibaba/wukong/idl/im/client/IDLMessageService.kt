package com.alibaba.wukong.idl.im.client

import com.alibaba.wukong.idl.im.models.MemberMessageStatusModel
import com.alibaba.wukong.idl.im.models.MessageModel
import com.alibaba.wukong.idl.im.models.QuerySecretMsgReadStatusModel
import com.alibaba.wukong.idl.im.models.SecretMsgReadStatusModel
import com.alibaba.wukong.idl.im.models.UnReadMemberModel
import com.selrovel.idl.AntRpcCache
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * A public interface for Message.
 */
interface IDLMessageService : IdlService {
    /**
     * Modify the member extension of the messages.
     * @param ids The message ids.
     * @param uid
     * @param extension
     * @param handler response handler
     */
    fun updateMemberExtension(ids: List<Long>, uid: Long?, extension: Map<String, String>, handler: ResponseHandler<Void>)

    /**
     * Modify the member tag of the messages.
     * @param ids The message ids.
     * @param uid
     * @param tag
     * @param handler response handler
     */
    fun updateMemberTag(ids: List<Long>, uid: Long?, tag: Long?, handler: ResponseHandler<Void>)

    /**
     * Modify the member tag and extension of the messages.
     * @param ids The message ids.
     * @param uid
     * @param tag
     * @param extension
     * @param handler response handler
     */
    fun updateMemberTagAndExt(ids: List<Long>, uid: Long?, tag: Long?, extension: Map<String, String>, handler: ResponseHandler<Void>)

    /**
     * Modify the extension in the message against the long messageid.
     * @param messageId
     * @param extension
     * @param handler response handler
     */
    fun updateExtension(messageId: Long?, extension: Map<String, String>, handler: ResponseHandler<Void>)

    /**
     * Remove the messages.
     * @param messageIds The message ids.
     * @param handler response handler
     */
    fun removes(messageIds: List<Long>, handler: ResponseHandler<Void>)

    /**
     * messageId is a nullable Long, and the Void handler reports only completion.
     */
    fun recallMessage(messageId: Long?, handler: ResponseHandler<Void>)

    /**
     * Shield the message.
     * @param messageId The message id.
     * @param handler response handler
     */
    fun shieldMessage(messageId: Long?, handler: ResponseHandler<Void>)

    @AntRpcCache
    fun listMessages(cid: String, flag: Boolean?, begin: Long?, count: Int?, handler: ResponseHandler<List<MessageModel>>)

    /**
     * This is a batch lookup by ids, while getMessageById fetches a single message.
     */
    fun listMessageByIds(ids: List<Long>, handler: ResponseHandler<List<MessageModel>>)

    /**
     * messageId is a list despite its singular name, while uid is a single user.
     */
    fun listMemberStatusByMessageId(messageId: List<Long>, uid: Long?, handler: ResponseHandler<List<MemberMessageStatusModel>>)

    /**
     * cid is a Long here, while the other calls in this interface take cid as a String.
     */
    fun listTopUsers(num: Long?, cid: Long?, flag: Int?, handler: ResponseHandler<List<Long>>)

    fun getMessageById(msgId: Long?, handler: ResponseHandler<MessageModel>)

    /**
     * This takes a list of queries and returns a list of status models.
     */
    fun querySecretMsgReadStatus(queries: List<QuerySecretMsgReadStatusModel>, handler: ResponseHandler<List<SecretMsgReadStatusModel>>)

    @AntRpcCache
    fun listUnreadMembers(messageId: Long?, handler: ResponseHandler<List<UnReadMemberModel>>)

    /**
     * This is paged by cursor and limit rather than by offset.
     */
    fun listAtMeMessages(cursor: Long?, limit: Int?, handler: ResponseHandler<List<MessageModel>>)

}
