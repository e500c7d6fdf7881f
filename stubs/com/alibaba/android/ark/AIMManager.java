// Stand-in for the native IM engine's per-user manager: hands out the user's services.
package com.alibaba.android.ark;

public class AIMManager {

    final AIMUserId uid;
    private final AIMConvService convService;
    private final AIMMsgService msgService;
    private final AIMGroupService groupService;
    private final AIMMediaService mediaService = new AIMMediaService();
    private final AIMAuthService authService;
    private final AIMSyncService syncService = new AIMSyncService();
    private final AIMSearchService searchService;

    AIMManager(AIMUserId uid) {
        this.uid = uid;
        this.convService = new AIMConvService(uid);
        this.msgService = new AIMMsgService(uid);
        this.groupService = new AIMGroupService(uid, convService);
        this.authService = new AIMAuthService(uid);
        this.rpcService = new ImRpcService(uid);
        this.searchService = new AIMSearchService(uid);
    }

    public AIMAuthService GetAuthService() {
        return authService;
    }

    public AIMSyncService GetSyncService() {
        return syncService;
    }

    public AIMConvService GetConvService() {
        return convService;
    }

    public AIMMsgService GetMsgService() {
        return msgService;
    }

    public AIMSearchService GetSearchService() {
        return searchService;
    }

    public AIMGroupService GetGroupService() {
        return groupService;
    }

    public void SetMsgServiceHook(AIMMsgServiceHook hook) {
        msgService.setHook(hook);
    }

    public AIMMediaService GetMediaService() {
        return mediaService;
    }

    private final AIMRpcService rpcService;

    /** The engine's RPC channel to ImServer. */
    public AIMRpcService GetRpcService() {
        return rpcService;
    }

    /** The user's view of a conversation held by the server. */
    static AIMConversation view(ImServer.Conv c, AIMUserId me) {
        AIMConversation v = new AIMConversation();
        v.cid = c.cid;
        v.type = c.type;
        v.bizType = c.bizType;
        ImServer.UserState st = c.state(me);
        v.status = c.dismissed ? AIMConvStatus.CONV_STATUS_DISMISSED
                : !ImServer.get().isMember(c, me) ? AIMConvStatus.CONV_STATUS_KICKED
                : st.hidden ? AIMConvStatus.CONV_STATUS_HIDE : AIMConvStatus.CONV_STATUS_NORMAL;
        v.topRank = st.topRank;
        v.muteNotification = st.mute;
        v.draft = st.draft;
        v.silenceAll = c.silenceAll;
        v.userids = new java.util.ArrayList<>(c.members);
        v.createdAt = c.createdAt;
        v.modifyTime = c.modifyTime;
        v.redPoint = ImServer.get().unreadCount(c, me);
        v.title = c.title;
        v.icon = c.icon;
        v.ownerUid = c.owner;
        v.memberCount = c.members.size();
        v.extension = new java.util.HashMap<>(c.extension);
        v.localExtension = new java.util.HashMap<>(st.localExtension);
        v.userExtension = new java.util.HashMap<>(st.userExtension);
        v.memberPermissions = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, Integer> e : c.permissions.entrySet()) {
            v.memberPermissions.add(new AIMGroupPermission(e.getKey(), e.getValue()));
        }
        Long mutedUntil = c.silenced.black.get(me.uid);
        v.silencedStatus = mutedUntil != null ? AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_BLACKLIST
                : ImServer.get().isMember(c.silenced.white, me) ? AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_WHITELIST
                : AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_NORMAL;
        v.silencedEndtime = mutedUntil == null ? 0 : mutedUntil;
        for (int i = c.messages.size() - 1; i >= 0; i--) {
            if (!ImServer.get().isHidden(c, me, c.messages.get(i))) {
                v.lastMsg = view(c, c.messages.get(i), me);
                break;
            }
        }
        return v;
    }

    /** The user's view of a message: read by him or not, his private and local extensions of it, and for its sender how many have not read it. */
    static AIMMessage view(ImServer.Conv c, AIMMessage m, AIMUserId me) {
        AIMMessage v = new AIMMessage(m.cid, m.mid, m.localid, m.sender, m.senderTag, m.createdAt, 0, 0,
                m.receivers, false, m.extension, ImServer.get().localExtension(c, m, me), ImServer.get().userExtension(c, m, me), m.content, m.status,
                m.isDelete, m.isRecall, m.isDisableRead, false, m.bizInfo, m.displayStyle, m.recallFeedback);
        v.isRead = ImServer.get().isRead(c, me, m);
        AIMMsgReadStatus rs = ImServer.get().readStatus(m.cid, m.mid);
        if (rs != null) {
            v.unreadCount = rs.unreadUids.size();
            v.receiverCount = rs.readUids.size() + rs.unreadUids.size();
        }
        return v;
    }

    static AIMError error(int code, String reason) {
        return new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_SERVER, code, reason, reason, "", "");
    }
}
