package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ToggleButton;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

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

/** The group management screen, opened as the group settings open it (its owner-settings link): the owner keeps changes to the owner. */
@RunWith(RobolectricTestRunner.class)
public class ConversationOwnerManagerActivityTest {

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
    public void ownerLimitsGroupChangesToTheOwner() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9221L, "token-9221").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9222L, 9223L)));
        params.setTypeMask(2);
        params.setTitle("Book club");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation group = created.get();
        assertFalse(group.getOnlyOwnerModifiable());

        // As ConversationSettingsActivity's group management row opens it: the owner-settings link
        // with the group and the user's role.
        Intent opened = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://qr.messenger.example/conversation/conversation_owner_settings.html"))
                .setClass(app, ConversationOwnerManagerActivity.class)
                .putExtra("conversation", group)
                .putExtra("intent_key_role_type", Member.RoleType.MASTER.typeValue());
        ConversationOwnerManagerActivity screen = Robolectric.buildActivity(ConversationOwnerManagerActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        ToggleButton ownerOnly = screen.findViewById(R.id.conversation_setting_owner_modify_toggle);
        assertFalse(ownerOnly.isChecked());
        ownerOnly.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A member who signs in afterwards finds the group limited to its owner.
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9222L, "token-9222").isLogin());
        ImSdkInitializer.init();
        Result<Conversation> reloaded = new Result<>();
        IMEngine.getIMService(ConversationService.class).getConversation(reloaded, group.conversationId());
        assertTrue(reloaded.get().getOnlyOwnerModifiable());
    }
}
