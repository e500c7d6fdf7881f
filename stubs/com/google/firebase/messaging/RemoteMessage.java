// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message as the service is handed it.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String messageId;
    private final String messageType;
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String messageId, String messageType, String from, Map<String, String> data,
            String notificationBody) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.from = from;
        this.data = data;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
