package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ConversationUtils;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The burn chat's marker typed in a single chat starts the burn chat with the peer instead of being sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatBurnMarkerTest {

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
    public void theMarkerTypedInASingleChatOpensABurnChatWithThePeer() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9590L, "token-9590").isLogin());
        ImSdkInitializer.init();
        ConversationService conversations = IMEngine.getIMService(ConversationService.class);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9591L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        conversations.createConversation(created, params);
        Conversation chat = created.get();

        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class)
                .putExtra("conversation_id", chat.conversationId());
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InputPanelView input = screen.findViewById(R.id.chat_input_panel);
        input.getInputEditText().setText("*#*##*#*");
        input.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The marker is not sent: the screen opens the burn chat (tag 4) with the peer, a chat of its own.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        String burn = next.getStringExtra("conversation_id");
        assertEquals(9591L, ConversationUtils.getPeerUid(burn));
        assertNotEquals(chat.conversationId(), burn);
        Result<Conversation> burnChat = new Result<>();
        conversations.getConversation(burnChat, burn);
        assertEquals(4L, burnChat.get().tag());
        assertEquals("", input.getInputEditText().getText().toString());
    }
}
