// Stand-in for the IM server's group robot service (the GroupApp IDL): the robot templates the
// market offers, which the operators put in (addTemplate), and the robots made from them in groups.
package com.alibaba.android.ark;

import com.alibaba.android.dingtalkim.base.model.BotModel;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModel;
import com.alibaba.android.dingtalkim.base.model.ConvModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BotServer {

    private static final Map<Long, BotTemplateModel> TEMPLATES = new LinkedHashMap<>();
    private static final Map<Long, BotModel> BOTS = new LinkedHashMap<>();
    private static long nextId = 1;

    private BotServer() {
    }

    /** The operators' side: offers a robot template in the market; answers its id. */
    public static synchronized long addTemplate(String name, String icon, String brief, int function) {
        BotTemplateModel t = new BotTemplateModel();
        t.templateId = nextId++;
        t.name = name;
        t.icon = icon;
        t.brief = brief;
        t.desc = brief;
        t.function = function;
        TEMPLATES.put(t.templateId, t);
        return t.templateId;
    }

    /**
     * A robot posts markdown (custom type 1200) in its group, as its webhook would: the members
     * online get it. Answers false when there is no such running robot.
     */
    public static boolean postMarkdown(long botUid, String title, String text) {
        return post(botUid, 1200, attachment(title, text));
    }

    /** A robot posts an action card (custom type 1201): markdown with one button under it. */
    public static boolean postActionCard(long botUid, String title, String text, String singleTitle, String singleUrl) {
        Map<String, Object> card = attachment(title, text);
        card.put("singleTitle", singleTitle);
        card.put("singleURL", singleUrl);
        return post(botUid, 1201, card);
    }

    private static Map<String, Object> attachment(String title, String text) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("title", title);
        a.put("text", text);
        return a;
    }

    /** Sends {"attachments":[attachment]} as custom content of the type from the robot to its group. */
    private static boolean post(long botUid, int type, Map<String, Object> attachment) {
        String cid = null;
        synchronized (BotServer.class) {
            for (BotModel b : BOTS.values()) {
                if (b.botUid == botUid && b.status == 1 && b.conv != null) {
                    cid = b.conv.cid;
                }
            }
        }
        if (cid == null) {
            return false;
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put("attachments", java.util.Collections.singletonList(attachment));
        AIMMsgContent content = new AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_CUSTOM, null, null, null, null, null,
                new AIMMsgCustomContent(type, com.alibaba.fastjson.JSON.toJSONBytes(payload), null, null, null), null, null);
        ImServer.Conv group = ImServer.get().conv(cid);
        AIMUserId robot = new AIMUserId(String.valueOf(botUid), group.owner == null ? null : group.owner.domain);
        AIMMessage m = ImServer.get().post(robot, new AIMMsgSendMessage(cid, content, null, null, null, null, null));
        AIMEngine.deliver(m, robot);
        return true;
    }

    /** Answers the GroupApp method of user u with its unpacked arguments. */
    static synchronized Object answer(AIMUserId u, String method, Object[] args) throws ImServer.RpcException {
        switch (method) {
            case "listBotTemplatesByCid":
                return new ArrayList<>(TEMPLATES.values());
            case "getBotTemplateById":
                return template(number(args, 0));
            case "createBot": {
                Map<?, ?> m = args.length > 0 && args[0] instanceof Map ? (Map<?, ?>) args[0] : null;
                if (m == null) {
                    throw new ImServer.RpcException(400, "no model");
                }
                BotTemplateModel t = template(number(field(m, 1)));
                String cid = ImServer.text(field(m, 4));
                memberOf(u, cid);
                BotModel b = new BotModel();
                b.botId = nextId++;
                b.botUid = nextId++;
                b.templateId = t.templateId;
                b.botTemplateModel = t;
                String name = ImServer.text(field(m, 2));
                b.name = name == null || name.isEmpty() ? t.name : name;
                String icon = ImServer.text(field(m, 3));
                b.icon = icon == null || icon.isEmpty() ? t.icon : icon;
                b.function = t.function;
                b.creatorId = Long.valueOf(u.uid);
                b.isCreator = true;
                b.status = 1;
                b.conv = new ConvModel();
                b.conv.cid = cid;
                b.extension = new HashMap<>();
                b.outgoingToken = "t" + b.botUid + "-" + nextId++;
                BOTS.put(b.botId, b);
                return b;
            }
            case "listGroupBots": {
                String cid = ImServer.text(args.length > 0 ? args[0] : null);
                memberOf(u, cid);
                List<BotModel> out = new ArrayList<>();
                for (BotModel b : BOTS.values()) {
                    if (b.conv != null && cid.equals(b.conv.cid)) {
                        out.add(b);
                    }
                }
                return out;
            }
            case "getBot":
                return bot(u, number(args, 0));
            case "getBotByBotUid":
                for (BotModel b : BOTS.values()) {
                    if (b.botUid == number(args, 0)) {
                        return bot(u, b.botId);
                    }
                }
                throw new ImServer.RpcException(404, "no such robot");
            case "updateBot": {
                BotModel b = bot(u, number(args, 0));
                String title = ImServer.text(args.length > 1 ? args[1] : null);
                String icon = ImServer.text(args.length > 2 ? args[2] : null);
                if (title != null) {
                    b.name = title;
                }
                if (icon != null) {
                    b.icon = icon;
                }
                return null;
            }
            case "startBot":
                bot(u, number(args, 0)).status = 1;
                return null;
            case "stopBot":
                bot(u, number(args, 0)).status = 0;
                return null;
            case "deleteBot":
                BOTS.remove(bot(u, number(args, 0)).botId);
                return null;
            case "updateToken":
                for (BotModel b : BOTS.values()) {
                    if (b.botUid == number(args, 0)) {
                        bot(u, b.botId).outgoingToken = "t" + b.botUid + "-" + nextId++;
                        return b.outgoingToken;
                    }
                }
                throw new ImServer.RpcException(404, "no such robot");
            default:
                throw new ImServer.RpcException(404, "no such method " + method);
        }
    }

    private static BotTemplateModel template(long id) throws ImServer.RpcException {
        BotTemplateModel t = TEMPLATES.get(id);
        if (t == null) {
            throw new ImServer.RpcException(404, "no such template");
        }
        return t;
    }

    /** A robot of a group the user is in. */
    private static BotModel bot(AIMUserId u, long id) throws ImServer.RpcException {
        BotModel b = BOTS.get(id);
        if (b == null) {
            throw new ImServer.RpcException(404, "no such robot");
        }
        memberOf(u, b.conv == null ? null : b.conv.cid);
        return b;
    }

    private static void memberOf(AIMUserId u, String cid) throws ImServer.RpcException {
        ImServer.Conv c = cid == null ? null : ImServer.get().conv(cid);
        if (c == null || !ImServer.get().isMember(c, u)) {
            throw new ImServer.RpcException(403, "not a member of " + cid);
        }
    }

    static Object field(Map<?, ?> m, int tag) {
        for (Map.Entry<?, ?> e : m.entrySet()) {
            if (e.getKey() instanceof Number && ((Number) e.getKey()).intValue() == tag) {
                return e.getValue();
            }
        }
        return null;
    }

    private static long number(Object[] args, int i) throws ImServer.RpcException {
        return number(args.length > i ? args[i] : null);
    }

    private static long number(Object raw) throws ImServer.RpcException {
        if (!(raw instanceof Number)) {
            throw new ImServer.RpcException(400, "no id");
        }
        return ((Number) raw).longValue();
    }
}
