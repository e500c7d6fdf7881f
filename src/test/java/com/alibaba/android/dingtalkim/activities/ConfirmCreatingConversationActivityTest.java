package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.account.AccountScreens;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.gateway.GatewayServer;
import standin.signin.SignInServer;
import unnamed.ContactSelectRegistry;
import unnamed.R;
import unnamed.SessionManager;
import unnamed.ValueHolder2;

/** Creating a group: the people picked in the contact picker are confirmed, and the new group's chat opens. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmCreatingConversationActivityTest {

    /** A staff record as the contact picker hands it on. */
    private static Staff staff(long uid) {
        Staff staff = new Staff();
        staff.account = new Staff.Account();
        staff.setAccountId(uid);
        staff.setName("Member" + uid);
        return staff;
    }

    @After
    public void tearDown() {
        SignInServer.getInstance().clear();
        SessionManager.getInstance().logout();
    }

    @Test
    public void pickedPeopleBecomeANewGroup() throws Exception {
        GatewayServer.getInstance().clear();
        GatewayServer.getInstance().directory().addOrganization(1L, "office", "Office", null);
        GatewayServer.getInstance().directory().addStaff(1L, 9612L, "Member9612", "office");
        GatewayServer.getInstance().directory().addStaff(1L, 9613L, "Member9613", "office");
        SignInServer.getInstance().addUser("me", AccountScreens.digest("right"), 9611L);   // in no organisation
        AccountScreens.signIn("me", "right");
        Activity home = AccountScreens.openNext();

        IMInterface.getInterfaceImpl().go2CreateConversation(home);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertNotNull(picker);

        // The picker's answer: two people picked, then "confirm" (its EVENT_SELECT_FINISH).
        List<ContactSelectModel> picked = new ArrayList<>();
        picked.add(new ContactSelectModel(staff(9612L)));
        picked.add(new ContactSelectModel(staff(9613L)));
        ValueHolder2<List<ContactSelectModel>> finish = new ValueHolder2<>("EVENT_SELECT_FINISH");
        finish.value = picked;
        ContactSelectRegistry.getInstance().getEventHandler(picker.getStringExtra("eventHandler")).handleEvent(finish);
        shadowOf(Looper.getMainLooper()).idle();

        Intent confirm = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmCreatingConversationActivity.class.getName(), confirm.getComponent().getClassName());
        ConfirmCreatingConversationActivity screen = Robolectric.buildActivity(ConfirmCreatingConversationActivity.class, confirm).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_create).performClick();
        Intent chat = null;
        for (int i = 0; i < 600 && chat == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chat = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());

        final Conversation[] group = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
                group[0] = c;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, chat.getStringExtra("conversation_id"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, group[0].totalMembers());   // me and the two picked
    }
}
