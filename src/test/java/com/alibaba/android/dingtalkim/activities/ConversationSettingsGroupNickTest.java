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
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.OrganizationStaffApi;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StaffCacheManager;
import unnamed.StaffRemoteService;

/** The group settings show "not set" for the user's nickname in the group, its row opens the editor, and the nick the editor saves shows there at once and when the settings open again. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsGroupNickTest {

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
    }

    private static ConversationSettingsActivity openSettings(String cid) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToConversationSettingPage(chat, cid);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        ConversationSettingsActivity screen = Robolectric.buildActivity(ConversationSettingsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A new group titled title, made by the user uid, signed in, with two colleagues (uid + 1, uid + 2). */
    private static String signedInGroup(long uid, String title) {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(uid, "token-" + uid).isLogin());
        ImSdkInitializer.init();
        // The signed-in staff, as the login screen leaves it.
        UserInfo user = new UserInfo();
        user.accountId = String.valueOf(uid);
        user.userId = "staff-" + uid;
        SessionManager.getInstance().setUserInfo(user);
        Staff me = new Staff();
        me.key = SessionManager.getInstance().getUserId();
        me.account = new Staff.Account();
        me.setAccountId(uid);
        StaffCacheManager.getInstance().putStaff(me, true);
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(uid + 1, uid + 2)));
        params.setTypeMask(2);
        params.setTitle(title);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        assertEquals(null, created.error);
        return created.value.conversationId();
    }

    @Test
    public void nickSetFromTheGroupSettingsShowsThere() {
        String cid = signedInGroup(9340L, "Choir");

        ConversationSettingsActivity settings = openSettings(cid);
        TextView nickRow = settings.findViewById(R.id.tv_group_nick);
        assertEquals(settings.getString(R.string.dt_im_group_nick_not_set), nickRow.getText().toString());
        settings.findViewById(R.id.rl_group_nick_container).performClick();
        Intent toNick = shadowOf(settings).getNextStartedActivity();
        assertNotNull(toNick);
        assertEquals(ModifyGroupNickActivity.class.getName(), toNick.getComponent().getClassName());

        // The editor opens from that link, shows the frame's toolbar and saves the nick; the settings,
        // still open, show it at once.
        ModifyGroupNickActivity editor = Robolectric.buildActivity(ModifyGroupNickActivity.class, toNick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(editor.getSupportActionBar());
        ((EditText) editor.findViewById(R.id.et_modify_group_nick)).setText("Alto");
        editor.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertEquals("Alto", nickRow.getText().toString());

        TextView shown = openSettings(cid).findViewById(R.id.tv_group_nick);
        assertEquals("Alto", shown.getText().toString());
    }

    @Test
    public void aNickOfOnlySpacesIsRefused() {
        String cid = signedInGroup(9350L, "Band");

        ConversationSettingsActivity settings = openSettings(cid);
        TextView nickRow = settings.findViewById(R.id.tv_group_nick);
        settings.findViewById(R.id.rl_group_nick_container).performClick();
        ModifyGroupNickActivity editor = Robolectric.buildActivity(ModifyGroupNickActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.et_modify_group_nick)).setText("   ");
        editor.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(editor.getString(R.string.dt_im_group_nick_space_limit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(settings.getString(R.string.dt_im_group_nick_not_set), nickRow.getText().toString());
    }
}
