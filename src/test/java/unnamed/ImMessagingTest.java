package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.DefaultAuthServiceAdapter;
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
 * signing in one after the other on the same engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {

    /** The signed-in user (the IM sign-in service itself does not build yet). */
    private static final class SignedIn extends DefaultAuthServiceAdapter {
        long openId;

        @Override
        public long getOpenId() {
            return openId;
        }

        @Override
        public String getDomain() {
            return "im";
        }

        @Override
        public boolean isLogin() {
            return true;
        }
    }

    private final SignedIn user = new SignedIn();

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
        user.openId = openId;
        ImSdkInitializer.init();
    }

    @Test
    public void textSentInASingleChatIsReadOnTheOtherSide() {
        AIMEngine.CreateAIMEngine();
        AuthService.getInstance().init(user);
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        signIn(1001L);

        CreateConversationParams params = new CreateConversationParams();
        List<Long> openIds = new ArrayList<>();
        openIds.add(1002L);
        params.setOpenIds(openIds);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation chat = created.get();
        assertNotNull(chat);

        Message text = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello");
        Result<Message> sent = new Result<>();
        text.sendTo(chat, sent);
        assertNotNull(sent.get());

        signIn(1002L);
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        List<Conversation> conversations = listed.get();
        assertEquals(1, conversations.size());
        Conversation received = conversations.get(0);
        assertEquals(chat.conversationId(), received.conversationId());
        assertEquals(1, received.unreadMessageCount());
        MessageContent content = received.latestMessage().messageContent();
        assertTrue(content instanceof MessageContent.TextContent);
        assertEquals("hello", ((MessageContent.TextContent) content).text());
        assertEquals(1001L, received.latestMessage().senderId());
    }
}
