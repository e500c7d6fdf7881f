package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The chat row of a received ding text: the ding text renderer (MessageType1Plugin) in the chat row
 * that MessageViewHolderFactory makes for it (ChatImageDelegate), inflated and bound to a message
 * sent through the IM engine.
 */
@RunWith(RobolectricTestRunner.class)
public class DingTextChatRowTest {

    private static final class Result<T> implements Callback<T> {
        T value;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
            throw new AssertionError(code + " " + reason);
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    /** The signed-in user 9001 as the app context reports it. */
    static class AppContext extends BaseAppContext {
        @Override public void setAppFront() { }
        @Override public void setAppBack() { }
        @Override public Gson getGson() { return new Gson(); }
        @Override public void setLocale() { }
        @Override public void clearLocalCache() { }
        @Override public void loginSuccess() { }
        @Override public void registerAccountReceiver() { }
        @Override public void unRegisterAccountReceiver() { }
        @Override public void logout(Activity activity) { }
        @Override public String getWKUserAgent() { return ""; }
        @Override public Locale getLocale() { return Locale.CHINA; }
        @Override public Locale getSystemLocale() { return Locale.CHINA; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 9001L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @Test
    public void receivedDingTextRowShowsTheText() {
        AppContext appContext = new AppContext();
        appContext.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(appContext);
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        ImLogin.signIn(9001L, "token-9001");
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        ArrayList<Long> others = new ArrayList<>();
        others.add(9002L);
        params.setOpenIds(others);
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("see you at ten");
        Result<Message> sent = new Result<>();
        message.sendTo(created.value, sent);
        assertNotNull(sent.value);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatItemViewHolder row = new ChatImageDelegate(new MessageType1Plugin().getRenderer(), false);
        View view = row.inflateViews(activity, null);
        row.setMessage(sent.value);
        row.bindMessage(activity, 9001L, sent.value, 0);

        TextView text = (TextView) view.findViewById(R.id.chatting_content_tv);
        assertEquals("see you at ten", text.getText().toString());
    }

    /** A received CRM link row gives the chat list its time and its spoken title: sender, then link text. */
    @Test
    public void receivedCrmLinkRowDescribesItself() {
        AppContext appContext = new AppContext();
        appContext.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(appContext);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatItemViewHolder row = new CrmLinkFromViewHolder(false);
        View view = row.inflateViews(activity, null);
        ((TextView) view.findViewById(R.id.chatting_title)).setText("Li");
        ((TextView) view.findViewById(R.id.chatting_content_tv_link_tips)).setText("Q3 report");

        row.getCreatedTimeView().setText("10:00");
        row.getCreatedTimeView().setVisibility(View.VISIBLE);

        assertEquals("10:00", row.getGmtText());
        String spoken = row.getTitleDescription();
        assertTrue(spoken, spoken.startsWith("Li") && spoken.endsWith("Q3 report"));
    }
}
