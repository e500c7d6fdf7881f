// Stand-in for the IM server that the native IM engine talks to: kept in process, it holds the
// conversations, their members and messages, and who has read what.
package com.alibaba.android.ark;

import android.graphics.BitmapFactory;

import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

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
        final List<AIMUserId> admins = new ArrayList<>();
        boolean silenceAll;
        final Silenced silenced = new Silenced();
        /** permission group -> status, as SetMemberPermission sets them. */
        final Map<String, Integer> permissions = new HashMap<>();
        boolean dismissed;
        /** uid -> that member's own settings of the conversation. */
        final Map<String, UserState> states = new HashMap<>();
        /** mid -> uid -> that member's private extension of the message (a ding's marks, put in by its server). */
        final Map<String, Map<String, HashMap<String, String>>> userExtensions = new HashMap<>();
        /** mid -> uid -> that member's local extension of the message (kept on his device: his translation...). */
        final Map<String, Map<String, HashMap<String, String>>> localExtensions = new HashMap<>();

        UserState state(AIMUserId u) {
            UserState st = states.get(u.uid);
            if (st == null) {
                st = new UserState();
                states.put(u.uid, st);
            }
            return st;
        }
    }

    /** Mute lists of a group: exempt members, and muted members with the time their mute ends. */
    static final class Silenced {
        final List<AIMUserId> white = new ArrayList<>();
        final Map<String, Long> black = new HashMap<>();
    }

    /** What one member set for himself on a conversation. */
    static final class UserState {
        long topRank;
        boolean mute;
        String draft;
        /** His nickname in a group; null when he set none. */
        String groupNick;
        boolean hidden;
        long clearedBefore;
        final HashMap<String, String> localExtension = new HashMap<>();
        /** His private extension of the conversation (the translate settings), kept on the server. */
        final HashMap<String, String> userExtension = new HashMap<>();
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

    /** A single chat's id as the client makes it: the smaller uid first, a burn chat's (tag 4) the larger. */
    private static String singleCid(AIMUserId a, AIMUserId b, String tag) {
        String x = a.uid, y = b.uid;
        return (x.compareTo(y) <= 0) != "4".equals(tag) ? x + ":" + y : y + ":" + x;
    }

    private final Map<String, byte[]> media = new HashMap<>();

    /** uid -> the token of his open session. */
    private final Map<String, String> sessions = new HashMap<>();

    synchronized void openSession(AIMUserId u, String token) {
        sessions.put(u.uid, token);
    }

    synchronized void closeSession(AIMUserId u) {
        sessions.remove(u.uid);
    }

    synchronized boolean hasSession(AIMUserId u) {
        return sessions.containsKey(u.uid);
    }

    /** An RPC the server refuses: code and reason. */
    static final class RpcException extends Exception {
        final int code;

        RpcException(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** uid -> device token -> the device's fields (UserDeviceModel tags: 1 token, 2 system, 3 package). */
    private final Map<String, Map<String, Map<?, ?>>> devices = new HashMap<>();

    /**
     * Answers an RPC of user u to the service path with its packed arguments; the answer is packed
     * too (empty for the device services, which answer nothing).
     */
    synchronized byte[] rpc(AIMUserId u, String path, byte[] body) throws RpcException {
        Object[] args = unpackArgs(body);
        if (path.endsWith("/UserDevice/registDeviceV2")) {
            Map<?, ?> model = args.length > 0 && args[0] instanceof Map ? (Map<?, ?>) args[0] : null;
            String token = model == null ? null : text(model.get(1));
            if (token == null || token.isEmpty()) {
                throw new RpcException(400, "no device token");
            }
            Map<String, Map<?, ?>> mine = devices.get(u.uid);
            if (mine == null) {
                mine = new LinkedHashMap<>();
                devices.put(u.uid, mine);
            }
            mine.put(token, model);
            return new byte[0];
        } else if (path.endsWith("/UserDevice/unregistDevice") || path.endsWith("/UserDevice/unbindDevice")) {
            Object arg = args.length > 0 ? args[0] : null;
            String token = arg instanceof Map ? text(((Map<?, ?>) arg).get(1)) : text(arg);
            Map<String, Map<?, ?>> mine = devices.get(u.uid);
            if (mine == null || mine.remove(token) == null) {
                throw new RpcException(404, "no such device");
            }
            return new byte[0];
        } else if (path.contains("/BlacklistI/")) {
            return blacklist(u, path.substring(path.lastIndexOf('/') + 1), args);
        } else if (path.endsWith("/FileDownload/download")) {
            return download(args);
        } else if (path.contains("/ChannelI/")) {
            return packed(ChannelServer.answer(u, path.substring(path.lastIndexOf('/') + 1), args));
        } else if (path.contains("/GroupApp/")) {
            return packed(BotServer.answer(u, path.substring(path.lastIndexOf('/') + 1), args));
        } else if (path.contains("/EmotionPackage/")) {
            return packed(EmotionServer.answer(u, path.substring(path.lastIndexOf('/') + 1), args));
        } else if (path.contains("/GroupAnnounceI/")) {
            return packed(AnnounceServer.answer(u, path.substring(path.lastIndexOf('/') + 1), args));
        } else if (path.endsWith("/ConversationTranslateI/setAutoMessageTranslate")) {
            Conv c = conv(text(args.length > 0 ? args[0] : null));
            if (!isMember(c, u)) {
                throw new RpcException(404, "conversation not found");
            }
            if (args.length > 1 && args[1] instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) args[1]).entrySet()) {
                    c.state(u).userExtension.put(text(e.getKey()), text(e.getValue()));
                }
            }
            AIMEngine.userExtensionChanged(c, u);
            return new byte[0];
        } else if (path.endsWith("/Translate/translate")) {
            return packed(translate(args));
        }
        throw new RpcException(404, "no such service " + path);
    }

    /**
     * The machine translation (TranslateRequest: 1 query, 2 from, 3 to), a plain stand-in with no
     * translation engine: answers the text marked with the language asked for, "[en] text".
     */
    private static Object translate(Object[] args) throws RpcException {
        Map<?, ?> request = args.length > 0 && args[0] instanceof Map ? (Map<?, ?>) args[0] : null;
        String query = request == null ? null : text(BotServer.field(request, 1));
        if (query == null || query.isEmpty()) {
            throw new RpcException(400, "no text");
        }
        com.alibaba.android.dingtalkim.models.idl.TranslateResult r = new com.alibaba.android.dingtalkim.models.idl.TranslateResult();
        r.from = text(BotServer.field(request, 2));
        r.to = text(BotServer.field(request, 3));
        r.result = "[" + r.to + "] " + query;
        return r;
    }

    /**
     * The long-link file download: args uri (a media id or a URL ending in one), start, end (-1: to
     * the end); answers the packed {total length, bytes of the range}.
     */
    private byte[] download(Object[] args) throws RpcException {
        String uri = args.length > 0 ? text(args[0]) : null;
        byte[] data = media(uri);
        if (data == null) {
            throw new RpcException(404, "no such file " + uri);
        }
        long start = args.length > 1 && args[1] instanceof Number ? ((Number) args[1]).longValue() : 0;
        long end = args.length > 2 && args[2] instanceof Number ? ((Number) args[2]).longValue() : -1;
        if (end < 0 || end >= data.length) {
            end = data.length - 1;
        }
        if (start < 0 || start > end + 1) {
            throw new RpcException(400, "bad range");
        }
        byte[] range = java.util.Arrays.copyOfRange(data, (int) start, (int) end + 1);
        try {
            unnamed.ObjectPacker packer = new unnamed.ObjectPacker();
            packer.pack(new Object[]{(long) data.length, range});
            return packer.toByteArray();
        } catch (java.io.IOException | IllegalAccessException e) {
            throw new RpcException(500, e.getMessage());
        }
    }

    /** The stored file of a media id (or of a URL ending in one); null when there is none. */
    synchronized byte[] media(String uri) {
        byte[] data = uri == null ? null : media.get(uri);
        if (data == null && uri != null) {
            data = media.get(uri.substring(uri.lastIndexOf('/') + 1));
        }
        return data;
    }

    /** uid -> the users he blacklisted, with the time of each, in the order added. */
    private final Map<String, LinkedHashMap<Long, Long>> blacklists = new HashMap<>();

    private LinkedHashMap<Long, Long> blacklistOf(String uid) {
        LinkedHashMap<Long, Long> list = blacklists.get(uid);
        if (list == null) {
            list = new LinkedHashMap<>();
            blacklists.put(uid, list);
        }
        return list;
    }

    /** The relation between u and other: -1 none, 0 u blacklisted other, 1 other blacklisted u, 2 both. */
    private com.alibaba.wukong.idl.relation.models.BlacklistModel blacklistModel(AIMUserId u, long other) {
        Long mine = blacklistOf(u.uid).get(other);
        Long theirs = blacklistOf(String.valueOf(other)).get(Long.valueOf(u.uid));
        com.alibaba.wukong.idl.relation.models.BlacklistModel m = new com.alibaba.wukong.idl.relation.models.BlacklistModel();
        m.setOpenId(other);
        m.setStatus(mine != null && theirs != null ? 2 : mine != null ? 0 : theirs != null ? 1 : -1);
        m.setLastModify(Math.max(mine == null ? 0 : mine, theirs == null ? 0 : theirs));
        return m;
    }

    /** The relation IDL's blacklist: getStatus, addToBlacklist, removeFromBlacklist (openId), listAll (offset, count). */
    private byte[] blacklist(AIMUserId u, String method, Object[] args) throws RpcException {
        Object answer;
        if ("listAll".equals(method)) {
            int from = args.length > 0 && args[0] instanceof Number ? ((Number) args[0]).intValue() : 0;
            int count = args.length > 1 && args[1] instanceof Number ? ((Number) args[1]).intValue() : Integer.MAX_VALUE;
            List<com.alibaba.wukong.idl.relation.models.BlacklistModel> models = new ArrayList<>();
            List<Long> blocked = new ArrayList<>(blacklistOf(u.uid).keySet());
            for (int i = Math.max(from, 0); i < blocked.size() && models.size() < count; i++) {
                models.add(blacklistModel(u, blocked.get(i)));
            }
            com.alibaba.wukong.idl.relation.models.BlacklistPageModel page = new com.alibaba.wukong.idl.relation.models.BlacklistPageModel();
            page.setModels(models);
            page.setPreviousCursor((long) from);
            page.setNextCursor((long) (from + models.size()));
            answer = page;
        } else {
            if (args.length == 0 || !(args[0] instanceof Number)) {
                throw new RpcException(400, "no openId");
            }
            long other = ((Number) args[0]).longValue();
            if ("addToBlacklist".equals(method)) {
                blacklistOf(u.uid).put(other, now());
            } else if ("removeFromBlacklist".equals(method)) {
                blacklistOf(u.uid).remove(other);
            } else if (!"getStatus".equals(method)) {
                throw new RpcException(404, "no such method " + method);
            }
            answer = blacklistModel(u, other);
        }
        try {
            unnamed.ObjectPacker packer = new unnamed.ObjectPacker();
            packer.pack(answer);
            return packer.toByteArray();
        } catch (java.io.IOException | IllegalAccessException e) {
            throw new RpcException(500, e.getMessage());
        }
    }

    private static byte[] packed(Object answer) throws RpcException {
        try {
            unnamed.ObjectPacker packer = new unnamed.ObjectPacker();
            packer.pack(answer);
            return packer.toByteArray();
        } catch (java.io.IOException | IllegalAccessException e) {
            throw new RpcException(500, e.getMessage());
        }
    }

    private static Object[] unpackArgs(byte[] body) throws RpcException {
        if (body == null || body.length == 0) {
            return new Object[0];
        }
        try {
            Object value = new unnamed.ObjectUnpacker(new unnamed.StreamBuffer(
                    new java.io.ByteArrayInputStream(body), body.length)).readObject();
            return value instanceof Object[] ? (Object[]) value : new Object[]{value};
        } catch (java.io.IOException e) {
            throw new RpcException(400, "bad payload");
        }
    }

    static String text(Object raw) {
        return raw instanceof byte[] ? new String((byte[]) raw, java.nio.charset.StandardCharsets.UTF_8)
                : raw == null ? null : raw.toString();
    }

    /**
     * Keeps an uploaded file and answers its media id, made as the client reads media ids
     * (MediaIdManager): the file's type, a picture's width and height, and its number here.
     */
    synchronized String putMedia(byte[] data, String mimeType) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        String id = MediaIdManager.transferToMediaId(new MediaId(mediaType(mimeType),
                Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0), nextId++));
        media.put(id, data);
        return id;
    }

    private static MediaType mediaType(String mimeType) {
        String m = mimeType == null ? "" : mimeType.toLowerCase();
        switch (m) {
            case "image/jpeg":
            case "image/jpg":
                return MediaType.IMAGE_JPG;
            case "image/png":
                return MediaType.IMAGE_PNG;
            case "image/gif":
                return MediaType.IMAGE_GIF;
            case "image/webp":
                return MediaType.IMAGE_WEBP;
            case "image/bmp":
                return MediaType.IMAGE_BMP;
            case "audio/ogg":
                return MediaType.OPUS_OGG;
            default:
                return MediaType.COMMON;
        }
    }

    /** The single chat of the two users with the tag (their bizType; null or "0" the ordinary one): one a tag. */
    synchronized Conv createSingle(AIMUserId me, AIMUserId other, String tag) {
        String cid = singleCid(me, other, tag);
        Conv c = convs.get(cid);
        if (c == null) {
            c = new Conv();
            c.cid = cid;
            c.bizType = tag;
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

    synchronized boolean addMembers(Conv c, List<AIMUserId> uids) {
        if (c == null || c.dismissed || c.type != AIMConvType.CONV_TYPE_GROUP) {
            return false;
        }
        for (AIMUserId u : uids) {
            if (indexOf(c.members, u) < 0) {
                c.members.add(u);
            }
        }
        c.modifyTime = now();
        return true;
    }

    synchronized void removeMembers(Conv c, List<AIMUserId> uids) {
        for (AIMUserId u : uids) {
            int i = indexOf(c.members, u);
            if (i >= 0) {
                c.members.remove(i);
            }
            i = indexOf(c.admins, u);
            if (i >= 0) {
                c.admins.remove(i);
            }
        }
        c.modifyTime = now();
    }

    synchronized boolean isOwner(Conv c, AIMUserId u) {
        return c != null && c.owner != null && c.owner.uid.equals(u.uid);
    }

    synchronized boolean isAdmin(Conv c, AIMUserId u) {
        return isOwner(c, u) || (c != null && indexOf(c.admins, u) >= 0);
    }

    synchronized boolean isMember(List<AIMUserId> list, AIMUserId u) {
        return indexOf(list, u) >= 0;
    }

    synchronized boolean isMember(Conv c, AIMUserId u) {
        return c != null && indexOf(c.members, u) >= 0;
    }

    /** Conversations of the user, most recently changed first; hidden ones only when asked. */
    synchronized List<Conv> convsOf(AIMUserId u, boolean withHidden) {
        List<Conv> out = new ArrayList<>();
        for (Conv c : convs.values()) {
            if (indexOf(c.members, u) >= 0 && (withHidden || !c.state(u).hidden)) {
                out.add(c);
            }
        }
        java.util.Collections.sort(out, (a, b) -> a.state(u).topRank != b.state(u).topRank
                ? Long.compare(b.state(u).topRank, a.state(u).topRank) : Long.compare(b.modifyTime, a.modifyTime));
        return out;
    }

    /** A conversation category of one user: a folder of his conversation list. */
    static final class Category {
        long id;
        String title;
        long createdAt;
        long modifiedAt;
        int index;
    }

    /** The system categories every user has (top, work, single chats, groups, functions, do not disturb). */
    private static final long[] SYSTEM_CATEGORIES = {1L, 4L, 2L, 3L, 5L, 6L};
    /** Ids below this one are kept for the system categories. */
    private static final long FIRST_USER_CATEGORY = 1000L;
    /** The longest category title the server takes. */
    static final int CATEGORY_TITLE_MAX = 24;

    /** uid -> his categories in his order; uid -> cid -> the category the conversation is in. */
    private final Map<String, List<Category>> categories = new HashMap<>();
    private final Map<String, Map<String, Long>> convCategory = new HashMap<>();
    private long nextCategoryId = FIRST_USER_CATEGORY;

    synchronized List<Category> categoriesOf(AIMUserId u) {
        List<Category> list = categories.get(u.uid);
        if (list == null) {
            list = new ArrayList<>();
            long t = now();
            for (long id : SYSTEM_CATEGORIES) {
                Category c = new Category();
                c.id = id;
                c.createdAt = c.modifiedAt = t;
                list.add(c);
            }
            categories.put(u.uid, list);
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).index = i + 1;
        }
        return list;
    }

    synchronized Category category(AIMUserId u, long id) {
        for (Category c : categoriesOf(u)) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    synchronized Category createCategory(AIMUserId u, String title) {
        Category c = new Category();
        c.id = nextCategoryId++;
        c.title = title;
        c.createdAt = c.modifiedAt = now();
        categoriesOf(u).add(c);
        c.index = categoriesOf(u).size();
        return c;
    }

    /** Removes a category of the user; its conversations leave it. */
    synchronized boolean deleteCategory(AIMUserId u, long id) {
        Category c = category(u, id);
        if (c == null || c.id < FIRST_USER_CATEGORY) {
            return false;
        }
        categoriesOf(u).remove(c);
        Map<String, Long> mine = convCategory.get(u.uid);
        if (mine != null) {
            mine.values().removeIf(v -> v == id);
        }
        return true;
    }

    /** Puts the categories of the ids first, in that order; the others keep theirs after them. */
    synchronized void orderCategories(AIMUserId u, List<Long> ids) {
        List<Category> list = categoriesOf(u);
        List<Category> ordered = new ArrayList<>();
        for (Long id : ids) {
            Category c = id == null ? null : category(u, id);
            if (c != null && !ordered.contains(c)) {
                ordered.add(c);
            }
        }
        for (Category c : list) {
            if (!ordered.contains(c)) {
                ordered.add(c);
            }
        }
        list.clear();
        list.addAll(ordered);
        categoriesOf(u);
    }

    /** Moves the user's conversations into the category (0: out of any); answers the cids that could not move. */
    synchronized List<String> moveToCategory(AIMUserId u, List<String> cids, long id) {
        List<String> failed = new ArrayList<>();
        Map<String, Long> mine = convCategory.get(u.uid);
        if (mine == null) {
            mine = new HashMap<>();
            convCategory.put(u.uid, mine);
        }
        for (String cid : cids) {
            if (!isMember(convs.get(cid), u)) {
                failed.add(cid);
            } else if (id == 0L) {
                mine.remove(cid);
            } else {
                mine.put(cid, id);
            }
        }
        return failed;
    }

    /** The category the user put the conversation in, 0 for none. */
    synchronized long categoryOf(AIMUserId u, String cid) {
        Map<String, Long> mine = convCategory.get(u.uid);
        Long id = mine == null ? null : mine.get(cid);
        return id == null ? 0L : id;
    }

    synchronized AIMMessage send(AIMUserId sender, AIMMsgSendMessage msg) {
        Conv c = convs.get(msg.cid);
        if (c == null || indexOf(c.members, sender) < 0) {
            return null;
        }
        return post(sender, msg);
    }

    /** Keeps a message of the sender in its conversation; a robot of a group posts here without being a member. */
    synchronized AIMMessage post(AIMUserId sender, AIMMsgSendMessage msg) {
        Conv c = convs.get(msg.cid);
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
        for (AIMUserId u : c.members) {
            c.state(u).hidden = false;
        }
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
        return (s != null && s.contains(m.mid)) || m.createdAt <= c.state(who).clearedBefore;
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
            if (!m.isRecall && !isRead(c, who, m) && !isHidden(c, who, m)) {
                n++;
            }
        }
        return n;
    }

    /** User u's private extension of a message, the keys given set over what he had. */
    synchronized void putUserExtension(Conv c, String mid, AIMUserId u, Map<String, String> values) {
        Map<String, HashMap<String, String>> byUser = c.userExtensions.get(mid);
        if (byUser == null) {
            byUser = new HashMap<>();
            c.userExtensions.put(mid, byUser);
        }
        HashMap<String, String> extension = byUser.get(u.uid);
        if (extension == null) {
            extension = new HashMap<>();
            byUser.put(u.uid, extension);
        }
        extension.putAll(values);
    }

    synchronized HashMap<String, String> userExtension(Conv c, AIMMessage m, AIMUserId u) {
        Map<String, HashMap<String, String>> byUser = c.userExtensions.get(m.mid);
        HashMap<String, String> extension = byUser == null ? null : byUser.get(u.uid);
        return extension == null ? new HashMap<>(m.userExtension) : new HashMap<>(extension);
    }

    /** User u's local extension of a message, replaced; the sender's starts as the one he sent with. */
    synchronized void putLocalExtension(Conv c, String mid, AIMUserId u, Map<String, String> values) {
        Map<String, HashMap<String, String>> byUser = c.localExtensions.get(mid);
        if (byUser == null) {
            byUser = new HashMap<>();
            c.localExtensions.put(mid, byUser);
        }
        byUser.put(u.uid, values == null ? new HashMap<String, String>() : new HashMap<>(values));
    }

    synchronized HashMap<String, String> localExtension(Conv c, AIMMessage m, AIMUserId u) {
        Map<String, HashMap<String, String>> byUser = c.localExtensions.get(m.mid);
        HashMap<String, String> extension = byUser == null ? null : byUser.get(u.uid);
        return extension != null ? new HashMap<>(extension)
                : m.sender != null && m.sender.uid.equals(u.uid) ? new HashMap<>(m.localExtension) : new HashMap<String, String>();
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
}
