// Stand-in for the native IM engine's auth service of one user: Login asks the app for the user's
// token through the setting service's callback and opens a session on ImServer with it, which
// hands him the sync packages kept for him (SyncPackages); the connection states go to the
// listeners as the engine reports them.
package com.alibaba.android.ark;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMAuthService {

    private final AIMUserId uid;
    private final List<AIMAuthListener> listeners = new CopyOnWriteArrayList<>();
    private volatile AIMConnectionStatus status = AIMConnectionStatus.CS_UNCONNECTED;

    AIMAuthService(AIMUserId uid) {
        this.uid = uid;
    }

    public void AddListener(AIMAuthListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void RemoveListener(AIMAuthListener listener) {
        listeners.remove(listener);
    }

    public AIMConnectionStatus GetConnectionStatus() {
        return status;
    }

    public void Login() {
        AIMEngine engine = AIMEngine.GetAIMEngine();
        AIMAuthTokenCallback tokenCallback = engine == null ? null : engine.GetSettingService().authTokenCallback();
        if (tokenCallback == null) {
            failed(-1, "no auth token callback");
            return;
        }
        changeStatus(AIMConnectionStatus.CS_CONNECTING);
        changeStatus(AIMConnectionStatus.CS_CONNECTED);
        changeStatus(AIMConnectionStatus.CS_AUTHING);
        tokenCallback.OnCallback(uid, new AIMAuthTokenGotCallback() {
            @Override
            public void OnSuccess(AIMAuthToken token) {
                if (token == null || TextUtils.isEmpty(token.accessToken)) {
                    OnFailure(-1, "empty token");
                    return;
                }
                ImServer.get().openSession(uid, token.accessToken);
                changeStatus(AIMConnectionStatus.CS_AUTHED);
                SyncPackages.deliver(uid.uid);
            }

            @Override
            public void OnFailure(int errorCode, String errorMsg) {
                failed(errorCode, errorMsg);
            }
        });
    }

    public void Logout(AIMLogoutListener listener) {
        ImServer.get().closeSession(uid);
        changeStatus(AIMConnectionStatus.CS_UNCONNECTED);
        if (listener != null) {
            listener.OnSuccess();
        }
    }

    private void failed(int code, String msg) {
        changeStatus(AIMConnectionStatus.CS_UNCONNECTED);
        for (AIMAuthListener listener : listeners) {
            listener.OnGetAuthCodeFailed(code, msg);
        }
    }

    private void changeStatus(AIMConnectionStatus newStatus) {
        status = newStatus;
        for (AIMAuthListener listener : listeners) {
            listener.OnConnectionStatusChanged(newStatus);
        }
    }
}
