package com.alibaba.wukong;

/**
 * A ConnectionListener that ignores every event; subclasses override the ones they need.
 */
public abstract class AbstractConnectionListener implements ConnectionListener {

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(String reason) {
    }

    @Override
    public void onStartConnect() {
    }

    @Override
    public void onNetworkConnected() {
    }
}
