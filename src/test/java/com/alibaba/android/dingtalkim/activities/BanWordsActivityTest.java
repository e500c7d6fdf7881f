package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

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

import static org.robolectric.Shadows.shadowOf;

/** Banned words, opened as the group settings open it: the owner mutes the whole group. */
@RunWith(RobolectricTestRunner.class)
public class BanWordsActivityTest {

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
    public void ownerMutesTheWholeGroup() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9201L, "token-9201").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9202L, 9203L)));
        params.setTypeMask(2);
        params.setTitle("Quiet team");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation group = created.get();
        assertFalse(group.isBanWords());

        // ConversationSettingsActivity opens the screen with the group as the "conversation" extra.
        Intent intent = new Intent(app, BanWordsActivity.class).putExtra("conversation", group);
        BanWordsActivity screen = Robolectric.buildActivity(BanWordsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.list);
        ToggleButton allBan = null;
        for (int i = 0; i < list.getAdapter().getCount() && allBan == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            View toggle = row.findViewById(R.id.toggle);
            if (toggle instanceof ToggleButton && toggle.hasOnClickListeners()) {
                allBan = (ToggleButton) toggle;
            }
        }
        assertNotNull(allBan);
        allBan.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Result<Conversation> reloaded = new Result<>();
        IMEngine.getIMService(ConversationService.class).getConversation(reloaded, group.conversationId());
        assertTrue(reloaded.get().isBanWords());
    }
}
