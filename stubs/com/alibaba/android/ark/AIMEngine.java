// Stand-in for the native IM engine: one in-process engine at a time, whose managers (one a user)
// answer from ImServer; ImServer outlives the engines.
package com.alibaba.android.ark;

import java.util.HashMap;
import java.util.Map;

public class AIMEngine {

    private static AIMEngine sEngine;
    private static AIMLogHandler sLogHandler;

    private final Map<String, AIMManager> managers = new HashMap<>();
    private final AIMSettingService settingService = new AIMSettingService();

    /** A new engine, which replaces the running one (as a restart of the app would). */
    public static synchronized AIMEngine CreateAIMEngine() {
        sEngine = new AIMEngine();
        return sEngine;
    }

    public static synchronized AIMEngine GetAIMEngine() {
        return sEngine;
    }

    public static void SetLogHandler(int level, AIMLogHandler handler) {
        sLogHandler = handler;
    }

    public void Start(AIMEngineStartListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public AIMSettingService GetSettingService() {
        return settingService;
    }

    /** The manager CreateIMManager made for uid, or null. */
    public synchronized AIMManager GetIMManager(AIMUserId uid) {
        if (uid == null || uid.uid == null) {
            return null;
        }
        return managers.get(uid.uid);
    }

    public void CreateIMManager(AIMUserId uid, Map<String, String> extra, AIMManagerCreateListener listener) {
        if (uid == null || uid.uid == null) {
            if (listener != null) {
                listener.onFailure(AIMManager.error(-1, "no user"));
            }
            return;
        }
        AIMManager m;
        synchronized (this) {
            m = managers.get(uid.uid);
            if (m == null) {
                m = new AIMManager(uid);
                managers.put(uid.uid, m);
            }
        }
        if (listener != null) {
            listener.onSuccess(m);
        }
    }

    /** Hands a sent message to the members online on this engine, its sender included (his own list shows it
     * too), and tells each the conversation's latest message changed. */
    static void deliver(AIMMessage m, AIMUserId sender) {
        for (AIMManager manager : members(m.cid)) {
            manager.GetMsgService().onArrived(AIMManager.view(ImServer.get().conv(m.cid), m, manager.uid));
            manager.GetConvService().onLastMessageChanged(AIMManager.view(ImServer.get().conv(m.cid), manager.uid));
        }
    }

    /** Tells the members of a new conversation online on this engine, its creator aside, that it is in their list. */
    static void added(ImServer.Conv c, AIMUserId creator) {
        for (AIMManager manager : members(c.cid)) {
            if (!manager.uid.uid.equals(creator.uid)) {
                manager.GetConvService().notifyAdded(AIMManager.view(c, manager.uid));
            }
        }
    }

    /** Tells the members of a group online on this engine that its title changed. */
    static void titleChanged(ImServer.Conv c) {
        for (AIMManager manager : members(c.cid)) {
            manager.GetGroupService().onTitleChanged(AIMManager.view(c, manager.uid));
        }
    }

    /**
     * Tells the members of a group online on this engine who joined and who left it; the ones who
     * joined find it in their list, the ones who left are told they were removed.
     */
    static void membersChanged(ImServer.Conv c, java.util.List<AIMUserId> joined, java.util.List<AIMUserId> left) {
        java.util.ArrayList<AIMGroupMember> added = new java.util.ArrayList<>();
        java.util.ArrayList<AIMGroupMember> removed = new java.util.ArrayList<>();
        for (AIMUserId u : joined) {
            added.add(new AIMGroupMember(c.cid, u, 3, null));
        }
        for (AIMUserId u : left) {
            removed.add(new AIMGroupMember(c.cid, u, 3, null));
        }
        for (AIMManager manager : members(c.cid)) {
            if (ImServer.get().isMember(joined, manager.uid)) {
                manager.GetConvService().notifyAdded(AIMManager.view(c, manager.uid));
            } else {
                manager.GetGroupService().onMembersChanged(AIMManager.view(c, manager.uid), added, removed);
            }
        }
        AIMEngine engine = GetAIMEngine();
        for (AIMUserId u : left) {
            AIMManager manager = engine == null ? null : engine.GetIMManager(u);
            if (manager != null) {
                manager.GetGroupService().onKicked(c.cid);
            }
        }
    }

    /** Tells user u's own manager, where he is online here, that his private extension of c changed. */
    static void userExtensionChanged(ImServer.Conv c, AIMUserId u) {
        AIMEngine engine = GetAIMEngine();
        AIMManager manager = engine == null ? null : engine.GetIMManager(u);
        if (manager != null) {
            manager.GetConvService().onUserExtensionChanged(AIMManager.view(c, u));
        }
    }

    /** Tells user u's own manager, where he is online here, that his private extension of message m changed. */
    static void userExtensionChanged(AIMMessage m, AIMUserId u) {
        AIMEngine engine = GetAIMEngine();
        AIMManager manager = engine == null ? null : engine.GetIMManager(u);
        if (manager != null) {
            manager.GetMsgService().onUserExtensionChanged(AIMManager.view(ImServer.get().conv(m.cid), m, u));
        }
    }

    /** Tells user u's own manager, where he is online here, that his unread count of c changed. */
    static void unreadChanged(ImServer.Conv c, AIMUserId u) {
        AIMEngine engine = GetAIMEngine();
        AIMManager manager = engine == null ? null : engine.GetIMManager(u);
        if (manager != null) {
            manager.GetConvService().onUnreadCountChanged(AIMManager.view(c, u));
        }
    }

    static void recalled(AIMMessage m) {
        for (AIMManager manager : members(m.cid)) {
            manager.GetMsgService().onRecalled(AIMManager.view(ImServer.get().conv(m.cid), m, manager.uid));
        }
    }

    /** Tells the sender that someone read his message. */
    static void readChanged(AIMMessage m) {
        for (AIMManager manager : members(m.cid)) {
            if (m.sender != null && manager.uid.uid.equals(m.sender.uid)) {
                manager.GetMsgService().onReadStatusChanged(AIMManager.view(ImServer.get().conv(m.cid), m, manager.uid));
            }
        }
    }

    private static java.util.List<AIMManager> members(String cid) {
        java.util.List<AIMManager> out = new java.util.ArrayList<>();
        AIMEngine engine = GetAIMEngine();
        ImServer.Conv c = ImServer.get().conv(cid);
        if (engine == null || c == null) {
            return out;
        }
        synchronized (engine) {
            for (AIMManager manager : engine.managers.values()) {
                if (ImServer.get().isMember(c, manager.uid)) {
                    out.add(manager);
                }
            }
        }
        return out;
    }

    public long GetServerTimeClock() {
        return ImServer.get().now();
    }
}
