package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;

/** Reading a chat: opening it on the chat screen clears its unread mark. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgUnreadTest {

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

    private static void signIn(long uid) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(uid, "token-" + uid).isLogin());
        ImSdkInitializer.init();
    }

    private static Conversation onlyConversation() {
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        return listed.value.get(0);
    }

    @Test
    public void openingTheChatClearsItsUnreadCount() {
        signIn(9820L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9821L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("one").sendTo(created.value, null);
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("two").sendTo(created.value, null);

        signIn(9821L);
        assertEquals(2, onlyConversation().unreadMessageCount());
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class)
                .putExtra("conversation_id", created.value.conversationId());
        Robolectric.buildActivity(ChatMsgActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, onlyConversation().unreadMessageCount());
    }
}
