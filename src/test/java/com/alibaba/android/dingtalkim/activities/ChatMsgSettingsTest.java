package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The chat's title bar opens the group settings, whose rows show the group. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgSettingsTest {

    private static final class Result<T> implements Callback<T> {
        T value;

        @Override public void onSuccess(T result) { value = result; }
        @Override public void onException(String code, String reason) { throw new AssertionError(code + " " + reason); }
        @Override public void onProgress(T data, int progress) { }
    }

    @Test
    public void titleBarOpensTheGroupSettingsWhoseRowsShowTheGroup() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9851L, "token-9851").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9852L, 9853L)));
        params.setTypeMask(2);
        params.setTitle("Hikers");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        String cid = created.value.conversationId();

        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", cid)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(chat).clickMenuItem(1));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ConversationSettingsActivity.class.getName(), opened.getComponent().getClassName());
        ConversationSettingsActivity settings = Robolectric.buildActivity(ConversationSettingsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The name row shows the group's name.
        View nameRow = settings.findViewById(R.id.ll_conversation_title);
        nameRow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        assertTrue(nameRow.isShown() && nameRow.getMeasuredHeight() > 0);
        assertEquals("Hikers", ((TextView) settings.findViewById(R.id.tv_conversation_title)).getText().toString());
    }
}
