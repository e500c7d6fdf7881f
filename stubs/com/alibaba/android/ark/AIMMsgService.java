// Stand-in for the native IM engine's message service: answers from ImServer.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public class AIMMsgService {

    private final AIMUserId me;

    AIMMsgService(AIMUserId me) {
        this.me = me;
    }

    public void SendMessage(AIMMsgSendMessage msg, AIMMsgSendMsgListener listener, HashMap<String, String> userData) {
        AIMMessage m = msg == null ? null : ImServer.get().send(me, msg);
        if (m == null) {
            listener.OnFailure(AIMManager.error(403, "not a member of the conversation"));
            return;
        }
        listener.OnProgress(1.0);
        listener.OnSuccess(AIMManager.view(ImServer.get().conv(m.cid), m, me));
    }

    /** Up to count messages created before cursor, oldest first. */
    public void ListPreviousMsgs(String cid, long cursor, int count, AIMMsgListPreviousMsgsListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            listener.OnFailure(new ArrayList<ArrayList<AIMMessage>>(), AIMManager.error(404, "conversation not found"));
            return;
        }
        ArrayList<AIMMessage> before = new ArrayList<>();
        for (AIMMessage m : new ArrayList<>(c.messages)) {
            if (m.createdAt < cursor) {
                before.add(m);
            }
        }
        int from = Math.max(0, before.size() - count);
        ArrayList<AIMMessage> out = new ArrayList<>();
        for (AIMMessage m : before.subList(from, before.size())) {
            out.add(AIMManager.view(c, m, me));
        }
        listener.OnSuccess(out, from > 0);
    }

    public void GetMessage(String cid, String mid, AIMMsgGetMsgListener listener) {
        AIMMessage m = ImServer.get().message(cid, mid);
        ImServer.Conv c = ImServer.get().conv(cid);
        if (m == null || !ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "message not found"));
            return;
        }
        listener.OnSuccess(AIMManager.view(c, m, me));
    }

    public void RecallMessage(String cid, String mid, AIMMsgRecallMsgListener listener) {
        if (ImServer.get().recall(me, cid, mid)) {
            listener.OnSuccess();
        } else {
            listener.OnFailure(AIMManager.error(403, "only the sender recalls his message"));
        }
    }

    public void UpdateMessageToRead(String cid, ArrayList<String> mids) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me) || mids == null) {
            return;
        }
        for (String mid : mids) {
            if (ImServer.get().message(cid, mid) != null) {
                ImServer.get().markRead(c, me, mid);
            }
        }
    }

    public void ListMessagesReadStatus(String cid, String mid, AIMMsgListMsgsReadStatus listener) {
        AIMMsgReadStatus status = ImServer.get().readStatus(cid, mid);
        if (status == null || !ImServer.get().isMember(ImServer.get().conv(cid), me)) {
            listener.OnFailure(AIMManager.error(404, "message not found"));
            return;
        }
        listener.OnSuccess(status);
    }
}
