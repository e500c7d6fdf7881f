// Stand-in for the IM server that the native IM engine talks to: kept in process, it holds the
// conversations, their members and messages, and who has read what.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImServer {

    private static final ImServer INSTANCE = new ImServer();

    static ImServer get() {
        return INSTANCE;
    }

    /** A conversation as the server holds it; each user gets his own view (AIMConversation). */
    static final class Conv {
        String cid;
        AIMConvType type;
        String title;
        String icon;
        String bizType;
        AIMUserId owner;
        long createdAt;
        long modifyTime;
        final List<AIMUserId> members = new ArrayList<>();
        final List<AIMMessage> messages = new ArrayList<>();
        /** uid -> mids the user deleted for himself. */
        final Map<String, Set<String>> hidden = new HashMap<>();
        /** uid -> mids the user has read. */
        final Map<String, Set<String>> read = new HashMap<>();
        HashMap<String, String> extension = new HashMap<>();
    }

    private final Map<String, Conv> convs = new LinkedHashMap<>();
    private long nextId = 1;
    private long lastTime;

    synchronized long now() {
        long t = System.currentTimeMillis();
        lastTime = t > lastTime ? t : lastTime + 1;
        return lastTime;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String singleCid(AIMUserId a, AIMUserId b) {
        String x = a.uid, y = b.uid;
        return x.compareTo(y) <= 0 ? x + ":" + y : y + ":" + x;
    }

    private final Map<String, byte[]> media = new HashMap<>();

    /** Keeps an uploaded file and answers its media id. */
    synchronized String putMedia(byte[] data, String mimeType) {
        String id = "@media" + newId();
        media.put(id, data);
        return id;
    }

    synchronized Conv createSingle(AIMUserId me, AIMUserId other) {
        String cid = singleCid(me, other);
        Conv c = convs.get(cid);
        if (c == null) {
            c = new Conv();
            c.cid = cid;
            c.type = AIMConvType.CONV_TYPE_SINGLE;
            c.createdAt = c.modifyTime = now();
            c.members.add(me);
            if (!me.uid.equals(other.uid)) {
                c.members.add(other);
            }
            convs.put(cid, c);
        }
        return c;
    }

    synchronized Conv createGroup(AIMUserId owner, List<AIMUserId> uids, String title, String icon, String bizType) {
        Conv c = new Conv();
        c.cid = "g" + newId();
        c.type = AIMConvType.CONV_TYPE_GROUP;
        c.title = title;
        c.icon = icon;
        c.bizType = bizType;
        c.owner = owner;
        c.createdAt = c.modifyTime = now();
        c.members.add(owner);
        if (uids != null) {
            for (AIMUserId u : uids) {
                if (indexOf(c.members, u) < 0) {
                    c.members.add(u);
                }
            }
        }
        convs.put(c.cid, c);
        return c;
    }

    private static int indexOf(List<AIMUserId> list, AIMUserId u) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uid.equals(u.uid)) {
                return i;
            }
        }
        return -1;
    }

    synchronized Conv conv(String cid) {
        return convs.get(cid);
    }

    synchronized boolean isMember(Conv c, AIMUserId u) {
        return c != null && indexOf(c.members, u) >= 0;
    }

    /** Conversations of the user, most recently changed first. */
    synchronized List<Conv> convsOf(AIMUserId u) {
        List<Conv> out = new ArrayList<>();
        for (Conv c : convs.values()) {
            if (indexOf(c.members, u) >= 0) {
                out.add(c);
            }
        }
        java.util.Collections.sort(out, (a, b) -> Long.compare(b.modifyTime, a.modifyTime));
        return out;
    }

    synchronized AIMMessage send(AIMUserId sender, AIMMsgSendMessage msg) {
        Conv c = convs.get(msg.cid);
        if (c == null || indexOf(c.members, sender) < 0) {
            return null;
        }
        AIMMessage m = new AIMMessage();
        m.cid = c.cid;
        m.mid = newId();
        m.localid = m.mid;
        m.sender = sender;
        m.createdAt = now();
        m.content = msg.content;
        m.extension = msg.extension == null ? new HashMap<String, String>() : new HashMap<>(msg.extension);
        m.localExtension = msg.localExtension == null ? new HashMap<String, String>() : new HashMap<>(msg.localExtension);
        m.userExtension = new HashMap<>();
        m.receivers = msg.receivers;
        m.status = AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS;
        m.displayStyle = AIMMsgDisplayStyle.DISPLAY_STYLE_USER;
        c.messages.add(m);
        c.modifyTime = m.createdAt;
        markRead(c, sender, m.mid);
        return m;
    }

    synchronized AIMMessage message(String cid, String mid) {
        Conv c = convs.get(cid);
        if (c == null) {
            return null;
        }
        for (AIMMessage m : c.messages) {
            if (m.mid.equals(mid)) {
                return m;
            }
        }
        return null;
    }

    synchronized AIMMessage messageByLocalId(String cid, String localid) {
        Conv c = convs.get(cid);
        if (c == null || localid == null) {
            return null;
        }
        for (AIMMessage m : c.messages) {
            if (localid.equals(m.localid)) {
                return m;
            }
        }
        return null;
    }

    synchronized boolean recall(AIMUserId who, String cid, String mid) {
        AIMMessage m = message(cid, mid);
        if (m == null || m.sender == null || !m.sender.uid.equals(who.uid)) {
            return false;
        }
        m.isRecall = true;
        return true;
    }

    synchronized void hide(Conv c, AIMUserId who, List<String> mids) {
        Set<String> s = c.hidden.get(who.uid);
        if (s == null) {
            s = new HashSet<>();
            c.hidden.put(who.uid, s);
        }
        if (mids != null) {
            s.addAll(mids);
        }
    }

    synchronized boolean isHidden(Conv c, AIMUserId who, AIMMessage m) {
        Set<String> s = c.hidden.get(who.uid);
        return s != null && s.contains(m.mid);
    }

    synchronized void markRead(Conv c, AIMUserId who, String mid) {
        Set<String> s = c.read.get(who.uid);
        if (s == null) {
            s = new HashSet<>();
            c.read.put(who.uid, s);
        }
        s.add(mid);
    }

    synchronized boolean isRead(Conv c, AIMUserId who, AIMMessage m) {
        Set<String> s = c.read.get(who.uid);
        return s != null && s.contains(m.mid);
    }

    synchronized int unreadCount(Conv c, AIMUserId who) {
        int n = 0;
        for (AIMMessage m : c.messages) {
            if (!m.isRecall && !isRead(c, who, m)) {
                n++;
            }
        }
        return n;
    }

    /** The read state of a message: members other than the sender who read it and who did not. */
    synchronized AIMMsgReadStatus readStatus(String cid, String mid) {
        Conv c = convs.get(cid);
        AIMMessage m = message(cid, mid);
        if (c == null || m == null) {
            return null;
        }
        ArrayList<AIMUserId> read = new ArrayList<>();
        ArrayList<AIMUserId> unread = new ArrayList<>();
        for (AIMUserId u : c.members) {
            if (m.sender != null && u.uid.equals(m.sender.uid)) {
                continue;
            }
            (isRead(c, u, m) ? read : unread).add(u);
        }
        return new AIMMsgReadStatus(cid, mid, read, unread);
    }

    /** Forgets everything; for a fresh start. */
    synchronized void reset() {
        convs.clear();
    }
}
