/*
 * Callback-style contract for group administration and related message actions. It covers
 * dismissing groups, owners and admins, names, titles and icons, member lists and flags, org ids,
 * mute and status. Every call returns nothing and reports through a DataListener2 whose type
 * parameter is the result. Groups are keyed by a long cid in some calls and by a String cid in
 * others, so callers must pick the form each method declares.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.GroupMembersViewObject;
import com.alibaba.android.dingtalkim.models.GroupOrgIdsObject;
import com.alibaba.android.dingtalkim.models.GroupTagOrgIdsObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.models.idl.AddGroupBizModel;
import com.alibaba.android.dingtalkim.models.idl.DefaultGroupIconsModel;

import java.util.List;

public interface GroupManageService {

    void dismissGroup(long cid, DataListener2<Void> callback);

    void isGroupMember(String encryptCid, DataListener2<Boolean> callback);

    void getGroupOwner(long cid, DataListener2<String> callback);

    void getGroupIcon(String cid, DataListener2<String> iconUrl);

    /**
     * Hides a space file message (by its message id). The listener is a raw DataListener2, so the
     * signature fixes no result type; the same applies to recallMessageById.
     */
    void shieldMessageById(long messageId, DataListener2 callback);

    /** Recalls a space file message by its message id. */
    void recallMessageById(long messageId, DataListener2 callback);

    /** Has the server send a message to its receiver by SMS too (a receiver not active in the app). */
    void sendMessageBySms(long receiverUid, long messageId, DataListener2<Void> callback);

    /**
     * Takes both a cid and a receiver id plus a boolean filter; the setting comes back as a
     * String.
     */
    void getGroupSetting(long cid, long receiver, boolean filter, DataListener2<String> callback);

    /**
     * flag is a boxed Boolean, so null is a legal argument at the type level.
     */
    void setMemberFlag(long cid, long memberId, Boolean flag, DataListener2<Void> callback);

    void updateGroupName(long cid, String name, DataListener2<String> callback);

    /**
     * offset is a boxed Long and may be passed as null; results arrive as GroupMembersViewObject
     * entries.
     */
    void listGroupMembers(long cid, List<Long> userids, Long offset, DataListener2<List<GroupMembersViewObject>> callback);

    void removeMember(long cid, long memberId, DataListener2<Void> callback);

    /**
     * createGroup and fetchGroupDetail use the Coop parameter types; only fetchGroupDetail returns
     * data, as a CoopGroupCheckMembersResult.
     */
    void createGroup(CoopGroupAddMembersParam param, DataListener2<Void> callback);

    void fetchGroupDetail(CoopGroupCheckMembersParam param, DataListener2<CoopGroupCheckMembersResult> callback);

    void setGroupOwner(String cid, long uid, DataListener2<Void> callback);

    void addGroupMembers(String cid, AddGroupBizModel model, DataListener2<Void> callback);

    /**
     * Takes a String cid, unlike removeMember, which takes a long cid and a single member.
     */
    void kickMembers(String cid, Long offset, List<Long> userids, DataListener2<Void> callback);

    void listGroupMemberIds(String cid, Long offset, DataListener2<List<Long>> callback);

    void updateGroupTitle(String cid, String title, DataListener2<Void> callback);

    void updateGroupMembers(String cid, List<Long> members, List<Long> noticeMembers, DataListener2<Void> callback);

    void queryMemberIds(String cid, List<Long> uids, DataListener2<List<Long>> callback);

    void getGroupOrgIds(String cid, DataListener2<GroupOrgIdsObject> callback);

    void getGroupNames(List<Long> cids, DataListener2<String> callback);

    void removeAdmin(long cid, long uid, DataListener2<Void> callback);

    /**
     * The listener named iconId receives a String.
     */
    void updateGroupIcon(long cid, String iconTitle, DataListener2<String> iconId);

    void getGroupTitle(long cid, DataListener2<String> callback);

    void addAdmin(String cid, long uid, DataListener2<Void> callback);

    void listOrgNames(String cid, DataListener2<List<OrgIdNameObject>> callback);

    void getTagOrgIds(List<Long> uids, DataListener2<GroupTagOrgIdsObject> callback);

    void getGroupMemberNick(long cid, long receiver, DataListener2<String> callback);

    void getDefaultGroupIcons(long type, DataListener2<DefaultGroupIconsModel> callback);

    /**
     * Takes only a status value and no group identifier.
     */
    void setGroupStatus(int status, DataListener2<Void> callback);

    /**
     * isMute is declared as a long rather than a boolean.
     */
    void setGroupMute(String cid, long isMute, DataListener2<Void> callback);
}
