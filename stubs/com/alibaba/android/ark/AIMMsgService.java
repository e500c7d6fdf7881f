// Stand-in for the native IM engine's message service: answers from ImServer.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMMsgService {

    private final AIMUserId me;
    private final List<AIMMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private final List<AIMMsgChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    AIMMsgService(AIMUserId me) {
        this.me = me;
    }

    private AIMMsgServiceHook hook;
    private long nextLocalId = 1;

    /** The hook sees each message before it is sent (AIMManager.SetMsgServiceHook). */
    void setHook(AIMMsgServiceHook hook) {
        this.hook = hook;
    }

    public synchronized long GenerateMsgLocalId() {
        return ImServer.get().now() * 1000 + (nextLocalId++ % 1000);
    }

    public void AddMsgListener(AIMMsgListener listener) {
        msgListeners.add(listener);
    }

    public void AddMsgChangeListener(AIMMsgChangeListener listener) {
        changeListeners.add(listener);
    }

    public void RemoveAllMsgListener() {
        msgListeners.clear();
    }

    public void RemoveAllMsgChangeListener() {
        changeListeners.clear();
    }

    /** A message of another member arrived. */
    void onArrived(AIMMessage view) {
        ArrayList<AIMNewMessage> list = new ArrayList<>();
        list.add(new AIMNewMessage(view, 0));
        for (AIMMsgListener l : new ArrayList<>(msgListeners)) {
            l.OnAddedMessages(list);
        }
    }

    void onRecalled(AIMMessage view) {
        ArrayList<AIMMessage> list = new ArrayList<>();
        list.add(view);
        for (AIMMsgChangeListener l : new ArrayList<>(changeListeners)) {
            l.OnMsgRecalled(list);
        }
    }

    void onUserExtensionChanged(AIMMessage view) {
        ArrayList<AIMMessage> list = new ArrayList<>();
        list.add(view);
        for (AIMMsgChangeListener l : new ArrayList<>(changeListeners)) {
            l.OnMsgUserExtensionChanged(list);
        }
    }

    void onReadStatusChanged(AIMMessage view) {
        ArrayList<AIMMessage> list = new ArrayList<>();
        list.add(view);
        for (AIMMsgChangeListener l : new ArrayList<>(changeListeners)) {
            l.OnMsgReadStatusChanged(list);
        }
    }

    public void SendMessage(AIMMsgSendMessage msg, AIMMsgSendMsgListener listener, HashMap<String, String> userData) {
        if (hook == null || msg == null) {
            send(msg, listener);
            return;
        }
        AIMMessage draft = new AIMMessage();
        draft.cid = msg.cid;
        draft.sender = me;
        draft.content = msg.content;
        draft.extension = msg.extension == null ? new HashMap<String, String>() : msg.extension;
        draft.localExtension = msg.localExtension == null ? new HashMap<String, String>() : msg.localExtension;
        draft.receivers = msg.receivers;
        draft.localid = String.valueOf(GenerateMsgLocalId());
        draft.createdAt = ImServer.get().now();
        draft.userExtension = new HashMap<>();
        draft.status = AIMMsgSendStatus.SEND_STATUS_SENDING;
        draft.displayStyle = AIMMsgDisplayStyle.DISPLAY_STYLE_USER;
        hook.PreSendMessage(draft, new AIMMsgHookPreSendMsgListener() {
            @Override
            public void OnSuccess(AIMMsgHookPreSendMsgResult result, boolean saveToDB) {
                AIMMessage m = result == null || result.message == null ? draft : result.message;
                send(new AIMMsgSendMessage(msg.cid, m.content, m.receivers, m.extension, m.localExtension, msg.ctx,
                        result == null || result.xpnPush == null ? msg.xpnPush : result.xpnPush), listener);
            }

            @Override
            public void OnFailure(AIMError error) {
                listener.OnFailure(error);
            }
        });
    }

    private void send(AIMMsgSendMessage msg, AIMMsgSendMsgListener listener) {
        AIMMessage m = msg == null ? null : ImServer.get().send(me, msg);
        if (m == null) {
            listener.OnFailure(AIMManager.error(403, "not a member of the conversation"));
            return;
        }
        listener.OnProgress(1.0);
        listener.OnSuccess(AIMManager.view(ImServer.get().conv(m.cid), m, me));
        AIMEngine.deliver(m, me);
    }

    /** Sends again a message that failed; the stand-in never fails a send it accepted. */
    public void ResendMessage(AIMMsgReSendMessage msg, AIMMsgReSendMsgListener listener, HashMap<String, String> userData) {
        listener.OnFailure(AIMManager.error(404, "no failed message " + (msg == null ? null : msg.localid)));
    }

    /** Keeps a message on this device only: it is not sent to the other members. */
    public void SendMessageTolocal(AIMMsgSendMessage msg, AIMMsgSendMsgToLocalListener listener) {
        ImServer.Conv c = msg == null ? null : ImServer.get().conv(msg.cid);
        if (!ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "conversation not found"));
            return;
        }
        AIMMessage m = new AIMMessage();
        m.cid = msg.cid;
        m.localid = "local" + ImServer.get().now();
        m.sender = me;
        m.createdAt = ImServer.get().now();
        m.content = msg.content;
        m.extension = msg.extension;
        m.localExtension = msg.localExtension;
        m.status = AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS;
        m.displayStyle = AIMMsgDisplayStyle.DISPLAY_STYLE_USER;
        m.isLocal = true;
        m.isRead = true;
        listener.OnSuccess(m);
    }

    /** Deletes messages for this user only; the other members keep them. */
    public void DeleteMessage(String cid, ArrayList<String> mids, AIMMsgDeleteMsgListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "conversation not found"));
            return;
        }
        ImServer.get().hide(c, me, mids);
        listener.OnSuccess();
    }

    /** Created before cursor; the engine takes a negative cursor (the SDK's -1) for "from the latest". */
    private static boolean before(AIMMessage m, long cursor) {
        return cursor < 0 || m.createdAt < cursor;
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
            if (before(m, cursor) && !ImServer.get().isHidden(c, me, m)) {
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

    /**
     * Messages of others that mention the user (a uid element of structured content), newest
     * first: up to count of them created before cursor (0: from the newest).
     */
    public void ListAtMeMessages(long cursor, int count, AIMMsgListLocalMsgsListener listener) {
        ArrayList<AIMMessage> found = new ArrayList<>();
        synchronized (ImServer.get()) {
            for (ImServer.Conv c : ImServer.get().convsOf(me, true)) {
                for (AIMMessage m : c.messages) {
                    if ((cursor <= 0 || m.createdAt < cursor) && !m.isRecall && m.sender != null
                            && !m.sender.uid.equals(me.uid) && !ImServer.get().isHidden(c, me, m) && mentions(m, me)) {
                        found.add(AIMManager.view(c, m, me));
                    }
                }
            }
        }
        java.util.Collections.sort(found, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        boolean more = found.size() > count;
        listener.OnSuccess(new ArrayList<>(found.subList(0, Math.min(count, found.size()))), more);
    }

    private static boolean mentions(AIMMessage m, AIMUserId u) {
        if (m.content == null || m.content.structContent == null || m.content.structContent.elements == null) {
            return false;
        }
        for (AIMMsgStructElement e : m.content.structContent.elements) {
            if (e != null && e.elementType == AIMMsgStructElementType.ELEMENT_TYPE_UID && e.uidElement != null
                    && e.uidElement.uid != null && u.uid.equals(e.uidElement.uid.uid)) {
                return true;
            }
        }
        return false;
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

    /**
     * The preview of a link: the stand-in fetches no page, so the link comes back with its url only
     * and callers fill title, description and picture from what they have.
     */
    public void ParseUrl(String url, AIMMsgParseUrlListener listener) {
        if (url == null || url.isEmpty()) {
            listener.OnFailure(AIMManager.error(400, "empty url"));
            return;
        }
        listener.OnSuccess(new AIMShareLink(url, null, null, null));
    }

    public void RecallMessage(String cid, String mid, AIMMsgRecallMsgListener listener) {
        if (ImServer.get().recall(me, cid, mid)) {
            listener.OnSuccess();
            AIMEngine.recalled(ImServer.get().message(cid, mid));
        } else {
            listener.OnFailure(AIMManager.error(403, "only the sender recalls his message"));
        }
    }

    /** Deletes messages on this device only (for the stand-in, as DeleteMessage); the user's listeners are told they were removed
     * and that the conversation's latest message changed. */
    public void DeleteLocalMessage(String cid, ArrayList<String> mids, AIMMsgDeleteLocalMsgListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "conversation not found"));
            return;
        }
        ArrayList<AIMMessage> removed = new ArrayList<>();
        for (String mid : mids) {
            AIMMessage m = ImServer.get().message(cid, mid);
            if (m != null) {
                removed.add(AIMManager.view(c, m, me));
            }
        }
        ImServer.get().hide(c, me, mids);
        listener.OnSuccess();
        for (AIMMsgListener l : new ArrayList<>(msgListeners)) {
            l.OnRemovedMessages(removed);
        }
        AIMManager manager = AIMEngine.GetAIMEngine() == null ? null : AIMEngine.GetAIMEngine().GetIMManager(me);
        if (manager != null) {
            manager.GetConvService().onLastMessageChanged(AIMManager.view(c, me));
        }
    }

    /** Sets the business tag and text of messages, found by their local id. */
    public void UpdateLocalMessagesBizInfo(ArrayList<AIMMsgBizUpdateInfo> infos, AIMMsgUpdateLocalMessagesBizInfoListener listener) {
        if (infos != null) {
            for (AIMMsgBizUpdateInfo info : infos) {
                AIMMessage m = ImServer.get().messageByLocalId(info.cid, info.localid);
                if (m == null || info.bizInfo == null) {
                    continue;
                }
                if (m.bizInfo == null || info.updateMode == AIMMsgUpdateMode.UPDATE_ALL) {
                    m.bizInfo = new AIMMsgBizInfo(info.bizInfo.bizTag, info.bizInfo.bizText);
                } else if (info.updateMode == AIMMsgUpdateMode.UPDATE_BIZ_TAG) {
                    m.bizInfo.bizTag = info.bizInfo.bizTag;
                } else {
                    m.bizInfo.bizText = info.bizInfo.bizText;
                }
            }
        }
        if (listener != null) {
            listener.OnSuccess();
        }
    }

    /** Replaces this user's local extension of messages, found by their local id. */
    public void UpdateLocalExtension(ArrayList<AIMMsgLocalExtensionUpdateInfo> infos, AIMMsgUpdateLocalExtensionListener listener) {
        if (infos != null) {
            for (AIMMsgLocalExtensionUpdateInfo info : infos) {
                AIMMessage m = ImServer.get().messageByLocalId(info.cid, info.localid);
                if (m != null) {
                    ImServer.get().putLocalExtension(ImServer.get().conv(info.cid), m.mid, me, info.extension);
                }
            }
        }
        if (listener != null) {
            listener.OnSuccess();
        }
    }

    /** Marks messages read by the user; the senders and the user himself are told (his unread count changed). */
    public void UpdateMessageToRead(String cid, ArrayList<String> mids) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me) || mids == null) {
            return;
        }
        for (String mid : mids) {
            AIMMessage m = ImServer.get().message(cid, mid);
            if (m != null) {
                ImServer.get().markRead(c, me, mid);
                AIMEngine.readChanged(m);
                onReadStatusChanged(AIMManager.view(c, m, me));
            }
        }
        AIMEngine.unreadChanged(c, me);
    }

    public void ListMessagesReadStatus(String cid, String mid, AIMMsgListMsgsReadStatus listener) {
        AIMMsgReadStatus status = ImServer.get().readStatus(cid, mid);
        if (status == null || !ImServer.get().isMember(ImServer.get().conv(cid), me)) {
            listener.OnFailure(AIMManager.error(404, "message not found"));
            return;
        }
        listener.OnSuccess(status);
    }

    /** The user's visible messages of a conversation, oldest first, or null when he is not a member. */
    private ArrayList<AIMMessage> visible(String cid) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            return null;
        }
        ArrayList<AIMMessage> out = new ArrayList<>();
        for (AIMMessage m : new ArrayList<>(c.messages)) {
            if (!ImServer.get().isHidden(c, me, m)) {
                out.add(AIMManager.view(c, m, me));
            }
        }
        return out;
    }

    private static boolean accepts(AIMMsgFilter filter, AIMMessage m) {
        if (filter == null || filter.contentFilters == null || filter.contentFilters.isEmpty()) {
            return true;
        }
        for (AIMMsgContentFilter f : filter.contentFilters) {
            if (m.content != null && m.content.contentType != null && m.content.contentType.getValue() == f.contentType) {
                return true;
            }
        }
        return false;
    }

    /** Up to count messages created before cursor, oldest first. */
    public void ListPreviousLocalMsgs(String cid, long cursor, int count, AIMMsgListLocalMsgsListener listener) {
        ArrayList<AIMMessage> all = visible(cid);
        if (all == null) {
            listener.OnFailure(AIMManager.error(404, "conversation not found"));
            return;
        }
        ArrayList<AIMMessage> before = new ArrayList<>();
        for (AIMMessage m : all) {
            if (before(m, cursor)) {
                before.add(m);
            }
        }
        int from = Math.max(0, before.size() - count);
        listener.OnSuccess(new ArrayList<>(before.subList(from, before.size())), from > 0);
    }

    /** Up to count messages created after cursor, oldest first. */
    public void ListNextMsgs(String cid, long cursor, int count, AIMMsgListNextMsgsListener listener) {
        ArrayList<AIMMessage> all = visible(cid);
        if (all == null) {
            listener.OnFailure(new ArrayList<ArrayList<AIMMessage>>(), AIMManager.error(404, "conversation not found"));
            return;
        }
        ArrayList<AIMMessage> after = new ArrayList<>();
        for (AIMMessage m : all) {
            if (m.createdAt > cursor) {
                after.add(m);
            }
        }
        int to = Math.min(after.size(), count);
        listener.OnSuccess(new ArrayList<>(after.subList(0, to)), to < after.size());
    }

    /**
     * Up to count messages on one side of cursor that pass the filter: older ones when forward is
     * false, newer ones when it is true; oldest first.
     */
    public void GetLocalMessages(String cid, long cursor, int count, boolean forward, AIMMsgFilter filter,
                                 AIMMsgGetLocalMsgsListener listener) {
        ArrayList<AIMMessage> all = visible(cid);
        if (all == null) {
            listener.OnFailure(AIMManager.error(404, "conversation not found"));
            return;
        }
        ArrayList<AIMMessage> side = new ArrayList<>();
        for (AIMMessage m : all) {
            if ((forward ? m.createdAt > cursor : before(m, cursor)) && accepts(filter, m)) {
                side.add(m);
            }
        }
        int n = Math.min(side.size(), count);
        listener.OnSuccess(new ArrayList<>(forward ? side.subList(0, n) : side.subList(side.size() - n, side.size())));
    }
}
