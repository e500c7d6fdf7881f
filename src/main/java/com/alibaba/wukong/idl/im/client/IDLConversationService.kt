package com.alibaba.wukong.idl.im.client

import com.alibaba.wukong.idl.im.models.AddMembersModel
import com.alibaba.wukong.idl.im.models.AutomaticIconModel
import com.alibaba.wukong.idl.im.models.CodeModel
import com.alibaba.wukong.idl.im.models.CommonConversationModel
import com.alibaba.wukong.idl.im.models.ConversationCardModel
import com.alibaba.wukong.idl.im.models.ConversationExtModel
import com.alibaba.wukong.idl.im.models.ConversationInfoModel
import com.alibaba.wukong.idl.im.models.ConversationModel
import com.alibaba.wukong.idl.im.models.CreateConversationModel
import com.alibaba.wukong.idl.im.models.EntranceConversationPropertyModel
import com.alibaba.wukong.idl.im.models.EntryConversationModel
import com.alibaba.wukong.idl.im.models.GroupNickModel
import com.alibaba.wukong.idl.im.models.GroupValidationInfoModel
import com.alibaba.wukong.idl.im.models.IconOptionModel
import com.alibaba.wukong.idl.im.models.MemberRoleModel
import com.alibaba.wukong.idl.im.models.RoleModel
import com.alibaba.wukong.idl.im.models.SendMessageModel
import com.alibaba.wukong.idl.im.models.UpdateAtAllTypeModel
import com.alibaba.wukong.idl.im.models.UpdateBanWordsBlacklistModel
import com.alibaba.wukong.idl.im.models.UpdateBanWordsTypeModel
import com.alibaba.wukong.idl.im.models.UpdateBanWordsWhitelistModel
import com.alibaba.wukong.idl.im.models.UpdateRoleModel
import com.alibaba.wukong.idl.im.models.UpdateSearchableModel
import com.alibaba.wukong.idl.im.models.UpdateShowHistoryTypeModel
import com.alibaba.wukong.idl.im.models.UserBanModel
import com.alibaba.wukong.idl.im.models.VerifyModel
import com.selrovel.idl.AntRpcCache
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * A public interface for Group.
 */
interface IDLConversationService : IdlService {
    /**
     * Modify the title(alias or name) of the conversaion.
     * @param cid The conversation id.
     * @param title The new title of the conversaion.
     * @param message See [SendMessageModel]
     * @param handler response handler
     */
    fun updateTitle(cid: String, title: String, message: SendMessageModel, handler: ResponseHandler<Void>)

    /**
     * tag is a nullable Long, and the Void handler reports only completion, with no payload.
     */
    fun updateTag(cid: String, tag: Long?, handler: ResponseHandler<Void>)

    /**
     * flag is a nullable Int rather than a Boolean.
     */
    fun updateSuperGroup(cid: String, flag: Int?, handler: ResponseHandler<Void>)

    /**
     * The whitelist, type and blacklist updates are separate calls, and each takes its own model.
     */
    fun updateBanWordsWhitelist(model: UpdateBanWordsWhitelistModel, handler: ResponseHandler<Void>)

    fun updateBanWordsType(model: UpdateBanWordsTypeModel, handler: ResponseHandler<Void>)

    fun updateBanWordsBlacklist(model: UpdateBanWordsBlacklistModel, handler: ResponseHandler<Void>)

    /**
     * Modify the icon of the conversaion.
     * @param cid The conversation id.
     * @param photoUrl The photo url of this conversation.
     * @param message See [SendMessageModel]
     * @param handler response handler
     */
    fun updateIcon(cid: String, photoUrl: String,
                   message: SendMessageModel, handler: ResponseHandler<Void>)

    /**
     * Modify the icon option of the conversaion.
     * @param cid The conversation id.
     * @param option See [IconOptionModel]
     * @param message See [SendMessageModel]
     * @param handler response handler
     */
    fun updateIconOption(cid: String, option: IconOptionModel, message: SendMessageModel,
                         handler: ResponseHandler<IconOptionModel>)

    /**
     * Unlike updateTitle, this call takes no separate cid argument.
     */
    fun updateInfo(model: ConversationInfoModel, handler: ResponseHandler<Void>)

    /**
     * One role value is applied to every uid in the list. Compare updateRoles, which takes a
     * single model instead.
     */
    fun updateRole(
            cid: String, uids: List<Long>, role: Int?,
            message: SendMessageModel, handler: ResponseHandler<Void>)

    /**
     * This queries roles for all the listed uids in one call rather than one call per member.
     */
    fun listRoles(cid: String, uids: List<Long>,
                  handler: ResponseHandler<List<MemberRoleModel>>)

    /**
     * This is the model-based form of updateRole, and no SendMessageModel is passed.
     */
    fun updateRoles(model: UpdateRoleModel, handler: ResponseHandler<Void>)

    /**
     * These model-based setters (at-all, searchable, show-history) report only completion through
     * Void.
     */
    fun updateAtAllType(model: UpdateAtAllTypeModel, handler: ResponseHandler<Void>)

    fun updateSearchable(model: UpdateSearchableModel, handler: ResponseHandler<Void>)

    fun updateShowHistoryType(model: UpdateShowHistoryTypeModel, handler: ResponseHandler<Void>)

    /**
     * sound is a String, and the handler returns no payload.
     */
    fun updateNotificationSound(cid: String, sound: String, handler: ResponseHandler<Void>)

    /**
     * As in updateSuperGroup, flag is a nullable Int rather than a Boolean.
     */
    fun updateNotificationOff(cid: String, flag: Int?, handler: ResponseHandler<Void>)

    /**
     * Modify the authority of the conversaion.
     * @param cid The conversation id.
     * @param authority The new authority.
     * @param handler response handler
     */
    fun updateAuthority(cid: String, authority: Int?, handler: ResponseHandler<Void>)

    /**
     * Modify the maximun capcity of the conversation.
     * @param cid The conversation id.
     * @param limit The new capcity.
     * @param handler response handler
     */
    fun updateMemberLimit(cid: String, limit: Int?, handler: ResponseHandler<Void>)

    /**
     * Update the group validation info
     * @param cid
     * @param info The GroupValidationInfoModel.
     * @param handler
     */
    fun updateGroupValidationInfo(cid: String, info: GroupValidationInfoModel, handler: ResponseHandler<Void>)

    /**
     * Modify the owner of the conversaion.
     * @param cid The conversation id.
     * @param ownerId The new owner.
     * @param message See [SendMessageModel]
     * @param handler response handler
     */
    fun updateOwner(cid: String, ownerId: Long?, message: SendMessageModel, handler: ResponseHandler<Void>)

    /**
     * Modify the group nick in the conversation.
     * @param cid The conversation id.
     * @param nick The new nick.
     * @param handler response handler
     */
    fun updateGroupNick(cid: String, nick: String, handler: ResponseHandler<GroupNickModel>)

    /**
     * Modify any extension of the conversation.
     * @param cid The conversation id.
     * @param extension Key-Values about this new extension.
     * @param handler response handler
     */
    fun updateExtension(cid: String, extension: Map<String, String>, handler: ResponseHandler<Void>)

    /**
     * Modify the extensions of the conversation by keys.
     * @param cid The conversation id.
     * @param extension Key-Values about this new extension.
     * @param handler response handler
     */
    fun updateExtByKeys(cid: String, extension: Map<String, String>, handler: ResponseHandler<Void>)

    /**
     * Update conversation member extension
     * @param cid
     * @param members
     * @param extension
     * @param handler response handler
     */
    fun updateMemberExtension(
            cid: String, members: List<Long>, extension: Map<String, String>, handler: ResponseHandler<Void>)

    /**
     * Create a group.
     * @param model See [CreateConversationModel]
     * @param message See [SendMessageModel]
     * @param handler response handler
     */
    fun create(model: CreateConversationModel, message: SendMessageModel, handler: ResponseHandler<String>)

    /**
     * Add the members into a group.
     * @param roles List<RoleModel> , The model can set role .
     * @param message See [SendMessageModel]
     * @param handler response handler
     */
    fun addMemberAndRoles(cid: String, roles: List<RoleModel>,
                          message: SendMessageModel, handler: ResponseHandler<List<Long>>)

    /**
     * Remove the members from a group.
     * @param cids The conversation id.
     * @param message See [SendMessageModel]
     * @param handler response handler
     */
    fun removeMembers(cids: String, uids: List<Long>, admin: Boolean?, message: SendMessageModel,
                      handler: ResponseHandler<List<Long>>)

    /**
     * Add the members into a group.
     * @param cid The group id.
     * @param uids The uids of the members you want to add into the group.
     * @param message See [SendMessageModel]
     * @param handler response handler
     */
    fun addMembers(cid: String, uids: List<Long>, message: SendMessageModel, handler: ResponseHandler<List<Long>>)


    /**
     * BizGroup add member
     * @param model the model of AddMembersModel
     * @param handler response handler
     */
    fun addMembersV2(model : AddMembersModel, handler: ResponseHandler<List<Long>>)

    @AntRpcCache
    fun listMembers(cid: String, offset: Int?, limit: Int?,
                    handler: ResponseHandler<List<MemberRoleModel>>)

    fun listMembersV2(cid: String, offset: Int?, limit: Int?, handler: ResponseHandler<List<MemberRoleModel>>)

    /**
     * Add a Group into the child group list.
     * @param parentCid The parent group id.
     * @param uids The extra member uids.
     * @param childCid Children group id.
     * @param message See [SendMessageModel].
     * @param handler response handler
     */
    fun addChildGroupMembers(parentCid: String, uids: List<Long>, childCid: String, message: SendMessageModel, handler: ResponseHandler<List<Long>>)

    /**
     * Quit a group with cid.
     * @param cid The group id you want to leave.
     * @param admin
     * @param message See [SendMessageModel].
     * @param handler response handler
     */
    fun quit(cid: String, admin: Boolean?, message: SendMessageModel, handler: ResponseHandler<Void>)

    /**
     * This returns a CodeModel for cid. verifyCode takes a code String and returns a
     * ConversationCardModel.
     */
    fun getCode(cid: String, handler: ResponseHandler<CodeModel>)

    /**
     * Verify thie group by the code.
     * @param code The verification code.
     * @param handler response handler
     */
    fun verifyCode(code: String, handler: ResponseHandler<ConversationCardModel>)

    /**
     * Verify thie group by the code.
     * @param model verify model
     * @param handler The conversation card entity.
     */
    fun verifyCodeV2(model: VerifyModel, handler: ResponseHandler<ConversationCardModel>)

    /**
     * Verfiy thie group by the groupId.
     * @param groupId
     * @param handler The conversionCardModel entity.
     */
    fun verifyGroupId(groupId: Long?, handler: ResponseHandler<ConversationCardModel>)


    /**
     * Verfiy thie group by the publicCid.
     * @param publicCid
     * @param handler The conversionCardModel entity.
     */
    fun verifyPublicCid(publicCid: String, handler: ResponseHandler<ConversationCardModel>)

    /**
     * Active thie conversation.
     */
    fun active(cid: String, message: SendMessageModel, handler: ResponseHandler<Void>)

    /**
     * Inactive a conversation.
     * @param cid The conversation id.
     * @param handler response handler
     */
    fun inactive(cid: String, handler: ResponseHandler<Void>)

    /**
     * Unlike quit, this takes no admin flag and no SendMessageModel.
     */
    fun disband(cid: String, handler: ResponseHandler<Void>)

    @AntRpcCache
    fun getById(cid: String, handler: ResponseHandler<ConversationModel>)

    /**
     * This takes the same arguments and returns the same result type as getById.
     */
    @AntRpcCache
    fun getByIdUnlimited(cid: String, handler: ResponseHandler<ConversationModel>)

    /**
     * This is the batch form of getById and returns a list of ConversationModel.
     */
    @AntRpcCache
    fun getByIds(cids: List<String>, handler: ResponseHandler<List<ConversationModel>>)

    fun getCommonByIds(cids: List<String>, handler: ResponseHandler<List<CommonConversationModel>>)

    /**
     * The property is keyed by categoryId and type, both nullable Long.
     */
    @AntRpcCache
    fun getEntranceConversationProperty(categoryId: Long?, type: Long?,
                                        handler: ResponseHandler<EntranceConversationPropertyModel>)

    @AntRpcCache
    fun getChildren(pcid: String, handler: ResponseHandler<List<ConversationModel>>)

    /**
     * This is paged by cursor, unlike listMembers, which pages by offset.
     */
    @AntRpcCache
    fun listConversations(cursor: Long?, limit: Int?, handler: ResponseHandler<List<ConversationModel>>)

    /**
     * List the newest groups you are in.
     * @param limit
     * @param handler response handler
     */
    fun listNewestExt(limit: Int?, handler: ResponseHandler<ConversationExtModel>)

    /**
     * The V3 and V2 calls keep the ConversationExtModel result of listNewestExt but add a cursor.
     */
    fun listNewestExtV3(cursor: Long?, limit: Int?, handler: ResponseHandler<ConversationExtModel>)

    /**
     * This has the same signature as listNewestExtV3.
     */
    fun listNewestExtV2(cursor: Long?, limit: Int?, handler: ResponseHandler<ConversationExtModel>)

    /**
     * This takes only limit and no cursor.
     */
    @AntRpcCache
    fun listNewest(limit: Int?, handler: ResponseHandler<List<ConversationModel>>)

    /**
     * listAllGroup and listGroup take identical cursor and limit arguments, and both are cached.
     */
    @AntRpcCache
    fun listAllGroup(cursor: Long?, limit: Int?, handler: ResponseHandler<List<ConversationModel>>)

    @AntRpcCache
    fun listGroup(cursor: Long?, limit: Int?, handler: ResponseHandler<List<ConversationModel>>)

    /**
     * Like listNewest, this takes only limit and no cursor.
     */
    @AntRpcCache
    fun listOwnGroup(limit: Int?, handler: ResponseHandler<List<ConversationModel>>)

    /**
     * getCommonByTags takes the same tagIds but returns CommonConversationModel instead.
     */
    fun listGroupByTags(tagIds: List<Long>, handler: ResponseHandler<List<ConversationModel>>)

    fun getCommonByTags(tagIds: List<Long>, handler: ResponseHandler<List<CommonConversationModel>>)

    fun listUserBanModel(cid: String, handler: ResponseHandler<List<UserBanModel>>)

    /**
     * Adjust the order of the conversation.
     * @param cid The conversation id.
     * @param top Need be top?
     * @param handler response handler
     */
    fun setTop(cid: String, top: Boolean?, handler: ResponseHandler<Long>)

    /**
     * Quit a group silently, the other members won't receive any message.
     * @param cid The group id.
     * @param admin quit type
     * @param sm See [SendMessageModel]
     * @param handler response handler
     */
    fun quitSilent(cid: String, admin: Boolean?, sm: SendMessageModel, handler: ResponseHandler<Void>)

    /**
     * Update conversation status
     * @param cids
     * @param status
     * @param handler response handler
     */
    fun updateStatus(cids: List<String>, status: Int?, handler: ResponseHandler<Void>)

    /**
     * @param cids
     */
    fun quits(cids: List<String>, handler: ResponseHandler<Void>)

    /**
     * Hide the conversations.
     * @param cid The conversation ids.
     * @param handler response handler
     */
    fun hideCids(cid: List<String>, handler: ResponseHandler<Void>)

    /**
     * Clear a conversaion.
     * @param cid The conversation id.
     * @param handler response handler
     */
    fun clear(cid: String, handler: ResponseHandler<Void>)

    /**
     * Hide the conversaions.
     * @param cids The conversation ids.
     * @param handler response handler
     */
    fun hides(cids: List<String>, handler: ResponseHandler<Void>)

    /**
     * Hide and clear a conversaion.
     * @param cid The conversation id.
     * @param handler response handler
     */
    fun hideAndClear(cid: String, handler: ResponseHandler<Void>)

    /**
     * Clear out the unreadpoints including unread messages in the conversaion.
     * @param cid The conversation id.
     * @param handler response handler
     */
    fun clearUnreadPoint(cid: String, handler: ResponseHandler<Void>)

    /**
     * Get icons of these conversaions asynchronously.
     * @param cid The conversation ids.
     * @param handler response handler
     */
    fun getIcon(cid: List<String>, handler: ResponseHandler<Map<String, IconOptionModel>>)

    fun getEntranceConversations(tagIds: List<Long>, handler: ResponseHandler<List<EntryConversationModel>>)

    /**
     * generate automatic icon by user ID
     * @param userIdList users' id
     * @param handler response handler
     *
     */
    fun genAutomaticIcon(userIdList: List<Long>, handler: ResponseHandler<AutomaticIconModel>)

    /**
     * check group members' info by hash function
     * @param hashCode conversation hash code
     * @param hashMasterKey conversation hash master Key
     * @param handler response handler
     */
    fun checkGroupMembersHashCode(
            hashCode: String, hashMasterKey: String, handler: ResponseHandler<Boolean>)
    /**
     * create a groupId with cid
     * @param cid
     * @param handler response handler
     */
    fun genGroupId(cid: String, handler: ResponseHandler<Long>)
}
