// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): what the media connection hears from the signalling transport.
package com.obravex.mediasdk.transport;

import com.alibaba.fastjson.JSONObject;

public interface AMRTCMediaTransportMediaCallback {
    void onReceiveMediaMessage(JSONObject msg);

    void onMediaSid(String sid);

    void onRegisterFailed(JSONObject param);

    void onReconnectedFailed();

    void onConnectState(AMRTCMediaTransportState state);
}
