// Stand-in for the IM server's group announcement service (the GroupAnnounceI IDL): the
// announcements members publish in their groups, newest last; each published one is also a
// message (type 700) in its group, whose id the publisher is answered.
package com.alibaba.android.ark;

import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceContentModel;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceModel;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceSendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnnounceServer {

    private static final Map<String, List<GroupAnnounceModel>> ANNOUNCES = new HashMap<>();
    private static long nextId = 1;

    private AnnounceServer() {
    }

    /** Answers the GroupAnnounceI method of user u with its unpacked arguments. */
    static synchronized Object answer(AIMUserId u, String method, Object[] args) throws ImServer.RpcException {
        Object first = args.length > 0 ? args[0] : null;
        switch (method) {
            case "sendGroupAnnounce":
            case "sendOrUpdateGroupAnnounce": {
                Map<?, ?> m = first instanceof Map ? (Map<?, ?>) first : null;
                Object content = m == null ? null : BotServer.field(m, 2);
                if (!(content instanceof Map)) {
                    throw new ImServer.RpcException(400, "no content");
                }
                String cid = ImServer.text(BotServer.field(m, 1));
                GroupAnnounceModel a = new GroupAnnounceModel();
                a.gaId = nextId++;
                a.cid = cid;
                a.senderUid = Long.valueOf(u.uid);
                a.contentModel = new GroupAnnounceContentModel();
                a.contentModel.text = ImServer.text(BotServer.field((Map<?, ?>) content, 2));
                Object type = BotServer.field((Map<?, ?>) content, 1);
                a.contentModel.contentType = type instanceof Number ? ((Number) type).intValue() : 1;
                a.createdAt = a.modifyAt = System.currentTimeMillis();
                list(u, cid).add(a);
                GroupAnnounceSendResult r = new GroupAnnounceSendResult();
                r.gaId = a.gaId;
                r.updateTime = a.modifyAt;
                r.msgId = Long.valueOf(post(u, cid, a.contentModel.text).mid);
                return r;
            }
            case "getGroupAnnounce": {
                List<GroupAnnounceModel> all = list(u, ImServer.text(first));
                return all.isEmpty() ? null : all.get(all.size() - 1);
            }
            case "getGroupAnnounceList":
                return new ArrayList<>(list(u, ImServer.text(first)));
            case "deleteGroupAnnounce":
                list(u, ImServer.text(first)).clear();
                return null;
            default:
                throw new ImServer.RpcException(404, "no such method " + method);
        }
    }

    /** The announcement's message in its group (custom content 700, its text in the attachment's extension), told to the members online. */
    private static AIMMessage post(AIMUserId u, String cid, String text) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("attachments", java.util.Collections.singletonList(
                java.util.Collections.singletonMap("extension", java.util.Collections.singletonMap("text", text))));
        AIMMsgContent content = new AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_CUSTOM, null, null, null, null, null,
                new AIMMsgCustomContent(700, com.alibaba.fastjson.JSON.toJSONBytes(payload), null, null, null), null, null);
        AIMMessage m = ImServer.get().post(u, new AIMMsgSendMessage(cid, content, null, null, null, null, null));
        AIMEngine.deliver(m, u);
        return m;
    }

    /** The announcements of a group the user is in. */
    private static List<GroupAnnounceModel> list(AIMUserId u, String cid) throws ImServer.RpcException {
        ImServer.Conv c = cid == null ? null : ImServer.get().conv(cid);
        if (c == null || !ImServer.get().isMember(c, u)) {
            throw new ImServer.RpcException(403, "not a member of " + cid);
        }
        List<GroupAnnounceModel> all = ANNOUNCES.get(cid);
        if (all == null) {
            all = new ArrayList<>();
            ANNOUNCES.put(cid, all);
        }
        return all;
    }
}
