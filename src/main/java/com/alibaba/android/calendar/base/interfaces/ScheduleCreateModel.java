package com.alibaba.android.calendar.base.interfaces;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.Serializable;

/**
 * A schedule to create from a chat message (the later-remind of a message): its content is the
 * message's text, it starts at the chosen time and keeps the conversation and message it came from.
 */
public class ScheduleCreateModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String scheduleContent;
    private long startTime;
    private String conversationId;
    private long messageId;

    /**
     * Null when there is no message or it holds no text.
     */
    public static ScheduleCreateModel fromMessage(Conversation conversation, Message message, long startTime) {
        if (message == null || !(message.messageContent() instanceof MessageContent.TextContent)) {
            return null;
        }
        ScheduleCreateModel model = new ScheduleCreateModel();
        model.scheduleContent = ((MessageContent.TextContent) message.messageContent()).text();
        model.startTime = startTime;
        model.conversationId = conversation != null ? conversation.conversationId() : null;
        model.messageId = message.messageId();
        return model;
    }

    public String getScheduleContent() {
        return scheduleContent;
    }

    public void setScheduleContent(String scheduleContent) {
        this.scheduleContent = scheduleContent;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getMessageId() {
        return messageId;
    }
}
