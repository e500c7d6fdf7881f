package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.ConversationUtils;
import unnamed.HomeTabProvider;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The burn chat: its marker typed in a single chat starts it with the peer instead of being sent; its messages burn once read. */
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

    /** The texts the chat's list shows, laid out as drawn. */
    private static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts shown in the chat's list, or on another screen, once text shows there (or, shows false, no longer does); at most 30 s. */
    private static List<String> waitAndShow(android.app.Activity screen, String text, boolean shows) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        View list = screen.findViewById(R.id.chat_msg_list);
        List<String> texts = null;
        for (int i = 0; i < 1500 && (texts == null || texts.contains(text) != shows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            texts = shown(list instanceof ChatMsgListView ? ((ChatMsgListView) list).getListView() : root);
        }
        return texts;
    }

    /** A message the peer sends to the open burn chat is read there, counts down and is gone when its countdown ends. */
    @Test
    public void aBurnMessageReadInTheOpenChatIsRemovedWhenItsCountdownEnds() throws InterruptedException {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9592L, "token-9592").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9593L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        ChatMsgActivity single = Robolectric.buildActivity(ChatMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatMsgActivity.class).putExtra("conversation_id", created.get().conversationId())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InputPanelView input = single.findViewById(R.id.chat_input_panel);
        input.getInputEditText().setText("*#*##*#*");
        input.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String burn = shadowOf(single).getNextStartedActivity().getStringExtra("conversation_id");

        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatMsgActivity.class).putExtra("conversation_id", burn)).setup().get();
        AIMUserId peer = new AIMUserId("9593", AuthService.getInstance().getDomain());
        AIMEngine.GetAIMEngine().CreateIMManager(peer, new HashMap<String, String>(), null);
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        content.textContent = new AIMMsgTextContent("the code is 4711", null, new HashMap<String, String>());
        AIMEngine.GetAIMEngine().GetIMManager(peer).GetMsgService().SendMessage(new AIMMsgSendMessage(burn, content, null, null, null, null, null),
                new AIMMsgSendMsgListener() {
                    @Override public void OnProgress(double progress) { }
                    @Override public void OnSuccess(AIMMessage message) { }
                    @Override public void OnFailure(AIMError error) { }
                }, new HashMap<String, String>());
        assertTrue(waitAndShow(chat, "the code is 4711", true).contains("the code is 4711"));

        // A short text burns 30 s after it was read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(waitAndShow(chat, "the code is 4711", false).contains("the code is 4711"));
    }

    /** A message read in the burn chat burns after the chat is closed: the conversation list's line no longer shows it. */
    @Test
    public void aBurnMessageThatBurnsWhileItsChatIsClosedLeavesTheConversationListsLine() throws InterruptedException {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9594L, "token-9594").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9595L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        ChatMsgActivity single = Robolectric.buildActivity(ChatMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatMsgActivity.class).putExtra("conversation_id", created.get().conversationId())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InputPanelView input = single.findViewById(R.id.chat_input_panel);
        input.getInputEditText().setText("*#*##*#*");
        input.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String burn = shadowOf(single).getNextStartedActivity().getStringExtra("conversation_id");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeTabProvider().getHomeTabs(home).get(0).getFragment()).commitNow();

        ActivityController<ChatMsgActivity> chat = Robolectric.buildActivity(ChatMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatMsgActivity.class).putExtra("conversation_id", burn)).setup();
        AIMUserId peer = new AIMUserId("9595", AuthService.getInstance().getDomain());
        AIMEngine.GetAIMEngine().CreateIMManager(peer, new HashMap<String, String>(), null);
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        content.textContent = new AIMMsgTextContent("the door code is 2046", null, new HashMap<String, String>());
        AIMEngine.GetAIMEngine().GetIMManager(peer).GetMsgService().SendMessage(new AIMMsgSendMessage(burn, content, null, null, null, null, null),
                new AIMMsgSendMsgListener() {
                    @Override public void OnProgress(double progress) { }
                    @Override public void OnSuccess(AIMMessage message) { }
                    @Override public void OnFailure(AIMError error) { }
                }, new HashMap<String, String>());
        assertTrue(waitAndShow(chat.get(), "the door code is 2046", true).contains("the door code is 2046"));
        chat.pause().stop().destroy();
        assertTrue(waitAndShow(home, "the door code is 2046", true).contains("the door code is 2046"));

        // The countdown ends with the chat closed: the list's line no longer shows the burnt text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(waitAndShow(home, "the door code is 2046", false).contains("the door code is 2046"));
    }
}
