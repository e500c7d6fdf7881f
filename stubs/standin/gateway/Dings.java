/*
 * Part of the gateway stand-in (GatewayServer): dings (/gov/ding/*, DingServiceImpl). A ding sent by
 * its creator is kept with its receivers and each one's read state; it is listed for its creator
 * (the "sent" tab) and for each receiver ("all", and "unread" until he has read it), newest first,
 * and marked read for a receiver when he reads it. The chat message it was made from (its source)
 * is marked on the IM server (com.alibaba.android.ark.MessageMarks) as each one's private
 * extension: a ding, with its id; for its creator the read and unread counts, for each receiver
 * whether he has read it.
 */
package standin.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.android.ark.MessageMarks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Dings {
    private static final class Ding {
        String id;
        long creator;
        final Map<Long, Boolean> read = new LinkedHashMap<>();
        String body;
        String bodyType;
        String notifyType;
        JSONObject source;
        long createTime;
    }

    private final Directory directory;
    /** Oldest first. */
    private final List<Ding> dings = new ArrayList<>();
    private long lastTime;
    /** The last ding id handed out; clear() keeps it, as a server never hands out an id again. */
    private long lastId;

    Dings(Directory directory) {
        this.directory = directory;
    }

    synchronized void clear() {
        dings.clear();
    }

    synchronized JSONObject answer(long caller, String path, GatewayServer.Params params) {
        String call = path.substring(path.lastIndexOf('/') + 1);
        if ("send.json".equals(call)) {
            return send(caller, params);
        }
        if ("detailList.json".equals(call)) {
            return list(caller, params.get("tab"), params.get("startCursor"), params.get("direction"), params.number("pageSize", 20));
        }
        if ("batchLoad.json".equals(call)) {
            JSONArray counts = new JSONArray();
            for (Ding d : page(sentBy(caller), params.get("startCursor"), "down", params.number("pageSize", 20))) {
                int readCount = readCount(d);
                counts.add(new JSONObject().fluentPut("dingId", d.id).fluentPut("sourceId", d.source.getString("sourceId"))
                        .fluentPut("readCount", readCount).fluentPut("unreadCount", d.read.size() - readCount));
            }
            return GatewayServer.ok(new JSONObject().fluentPut("data", counts));
        }
        Ding ding = find(params.get("dingId"));
        if (ding == null || ding.creator != caller && !ding.read.containsKey(caller)) {
            return GatewayServer.refused("404", "no such ding");
        }
        if ("markRead.json".equals(call)) {
            if (!ding.read.containsKey(caller)) {
                return GatewayServer.refused("403", "not a receiver of this ding");
            }
            ding.read.put(caller, true);
            mark(ding);
            return GatewayServer.ok(true);
        }
        if ("readList.json".equals(call)) {
            JSONArray read = new JSONArray();
            JSONArray unread = new JSONArray();
            for (Map.Entry<Long, Boolean> r : ding.read.entrySet()) {
                (r.getValue() ? read : unread).add(target(r.getKey(), r.getValue()));
            }
            return GatewayServer.ok(new JSONObject().fluentPut("readList", read).fluentPut("unreadList", unread)
                    .fluentPut("readCount", read.size()).fluentPut("unreadCount", unread.size()));
        }
        return GatewayServer.refused("404", "no such call: " + path);
    }

    private JSONObject send(long caller, GatewayServer.Params params) {
        Ding ding = new Ding();
        JSONArray receivers = JSON.parseArray(params.get("receivers"));
        for (int i = 0; receivers != null && i < receivers.size(); i++) {
            Long id = receivers.getJSONObject(i).getLong("accountId");
            if (id != null && directory.person(id) != null && id != caller) {
                ding.read.put(id, false);
            }
        }
        if (ding.read.isEmpty()) {
            return GatewayServer.refused("400", "a ding needs receivers");
        }
        ding.creator = caller;
        ding.body = params.get("body");
        ding.bodyType = params.get("bodyType");
        ding.notifyType = params.get("notifyType");
        ding.source = params.get("source") == null ? new JSONObject() : JSON.parseObject(params.get("source"));
        long now = System.currentTimeMillis();
        ding.createTime = lastTime = now > lastTime ? now : lastTime + 1;
        ding.id = String.valueOf(++lastId);
        dings.add(ding);
        mark(ding);
        return GatewayServer.ok(ding.id);
    }

    /** Marks the ding's source message for its creator and each receiver. */
    private static void mark(Ding d) {
        String cid = d.source.getString("sourceId");
        String ext = d.source.getString("extJson");
        String mid = ext == null ? null : JSON.parseObject(ext).getString("msgId");
        if (cid == null || mid == null) {
            return;
        }
        int readCount = readCount(d);
        Map<String, String> creator = new HashMap<>();
        creator.put("msgType", "ding");
        creator.put("dingId", d.id);
        creator.put("readInfo", new JSONObject().fluentPut("readCount", readCount)
                .fluentPut("unreadCount", d.read.size() - readCount).toJSONString());
        MessageMarks.put(cid, mid, String.valueOf(d.creator), creator);
        for (Map.Entry<Long, Boolean> r : d.read.entrySet()) {
            Map<String, String> receiver = new HashMap<>();
            receiver.put("msgType", "ding");
            receiver.put("dingId", d.id);
            receiver.put("selfReadStatus", r.getValue() ? "read" : "unread");
            MessageMarks.put(cid, mid, String.valueOf(r.getKey()), receiver);
        }
    }

    /** The caller's tab: the dings he sent, those he received ("all" also has his own), or those he has not read. */
    private JSONObject list(long caller, String tab, String cursor, String direction, int pageSize) {
        List<Ding> all = new ArrayList<>();
        int unread = 0;
        for (Ding d : dings) {
            boolean received = d.read.containsKey(caller);
            unread += received && !d.read.get(caller) ? 1 : 0;
            if ("sent".equals(tab) ? d.creator == caller
                    : "unread".equals(tab) ? received && !d.read.get(caller)
                    : received || d.creator == caller) {
                all.add(d);
            }
        }
        List<Ding> page = page(all, cursor, direction, pageSize);
        JSONArray items = new JSONArray();
        for (Ding d : page) {
            items.add(toJson(d, caller));
        }
        boolean hasMore = !page.isEmpty() && !page(all, page.get("up".equals(direction) ? 0 : page.size() - 1).id, direction, 1).isEmpty();
        return GatewayServer.ok(new JSONObject().fluentPut("data", items).fluentPut("totalCount", all.size())
                .fluentPut("unread", unread).fluentPut("hasMore", hasMore).fluentPut("pageSize", pageSize));
    }

    private List<Ding> sentBy(long caller) {
        List<Ding> sent = new ArrayList<>();
        for (Ding d : dings) {
            if (d.creator == caller) {
                sent.add(d);
            }
        }
        return sent;
    }

    /**
     * Newest first: up to pageSize dings older than the cursor ding ("down", or from the newest when
     * there is no cursor), or newer than it ("up").
     */
    private static List<Ding> page(List<Ding> oldestFirst, String cursor, String direction, int pageSize) {
        int at = oldestFirst.size();
        for (int i = 0; cursor != null && i < oldestFirst.size(); i++) {
            if (oldestFirst.get(i).id.equals(cursor)) {
                at = i;
            }
        }
        List<Ding> page = new ArrayList<>();
        if ("up".equals(direction)) {
            for (int i = Math.min(oldestFirst.size() - 1, at + pageSize); i > at; i--) {
                page.add(oldestFirst.get(i));
            }
        } else {
            for (int i = at - 1; i >= 0 && page.size() < pageSize; i--) {
                page.add(oldestFirst.get(i));
            }
        }
        return page;
    }

    private Ding find(String id) {
        for (Ding d : dings) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    private static int readCount(Ding d) {
        int count = 0;
        for (boolean read : d.read.values()) {
            count += read ? 1 : 0;
        }
        return count;
    }

    /** As the caller sees it: a receiver finds himself first among the receivers, and his read state on the ding. */
    private JSONObject toJson(Ding d, long caller) {
        JSONArray receivers = new JSONArray();
        for (Map.Entry<Long, Boolean> r : d.read.entrySet()) {
            receivers.add(r.getKey() == caller ? 0 : receivers.size(), target(r.getKey(), r.getValue()));
        }
        Boolean read = d.read.get(caller);
        return new JSONObject().fluentPut("dingId", d.id).fluentPut("creator", target(d.creator, null))
                .fluentPut("receivers", receivers).fluentPut("body", d.body).fluentPut("bodyType", d.bodyType)
                .fluentPut("notifyType", d.notifyType).fluentPut("source", d.source).fluentPut("createTime", d.createTime)
                .fluentPut("readStatus", read == null ? null : read ? "read" : "unread");
    }

    private JSONObject target(long accountId, Boolean read) {
        Directory.Person p = directory.person(accountId);
        return new JSONObject().fluentPut("accountId", String.valueOf(accountId))
                .fluentPut("accountName", p == null ? null : p.name)
                .fluentPut("accountOrgId", p == null ? null : String.valueOf(p.tenantId))
                .fluentPut("accountOrgName", p == null ? null : directory.orgName(p.orgCode))
                .fluentPut("readStatus", read == null ? null : read ? "read" : "unread");
    }
}
