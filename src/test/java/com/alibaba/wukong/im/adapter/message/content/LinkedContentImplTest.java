package com.alibaba.wukong.im.adapter.message.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;

/** A link message filled in after it is built (as the link parser fills it) reaches the peer as filled in. */
@RunWith(RobolectricTestRunner.class)
public class LinkedContentImplTest {

    private static void signIn(long uid) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(uid, "token-" + uid).isLogin());
        ImSdkInitializer.init();
    }

    private static final class Result<T> implements Callback<T> {
        T value;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    /** Sends the link message from 9750 to 9751; the link content 9751 gets. */
    private static MessageContent.LinkedContent sendToPeer(Message message) {
        signIn(9750L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9751L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        message.sendTo(created.value, new Result<Message>());

        signIn(9751L);
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        Message received = listed.value.get(0).latestMessage();
        assertEquals(9750L, received.senderId());
        return (MessageContent.LinkedContent) received.messageContent();
    }

    @Test
    public void theTextUrlAndPictureSetBeforeSendingReachThePeer() {
        signIn(9750L);
        Message message = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(
                "https://news.example/a", "Article", "", "");
        MessageContent.LinkedContent content = (MessageContent.LinkedContent) message.messageContent();
        content.setText("What the article says");
        content.setUrl("https://news.example/b");
        content.setPicUrl("https://news.example/b.png");

        MessageContent.LinkedContent received = sendToPeer(message);
        assertEquals("What the article says", received.text());
        assertEquals("https://news.example/b", received.url());
        assertEquals("https://news.example/b.png", received.picUrl());
    }

    @Test
    public void aTitleSetBeforeSendingReachesThePeer() {
        signIn(9750L);
        Message message = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(
                "https://news.example/a", "Recognising the link", "", "");
        ((MessageContent.LinkedContent) message.messageContent()).setTitle("Shared link");

        assertEquals("Shared link", sendToPeer(message).title());
    }
}
