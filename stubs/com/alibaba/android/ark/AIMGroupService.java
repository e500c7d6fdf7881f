// Stand-in for the native IM engine's group service: answers from ImServer.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMGroupService {

    private final AIMUserId me;
    private final AIMConvService convService;

    private final List<AIMGroupChangeListener> groupListeners = new CopyOnWriteArrayList<>();
    private final List<AIMGroupMemberChangeListener> memberListeners = new CopyOnWriteArrayList<>();

    AIMGroupService(AIMUserId me, AIMConvService convService) {
        this.me = me;
        this.convService = convService;
    }

    public void AddGroupChangeListener(AIMGroupChangeListener listener) {
        groupListeners.add(listener);
    }

    public void AddGroupMemberChangeListener(AIMGroupMemberChangeListener listener) {
        memberListeners.add(listener);
    }

    public void RemoveAllGroupChangeListener() {
        groupListeners.clear();
    }

    public void RemoveAllGroupMemberChangeListener() {
        memberListeners.clear();
    }

    /** The server changed the group's title: told to this user's listeners. */
    void onTitleChanged(AIMConversation v) {
        ArrayList<AIMConversation> list = new ArrayList<>();
        list.add(v);
        for (AIMGroupChangeListener l : new ArrayList<>(groupListeners)) {
            l.OnGroupTitleChanged(list);
        }
    }

    /** Members joined or left the group, which this user is still in: told to his listeners. */
    void onMembersChanged(AIMConversation v, ArrayList<AIMGroupMember> added, ArrayList<AIMGroupMember> removed) {
        ArrayList<AIMConversation> list = new ArrayList<>();
        list.add(v);
        for (AIMGroupMemberChangeListener l : new ArrayList<>(memberListeners)) {
            if (!added.isEmpty()) {
                l.OnAddedMembers(added);
            }
            if (!removed.isEmpty()) {
                l.OnRemovedMembers(removed);
            }
        }
        for (AIMGroupChangeListener l : new ArrayList<>(groupListeners)) {
            l.OnGroupMemberCountChanged(list);
        }
    }

    /** This user was removed from the group. */
    void onKicked(String cid) {
        ArrayList<String> list = new ArrayList<>();
        list.add(cid);
        for (AIMGroupChangeListener l : new ArrayList<>(groupListeners)) {
            l.OnGroupKicked(list);
        }
    }

    public void CreateGroupConversation(AIMGroupCreateGroupConvParam param, AIMGroupCreateGroupConvListener listener) {
        if (param == null) {
            listener.OnFailure(AIMManager.error(AIMErrClientCode.AIM_ERR_INVALIDARG.getValue(), "no param"));
            return;
        }
        ImServer.Conv c = ImServer.get().createGroup(me, param.uids, param.title, param.icon, param.bizType);
        AIMConversation v = AIMManager.view(c, me);
        convService.notifyAdded(v);
        AIMEngine.added(c, me);
        listener.OnSuccess(v);
    }

    public void ListAllMembers(String cid, AIMGroupListAllMemberListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "conversation not found"));
            return;
        }
        ArrayList<AIMGroupMember> out = new ArrayList<>();
        for (AIMUserId u : c.members) {
            boolean owner = c.owner != null && c.owner.uid.equals(u.uid);
            out.add(new AIMGroupMember(cid, u, owner ? 1 : ImServer.get().isAdmin(c, u) ? 2 : 3, null));
        }
        listener.OnRefresh(out);
    }

    /** The group nicks of the given members of the group (a member who set none has a null nick). */
    public void ListMemberNicks(String cid, List<AIMUserId> users, AIMGroupListAllMemberListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "conversation not found"));
            return;
        }
        ArrayList<AIMGroupMember> out = new ArrayList<>();
        synchronized (ImServer.get()) {
            for (AIMUserId u : users) {
                if (ImServer.get().isMember(c, u)) {
                    boolean owner = c.owner != null && c.owner.uid.equals(u.uid);
                    out.add(new AIMGroupMember(cid, u, owner ? 1 : ImServer.get().isAdmin(c, u) ? 2 : 3, c.state(u).groupNick));
                }
            }
        }
        listener.OnRefresh(out);
    }

    /** Sets a member's nick in the group (empty or null removes it): his own, or anyone's by the owner or an admin. */
    public void UpdateMemberNick(String cid, AIMUserId user, String nick, AIMGroupUpdateListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (user == null || !ImServer.get().isMember(c, user)) {
            listener.OnFailure(AIMManager.error(404, "member not found"));
            return;
        }
        change(cid, user.uid.equals(me.uid), listener, g -> g.state(user).groupNick = nick == null || nick.isEmpty() ? null : nick);
    }

    private static ArrayList<AIMUserId> uids(List<AIMGroupUserInfo> users) {
        ArrayList<AIMUserId> out = new ArrayList<>();
        if (users != null) {
            for (AIMGroupUserInfo u : users) {
                if (u != null && u.uid != null) {
                    out.add(u.uid);
                }
            }
        }
        return out;
    }

    /** Applies change to a group the user may manage (owner or admin, or any member when anyone is true). */
    private void change(String cid, boolean anyone, AIMGroupUpdateListener listener, Consumer<ImServer.Conv> change) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (c == null || c.type != AIMConvType.CONV_TYPE_GROUP || c.dismissed || !ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "group not found"));
            return;
        }
        if (!anyone && !ImServer.get().isAdmin(c, me)) {
            listener.OnFailure(AIMManager.error(403, "not allowed"));
            return;
        }
        synchronized (ImServer.get()) {
            change.accept(c);
            c.modifyTime = ImServer.get().now();
        }
        listener.OnSuccess();
    }

    public void AddMembers(AIMGroupJoin join, AIMGroupAddMembersListener listener) {
        ImServer.Conv c = join == null ? null : ImServer.get().conv(join.cid);
        List<AIMUserId> joining = new ArrayList<>();
        for (AIMUserId u : join == null ? new ArrayList<AIMUserId>() : uids(join.users)) {
            if (c != null && !ImServer.get().isMember(c, u)) {
                joining.add(u);
            }
        }
        if (!ImServer.get().isMember(c, me) || !ImServer.get().addMembers(c, uids(join.users))) {
            listener.OnFailure(AIMManager.error(404, "group not found"));
            return;
        }
        ArrayList<AIMGroupMember> added = new ArrayList<>();
        for (AIMUserId u : uids(join.users)) {
            added.add(new AIMGroupMember(c.cid, u, 3, null));
        }
        AIMEngine.membersChanged(c, joining, new ArrayList<AIMUserId>());
        listener.OnSuccess(added);
    }

    public void RemoveMembers(AIMGroupKick kick, AIMGroupUpdateListener listener) {
        ImServer.Conv c = ImServer.get().conv(kick.cid);
        List<AIMUserId> leaving = new ArrayList<>();
        for (AIMUserId u : uids(kick.users)) {
            if (c != null && ImServer.get().isMember(c, u)) {
                leaving.add(u);
            }
        }
        change(kick.cid, false, listener, g -> {
            ImServer.get().removeMembers(g, uids(kick.users));
            AIMEngine.membersChanged(g, new ArrayList<AIMUserId>(), leaving);
        });
    }

    public void Leave(AIMGroupLeave leave, AIMGroupUpdateListener listener) {
        change(leave.cid, true, listener, c -> {
            ArrayList<AIMUserId> self = new ArrayList<>();
            self.add(me);
            ImServer.get().removeMembers(c, self);
            if (ImServer.get().isOwner(c, me)) {
                c.owner = c.members.isEmpty() ? null : c.members.get(0);
            }
        });
    }

    public void Dismiss(String cid, AIMGroupUpdateListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isOwner(c, me)) {
            listener.OnFailure(AIMManager.error(403, "only the owner dismisses a group"));
            return;
        }
        change(cid, false, listener, g -> g.dismissed = true);
    }

    public void SetOwner(AIMGroupSetOwner setOwner, AIMGroupUpdateListener listener) {
        ImServer.Conv c = ImServer.get().conv(setOwner.cid);
        if (!ImServer.get().isOwner(c, me) || setOwner.owner == null || !ImServer.get().isMember(c, setOwner.owner.uid)) {
            listener.OnFailure(AIMManager.error(403, "not allowed"));
            return;
        }
        change(setOwner.cid, false, listener, g -> g.owner = setOwner.owner.uid);
    }

    public void UpdateIcon(AIMGroupUpdateIcon icon, AIMGroupUpdateListener listener) {
        change(icon.cid, true, listener, c -> c.icon = icon.icon);
    }

    public void UpdateDefaultTitle(AIMGroupUpdateTitle title, AIMGroupUpdateListener listener) {
        change(title.cid, true, listener, c -> {
            c.title = title.title;
            AIMEngine.titleChanged(c);
        });
    }

    public void SilenceAll(AIMGroupUpdateSilenceAll all, AIMGroupUpdateListener listener) {
        change(all.cid, false, listener, c -> c.silenceAll = true);
    }

    public void CancelSilenceAll(AIMGroupUpdateSilenceAll all, AIMGroupUpdateListener listener) {
        change(all.cid, false, listener, c -> c.silenceAll = false);
    }

    public void AddAdmins(AIMGroupUpdateAdmins admins, AIMGroupUpdateListener listener) {
        change(admins.cid, false, listener, c -> {
            for (AIMUserId u : uids(admins.members)) {
                if (ImServer.get().isMember(c, u) && !ImServer.get().isAdmin(c, u)) {
                    c.admins.add(u);
                }
            }
        });
    }

    public void RemoveAdmins(AIMGroupUpdateAdmins admins, AIMGroupUpdateListener listener) {
        change(admins.cid, false, listener, c -> {
            for (AIMUserId u : uids(admins.members)) {
                c.admins.removeIf(a -> a.uid.equals(u.uid));
            }
        });
    }

    public void AddSilencedWhitelist(AIMGroupUpdateSilencedWhiteList list, AIMGroupUpdateListener listener) {
        change(list.cid, false, listener, c -> silenced(c).white.addAll(uids(list.members)));
    }

    public void RemoveSilencedWhitelist(AIMGroupUpdateSilencedWhiteList list, AIMGroupUpdateListener listener) {
        change(list.cid, false, listener, c -> remove(silenced(c).white, uids(list.members)));
    }

    public void AddSilencedBlacklist(AIMGroupUpdateSilencedBlackList list, AIMGroupUpdateListener listener) {
        long until = ImServer.get().now() + list.duration;
        change(list.cid, false, listener, c -> {
            for (AIMUserId u : uids(list.members)) {
                silenced(c).black.put(u.uid, until);
            }
        });
    }

    public void RemoveSilencedBlacklist(AIMGroupUpdateSilencedBlackList list, AIMGroupUpdateListener listener) {
        change(list.cid, false, listener, c -> {
            for (AIMUserId u : uids(list.members)) {
                silenced(c).black.remove(u.uid);
            }
        });
    }

    public void GetSilencedInfo(String cid, AIMGroupGetSilencedInfoListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "group not found"));
            return;
        }
        ArrayList<AIMGroupSilencedWhiteListMemberInfo> white = new ArrayList<>();
        ArrayList<AIMGroupSilencedBlackListMemberInfo> black = new ArrayList<>();
        synchronized (ImServer.get()) {
            for (AIMUserId u : silenced(c).white) {
                white.add(new AIMGroupSilencedWhiteListMemberInfo(u, 0));
            }
            for (java.util.Map.Entry<String, Long> e : silenced(c).black.entrySet()) {
                black.add(new AIMGroupSilencedBlackListMemberInfo(new AIMUserId(e.getKey(), me.domain), e.getValue(), 0));
            }
        }
        listener.OnSuccess(new AIMGroupSilencedInfo(cid, white, black));
    }

    public void SetMemberPermission(AIMGroupSetMemberPermission permission, AIMGroupUpdateListener listener) {
        change(permission.cid, false, listener, c -> c.permissions.put(permission.memberPermission.permissionGroup,
                permission.memberPermission.status));
    }

    private static void remove(List<AIMUserId> list, List<AIMUserId> gone) {
        for (AIMUserId u : gone) {
            list.removeIf(a -> a.uid.equals(u.uid));
        }
    }

    private static ImServer.Silenced silenced(ImServer.Conv c) {
        return c.silenced;
    }
}
