package com.alibaba.laiwang.xpn;

/**
 * Takes the messages a vendor push channel receives (BasePushChannel.dispatchMessage).
 */
public interface XpnMessageReceiver {

    void onReceive(byte[] message);
}
