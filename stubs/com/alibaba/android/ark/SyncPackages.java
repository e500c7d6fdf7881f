// Stand-in for the IM server's sync channel as other servers use it: a server that has something for
// a user (the meeting server's invitation) hands it to him as a package of its business and data
// type. The IM server passes it to the package handler his client registered for that business
// type, at once where he is online here, else when he next signs in (AIMAuthService).
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SyncPackages {

    /** uid -> the packages kept for him until his client takes them. */
    private static final Map<String, List<AIMSyncData>> kept = new HashMap<>();

    private SyncPackages() {
    }

    /** Hands user uid one package of data. */
    public static synchronized void push(String uid, int bizType, int objectType, byte[] data) {
        List<AIMSyncData> his = kept.get(uid);
        if (his == null) {
            his = new ArrayList<>();
            kept.put(uid, his);
        }
        his.add(new AIMSyncData(bizType, objectType, data));
        deliver(uid);
    }

    /** Hands user uid, where he is online here, the packages kept for him that his client takes. */
    static synchronized void deliver(String uid) {
        AIMUserId u = new AIMUserId(uid, "");
        AIMEngine engine = AIMEngine.GetAIMEngine();
        AIMManager manager = engine == null || !ImServer.get().hasSession(u) ? null : engine.GetIMManager(u);
        List<AIMSyncData> his = kept.get(uid);
        for (Iterator<AIMSyncData> i = his == null || manager == null ? null : his.iterator(); i != null && i.hasNext(); ) {
            AIMSyncData data = i.next();
            AIMSyncPlusPackageDataHandler handler = manager.GetSyncService().handler(data.bizType);
            if (handler != null && handler.SupportTypes().contains(data.objectType)) {
                i.remove();
                ArrayList<AIMSyncData> packages = new ArrayList<>();
                packages.add(data);
                handler.OnReceived(packages, new AIMSyncDataExtend("synca", ImServer.get().now()), null);
            }
        }
    }
}
