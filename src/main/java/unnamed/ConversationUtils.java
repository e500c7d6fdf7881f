/*
 * Static helpers that classify IM conversations and act on them. Many read a conversation's type
 * (1 and 3 for single chats, 2 for groups), its numeric tag and its string extension map, and
 * combine these with feature switches, org settings and the current user's org list. Single-chat
 * cids are built by buildCid as "a:b" with the smaller uid first, and getUidFromCid and getPeerUid
 * read that form back by picking the side that is not the current user. The asynchronous helpers
 * chain ConversationService lookups, creation and tag updates through nested callbacks and answer
 * through the caller's callback. The UI helpers pick icon resources, avatars, status emojis and
 * org-choice dialogs from those same classifications.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationGroupType;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ConversationUtils {

    /**
     * A null conversation counts as ended. Otherwise only the QUIT, KICKOUT and DISBAND statuses
     * count as ended, and any other status counts as active.
     */
    public static boolean isConversationEnded(Conversation conv) {

        boolean ret = true;
        if (conv != null) {
            Conversation.ConversationStatus status = conv.status();
            if (status != Conversation.ConversationStatus.QUIT && status != Conversation.ConversationStatus.KICKOUT && status != Conversation.ConversationStatus.DISBAND) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * False for null inputs and for department groups (tag 2 with a deptId extension). For every
     * other conversation the decision goes to GroupAdminUtils.canManageMember, with false as its
     * third argument.
     */
    public static boolean hasManageableRole(Conversation conv, Member.RoleType myRole) {

        return conv != null && myRole != null && (conv.tag() != 2 || conv.extension("deptId") == null)
                && GroupAdminUtils.canManageMember(myRole, conv, false);
    }

    /**
     * Groups of the extra type (tag 13), which ConversationCategoryFilter counts as groups beside
     * tags 0 and 2.
     */
    public static boolean isExtraGroupType(Conversation conv) {
        return conv != null && conv.type() == 2 && conv.tag() == 13L;
    }

    /** Whether the extra group type gets the group features, a server switch. */
    public static boolean isExtraGroupTypeEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_extra_group_type");
    }

    public static boolean isBurnChat(Conversation conv) {

        // Tag 4 marks burn-after-reading chats, which setConversationAvatar draws with a fixed
        // avatar.
        return conv != null && conv.tag() == 4;
    }

    public static boolean hasGroupTagConfig(Conversation conv) {

        // Besides a non-empty groupTagConfig value, GroupTagManager must also resolve a tag from
        // the whole extension map. The map overload below checks only that the value is non-empty.
        return conv != null && !TextHelper.isNullOrEmpty(conv.extension("groupTagConfig"))
                && GroupTagManager.getInstance().findGroupTag(conv.extension()) != null;
    }

    public static boolean hasGroupTagConfig(Map<String, String> extension) {

        return extension != null && !TextHelper.isNullOrEmpty(extension.get("groupTagConfig"));
    }

    public static boolean isEnterpriseGroup(Conversation conv) {

        // Needs both type 2 and tag 2. isEnterpriseTag tests the tag alone.
        return conv != null && 2 == conv.type() && 2 == conv.tag();
    }

    public static boolean isEnterpriseTag(long tag) {

        return 2 == tag;
    }

    public static boolean isTagThirteen(long tag) {

        return 13 == tag;
    }

    public static boolean isIdsGroup(long tag, Map<String, String> extension) {

        // Tag 13 counts on its own, while tag 0 also needs a non-empty ids extension. Example: tag
        // 0 with ids "11,22" gives true, tag 0 without ids gives false, and tag 2 always gives
        // false.
        return isTagThirteen(tag) ? true : tag == 0 && (extension != null) && !TextUtils.isEmpty(extension.get("ids"));
    }

    public static boolean isIdsGroup(DingtalkConversation displayConv) {

        // Reads the tag string from mConversationMap and the extension from mExtension, and
        // ignores mConversation.
        return displayConv == null ? false : isIdsGroup(NumberParser.parseLong(displayConv.mConversationMap.get("tag")), displayConv.mExtension);
    }

    public static boolean isGroup(Conversation conv) {

        return conv != null && 2 == conv.type();
    }

    public static boolean hasOrgIds(Conversation conv) {

        // Type 2 groups with tag 0 or 13 and a non-empty ids extension. Unlike isIdsGroup, this
        // also requires type 2 and requires the ids value even for tag 13.
        return conv != null && 2 == conv.type() && (0 == conv.tag() || 13 == conv.tag()) && !TextUtils.isEmpty(conv.extension("ids"));
    }

    public static boolean isServiceGroup(long tag, Map<String, String> extension) {

        // Tag 13, or tag 0 with bizType "14". isIdsGroup also accepts tag 13, so callers that test
        // isIdsGroup first never reach this check for tag 13.
        return isTagThirteen(tag) || tag == 0 && extension != null && "14".equals(extension.get("bizType"));
    }

    /**
     * 部门服务群
     *
     * @param conv 单个会话
     * @return 是否是部门服务群
     */
    public static boolean isDeptGroupService(Conversation conv) {

        // Both department service checks need the department-upgrade switch and a group with
        // bizType "18". This one also needs a department normal group: enterprise, deptId present,
        // not the all-user group.
        return ServiceGroupPresenter.isDeptUpgradeEnabled() && isDeptNormalGroup(conv) && isServiceBizConversation(conv);
    }

    /**
     * 部门分群
     *
     * @param conv 单个会话
     * @return 是否是部门分群
     */
    public static boolean isDeptSubGroupService(Conversation conv) {

        // Takes the remaining enterprise groups with bizType "18", because isDeptNormalGroup is
        // negated here. That covers groups without a deptId and all-user department groups.
        return ServiceGroupPresenter.isDeptUpgradeEnabled() && isEnterpriseGroup(conv) && !isDeptNormalGroup(conv) && isServiceBizConversation(conv);
    }

    /**
     * 教育群会话
     */
    public static boolean isEducationGroup(Conversation conv) {

        // Needs a group chat with bizType "19" and groupTagConfig "education". isAttendanceGroup
        // follows the same pattern with bizType "20" and "attendance".
        return (conv != null && ChatUtil.isGroupChat(conv) && "19".equals(conv.extension("bizType")) && "education".equals(conv.extension("groupTagConfig")));
    }

    public static boolean isServiceBiz(Map<String, String> extension) {

        return extension != null && "18".equals(extension.get("bizType"));
    }

    public static boolean isServiceBizConversation(Conversation conv) {

        return conv != null && ChatUtil.isGroupChat(conv) && isServiceBiz(conv.extension());
    }

    /**
     * 服务群所属主企业id
     */
    public static long getMainOrgId(Conversation conversation) {

        // Reads svc_grp_main_org_id through NumberParser.parseLong. A null conversation gives 0.
        return conversation == null ? 0L : NumberParser.parseLong(conversation.extension("svc_grp_main_org_id"));
    }

    public static boolean isSubBizGroup(long tag, Map<String, String> extension) {

        // Tag 0 with bizType "14" and subBizType "1", which is a subset of the tag-0 case of
        // isServiceGroup.
        return tag == 0 && extension != null && "14".equals(extension.get("bizType")) && "1".equals(extension.get("subBizType"));
    }

    /**
     * 是否为企业工作圈(群聊，tag为0并且bizType为14)
     */
    public static boolean isBizType14Group(Conversation conv) {

        // Type 2, tag 0 and bizType "14". isBizType14SubType1 adds the subBizType "1" condition.
        return conv != null && 2 == conv.type() && 0 == conv.tag() && "14".equals(conv.extension("bizType"));
    }

    /**
     * 判断企业工作圈消息界面类型is subType 1 group
     */
    public static boolean isBizType14SubType1(Conversation conv) {

        return conv != null && 2 == conv.type() && 0 == conv.tag() && "14".equals(conv.extension("bizType"))
                && "1".equals(conv.extension("subBizType"));

    }

    public static boolean isAttendanceGroup(Conversation conv) {

        return conv != null && 2 == conv.type() && "20".equals(conv.extension("bizType")) && "attendance".equals(conv.extension("groupTagConfig"));

    }

    public static boolean isAddFriendEnabled(Conversation conv) {

        //要满足平台开关、客户端开关
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_svg_set_forbidden_add_friend_enable") && ContactInterface.getInterfaceImpl().getConfigSwitch("im_manage_add_friends_enabled");
    }

    /**
     * 禁止添加好友功能开关
     */
    public static boolean isServiceGroupAddFriendFeatureOn() {

        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_service_group_forbidden_add_friend_enable");
    }

    public static boolean isAddFriendManageable(Conversation conv) {

        // False for null, for non-groups, and when either switch checked by isAddFriendEnabled is
        // off.
        if (conv == null || !isAddFriendEnabled(conv) || 2 != conv.type()) {
            return false;
        }
        String manageable = conv.extension("addFriendManageable");
        // An absent or empty addFriendManageable counts as manageable. Only the exact value "0"
        // turns it off, so values such as "2" or "false" still count as manageable.
        return TextUtils.isEmpty(manageable) || !TextUtils.equals("0", manageable);
    }

    public static boolean isAddFriendForbidden(Conversation conv) {

        //满足平台开关、是群聊、群组状态为禁加好友
        return (conv != null) && isServiceGroupAddFriendFeatureOn() && (2 == conv.type()) && TextUtils.equals("1", conv.extension("addFriendForbidden"));
    }

    public static boolean isAddFriendRestricted(Conversation conv, long peerUid) {

        // Restricted only when all of these hold: the group is not customized, adding friends is
        // forbidden there, and neither the current user nor peerUid is an admin or owner. Either
        // of them being admin or owner lifts the restriction.
        return !isCustomized(conv) && isAddFriendForbidden(conv) && !GroupAdminUtils.isCurrentUserAdminOrOwner(conv) && !GroupAdminUtils.isAdminOrOwner(conv, peerUid);
    }

    /** Red packets are not offered to robots or in the file helper (the chat toolbar's check). */
    public static boolean isRedPacketDisabled(Conversation conversation) {
        return ConversationTypes.isRobotConversation(conversation) || isFileHelper(conversation);
    }

    public static boolean isFileHelper(Conversation conversation) {

        return conversation == null ? false : isFileHelperConversation(conversation);
    }

    public static boolean isOrgRealNameGroup(long orgId) {

        // Org ids of 0 or below skip the settings lookup and give false. This covers conversations
        // whose tag is not 2, 9 or 4, because getOrgIdFromExtension returns 0 for them.
        if (orgId > 0) {
            final OrganizationSettingsObject orgSetting = UserEngineInterface.getInterfaceImpl().getOrganizationSetting(orgId);
            if (orgSetting != null && orgSetting.groupRealName) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用户是否进入了只显示真名的企业
     */
    public static boolean isRealNameGroup(Conversation conv) {

        boolean ret;
        if (conv == null) {
            ret = false;
        } else {
            long orgId = getOrgIdOfConversation(conv);
            ret = isOrgRealNameGroup(orgId);
        }
        return ret;
    }

    /**
     * 根据会话类型，获取显示昵称或者名字的方案。
     */
    public static DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation) {

        // A null conversation gets the single-chat scheme here, whereas the category overload
        // below returns null for it.
        if (conversation == null) {
            return DingtalkBaseConsts.NAME_SCHEME.CHAT_SINGLE;
        }

        DingtalkBaseConsts.NAME_SCHEME nameScheme;
        // Types 1 and 3 both use the single-chat scheme. Groups get the AT_CONTENT family, which
        // is the same result the category overload gives for AT_CONTENT.
        if (1 == conversation.type() || 3 == conversation.type()) {
            // 单聊
            nameScheme = DingtalkBaseConsts.NAME_SCHEME.CHAT_SINGLE;
        } else {
            // 群聊
            if (!ConversationUtils.isEnterpriseGroup(conversation)) {
                nameScheme = DingtalkBaseConsts.NAME_SCHEME.AT_CONTENT_GROUP_NORMAL;
            } else {
                // Real-name applies only to enterprise groups whose org has groupRealName set.
                // Other enterprise groups use the scheme that prefers the in-org nickname.
                if (ConversationUtils.isRealNameGroup(conversation)) {
                    // 真名
                    nameScheme = DingtalkBaseConsts.NAME_SCHEME.AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                } else {
                    // 企业默认：优先显示企业内昵称
                    nameScheme = DingtalkBaseConsts.NAME_SCHEME.AT_CONTENT_GROUP_ENTERPRISE;
                }
            }
        }
        return nameScheme;
    }

    public static DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {

        if (conversation == null) {
            return null;
        }
        DingtalkBaseConsts.NAME_SCHEME nameScheme = null;
        // For groups the category must be non-null, because switching on a null enum throws
        // NullPointerException. The default branch repeats the CHAT mapping, so a category without
        // its own case gets the chat schemes.
        if (1 == conversation.type() || 3 == conversation.type()) {
            // 单聊
            nameScheme = DingtalkBaseConsts.NAME_SCHEME.CHAT_SINGLE;
        } else {
            // 群聊
            switch (category) {
                // Every case below follows the same steps: NORMAL for non-enterprise groups, then
                // ONLY_REAL_NAME or ENTERPRISE depending on isRealNameGroup. Only the enum family
                // differs between categories.
                case CHAT:
                    if (!ConversationUtils.isEnterpriseGroup(conversation)) {
                        nameScheme = DingtalkBaseConsts.NAME_SCHEME.CHAT_GROUP_NORMAL;
                    } else {
                        if (ConversationUtils.isRealNameGroup(conversation)) {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.CHAT_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                        } else {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.CHAT_GROUP_ENTERPRISE;
                        }
                    }
                    break;
                case SESSION:
                    if (!ConversationUtils.isEnterpriseGroup(conversation)) {
                        nameScheme = DingtalkBaseConsts.NAME_SCHEME.SESSION_GROUP_NORMAL;
                    } else {
                        if (ConversationUtils.isRealNameGroup(conversation)) {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.SESSION_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                        } else {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.SESSION_GROUP_ENTERPRISE;
                        }
                    }
                    break;
                case MEMBER:
                    if (!ConversationUtils.isEnterpriseGroup(conversation)) {
                        nameScheme = DingtalkBaseConsts.NAME_SCHEME.MEMBER_GROUP_NORMAL;
                    } else {
                        if (ConversationUtils.isRealNameGroup(conversation)) {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.MEMBER_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                        } else {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.MEMBER_GROUP_ENTERPRISE;
                        }
                    }
                    break;
                case AT_LIST:
                    if (!ConversationUtils.isEnterpriseGroup(conversation)) {
                        nameScheme = DingtalkBaseConsts.NAME_SCHEME.AT_LIST_GROUP_NORMAL;
                    } else {
                        if (ConversationUtils.isRealNameGroup(conversation)) {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.AT_LIST_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                        } else {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.AT_LIST_GROUP_ENTERPRISE;
                        }
                    }
                    break;
                case SYSTEM_MSG:
                    if (!ConversationUtils.isEnterpriseGroup(conversation)) {
                        nameScheme = DingtalkBaseConsts.NAME_SCHEME.SYSTEM_MSG_GROUP_NORMAL;
                    } else {
                        if (ConversationUtils.isRealNameGroup(conversation)) {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.SYSTEM_MSG_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                        } else {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.SYSTEM_MSG_GROUP_ENTERPRISE;
                        }
                    }
                    break;
                case AT_CONTENT:
                    if (!ConversationUtils.isEnterpriseGroup(conversation)) {
                        nameScheme = DingtalkBaseConsts.NAME_SCHEME.AT_CONTENT_GROUP_NORMAL;
                    } else {
                        if (ConversationUtils.isRealNameGroup(conversation)) {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                        } else {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.AT_CONTENT_GROUP_ENTERPRISE;
                        }
                    }
                    break;
                case NOTIFICATION:
                    if (!ConversationUtils.isEnterpriseGroup(conversation)) {
                        nameScheme = DingtalkBaseConsts.NAME_SCHEME.NOTIFICATION_GROUP_NORMAL;
                    } else {
                        if (ConversationUtils.isRealNameGroup(conversation)) {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.NOTIFICATION_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                        } else {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.NOTIFICATION_GROUP_ENTERPRISE;
                        }
                    }
                    break;
                default:
                    if (!ConversationUtils.isEnterpriseGroup(conversation)) {
                        nameScheme = DingtalkBaseConsts.NAME_SCHEME.CHAT_GROUP_NORMAL;
                    } else {
                        if (ConversationUtils.isRealNameGroup(conversation)) {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.CHAT_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                        } else {
                            nameScheme = DingtalkBaseConsts.NAME_SCHEME.CHAT_GROUP_ENTERPRISE;
                        }
                    }
                    break;
            }
        }
        return nameScheme;
    }

    public static long getUidFromCid(String cid) {

        // Returns 0 for empty input, for any cid that does not split into exactly two parts (a
        // group cid without a colon, or "1:2:3"), and whenever parsing throws.
        if (TextUtils.isEmpty(cid)) {
            return 0;
        }
        long uid = 0;
        try {
            final String[] uids = cid.split(":");
            if (uids.length == 2) {
                // Skips the side that equals the current uid. Example: with current uid 7, cid
                // "7:9" gives 9 and "3:7" gives 3. For the self chat "7:7" the second part, 7, is
                // returned.
                uid = NumberParser.parseLong(uids[0]);
                // if uid equal myself, then use the second one. Or use first one.
                if (uid == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                    uid = NumberParser.parseLong(uids[1]);
                }
            }
        } catch (Exception e) {
            return 0;
        }

        return uid;
    }

    /**
     * 获取本地会话id。
     * 如果是单聊，本地会话id由对方用户Id加冒号组成。
     * 如果是群聊，直接使用返回的会话Id。
     */
    public static String getLocalCid(Conversation conv) {

        if (conv == null) {
            return null;
        }

        // Only type 1 is rebuilt, as the peer uid plus a trailing colon; for example, cid "7:9"
        // seen by uid 7 gives "9:". Type 3 and groups return the cid unchanged.
        if (conv.type() == 1) {
            // 单聊
            return Long.toString(getUidFromCid(conv.conversationId())) + ":";
        } else {
            // 群聊
            return conv.conversationId();
        }
    }

    public static String getSingleChatUid(Conversation conv) {

        if (conv == null) {
            return null;
        }

        // Same split as getLocalCid but without the trailing colon, so a type 1 chat gives the
        // peer uid as text (for example "9"). Any other type gives its whole cid.
        if (conv.type() == 1) {
            // 单聊
            return Long.toString(getUidFromCid(conv.conversationId()));
        } else {
            // 群聊
            return conv.conversationId();
        }
    }

    public static long getPeerUid(final String uids) {

        if (TextUtils.isEmpty(uids)) {
            return 0;
        }
        long uid = 0;
        try {
            final String[] uidArr = uids.split(":");
            if (uidArr.length == 2) {
                // Same selection rule as getUidFromCid, but with Long.parseLong. A part that is
                // not a number throws, and the catch leaves uid at 0.
                uid = Long.parseLong(uidArr[0]) == DingtalkBase.getInstance().getDDContext().getCurrentUid() ? Long.parseLong(uidArr[1]) : Long
                        .parseLong(uidArr[0]);
            }
        } catch (Exception e) {
            // 解析失败时返回0
        }
        return uid;
    }

    /**
     * 构建单聊会话Id。
     */
    public static String buildCid(long uid1, long uid2) {

        // The smaller uid always comes first, so both users build the same cid. Example:
        // buildCid(9, 7) and buildCid(7, 9) both give "7:9", and equal uids give "7:7".
        if (uid1 < uid2) {
            return uid1 + ":" + uid2;
        } else {
            return uid2 + ":" + uid1;
        }
    }

    public static boolean isSelfChatConversation(Conversation conv) {

        if (conv == null) {
            return false;
        }

        return isSelfChatCid(conv.conversationId());
    }

    public static boolean isSelfChatCid(String cid) {

        if (!TextUtils.isEmpty(cid)) {
            long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
            // The self chat is the cid built from the current uid twice, for example "5:5" for uid
            // 5.
            return TextUtils.equals(cid, ConversationUtils.buildCid(currentUid, currentUid));
        }
        return false;
    }

    public static boolean isFileHelperConversation(Conversation conversation) {

        // Compares against the cid built for the current auth uid, so the result depends on which
        // account is signed in.
        return (conversation != null) && (conversation.conversationId() != null) && (conversation.conversationId().equals(getFileHelperCid()));
    }

    public static String getFileHelperCid() {

        // Pairs the current auth uid with a fixed peer uid, and buildCid orders the two. Example:
        // auth uid 5 gives "5:4248001".
        return buildCid(AccountInterface.getInterfaceImpl().getCurrentAuthUid(), 4248001L);
    }

    /**
     * 获得"文件助手"的conversationId
     */
    public static String getFileHelperCid(long uid) {

        return buildCid(uid, 4248001L);
    }

    /**
     * 加载"文件助手开关"
     */
    public static boolean isFilesHelperSettingEnabled() {

        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_files_helper_setting_v2");
    }

    /**
     * 获得"文件助手"的groupId
     */
    public static long getFilesHelperGroupId() {

        return 215147270L;
    }

    /**
     * 创建与"文件助手"的conversation对象
     */
    public static void createFilesHelperConversation(Callback<Conversation> callback) {
        long groupId = ConversationUtils.getFilesHelperGroupId();
        // Creates a type 1 conversation with the fixed id from getFilesHelperGroupId as the final
        // argument. openFilesHelper passes the peer uid parsed from the file-helper cid instead.
        IMEngine.getIMService(ConversationService.class).createConversation(callback, null, null, null, 1, groupId);
    }

    /**
     * The chat with the red-packet assistant, which the forward screen leaves out. No account
     * serves red packets here (payments answer unpaid), so no conversation has this cid: "".
     */
    public static String getRedpacketCid() {
        return "";
    }

    public static String getAnnounceCid() {

        return buildCid(AccountInterface.getInterfaceImpl().getCurrentAuthUid(), 20998L);
    }

    public static String getApprovalCid() {

        return buildCid(AccountInterface.getInterfaceImpl().getCurrentAuthUid(), 20991L);
    }

    public static String getTodoCid() {

        return buildCid(AccountInterface.getInterfaceImpl().getCurrentAuthUid(), 20986L);
    }

    /**
     * A null conversation returns without calling cb, and a matching tag reports success at once.
     * Otherwise success is reported after updateTag has answered, whatever its outcome, so the
     * caller always gets the conversation even when its tag stays unchanged.
     */
    private static void setTagAndCallback(final long tag, final Conversation conv, final Callback<Conversation> cb) {

        if (conv == null) {
            return;
        }
        if (conv.tag() == tag) {
            if (cb != null) {
                cb.onSuccess(conv);
            }
            return;
        }
        conv.updateTag(tag, new Callback<Void>() {

            @Override
            public void onProgress(Void data, int progress) {
            }

            @Override
            public void onSuccess(Void result) {

                if (cb != null) {
                    cb.onSuccess(conv);
                }
            }

            @Override
            public void onException(String code, String reason) {

                // 更新tag失败时仍返回会话
                if (cb != null) {
                    cb.onSuccess(conv);
                }
            }
        });
    }

    /**
     * 获取已存在会话或创建新会话，并设置指定的会话tag
     */
    public static void openConversationWithTag(final String cid, final long tag, final Callback<Conversation> callback) {

        // Looks the cid up first. If no conversation exists, a type 1 chat is created with the
        // peer parsed from the cid. Either way the conversation then passes through
        // setTagAndCallback.
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {
            }

            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    setTagAndCallback(tag, conversation, callback);
                } else {
                    // Group cids have no colon, so getUidFromCid gives 0 and the method reports
                    // 404 instead of creating a conversation.
                    final long uid = getUidFromCid(cid);
                    if (uid > 0) {
                        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {

                            @Override
                            public void onProgress(Conversation data, int progress) {
                            }

                            @Override
                            public void onSuccess(Conversation conversation) {
                                // When creation reports success with null, the caller gets the
                                // same 404 as for a missing conversation.
                                if (conversation == null) {
                                    if (callback != null) {
                                        callback.onException("404", "conversation not found");
                                    }
                                } else {
                                    setTagAndCallback(tag, conversation, callback);
                                }
                            }

                            @Override
                            public void onException(String code, String reason) {
                                if (callback != null) {
                                    callback.onException(code, reason);
                                }
                            }
                        }, null, null, null, 1, uid);
                    } else {
                        if (callback != null) {
                            callback.onException("404", "conversation not found");
                        }
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        }, cid);
    }

    /**
     * 获取已存在"文件助手"会话或创建新会话，并设置tag为6
     */
    public static void openFilesHelper(final Callback<Conversation> callback) {

        // Same get-or-create flow as openConversationWithTag, but fixed to the file-helper cid and
        // routed through setArchiveTag. That helper forwards tag-update failures to the callback
        // instead of reporting success.
        ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
        final String filesHelperCid = getFileHelperCid();
        conversationService.getConversation(new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {
            }

            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    setArchiveTag(conversation, callback);
                } else {
                    IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {

                        @Override
                        public void onProgress(Conversation data, int progress) {
                        }

                        @Override
                        public void onSuccess(Conversation conversation) {
                            if (conversation != null) {
                                setArchiveTag(conversation, callback);
                            } else if (callback != null) {
                                // A null result from creation is reported with an empty code and
                                // the localized unknown-error text.
                                callback.onException("",
                                        DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            if (callback != null) {
                                callback.onException(code, reason);
                            }
                        }
                    }, "", "", null, 1, ConversationUtils.getUidFromCid(getFileHelperCid()));
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        }, filesHelperCid);
    }

    /**
     * Requires a non-null conversation; both call sites check before calling. Tag 6 is written
     * only when the tag differs, and on failure the callback gets onException rather than the
     * conversation.
     */
    private static void setArchiveTag(final Conversation conv, final Callback<Conversation> callback) {

        if (conv.tag() != 6) {
            conv.updateTag(6, new Callback<Void>() {

                @Override
                public void onProgress(Void data, int progress) {
                }

                @Override
                public void onSuccess(Void data) {
                    if (callback != null) {
                        callback.onSuccess(conv);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(conv);
            }
        }
    }

    public static int getMemberLimitCount(Conversation conv) {

        // Defaults to 1000 members. A non-zero server limit wins. Without one, groups already
        // above 1000 members get 1500. Example: limit 0 with 1200 members gives 1500, limit 0 with
        // 800 gives 1000, and limit 2000 gives 2000.
        int count = 1000;
        if (conv != null) {
            if (conv.getMemberLimit() != 0) {
                count = conv.getMemberLimit();
            } else if (conv.totalMembers() > 1000) {
                count = 1500;
            }
        }
        return count;
    }

    public static void fetchOwnerId(final Conversation conv, final OwnerIdListener callback) {

        // A null conversation or listener returns at once, and no listener method is called.
        if (conv == null || callback == null) {
            return;
        }

        // The owner id is cached in localExtras under owner_id. A missing map is replaced by a new
        // one, so the member lookup below has a map in which to store its result.
        Map<String, String> tempExtension = conv.localExtras();
        if (tempExtension == null) {
            tempExtension = new HashMap<String, String>();
        }

        // A cached "0" counts as no owner and triggers a fresh lookup. A cached value that is not
        // a number makes Long.parseLong throw on the caller's thread.
        if (tempExtension.containsKey("owner_id") && !"0".equals(tempExtension.get("owner_id"))) {
            if (callback != null) {
                callback.onOwnerIdReceived(Long.parseLong(tempExtension.get("owner_id")));
            }
        } else {
            final Map<String, String> finalTempExtension = tempExtension;
            conv.getMembers(new Callback<List<Member>>() {

                @Override
                public void onProgress(List<Member> data, int progress) {
                }

                @Override
                public void onSuccess(List<Member> members) {
                    long liveOwnerId = 0;
                    if (members != null && !members.isEmpty()) {
                        // Takes the first member with the MASTER role and a user. Its openId is
                        // written back into localExtras before the listener hears of it, so later
                        // calls are served from the cache.
                        for (Member m : members) {
                            if (m != null && m.roleType() == Member.RoleType.MASTER && m.user() != null) {
                                liveOwnerId = m.user().openId();
                                break;
                            }
                        }
                        if (liveOwnerId != 0) {
                            finalTempExtension.put("owner_id", String.valueOf(liveOwnerId));
                            conv.updateLocalExtras(finalTempExtension);
                            if (callback != null) {
                                callback.onOwnerIdReceived(liveOwnerId);
                            }
                        } else {
                            callback.onOwnerUnavailable();
                        }
                    } else {
                        if (callback != null) {
                            callback.onOwnerUnavailable();
                        }
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    if (callback != null) {
                        callback.onOwnerUnavailable();
                    }
                }
            });
        }
    }

    public static long getLastModifyTime(Conversation conv) {

        if (conv == null) {
            return 0L;
        }

        // Normally returns the later of the conversation's last-modify time and the latest
        // message's creation time, raised to custom_modify_time from localExtras when that is
        // larger. A silent latest message is ignored, provided getLastModify is positive.
        Message message = conv.latestMessage();
        long modifyTime;
        // Example: lastModify 100, message 150 and custom 120 give 150, and custom 200 gives 200.
        // With a silent latest message and lastModify 100 the result is 100, and the custom value
        // is not consulted.
        if (message != null && MessageUtils.isSilentMessage(message) && conv.getLastModify() > 0) {
            modifyTime = conv.getLastModify();
        } else {
            modifyTime = conv.getLastModify();
            long messageLatestTime = message != null ? message.createdAt() : 0;
            modifyTime = modifyTime > messageLatestTime ? modifyTime : messageLatestTime;

            String customModifyTimeStr = conv.localExtras() == null ? null : conv.localExtras().get("custom_modify_time");
            long customModifyTime = 0;
            try {
                // A custom value that is not a number is logged and treated as 0, so it never
                // overrides the computed time.
                customModifyTime = TextUtils.isEmpty(customModifyTimeStr) ? 0 : Long.valueOf(customModifyTimeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (customModifyTime > 0 && modifyTime <= customModifyTime) {
                modifyTime = customModifyTime;
            }
        }
        return modifyTime;
    }

    public static void fetchOwnerIdByCid(final String cid, final OwnerIdListener callback) {

        // Resolves the cid and hands the result to fetchOwnerId. If the service reports success
        // with null, fetchOwnerId returns at once and the listener is never called.
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

            @Override
            public void onProgress(Conversation data, int progress) {
            }

            @Override
            public void onSuccess(Conversation conver) {
                ConversationUtils.fetchOwnerId(conver, callback);
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onOwnerUnavailable();
                }
            }
        }, cid);
    }

    /**
     * A lookup that passes fetchOwnerId's null checks ends in one of these two methods, unless the
     * cached value fails to parse. onOwnerIdReceived gets the owner's openId. onOwnerUnavailable
     * covers an empty member list, no owner and service errors.
     */
    public interface OwnerIdListener {

        void onOwnerUnavailable();

        void onOwnerIdReceived(long liveOwnerId);
    }

    public static long getOrgIdOfConversation(Conversation conv) {

        long orgId = 0;
        if (conv != null) {
            // Only tags 2, 9 and 4 carry an org id here; see getOrgIdFromExtension.
            orgId = getOrgIdFromExtension(conv.tag(), conv.extension());
        }
        return orgId;
    }

    public static long getOrgIdOfConversation(DingtalkConversation displayConversationObject) {

        long orgId = 0;
        if (displayConversationObject != null) {
            try {
                // Uses the live conversation's tag when there is one, but always uses the display
                // object's mExtension. In the map form the tag string goes through Long.parseLong,
                // so a missing or non-numeric tag throws, is logged, and leaves 0.
                if (displayConversationObject.mConversation != null) {
                    orgId = getOrgIdFromExtension(displayConversationObject.mConversation.tag(), displayConversationObject.mExtension);
                } else if (displayConversationObject.mConversationMap != null) {
                    orgId = getOrgIdFromExtension(Long.parseLong(displayConversationObject.mConversationMap.get("tag")), displayConversationObject.mExtension);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orgId;
    }

    public static long getOrgIdFromExtension(long tag, Map<String, String> extension) {

        long orgId = 0;
        // Only tags 2, 9 and 4 are read, and any other tag gives 0 even when the map holds an id.
        // A non-numeric value is logged and gives 0.
        if ((extension != null && (2 == tag || 9 == tag || 4 == tag))) {
            try {
                orgId = getOrgIdFromMap(extension);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orgId;
    }

    private static long getOrgIdFromMap(Map<String, String> extension) {

        long orgId = 0;
        if (extension != null) {
            // The id key wins over orgId when both are present; for example, {id: "5", orgId: "8"}
            // gives 5. Parse errors propagate to the caller.
            if (extension.get("id") != null) {
                orgId = Long.parseLong(extension.get("id"));
            } else if (extension.get("orgId") != null) {
                orgId = Long.parseLong(extension.get("orgId"));
            }
        }
        return orgId;
    }

    public static String getCorpIdOfConversation(Conversation conv) {

        String corpId = null;
        if (conv != null) {
            long orgId = getOrgIdOfConversation(conv);
            if (orgId > 0) {
                corpId = getCorpIdFromOrgId(orgId);
            }
        }
        return corpId;
    }

    public static String getCorpIdFromOrgId(long orgId) {

        // Finds the corp id by scanning the current user's org memberships for the same orgId. An
        // org the user does not belong to is logged under the crypto tag and yields null.
        UserProfileExtensionObject userProfile = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (userProfile != null && userProfile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject orgEmpExtObj : userProfile.orgEmployees) {
                if (orgEmpExtObj != null && orgEmpExtObj.orgDetail != null && orgId == orgEmpExtObj.orgDetail.orgId) {
                    return orgEmpExtObj.orgDetail.corpId;
                }
            }
        }
        TraceLogger2.logErrorByTag("crypto", "getCorpIdFromOrgId fail:" + orgId);
        return null;
    }

    public static boolean hasCorpId(long orgId) {

        String corpId = getCorpIdFromOrgId(orgId);
        return !TextUtils.isEmpty(corpId);
    }

    public static String getEnterpriseIcon(HashMap<String, String> extension, int tag) {

        // All of these must hold: use_enterprise_icon is "1", the tag is 2, and the map yields a
        // non-zero org id. The org must also be one of the current user's and have a logo media
        // id; otherwise the result is null.
        if (extension != null && "1".equals(extension.get("use_enterprise_icon")) && tag == 2
                && getOrgIdFromMap(extension) != 0) {
            final ContactInterface contactInterface = InterfaceFactory.getInstance().createInstance(ContactInterface.class);
            OrgEmployeeExtensionObject currentOrg = contactInterface.getCurrentOrgEmployeeExtension(getOrgIdFromMap(extension));
            if (currentOrg != null && currentOrg.orgDetail != null && currentOrg.orgDetail.logoMediaId != null) {
                return currentOrg.orgDetail.logoMediaId;
            } else {
                return null;
            }
        }
        return null;
    }

    public static String getEnterpriseIcon(HashMap<String, String> extension, String tag) {

        String icon = null;
        try {
            // A tag string that is not an integer is logged and gives null instead of throwing.
            icon = getEnterpriseIcon(extension, Integer.parseInt(tag));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return icon;
    }

    public static String getAppId(Conversation conv) {

        String appId = null;
        // Only tags 2, 9 and 4 ask CryptoHelper for an app id; other tags and null give null. The
        // org id passed can be 0 when the extension has none.
        if ((conv != null && (2 == conv.tag() || 9 == conv.tag() || 4 == conv.tag()))) {
            long orgId = getOrgIdOfConversation(conv);
            appId = CryptoHelper.getInstance().getEncryptAppId(orgId);
        }
        return appId;
    }

    public static String getAppId(long tag, Map<String, String> extension) {

        String appId = null;
        if ((2 == tag || 9 == tag || 4 == tag)) {
            long orgId = getOrgIdFromExtension(tag, extension);
            appId = CryptoHelper.getInstance().getEncryptAppId(orgId);
        }
        return appId;
    }

    public static boolean isAllUserGroup(Conversation conv) {

        if (conv == null) {
            return false;
        }

        // Only the exact value "1" of isAllUsrGrp counts.
        return "1".equals(conv.extension("isAllUsrGrp"));
    }

    public static void setEncryptIcon(Conversation conv, AvatarImageView imageView) {

        if (conv != null && imageView != null) {
            // The encrypted badge goes in the avatar's bottom-right corner. Passing 0 clears it,
            // so a reused view does not keep a badge from an earlier conversation.
            boolean isEncrypted = CryptoHelper.getInstance().isEncryptedConversation(conv);
            if (isEncrypted) {
                imageView.setRightBottomIcon(AppResources11.DrawableIds.avatar_safe_icon);
            } else {
                imageView.setRightBottomIcon(0);
            }
        }
    }

    public static void setEncryptIcon(long tag, Map<String, String> extension, AvatarImageView imageView) {

        // Unlike the conversation overload, this one has no null check, so imageView must be
        // non-null.
        boolean isEncrypted = CryptoHelper.getInstance().isEncryptedByExtension(tag, extension);
        if (isEncrypted) {
            imageView.setRightBottomIcon(AppResources11.DrawableIds.avatar_safe_icon);
        } else {
            imageView.setRightBottomIcon(0);
        }
    }

    public static int getIconRes(Conversation conv) {

        // Passes isEncrypted as false, so only the plain icon variants can come back.
        // getIconResWithEncrypt returns the encrypted variants.
        return conv == null ? 0 : getIconResId(conv.tag(), conv.extension(), false);
    }

    public static int getIconRes(long tag, Map<String, String> extension) {

        return getIconResId(tag, extension, false);
    }

    /**
     * Conversations that get no guide messages: the file helper, the self chat, the personal
     * assistant and read-only conversations.
     */
    public static boolean isExcludedConversation(Conversation conv) {
        return conv == null || isFileHelperConversation(conv) || isSelfChatConversation(conv)
                || isPersonalAssistant(conv) || isReadOnlyConversation(conv);
    }

    /** Organisation conversations whose introduction is not shown: education groups. */
    public static boolean isSuppressedOrgConversation(Conversation conv) {
        return conv != null && isEducationGroup(conv);
    }

    public static int getIconResWithEncrypt(Conversation conv) {

        int iconRes = 0;
        if (conv != null) {
            // The conversation counts as encrypted if either CryptoHelper or EncryptManager says
            // so.
            boolean isEncrypted = CryptoHelper.getInstance().isEncryptedConversation(conv) || EncryptManager.getInstance().isConversationEncrypted(conv);
            iconRes = getIconResId(conv.tag(), conv.extension(), isEncrypted);
        }
        return iconRes;
    }

    public static int getIconResByExtension(long tag, Map<String, String> extension) {

        // Decides encryption from tag and extension alone, for display objects that have no live
        // conversation.
        final boolean isEncrypted = CryptoHelper.getInstance().isEncryptedByExtension(tag, extension);
        return getIconResId(tag, extension, isEncrypted);
    }

    /**
     * Picks a drawable id in a fixed order; the first matching rule wins and 0 means no icon. The
     * order is: the config flag s, which overrides everything; tag 2 enterprise groups by locale
     * and kind; tag 10 channels while enterprise_homepage2 is off; cooperation (isIdsGroup);
     * meeting (isSubBizGroup); industry (isServiceGroup); encrypted non-enterprise groups; and
     * last, service groups.
     */
    public static int getIconResId(long tag, Map<String, String> extension, boolean isEncrypted) {

        int iconRes = 0;
        if (IMInterface.getInterfaceImpl().getConfigModel().s) {
            iconRes = AppResources11.DrawableIds.chat_conv_icon_gb_encrypt;
        } else if (tag == 2 && extension != null) {
            // Taiwan is detected by comparing the default locale's string with Locale.TAIWAN
            // ("zh_TW"), so only an exact zh_TW match picks the _tw variants.
            boolean isTaiwan = Locale.getDefault().toString().equals(Locale.TAIWAN.toString());
            if (ToastUtils5.isChineseLocale()) {
                // A service department (upgrade switch on and bizType "18") gets the department
                // service icon, which has no encrypted variant. Other departments get the
                // department icon, which the block below replaces with the org icon when
                // isAllUsrGrp is "1".
                if (extension.get("deptId") != null) {
                    if (ServiceGroupPresenter.isDeptUpgradeEnabled() && isServiceBiz(extension)) {
                        if (isTaiwan) {
                            iconRes = AppResources11.DrawableIds.department_service_conv_icon_tw;
                        } else {
                            iconRes = AppResources11.DrawableIds.department_service_conv_icon;
                        }
                    } else {
                        if (isTaiwan) {
                            if (isEncrypted) {
                                iconRes = AppResources11.DrawableIds.department_conv_icon_tw_encrypt;
                            } else {
                                iconRes = AppResources11.DrawableIds.department_conv_icon_tw;
                            }
                        } else {
                            if (isEncrypted) {
                                iconRes = AppResources11.DrawableIds.department_conv_icon_encrypt;
                            } else {
                                iconRes = AppResources11.DrawableIds.department_conv_icon;
                            }
                        }
                        // 所有人部门群，身份显示为组织群
                        if ("1".equals(extension.get("isAllUsrGrp"))) {
                            if (isTaiwan) {
                                if (isEncrypted) {
                                    iconRes = AppResources11.DrawableIds.org_conv_icon_tw_encrypt;
                                } else {
                                    iconRes = AppResources11.DrawableIds.org_conv_icon_tw;
                                }
                            } else {
                                if (isEncrypted) {
                                    iconRes = AppResources11.DrawableIds.org_conv_icon_encrypt;
                                } else {
                                    iconRes = AppResources11.DrawableIds.org_conv_icon;
                                }
                            }
                        }
                    }
                } else if ("1".equals(extension.get("isMrgGroup"))) {
                    // Management groups have no Taiwan variant, only plain and encrypted.
                    if (isEncrypted) {
                        iconRes = AppResources11.DrawableIds.manage_group_encrypt_icon;
                    } else {
                        iconRes = AppResources11.DrawableIds.manage_group_icon;
                    }
                } else {
                    // enterprice
                    if (ServiceGroupPresenter.isDeptUpgradeEnabled() && isServiceBiz(extension)) {
                        if (isTaiwan) {
                            iconRes = AppResources11.DrawableIds.enterprise_service_icon_for_session_fragment_tw;
                        } else {
                            iconRes = AppResources11.DrawableIds.enterprise_service_icon_for_session_fragment;
                        }
                    } else {
                        // 工作群分类
                        if (isTaiwan) {
                            if (isEncrypted) {
                                iconRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment_encrypt_tw;
                            } else {
                                iconRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment_tw;
                            }
                        } else {
                            if (isEncrypted) {
                                iconRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment_encrypt;
                            } else {
                                iconRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment;
                            }
                        }
                    }
                }
            } else {
                // Outside Chinese locales there are no Taiwan, all-user or management variants.
                // Tag 2 splits only into department or not, then into service, encrypted or plain.
                if (extension.get("deptId") != null) {
                    if (ServiceGroupPresenter.isDeptUpgradeEnabled() && isServiceBiz(extension)) {
                        iconRes = AppResources11.DrawableIds.department_service_conv_icon_en;
                    } else {
                        if (isEncrypted) {
                            iconRes = AppResources11.DrawableIds.enterprise_dept_cornor_icon_for_session_fragment_en_encrypt;
                        } else {
                            iconRes = AppResources11.DrawableIds.enterprise_dept_cornor_icon_for_session_fragment_en;
                        }
                    }
                } else {
                    if (ServiceGroupPresenter.isDeptUpgradeEnabled() && isServiceBiz(extension)) {
                        iconRes = AppResources11.DrawableIds.enterprise_service_icon_for_session_fragment_en;
                    } else if (isEncrypted) {
                        iconRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment_en_encrypt;
                    } else {
                        iconRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment_en;
                    }
                }

            }
        } else if (tag == 10 && !ContactInterface.getInterfaceImpl().getConfigSwitch("enterprise_homepage2")) {
            // Tag 10 gets a channel icon only while the enterprise_homepage2 switch is off. With
            // the switch on, tag 10 falls through to the later rules.
            if (ToastUtils5.isChineseLocale()) {
                boolean isTaiwan = Locale.getDefault().toString().equals(Locale.TAIWAN.toString());
                if (isTaiwan) {
                    iconRes = AppResources11.DrawableIds.chat_conv_icon_tw_channel;
                } else {
                    iconRes = AppResources11.DrawableIds.chat_conv_icon_channel;
                }
            } else {
                iconRes = AppResources11.DrawableIds.chat_conv_icon_eng_channel;
            }
        } else if (isIdsGroup(tag, extension)) {
            // 合作圈
            if (ToastUtils5.isChineseLocale()) {
                // Tag 13 always lands here because isIdsGroup accepts it outright. A tag 0 group
                // with ids also lands here, even with bizType "14".
                iconRes = AppResources11.DrawableIds.chat_conv_icon_cooperation;
            } else {
                iconRes = AppResources11.DrawableIds.chat_conv_icon_industry_en;
            }
        } else if (isSubBizGroup(tag, extension)) {
            // 会议圈
            if (ToastUtils5.isChineseLocale()) {
                // Example: tag 0 with bizType "14", subBizType "1" and no ids gives the meeting
                // icon. The same group with subBizType "2" falls through to the industry icon
                // below.
                iconRes = AppResources11.DrawableIds.chat_conv_icon_industry_meeting;
            } else {
                iconRes = AppResources11.DrawableIds.chat_conv_icon_industry_en;
            }
        } else if (isServiceGroup(tag, extension)) {
            // 工作圈
            if (ToastUtils5.isChineseLocale()) {
                iconRes = AppResources11.DrawableIds.chat_conv_icon_industry;
            } else {
                iconRes = AppResources11.DrawableIds.chat_conv_icon_industry_en;
            }
        } else if (tag != 2 && isEncrypted) {
            // 加密群
            iconRes = AppResources11.DrawableIds.chat_conv_icon_encrypt;
        } else if (ServiceGroupPresenter.isFeatureEnabled() && isServiceBiz(extension)) {
            // 服务群
            iconRes = getServiceIconRes();
        }
        return iconRes;
    }

    public static ConversationGroupType getGroupType(Conversation conv) {

        // Follows the same order as getIconResId, without the locale and encryption splits.
        // Anything unmatched, including a null conversation, stays UNKOWN.
        ConversationGroupType conversationGroupType = ConversationGroupType.UNKOWN;
        if (conv != null) {

            Map<String, String> extension = conv.extension();
            long tag = conv.tag();

            if (tag == 2 && extension != null) {
                // 企业群
                if (extension.get("deptId") != null) {
                    // 所有人企业群
                    if ("1".equals(extension.get("isAllUsrGrp"))) {
                        // Example: tag 2 with deptId and isAllUsrGrp "1" gives ALL_MEMBER_CHAT,
                        // with deptId only DEPT_CHAT, with isMrgGroup "1" MANAGE_CHAT, and with
                        // neither INTERNAL_CHAT.
                        conversationGroupType = ConversationGroupType.ALL_MEMBER_CHAT;
                    } else {
                        // 部门内部群
                        conversationGroupType = ConversationGroupType.DEPT_CHAT;
                    }
                } else if ("1".equals(extension.get("isMrgGroup"))) {
                    // 管理群
                    conversationGroupType = ConversationGroupType.MANAGE_CHAT;
                } else {
                    // 企业内部群
                    conversationGroupType = ConversationGroupType.INTERNAL_CHAT;
                }
            } else if (isIdsGroup(tag, extension)) {
                // 合作圈
                conversationGroupType = ConversationGroupType.COOPERRATION_CHAT;
            } else if (isSubBizGroup(tag, extension) || isServiceGroup(tag, extension)) {
                // 行业圈
                conversationGroupType = ConversationGroupType.PROFESSION;
            } else if (ServiceGroupPresenter.isFeatureEnabled() && isServiceBiz(extension)) {
                // 服务群
                conversationGroupType = ConversationGroupType.SERVICE_CHAT;
            }
        }
        return conversationGroupType;
    }

    /**
     * Taiwan and mainland Chinese variants, and for other locales the English industry icon, which
     * getIconResId also uses for cooperation and industry groups.
     */
    public static int getServiceIconRes() {

        int iconRes;
        if (ToastUtils5.isChineseLocale()) {
            boolean isTaiwan = Locale.getDefault().toString().equals(Locale.TAIWAN.toString());
            if (isTaiwan) {
                iconRes = AppResources11.DrawableIds.svc_grp_tw;
            } else {
                iconRes = AppResources11.DrawableIds.svc_grp_zh;
            }
        } else {
            iconRes = AppResources11.DrawableIds.chat_conv_icon_industry_en;
        }
        return iconRes;
    }

    public static int getEnterpriseServiceIconRes() {

        int iconRes;
        if (ToastUtils5.isChineseLocale()) {
            boolean isTaiwan = Locale.getDefault().toString().equals(Locale.TAIWAN.toString());
            if (isTaiwan) {
                iconRes = AppResources11.DrawableIds.enterprise_service_icon_for_session_fragment_tw;
            } else {
                iconRes = AppResources11.DrawableIds.enterprise_service_icon_for_session_fragment;
            }
        } else {
            iconRes = AppResources11.DrawableIds.enterprise_service_icon_for_session_fragment_en;
        }
        return iconRes;
    }

    public static int getDeptServiceIconRes() {

        int iconRes;
        if (ToastUtils5.isChineseLocale()) {
            boolean isTaiwan = Locale.getDefault().toString().equals(Locale.TAIWAN.toString());
            if (isTaiwan) {
                iconRes = AppResources11.DrawableIds.department_service_conv_icon_tw;
            } else {
                iconRes = AppResources11.DrawableIds.department_service_conv_icon;
            }
        } else {
            iconRes = AppResources11.DrawableIds.department_service_conv_icon_en;
        }
        return iconRes;
    }

    public static int getEnterpriseIconRes(long orgId) {

        // A non-null encrypted app id marks the org as encrypted. Unlike getIconResId, there are
        // no Taiwan variants here.
        String encryptAppId = CryptoHelper.getInstance().getEncryptAppId(orgId);
        boolean isEncrypt = encryptAppId != null;
        int enterPriseRes;
        if (ToastUtils5.isChineseLocale()) {
            if (isEncrypt) {
                enterPriseRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment_encrypt;
            } else {
                enterPriseRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment;
            }
        } else {
            if (isEncrypt) {
                enterPriseRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment_en_encrypt;
            } else {
                enterPriseRes = AppResources11.DrawableIds.enterprise_cornor_icon_for_session_fragment_en;
            }
        }
        return enterPriseRes;
    }

    public static String getOrgNameOfConversation(Conversation conv) {

        if (conv == null) {
            return null;
        }

        // Tries id, then orgId, without the tag check that getOrgIdFromExtension applies. The
        // user's orgs are matched by string. When several entries match, the last one's name is
        // kept, and no match or no profile gives an empty string.
        String orgIdSpt = conv.extension("id");
        if (TextUtils.isEmpty(orgIdSpt)) {
            orgIdSpt = conv.extension("orgId");
        }

        String orgName = "";
        UserProfileExtensionObject userProfile = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (userProfile != null && userProfile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : userProfile.orgEmployees) {
                if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgDetail != null && orgIdSpt != null && orgIdSpt.equals(String.valueOf(orgEmployeeExtensionObject.orgDetail.orgId))) {
                    orgName = orgEmployeeExtensionObject.orgDetail.orgName;
                }
            }
        }
        return orgName;
    }

    public static String getOrgNameById(String orgIdSpt) {

        String orgName = "";
        UserProfileExtensionObject userProfile = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (userProfile != null && userProfile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : userProfile.orgEmployees) {
                // Matches on each entry's own orgId and orgName fields, not on orgDetail as
                // getOrgNameOfConversation does. No match gives an empty string.
                if (orgIdSpt != null && orgIdSpt.equals(String
                        .valueOf(orgEmployeeExtensionObject.orgId))) {
                    orgName = orgEmployeeExtensionObject.orgName;
                }
            }
        }
        return orgName;
    }

    /**
     * 转化为企业群：用户个人没有所在的企业组织时，直接进入创建企业流程；
     * 只有1个企业时弹出确认框；有多个，则提供“我的企业”列表供用户选择。
     */
    public static void convertToEnterpriseGroup(final Activity activity, final String conversationId) {

        // Stops silently on a null activity, an empty cid or a missing profile. A user with no
        // orgs goes straight to org creation. Otherwise the conversation is loaded and, if it is a
        // group that is not yet an enterprise group, showConvertDialog runs.
        if (activity == null || TextUtils.isEmpty(conversationId)) {
            return;
        }
        final UserProfileExtensionObject user = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (user == null) {
            return;
        }
        if (user.orgEmployees == null || user.orgEmployees.size() == 0) {// 没有企业时，直接进入创建企业流程
            ContactInterface.getInterfaceImpl().nav2CreateOrgH5PageV2(activity, null);
        } else {
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {

                @Override
                public void onProgress(Conversation data, int progress) {
                }

                @Override
                public void onSuccess(Conversation conversation) {
                    // Single chats and lookup failures end silently. An enterprise group (tag 2)
                    // shows an invalid-target toast instead of the dialog.
                    if (conversation != null && conversation.type() == 2) {
                        if (conversation.tag() == 2) {// 企业群不合法
                            ToastUtils5.showToast(AppResources11.StringIds.dt_conversation_create_enterprise_invalid);
                        } else {
                            showConvertDialog(activity, conversation);
                        }
                    }
                }

                @Override
                public void onException(String code, String reason) {
                }
            }, conversationId);
        }
    }

    /**
     * Re-reads the profile and relies on it still having orgs. With one org a single confirm
     * dialog appears. With several, a picker appears and its choice is confirmed in a second
     * dialog. Both confirmations end in convertGroupToOrg.
     */
    private static void showConvertDialog(final Activity activity, final Conversation conversation) {

        final UserProfileExtensionObject user = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (user.orgEmployees.size() == 1) {
            new DDAppCompatAlertDialog.Builder(activity).setMessage(AppResources11.StringIds.conver_to_enterprise_group_tip).setNegativeButton(AppResources11.StringIds.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    long orgId = user.orgEmployees.get(0).orgId;
                    convertGroupToOrg(activity, conversation.conversationId(), orgId);
                }
            }).show();
        } else if (user.orgEmployees.size() > 1) {
            List<String> orgNames = new ArrayList<String>();
            for (OrgEmployeeExtensionObject orgInHold : user.orgEmployees) {
                orgNames.add(orgInHold.orgName);
            }
            final String[] nameArr = new String[orgNames.size()];
            // The selection lives in a one-element array because the click listeners can only
            // capture effectively final variables. Its initial 0 matches the checked item given to
            // setSingleChoiceItems, so confirming without a tap picks the first org.
            final int[] index = {0};// 默认选中第一个
            new DDAppCompatAlertDialog.Builder(activity).setTitle(AppResources11.StringIds.choose_from_enterprise).setSingleChoiceItems(orgNames.toArray(nameArr), 0,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            index[0] = which;
                        }
                    }).setNegativeButton(AppResources11.StringIds.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new DDAppCompatAlertDialog.Builder(activity).setMessage(AppResources11.StringIds.conver_to_enterprise_group_tip).setNegativeButton(AppResources11.StringIds.cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index is read when the second dialog is confirmed, so it
                            // reflects the last tap in the picker.
                            long orgId = user.orgEmployees.get(index[0]).orgId;
                            convertGroupToOrg(activity, conversation.conversationId(), orgId);
                        }
                    }).show();
                }
            }).show();
        }
    }

    private static void convertGroupToOrg(final Activity activity, final String cid, long orgId) {

        // The listener is passed through the event butler's newCallback together with the
        // activity. The error path also checks that the activity is alive before showing any UI.
        DataListener2<Void> listener = ArtifactLocator.getEventButler().newCallback(new DataListener2<Void>() {

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onDataReceived(Void data) {
                ToastUtils5.showToast(AppResources11.StringIds.change_convert_enterprise_success);
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                TraceLogger2.logError("im", "convertToGroup", TextHelper.concat(errorCode, ":", errorMessage));
                if (ToastUtils5.isActivityAlive(activity)) {
                    if ("12019".equals(errorCode)) {
                        // 12019 错误以对话框展示，不使用吐丝
                        new DDAppCompatAlertDialog.Builder(activity).setMessage(errorMessage).setPositiveButton(AppResources11.StringIds.sure, null).show();
                    } else {
                        ToastUtils5.showErrorToast(errorCode, errorMessage);
                    }
                }
            }
        }, DataListener2.class, activity);

        // setGroupOwner receives the cid and the chosen org id. Success shows a toast, and
        // failures are logged under "im" before being shown.
        ServiceHub.getInstance().getContactService().setGroupOwner(cid, orgId, listener);
    }

    public static boolean isDeptChat(Conversation conv) {

        // Same test as the tag-2 part of isNotDeptGroup, but without a type check.
        return (conv != null && (2 == conv.tag()) && (conv.extension("deptId") != null));
    }

    public static String getDeptId(Conversation conv) {

        if (conv != null) {
            Map<String, String> extension = conv.extension();
            if (extension != null) {
                return extension.get("deptId");
            }
        }
        return null;
    }

    /**
     * 是否是"非部门内部"群聊
     *
     * @return 不是true，是false。
     */
    public static boolean isNotDeptGroup(Conversation conv) {

        // Null and non-group conversations give false. Among type 2 groups, only tag 2 with a
        // deptId extension gives false. Example: a tag 0 group gives true, a tag 2 group with
        // deptId gives false, and a single chat gives false.
        if (conv == null) {
            return false;
        } else if (conv.type() == 2) {
            if (conv.tag() == 2 && conv.extension("deptId") != null) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public static String getCidOfDisplay(DingtalkConversation dingtalkConversation) {

        if (dingtalkConversation == null) {
            return null;
        }

        String cid = null;
        // The live conversation wins over the map form. With neither, null is returned.
        if (dingtalkConversation.mConversation != null) {
            cid = dingtalkConversation.mConversation.conversationId();
        } else if (dingtalkConversation.mConversationMap != null) {
            cid = dingtalkConversation.mConversationMap.get("cid");
        }
        return cid;
    }

    public static String getTitleOfDisplay(DingtalkConversation conversationDisplayObject) {

        String conversationTitle = "";
        if (conversationDisplayObject != null) {
            // Tries, in order, the display object's title, the live conversation's title and the
            // map's title. For type 1 chats with media entries, the first entry's nick replaces
            // the conversation title.
            if (!TextUtils.isEmpty(conversationDisplayObject.title)) {
                conversationTitle = conversationDisplayObject.title;
            } else if (conversationDisplayObject.mConversation != null) {
                conversationTitle = conversationDisplayObject.mConversation.title();
                if (conversationDisplayObject.mConversation.type() == 1 && conversationDisplayObject.mediaIdList != null && conversationDisplayObject.mediaIdList.size() > 0) {
                    conversationTitle = conversationDisplayObject.mediaIdList.get(0).nick;
                }
            } else if (conversationDisplayObject.mConversationMap != null) {
                conversationTitle = conversationDisplayObject.mConversationMap.get("title");
            }
        }
        return conversationTitle;
    }

    /**
     * 设置会话列表、转发消息等的头像以及加载头像
     *
     * @param absListView 图片的加载依赖于这个ListView的滑动或者拖拽。
     */
    public static void setConversationAvatar(AvatarImageView imvHeader, DingtalkConversation conversationDisplayObject, AbsListView absListView) {

        // The display object must be non-null, and so must imvHeader in every branch.
        if (conversationDisplayObject.mConversation != null) {
            if (conversationDisplayObject.mConversation.type() == 1) {
                imvHeader.setVisibility(View.VISIBLE);
                // Single chats reset the default resource before drawing. Tag 4 chats get a fixed
                // avatar instead of the peer's.
                imvHeader.resetDefaultRes();
                // 阅后即焚类型的会话，显示特殊的头像
                if (conversationDisplayObject.mConversation.tag() == 4) {
                    imvHeader.setBurnChat(false);
                    imvHeader.setImageResource(AppResources11.DrawableIds.icon_burn_chat_avatar);
                } else {
                    imvHeader.setBurnChat(false);
                    // The peer comes from the cid. Without a profile, the uid text stands in for
                    // the name and no media id is passed.
                    long receiverUid = getUidFromCid(conversationDisplayObject.mConversation.conversationId());
                    UserProfileObject receiver = ContactInterface.getInterfaceImpl().getUserProfile(receiverUid);
                    if (receiver != null) {
                        imvHeader.setCircleAvatar(receiver.nick, receiver.avatarMediaId, absListView);
                    } else {
                        imvHeader.setCircleAvatar(String.valueOf(receiverUid), null, absListView);
                    }
                }
                setEncryptIcon(conversationDisplayObject.mConversation, imvHeader);
            } else if (conversationDisplayObject.mConversation.type() == 2) {
                String icon = IMInterface.getInterfaceImpl().getConversationIcon(conversationDisplayObject.mConversation);
                // Groups set the default group icon before loading the group avatar. Both single
                // chats and groups get the encrypted badge refreshed, and other types get neither.
                imvHeader.setDefaultRes(AppResources11.DrawableIds.default_group_icon);
                GroupAvatarUtils.setGroupAvatar(imvHeader, icon);
                setEncryptIcon(conversationDisplayObject.mConversation, imvHeader);
            } else {
                String icon = IMInterface.getInterfaceImpl().getConversationIcon(conversationDisplayObject.mConversation);
                imvHeader.setAvatar(null, icon);
            }

        } else if (conversationDisplayObject.mConversationMap != null) {

            // Without a live conversation, the map supplies the title and groupIcon. With neither
            // form, the default group icon is shown.
            imvHeader.setCircleAvatar(conversationDisplayObject.mConversationMap.get("title"), conversationDisplayObject.mConversationMap.get("groupIcon"), absListView);
        } else {
            imvHeader.setImageResource(AppResources11.DrawableIds.default_group_icon);
        }
    }

    public static boolean hasInputStatus(Conversation conv) {

        // Only personal assistant conversations report an input status, and only when
        // conv_input_status is "1".
        return conv != null && isPersonalAssistant(conv) ? "1".equals(conv.extension("conv_input_status")) : false;
    }

    public static boolean isPersonalAssistantEntry(Conversation conv) {

        // With the one-to-one robot setting feature on, only real personal assistants count. With
        // it off, tag 12 conversations count too.
        return ImGrayFeatures.isOtoRobotSettingEnabled() ? isPersonalAssistant(conv) : isAssistantLike(conv);
    }

    public static boolean isPersonalAssistant(Conversation conv) {

        return conv != null && "1".equals(conv.extension("is_personal_assistant"));
    }

    public static boolean isAssistantLike(Conversation conv) {

        return conv != null && (isPersonalAssistant(conv) || conv.tag() == 12);
    }

    public static String getConversationIdOf(Conversation conv) {
        return conv == null ? null : conv.conversationId();
    }

    /** The title a conversation shows: its name in the user's language, else its own title. */
    public static String getTitle(Conversation conv) {
        String name = getLocaleName(conv);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return conv == null ? null : conv.title();
    }

    public static String getLocaleName(Conversation conv) {

        // A c_name_locale extension, when present, is decoded by getLocaleNameByJson, and that
        // result is used even if it is null. Otherwise single chats (types 1 and 3) use the peer's
        // locale name. Groups without the extension and peers with uid 0 give null.
        String name = null;
        if (conv != null) {
            name = conv.extension("c_name_locale");
            if (name != null) {
                name = ContactInterface.getInterfaceImpl().getLocaleNameByJson(name);
            } else if (conv.type() == 1 || conv.type() == 3) {
                long uid = getUidFromCid(conv.conversationId());
                if (uid > 0) {
                    UserProfileObject receiver = ContactInterface.getInterfaceImpl().getUserProfile(uid);
                    name = ContactInterface.getInterfaceImpl().getLocaleNameByUserProfile(receiver);
                }
            }
        }
        return name;
    }

    /**
     * For type 1 chats, joins the current user's alias and otherProfileAlias with the localized
     * "and", adding spaces when the language separates words. If the current user has no profile
     * or alias, otherProfileAlias alone is used. Other types use the conversation title. The name,
     * empty when missing, is then formatted into dt_im_chat_record_list.
     */
    public static String getChatRecordTitle(Conversation conv, String otherProfileAlias) {
        if (conv == null) {
            return "";
        }

        if (TextUtils.isEmpty(otherProfileAlias)) {
            otherProfileAlias = "";
        }

        String name = otherProfileAlias;
        if (conv.type() == 1) {
            UserProfileObject me = ContactInterface.getInterfaceImpl().getUserProfile(DingtalkBase.getInstance().getDDContext().getCurrentUid());
            if (me != null) {
                String meAlias = ContactInterface.getInterfaceImpl().getAlias(me);
                if (!TextUtils.isEmpty(meAlias)) {
                    DDStringBuilder ddb = DDStringBuilderProxy.getDDStringBuilder();

                    ddb.append(meAlias);
                    if (ToastUtils5.needsWordSpace()) {
                        ddb.append(" ");
                    }
                    ddb.append(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_common_and));
                    if (ToastUtils5.needsWordSpace()) {
                        ddb.append(" ");
                    }
                    ddb.append(otherProfileAlias);

                    name = ddb.toString();
                }
            }
        } else {
            name = conv.title();
        }

        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        return DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_chat_record_list, name);
    }

    public static boolean isMemberCountHidden(DingtalkConversation conversation) {

        boolean privateGroup = false;
        if (conversation != null) {
            if (conversation.mConversation != null) {
                // The live conversation goes through its own org id. The map form parses the tag
                // and reads the org id from mExtension the same way.
                privateGroup = isMemberCountHidden(conversation.mConversation);
            } else if (conversation.mConversationMap != null) {
                long tag = NumberParser.parseLong(conversation.mConversationMap.get("tag"));
                long orgId = getOrgIdFromExtension(tag, conversation.mExtension);
                privateGroup = isMemberCountHiddenByOrg(orgId);
            }
        }
        return privateGroup;
    }

    public static boolean isMemberCountHidden(Conversation conv) {

        if (conv == null) {
            return false;
        }
        long orgId = getOrgIdOfConversation(conv);

        return isMemberCountHiddenByOrg(orgId);
    }

    private static boolean isMemberCountHiddenByOrg(long orgId) {

        // Org ids of 0 or below never hide the count. Otherwise the per-org config switch
        // im_private_group_hide_member_count decides.
        return orgId > 0 && ContactInterface.getInterfaceImpl().getConfigSwitch("im_private_group_hide_member_count", orgId);
    }

    public static String getSettingsUrl(Conversation conv) {

        // Chooses one of three settings pages: the group page for null conversations and empty
        // cids, a dedicated page for tag 16, and the single-chat page for cids containing a colon.
        if (conv == null) {
            return "https://qr.im.example/conversation/settings.html";
        }
        if (conv.tag() == 16) {
            return "https://qr.im.example/conversation/tao_singlechat_settings.html";
        }

        return getSettingsUrl(conv.conversationId());
    }

    public static String getSettingsUrl(String tempConversationId) {

        if (TextUtils.isEmpty(tempConversationId)) {
            return "https://qr.im.example/conversation/settings.html";
        }

        return tempConversationId.contains(":") ? "https://qr.im.example/conversation/singlechat_settings.html" : "https://qr.im.example/conversation/settings.html";
    }

    public static List<Long> getCurrentUserOrgIds() {

        // Returns null, not an empty list, when the user has no profile or no orgs. Ids of 0 or
        // below are skipped, so a non-null result can still be empty.
        List<Long> ids = null;
        UserProfileExtensionObject user = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (user != null) {
            List<OrgEmployeeExtensionObject> orgEmployees = user.orgEmployees;
            if (orgEmployees != null && !orgEmployees.isEmpty()) {
                ids = new ArrayList<Long>();
                for (OrgEmployeeExtensionObject obj : orgEmployees) {
                    if (obj != null && obj.orgId > 0) {
                        ids.add(obj.orgId);
                    }
                }
            }
        }
        return ids;
    }

    public static AuthOrgObject getBizOrgInfo(UserProfileObject user, Conversation conv) {

        AuthOrgObject orgInfo = null;
        if (user != null && conv != null && isOrgVisible(user, conv)) {
            orgInfo = user.bizOrgInfo;
            // The biz org is returned only when isOrgVisible allows it and its name is non-empty;
            // otherwise the result is null.
            if (orgInfo == null || TextUtils.isEmpty(orgInfo.orgName)) {
                orgInfo = null;
            }
        }
        return orgInfo;
    }

    /**
     * 判断该联系人是否需要展示所属组织信息
     */
    public static boolean isOrgVisible(UserProfileObject user, Conversation conv) {

        // Checks run in order, and the first true result wins: friend; industry group (bizType
        // "14"); the user's org listed in a cooperation group's ids; an org shared with the
        // current user; and finally the other user's showOrgToAll setting.
        if (user == null) {
            return false;
        }
        // 我的好友
        if (user.isFriend) {
            return true;
        }

        if (conv != null) {
            // 行业群
            if (isBizType14Group(conv)) {
                return true;
            }

            // 合作圈的企业
            if (hasOrgIds(conv) && isOrgIdInConversationIds(conv, user)) {
                return true;
            }
        }

        // 我所在的组织可查看所有用户
        List<Long> userOrgIds = getCurrentUserOrgIds();
        if (userOrgIds != null && !userOrgIds.isEmpty()) {
            if (user.orgInfo != null && userOrgIds.contains(user.orgInfo.originalOrgId)) {
                return true;
            }
        }

        // 对方所在的组织可查看所有用户
        if (user.settings != null && user.settings.showOrgToAll) {
            return true;
        }
        return false;
    }

    /**
     * 判断该联系人是否需要展示所属组织信息
     */
    public static boolean isOrgVisible(UserProfileObject user) {

        return isOrgVisible(user, null);
    }

    private static boolean isOrgIdInConversationIds(Conversation conv, UserProfileObject user) {

        // Users without a positive originalOrgId never match. Entries are compared as written,
        // without trimming, so "11, 22" matches org 11 but not org 22. chooseOrgId trims its
        // entries.
        if (user.orgInfo != null && user.orgInfo.originalOrgId > 0) {
            String orgIdsString = conv.extension("ids");
            if (TextUtils.isEmpty(orgIdsString)) {
                return false;
            }

            String[] orgIds = orgIdsString.split(",");
            if (orgIds == null || orgIds.length == 0) {
                return false;
            }

            String tarOrgId = String.valueOf(user.orgInfo.originalOrgId);
            for (String orgId : orgIds) {
                if (tarOrgId.equals(orgId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean setPersonStatus(PersonStatusView personStatusView, UserProfileObject contact) {

        boolean ret = false;
        if (personStatusView != null) {
            // A null contact hides the view and returns false. Otherwise the contact's status
            // object is resolved and handed to the overload below.
            if (contact == null) {
                personStatusView.setVisibility(View.GONE);
            } else {
                PersonStatusObject currentStatus = ContactInterface.getInterfaceImpl().getPersonStatusObject(contact);
                ret = setPersonStatus(personStatusView, currentStatus);
            }
        }
        return ret;
    }

    public static boolean setPersonStatus(PersonStatusView personStatusView, PersonStatusObject currentStatus) {

        boolean ret = false;
        if (personStatusView != null) {
            if (currentStatus == null) {
                personStatusView.setVisibility(View.GONE);
            } else {
                // With working-status v2, the view gets the dynamic emoji key, the local icon and
                // the status text, and a default icon is requested. The older path sets only a
                // local emoji drawable and the text. Both paths return true.
                if (ContactInterface.getInterfaceImpl().isWorkingStatusV2Enable()) {
                    setStatusView(personStatusView, currentStatus.ext != null ? currentStatus.ext.emojiKey : "", currentStatus.icon, currentStatus.status, true);
                    ret = true;
                } else {
                    Drawable drawable = null;
                    // An unknown icon gives no resource id, and a failed drawable load is logged.
                    // In either case the text is still shown, without a drawable.
                    int resId = EmojiUtils.getEmojiResId(currentStatus.icon);
                    if (resId > 0) {
                        try {
                            drawable = personStatusView.getResources().getDrawable(resId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    personStatusView.setCompoundDrawables(drawable, null, null, null);
                    personStatusView.setText(currentStatus.status);
                    personStatusView.setVisibility(View.VISIBLE);
                    ret = true;
                }
            }
        }
        return ret;
    }

    public static void setStatusView(View statusView, String dynamicIcon, String localIcon, String status, boolean needDefaultIcon) {

        // A TextView gets an icon plus text, and an ImageView gets only the icon. Any other view
        // type, and a TextView with empty status text, is only logged and left unchanged.
        if (statusView instanceof TextView) {
            if (TextUtils.isEmpty(status)) {
                ImLogger.logStatus(" " + "status is null");
            } else {
                final TextView contentTV = (TextView) statusView;
                setStatusText(contentTV, dynamicIcon, localIcon, status, needDefaultIcon);
            }
        } else if (statusView instanceof ImageView) {
            final ImageView contentIMV = (ImageView) statusView;
            setStatusImage(contentIMV, dynamicIcon, localIcon, needDefaultIcon);
        } else {
            ImLogger.logStatus(" " + "illegal view.");
        }

    }

    /**
     * Tries icons in order and stops at the first that resolves: the dynamic emoji key wrapped in
     * brackets, then the local emoji by name, then the default emoji if needDefaultIcon is true.
     * With needDefaultIcon false and no icon found, the view is hidden.
     */
    private static void setStatusText(TextView statusTV, String dynamicIcon, String localIcon, String status, boolean needDefaultIcon) {

        String dynamicEmojiKey = dynamicIcon;
        if (!TextUtils.isEmpty(dynamicIcon)) {
            dynamicEmojiKey = wrapEmojiBrackets(dynamicIcon);
            if (hasEmojiResource(dynamicEmojiKey)) {
                // The emoji is rendered as a span at size 12. The text is cleared first so the
                // span and the status are appended to an empty view, and compound drawables are
                // cleared so an earlier local icon does not also show.
                SpannableString emojeSpannableString = IMInterface.getInterfaceImpl().handleEmotions(DingtalkBase.getInstance().getApplication(), dynamicEmojiKey, 12, true);
                statusTV.setText("");
                statusTV.setCompoundDrawables(null, null, null, null);
                statusTV.append(emojeSpannableString);
                statusTV.append(status);
                statusTV.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (!TextUtils.isEmpty(localIcon)) {
            int resId = EmojiUtils.getEmojiResId(localIcon);
            if (resId > 0) {
                Drawable leftDrawable = ContextCompat.getDrawable(DingtalkBase.getInstance().getApplication(), resId);
                statusTV.setCompoundDrawables(leftDrawable, null, null, null);
                statusTV.setText(status);
                statusTV.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (needDefaultIcon) {
            int defaultIconResId = getDefaultEmojiRes();
            // If the default emoji has no resource, the view is left as it was.
            if (defaultIconResId > 0) {
                Drawable leftDrawable = ContextCompat.getDrawable(DingtalkBase.getInstance().getApplication(), defaultIconResId);
                statusTV.setCompoundDrawables(leftDrawable, null, null, null);
                statusTV.setText(status);
                statusTV.setVisibility(View.VISIBLE);
            }
        } else {
            statusTV.setCompoundDrawables(null, null, null, null);
            statusTV.setVisibility(View.GONE);
        }

    }

    private static void setStatusImage(ImageView statusIMV, String dynamicIcon, String localIcon, boolean needDefaultIcon) {

        // Same order as setStatusText. A dynamic emoji with an icon URL is loaded through the
        // IMAGE artifact, passing 2 for GIF URLs and 0 otherwise. Without a URL, the static emoji
        // table is tried for the same key.
        if (!TextUtils.isEmpty(dynamicIcon)) {
            String dynamicEmojiKey = wrapEmojiBrackets(dynamicIcon);
            if (hasEmojiResource(dynamicEmojiKey)) {
                EmotionInfo dynamicEmoji = EmotionManager3.getInstance().findEmotion(dynamicEmojiKey);
                if ((dynamicEmoji != null) && !TextUtils.isEmpty(dynamicEmoji.getIconUrl())) {
                    String url = dynamicEmoji.getIconUrl();
                    statusIMV.setVisibility(View.VISIBLE);
                    ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                    boolean isGif = UrlUtils3.isGifUrl(url);
                    magician.setImageDrawable(statusIMV, url, null, isGif ? 2 : 0, false, false, null);
                    return;
                }
                UrlStore.Emotion staticEmoji = UrlStore.getEmotionByText(dynamicEmojiKey);
                if (staticEmoji != null) {
                    int resId = staticEmoji.getResId();
                    if (resId > 0) {
                        statusIMV.setImageResource(resId);
                        statusIMV.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(localIcon)) {
            int resId = EmojiUtils.getEmojiResId(localIcon);
            if (resId > 0) {
                statusIMV.setImageResource(resId);
                statusIMV.setVisibility(View.VISIBLE);
                return;
            }
        }

        // As in setStatusText, a missing default resource leaves the view unchanged, while
        // needDefaultIcon false clears and hides it.
        if (needDefaultIcon) {
            int defaultIconResId = getDefaultEmojiRes();
            if (defaultIconResId > 0) {
                statusIMV.setImageResource(defaultIconResId);
                statusIMV.setVisibility(View.VISIBLE);
            }
        } else {
            statusIMV.setImageDrawable(null);
            statusIMV.setVisibility(View.GONE);
        }
    }

    private static int getDefaultEmojiRes() {

        // The default icon is the emoji resource registered for one fixed code point.
        String emoji = new String(Character.toChars(0x1F4AC));
        return EmojiUtils.getEmojiResId(emoji);
    }

    private static boolean hasEmojiResource(String emojiKey) {

        boolean hasEmojiResource;
        // When the emotion manager is enabled, only an entry with a non-empty icon URL counts.
        // Otherwise the static table must give a positive resource id.
        if (EmotionManager3.getInstance().isEnabled()) {
            EmotionInfo emojiInfo = EmotionManager3.getInstance().findEmotion(emojiKey);
            hasEmojiResource = (emojiInfo != null) && !TextUtils.isEmpty(emojiInfo.getIconUrl());
        } else {
            UrlStore.Emotion staticEmoji = UrlStore.getEmotionByText(emojiKey);
            hasEmojiResource = (staticEmoji != null) && (staticEmoji.getResId() > 0);
        }
        return hasEmojiResource;
    }

    private static String wrapEmojiBrackets(String emoji) {

        // Adds only the missing brackets: "smile" and "[smile" both become "[smile]", and
        // "[smile]" is unchanged. The input must be non-null; both call sites check for empty
        // first.
        String emojiKey = emoji;
        if (!emojiKey.startsWith("[")) {
            emojiKey = "[" + emojiKey;
        }
        if (!emojiKey.endsWith("]")) {
            emojiKey = emojiKey + "]";
        }
        return emojiKey;
    }

    /**
     * Resolves one org id for the conversation and passes it to chooseListener, sometimes through
     * a dialog. A null listener or a context that is not an Activity does nothing. A null
     * conversation gives 0, and an enterprise group gives its own org id.
     */
    public static void chooseOrgId(final Context context, final Conversation conv, final DataListener2<Long> chooseListener, boolean needAllOrg) {

        if (chooseListener == null || !(context instanceof Activity)) {
            return;
        }

        if (conv == null) {
            chooseListener.onDataReceived(0L);
        } else {
            if (isEnterpriseGroup(conv)) {
                long orgId = getOrgIdOfConversation(conv);
                chooseListener.onDataReceived(orgId);
            } else {// 非企业群，检查该群是否是合作圈群
                List<OrgEmployeeExtensionObject> chooseList = new ArrayList<OrgEmployeeExtensionObject>();
                if (hasOrgIds(conv)) {
                    // needAllOrg skips the choice and reports 0 for cooperation groups.
                    if (needAllOrg) {
                        chooseListener.onDataReceived(0L);
                        return;
                    }
                    String orgIds = conv.extension("ids");
                    UserProfileExtensionObject user = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
                    if (!TextUtils.isEmpty(orgIds) && user != null && user.orgEmployees != null && user.orgEmployees.size() > 0) {
                        String[] orgIdsArr = orgIds.split(",");
                        if (orgIdsArr != null && orgIdsArr.length > 0) {
                            // Keeps the user's orgs whose id appears in the trimmed ids list, in
                            // the user's order. Example: ids "11, 22" with user orgs 22 and 33
                            // keeps only 22.
                            for (OrgEmployeeExtensionObject orgEmployee : user.orgEmployees) {
                                if (orgEmployee != null) {
                                    for (String orgId : orgIdsArr) {
                                        if (orgId != null && TextUtils.equals(orgId.trim(), String.valueOf(orgEmployee.orgId))) {
                                            chooseList.add(orgEmployee);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // One match is reported directly, no match gives 0, and several open a list
                // dialog. Dismissing that dialog, including by touching outside it, never calls
                // the listener.
                if (chooseList.size() == 1 && chooseList.get(0) != null) {
                    chooseListener.onDataReceived(chooseList.get(0).orgId);
                } else if (chooseList.size() <= 0) {
                    chooseListener.onDataReceived(0L);
                } else {
                    final CharSequence[] items = new CharSequence[chooseList.size()];
                    // Maps each list position to its org id, so the clicked position can be turned
                    // back into an id.
                    final Map<Integer, Long> orgMap = new HashMap<Integer, Long>();
                    for (int i = 0; i < items.length; i++) {
                        items[i] = chooseList.get(i).orgName;
                        orgMap.put(i, chooseList.get(i).orgId);
                    }
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
                    builder.setTitle(context.getString(AppResources11.StringIds.dt_group_org_picker_title_AT, ""));
                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            long orgId = orgMap.get(position);
                            chooseListener.onDataReceived(orgId);
                        }
                    });
                    builder.show().setCanceledOnTouchOutside(true);
                }
            }
        }
    }

    public static int getOrgIdCount(Conversation conv) {

        int orgIdCount = 0;
        if (conv != null && hasOrgIds(conv)) {
            String orgIds = conv.extension("ids");
            if (!TextUtils.isEmpty(orgIds)) {
                String[] orgIdsArr = orgIds.split(",");
                if (orgIdsArr != null) {
                    // String.split drops trailing empty entries, so "1,2,3" counts 3 and "1,2,"
                    // counts 2. A leading empty entry is kept, so ",1" counts 2.
                    orgIdCount = orgIdsArr.length;
                }
            }
        }
        return orgIdCount;
    }

    public static boolean containsOrgId(Conversation conv, long orgId) {

        // Requires hasOrgIds, so only type 2 groups with tag 0 or 13 and an ids extension can
        // match.
        if (!hasOrgIds(conv)) {
            return false;
        }
        String orgIds = conv.extension("ids");
        return containsOrgIdInIds(orgIds, orgId);
    }

    public static boolean containsOrgId(DingtalkConversation dingtalkConversation, long orgId) {

        boolean contains = false;
        if (dingtalkConversation != null) {
            if (dingtalkConversation.mConversation != null) {
                contains = containsOrgId(dingtalkConversation.mConversation, orgId);
            } else if (dingtalkConversation.mConversationMap != null) {
                // The map form uses isIdsGroup instead, which does not check the type. A missing
                // extension gives false.
                if (dingtalkConversation.mExtension == null || !isIdsGroup(dingtalkConversation)) {
                    return false;
                }

                String orgIds = dingtalkConversation.mExtension.get("ids");
                contains = containsOrgIdInIds(orgIds, orgId);
            }
        }
        return contains;
    }

    private static boolean containsOrgIdInIds(String orgIds, long orgId) {

        if (TextUtils.isEmpty(orgIds)) {
            return false;
        }
        String[] orgIdsArr = orgIds.split(",");
        if (orgIdsArr != null && orgIdsArr.length > 0) {
            for (String string : orgIdsArr) {
                // Empty entries are skipped, and the first entry whose parsed value equals orgId
                // gives true.
                if (!TextUtils.isEmpty(string)) {
                    long tempOrgId = NumberParser.parseLong(string);
                    if (tempOrgId == orgId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isCooperativeGroupEnabled() {

        // Both the config switch, which defaults to false, and the feature switch must be on.
        return ContactInterface.getInterfaceImpl().getConfigSwitch("im_cooperative_group_enabled", false) && FeatureSwitchInterface.getInterfaceImpl()
                .isFeatureOpen("f_im_cooperative_enable");
    }

    public static boolean isCoopAddNoneCoopMembersEnabled() {

        return ContactInterface.getInterfaceImpl().getConfigSwitch("enable_coop_add_none_coop_members") && FeatureSwitchInterface.getInterfaceImpl()
                .isFeatureOpen("f_im_unlimit_coorperate_org");
    }

    /**
     * 特殊tag、已登记的功能会话或自己的单聊会话
     */
    public static boolean isVisibleInList(Conversation conv) {

        if (conv == null) {
            return false;
        }
        long tag = conv.tag();
        // Tags 5, 1, 6 and 8, cids registered in FunctionTitleRegistry, and the self chat are
        // visible. Every other conversation is not.
        if (tag == 5 || tag == 1 || tag == 6 || tag == 8 || FunctionTitleRegistry.getInstance().containsCid(conv.conversationId())) {
            return true;
        } else if (ChatUtil.isSelfChat(conv)) {
            return true;
        }
        return false;
    }

    public static boolean isAllUserDeptGroup(Conversation conv) {

        // The department checks split enterprise groups by deptId and isAllUsrGrp. This one takes
        // the all-user department groups, and isDeptNormalGroup takes the other department groups.
        // isNotAllUserDeptGroup takes every enterprise group except the all-user department ones.
        return conv != null && isEnterpriseGroup(conv) && !TextUtils.isEmpty(conv.extension("deptId")) && "1".equals(conv.extension("isAllUsrGrp"));
    }

    /**
     * 是否为部门内部群（非全员群）
     */
    public static boolean isDeptNormalGroup(Conversation conv) {

        if (conv != null && isEnterpriseGroup(conv) && !TextUtils.isEmpty(conv.extension("deptId")) && !"1".equals(conv.extension("isAllUsrGrp"))) {
            return true;
        }
        return false;
    }

    public static boolean isDeptGroupNotBiz18(Conversation conv) {

        // Enterprise department groups whose bizType is anything but "18", a missing bizType
        // included. All-user department groups are included as well.
        return conv != null && conv.extension() != null && isEnterpriseGroup(conv) && !TextUtils.isEmpty(conv.extension("deptId")) && !"18".equals(conv.extension("bizType"));
    }

    public static boolean isNotAllUserDeptGroup(Conversation conv) {

        return conv != null && isEnterpriseGroup(conv) && (TextUtils.isEmpty(conv.extension("deptId")) || !"1".equals(conv.extension("isAllUsrGrp")));
    }

    /**
     * 获取群公告
     *
     * @param conv Conversation对象
     */
    public static String getGroupDesc(Conversation conv) {

        return conv == null ? null : conv.extension("group_desc");
    }

    /**
     * 更新群公告
     *
     * @param conv        Conversation对象
     */
    public static void setGroupDesc(Conversation conv, String description) {

        // An empty description is passed on as null rather than as an empty string. A null
        // conversation is ignored.
        if (conv != null) {
            if (TextUtils.isEmpty(description)) {
                conv.updateExtension("group_desc", null);
            } else {
                conv.updateExtension("group_desc", description);
            }
        }
    }

    public static void openSettingsWebView(final Activity activity, Conversation conv) {

        // Does nothing unless the activity is valid and the conversation is non-null.
        if ((activity == null) || (!ToastUtils5.isActivityValid(activity)) || (conv == null)) {
            return;
        }

        // The loading indicator is shown only for DingtalkBaseActivity, and it is dismissed in
        // both the data and the error path.
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity)activity).showDefaultLoading();
        }

        final DataListener2<String> listener = new DataListener2<String>() {

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onDataReceived(String url) {
                if (activity instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity)activity).dismissLoading();
                }
                // An empty URL only dismisses the loading indicator and opens nothing.
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                if (activity instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity)activity).dismissLoading();
                }
                ToastUtils5.showErrorToast(errorCode, errorMsg);
            }
        };
        // ArtifactLocator.newCallback wraps the listener together with the activity before the cid
        // is sent to IndustryGroupApi.
        DataListener2<String> uiListener = ArtifactLocator.newCallback(listener, DataListener2.class, activity);
        IndustryGroupApi.getConferenceBusinessCardsUrl(conv.conversationId(), uiListener);
    }

    public static List<Long> getUserIdsFromMembers(List<Member> userlist) {

        // Null or empty input gives null. Null members and members without a user are skipped, so
        // the list can be shorter than the input.
        if (userlist == null || userlist.isEmpty()) {
            return null;
        }

        List<Long> idList = new ArrayList<Long>();
        for (Member member : userlist) {
            if (member != null && member.user() != null) {
                idList.add(member.user().openId());
            }
        }
        return idList;
    }

    public static boolean isAddLocalContactEnabled() {

        return ContactInterface.getInterfaceImpl().getConfigSwitch("im_add_local_contact_enable", true);
    }

    public static boolean canClickOA(Conversation conversation) {

        // A null conversation counts as clickable. Otherwise either OAInterface must place the cid
        // in one of the user's orgs, or the org_id extension must be positive and among the
        // current user's org ids.
        if (conversation == null) {
            return true;
        }

        boolean bCanClick = OAInterface.getInterfaceImpl().isBelongOrg(conversation.conversationId());
        if (!bCanClick) {
            long convOrgId = NumberParser.parseLong(conversation.extension("org_id"));
            if (convOrgId > 0) {
                List<Long> userOrgIds = ContactInterface.getInterfaceImpl().getCurrentUserOrgIdList();
                if (userOrgIds != null && userOrgIds.contains(convOrgId)) {
                    bCanClick = true;
                }
            }
        }
        return bCanClick;
    }

    /** A conversation whose documents are read-only is marked by its extension doc_readonly = "1". */
    public static boolean isReadOnlyConversation(Conversation conversation) {
        return conversation != null && TextUtils.equals(conversation.extension("doc_readonly"), "1");
    }

    public static boolean isMultiUserCid(String conversationId) {

        // True for any cid containing a colon, which is the form buildCid produces. Empty cids
        // give false.
        return TextUtils.isEmpty(conversationId) ? false : conversationId.contains(":");
    }

    public static void markConversationActive(Conversation conv, boolean active) {

        if (conv == null) {
            return;
        }

        // Opening makes the conversation current, clears unread and at-me state and cancels its
        // notification. The at_uid and anchorType extras, the at-me cache entry and the shortcut
        // entries are cleared only when localExtras is non-null. Closing only tells
        // CurrentConversation that the window is gone.
        if (active) {
            CurrentConversation.getInstance().setCurrentCid(conv.conversationId());
            if (conv.unreadMessageCount() > 0) {
                conv.resetUnreadCount();
            }
            if (conv.hasUnreadAtMeMessage()) {
                conv.updateAtMeStatus(false);
            }
            if (conv.localExtras() != null) {
                conv.localExtras().remove("at_uid");
                conv.localExtras().remove("anchorType");
                AtMeConversationCache.getInstance().removeConversation(conv.conversationId());
                ShortcutMessageAdapter shortcutAdapter = ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class);
                shortcutAdapter.deleteByCid(conv.conversationId());
            }
            MessageNotifier.getInstance().cancelNotification(conv.conversationId());
        } else {
            CurrentConversation.getInstance().onWindowClosed(conv.conversationId());
        }
    }

    public static boolean isTopLevelGroup(Conversation conv) {

        return conv != null && 1 == conv.getGroupLevel();
    }

    /**
     * 判断会话是否为加密会话
     */
    public static boolean isEncryptConversation(Conversation conv) {

        return CryptoHelper.getInstance().isEncryptedConversation(conv);
    }

    @NonNull
    public static StateFlags buildConversationInfo(@Nullable Conversation conv) {

        // enabled means the current user has at least one org. visible and timestamp describe tag
        // 2 conversations only.
        StateFlags info = new StateFlags();

        final UserProfileExtensionObject profile = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (profile != null && profile.orgEmployees != null && profile.orgEmployees.size() > 0) {
            info.enabled = true;
        } else {
            info.enabled = false;
        }

        if (conv != null && conv.tag() == 2) {
            info.visible = true;
            if (conv.extension("id") != null) {
                // timestamp receives the org id from id, else from orgId. Long.valueOf throws on a
                // non-numeric value. With neither key, timestamp keeps whatever a new StateFlags
                // holds.
                info.timestamp = Long.valueOf(conv.extension("id"));
            } else if (conv.extension("orgId") != null) {
                info.timestamp = Long.valueOf(conv.extension("orgId"));
            }
        } else {
            info.visible = false;
            info.timestamp = 0L;
        }

        return info;
    }

    public static void fetchAtMap(final Conversation conversation, final List<Long> uidList, final DataListener2<Map<String, String>> listener) {

        // A null listener only logs. A null conversation or an empty uid list reports 404 at once.
        if (listener == null) {
            ImLogger.logWithTag("ConversationUtils", "getAtMapByUids listener == null");
            return;
        }
        if (conversation == null || CollectionUtils.isEmpty(uidList)) {
            listener.onException("404", "conversation == null or CollectionUtils.isEmpty(uidList)");
            return;
        }
        // Runs on a new thread because it blocks on the latch until every name lookup has
        // answered.
        ToastUtils5.newThread("ConversationUtils").start(new Runnable() {

            @Override
            public void run() {

                final DingtalkBaseConsts.NAME_SCHEME nameScheme = getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);
                final Map<String, String> atUidMap = new HashMap<String, String>();
                // Holds one count per list entry, duplicates included. Every lookup counts down on
                // success or failure, so await returns once all have answered. A uid listed twice
                // keeps its first name, and uids without a name are absent from the map.
                final CountDownLatch latch = new CountDownLatch(uidList.size());
                for (final Long item : uidList) {
                    final long uid = NumberParser.toLong(item);
                    NameInterface.getInterfaceImpl().getNameToShow(conversation.conversationId(), getOrgIdOfConversation(conversation), uid, nameScheme, new Callback<CorpUser>() {
                        @Override
                        public void onProgress(CorpUser nameWrapper, int progress) {
                        }

                        @Override
                        public void onSuccess(CorpUser nameWrapper) {
                            if (nameWrapper != null && nameWrapper.hasName()) {
                                if (!atUidMap.containsKey(String.valueOf(uid))) {
                                    ImLogger.logWithTag("ConversationUtils", TextHelper.concat("getAtMapByUids atUidMap uid = ", String.valueOf(uid), ", name = ", nameWrapper.getName()));
                                    atUidMap.put(String.valueOf(uid), nameWrapper.getName());
                                }
                            }
                            latch.countDown();
                        }
                        @Override
                        public void onException(String code, String reason) {
                            latch.countDown();
                        }
                    });
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    if (listener != null) {
                        listener.onException("404", "getAtMapByUids InterruptedException");
                    }
                }
                if (listener != null) {
                    // The map is delivered on this worker thread, not on the UI thread.
                    listener.onDataReceived(atUidMap);
                    ImLogger.logWithTag("ConversationUtils", "getAtMapByUids atUidMap = " + atUidMap);
                }
            }
        });

    }

    public static void setRichTextDraftStatus(Conversation conv, boolean exsistDraft) {

        if (null != conv) {
            // Stores the draft state in localExtras as one of two marker strings. hasRichTextDraft
            // treats anything other than the exist marker, no value included, as no draft.
            conv.updateLocalExtras("rich_text_draft_status", exsistDraft ? "rich_text_draft_status_exsit"
                    : "rich_text_draft_status_not_exsit");
        }
    }

    public static boolean hasRichTextDraft(Conversation conv) {

        if (null != conv && null != conv.localExtras()) {
            String status = conv.localExtras().get("rich_text_draft_status");
            return "rich_text_draft_status_exsit".equals(status);
        }
        return false;
    }

    public static Conversation getChatConversation(Activity activity) {

        Conversation conversation = null;
        // Only chat screens carry a conversation; any other activity gives null.
        if (activity instanceof ChatMsgBaseActivity) {
            ChatMsgBaseActivity chatMsgBaseActivity = (ChatMsgBaseActivity)activity;
            conversation = chatMsgBaseActivity.getConversation2();
        }
        return conversation;
    }

    /**
     * 是否被Hi标记了
     */
    public static boolean isHiTagged(Conversation conversation) {

        // hiTag is read from the private extension and parsed with a default of 0, and only 1
        // counts.
        return conversation != null ? 1 == NumberParser.parseInt(conversation.privateExtension("hiTag"), 0) : false;
    }

    /**
     * 是否被认识同事标记了
     */
    public static boolean isWelcomeColleagueTagged(Conversation conversation) {

        boolean welColTagged = false;
        // Only single chats can carry the tag, and welColleagueTag must parse to 1.
        if (conversation != null && ConversationHelper.isSingleChatConversation(conversation)) {
            String welColTagStr = conversation.privateExtension("welColleagueTag");
            welColTagged = (1 == NumberParser.parseInt(welColTagStr, 0));
        }
        return welColTagged;
    }

    /**
     * 是否开放加入群；true是开放，false是不开放；默认不开放。
     */
    public static boolean isOpenJoinGroup(Conversation conv) {

        // Operator precedence makes this (switch && conv != null) ? openJoinGroup equals "1" :
        // false. Both the switch, which defaults to true, and a non-null conversation are
        // therefore required.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "config_switch_enterprise_group_open_join_enable", true)
                && conv != null ? TextUtils.equals(conv.extension("openJoinGroup"), "1") : false;
    }

    /**
     * 是否开放加入群；true是开放，false是不开放；默认不开放。
     */
    public static boolean isOpenJoinGroup(DingtalkConversation conv) {

        // Uses only the live conversation. A display object in map form passes null to the
        // overload, which returns false.
        return conv == null ? false : isOpenJoinGroup(conv.mConversation);
    }

    /**
     * 是否允许添加好友
     */
    public static boolean isAddFriendAllowed(Conversation conversation) {

        // Allowed unless adding friends is forbidden, and admins and owners are always allowed.
        // Unlike isAddFriendRestricted, this ignores customization and the peer's role.
        return (!isAddFriendForbidden(conversation)) || GroupAdminUtils.isCurrentUserAdminOrOwner(conversation);
    }

    public static boolean isAddFriendNotForbidden(Conversation conversation) {

        return !isAddFriendForbidden(conversation);
    }

    public static boolean isCustomized(Conversation conv) {

        return conv != null && !TextUtils.isEmpty(conv.extension("customize"));
    }

    public static boolean isLocalOnlyConversation(final Conversation conversation) {

        // A local conversation counts as local-only until it is sync-marked.
        return conversation != null && conversation.isLocalConversation() && !conversation.isSyncMarked();
    }
}
