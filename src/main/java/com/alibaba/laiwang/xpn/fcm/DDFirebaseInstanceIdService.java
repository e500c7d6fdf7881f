/*
 * Forwards each refreshed Firebase instance-ID token to PushRegistrar for device registration,
 * after logging it.
 */
package com.alibaba.laiwang.xpn.fcm;

import com.alibaba.laiwang.alive.PushLog;
import com.alibaba.laiwang.alive.PushRegistrar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class DDFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // The token is logged in full whatever the XpnUtils debug flag says.
        PushLog.info("[TAG] XPN", "DDFirebaseInstanceIdService Refreshed token: " + refreshedToken);

        PushRegistrar.getInstance().regDevice(refreshedToken);
    }
}
