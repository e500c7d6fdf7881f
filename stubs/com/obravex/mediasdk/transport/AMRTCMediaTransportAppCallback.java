// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): what the app hears from the signalling transport.
package com.obravex.mediasdk.transport;

import com.alibaba.fastjson.JSONObject;

public interface AMRTCMediaTransportAppCallback {
    void OnReceiveAppMessage(JSONObject msg);

    void onReconnectedFailed();

    void onConnectState(AMRTCMediaTransportState state);
}
