package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgListPreviousMsgsListener;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.HomeTabProvider;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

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

    /** The message service of the other member, online on his own device. */
    public static AIMMsgService colleague(String uid) {
        AIMUserId other = new AIMUserId(uid, AuthService.getInstance().getDomain());
        AIMEngine.GetAIMEngine().CreateIMManager(other, new HashMap<String, String>(), null);
        return AIMEngine.GetAIMEngine().GetIMManager(other).GetMsgService();
    }

    /** The other member sends text to the chat. */
    private static void sendAs(String uid, String cid, String text) {
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        content.textContent = new AIMMsgTextContent(text, null, new HashMap<String, String>());
        colleague(uid).SendMessage(new AIMMsgSendMessage(cid, content, null, null, null, null, null), new AIMMsgSendMsgListener() {
            @Override public void OnProgress(double progress) { }
            @Override public void OnSuccess(AIMMessage message) { }
            @Override public void OnFailure(AIMError error) { }
        }, new HashMap<String, String>());
    }

    /** The other member reads the chat's messages. */
    private static void readAs(final String uid, final String cid) {
        colleague(uid).ListPreviousMsgs(cid, -1, 20, new AIMMsgListPreviousMsgsListener() {
            @Override
            public void OnSuccess(ArrayList<AIMMessage> list, boolean hasMore) {
                ArrayList<String> mids = new ArrayList<>();
                for (AIMMessage m : list) {
                    mids.add(m.mid);
                }
                colleague(uid).UpdateMessageToRead(cid, mids);
            }

            @Override
            public void OnFailure(ArrayList<ArrayList<AIMMessage>> list, AIMError error) {
            }
        });
    }

    /** Lets the IM threads answer, laying the screens out as they are drawn, until done (at most 30 s). */
    private static void waitFor(BooleanSupplier done, android.app.Activity... screens) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (android.app.Activity screen : screens) {
                View root = screen.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 800);
            }
            if (done.getAsBoolean()) {
                return;
            }
        }
    }

    /** The text of the chat's latest message, or null. */
    private static String latestText() {
        Message latest = onlyConversation().latestMessage();
        return latest != null && latest.messageContent() instanceof MessageContent.TextContent
                ? ((MessageContent.TextContent) latest.messageContent()).text() : null;
    }

    /** The text view's text, or "" where it is not there. */
    private static String textOf(android.app.Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * The chat open while the peer reads and answers: the user's text says it was read, and the answer, read
     * there, leaves no unread badge in the conversation list once the user goes back.
     */
    @Test
    public void whatIsReadInTheOpenChatShowsReadAndLeavesNoBadgeInTheList() throws InterruptedException {
        signIn(9822L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9823L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        String cid = created.value.conversationId();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeTabProvider().getHomeTabs(home).get(0).getFragment()).commitNow();
        ActivityController<ChatMsgActivity> chat = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class).putExtra("conversation_id", cid)).setup();
        InputPanelView input = chat.get().findViewById(R.id.chat_input_panel);
        input.getInputEditText().setText("are you there?");
        input.getSendButton().performClick();
        waitFor(() -> "are you there?".equals(latestText()), home, chat.get());

        readAs("9823", cid);
        sendAs("9823", cid, "yes");
        String read = chat.get().getString(R.string.msg_read_count, 1);
        waitFor(() -> read.equals(textOf(chat.get(), R.id.chatting_unreadcount_tv1)) && onlyConversation().unreadMessageCount() == 0
                && "yes".equals(latestText()), home, chat.get());
        TextView mark = chat.get().findViewById(R.id.chatting_unreadcount_tv1);
        assertEquals(chat.get().getString(R.string.msg_read_count, 1), mark.getText().toString());

        chat.pause().stop().destroy();
        waitFor(() -> "yes".equals(textOf(home, R.id.session_content_tv)) && home.findViewById(R.id.session_unread) != null
                && home.findViewById(R.id.session_unread).getVisibility() == View.GONE, home);
        assertEquals("yes", ((TextView) home.findViewById(R.id.session_content_tv)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.session_unread).getVisibility());
    }
}
