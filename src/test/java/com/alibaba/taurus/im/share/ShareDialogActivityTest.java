package com.alibaba.taurus.im.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.taurus.im.share.bean.ChatContactBean;
import com.alibaba.taurus.im.share.bean.ExternalShareModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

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
import unnamed.R;
import unnamed.SelectedContactHolder;

/** Sharing a link to a chat: the share dialog (as ExternalEntranceActivity opens it, after the chat was chosen) sends it there. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {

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

    /** Shares the text to 9810's chat with 9811, as the share dialog sends it; the message 9811 gets. */
    private static Message share(String text) {
        signIn(9810L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9811L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        ChatContactBean chosen = new ChatContactBean();
        chosen.setConversation(created.value);
        SelectedContactHolder.getInstance().setSelectedContacts(new ArrayList<>(Collections.singletonList(chosen)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDialogActivity.class)
                .putExtra("shareModel", new ExternalShareModel("Article", text))
                .putExtra("isOutSideShareIn", true).putExtra("isLinkModel", true);
        ShareDialogActivity dialog = Robolectric.buildActivity(ShareDialogActivity.class, intent).setup().get();
        dialog.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        signIn(9811L);
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        Message received = listed.value.get(0).latestMessage();
        assertEquals(9810L, received.senderId());
        return received;
    }

    @Test
    public void theSharedLinkIsSentToTheChosenChat() {
        Message received = share("Read this https://news.example/a");
        assertTrue(received.messageContent() instanceof MessageContent.LinkedContent);
        assertEquals("Article", ((MessageContent.LinkedContent) received.messageContent()).title());
    }

    @Test
    public void aTextWithoutALinkIsSentWhole() {
        Message received = share("Meeting moved to Friday");
        assertEquals("Meeting moved to Friday", ((MessageContent.LinkedContent) received.messageContent()).text());
    }
}
