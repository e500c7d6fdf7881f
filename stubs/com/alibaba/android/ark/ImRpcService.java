// Stand-in for the native IM engine's RPC channel of one user: hands each request to ImServer,
// which answers it from what it holds; only a user with an open session is served.
package com.alibaba.android.ark;

import java.util.HashMap;

final class ImRpcService extends AIMRpcService {

    private final AIMUserId uid;

    ImRpcService(AIMUserId uid) {
        this.uid = uid;
    }

    @Override
    public void Request(String service, byte[] serialized, AIMRpcRequestHeader header, AIMRpcRequestListener listener) {
        if (!ImServer.get().hasSession(uid)) {
            listener.OnFailure(AIMManager.error(401, "not authenticated"));
            return;
        }
        byte[] answer;
        try {
            answer = ImServer.get().rpc(uid, service, serialized);
        } catch (ImServer.RpcException e) {
            listener.OnFailure(AIMManager.error(e.code, e.getMessage()));
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("dt", "p");
        listener.OnSuccess(headers, answer);
    }

    /** The in-process server pushes nothing over RPC topics. */
    @Override
    public void Subscribe(String service, AIMPushListener listener) {
    }
}
