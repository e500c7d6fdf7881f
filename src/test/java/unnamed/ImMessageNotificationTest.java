package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** A message another member sends to a chat that is not open shows a notification; to the open chat, none. */
@RunWith(RobolectricTestRunner.class)
public class ImMessageNotificationTest {

    /** The other member, online on his own device, sends text to the chat. */
    private static void sendAs(String uid, String cid, String text) {
        AIMUserId other = new AIMUserId(uid, AuthService.getInstance().getDomain());
        AIMEngine.GetAIMEngine().CreateIMManager(other, new HashMap<String, String>(), new AIMManagerCreateListener() {
            @Override public void onSuccess(AIMManager manager) { }
            @Override public void onFailure(AIMError error) { }
        });
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        content.textContent = new AIMMsgTextContent(text, null, new HashMap<String, String>());
        AIMEngine.GetAIMEngine().GetIMManager(other).GetMsgService().SendMessage(
                new AIMMsgSendMessage(cid, content, null, null, null, null, null), new AIMMsgSendMsgListener() {
                    @Override public void OnProgress(double progress) { }
                    @Override public void OnSuccess(AIMMessage message) { }
                    @Override public void OnFailure(AIMError error) { }
                }, new HashMap<String, String>());
    }

    /** The notifications shown once awaited of them show (up to 30 s), or, awaiting none, after a second. */
    private static List<Notification> shown(int awaited) throws InterruptedException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < (awaited == 0 ? 50 : 1500) && shadowOf(manager).getAllNotifications().size() < Math.max(1, awaited); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messageToAChatNotOpenShowsANotification() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9831L, "token-9831").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9832L)));
        params.setTypeMask(0);
        final String[] cid = new String[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override public void onSuccess(Conversation result) { cid[0] = result.conversationId(); }
            @Override public void onException(String code, String reason) { }
            @Override public void onProgress(Conversation data, int progress) { }
        }, params);

        // The chat is open: its message shows there, not as a notification.
        ActivityController<ChatMsgActivity> chat = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", cid[0])).setup();
        sendAs("9832", cid[0], "are you there?");
        assertEquals(0, shown(0).size());

        // The user left the chat: the next message is notified.
        chat.pause().stop();
        sendAs("9832", cid[0], "lunch at noon");
        assertEquals(1, shown(1).size());
    }
}
