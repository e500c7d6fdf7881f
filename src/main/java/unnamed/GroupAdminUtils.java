/*
 * Group-administrator helpers for IM conversations: feature gating, role checks, admin lookup, the
 * owner's one-time hint, link span replacement and the system messages announcing admin changes.
 * isGroupAdminEnabled gates most checks by combining a global config flag with a feature switch
 * and a per-organization switch. Announcing a change takes two steps in order:
 * buildSystemMessageNames asynchronously fills a NameModel from the user profiles, then
 * buildAdminSystemMessages turns that model and the same users into two messages. Both message
 * builders share and modify the model's nickModels map. Admin status is read either from a
 * Member's role or from the conversation's groupAdmins extension.
 */
package unnamed;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel;
import com.alibaba.wukong.idl.im.models.AttachmentNickModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAdminUtils {
    /**
     * Replaces every URLSpan with a UrlClickSpan built from the view's context and the same URL,
     * keeping each span's range and flags. Start, end and flags are read before removeSpan because
     * Android reports -1 positions for a span that is no longer attached. A null spannable or view
     * leaves the text unchanged.
     */
    public static void replaceUrlSpans(Spannable spannable, View view) {
        if (spannable != null && view != null) {
            URLSpan[] urlSpans = spannable.getSpans(0 , spannable.length(), URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                for (URLSpan urlSpan : urlSpans) {
                    int start = spannable.getSpanStart(urlSpan);
                    int end = spannable.getSpanEnd(urlSpan);
                    int flags = spannable.getSpanFlags(urlSpan);
                    spannable.removeSpan(urlSpan);
                    spannable.setSpan(new UrlClickSpan(view.getContext(), urlSpan.getURL()), start, end, flags);
                }
            }
        }
    }

    /**
     * Reads the cloud setting as a decimal string: "5" gives 5, while a missing, empty or
     * unparsable value such as "5a" gives 0, and the parse failure is logged rather than thrown.
     */
    public static int getMaxAdminCount() {
        int maxAdminNum = 0;
        String maxAdminNumSettings = CloudSettingManager2.getInstance().getValue("dt_group", "group_administrator_count");
        if (!TextUtils.isEmpty(maxAdminNumSettings)) {
            try {
                maxAdminNum = Integer.valueOf(maxAdminNumSettings);
            } catch (Exception e) {
                TraceUtils2.error(null, TextHelper.concat("getMaxGroupNumCloudSetting getvalue exception ", CommonUtils.getStackMsg(e)), "im");
            }
        }

        return maxAdminNum;
    }

    /**
     * A null conversation is never enabled. Otherwise the global subAdminEnabled config wins
     * outright; failing that, the per-organization switch decides, but only when the feature
     * switch is open; every other case gives false.
     */
    public static boolean isGroupAdminEnabled(Conversation conversation) {
        boolean flag = false;
        if (conversation != null) {
            if (IMInterface.getInterfaceImpl().getConfigModel().groupConfig.subAdminEnabled) {
                return true;
            }
            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_group_sub_admin")) {
                return ContactInterface.getInterfaceImpl().getConfigSwitch("im_group_sub_admin_enable", ConversationUtils.getOrgIdOfConversation(conversation));
            }
        }

        return flag;
    }

    public static boolean isAdminSubSwitchOn() {
        return IMInterface.getInterfaceImpl().getConfigModel().groupConfig.adminSubSwitchOn;
    }

    public static boolean isAdminEntryOn() {
        return IMInterface.getInterfaceImpl().getConfigModel().groupConfig.adminEntryOn;
    }

    /** The banned-words screen lists the muted members (and the row to add some). */
    public static boolean isBanBlacklistEnabled() {
        return IMInterface.getInterfaceImpl().getConfigModel().groupConfig.banBlacklistEnabled;
    }

    /** While all are muted, the banned-words screen lists the members who may still speak. */
    public static boolean isBanWhitelistEnabled() {
        return IMInterface.getInterfaceImpl().getConfigModel().groupConfig.banWhitelistEnabled;
    }

    /** Muting everyone spares the admins as well as the owner where the group has admins. */
    public static boolean excludesOwnerAndAdmins(Conversation conversation) {
        return isGroupAdminEnabled(conversation);
    }


    /**
     * A member whose role is ADMIN still does not count as an admin while the feature is off for
     * this conversation, and a null member never counts.
     */
    public static boolean isAdminMember(final Conversation conversation, final Member member) {
        if (!isGroupAdminEnabled(conversation)) {
            return false;
        }

        return member != null && member.roleType() == Member.RoleType.ADMIN;
    }

    /**
     * Fills nameString, uidString and nickMap through ConversationTools, using the conversation's
     * system-message name scheme and organization. On success it hands them to the callback as a
     * NameModel that holds the same StringBuilder and map objects passed to the tool, not copies
     * of them.
     */
    public static void buildSystemMessageNames(final Conversation conversation, final List<UserProfileObject> usersList, final Callback<NameModel> callback) {
        // A null conversation or user list fails fast with code 101002 on the caller's thread and
        // never starts the name lookup; with a null callback the error is only logged.
        if (conversation == null) {
            TraceUtils2.error(null, "GroupAdminUtils getSystemMessageNameString error params conversation null", "im");
            if (callback != null) {
                callback.onException("101002", "conversation null");
            }

            return;
        }
        if (usersList == null) {
            TraceUtils2.error(null, "GroupAdminUtils getSystemMessageNameString error params usersList null", "im");
            if (callback != null) {
                callback.onException("101002", "userList null");
            }

            return;
        }

        final String conversationId = conversation.conversationId();
        final long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
        final StringBuilder nameString = new StringBuilder();
        final DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.SYSTEM_MSG);

        final StringBuilder uidString = new StringBuilder();
        final Map<String, AttachmentNickModel> nickMap = new HashMap<String, AttachmentNickModel>();

        ConversationTools.getInstance().appendNamesWithUids(0, nameString, uidString, conversationId, orgId, usersList, nickMap, scheme, new Callback<Void>() {
            @Override
            public void onProgress(Void proc, int maxProcess) {

            }

            @Override
            public void onSuccess(Void status) {
                if (callback != null) {
                    NameModel model = new NameModel();
                    model.name = nameString.toString();
                    model.uidsText = uidString;
                    model.nickModels = nickMap;
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils2.error(null, TextHelper.concat("GroupAdminUtils getSystemMessageNameString Exception code ", code, " Msg ", reason), "im");
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        });
    }

    /**
     * Needs the NameModel that buildSystemMessageNames produced for the same users. Returns null
     * for a null model or for a null or empty list. Otherwise it always returns two messages:
     * first the one that gets the target uids as receivers, then the one that excludes them. Null
     * profiles are skipped when target uids are gathered, so a list holding only nulls still
     * yields both messages, with no target uids.
     */
    public static List<Message> buildAdminSystemMessages(final NameModel nameModel, final List<UserProfileObject> usersList, boolean isAdd) {
        if (nameModel == null || usersList == null || usersList.isEmpty()) {
            ImLogger.logDebug(null, TextHelper.concat("GroupAdminUtils buildAdminSystemMsg params empty"));
            return null;
        }

        List<Long> targetUids = new ArrayList<>();
        for (UserProfileObject profileObject : usersList) {
            if (profileObject != null) {
                targetUids.add(profileObject.uid);
            }
        }

        List<Message> msgs = new ArrayList<>(2);
        long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        String currentNick = UserEngineInterface.getInterfaceImpl().getCurrentNick();
        // Both builders receive the same nameModel, so the current user's nick that the first one
        // writes into nickModels is already there for the second.
        msgs.add(buildAdminChangeMessage(nameModel, currentUid, currentNick, targetUids, isAdd));
        msgs.add(buildOwnerMembersMessage(nameModel, currentUid, currentNick, targetUids, usersList, isAdd));

        return msgs;
    }

    /**
     * The title template data is just the current nick. The markdown data is "^" plus the current
     * uid and a space, so uid 1001 gives "^1001 ". Both parts use the same add or remove template
     * id.
     */
    private static Message buildAdminChangeMessage(
            final NameModel nameModel, long currentUid, String currentNick,
            List<Long> targetUids, boolean isAdd) {
        if (nameModel == null || targetUids == null ) {
            ImLogger.logDebug(null, TextHelper.concat("GroupAdminUtils buildMsg2Uids params empty"));
            return null;
        }

        MessageBuilder msgBuilder = IMEngine.getIMService(MessageBuilder.class);

        List<String> params = new ArrayList<>();
        params.add(currentNick);
        Map<String, AttachmentExtensionModel> extensionMap = new HashMap<>();
        AttachmentExtensionModel titleModel = new AttachmentExtensionModel();
        titleModel.setTemplateId(isAdd ? "add_group_admins_admin" : "remove_group_admins_admin");
        titleModel.setTemplateData(params);
        extensionMap.put("title", titleModel);

        List<String> markdowns = new ArrayList<>();
        markdowns.add(TextHelper.concat("^", String.valueOf(currentUid), " "));
        AttachmentExtensionModel markdownModel = new AttachmentExtensionModel();
        markdownModel.setTemplateId(isAdd ? "add_group_admins_admin" : "remove_group_admins_admin");
        markdownModel.setTemplateData(markdowns);
        extensionMap.put("markdown", markdownModel);

        Message message = null;
        // Creates the nick map when it is missing, then records the current user's nick under the
        // string form of the uid, the same uid that the markdown entry names.
        if (nameModel.nickModels == null) {
            nameModel.nickModels = new HashMap<>();
        }

        AttachmentNickModel nickModel = new AttachmentNickModel();
        nickModel.setNick(currentNick);
        nameModel.nickModels.put(String.valueOf(currentUid), nickModel);

        message = msgBuilder.buildRobotMarkdownIconExMessage(
                null, null,
                null, nameModel.nickModels,
                extensionMap);
        msgBuilder.appendAttributes(message, Message.CreatorType.SYSTEM);

        msgBuilder.setMessageReceivers(message, targetUids);
        return message;
    }

    /**
     * Builds the counterpart message. The title data is the current nick followed by the joined
     * target names, and the markdown data is the current user's "^uid " entry followed by the
     * model's uid text. The affected uids go to setMessageExcludeReceivers instead of
     * setMessageReceivers.
     */
    private static Message buildOwnerMembersMessage(
            final NameModel nameModel, long currentUid, String currentNick,
            List<Long> statusUids, List<UserProfileObject> usersList, boolean isAdd) {
        if (nameModel == null || statusUids == null) {
            ImLogger.logDebug(null, TextHelper.concat("GroupAdminUtils buildMsg2Uids params empty"));
            return null;
        }

        List<String> params = new ArrayList<>();
        Map<String, AttachmentExtensionModel> extensionMap = new HashMap<>();
        AttachmentExtensionModel titleModel = new AttachmentExtensionModel();
        params.add(currentNick);
        params.add(nameModel.name);
        titleModel.setTemplateId(isAdd ? "add_group_admins_owner_members" : "remove_group_admins_owner_members");
        titleModel.setTemplateData(params);
        extensionMap.put("title", titleModel);

        AttachmentExtensionModel markdownModel = new AttachmentExtensionModel();
        List<String> markdowns = new ArrayList<>();
        markdowns.add(TextHelper.concat("^", String.valueOf(currentUid), " "));
        markdowns.add(nameModel.uidsText.toString());
        markdownModel.setTemplateData(markdowns);
        markdownModel.setTemplateId(isAdd ? "add_group_admins_owner_members" : "remove_group_admins_owner_members");
        extensionMap.put("markdown", markdownModel);

        MessageBuilder msgBuilder = IMEngine.getIMService(MessageBuilder.class);


        Message message = null;
        if (nameModel.nickModels == null) {
            nameModel.nickModels = new HashMap<>();
        }

        AttachmentNickModel nickModel = new AttachmentNickModel();
        nickModel.setNick(currentNick);
        nameModel.nickModels.put(String.valueOf(currentUid), nickModel);

        message = msgBuilder.buildRobotMarkdownIconExMessage(null, null, null, nameModel.nickModels, extensionMap);
        msgBuilder.appendAttributes(message, Message.CreatorType.SYSTEM);

        msgBuilder.setMessageExcludeReceivers(message, statusUids);
        return message;
    }

    /**
     * True only for the group owner, with the admin feature enabled, while the preference still
     * holds its default of true.
     */
    public static boolean shouldShowAdminHint(Conversation conversation) {
        boolean show = false;

        if (conversation != null) {
            boolean isOwner = conversation.getOwnerId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
            show = GroupAdminUtils.isGroupAdminEnabled(conversation) && isOwner
                    && PreferenceUtils2.getBoolean("pref_key_group_admin_not_click", true);
        }

        return show;
    }
    /**
     * The preference key is one global flag, not one per conversation, so an owner who dismisses
     * the hint in one group hides it in every group; for non-owners the flag is left untouched.
     */
    public static void markAdminHintClicked(Conversation conversation) {
        if (conversation != null) {
            boolean isOwner = conversation.getOwnerId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
            if (isOwner) {
                PreferenceUtils2.putBoolean("pref_key_group_admin_not_click", false);
            }
        }
    }

    /**
     * MASTER may always manage, whatever the feature state. ADMIN may manage only when the feature
     * is enabled and the caller passes groupAdminManageable as true. Any other role may never
     * manage.
     */
    public static boolean canManageMember(Member.RoleType roleType, Conversation conversation, boolean groupAdminManageable) {
        return roleType == Member.RoleType.MASTER || (GroupAdminUtils.isGroupAdminEnabled(conversation) && roleType == Member.RoleType.ADMIN && groupAdminManageable);
    }

    public static boolean isCurrentUserAdminOrOwner(Conversation conversation) {
        return GroupAdminUtils.isAdminOrOwner(conversation, DingtalkBase.getInstance().getDDContext().getCurrentUid());
    }

    /**
     * An ownership check only: the conversation type must be 2, the same type test that
     * isAdminOrOwner applies, and the admin feature plays no part.
     */
    public static boolean isOwnedGroup(Conversation conversation) {
        return conversation != null
                && conversation.type() == 2
                && conversation.getOwnerId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
    }

    public static boolean isCurrentUserGroupAdmin(Conversation conversation) {
        return isAdminInExtension(conversation, DingtalkBase.getInstance().getDDContext().getCurrentUid());
    }

    /**
     * A uid of 0 stands for the current user. Ownership is checked whatever the admin feature
     * state, while admin status through isAdminInExtension counts only when the feature is
     * enabled.
     */
    public static boolean isAdminOrOwner(Conversation conversation, long uid) {
        if (uid == 0) {
            uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        }

        return conversation != null
                && conversation.type() == 2
                && (conversation.getOwnerId() == uid || isAdminInExtension(conversation, uid));
    }

    /**
     * Scans the groupAdmins extension, a JSON array of uids, and stops at the first match: with
     * "[1001,1002]" and uid 1002 the second element matches and the result is true. The feature
     * check comes first, so a null conversation returns false before extension() is touched; a uid
     * of 0 means the current user.
     */
    public static boolean isAdminInExtension(Conversation conversation, long uid) {
        // 从会话扩展字段中查询群管理员
        boolean isGroupAdmin = false;
        if (isGroupAdminEnabled(conversation)) {
            if (uid == 0) {
                uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
            }

            Map<String, String> extension = conversation.extension();
            if (extension != null) {
                String admins = extension.get("groupAdmins");
                if (!TextUtils.isEmpty(admins)) {
                    JSONArray adminArray = JsonUtils.parseArray(admins);
                    if (adminArray != null) {
                        for (int i = 0; i < adminArray.size(); i++) {
                            Long adminUid = null;
                            // An element that cannot be read as a long is logged and leaves
                            // adminUid null, and the scan carries on instead of stopping.
                            try {
                                adminUid = adminArray.getLong(i);
                            } catch (Exception e) {
                                ImLogger.logDebug(null, TextHelper.concat("get group admins from extension exception", e.getMessage()));
                            }
                            if (uid == NumberParser.parseLong(adminUid)) {
                                isGroupAdmin = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return isGroupAdmin;
    }

    /**
     * Reports the openIds of members whose role is ADMIN and whose user is not null. The listener
     * gets null, not an empty list, when the conversation is null, the feature is off or the
     * member list comes back null. It gets an empty list when the group has no admins.
     */
    public static void fetchGroupAdminIds(Conversation conversation, final DataListener2<List<Long>> listener) {
        // The disabled case answers synchronously, before any service call is made.
        if (conversation == null || !isGroupAdminEnabled(conversation)) {
            if (listener != null) {
                listener.onDataReceived(null);
            }

            return;
        }

        String conversationId = conversation.conversationId();
        IMEngine.getIMService(ConversationService.class).listMembers(new Callback<List<Member>>() {
            @Override
            public void onProgress(List<Member> proc, int maxProcess) {

            }

            @Override
            public void onSuccess(List<Member> data) {
                handleMembers(data);
            }

            public void handleMembers(List<Member> members) {
                if (members == null) {
                    if (listener != null) {
                        listener.onDataReceived(null);
                    }

                    return;
                }

                List<Long> admins = new ArrayList<>();
                for (Member member : members) {
                    if (member != null && member.roleType() == Member.RoleType.ADMIN && member.user() != null) {
                        admins.add(member.user().openId());
                    }
                }
                if (listener != null) {
                    listener.onDataReceived(admins);
                }
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logDebug(null, TextHelper.concat("GroupAdminUtils getGroupAdminIds exception code :", code, ", msg : ", reason));
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        }, conversationId, 0, Integer.MAX_VALUE - 1);
    }

    /**
     * Result of buildSystemMessageNames. name holds the joined display names, uidsText the builder
     * of uid text placed in the owner-and-members markdown, and nickModels the nick map keyed by
     * uid string, to which the message builders add the current user.
     */
    public static class NameModel {
        public String name;
        public StringBuilder uidsText;
        public Map<String, AttachmentNickModel> nickModels;
    }
}
