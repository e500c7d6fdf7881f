/*
 * Translates between AIM SDK objects and Wukong IM objects in both directions, with every method
 * static and no state of its own. Conversation lists are resolved through ConversationManager's
 * getOrAdd calls. Numeric uids are paired with ImUtils2.getDomain2() to form AIMUserId values.
 * Group members become Member or MemberRole objects with an integer role mapped to a RoleType.
 * Silenced-group lists become UserBanObject entries, and typing commands and content types are
 * mapped each way.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvTypingCommand;
import com.alibaba.android.ark.AIMConvTypingMessageContent;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupSilencedBlackListMemberInfo;
import com.alibaba.android.ark.AIMGroupSilencedInfo;
import com.alibaba.android.ark.AIMGroupSilencedWhiteListMemberInfo;
import com.alibaba.android.ark.AIMGroupUserInfo;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.UserBanModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.UserBanObject;
import com.alibaba.wukong.im.adapter.member.MemberImpl;
import com.alibaba.wukong.im.adapter.user.UserImpl;
import com.alibaba.wukong.im.conversation.MemberRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts between AIM SDK models and Wukong IM models.
 */

public class ImModelConverter {

    /**
     * Returns null rather than an empty list when ImUtils2.isListEmpty reports the input empty;
     * otherwise every conversation is resolved through ConversationManager, so callers get the
     * manager's Conversation objects.
     */
    public static List<Conversation> convertConversations(final ArrayList<AIMConversation> aimConversations) {
        return ImUtils2.isListEmpty(aimConversations) ? null
                : ConversationManager.getInstance().getOrAddConversations(aimConversations, true);
    }

    /**
     * Predicate for filterConversations; it is only ever called with non-null conversations.
     */
    public interface ConversationFilter {

        boolean accept(final AIMConversation aimConversation);
    }

    /**
     * Keeps input order and stops as soon as count conversations have been accepted. Example: with
     * count 2 and a filter accepting the 1st, 3rd and 4th entries, the result holds the 1st and
     * 3rd, and the 4th is never passed to the filter. The filter is called without a null check,
     * so it must be non-null whenever the list has entries.
     */
    public static List<Conversation> filterConversations(final ArrayList<AIMConversation> aimConversations, int count, ConversationFilter filter) {
        if (!ImUtils2.isListEmpty(aimConversations)) {

            // A zero or negative count means no limit, because the counter can then never reach
            // the bound.
            if (count <= 0) {
                count = Integer.MAX_VALUE;
            }

            int counter = 0;
            // Capacity is sized for the case where every entry passes the filter.
            final ArrayList<AIMConversation> tmpList = new ArrayList<AIMConversation>(aimConversations.size());
            for (final AIMConversation aimConv : aimConversations) {
                if (null != aimConv) {
                    if (filter.accept(aimConv)) {
                        tmpList.add(aimConv);

                        // Because of the pre-increment, the loop breaks right after the count-th
                        // accepted add; with count 1 only the first match is kept.
                        if (++counter >= count) {
                            break;
                        }
                    }
                }
            }

            // If nothing passes, an empty list is still handed to the manager, unlike the null
            // returned for an empty input.
            return ConversationManager.getInstance().getOrAddConversations(tmpList, true);
        }
        return null;
    }

    /**
     * A null conversation gives null; otherwise the manager's lookup result.
     */
    public static Conversation convertConversation(final AIMConversation aimConv) {
        return null == aimConv ? null
                : ConversationManager.getInstance().getOrAddConversation(aimConv, true);
    }

    /**
     * Does nothing when listener is null. Otherwise the listener always receives onSuccess: an
     * empty list at once for a null or empty uid list, nicknames from the user engine when the
     * lookup succeeds, and null nicks for every uid when the engine is missing or the lookup
     * fails.
     */
    public static void fetchGroupUserInfos(final List<Long> uidList, final Callback<List<AIMGroupUserInfo>> listener) {
        if (null != listener) {
            if (null != uidList && !uidList.isEmpty()) {
                UserNickSource userNickSource = ImSdkInitializer.getUserEngine();
                if (null != userNickSource) {
                    userNickSource.getUserNicks(uidList, new com.alibaba.wukong.Callback<Map<Long, String>>() {
                        @Override
                        public void onSuccess(Map<Long, String> uidNickMap) {
                            onNicksLoaded(uidNickMap);
                        }

                        // Builds the result in the order of uidList; uids missing from the
                        // returned map get a null nick.
                        protected void onNicksLoaded(Map<Long, String> uidNickMap) {
                            listener.onSuccess(buildGroupUserInfos(uidList, uidNickMap));
                        }

                        @Override
                        public void onException(String code, String reason) {
                            // The failure is reported as success with null nicks, and the code and
                            // reason are dropped.
                            listener.onSuccess(buildGroupUserInfos(uidList, null));
                        }

                        @Override
                        public void onProgress(Map<Long, String> data, int progress) {
                            // Progress goes to an empty hook, so partial results never reach the
                            // listener.
                            onNickProgress(data, progress);
                        }

                        protected void onNickProgress(Map<Long, String> data, int progress) {
                        }
                    });
                } else {
                    // Without a user engine, the listener is answered synchronously with null
                    // nicks.
                    listener.onSuccess(buildGroupUserInfos(uidList, null));
                }
            } else {
                listener.onSuccess(Collections.<AIMGroupUserInfo>emptyList());
            }
        }
    }

    /**
     * Produces one AIMGroupUserInfo per uid in input order and keeps duplicates. Each id is the
     * decimal uid string plus ImUtils2.getDomain2(); uid 42, for example, becomes AIMUserId("42",
     * domain). Unboxing in the loop throws NullPointerException if the list contains a null
     * element.
     */
    @NotNull
    private static List<AIMGroupUserInfo> buildGroupUserInfos(List<Long> uidList, @Nullable Map<Long, String> uidNickMap) {
        List<AIMGroupUserInfo> infoList;
        if (null != uidList && !uidList.isEmpty()) {
            infoList = new ArrayList<AIMGroupUserInfo>(uidList.size());
            for (long uid : uidList) {
                // A null map, or a uid absent from the map, yields a null nick.
                final String nick = null != uidNickMap ? uidNickMap.get(uid) : null;
                infoList.add(new AIMGroupUserInfo(new AIMUserId(String.valueOf(uid), ImUtils2.getDomain2()), nick));
            }
        } else {
            infoList = Collections.emptyList();
        }
        return infoList;
    }

    /**
     * Null elements are skipped, so the result can be shorter than the input; returns null for an
     * empty input.
     */
    public static ArrayList<AIMUserId> toUserIds(final List<Long> uidList) {
        if (ImUtils2.isListEmpty(uidList)) {
            return null;
        }

        final ArrayList<AIMUserId> userIdList = new ArrayList<AIMUserId>(uidList.size());
        for (final Long uid : uidList) {
            if (null != uid) {
                userIdList.add(new AIMUserId(String.valueOf(uid), ImUtils2.getDomain2()));
            }
        }
        return userIdList;
    }

    /**
     * Each uid string goes through ImUtils2.parseLong. Null ids are skipped, so output positions
     * need not match input positions.
     */
    public static List<Long> toUids(final ArrayList<AIMUserId> userIdList) {
        if (ImUtils2.isListEmpty(userIdList)) {
            return null;
        }

        final List<Long> uidList = new ArrayList<Long>(userIdList.size());
        for (final AIMUserId userId : userIdList) {
            if (null != userId) {
                uidList.add(ImUtils2.parseLong(userId.getUid()));
            }
        }
        return uidList;
    }

    /**
     * Members that are null or have a null uid are skipped.
     */
    public static ArrayList<Long> toUidsFromMembers(final ArrayList<AIMGroupMember> memberList) {
        if (ImUtils2.isListEmpty(memberList)) {
            return null;
        }

        final ArrayList<Long> uidList = new ArrayList<Long>(memberList.size());
        for (final AIMGroupMember member : memberList) {
            if (null != member && null != member.getUid()) {
                uidList.add(ImUtils2.parseLong(member.getUid().getUid()));
            }
        }
        return uidList;
    }

    /**
     * Returns null for a null member, a missing uid, or a uid that parses to 0L, so 0 is treated
     * as no user. Only the user and role fields of the MemberImpl are set.
     */
    public static Member toMember(final AIMGroupMember member) {
        if (null != member && null != member.getUid()) {
            final long uid = ImUtils2.parseLong(member.getUid().getUid());
            if (0L != uid) {
                final MemberImpl tmpMember = new MemberImpl();
                tmpMember.mUser = new UserImpl(uid);
                tmpMember.mRoleType = toRoleType(member.getRole());
                return tmpMember;
            }
        }
        return null;
    }

    /**
     * Entries that toMember rejects are dropped, so the list may be empty but is never null for
     * non-empty input.
     */
    public static List<Member> toMembers(final ArrayList<AIMGroupMember> memberList) {
        if (ImUtils2.isListEmpty(memberList)) {
            return null;
        }

        final List<Member> imMemberList = new ArrayList<Member>();
        for (final AIMGroupMember member : memberList) {
            final Member ibMember = toMember(member);
            if (null != ibMember) {
                imMemberList.add(ibMember);
            }
        }
        return imMemberList;
    }

    /**
     * Emits blacklist entries first, then whitelist entries, so a user on both lists appears
     * twice. Null input gives null, while a non-null info with both lists empty gives an empty
     * list.
     */
    public static List<UserBanObject> toUserBanObjects(final AIMGroupSilencedInfo silencedInfo) {
        if (null == silencedInfo) {
            return null;
        }
        final List<UserBanObject> objs = new ArrayList<UserBanObject>();

        if (!ImUtils2.isListEmpty(silencedInfo.blacklistInfo)) {
            for (AIMGroupSilencedBlackListMemberInfo blackMember : silencedInfo.blacklistInfo) {
                // Blacklist entries carry the ban end time and operate time and set the black flag
                // to 1. Elements and their uids are dereferenced without null checks.
                UserBanModel model = new UserBanModel();
                model.setOpenId(ImUtils2.parseLong(blackMember.getUid().getUid()));
                model.setBanWordsTime(blackMember.getEndTime());
                model.setInBanBlackOptTime(blackMember.getOperateTime());
                model.setInBanBlack(1);
                model.setConversationId(silencedInfo.getCid());
                UserBanObject obj = new UserBanObject(model);
                objs.add(obj);
            }
        }

        if (!ImUtils2.isListEmpty(silencedInfo.whitelist)) {
            for (AIMGroupSilencedWhiteListMemberInfo whiteMember : silencedInfo.whitelist) {
                // Whitelist entries set only the white flag and operate time, with no end time.
                UserBanModel model = new UserBanModel();
                model.setOpenId(ImUtils2.parseLong(whiteMember.getUid().getUid()));
                model.setInBanWhite(1);
                model.setBanWhiteOptTime(whiteMember.getOperateTime());
                model.setConversationId(silencedInfo.getCid());
                UserBanObject obj = new UserBanObject(model);
                objs.add(obj);
            }
        }
        return objs;
    }

    /**
     * Maps 1 to MASTER, 2 to ADMIN and 3 to ORDINARY; any other value, such as 0 or 4, becomes
     * UNKNOWN.
     */
    public static Member.RoleType toRoleType(final int role) {
        switch (role) {
            case 1:
                return Member.RoleType.MASTER;
            case 2:
                return Member.RoleType.ADMIN;
            case 3:
                return Member.RoleType.ORDINARY;
            default:
                break;
        }
        return Member.RoleType.UNKNOWN;
    }

    /**
     * Reads the SDK's public fields directly. The role is stored as the typeValue of the mapped
     * RoleType. The same openId is copied into the group nick object, so both carry one uid
     * together with the conversation id and group nick.
     */
    public static MemberRole toMemberRole(final AIMGroupMember src) {
        MemberRole dst = null;
        if (null != src) {
            dst = new MemberRole();
            dst.mOpenId = ImUtils2.parseLong(src.uid.uid);
            dst.mRole = toRoleType(src.role).typeValue();
            dst.mGroupNickObject = new GroupNickObject();
            dst.mGroupNickObject.setConversationId(src.cid);
            dst.mGroupNickObject.setOpenId(dst.mOpenId);
            dst.mGroupNickObject.setGroupNick(src.groupNick);
        }
        return dst;
    }

    /**
     * Anything other than TYPING, including null, becomes CANCEL.
     */
    public static AIMConvTypingCommand toAIMTypingCommand(final Conversation.TypingCommand command) {
        return (Conversation.TypingCommand.TYPING == command) ? AIMConvTypingCommand.CONV_TYPING_COMMAND_TYPING
                : AIMConvTypingCommand.CONV_TYPING_COMMAND_CANCEL;
    }

    /**
     * Any value other than the typing constant, including null, becomes CANCEL.
     */
    public static Conversation.TypingCommand toTypingCommand(final AIMConvTypingCommand converted) {
        return (AIMConvTypingCommand.CONV_TYPING_COMMAND_TYPING == converted) ? Conversation.TypingCommand.TYPING
                : Conversation.TypingCommand.CANCEL;
    }

    /**
     * TEXT and AUDIO map across; every other value, including null, becomes the unknown content
     * type.
     */
    public static AIMConvTypingMessageContent toAIMTypingContent(final Conversation.TypingType content) {
        return (Conversation.TypingType.TEXT == content) ? AIMConvTypingMessageContent.CONV_TYPING_MESSAGE_TYPE_TEXT :
                (Conversation.TypingType.AUDIO == content) ? AIMConvTypingMessageContent.CONV_TYPING_MESSAGE_TYPE_AUDIO : AIMConvTypingMessageContent.CONV_TYPING_MESSAGE_TYPE_UNKNOWN;
    }

    /**
     * The reverse of toAIMTypingContent; unmatched values and null give UNKNOWN.
     */
    public static Conversation.TypingType toTypingType(final AIMConvTypingMessageContent content) {
        return (AIMConvTypingMessageContent.CONV_TYPING_MESSAGE_TYPE_TEXT == content) ? Conversation.TypingType.TEXT :
                (AIMConvTypingMessageContent.CONV_TYPING_MESSAGE_TYPE_AUDIO == content) ? Conversation.TypingType.AUDIO : Conversation.TypingType.UNKNOWN;
    }
}
