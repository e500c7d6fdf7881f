/*
 * Wraps one AIMConversation snapshot and exposes it through the Conversation interface. Getters
 * read fields of the snapshot held in aimConversation. Actions fetch the conversation, group or
 * message service from AimServiceManager on every call, pass conversationId(), and report the
 * outcome through CallbackUtils or ImUtils2.notifyError. Instances are built only by createFrom,
 * because the constructor is private. The message paging methods convert AIM messages with
 * MessageListConverter and use trimDupMessage to drop the cursor message where it reappears at a
 * list edge, then add it back when the caller asks for the cursor.
 */
package com.alibaba.wukong.im.adapter.conversation;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMConvSetTopListener;
import com.alibaba.android.ark.AIMConvStatus;
import com.alibaba.android.ark.AIMConvType;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupGetSilencedInfoListener;
import com.alibaba.android.ark.AIMGroupLeave;
import com.alibaba.android.ark.AIMGroupListAllMemberListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupPermission;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMGroupSetMemberPermission;
import com.alibaba.android.ark.AIMGroupSetOwner;
import com.alibaba.android.ark.AIMGroupSilencedInfo;
import com.alibaba.android.ark.AIMGroupSilencedStatus;
import com.alibaba.android.ark.AIMGroupUpdateAdmins;
import com.alibaba.android.ark.AIMGroupUpdateIcon;
import com.alibaba.android.ark.AIMGroupUpdateListener;
import com.alibaba.android.ark.AIMGroupUpdateSilenceAll;
import com.alibaba.android.ark.AIMGroupUpdateSilencedBlackList;
import com.alibaba.android.ark.AIMGroupUpdateSilencedWhiteList;
import com.alibaba.android.ark.AIMGroupUpdateTitle;
import com.alibaba.android.ark.AIMGroupUserInfo;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContentFilter;
import com.alibaba.android.ark.AIMMsgFilter;
import com.alibaba.android.ark.AIMMsgGetLocalMsgsListener;
import com.alibaba.android.ark.AIMMsgGetMsgListener;
import com.alibaba.android.ark.AIMMsgListLocalMsgsListener;
import com.alibaba.android.ark.AIMMsgListNextMsgsListener;
import com.alibaba.android.ark.AIMMsgListPreviousMsgsListener;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageImpl;
import com.alibaba.wukong.im.UpdateBanWordsBlacklistObject;
import com.alibaba.wukong.im.UpdateBanWordsWhitelistObject;
import com.alibaba.wukong.im.UserBanObject;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.member.MemberImpl;
import com.alibaba.wukong.im.adapter.user.UserImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AimServiceManager;
import unnamed.ConversationComparator4;
import unnamed.ConversationFilterRegistry;
import unnamed.ImModelConverter;
import unnamed.ImSdkInitializer;
import unnamed.ImUtils2;
import unnamed.MessageListConverter;

/**
 * Equality and hashing rest solely on conversationId(), so two wrappers holding different
 * snapshots of the same cid are equal and hash alike. Ordering is handed to the shared comparator.
 */
public class ConversationImpl implements Conversation {
    /**
     * A single comparator instance serves compareTo for every ConversationImpl.
     */
    private static ConversationComparator4 comparator = new ConversationComparator4();
    // 获取之前消息时，时间为－1表示最新
    private static long LIST_PREVIOUS_MESSAGE_BEFORE_TIME = -1;

    // 获取向后的消息时，时间为0表示最新
    private static long LIST_NEXT_MESSAGE_AFTER_TIME = 0;
    /**
     * Marked volatile so a snapshot swapped in by setAimConversation on one thread is seen by
     * readers on other threads. createFrom never builds an instance around null, and
     * setAimConversation ignores null, so once constructed the field stays non-null.
     */
    private volatile AIMConversation aimConversation;
    // 单聊对端
    private long peerId = 0;

    /**
     * Private, so createFrom and its filter check are the only way to obtain an instance.
     */
    private ConversationImpl(AIMConversation conversation) {
        aimConversation = conversation;
    }


    /**
     * Returns null in two cases: the input is null, or ConversationFilterRegistry.executeFilters
     * returns true for the new wrapper. A true result therefore means reject, and callers must
     * expect null.
     */
    public static ConversationImpl createFrom(AIMConversation conversation) {
        if (null == conversation) {
            return null;
        }
        // 拦截器
        ConversationImpl conv = new ConversationImpl(conversation);
        // The filters receive the fully built wrapper, so they can call any getter on it before
        // deciding.
        if (ConversationFilterRegistry.executeFilters(conv)) {
            return null;
        }

        return conv;
    }


    public AIMConversation getAimConversation() {
        return aimConversation;
    }

    /**
     * A null argument is ignored and the previous snapshot is kept. The cached peerId is kept as
     * well, because it is not reset when a new snapshot arrives.
     */
    public void setAimConversation(AIMConversation aimConversation) {
        if (aimConversation != null) {
            this.aimConversation = aimConversation;
        }
    }


    /**
     * Returns the status of the first memberPermissions entry whose permissionGroup is
     * "atAllPermission". It returns 0 when there is no snapshot, the list is empty, or no entry
     * matches. updateAtAllType writes the same key through updatePermission, and that write does
     * not update this local list.
     */
    @Override
    public int getAtAllType() {
        if (null == aimConversation || ImUtils2.isListEmpty(aimConversation.memberPermissions)) {
            return 0;
        }

        for (AIMGroupPermission permission : aimConversation.memberPermissions) {
            if ("atAllPermission".equals(permission.permissionGroup)) {
                return permission.status;
            }
        }

        return 0;
    }

    @Override
    public long getCategoryId() {
        // The engine keeps the category the user moved the conversation into (0: none).
        AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
        // When the conversation service is unavailable this returns 0, the same value as an
        // uncategorised conversation, so the two cases cannot be told apart.
        return service == null ? 0 : service.GetCategoryId(conversationId());
    }

    @Override
    public long getConfigurationExpireTime() {
        return 0;
    }

    @NotNull
    @Override
    public String getConfigurationProperty() {
        return null;
    }

    @Override
    public long getConfigurationVersion() {
        return 0;
    }

    @NotNull
    @Override
    public String getEntranceCid() {
        return null;
    }

    @Override
    public long getEntranceId() {
        return 0;
    }

    @Override
    public int getGroupLevel() {
        return 0;
    }

    /**
     * 群被群主全员禁言状态
     * @return 返回是否禁言
     */
    @Override
    public boolean isBanWords() {
        // Reads the snapshot's silenceAll flag. updateBanWords sets this flag locally after the
        // server accepts the change, so the new state is visible here without a fresh snapshot.
        return aimConversation != null && aimConversation.silenceAll;
    }

    /**
     * 是否为本地群
     */
    @Override
    public boolean isLocalConversation() {
        return false;
    }

    /**
     * 是否打开了通知
     */
    @Override
    public boolean isNotificationEnabled() {
        // Inverts the engine's mute flag. updateNotification writes the opposite value through
        // Mute, so enable=true unmutes.
        return !aimConversation.getMuteNotification();
    }

    @Override
    public boolean isParent() {
        return false;
    }

    @Override
    public boolean isSyncMarked() {
        return true;
    }

    @Override
    public boolean isUnreadCountFromServer() {
        return false;
    }

    /**
     * 当前用户是否在群内被禁言
     */
    @Override
    public boolean isUserBanWords() {

        // Starts as banned and clears only when both checks fail. The user is banned in two cases:
        // the user is on the blacklist with silencedEndtime still in the future, or the whole
        // group is silenced and the user is not on the whitelist. Example: blacklisted with end
        // time 5000 and server time 3000 gives banned. At server time 6000 the blacklist no longer
        // applies, and the result depends only on silenceAll and the whitelist.
        boolean value = true;
        // The engine's server clock is compared with silencedEndtime. A reading of 0 is treated as
        // no server time, and the device clock is used instead.
        long serverTime = AIMEngine.GetAIMEngine().GetServerTimeClock();
        if (serverTime == 0) {
            serverTime = System.currentTimeMillis();
        }
        // The first test is the blacklist branch. It passes when the user is not blacklisted or
        // the blacklist period has ended at or before the current time.
        if (!inBanBlack() || banWordsTime() <= serverTime) {
            // The second test is the group-wide branch. A whitelisted user is exempt from
            // silenceAll but not from a personal blacklist entry still in force.
            if (!isBanWords() || inBanWhite()) {
                value = false;
            }
        }
        return value;
    }

    /**
     * 是否有效
     */
    @Override
    public boolean isValid() {
        // Validity depends only on the cid, which equals() and hashCode() also use.
        return !TextUtils.isEmpty(conversationId());
    }

    @Override
    public boolean isVisible() {
        // Only CONV_STATUS_NORMAL counts as visible. Every other engine status, which status()
        // maps to OFFLINE, DISBAND, KICKOUT or HIDE, returns false.
        AIMConvStatus aimConvStatus = aimConversation.getStatus();
        if (aimConvStatus == AIMConvStatus.CONV_STATUS_NORMAL) {
            return true;
        }
        return false;
    }

    /**
     * 最后一次修改时间（单位：ms）
     */
    @Override
    public long getLastModify() {
        return aimConversation.getModifyTime();
    }

    @Override
    public int getMemberLimit() {
        return aimConversation.getMemberLimit();
    }

    /**
     * 群主是否开启了仅群主可编辑
     */
    @Override
    public boolean getOnlyOwnerModifiable() {
        // Looks for the first "groupAdminPermission" entry and treats any non-zero status as
        // enabled. setOnlyOwnerModifiable writes 1 or 0 under the same key. It returns false when
        // there is no snapshot or no permission list.
        boolean result = false;
        if (aimConversation == null || ImUtils2.isListEmpty(aimConversation.memberPermissions)) {
            return result;
        }

        for (AIMGroupPermission permission : aimConversation.memberPermissions) {
            if ("groupAdminPermission".equals(permission.permissionGroup)) {
                result = permission.status != 0;
                break;
            }
        }

        return result;
    }

    /**
     * 群主ID
     */
    @Override
    public long getOwnerId() {
        // The owner uid is a string in the engine model and is parsed with ImUtils2.parseLong. A
        // missing owner uid yields 0.
        AIMUserId aimUserId = aimConversation.getOwnerUid();
        return aimUserId != null ? ImUtils2.parseLong(aimUserId.getUid()) : 0;
    }

    @NotNull
    @Override
    public String getParentId() {
        return "";
    }

    @Override
    public long getPeerId() {
        // A non-zero cached value is returned at once. A 0 result is not cached, so the lookup
        // runs again on the next call.
        if (peerId != 0) {
            return peerId;
        }

        List<AIMUserId> userIds = aimConversation.getUserids();
        // A peer is resolved only when the conversation lists exactly two user ids. Any other
        // count returns 0.
        if (ImUtils2.isListEmpty(userIds) || userIds.size() != 2) {
            return 0;
        }
        long id1 = ImUtils2.parseLong(userIds.get(0).getUid());
        // Picks whichever of the two ids is not the current user's id from ImUtils2.getOpenId2.
        // Example: with own id 7, the list [7, 9] gives 9 and the list [9, 7] also gives 9. If the
        // first id differs from the own id, it is taken without checking the second.
        if (id1 != ImUtils2.getOpenId2()) {
            peerId = id1;
        } else {
            peerId = ImUtils2.parseLong(userIds.get(1).getUid());
        }


        return peerId;
    }

    @Override
    public int getShowHistoryType() {
        return 0;
    }

    /**
     * 会话的置顶标识
     */
    @Override
    public long getTop() {
        // The rank set by the engine. setTop changes it without reporting, while stayOnTop returns
        // the new rank through its callback.
        return aimConversation.getTopRank();
    }


    @Override
    public void addUnreadCount(int unread) {
        // Changes only the in-memory snapshot. No service call is made, and the adjustment is lost
        // when setAimConversation installs another snapshot. A negative argument lowers the count.
        aimConversation.redPoint += unread;
    }

    /**
     * 被禁言时间
     *
     * @return long
     */
    @Override
    public long banWordsTime() {
        // End time of the current user's personal silence. isUserBanWords compares it with the
        // server clock, and it is 0 when there is no snapshot.
        return aimConversation == null ? 0 : aimConversation.silencedEndtime;
    }

    // leave empty
    @Override
    public void checkUpdateConfigInfo() {
    }

    /**
     * 清空聊天记录
     *
     * @param callback 回调callback
     */
    @Override
    public void clear(@NotNull final Callback<Void> callback) {
        // Every action looks up its service anew on each call. A missing service reports code
        // "400" at once, and no engine call is made.
        AIMConvService imConvService = AimServiceManager.Companion.getImManager().getConvService();
        if (imConvService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            // Engine failures are translated by ImUtils2.notifyError, and success passes null as
            // the Void result.
            imConvService.Clear(conversationId(), new AIMConvServiceCompleteListener() {
                @Override
                public void OnSuccess() {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }


    @NotNull
    @Override
    public String conversationId() {
        // The cid of the current snapshot. It keys every service call made by this class, as well
        // as equals() and hashCode().
        return aimConversation.getCid();
    }

    @Override
    public long createdAt() {
        return aimConversation.getCreatedAt();
    }

    /**
     * 解散群组
     *
     * @param callback 回调callback,
     *                 onSuccess表示解散成功
     */
    @Override
    public void disband(@NotNull final Callback<Void> callback) {
        // Dismiss is issued against the group service with this conversation's cid, and the
        // outcome is reported through the callback.
        AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();
        if (imGroupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            imGroupService.Dismiss(conversationId(), new AIMGroupUpdateListener() {
                @Override
                public void OnSuccess() {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    /**
     * 会话的草稿消息
     */
    @NotNull
    @Override
    public String draftMessage() {
        // Read straight from the snapshot. updateDraftMessage changes the draft through the
        // service, not in this snapshot.
        return aimConversation.getDraft();
    }

    @Override
    @NotNull
    public Map<String, String> extension() {
        // Returns the map the snapshot provides. extension(key) looks up one key in that same map
        // and gives null when the map is absent.
        return aimConversation.getExtension();
    }

    /**
     * 获取扩展字段value
     */
    @NotNull
    @Override
    public String extension(@NotNull String key) {
        // Returns null when the snapshot has no extension map, as well as when the key is missing.
        Map<String, String> extension = aimConversation.getExtension();
        if (null != extension) {
            return extension.get(key);
        }

        return null;
    }

    /**
     * 获取当前会话在本地的扩展字段
     */
    @Override
    @NotNull
    public Map<String, String> localExtras() {
        // The local extension map is the store that updateLocalExtras, updateLocalExtrasByKeys and
        // the read-status methods write through the conversation service.
        return aimConversation.getLocalExtension();
    }

    /**
     * 获取当前会话在本地的扩展字段的value
     */
    @NotNull
    @Override
    public String localExtras(@NotNull String key) {
        // Returns null when the snapshot has no local extension map or the key is not present.
        HashMap<String, String> localExtension = aimConversation.getLocalExtension();
        if (null != localExtension) {
            return localExtension.get(key);
        }

        return null;
    }


    /**
     * 更新该会话本地扩展字段
     */
    @Override
    public void updateLocalExtras(@NotNull String key, @NotNull String value) {
        // A single key and value are wrapped in a new one-entry map. No completion listener is
        // passed, so neither success nor failure reaches the caller. A missing service skips the
        // write without any signal.
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);
            convService.UpdateLocalExtension(conversationId(), map, null);
        }
    }

    /**
     * 更新该会话本地扩展字段
     */
    @Override
    public void updateLocalExtras(@NotNull Map<String, String> localExtras) {
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            // The caller's map is copied into a new HashMap before it is handed to the service, so
            // later changes to the caller's map do not affect this request.
            convService.UpdateLocalExtension(conversationId(), new HashMap<>(localExtras), null);
        }
    }

    /**
     * The read status type is kept in the local extension under "readStatusType"; 0 when unset.
     */
    @Override
    public int getReadStatusType() {
        // The long from parseLong is narrowed to int by the cast, so a stored value outside the
        // int range wraps.
        return (int) ImUtils2.parseLong(localExtras("readStatusType"));
    }

    @Override
    public void updateReadStatusType(int readStatusType, @NotNull Callback<Void> callback) {
        // Stores the value as decimal text, for example 2 becomes "2", under the same key that
        // getReadStatusType reads. The write goes through updateLocalExtrasByKeys, which passes no
        // listener. Success is therefore reported at once, whether or not the service exists or
        // the write takes effect.
        HashMap<String, String> map = new HashMap<>();
        map.put("readStatusType", String.valueOf(readStatusType));
        updateLocalExtrasByKeys(map);
        CallbackUtils.onSuccess(callback, null);
    }

    /**
     * 增量删除、更新会话本地扩展字段
     */
    @Override
    public void updateLocalExtrasByKeys(@NotNull Map<String, String> localExtrasStat) {
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            // Like updateLocalExtras, this copies the map and passes no listener, but it calls
            // UpdateLocalExtensionByKeys instead of UpdateLocalExtension.
            convService.UpdateLocalExtensionByKeys(conversationId(), new HashMap<>(localExtrasStat), null);
        }
    }

    /**
     * 获取会话的私有扩展字段
     */
    @NotNull
    @Override
    public Map<String, String> privateExtension() {
        // The private extension is the snapshot's user extension map. privateExtension(key) looks
        // up a single entry in it.
        return aimConversation.getUserExtension();
    }

    /**
     * 获取会话的私有扩展字段value
     */
    @NotNull
    @Override
    public String privateExtension(@NotNull String key) {
        // Returns null when the snapshot has no user extension map or the key is missing.
        HashMap<String, String> map = aimConversation.getUserExtension();
        if (null != map) {
            return map.get(key);
        }

        return null;
    }

    @Override
    public void updatePrivateExtension(@NotNull String key, @NotNull String value) {


    }

    @Override
    public void updateExtension(@NotNull String key, @NotNull String value) {

    }

    @Override
    public void updateExtension(@NotNull Map<String, String> value) {

    }

    @Override
    public void updateExtensionByKeys(@NotNull Map<String, String> value) {

    }

    @Override
    public void updateExtensionByKeys(@NotNull Map<String, String> value, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateExtensionByKeys(@NotNull Map<String, String> value, boolean canUpdate, @NotNull Callback<Void> callback) {

    }

    @Override
    public void forceRemoveFromLocal(@NotNull Callback<Void> callback) {

    }

    @Override
    public void genGroupId(@NotNull Callback<Long> callback) {

    }

    @Override
    public void getChildren(@NotNull Callback<List<Conversation>> callback) {

    }

    /**
     * 获取群成员列表
     *
     * @param callback 回调callback,
     *                 onSuccess()回调返回群成员列表
     */
    @Override
    public void getMembers(@NotNull final Callback<List<Member>> callback) {
        // Single chats are answered locally from the snapshot's user id list, with no service
        // call. Groups go to the group service.
        if (aimConversation.getType() == AIMConvType.CONV_TYPE_SINGLE) {
            List<AIMUserId> userIds = aimConversation.getUserids();
            List<Member> members = new ArrayList<>(userIds.size());
            for (AIMUserId userId : userIds) {
                // Ids that do not parse to a positive number are skipped.
                long openId = ImUtils2.parseLong(userId.getUid());
                if (openId > 0) {
                    // Each member carries only a UserImpl built from the id, with role ORDINARY.
                    // No profile data is fetched.
                    MemberImpl member = new MemberImpl();
                    UserImpl user = new UserImpl(openId);
                    member.mUser = user;
                    member.mRoleType = Member.RoleType.ORDINARY;
                    members.add(member);
                }
            }

            // Fewer than two usable ids reports code "101001". Example: ids ["5", "0"] yield one
            // member and therefore the error.
            if (members.size() < 2) {
                CallbackUtils.onException(callback, "101001", "error member size");
            } else {
                CallbackUtils.onSuccess(callback, members);
            }

        } else {


            AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();
            if (imGroupService == null) {
                CallbackUtils.onException(callback, "400", "service is null");
            } else {
                // Group members come from ListAllMembers. Only the OnRefresh list reaches the
                // caller, after each entry is converted by ImModelConverter.toMember.
                imGroupService.ListAllMembers(conversationId(), new AIMGroupListAllMemberListener() {
                    // Members delivered from local storage are not forwarded to the caller.
                    @Override
                    public void OnLocal(ArrayList<AIMGroupMember> arrayList) {

                    }

                    @Override
                    public void OnRefresh(ArrayList<AIMGroupMember> memberList) {
                        List<Member> members = new ArrayList<>(memberList.size());
                        for (AIMGroupMember aimGroupMember : memberList) {
                            members.add(ImModelConverter.toMember(aimGroupMember));
                        }
                        CallbackUtils.onSuccess(callback, members);
                    }

                    @Override
                    public void OnFailure(AIMError aimError) {
                        ImUtils2.notifyError(callback, aimError);
                    }
                });
            }

        }

    }

    /**
     * 获取消息
     */
    @Override
    public void getMessage(long messageId, @NotNull final Callback<Message> callback) {
        AIMMsgService msgService = AimServiceManager.Companion.getImManager().getMsgService();
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {

            // The numeric message id is sent as its decimal string together with this
            // conversation's cid.
            msgService.GetMessage(conversationId(), String.valueOf(messageId), new AIMMsgGetMsgListener() {
                @Override
                public void OnSuccess(AIMMessage aimMessage) {
                    Message message = null;
                    // A successful lookup that returns no message is reported as success with a
                    // null Message, not as an error.
                    if (aimMessage != null) {
                        message = MessageDelegate.Companion.createMessage(aimMessage);
                    }

                    CallbackUtils.onSuccess(callback, message);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    /**
     * 获取消息
     *
     * @param messageId
     * @param isSaveDB  是否保存DB
     * @param callback  结果回调
     */
    @Override
    public void getMessage(long messageId, boolean isSaveDB, @NotNull Callback<Message> callback) {
        getMessage(messageId, callback);
    }

    /**
     * 群头像URL
     */
    @NotNull
    @Override
    public String groupIcon() {
        // Same value as icon(). Both read the snapshot's icon.
        return aimConversation.getIcon();
    }

    @Override
    public int groupIconType() {
        return 0;
    }

    @Override
    public long groupId() {

        return 0;
    }

    @Override
    public boolean groupIdSearchable() {
        return false;
    }

    @Override
    public boolean hasUnreadAtMeMessage() {
        return false;
    }

    /**
     * 隐藏某个会话
     */
    @Override
    public void hide() {
        // Hide is sent without a listener, so the caller is not told whether it succeeded. Nothing
        // happens when the service is missing.
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            convService.Hide(conversationId(), null);
        }
    }

    /**
     * 会话的头像URL
     */
    @NotNull
    @Override
    public String icon() {
        return aimConversation.getIcon();
    }

    /**
     * 是否被群主列入被禁言名单
     */
    @Override
    public boolean inBanBlack() {
        // Both ban-list checks read the single silencedStatus field, so inBanBlack and inBanWhite
        // are never true together. Both are false when there is no snapshot.
        return aimConversation != null && aimConversation.silencedStatus == AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_BLACKLIST;
    }

    @Override
    public boolean inBanWhite() {
        return aimConversation != null && aimConversation.silencedStatus == AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_WHITELIST;
    }

    /**
     * 群加入校验类型
     */
    @NotNull
    @Override
    public JoinValidationType joinValidationType() {
        return JoinValidationType.UNKNOWN;
    }

    /**
     * 获取会话的最近一条消息
     */
    @Nullable
    @Override
    public Message latestMessage() {

        // A last message is wrapped only when its localid is non-empty. Otherwise, or when there
        // is no last message, the result is null.
        if (aimConversation.getLastMsg() != null) {
            String localId = aimConversation.getLastMsg().localid;
            if (!TextUtils.isEmpty(localId)) {
                return MessageDelegate.Companion.createMessage(aimConversation.getLastMsg());
            }
        }
        return null;
    }

    @Override
    public void listLocalMessages(@NotNull Message message, int count, @NotNull int[] contentTypes, boolean includeCursorInResult, long senderId, @NotNull Callback<List<Message>> callback) {
        // Builds a window around the cursor from two local queries. The first asks for half the
        // requested count with the flag set to false, the setting listPreviousLocalMessages uses.
        // The remainder is requested with the flag set to true, the setting listNextLocalMessages
        // uses. The total is capped at 100, so a request for 250 behaves like one for 100.
        if (count > 100) {
            count = 100;
        }

        final AIMMsgService msgService = AimServiceManager.Companion.getImManager().getMsgService();
        if (null == msgService) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {

            if (message == null) {
                CallbackUtils.onException(callback, "400", "cursor message is null");
            } else {

                // Only positive content types become filters. A null array gives a null filter
                // list, while an array holding only 0 gives an empty list. The same filter
                // building appears in listNextLocalMessages and listPreviousLocalMessages.
                ArrayList<AIMMsgContentFilter> contenFilterList = null;
                if (contentTypes != null) {
                    contenFilterList = new ArrayList<>();
                    for (int i = 0; i < contentTypes.length; i++) {
                        if (contentTypes[i] > 0) {
                            contenFilterList.add(new AIMMsgContentFilter(contentTypes[i], null));
                        }
                    }
                }

                // The two boolean arguments match those used by the next and previous local
                // listings.
                AIMMsgFilter msgFilter = new AIMMsgFilter(contenFilterList, true, true);
                // count is reassigned above, so a final copy is needed for the listener to capture
                // it.
                final int finalCount = count;
                // Integer division halves the count. For example, 20 asks for 10 and 1 asks for 0.
                msgService.GetLocalMessages(conversationId(), message.createdAt(), count / 2, false, msgFilter, new AIMMsgGetLocalMsgsListener() {
                    @Override
                    public void OnSuccess(ArrayList<AIMMessage> aimMessages) {
                        List<Message> messageList = new ArrayList<>();
                        messageList.addAll(MessageListConverter.INSTANCE.toMessages(aimMessages));
                        // The cursor message can come back as the last element of the earlier
                        // half. It is removed here so it is not listed twice.
                        trimDupMessage(messageList, false, message);

                        // requires includeCursor
                        if (includeCursorInResult && message != null) {
                            // When requested, the cursor is appended after the earlier half, so it
                            // sits between the two halves in the final list.
                            messageList.add(message);
                        }

                        // The second query fills whatever the first did not use. Example: count
                        // 20, 10 earlier messages and the cursor give 11, so 9 are requested after
                        // the cursor. If the first query returned only 3 and the cursor is
                        // excluded, 17 are requested. A result of 0 or less returns the first list
                        // alone.
                        int fowardCount = finalCount - messageList.size();
                        if (fowardCount > 0) {
                            msgService.GetLocalMessages(conversationId(), message == null ? Integer.MAX_VALUE : message.createdAt(), fowardCount, true, msgFilter, new AIMMsgGetLocalMsgsListener() {
                                @Override
                                public void OnSuccess(ArrayList<AIMMessage> aimMessages) {
                                    List<Message> forwardMessages = MessageListConverter.INSTANCE.toMessages(aimMessages);
                                    // On the later side the cursor can come back as the first
                                    // element, so the head of the list is checked instead of the
                                    // tail.
                                    trimDupMessage(forwardMessages, true, message);

                                    messageList.addAll(forwardMessages);
                                    // The result is ordered as earlier messages, then the optional
                                    // cursor, then later messages.
                                    CallbackUtils.onSuccess(callback, messageList);
                                }

                                @Override
                                public void OnFailure(AIMError aimError) {
                                    ImUtils2.notifyError(callback, aimError);
                                }
                            });
                        } else {
                            CallbackUtils.onSuccess(callback, messageList);
                        }
                    }

                    @Override
                    public void OnFailure(AIMError aimError) {
                        ImUtils2.notifyError(callback, aimError);
                    }
                });
            }
        }
    }

    @Override
    public void listNextLocalMessages(@NotNull Message message, int count, int contentType, @NotNull Callback<List<Message>> callback) {
        // Delegates with includeCursorInResult set to false.
        listNextLocalMessages(message, count, contentType, false, callback);
    }

    @Override
    public void listNextLocalMessages(@NotNull Message message, int count, int contentType, boolean includeCursorInResult, @NotNull Callback<List<Message>> callback) {

        // A single content type is wrapped in a one-element array. A value of 0 or less produces
        // no filter entry.
        int[] contentTypes = new int[1];
        contentTypes[0] = contentType;
        listNextLocalMessages(message, count, contentTypes, includeCursorInResult, callback);
    }

    // not impl
    @Override
    public void listNextLocalMessages(@NotNull Message message, int count, int contentType, long senderId, @NotNull Callback<List<Message>> callback) {
        CallbackUtils.onException(callback, "404", "No Implement");
    }


    @Override
    public void listNextLocalMessages(@NotNull Message message, int count, @NotNull int[] contentTypes, @NotNull Callback<List<Message>> callback) {
        // Delegates with includeCursorInResult set to false.
        listNextLocalMessages(message, count, contentTypes, false, callback);
    }

    @Override
    public void listNextLocalMessages(@NotNull Message message, int count, @NotNull int[] contentTypes, boolean includeCursorInResult, @NotNull final Callback<List<Message>> callback) {
        final AIMMsgService msgService = AimServiceManager.Companion.getImManager().getMsgService();
        if (null == msgService) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            ArrayList<AIMMsgContentFilter> contenFilterList = null;
            if (contentTypes != null) {
                contenFilterList = new ArrayList<>();
                for (int i = 0; i < contentTypes.length; i++) {
                    if (contentTypes[i] > 0) {
                        contenFilterList.add(new AIMMsgContentFilter(contentTypes[i], null));
                    }
                }
            }

            AIMMsgFilter forwardFilter = new AIMMsgFilter(contenFilterList, true, true);
            // Queries from the cursor's createdAt with the flag set to true. When there is no
            // cursor, LIST_NEXT_MESSAGE_AFTER_TIME is used instead.
            msgService.GetLocalMessages(conversationId(), message == null ? LIST_NEXT_MESSAGE_AFTER_TIME : message.createdAt(), count, true, forwardFilter, new AIMMsgGetLocalMsgsListener() {
                @Override
                public void OnSuccess(ArrayList<AIMMessage> aimMessages) {
                    List<Message> messageList = MessageListConverter.INSTANCE.toMessages(aimMessages);
                    // Drops the cursor message if the query returned it as the first element.
                    trimDupMessage(messageList, true, message);
                    // requries inclcudeCursor
                    if (includeCursorInResult && message != null) {
                        // When requested, the cursor is inserted at index 0, ahead of the later
                        // messages. The previous-listing variants append it at the end instead.
                        messageList.add(0, message);
                    }
                    CallbackUtils.onSuccess(callback, messageList);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    // not impl
    @Override
    public void listNextLocalMessages(@NotNull Message message, int count, @NotNull int[] contentTypes, long senderId, @NotNull Callback<List<Message>> callback) {

    }

    @Override
    public void listNextMessages(@NotNull Message message, boolean withRpc, int count, @NotNull Callback<List<Message>> callback) {
        // Delegates to the three-argument listNextMessages.
        listNextMessages(message, count, callback);
    }

    @Override
    public void listNextMessages(@NotNull Message message, int count, @NotNull final Callback<List<Message>> callback) {
        AIMMsgService msgService = AimServiceManager.Companion.getImManager().getMsgService();
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {

            // Calls ListNextMsgs from the cursor's createdAt, or from LIST_NEXT_MESSAGE_AFTER_TIME
            // when there is no cursor. The hasMore flag is not passed on, and the cursor is not
            // trimmed here, unlike listNextMessagesAroundAnchor.
            msgService.ListNextMsgs(conversationId(), message == null ? LIST_NEXT_MESSAGE_AFTER_TIME : message.createdAt(), count, new AIMMsgListNextMsgsListener() {
                @Override
                public void OnSuccess(ArrayList<AIMMessage> arrayList, boolean hasMore) {
                    List<Message> messageList = MessageListConverter.INSTANCE.toMessages(arrayList);
                    CallbackUtils.onSuccess(callback, messageList);
                }

                @Override
                public void OnFailure(ArrayList<ArrayList<AIMMessage>> arrayList, AIMError aimError) {
                    // Only the error is reported. The message lists passed to OnFailure are not
                    // forwarded.
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    @Override
    public void listNextMessagesAroundAnchor(@NotNull final Message message, boolean withRpc, int count, @NotNull final Callback<List<Message>> callback) {


        // The wrapper removes the anchor when it heads the result, then forwards success, progress
        // and errors to the caller. Each forward is skipped when the caller's callback is null.
        Callback<List<Message>> cb = new Callback<List<Message>>() {

            @Override
            public void onProgress(List<Message> data, int progress) {
                onMessagesProgress(data, progress);
            }

            @Override
            public void onSuccess(List<Message> data) {
                onMessagesLoaded(data);
            }

            public void onMessagesLoaded(List<Message> messages) {
                trimDupMessage(messages, true, message);
                if (callback != null) {
                    callback.onSuccess(messages);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }

            public void onMessagesProgress(List<Message> messages, int progress) {
                if (callback != null) {
                    callback.onProgress(messages, progress);
                }
            }
        };

        // Without RPC the local listing runs with content type 0, which means no content filter
        // and no cursor included. With RPC, listNextMessages is used.
        if (!withRpc) {
            listNextLocalMessages(message, count, 0, cb);
        } else {
            listNextMessages(message, withRpc, count, cb);
        }
    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message message, int count, int contentType, @NotNull Callback<List<Message>> callback) {
        // A single content type is wrapped in a one-element array and passed on, with
        // includeCursorInResult defaulting to false in the next overload.
        int[] contentTypes = new int[1];
        contentTypes[0] = contentType;
        listPreviousLocalMessages(message, count, contentTypes, callback);
    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message message, int count, int contentType, boolean includeCursorInResult, @NotNull Callback<List<Message>> callback) {
        // Same wrapping as the four-argument overload, but it passes the caller's
        // includeCursorInResult.
        int[] contentTypes = new int[1];
        contentTypes[0] = contentType;
        listPreviousLocalMessages(message, count, contentTypes, includeCursorInResult, callback);
    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message message, int count, @NotNull int[] contentTypes, @NotNull Callback<List<Message>> callback) {
        // Delegates with includeCursorInResult set to false.
        listPreviousLocalMessages(message, count, contentTypes, false, callback);
    }

    @Override
    public void listPreviousLocalMessages(@NotNull Message message, int count, @NotNull int[] contentTypes, boolean includeCursorInResult, @NotNull final Callback<List<Message>> callback) {
        final AIMMsgService msgService = AimServiceManager.Companion.getImManager().getMsgService();
        if (null == msgService) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {

            ArrayList<AIMMsgContentFilter> contenFilterList = null;
            if (contentTypes != null) {
                contenFilterList = new ArrayList<>();
                for (int i = 0; i < contentTypes.length; i++) {
                    if (contentTypes[i] > 0) {
                        contenFilterList.add(new AIMMsgContentFilter(contentTypes[i], null));
                    }
                }
            }

            AIMMsgFilter previousFilter = new AIMMsgFilter(contenFilterList, true, true);
            // Queries from the cursor's createdAt with the flag set to false. When there is no
            // cursor, LIST_PREVIOUS_MESSAGE_BEFORE_TIME is used.
            msgService.GetLocalMessages(conversationId(), message == null ? LIST_PREVIOUS_MESSAGE_BEFORE_TIME : message.createdAt(), count, false, previousFilter, new AIMMsgGetLocalMsgsListener() {
                @Override
                public void OnSuccess(ArrayList<AIMMessage> aimMessages) {
                    List<Message> messageList = new ArrayList<>();

                    messageList.addAll(MessageListConverter.INSTANCE.toMessages(aimMessages));
                    // The cursor can come back as the last element of the earlier messages. It is
                    // removed there.
                    trimDupMessage(messageList, false, message);

                    // requries inclcudeCursor
                    if (includeCursorInResult && message != null) {
                        // When requested, the cursor is appended after the earlier messages, so it
                        // ends the list.
                        messageList.add(message);
                    }
                    CallbackUtils.onSuccess(callback, messageList);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    // not impl
    @Override
    public void listPreviousLocalMessages(@NotNull Message message, int count, int contentType, long senderId, @NotNull Callback<List<Message>> callback) {
        CallbackUtils.onException(callback, "400", "No Implement");
    }

    // not impl
    @Override
    public void listPreviousLocalMessages(@NotNull Message message, int count, @NotNull int[] contentTypes, long senderId, @NotNull Callback<List<Message>> callback) {
        CallbackUtils.onException(callback, "400", "No Implement");
    }

    @Override
    public void listPreviousMessages(@NotNull Message message, boolean withRpc, int count, @NotNull final Callback<List<Message>> callback) {

        final AIMMsgService aimMsgService = AimServiceManager.Companion.getImManager().getMsgService();
        if (aimMsgService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            // Local history before the cursor is read first. The remote fetch is used only to top
            // it up.
            final long time = (message == null ? LIST_PREVIOUS_MESSAGE_BEFORE_TIME : message.createdAt());
            aimMsgService.ListPreviousLocalMsgs(conversationId(), time, count, new AIMMsgListLocalMsgsListener() {
                @Override
                public void OnSuccess(ArrayList<AIMMessage> arrayList, boolean hasMore) {


                    final List<Message> messageList = MessageListConverter.INSTANCE.toMessages(arrayList);

                    // The local list is treated as oldest first. Index 0 gives the cursor for the
                    // remote query, and remote results are inserted before it.
                    int size = messageList.size();

                    // The remote call happens only when three things hold: the local read returned
                    // a count other than the one requested, RPC is allowed, and the local listener
                    // reports more history.
                    if (size != count && withRpc && hasMore) {
                        long t = time;
                        if (messageList.size() > 0) {
                            // The remote query starts one millisecond before the oldest local
                            // message so that message is not fetched again. Example: the oldest
                            // local message at 1000 gives 999. With count 20 and 12 local
                            // messages, 8 more are requested.
                            t = messageList.get(0).createdAt() - 1;
                        }
                        aimMsgService.ListPreviousMsgs(conversationId(), t, count - size, new AIMMsgListPreviousMsgsListener() {
                            @Override
                            public void OnSuccess(ArrayList<AIMMessage> arrayList, boolean hasMore) {
                                List<Message> messageList1 = MessageListConverter.INSTANCE.toMessages(arrayList);
                                Iterator<Message> iterator = messageList1.iterator();
                                while (iterator.hasNext()) {
                                    Message m = iterator.next();
                                    // Remote messages already present locally are removed.
                                    // contains() relies on Message.equals, so duplicate detection
                                    // follows that definition.
                                    if (messageList.contains(m)) {
                                        iterator.remove();
                                    }
                                }

                                // addAll at index 0 changes the list returned by toMessages, so
                                // that list must be modifiable.
                                messageList.addAll(0, messageList1);
                                CallbackUtils.onSuccess(callback, messageList);
                            }

                            @Override
                            public void OnFailure(ArrayList<ArrayList<AIMMessage>> arrayList, AIMError aimError) {
                                // A remote failure still returns the local messages when there are
                                // any. The error is reported only when nothing was found locally.
                                if (messageList.size() > 0) {
                                    CallbackUtils.onSuccess(callback, messageList);
                                } else {
                                    ImUtils2.notifyError(callback, aimError);
                                }
                            }
                        });
                    } else {
                        CallbackUtils.onSuccess(callback, messageList);
                    }
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }

    }


    @Override
    public void listPreviousMessages(@NotNull Message message, int count, @NotNull final Callback<List<Message>> callback) {
        // The short form always allows the remote top-up.
        listPreviousMessages(message, true, count, callback);
    }

    @Override
    public void listPreviousMessagesAroundAnchor(@NotNull final Message message, boolean withRpc, int count, @NotNull final Callback<List<Message>> callback) {
        AIMMsgService aimMsgService = AimServiceManager.Companion.getImManager().getMsgService();
        if (aimMsgService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            // A negative count is rejected with code "400" before any query. A missing message
            // service is also checked here, before delegating.
            if (count < 0) {
                CallbackUtils.onException(callback, "400", "count < 0");
            } else {
                listPreviousMessages(message, withRpc, count, new Callback<List<Message>>() {

                    @Override
                    public void onProgress(List<Message> data, int progress) {
                        onMessagesProgress(data, progress);
                    }

                    @Override
                    public void onSuccess(List<Message> data) {
                        onMessagesLoaded(data);
                    }

                    // The anchor is dropped when it appears as the last element, which is where
                    // the previous listings place the message nearest the cursor.
                    public void onMessagesLoaded(List<Message> messages) {
                        // 过滤掉anchor message
                        trimDupMessage(messages, false, message);
                        callback.onSuccess(messages);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        callback.onException(code, reason);
                    }

                    public void onMessagesProgress(List<Message> messages, int progress) {
                        callback.onProgress(messages, progress);
                    }
                });
            }
        }
    }

    // not impl
    @Override
    public void listRpcMessages(@NotNull Message message, int count, boolean withRpc, @NotNull Callback<List<Message>> callback) {
    }

    /**
     * 获取群里禁言列表
     */
    @Override
    public void listUserBanModel(@NotNull final Callback<List<UserBanObject>> callback) {
        final AIMGroupService aimGroupService = AimServiceManager.Companion.getImManager().getGroupService();
        if (aimGroupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else if (aimConversation == null) {
            CallbackUtils.onException(callback, "400", "aimConversation is null");
        } else {
            // Silence data is requested by the snapshot's cid. ImModelConverter.toUserBanObjects
            // turns the engine's silenced info into the caller's model.
            aimGroupService.GetSilencedInfo(aimConversation.getCid(), new AIMGroupGetSilencedInfoListener() {
                @Override
                public void OnSuccess(AIMGroupSilencedInfo silencedInfo) {
                    CallbackUtils.onSuccess(callback, ImModelConverter.toUserBanObjects(silencedInfo));
                }

                @Override
                public void OnFailure(AIMError aimError) {

                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    @Override
    public void markSynced() {

    }

    @NotNull
    @Override
    public String notificationSound() {
        return null;
    }


    /**
     * 离开群组
     */
    @Override
    public void quit(@NotNull Message lastMessage, @NotNull final Callback<Void> callback) {
        AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();

        if (imGroupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {

            // The operator nick defaults to a one-space string. It is replaced by the current
            // user's nick only when a user engine exists and its nick is non-empty.
            // updateBanWords, both ban-list updates, updateGroupIcon, updateIcon and updateTitle
            // use the same pattern, while updateMemberRoles, updateOwner and updatePermission use
            // ImUtils2.getCurrentNick.
            String nick = " ";
            if (ImSdkInitializer.getUserEngine() != null && !TextUtils.isEmpty(ImSdkInitializer.getUserEngine().getCurrentUserNick())) {
                nick = ImSdkInitializer.getUserEngine().getCurrentUserNick();
            }

            // The leave request carries the operator nick and the cid. Success and failure reach
            // the caller through the listener.
            imGroupService.Leave(new AIMGroupLeave(nick, conversationId()), new AIMGroupUpdateListener() {
                @Override
                public void OnSuccess() {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    @Override
    public void quitSilent(@NotNull Message lastMessage, @NotNull Callback<Void> callback) {
        // Same request as quit, with no separate silent path.
        quit(lastMessage, callback);
    }

    /**
     * 删除单个会话
     */
    @Override
    public void remove() {
        // Issues Hide and then Clear against the same cid, both without listeners. The caller
        // learns nothing about either result.
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            convService.Hide(conversationId(), null);
            convService.Clear(conversationId(), null);
        }

    }

    /**
     * 删除单个会话, 并且清空聊天记录
     */
    @Override
    public void removeAndClearMessage() {
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            // Issues Hide and then RemoveLocalConversation, both without listeners. Nothing is
            // done when the service is missing.
            convService.Hide(conversationId(), null);
            convService.RemoveLocalConversation(conversationId(), null);
        }
    }

    // not impl
    @Override
    public void removeBurnChatAndClearMsg(boolean clearMessage, @NotNull Callback<Void> callback) {

    }

    // not impl
    @Override
    public void removeLocalPreviousMessages(@NotNull Message message) {

    }

    /**
     * 清除未读数
     */
    @Override
    public void resetUnreadCount() {
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            // The id of the snapshot's last message is passed when there is one, otherwise null.
            // The local redPoint is not changed here, while setUnreadCount changes only the local
            // value.
            convService.ClearRedPoint(conversationId(), aimConversation.lastMsg != null ? aimConversation.lastMsg.mid : null, null);
        }
    }

    @Override
    public void sendTypingEvent(@NotNull TypingCommand typingCommand, @NotNull TypingType typingType) {
        // Start, success and failure are all written to the log at error level. Failures are
        // logged only, because the caller gets no result.
        Log.e("ConversationImpl", "send typing event");
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            // ImModelConverter maps the interface's typing command and typing type to their engine
            // counterparts. The second argument is passed as null.
            convService.UpdateTypingStatus(conversationId(), null, ImModelConverter.toAIMTypingCommand(typingCommand), ImModelConverter.toAIMTypingContent(typingType), new AIMConvServiceCompleteListener() {
                @Override
                public void OnSuccess() {

                    Log.e("ConversationImpl", "send typing event success");
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    Log.e("ConversationImpl", "send typing event fail." + aimError.code + " " + aimError.reason);
                }
            });
        }
    }

    @Override
    public void setCid(@NotNull String cid) {

    }

    @Override
    public void setLastMessage(@NotNull Message message) {

    }

    /**
     * 设置仅群主可编辑, 群主有此权限
     *
     * @param enable
     * @param callback 回调onSuccess表示执行成功
     */
    @Override
    public void setOnlyOwnerModifiable(boolean enable, @NotNull Callback<Void> callback) {
        // true is sent as 1 and false as 0 under "groupAdminPermission". getOnlyOwnerModifiable
        // reads any non-zero status as enabled.
        updatePermission(enable ? 1 : 0, callback, "groupAdminPermission");
    }

    /**
     * 设置会话置顶标识
     */
    @Override
    public void setTop(boolean top) {
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            // SetTop is sent without a listener, so the new rank is not reported. Use stayOnTop
            // when the caller needs it.
            convService.SetTop(conversationId(), top, null);
        }
    }

    /**
     * 会话的状态
     */
    @NotNull
    @Override
    public ConversationStatus status() {
        ConversationStatus status;
        // Engine statuses map one to one for offline, normal, dismissed and kicked. Any other
        // status becomes HIDE.
        switch (aimConversation.getStatus()) {
            case CONV_STATUS_OFFLINE:
                status = ConversationStatus.OFFLINE;
                break;
            case CONV_STATUS_NORMAL:
                status = ConversationStatus.NORMAL;
                break;
            case CONV_STATUS_DISMISSED:
                status = ConversationStatus.DISBAND;
                break;
            case CONV_STATUS_KICKED:
                status = ConversationStatus.KICKOUT;
                break;
            default:
                status = ConversationStatus.HIDE;
                break;
        }
        return status;
    }

    /**
     * 设置该会话置顶
     *
     * @param top      true:置顶 / false取消置顶
     * @param callback 回调
     */
    @Override
    public void stayOnTop(boolean top, @NotNull final Callback<Long> callback) {
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            convService.SetTop(conversationId(), top, new AIMConvSetTopListener() {
                @Override
                public void OnSuccess(long rank) {
                    // The rank passed to the callback is the one the engine returns, the same kind
                    // of value getTop reads.
                    CallbackUtils.onSuccess(callback, rank);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        } else {
            CallbackUtils.onException(callback, "400", "service is null");
        }
    }

    // not impl
    @Override
    public void sync() {

    }

    @Override
    public long tag() {
        // The snapshot's business type string is parsed into the numeric tag.
        return ImUtils2.parseLong(aimConversation.getBizType());
    }

    /**
     * 会话的标题
     */
    @NotNull
    @Override
    public String title() {
        return aimConversation.getTitle();
    }

    @Override
    public boolean titleSearchable() {
        return false;
    }

    /**
     * 群成员总数
     */
    @Override
    public int totalMembers() {
        return aimConversation.getMemberCount();
    }

    /**
     * 会话类型: 1-单聊，2-群聊
     */
    @Override
    public int type() {
        int result = 0;
        // Only single and group chats map to 1 and 2. Any other engine type gives 0.
        switch (aimConversation.getType()) {
            case CONV_TYPE_SINGLE:
                result = 1;
                break;
            case CONV_TYPE_GROUP:
                result = 2;
                break;
        }

        return result;
    }

    /**
     * 新消息个数
     */
    @Override
    public int unreadMessageCount() {
        return aimConversation.getRedPoint();
    }

    @Override
    public void setUnreadCount(int count) {
        // Overwrites the in-memory red point only. resetUnreadCount is the path that tells the
        // service.
        aimConversation.redPoint = count;
    }

    /**
     * 修改@所有人权限
     *
     * @param type     新的权限值
     * @param callback 回调callback
     */
    @Override
    public void updateAtAllType(int type, @NotNull final Callback<Void> callback) {
        // Writes the given value under "atAllPermission". getAtAllType reads the status back from
        // the snapshot's permission list.
        updatePermission(type, callback, "atAllPermission");
    }

    @Override
    public void updateAtMeStatus(boolean atMe) {

    }

    /**
     * 修改全员禁言记录
     *
     * @param banWords true, 全员禁言
     * @param callback 结果回调
     */
    @Override
    public void updateBanWords(boolean banWords, Message lastMessage, final Callback<Void> callback) {
        // When the requested state already matches the local silenceAll flag, success is reported
        // with no service call, even if lastMessage is null.
        if (banWords == isBanWords()) {
            CallbackUtils.onSuccess(callback, null);
            return;
        }

        final AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();
        if (imGroupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            if (lastMessage == null) {
                // A null lastMessage is rejected with code "101002" before any request is sent.
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR, not support system message");
            } else {
                AIMGroupUpdateSilenceAll aimGroupUpdateSilenceAll = new AIMGroupUpdateSilenceAll();
                // The request is keyed by the snapshot's cid and carries the operator nick built
                // below.
                aimGroupUpdateSilenceAll.cid = aimConversation.cid;

                String nick = " ";
                if (ImSdkInitializer.getUserEngine() != null && !TextUtils.isEmpty(ImSdkInitializer.getUserEngine().getCurrentUserNick())) {
                    nick = ImSdkInitializer.getUserEngine().getCurrentUserNick();
                }
                aimGroupUpdateSilenceAll.operatorNick = nick;
                if (banWords) {

                    // Either SilenceAll or CancelSilenceAll is called, depending on the requested
                    // state.
                    imGroupService.SilenceAll(aimGroupUpdateSilenceAll, new AIMGroupUpdateListener() {
                        @Override
                        public void OnSuccess() {
                            CallbackUtils.onSuccess(callback, null);
                            if (aimConversation != null) {
                                // After the server accepts, the local flag is updated so
                                // isBanWords and isUserBanWords reflect the new state on this
                                // snapshot.
                                aimConversation.silenceAll = true;
                            }
                        }

                        @Override
                        public void OnFailure(AIMError aimError) {
                            ImUtils2.notifyError(callback, aimError);
                        }
                    });
                } else {
                    imGroupService.CancelSilenceAll(aimGroupUpdateSilenceAll, new AIMGroupUpdateListener() {
                        @Override
                        public void OnSuccess() {
                            CallbackUtils.onSuccess(callback, null);
                            if (aimConversation != null) {
                                aimConversation.silenceAll = false;
                            }
                        }

                        @Override
                        public void OnFailure(AIMError aimError) {
                            ImUtils2.notifyError(callback, aimError);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void updateBanWordsBlacklist(@NotNull final UpdateBanWordsBlacklistObject black, @NotNull final Callback<Void> callback) {

        // A null request object reports "101002". A null or empty id list reports success without
        // any lookup or service call.
        if (black == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR, not support system message");
        } else {

            if (black.getOpenIds() == null || black.getOpenIds().size() == 0) {
                CallbackUtils.onSuccess(callback, null);
                return;
            }

            // Open ids are first resolved to AIMGroupUserInfo records. The group request is built
            // only after that lookup succeeds.
            ImModelConverter.fetchGroupUserInfos(black.getOpenIds(), new Callback<List<AIMGroupUserInfo>>() {

                @Override
                public void onProgress(List<AIMGroupUserInfo> data, int progress) {
                    onUsersProgress(data, progress);
                }

                @Override
                public void onSuccess(List<AIMGroupUserInfo> data) {
                    onUsersLoaded(data);
                }

                public void onUsersLoaded(List<AIMGroupUserInfo> users) {
                    // The group service is looked up after the user lookup returns, so a service
                    // that has gone away in between still reports "400".
                    AIMGroupService aimGroupService = AimServiceManager.Companion.getImManager().getGroupService();

                    if (aimGroupService == null) {
                        CallbackUtils.onException(callback, "400", "service is null");
                    } else {
                        AIMGroupUpdateSilencedBlackList silencedBlackList = new AIMGroupUpdateSilencedBlackList();
                        String nick = " ";
                        if (ImSdkInitializer.getUserEngine() != null && !TextUtils.isEmpty(ImSdkInitializer.getUserEngine().getCurrentUserNick())) {
                            nick = ImSdkInitializer.getUserEngine().getCurrentUserNick();
                        }
                        silencedBlackList.operatorNick = nick;

                        // The blacklist request carries the ban duration from the request object.
                        // The whitelist request sets no duration.
                        silencedBlackList.duration = black.getBanWordsTime();
                        silencedBlackList.cid = aimConversation.getCid();
                        // The new request object may come without a member list, so one is created
                        // before the resolved users are added.
                        if (silencedBlackList.getMembers() == null) {
                            silencedBlackList.members = new ArrayList<AIMGroupUserInfo>();
                        }
                        silencedBlackList.members.addAll(users);

                        // getAdd() selects between AddSilencedBlacklist and
                        // RemoveSilencedBlacklist. The same member list and duration go to either
                        // call.
                        if (black.getAdd()) {
                            aimGroupService.AddSilencedBlacklist(silencedBlackList, new AIMGroupUpdateListener() {
                                @Override
                                public void OnSuccess() {
                                    CallbackUtils.onSuccess(callback, null);
                                }

                                @Override
                                public void OnFailure(AIMError aimError) {
                                    ImUtils2.notifyError(callback, aimError);
                                }
                            });
                        } else {

                            aimGroupService.RemoveSilencedBlacklist(silencedBlackList, new AIMGroupUpdateListener() {
                                @Override
                                public void OnSuccess() {
                                    CallbackUtils.onSuccess(callback, null);
                                }

                                @Override
                                public void OnFailure(AIMError aimError) {
                                    ImUtils2.notifyError(callback, aimError);
                                }
                            });
                        }
                    }
                }

                // Progress from the user lookup is not forwarded to the caller.
                public void onUsersProgress(List<AIMGroupUserInfo> users, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    // The lookup's code is kept, and its reason is appended to the prefix with no
                    // separator. Example: reason "timeout" becomes "PARAMETER_ERR, getUserinfo
                    // errortimeout".
                    CallbackUtils.onException(callback, code, "PARAMETER_ERR, getUserinfo error" + reason);
                }
            });
        }
    }

    @Override
    public void updateBanWordsWhitelist(@NotNull final UpdateBanWordsWhitelistObject white, @NotNull final Callback<Void> callback) {
        if (white == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR, not support system message");
        } else {

            // As with the blacklist, a null request reports "101002" and an empty id list succeeds
            // without a request.
            if (white.getOpenIds() == null || white.getOpenIds().size() == 0) {
                CallbackUtils.onSuccess(callback, null);
                return;
            }

            ImModelConverter.fetchGroupUserInfos(white.getOpenIds(), new Callback<List<AIMGroupUserInfo>>() {

                @Override
                public void onProgress(List<AIMGroupUserInfo> data, int progress) {
                    onUsersProgress(data, progress);
                }

                @Override
                public void onSuccess(List<AIMGroupUserInfo> data) {
                    onUsersLoaded(data);
                }

                public void onUsersLoaded(List<AIMGroupUserInfo> users) {
                    AIMGroupService aimGroupService = AimServiceManager.Companion.getImManager().getGroupService();

                    if (aimGroupService == null) {
                        CallbackUtils.onException(callback, "400", "service is null");
                    } else {
                        AIMGroupUpdateSilencedWhiteList silencedWhiteList = new AIMGroupUpdateSilencedWhiteList();
                        silencedWhiteList.cid = aimConversation.getCid();
                        String nick = " ";
                        if (ImSdkInitializer.getUserEngine() != null && !TextUtils.isEmpty(ImSdkInitializer.getUserEngine().getCurrentUserNick())) {
                            nick = ImSdkInitializer.getUserEngine().getCurrentUserNick();
                        }
                        silencedWhiteList.operatorNick = nick;
                        if (silencedWhiteList.getMembers() == null) {
                            silencedWhiteList.members = new ArrayList<AIMGroupUserInfo>();
                        }
                        silencedWhiteList.members.addAll(users);

                        // getAdd() selects between AddSilencedWhitelist and
                        // RemoveSilencedWhitelist.
                        if (white.getAdd()) {
                            aimGroupService.AddSilencedWhitelist(silencedWhiteList, new AIMGroupUpdateListener() {
                                @Override
                                public void OnSuccess() {
                                    CallbackUtils.onSuccess(callback, null);
                                }

                                @Override
                                public void OnFailure(AIMError aimError) {
                                    ImUtils2.notifyError(callback, aimError);
                                }
                            });
                        } else {

                            aimGroupService.RemoveSilencedWhitelist(silencedWhiteList, new AIMGroupUpdateListener() {
                                @Override
                                public void OnSuccess() {
                                    CallbackUtils.onSuccess(callback, null);
                                }

                                @Override
                                public void OnFailure(AIMError aimError) {
                                    ImUtils2.notifyError(callback, aimError);
                                }
                            });
                        }
                    }
                }

                public void onUsersProgress(List<AIMGroupUserInfo> users, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    // Same message construction as the blacklist path: the reason is glued
                    // directly to the fixed prefix.
                    CallbackUtils.onException(callback, code, "PARAMETER_ERR, getUserinfo error" + reason);
                }
            });
        }
    }

    @Override
    public void updateDraftMessage(@NotNull String draft) {

        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            // The draft is written through the service without a listener. draftMessage() reads
            // the value from the snapshot, which this call does not update.
            convService.UpdateDraftMessage(conversationId(), draft, null);
        }
    }

    @Override
    public void updateGroupIcon(@NotNull final GroupIconType groupIconType, @NotNull final String url, @NotNull Message message, @NotNull final Callback<GroupIconObject> callback) {

        AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();
        if (imGroupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            String nick = " ";
            if (ImSdkInitializer.getUserEngine() != null && !TextUtils.isEmpty(ImSdkInitializer.getUserEngine().getCurrentUserNick())) {
                nick = ImSdkInitializer.getUserEngine().getCurrentUserNick();
            }
            // Sends only the URL. The returned GroupIconObject is built from the caller's
            // arguments, not from the server response.
            imGroupService.UpdateIcon(new AIMGroupUpdateIcon(nick, conversationId(), url), new AIMGroupUpdateListener() {
                @Override
                public void OnSuccess() {

                    GroupIconObject g = new GroupIconObject();
                    g.conversationId = conversationId();
                    g.groupIcon = url;
                    // The icon type comes from the argument's typeValue(). groupIconType() on this
                    // class returns 0 in every case.
                    g.groupIconType = groupIconType.typeValue();
                    CallbackUtils.onSuccess(callback, g);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    @Override
    public void updateGroupLevel(int level, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateIcon(@NotNull String iconUrl, @NotNull Message message, @NotNull final Callback<Void> callback) {

        AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();
        if (imGroupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            String nick = " ";
            if (ImSdkInitializer.getUserEngine() != null && !TextUtils.isEmpty(ImSdkInitializer.getUserEngine().getCurrentUserNick())) {
                nick = ImSdkInitializer.getUserEngine().getCurrentUserNick();
            }
            // Same UpdateIcon request as updateGroupIcon, but success carries no result object.
            imGroupService.UpdateIcon(new AIMGroupUpdateIcon(nick, conversationId(), iconUrl), new AIMGroupUpdateListener() {
                @Override
                public void OnSuccess() {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    @Override
    public void updateJoinValidationType(@NotNull JoinValidationType joinValidationType, @NotNull Callback<Void> callback) {

    }

    @Override
    public void updateMemberLimit(int memberLimit, @NotNull Callback<Void> callback) {

    }

    /**
     * 修改群成员权限
     *
     * @param uids
     * @param messages 可以不设置，可以去掉
     * @param roleType 角色类型
     * @param callback
     */
    @Override
    public void updateMemberRoles(@NotNull final List<Long> uids, @NotNull List<? extends Message> messages, @NotNull final Member.RoleType roleType, @NotNull final Callback<Void> callback) {

        AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();
        if (imGroupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            // A null or empty uid list is rejected with code "400" before the user lookup.
            if (ImUtils2.isListEmpty(uids)) {
                CallbackUtils.onException(callback, "400", "list is null");
            } else {
                // The group service was looked up before the lookup and is reused when the lookup
                // finishes.
                ImModelConverter.fetchGroupUserInfos(uids, new Callback<List<AIMGroupUserInfo>>() {
                    @Override
                    public void onProgress(List<AIMGroupUserInfo> aimGroupUserInfos, int i) {

                        onUserInfosProgress(aimGroupUserInfos, i);

                    }

                    @Override
                    public void onSuccess(List<AIMGroupUserInfo> aimGroupUserInfos) {

                        onUserInfosLoaded(aimGroupUserInfos);
                    }

                    public void onUserInfosLoaded(List<AIMGroupUserInfo> aimGroupUserInfos) {

                        AIMGroupUpdateAdmins updateAdmins = new AIMGroupUpdateAdmins();
                        updateAdmins.cid = conversationId();
                        // The nick comes from ImUtils2.getCurrentNick, not from the user engine
                        // pattern used by the other group updates.
                        updateAdmins.operatorNick = ImUtils2.getCurrentNick();

                        if (updateAdmins.members == null) {
                            updateAdmins.members = new ArrayList<AIMGroupUserInfo>();
                        }


                        updateAdmins.members.addAll(aimGroupUserInfos);

                        // ADMIN promotes through AddAdmins and ORDINARY demotes through
                        // RemoveAdmins. For any other role type neither call is made and the
                        // callback receives nothing.
                        if (roleType == Member.RoleType.ADMIN) {
                            imGroupService.AddAdmins(updateAdmins, new AIMGroupUpdateListener() {
                                @Override
                                public void OnSuccess() {
                                    CallbackUtils.onSuccess(callback, null);
                                }

                                @Override
                                public void OnFailure(AIMError aimError) {
                                    ImUtils2.notifyError(callback, aimError);
                                }
                            });
                        } else if (roleType == Member.RoleType.ORDINARY) {
                            imGroupService.RemoveAdmins(updateAdmins, new AIMGroupUpdateListener() {
                                @Override
                                public void OnSuccess() {
                                    CallbackUtils.onSuccess(callback, null);
                                }

                                @Override
                                public void OnFailure(AIMError aimError) {
                                    ImUtils2.notifyError(callback, aimError);
                                }
                            });

                        }
                    }

                    public void onUserInfosProgress(List<AIMGroupUserInfo> aimGroupUserInfos, int i) {
                    }

                    @Override
                    public void onException(String s, String s1) {
                        // Lookup errors are passed through with their original code and reason.
                        CallbackUtils.onException(callback, s, s1);
                    }
                });
            }
        }
    }

    @Override
    public void updateNotification(final boolean enable, @NotNull final Callback<Void> callback) {
        AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
        if (convService != null) {
            // The interface's enable flag is inverted into the engine's mute flag, so enable=false
            // mutes.
            convService.Mute(conversationId(), !enable, new AIMConvServiceCompleteListener() {
                @Override
                public void OnSuccess() {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        } else {
            CallbackUtils.onException(callback, "400", "service is null");
        }
    }

    // not impl
    @Override
    public void updateNotificationSound(@NotNull String sound) {

    }

    /**
     * 更换群主
     *
     * @param ownerId
     * @param lastMessage
     * @param callback
     */
    @Override
    public void updateOwner(final long ownerId, @NotNull Message lastMessage, @NotNull final Callback<Void> callback) {

        // The request is built before the user lookup. No group-service check runs until the
        // lookup finishes.
        final AIMGroupSetOwner setOwner = new AIMGroupSetOwner();
        setOwner.cid = conversationId();
        setOwner.operatorNick = ImUtils2.getCurrentNick();

        List<Long> uids = new ArrayList<>();
        uids.add(ownerId);
        ImModelConverter.fetchGroupUserInfos(uids, new Callback<List<AIMGroupUserInfo>>() {

            @Override
            public void onProgress(List<AIMGroupUserInfo> aimGroupUserInfos, int i) {
                onUserInfosProgress(aimGroupUserInfos, i);
            }

            @Override
            public void onSuccess(List<AIMGroupUserInfo> aimGroupUserInfos) {
                onUserInfosLoaded(aimGroupUserInfos);
            }

            public void onUserInfosLoaded(List<AIMGroupUserInfo> aimGroupUserInfos) {
                if (!ImUtils2.isListEmpty(aimGroupUserInfos)) {
                    for (AIMGroupUserInfo user : aimGroupUserInfos) {
                        // Picks the resolved user whose uid string equals ownerId in decimal, for
                        // example 42 matching "42". If none matches, setOwner.owner is left
                        // unassigned and SetOwner is still called.
                        if (user.uid.uid.equals(String.valueOf(ownerId))) {
                            setOwner.owner = user;
                        }
                    }
                }

                // The service is fetched only after the lookup, so a missing service is reported
                // after the lookup has run.
                AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();
                if (imGroupService == null) {
                    CallbackUtils.onException(callback, "400", "service is null");
                } else {

                    imGroupService.SetOwner(setOwner, new AIMGroupUpdateListener() {
                        @Override
                        public void OnSuccess() {

                            CallbackUtils.onSuccess(callback, null);
                        }

                        @Override
                        public void OnFailure(AIMError aimError) {
                            ImUtils2.notifyError(callback, aimError);
                        }
                    });
                }
            }

            public void onUserInfosProgress(List<AIMGroupUserInfo> aimGroupUserInfos, int i) {
            }

            @Override
            public void onException(String s, String s1) {
                CallbackUtils.onException(callback, s, s1);
            }
        });


    }

    @Override
    public void updateSearchable(@NotNull Callback<Void> callback, boolean titleSearchable, boolean groupIdSearchable) {

    }

    // notimpl
    @Override
    public void updateShowHistoryType(int showHistoryType, @NotNull Callback<Void> callback) {
    }

    @Override
    public void updateTag(long tag) {
    }


    @Override
    public void updateTag(long tag, @NotNull Callback<Void> callback) {
    }

    /**
     * 更新会话标题
     *
     * @param title
     * @param lastMessage
     * @param callback
     */
    @Override
    public void updateTitle(@NotNull String title, @NotNull Message lastMessage, @NotNull final Callback<Void> callback) {
        AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();
        if (imGroupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            String nick = " ";
            if (ImSdkInitializer.getUserEngine() != null && !TextUtils.isEmpty(ImSdkInitializer.getUserEngine().getCurrentUserNick())) {
                nick = ImSdkInitializer.getUserEngine().getCurrentUserNick();
            }
            // The new title is sent through UpdateDefaultTitle with the operator nick. title()
            // keeps returning the snapshot's value until a new snapshot is set.
            imGroupService.UpdateDefaultTitle(new AIMGroupUpdateTitle(nick, conversationId(), title), new AIMGroupUpdateListener() {
                @Override
                public void OnSuccess() {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        }
    }

    @Override
    public void updateToVisible() {

    }


    @Override
    public int compareTo(Conversation conversation) {
        // Delegates to the shared comparator, with this instance as the first argument.
        return comparator.compare(this, conversation);
    }


    /**
     * Removes the cursor message, matched by messageId, from one end of the list. The head is
     * checked when first is true and the tail when it is false. At most one element is removed. A
     * null or empty list, or a null cursor, leaves the list unchanged. Example: tail ids [3, 4, 5]
     * with cursor 5 become [3, 4].
     */
    private void trimDupMessage(List<Message> messages, boolean first, Message inMsg) {
        if (messages == null || messages.size() == 0) {
            return;
        }

        if (inMsg == null) {
            return;
        }

        if (first) {
            Message msg = messages.get(0);
            if (msg.messageId() == inMsg.messageId()) {
                messages.remove(0);
            }
        } else {
            int size = messages.size();

            // Only the last element is compared. A cursor that appears elsewhere in the list
            // stays.
            Message msg = messages.get(size - 1);
            if (msg.messageId() == inMsg.messageId()) {
                messages.remove(size - 1);
            }
        }
    }

    /**
     * Declared final so no subclass can change this cid-based rule. Only another ConversationImpl
     * can be equal, and only when both cids are equal.
     */
    @Override
    public final boolean equals(Object condition) {
        if (condition == null || !(condition instanceof ConversationImpl)) {
            return false;
        }
        if (this == condition) {
            return true;
        }
        ConversationImpl target = (ConversationImpl) condition;
        // A target with a null cid is never equal to this one, even when both cids are null.
        return target.conversationId() != null && target.conversationId().equals(conversationId());
    }

    @Override
    public int hashCode() {
        // Uses the same cid as equals, so equal instances hash alike. A null cid hashes to 0.
        String cid = conversationId();
        return cid == null ? 0 : cid.hashCode();
    }

    /**
     * 功能描述：修改权限
     *
     * @param value 权限值
     * @param callback 回调callback
     * @param permission 权限key
     */
    private void updatePermission(int value, @NotNull final Callback<Void> callback, String permission) {
        // Shared by setOnlyOwnerModifiable and updateAtAllType. Each call sends one permission
        // group name with its value. Unlike updateBanWords, it does not change the local snapshot,
        // so the matching getters keep the old value.
        AIMGroupService imGroupService = AimServiceManager.Companion.getImManager().getGroupService();
        if (imGroupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
        } else {
            AIMGroupSetMemberPermission permissionObj = new AIMGroupSetMemberPermission();
            permissionObj.cid = conversationId();
            permissionObj.operatorNick = ImUtils2.getCurrentNick();
            // One AIMGroupPermission is built from the permission key and the value. Example:
            // updateAtAllType(2) sends "atAllPermission" with 2.
            permissionObj.memberPermission = new AIMGroupPermission(permission, value);
            imGroupService.SetMemberPermission(permissionObj, new AIMGroupUpdateListener() {
                @Override
                public void OnSuccess() {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }

            });
        }
    }
}
