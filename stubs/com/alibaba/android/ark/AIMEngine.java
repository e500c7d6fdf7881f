// Stand-in for the native IM engine: one in-process engine whose managers (one a user) answer
// from ImServer.
package com.alibaba.android.ark;

import java.util.HashMap;
import java.util.Map;

public class AIMEngine {

    private static AIMEngine sEngine;
    private static AIMLogHandler sLogHandler;

    private final Map<String, AIMManager> managers = new HashMap<>();
    private boolean started;

    public static synchronized AIMEngine CreateAIMEngine() {
        if (sEngine == null) {
            sEngine = new AIMEngine();
        }
        return sEngine;
    }

    public static synchronized AIMEngine GetAIMEngine() {
        return sEngine;
    }

    public static void SetLogHandler(int level, AIMLogHandler handler) {
        sLogHandler = handler;
    }

    public void Start(AIMEngineStartListener listener) {
        started = true;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public synchronized AIMManager GetIMManager(AIMUserId uid) {
        if (uid == null || uid.uid == null) {
            return null;
        }
        AIMManager m = managers.get(uid.uid);
        if (m == null) {
            m = new AIMManager(uid);
            managers.put(uid.uid, m);
        }
        return m;
    }

    public long GetServerTimeClock() {
        return ImServer.get().now();
    }
}
