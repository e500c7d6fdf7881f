package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** A channel conversation (tag 10) opened as the chat list opens it: its own screen shows the channel's messages. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMsgListActivityTest {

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

    @Test
    public void channelConversationOpensItsMessageList() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9150L, "token-9150").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9151L, 9152L)));
        params.setTypeMask(2);
        params.setTag(10L);
        params.setTitle("Company news");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation channel = created.get();
        Message notice = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("office closed friday");
        Result<Message> sent = new Result<>();
        notice.sendTo(channel, sent);
        sent.get();

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToConversationPage(list, channel, false);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ChannelMsgListActivity.class.getName(), opened.getComponent().getClassName());
        ChannelMsgListActivity screen = Robolectric.buildActivity(ChannelMsgListActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView messages = ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
        boolean shown = false;
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            Object item = messages.getAdapter().getItem(i);
            if (item instanceof Message && ((Message) item).messageContent() instanceof MessageContent.TextContent
                    && "office closed friday".equals(((MessageContent.TextContent) ((Message) item).messageContent()).text())) {
                shown = true;
            }
        }
        assertTrue(shown);
        // No sender is picked yet: the filter bar stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.filter_layout).getVisibility());
    }
}
