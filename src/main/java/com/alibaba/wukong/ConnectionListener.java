package com.alibaba.wukong;

/**
 * The state of the IM connection, as registered through WKManager.registerConnectionListener.
 */
public interface ConnectionListener {

    void onConnected();

    void onDisconnected(String reason);

    void onStartConnect();

    void onNetworkConnected();
}
