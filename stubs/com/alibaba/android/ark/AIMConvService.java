// Stand-in for the native IM engine's conversation service: answers from ImServer.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMConvService {

    private final AIMUserId me;
    private final ArrayList<AIMConvChangeListener> changeListeners = new ArrayList<>();
    private final ArrayList<AIMConvListListener> listListeners = new ArrayList<>();

    AIMConvService(AIMUserId me) {
        this.me = me;
    }

    public void AddConvChangeListener(AIMConvChangeListener listener) {
        changeListeners.add(listener);
    }

    public void AddConvListListener(AIMConvListListener listener) {
        listListeners.add(listener);
    }

    public void RemoveAllConvChangeListener() {
        changeListeners.clear();
    }

    public void RemoveAllConvListListener() {
        listListeners.clear();
    }

    public void CreateSingleConversation(AIMConvCreateSingleConvParam param, AIMConvCreateSingleConvListener listener) {
        if (param == null || param.uids == null || param.uids.isEmpty()) {
            listener.OnFailure(AIMManager.error(AIMErrClientCode.AIM_ERR_INVALIDARG.getValue(), "no user"));
            return;
        }
        AIMUserId other = param.uids.get(param.uids.size() - 1);
        for (AIMUserId u : param.uids) {
            if (!u.uid.equals(me.uid)) {
                other = u;
            }
        }
        ImServer.Conv c = ImServer.get().createSingle(me, other);
        AIMConversation v = AIMManager.view(c, me);
        notifyAdded(v);
        listener.OnSuccess(v);
    }

    void notifyAdded(AIMConversation v) {
        ArrayList<AIMConversation> list = new ArrayList<>();
        list.add(v);
        for (AIMConvListListener l : new ArrayList<>(listListeners)) {
            l.OnAddedConversations(list);
        }
    }

    public void ListLocalConversationsWithOffset(int offset, int count, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> out = new ArrayList<>();
        java.util.List<ImServer.Conv> all = ImServer.get().convsOf(me);
        for (int i = Math.max(0, offset); i < all.size() && out.size() < count; i++) {
            out.add(AIMManager.view(all.get(i), me));
        }
        listener.OnSuccess(out);
    }

    public void GetConversation(String cid, AIMConvGetSingleConvListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "conversation not found"));
            return;
        }
        listener.OnSuccess(AIMManager.view(c, me));
    }

    public void GetConversations(ArrayList<String> cids, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> out = new ArrayList<>();
        for (String cid : cids) {
            ImServer.Conv c = ImServer.get().conv(cid);
            if (ImServer.get().isMember(c, me)) {
                out.add(AIMManager.view(c, me));
            }
        }
        listener.OnSuccess(out);
    }

    /** Marks every message of the conversation read for the user. */
    public void ClearRedPoint(String cid, String mid, AIMConvServiceCompleteListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            if (listener != null) {
                listener.OnFailure(AIMManager.error(404, "conversation not found"));
            }
            return;
        }
        for (AIMMessage m : new ArrayList<>(c.messages)) {
            ImServer.get().markRead(c, me, m.mid);
        }
        if (listener != null) {
            listener.OnSuccess();
        }
    }
}
