package com.alibaba.android.dingtalkim.activities;

import static com.alibaba.taurus.account.AccountScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.taurus.TaurusApplication;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import com.syrotro.AppFrameActivityTest;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.OrganizationStaffApi;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StaffCacheManager;
import unnamed.StaffRemoteService;

/** The group settings' title row: the owner renames the group there, and finds the new name there when he opens them again; the members find it too, and the chat it was renamed from shows it in its header; an empty name is refused with words that say the length allowed. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsGroupNameTest {

    private static final class Result<T> implements Callback<T> {
        T value;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
            throw new AssertionError(code + " " + reason);
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    /** Owen (9271) signs in and makes the group "Team" with 9272 and 9273; the group. */
    private static Conversation ownersGroup() {
        Application app = RuntimeEnvironment.getApplication();
        // The login's session and the owner's own record in the staff cache.
        UserInfo user = new UserInfo();
        user.accountId = user.userId = "9271";
        user.realmId = "1";
        SessionManager.getInstance().setUserInfo(user);
        Staff staff = new Staff();
        staff.key = "9271";
        staff.account = new Staff.Account();
        staff.setAccountId(9271L);
        staff.setName("Owen");
        StaffCacheManager.getInstance().putStaff(staff, true);
        ImSdkInitializer.registerServices(app);
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9271L, "token-9271").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9272L, 9273L)));
        params.setTypeMask(2);
        params.setTitle("Team");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        return created.value;
    }

    /** The group's settings, opened from a chat as the program opens them. */
    private static ConversationSettingsActivity openSettings(Activity chat, Conversation group) {
        IMInterface.getInterfaceImpl().navToConversationSettingPage(chat, group.conversationId());
        ConversationSettingsActivity settings = Robolectric.buildActivity(ConversationSettingsActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** A click on the settings' name row, name typed into the dialog, and its OK. */
    private static void rename(ConversationSettingsActivity settings, String name) {
        settings.findViewById(R.id.ll_conversation_title).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerRenamesTheGroup() {
        Conversation group = ownersGroup();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationSettingsActivity settings = openSettings(chat, group);
        rename(settings, "Design team");

        // The settings closed and opened again show the new name in the name row.
        settings.finish();
        ConversationSettingsActivity reopened = openSettings(chat, group);
        assertEquals("Design team", ((TextView) reopened.findViewById(R.id.tv_conversation_title)).getText().toString());

        // A member who signs in afterwards finds the new name.
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9272L, "token-9272").isLogin());
        ImSdkInitializer.init();
        Result<Conversation> reloaded = new Result<>();
        IMEngine.getIMService(ConversationService.class).getConversation(reloaded, group.conversationId());
        assertEquals("Design team", reloaded.value.title());
    }

    @Test
    public void anEmptyNameIsRefusedInWordsThatSaySo() {
        Conversation group = ownersGroup();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationSettingsActivity settings = openSettings(chat, group);
        rename(settings, "");

        assertEquals("The name must be 1 to 50 characters.", ShadowToast.getTextOfLatestToast());
        assertEquals("Team", ((TextView) settings.findViewById(R.id.tv_conversation_title)).getText().toString());
    }

    /** Renamed in the settings opened from its chat's title bar, the group shows its new name in the chat's header on Back. */
    @Test
    @Config(application = TaurusApplication.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOpenChatsHeaderTakesTheNewName() throws Exception {
        ChatMsgSettingsTest.knownStaff(9281L, "Owen");
        ChatMsgSettingsTest.knownStaff(9282L, "Kai");
        ChatMsgActivity chat = ChatMsgSettingsTest.openChat(ChatMsgSettingsTest.signedInGroupOf(9281L, "Dock crew", 9282L, 9283L));
        assertTrue(shadowOf(chat).clickMenuItem(1));
        ConversationSettingsActivity settings = (ConversationSettingsActivity) ChatMsgSettingsTest.openNext();
        settings.findViewById(R.id.ll_conversation_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // a tap on the name field, past its text, focuses it; the keys go to the focused view
        View window = dialog.getWindow().getDecorView();
        View name = dialog.findViewById(R.id.dialog_edittext);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + name.getWidth() - 4f, at[1] + name.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        View field = window.findFocus();
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(" north".toCharArray())) {
            field.dispatchKeyEvent(key);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        View header = chat.getWindow().getDecorView();
        AppFrameActivityTest.png(header, "im-renamed-group-chat-header");
        assertTrue(ChatMsgSettingsTest.shown(header, "Dock crew north") != null);
    }
}
