// Stand-in for the IM server's side door for other servers: a server that works on a chat message
// (the ding server, standin.gateway) sets a member's private extension of it, which ImServer keeps
// and tells him of where he is online.
package com.alibaba.android.ark;

import java.util.Map;

public final class MessageMarks {

    private MessageMarks() {
    }

    /** Sets the keys given in user uid's private extension of message mid of conversation cid; false when there is no such message. */
    public static boolean put(String cid, String mid, String uid, Map<String, String> values) {
        ImServer.Conv c = ImServer.get().conv(cid);
        AIMMessage m = ImServer.get().message(cid, mid);
        if (c == null || m == null) {
            return false;
        }
        AIMUserId u = new AIMUserId(uid, "");
        ImServer.get().putUserExtension(c, mid, u, values);
        AIMEngine.userExtensionChanged(m, u);
        return true;
    }
}
