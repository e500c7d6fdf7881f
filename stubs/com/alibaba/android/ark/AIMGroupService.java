// Stand-in for the native IM engine's group service: answers from ImServer.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMGroupService {

    private final AIMUserId me;
    private final AIMConvService convService;

    private final ArrayList<AIMGroupChangeListener> groupListeners = new ArrayList<>();
    private final ArrayList<AIMGroupMemberChangeListener> memberListeners = new ArrayList<>();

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

    public void CreateGroupConversation(AIMGroupCreateGroupConvParam param, AIMGroupCreateGroupConvListener listener) {
        if (param == null) {
            listener.OnFailure(AIMManager.error(AIMErrClientCode.AIM_ERR_INVALIDARG.getValue(), "no param"));
            return;
        }
        ImServer.Conv c = ImServer.get().createGroup(me, param.uids, param.title, param.icon, param.bizType);
        AIMConversation v = AIMManager.view(c, me);
        convService.notifyAdded(v);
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
            out.add(new AIMGroupMember(cid, u, owner ? 1 : 3, null));
        }
        listener.OnRefresh(out);
    }
}
