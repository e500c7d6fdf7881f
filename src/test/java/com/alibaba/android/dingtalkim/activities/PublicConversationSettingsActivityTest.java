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

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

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

/** The public conversation settings, opened by their link as the secondary session lists open them: the user sticks the chat to the top. */
@RunWith(RobolectricTestRunner.class)
public class PublicConversationSettingsActivityTest {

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
    public void stickSwitchPutsTheChatOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9231L, "token-9231").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9232L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        final Conversation chat = created.get();
        assertEquals(0L, chat.getTop());

        // CommonSecondarySessionListActivity.openSettings: the public settings link, the mute rows hidden.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(list).to("https://qr.example/conversation/public_settings.html",
                intent -> intent.putExtra("conversation_id", chat.conversationId())
                        .putExtra("conversation_title", "Notices")
                        .putExtra("intent_key_enable_show_mute", false));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(PublicConversationSettingsActivity.class.getName(), opened.getComponent().getClassName());
        PublicConversationSettingsActivity screen = Robolectric.buildActivity(PublicConversationSettingsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ToggleButton stick = screen.findViewById(R.id.switch_top);
        assertFalse(stick.isChecked());
        stick.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Signed in again, the user finds the chat on top.
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9231L, "token-9231").isLogin());
        ImSdkInitializer.init();
        Result<Conversation> reloaded = new Result<>();
        IMEngine.getIMService(ConversationService.class).getConversation(reloaded, chat.conversationId());
        assertTrue(reloaded.get().getTop() > 0);
    }
}
