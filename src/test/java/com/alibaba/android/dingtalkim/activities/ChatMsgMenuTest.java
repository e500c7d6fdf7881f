package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.dinggov.bundle.base.BaseBizServiceResponse;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.syrotro.AppFrameActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.MenuItem2;
import unnamed.OrganizationStaffApi;
import unnamed.R;
import unnamed.RequestHandle;
import unnamed.RequestSender;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StaffRemoteService;

/**
 * A message's menu in the chat screen, opened by a long press on the message: Reply shows the
 * quoted message above the input and the text sent then is a reply that references the message;
 * Recall takes the sender's message back; Translate shows a received text's translation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgMenuTest {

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

    /** The position of message in the list. */
    private static int positionOf(ListView list, Message message) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Message && ((Message) item).messageId() == message.messageId()) {
                return i;
            }
        }
        return -1;
    }

    /** The staff server's account-id queries, answered by staffServer. */
    private static final List<String> staffQueries = new ArrayList<>();

    /** The staff server: answers the account-id query; it knows one staff, Ann, under the account id named. */
    private static RequestSender staffServer(long accountId) {
        return new RequestSender() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> RequestHandle send(NetworkRequest request, ApiCallback<T> callback) {
                if (!request.getPath().endsWith("/getGovEmployeeAccountByAccountId")) {
                    return () -> { };
                }
                String asked = String.valueOf(request.getParams().get("accountId"));
                staffQueries.add(asked);
                BaseBizServiceResponse response = new BaseBizServiceResponse();
                response.success = true;
                response.data = asked.equals(String.valueOf(accountId))
                        ? "{\"account\":{\"nickName\":\"Ann\",\"id\":" + accountId + "}}" : null;
                ((ApiCallback<BaseBizServiceResponse>) callback).onSuccess(response);
                return () -> { };
            }
        };
    }

    /** Signs in uid, with the session the login leaves, and opens its chat with peer. */
    private static Conversation chatOf(long uid, long peer) {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        signIn(uid);
        // The login's session: user id and account id are both the account id.
        UserInfo user = new UserInfo();
        user.accountId = String.valueOf(uid);
        user.userId = String.valueOf(uid);
        user.realmId = "1";
        SessionManager.getInstance().setUserInfo(user);
        staffQueries.clear();
        ServiceLocator.registerService(RequestSender.class, staffServer(uid));
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(peer)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        return created.get();
    }

    /** Sends text to chat as the signed-in user. */
    private static Message send(Conversation chat, String text) {
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text);
        Result<Message> sent = new Result<>();
        message.sendTo(chat, sent);
        return sent.get();
    }

    /** Opens chat as the program does. */
    private static ChatMsgActivity open(Conversation chat) {
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class)
                .putExtra("conversation_id", chat.conversationId());
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static ListView listOf(ChatMsgActivity screen) {
        return ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
    }

    /** A long press on message's text in its row (the text leaves it to the list), then the menu item menuId. */
    private static void chooseFromMenu(ListView list, Message message, int menuId) {
        View row = list.getChildAt(positionOf(list, message) - list.getFirstVisiblePosition());
        assertTrue(row.findViewById(R.id.chatting_content_tv).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        RecyclerView items = menu.getContentView().findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = items.getAdapter();
        View chosen = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder cell = adapter.createViewHolder(items, adapter.getItemViewType(i));
            adapter.bindViewHolder(cell, i);
            Object item = cell.itemView.getTag();
            if (item instanceof MenuItem2 && ((MenuItem2) item).menuId == menuId) {
                chosen = cell.itemView;
            }
        }
        chosen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the reply's row is drawn as the started program draws it
    public void replyFromTheMessageMenuSendsAReplyQuotingTheMessage() throws Exception {
        Conversation chat = chatOf(9401L, 9402L);
        Message hello = send(chat, "hello");
        ChatMsgActivity screen = open(chat);
        ListView list = listOf(screen);

        chooseFromMenu(list, hello, 17);

        // The quoted message shows above the input, its sender named by the staff server, and the text
        // typed is sent as a reply to it.
        InputPanelView input = screen.findViewById(R.id.chat_input_panel);
        ViewGroup quote = input.findViewById(R.id.fl_response_container);
        assertEquals(View.VISIBLE, quote.getVisibility());
        assertEquals(1, quote.getChildCount());
        assertEquals(1, Collections.frequency(staffQueries, "9401"));
        input.getInputEditText().setText("hi back");
        input.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Message last = (Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertTrue(last.messageContent() instanceof MessageContent.ReplyMessageContent);
        MessageContent.ReplyMessageContent content = (MessageContent.ReplyMessageContent) last.messageContent();
        assertEquals("hi back", content.getReplyText());
        assertEquals("hello", ((MessageContent.TextContent) content.getSourceMessage().messageContent()).text());
        AppFrameActivityTest.png(screen.getWindow().getDecorView(), "im-reply-row-read-mark");

        // A second reply names the sender from the staff cache, without asking the server again.
        chooseFromMenu(list, hello, 17);
        assertEquals(1, quote.getChildCount());
        assertEquals(1, Collections.frequency(staffQueries, "9401"));
    }

    @Test
    public void recallFromTheMessageMenuTakesTheMessageBack() {
        Conversation chat = chatOf(9403L, 9404L);
        Message hello = send(chat, "hello");
        ListView list = listOf(open(chat));

        chooseFromMenu(list, hello, 8);

        // The chat now shows the message as recalled, its row with no read mark beside it.
        assertEquals(1, ((Message) list.getAdapter().getItem(positionOf(list, hello))).recallStatus());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View mark = list.getChildAt(positionOf(list, hello) - list.getFirstVisiblePosition()).findViewById(R.id.chatting_unreadcount_tv1);
        assertTrue(mark == null || !mark.isShown());
    }

    /** Forward, offered for a sent text, hands it to the forward page; the group picked there gets the text. */
    @Test
    public void forwardFromTheMessageMenuSendsTheMessageToASecondChat() throws InterruptedException {
        Conversation chat = chatOf(9405L, 9406L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9406L, 9407L)));
        params.setTypeMask(2);
        params.setTitle("Second");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation group = created.get();
        Message hello = send(chat, "pass it on");
        ChatMsgActivity screen = open(chat);

        chooseFromMenu(listOf(screen), hello, 3);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MsgForwardActivity.class.getName(), opened.getComponent().getClassName());
        MsgForwardActivity page = Robolectric.buildActivity(MsgForwardActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.forwardTo(null, group);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The chat's send presenter forwards it off the main thread.
        Result<Conversation> reloaded = new Result<>();
        for (int i = 0; i < 1500 && (reloaded.value == null || reloaded.value.latestMessage() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            IMEngine.getIMService(ConversationService.class).getConversation(reloaded, group.conversationId());
        }
        assertEquals("pass it on", ((MessageContent.TextContent) reloaded.get().latestMessage().messageContent()).text());
    }

    /**
     * Forward's Select several: two groups ticked on the forward page, its bar counts them, and the confirm (titled for
     * several) sends the text to each.
     */
    @Test
    public void forwardToSeveralGroupsTickedOnTheForwardPageSendsTheMessageToEach() throws InterruptedException {
        Conversation chat = chatOf(9415L, 9416L);
        List<Conversation> groups = new ArrayList<>();
        for (long other : new long[]{9417L, 9418L}) {
            CreateConversationParams params = new CreateConversationParams();
            params.setOpenIds(new ArrayList<>(Arrays.asList(9416L, other)));
            params.setTypeMask(2);
            params.setTitle("Team " + other);
            Result<Conversation> created = new Result<>();
            IMEngine.getIMService(ConversationService.class).createConversation(created, params);
            groups.add(created.get());
        }
        Message hello = send(chat, "to both");
        ChatMsgActivity screen = open(chat);

        chooseFromMenu(listOf(screen), hello, 3);
        MsgForwardActivity page = Robolectric.buildActivity(MsgForwardActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).clickMenuItem(2));
        ListView rows = page.findViewById(R.id.lv_recent_conversation);
        for (Conversation group : groups) {
            View row = null;
            for (int i = 0; i < 1500 && row == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 480, 800);
                for (int r = 0; r < rows.getChildCount() && row == null; r++) {
                    TextView title = rows.getChildAt(r).findViewById(R.id.session_title);
                    row = title != null && group.title().contentEquals(title.getText()) ? rows.getChildAt(r) : null;
                }
            }
            rows.performItemClick(row, rows.getPositionForView(row), 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(page.getString(R.string.dt_im_trans_to_multiple_selected_groups, "2"),
                ((TextView) page.findViewById(R.id.tv_selection_status)).getText().toString());
        page.findViewById(R.id.btn_finish_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(shown(confirm.getWindow().getDecorView(), page.getString(R.string.dt_im_trans_to_multiple)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        for (Conversation group : groups) {
            Result<Conversation> reloaded = new Result<>();
            for (int i = 0; i < 1500 && (reloaded.value == null || reloaded.value.latestMessage() == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                IMEngine.getIMService(ConversationService.class).getConversation(reloaded, group.conversationId());
            }
            assertEquals("to both", ((MessageContent.TextContent) reloaded.get().latestMessage().messageContent()).text());
        }
    }

    /** Pin, offered for a sent text, shows its first-use guide, titled Pinned, which Got it closes. */
    @Test
    public void pinFromTheMessageMenuShowsItsGuideWhichGotItCloses() {
        Message hello = send(chatOf(9420L, 9421L), "keep this");
        ListView list = listOf(open(chatOf(9420L, 9421L)));

        chooseFromMenu(list, hello, 14);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        android.app.Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing() && shown(guide.getWindow().getDecorView(), "Pinned"));
        guide.findViewById(R.id.btn_right_text).performClick();
        assertTrue(!guide.isShowing());
    }

    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Translate, offered for a received text, shows the translation the translate service answers under the text. */
    @Test
    public void translateFromTheMessageMenuShowsTheTranslatedLine() throws InterruptedException {
        Message hello = send(chatOf(9410L, 9411L), "good morning");
        ChatMsgActivity screen = open(chatOf(9411L, 9410L));
        ListView list = listOf(screen);

        chooseFromMenu(list, hello, 11);

        TextView translated = null;
        for (int i = 0; i < 1500 && (translated == null || !translated.isShown()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            View row = list.getChildAt(positionOf(list, hello) - list.getFirstVisiblePosition());
            translated = row.findViewById(R.id.chatting_content_translate_tv);
        }
        assertTrue(translated.isShown());
        assertTrue(translated.getText().toString(), translated.getText().toString().endsWith("] good morning"));
    }
}
