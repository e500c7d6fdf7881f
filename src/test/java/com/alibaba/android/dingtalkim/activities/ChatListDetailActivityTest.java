package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.ResourceIds;

/** The chat record detail, opened as a ding attachment opens it: it lists the given messages in order. */
@RunWith(RobolectricTestRunner.class)
public class ChatListDetailActivityTest {

    private static final class Result<T> implements Callback<T> {
        T value;
        String error;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
            error = code + " " + reason;
        }

        @Override
        public void onProgress(T data, int progress) {
        }

        T get() {
            assertEquals(null, error);
            return value;
        }
    }

    private static Message send(Conversation chat, String text) {
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text);
        Result<Message> sent = new Result<>();
        message.sendTo(chat, sent);
        return sent.get();
    }

    @Test
    public void dingAttachmentShowsItsMessagesInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9170L, "token-9170").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9171L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation chat = created.get();
        List<Message> record = Arrays.asList(send(chat, "agenda"), send(chat, "minutes"));

        Activity ding = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToChatListDetailFromDingAttachment(ding, record, 7L, "Meeting record");
        Intent opened = shadowOf(ding).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ChatListDetailActivity.class.getName(), opened.getComponent().getClassName());
        ChatListDetailActivity screen = Robolectric.buildActivity(ChatListDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) screen.findViewById(ResourceIds.IdRes2.listview);
        assertNotNull(list.getAdapter());
        List<Long> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatDetailModel) {
                shown.add(((ChatDetailModel) item).msgId);
            }
        }
        assertEquals(Arrays.asList(record.get(0).messageId(), record.get(1).messageId()), shown);
    }
}
