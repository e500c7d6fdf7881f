package com.selrovel.protocol.android;

/**
 * The state of the long link, as registered through LWP.addNetworkListener.
 */
public interface NetworkListener {

    void onConnected();

    void onDisconnected(Exception e);

    void onStartConnect();

    void onNetworkConnected();

    /** A NetworkListener that ignores every event; subclasses override the ones they need. */
    abstract class NetworkListenerAdapter implements NetworkListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(Exception e) {
        }

        @Override
        public void onStartConnect() {
        }

        @Override
        public void onNetworkConnected() {
        }
    }
}
