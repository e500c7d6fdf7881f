// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): the signalling transport of a media connection.
package com.obravex.mediasdk.transport;

public interface AMRTCMediaTransport {
    void connect();

    void disconnect();

    String getSessionId();

    void sendMsg(String msg, String target);

    AMRTCMediaTransportState getCurrentTransportState();

    void setMediaTransportAppCallback(AMRTCMediaTransportAppCallback appCallback);

    void setMediaTransportMediaCallback(AMRTCMediaTransportMediaCallback mediaCallback);

    boolean isCreateByApp();

    void setCreateByApp(boolean createByApp);
}
