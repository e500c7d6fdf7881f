package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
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
import java.util.Arrays;
import java.util.HashMap;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;

/** Picking an enterprise group (here from a search of the group list) hands its chat id and plain title back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseEnterpriseGroupConversationActivityTest {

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

    @Test
    public void pickedGroupIsHandedBackWithItsChatId() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9121L, "token-9121").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Ops team");
        params.setOpenIds(new ArrayList<>(Arrays.asList(9122L, 9123L)));
        params.setTypeMask(2);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        // The group as a search of the group list shows it: its keyword marked in the title and
        // its chat id cached.
        DingtalkConversation group = new DingtalkConversation();
        group.mConversationMap = new HashMap<>();
        group.mConversationMap.put("cid", created.get().conversationId());
        group.mConversationMap.put("title", "Ops team");
        group.title = "<red>Ops</red> team";
        group.mLocalExtra = new HashMap<>();
        group.mLocalExtra.put("chat_id", "chat-ops");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(host, ChooseEnterpriseGroupConversationActivity.class);
        IMInterface.getInterfaceImpl().nav2ChooseGroupConversationPage(host, 9120L);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(screen, opened.getComponent());
        ChooseEnterpriseGroupConversationActivity page =
                Robolectric.buildActivity(ChooseEnterpriseGroupConversationActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        final Intent[] back = new Intent[1];
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                back[0] = intent;
            }
        }, new IntentFilter("choose_enterprise_group_conversation_back"));
        // The group list reports the tapped group with this local broadcast.
        Intent picked = new Intent("choose_enterprise_group_conversation").putExtra("conversation", group);
        LocalBroadcastManager.getInstance(page).sendBroadcastSync(picked);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(back[0]);
        assertEquals("chat-ops", back[0].getStringExtra("conversation_id"));
        assertEquals("Ops team", back[0].getStringExtra("conversation_title"));
        assertTrue(page.isFinishing());
    }
}
