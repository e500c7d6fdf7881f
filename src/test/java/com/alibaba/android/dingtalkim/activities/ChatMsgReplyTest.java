package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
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
import java.util.Collections;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.MenuItem2;
import unnamed.OrganizationStaffApi;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StaffCacheManager;
import unnamed.StaffRemoteService;

/**
 * Replying in the chat screen: a long press on a message opens its menu, Reply shows the quoted
 * message above the input, and the text sent then is a reply that references the message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgReplyTest {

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

    @Test
    public void replyFromTheMessageMenuSendsAReplyQuotingTheMessage() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        signIn(9401L);
        // The signed-in staff in the staff cache, under the account id the name lookup reads: the
        // reply panel names the quoted sender.
        UserInfo user = new UserInfo();
        user.accountId = "9401";
        user.userId = "staff-9401";
        SessionManager.getInstance().setUserInfo(user);
        Staff me = new Staff();
        me.key = "9401";
        me.account = new Staff.Account();
        me.setAccountId(9401L);
        me.setName("Ann");
        StaffCacheManager.getInstance().putStaff(me, true);
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9402L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation chat = created.get();
        Message hello = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello");
        Result<Message> sent = new Result<>();
        hello.sendTo(chat, sent);
        hello = sent.get();

        Intent opened = new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", chat.conversationId());
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
        int position = positionOf(list, hello);
        // The row as the list shows it (the input panel's stand-in layout leaves the list no height here).
        View row = list.getAdapter().getView(position, null, list);

        // A long press on the text (which leaves it to the list), then Reply in the menu that opens.
        assertFalse(row.findViewById(R.id.chatting_content_tv).performLongClick());
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        RecyclerView items = menu.getContentView().findViewById(R.id.recycler);
        View reply = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            Object item = items.getChildAt(i).getTag();
            if (item instanceof MenuItem2 && ((MenuItem2) item).menuId == 17) {
                reply = items.getChildAt(i);
            }
        }
        reply.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The quoted message shows above the input, and the text typed is sent as a reply to it.
        InputPanelView input = screen.findViewById(R.id.chat_input_panel);
        ViewGroup quote = input.findViewById(R.id.fl_response_container);
        assertEquals(View.VISIBLE, quote.getVisibility());
        assertEquals(1, quote.getChildCount());
        input.getInputEditText().setText("hi back");
        input.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Message last = (Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertTrue(last.messageContent() instanceof MessageContent.ReplyMessageContent);
        MessageContent.ReplyMessageContent content = (MessageContent.ReplyMessageContent) last.messageContent();
        assertEquals("hi back", content.getReplyText());
        assertEquals("hello", ((MessageContent.TextContent) content.getSourceMessage().messageContent()).text());
    }
}
