// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a service that hands a message
// it is started with (extras "message_id", "message_type", "from", "body", the rest as data) to
// onMessageReceived, and a token (extra "token") to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("token")) {
                onNewToken(extras.getString("token"));
            } else {
                Map<String, String> data = new HashMap<>();
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String && !key.equals("message_id") && !key.equals("message_type")
                            && !key.equals("from") && !key.equals("body")) {
                        data.put(key, (String) value);
                    }
                }
                onMessageReceived(new RemoteMessage(extras.getString("message_id"), extras.getString("message_type"),
                        extras.getString("from"), data, extras.getString("body")));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
