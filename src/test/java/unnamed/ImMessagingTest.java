package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM jobs through IMEngine's services, started as ImSdkInitializer starts them, for two users
 * signing in (DingAuthService) one after the other on the same engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {

    /** Holds what a callback answered; callbacks run at once on the test (UI) thread. */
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

    private void signIn(long openId) {
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(openId, "token-" + openId).isLogin());
        ImSdkInitializer.init();
    }

    private Conversation create(int typeMask, String title, long... others) {
        CreateConversationParams params = new CreateConversationParams();
        List<Long> openIds = new ArrayList<>();
        for (long other : others) {
            openIds.add(other);
        }
        params.setOpenIds(openIds);
        params.setTypeMask(typeMask);
        params.setTitle(title);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        assertNotNull(created.get());
        return created.get();
    }

    private Message send(Conversation chat, String text) {
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text);
        Result<Message> sent = new Result<>();
        message.sendTo(chat, sent);
        assertNotNull(sent.get());
        return sent.get();
    }

    private List<Conversation> list() {
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        return listed.get();
    }

    private void start() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
    }

    /** Without a token from the sign-in the engine does not authenticate the user. */
    @Test
    public void loginWithoutATokenIsRefused() {
        start();
        DingAuthService auth = ImLogin.signIn(6001L, null);
        assertFalse(auth.isLogin());
    }

    @Test
    public void groupCreatedByOneMemberIsListedForTheOthers() {
        start();
        signIn(2001L);
        Conversation group = create(2, "team", 2002L, 2003L);

        signIn(2003L);
        List<Conversation> conversations = list();
        assertEquals(1, conversations.size());
        assertEquals(group.conversationId(), conversations.get(0).conversationId());
        assertEquals("team", conversations.get(0).title());
        assertEquals(3, conversations.get(0).totalMembers());
    }

    @Test
    public void recalledMessageShowsRecalledToTheReceiver() {
        start();
        signIn(3001L);
        Conversation chat = create(0, null, 3002L);
        Message message = send(chat, "oops");
        Result<Void> recalled = new Result<>();
        message.recallMessage(recalled);
        recalled.get();

        signIn(3002L);
        assertEquals(1, list().get(0).latestMessage().recallStatus());
    }

    /** After the SDK restarts, the user's conversations and their messages come back from the engine. */
    @Test
    public void conversationsAreBackAfterARestart() {
        start();
        signIn(5001L);
        Conversation chat = create(0, null, 5002L);
        send(chat, "before restart");

        signIn(5001L);
        List<Conversation> conversations = list();
        assertEquals(1, conversations.size());
        assertEquals(chat.conversationId(), conversations.get(0).conversationId());
        assertEquals("before restart",
                ((MessageContent.TextContent) conversations.get(0).latestMessage().messageContent()).text());
    }
}
