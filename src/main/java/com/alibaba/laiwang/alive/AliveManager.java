package com.alibaba.laiwang.alive;

import android.content.Context;

import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.XpnUtils;

/**
 * Entry of the vendor push channels, by type: 1 Xiaomi, 2 Huawei, 8 FCM, 16 OPPO, 32 Vivo.
 */
public class AliveManager {

    private static final AliveManager INSTANCE = new AliveManager();

    private static volatile SwitchProvider sSwitchProvider;

    public static AliveManager getInstance() {
        return INSTANCE;
    }

    public static void setDebuggable(boolean debuggable) {
        XpnUtils.setDebug(debuggable);
    }

    public static void setSwitchProvider(SwitchProvider provider) {
        sSwitchProvider = provider;
    }

    /** Every channel gets the context (and listens for logout where the device supports it). */
    public void init(Context context) {
        for (int type : new int[]{1, 2, 8, 16, 32}) {
            channel(type).init(context);
        }
    }

    /** Registers the channel of type with the vendor; its token then goes to the server. */
    public void registerXpn(int type, XpnMessageReceiver receiver, String appId, String appKey) {
        BasePushChannel channel = channel(type);
        if (channel != null) {
            channel.register(appId, appKey, receiver);
        }
    }

    /** Stops the channel of type and withdraws its token from the server. */
    public void unregisterXpn(int type) {
        BasePushChannel channel = channel(type);
        if (channel != null) {
            channel.stop();
        }
    }

    /** The channel of type is not to be used on this device: it is stopped. */
    public void disableXpn(int type) {
        unregisterXpn(type);
    }

    private static BasePushChannel channel(int type) {
        switch (type) {
            case 1:
                return XiaomiPushChannel.getInstance();
            case 2:
                return HwPushChannel.getInstance();
            case 8:
                return PushRegistrar.getInstance();
            case 16:
                return OppoPushChannel.getInstance();
            case 32:
                return VivoPushChannel.getInstance();
            default:
                return null;
        }
    }
}
