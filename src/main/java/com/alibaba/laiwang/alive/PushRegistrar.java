package com.alibaba.laiwang.alive;

import android.content.Context;

import com.alibaba.laiwang.xpn.XpnUtils;

/**
 * Singleton push channel for FCM, reporting type 8. Tokens arrive through the Firebase services
 * (onNewToken, onTokenRefresh), which hand them to regDevice.
 */
public class PushRegistrar extends BasePushChannel {
    private static volatile PushRegistrar instance = null;

    private PushRegistrar() {
    }

    public static PushRegistrar getInstance() {
        if (instance == null) {
            synchronized (PushRegistrar.class) {
                if (instance == null) {
                    instance = new PushRegistrar();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isEnabled(Context context) {
        return XpnUtils.isSupportFCM(context);
    }

    @Override
    protected int getType() {
        return 8;
    }
}
