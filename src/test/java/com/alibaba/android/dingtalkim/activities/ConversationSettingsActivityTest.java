package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkim.base.IMInterface;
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

/** The group settings, opened as the chat opens them (its settings link): the user turns no-disturb on. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsActivityTest {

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
    public void noDisturbSwitchMutesTheGroup() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9211L, "token-9211").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9212L, 9213L)));
        params.setTypeMask(2);
        params.setTitle("Weekend hikers");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation group = created.get();
        assertTrue(group.isNotificationEnabled());

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToConversationSettingPage(chat, group.conversationId());
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ConversationSettingsActivity.class.getName(), opened.getComponent().getClassName());
        ConversationSettingsActivity screen = Robolectric.buildActivity(ConversationSettingsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ToggleButton noDisturb = screen.findViewById(R.id.conversation_setting_toggle);
        assertFalse(noDisturb.isChecked());
        noDisturb.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Signed in again, the user finds the group muted.
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9211L, "token-9211").isLogin());
        ImSdkInitializer.init();
        Result<Conversation> reloaded = new Result<>();
        IMEngine.getIMService(ConversationService.class).getConversation(reloaded, group.conversationId());
        assertFalse(reloaded.get().isNotificationEnabled());
    }
}
