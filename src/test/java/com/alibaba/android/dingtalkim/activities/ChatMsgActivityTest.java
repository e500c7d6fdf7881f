package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.syrotro.AppFrameActivityTest;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The chat screen opened as the conversation list opens it: it shows the chat's messages and sends typed text. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgActivityTest {

    /** Holds what a callback answered; the IM stand-in answers at once on the calling thread. */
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

    private static void signIn(long openId) {
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(openId, "token-" + openId).isLogin());
        ImSdkInitializer.init();
    }

    private static String text(Message message) {
        return ((MessageContent.TextContent) message.messageContent()).text();
    }

    /** The texts of the text messages the chat list shows, top to bottom. */
    private static List<String> shownTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Message && ((Message) item).messageContent() instanceof MessageContent.TextContent) {
                texts.add(text((Message) item));
            }
        }
        return texts;
    }

    @Test
    public void openedChatShowsItsMessagesAndSendsTypedTextToThePeer() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        signIn(8101L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(8102L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        final Conversation chat = created.get();
        Message hello = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello");
        Result<Message> sent = new Result<>();
        hello.sendTo(chat, sent);
        sent.get();

        // The conversation list opens a chat through the navigator's /page/conversation link with this extra
        // (here the screen is started by its class with that extra).
        Intent opened = new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", chat.conversationId());
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
        assertTrue(shownTexts(list).contains("hello"));
        // The list lays out its rows above the input panel.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.chatting_content_tv);
            if (content != null) {
                rows.add(content.getText().toString());
            }
        }
        assertTrue(rows.contains("hello"));

        InputPanelView input = screen.findViewById(R.id.chat_input_panel);
        input.getInputEditText().setText("hi");
        input.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getInputEditText().getText().toString());
        // The input's send presenter sends the text off the main thread; it shows in the list once sent.
        for (int i = 0; i < 1500 && !shownTexts(list).contains("hi"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shownTexts(list).contains("hi"));

        signIn(8102L);
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        Message received = listed.get().get(0).latestMessage();
        assertEquals("hi", text(received));
        assertEquals(8101L, received.senderId());
    }

    /**
     * A mark the sender writes into a new message before sending it (the link's reaction card, as
     * ChatMessageSender writes it) reaches the peer in the message's extension.
     */
    @Test
    public void aMarkWrittenIntoANewMessageReachesThePeer() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        signIn(8131L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(8132L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Message marked = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("marked");
        marked.updateLocalExtension("reaction_card", "1");
        Result<Message> sent = new Result<>();
        marked.sendTo(created.get(), sent);
        sent.get();

        signIn(8132L);
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        Message received = listed.get().get(0).latestMessage();
        assertEquals("marked", text(received));
        assertEquals("1", received.extension("reaction_card"));
    }

    /** The chat screen as the conversation list opens it. */
    private static ChatMsgActivity open(String cid) {
        Application app = RuntimeEnvironment.getApplication();
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", cid)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Read by both other members, the sender's message says how many have read it. */
    @Test
    public void aMessageBothMembersHaveReadShowsTwoRead() throws InterruptedException {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        signIn(8111L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(8112L, 8113L)));
        params.setTypeMask(2);
        params.setTitle("Trio");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        String cid = created.get().conversationId();
        Message text = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("seen?");
        Result<Message> sent = new Result<>();
        text.sendTo(created.get(), sent);
        sent.get();
        for (long reader : new long[] {8112L, 8113L}) {
            signIn(reader);
            open(cid);
        }

        signIn(8111L);
        ListView list = ((ChatMsgListView) open(cid).findViewById(R.id.chat_msg_list)).getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView status = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.chatting_content_tv);
            if (content != null && "seen?".contentEquals(content.getText())) {
                status = list.getChildAt(i).findViewById(R.id.chatting_unreadcount_tv1);
            }
        }
        assertEquals("2 read", status.getText().toString());
    }

    /**
     * A colleague's text sent encrypted (open_crypto), which this device has no key for, shows in the chat as
     * the encrypted message's bubble with its decrypt state.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColleaguesEncryptedPostShowsAsItsBubble() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        signIn(8121L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(8122L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        content.textContent = new AIMMsgTextContent("x9Qz0c", null, new HashMap<String, String>());
        HashMap<String, String> crypto = new HashMap<>();
        crypto.put("open_crypto", "1");
        ChatMsgUnreadTest.colleague("8122").SendMessage(new AIMMsgSendMessage(created.get().conversationId(), content,
                null, crypto, null, null, null), new AIMMsgSendMsgListener() {
            @Override public void OnProgress(double progress) { }
            @Override public void OnSuccess(AIMMessage message) { }
            @Override public void OnFailure(AIMError error) { }
        }, new HashMap<String, String>());

        ChatMsgActivity screen = open(created.get().conversationId());
        View root = screen.getWindow().getDecorView();
        ListView list = ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
        View encrypted = null;
        for (int i = 0; i < 1500 && encrypted == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            for (int row = 0; row < list.getChildCount(); row++) {
                encrypted = list.getChildAt(row).findViewById(R.id.decrypt_retry) != null ? list.getChildAt(row) : encrypted;
            }
        }
        AppFrameActivityTest.png(root, "im-encrypted-post");
        // No key for a chat of no organization: the bubble says so, and offers no retry.
        TextView bubble = encrypted.findViewById(R.id.chatting_content_tv);
        assertEquals(screen.getString(R.string.dt_message_decrypt_error_no_orgId), bubble.getText().toString());
        assertTrue(bubble.isShown() && bubble.getHeight() > 0);
        assertEquals(View.GONE, encrypted.findViewById(R.id.decrypt_retry).getVisibility());
    }
}
