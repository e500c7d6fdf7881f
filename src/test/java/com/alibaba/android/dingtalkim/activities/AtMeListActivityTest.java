package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.SessionManager;

/** The at-me list (the session list's at-me header link) shows the group messages that mention the user. */
@RunWith(RobolectricTestRunner.class)
public class AtMeListActivityTest {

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
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, error);
            return value;
        }
    }

    private static void signIn(long uid) {
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(uid, "token-" + uid).isLogin());
        ImSdkInitializer.init();
    }

    private static void send(Conversation chat, Message message) {
        Result<Message> sent = new Result<>();
        message.sendTo(chat, sent);
        assertNotNull(sent.get());
    }

    @Test
    public void listsOnlyTheMessagesThatMentionMe() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        signIn(9461L);
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Release");
        params.setOpenIds(new ArrayList<>(Arrays.asList(9460L, 9462L)));
        params.setTypeMask(2);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation group = created.get();
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        send(group, builder.buildTextMessage("@9460 please review"
                , Collections.singletonMap(9460L, "Ann")));
        send(group, builder.buildTextMessage("@9462 and you", Collections.singletonMap(9462L, "Bob")));
        send(group, builder.buildTextMessage("no one"));

        signIn(9460L);
        // The account session of the signed-in user (the rows look their senders' names up in his organisation).
        UserInfo user = new UserInfo();
        user.userId = "9460";
        user.realmId = "5";
        SessionManager.getInstance().setUserInfo(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(host).to("https://qr.example/at_me.html");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AtMeListActivity.class.getName(), opened.getComponent().getClassName());
        AtMeListActivity page = Robolectric.buildActivity(AtMeListActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = page.findViewById(AppResources11.ViewIds.list_view);
        List<Message> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Message) {
                rows.add((Message) list.getAdapter().getItem(i));
            }
        }
        assertEquals(1, rows.size());
        assertEquals(9461L, rows.get(0).senderId());
        assertEquals(group.conversationId(), rows.get(0).conversation().conversationId());
    }
}
