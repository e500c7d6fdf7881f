package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import java.util.Collections;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The files helper's settings: switching "sticky" on keeps the chat on top, as the settings show when opened again. */
@RunWith(RobolectricTestRunner.class)
public class FilesHelperSettingsActivityTest {

    private static ToggleButton openSticky(String cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilesHelperSettingsActivity.class)
                .putExtra("conversation_id", cid);
        FilesHelperSettingsActivity settings = Robolectric.buildActivity(FilesHelperSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings.findViewById(R.id.conversation_sticky_toggle);
    }

    @Test
    public void stickyStaysOnWhenTheSettingsOpenAgain() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9830L, "token-9830").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9830L)));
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

        openSticky(cid[0]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(openSticky(cid[0]).isChecked());
    }
}
