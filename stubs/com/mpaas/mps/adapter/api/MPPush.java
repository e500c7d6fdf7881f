// Stand-in for the mPaaS push entry point (com.mpaas.mps.adapter.api.MPPush, not served by any registry).
// There is no push server here: init only remembers the application, and bind/unbind keep the user each
// device token is bound to, in this process, answering as the server would (an unbind of a token that is
// not bound to that user fails).
package com.mpaas.mps.adapter.api;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import alipay.yunpushcore.rpc.ResultPbPB;

public class MPPush {
    private static Application application;
    private static final Map<String, String> bindings = new HashMap<>();

    public static void init(Application app) {
        application = app;
    }

    public static synchronized ResultPbPB bind(Context context, String userId, String token) {
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            return new ResultPbPB(false, "userId and token are required");
        }
        bindings.put(token, userId);
        return new ResultPbPB(true, null);
    }

    public static synchronized ResultPbPB unbind(Context context, String userId, String token) {
        if (token == null || userId == null || !userId.equals(bindings.get(token))) {
            return new ResultPbPB(false, "token is not bound to this user");
        }
        bindings.remove(token);
        return new ResultPbPB(true, null);
    }
}
