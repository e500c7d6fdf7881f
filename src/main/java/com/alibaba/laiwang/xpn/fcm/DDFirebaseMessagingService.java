/*
 * Handles FCM callbacks: incoming messages are only logged, and only when the XpnUtils debug flag
 * is on. A new token is handed to PushRegistrar for registration, the same path the instance-ID
 * service uses.
 */
package com.alibaba.laiwang.xpn.fcm;

import android.util.Log;

import com.alibaba.laiwang.alive.PushRegistrar;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class DDFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the message ID, type and sender are read here; the data payload is fetched
        // separately below, and nothing from the message is dispatched anywhere.
        String data = remoteMessage.getMessageId();
        String msgType = remoteMessage.getMessageType();
        String from = remoteMessage.getFrom();

        if (XpnUtils.isDebug()) {
            Log.d("FCM", "Receive msg, id: " + data + " type: " + msgType + " from: " + from);
        }

        Map<String, String> dataPayload = remoteMessage.getData();
        if (XpnUtils.isDebug()) {
            Log.d("FCM", "Msg data payload: " + dataPayload);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String body = remoteMessage.getNotification().getBody();
            if (XpnUtils.isDebug()) {
                Log.d("FCM", "Msg notification body: " + body);
            }
        }
    }

    @Override
    public void onNewToken(String newFcmToken) {
        // The superclass hook runs first, then the token is registered with PushRegistrar.
        super.onNewToken(newFcmToken);

        PushRegistrar.getInstance().regDevice(newFcmToken);
    }
}
