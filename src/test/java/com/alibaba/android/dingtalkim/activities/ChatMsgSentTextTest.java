package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.HomeTabProvider;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** Text the signed-in user sends shows in his own lists: the chat now and when reopened, and the message tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgSentTextTest {

    /** Signs me in and answers the id of my single chat with peer. */
    private static String chat(long me, long peer) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(me, "token-" + me).isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(peer)));
        params.setTypeMask(0);
        final String[] cid = new String[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                cid[0] = result.conversationId();
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, params);
        return cid[0];
    }

    /** Opens the chat screen as the conversation list does and sends text typed in it (null: sends nothing). */
    private static ChatMsgActivity open(String cid, String typed) {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", cid);
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (typed != null) {
            InputPanelView input = screen.findViewById(R.id.chat_input_panel);
            input.getInputEditText().setText(typed);
            input.getSendButton().performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> shownInChat(ChatMsgActivity screen) {
        ListView list = ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return texts(list);
    }

    @Test
    public void sentTextShowsInTheSendersChatNowAndAfterReopening() throws InterruptedException {
        String cid = chat(9801L, 9802L);
        ChatMsgActivity screen = open(cid, "sent by me");
        // The input's send presenter sends the text off the main thread; it shows in the list once sent.
        for (int i = 0; i < 1500 && !shownInChat(screen).contains("sent by me"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shownInChat(screen).contains("sent by me"));
        assertTrue(shownInChat(open(cid, null)).contains("sent by me"));
    }

    /** The message tab (HomeTabProvider's first tab), open before the user sends, shows the text as the chat's latest. */
    @Test
    public void sentTextShowsInTheSendersConversationList() throws InterruptedException {
        String cid = chat(9803L, 9804L);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeTabProvider().getHomeTabs(home).get(0).getFragment()).commitNow();
        ListView sessions = home.findViewById(R.id.session_list);
        for (int i = 0; i < 1500 && sessions.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        open(cid, "latest from me");
        boolean shown = false;
        for (int i = 0; i < 1500 && !shown; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            sessions.measure(0, 0);
            sessions.layout(0, 0, 480, 800);
            shown = texts(sessions).contains("latest from me");
        }
        assertTrue(shown);
    }
}
