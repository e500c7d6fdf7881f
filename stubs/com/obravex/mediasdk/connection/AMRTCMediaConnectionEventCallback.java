// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): told the events of the connection and of its signalling.
package com.obravex.mediasdk.connection;

public interface AMRTCMediaConnectionEventCallback {
    void onRTCConnectionEvent(AMRTCMediaConnectionEvent eventCode);

    void onData(String data);

    void onRing(boolean ringBack);

    void onHangUp(int code, String reason);

    void onSignalError(int errorCode, String errorMsg);

    void onWebRtcMsg(int message);
}
