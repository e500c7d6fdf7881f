package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.dinggov.bundle.contact.model.Staff;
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
import java.util.Collections;
import java.util.List;

import unnamed.DataListener2;
import unnamed.GroupAdminUtils;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.KeyUtils;
import unnamed.OrganizationStaffApi;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.StaffCacheManager;
import unnamed.StaffRemoteService;

/** The owner's group management opens the admin screen; the member picked there becomes an admin of the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminActivityTest {

    @Test
    public void pickedMemberBecomesAdmin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long uid : new long[] {9241L, 9242L, 9243L}) {
            Staff staff = new Staff();
            staff.key = KeyUtils.buildKey(uid, true, true, false, false);
            staff.account = new Staff.Account();
            staff.setAccountId(uid);
            staff.setName("Member" + uid);
            StaffCacheManager.getInstance().putStaff(staff, true);
        }
        ImSdkInitializer.registerServices(app);
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9241L, "token-9241").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9242L, 9243L)));
        params.setTypeMask(2);
        params.setTitle("Orchestra");
        final Conversation[] group = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
                group[0] = c;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation c, int progress) {
            }
        }, params);

        Intent manage = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://qr.messenger.example/conversation/conversation_owner_settings.html"))
                .setClass(app, ConversationOwnerManagerActivity.class)
                .putExtra("conversation", group[0])
                .putExtra("intent_key_role_type", Member.RoleType.MASTER.typeValue());
        ConversationOwnerManagerActivity owner = Robolectric.buildActivity(ConversationOwnerManagerActivity.class, manage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        owner.findViewById(R.id.rl_group_admin).performClick();
        Intent opened = shadowOf(owner).getNextStartedActivity();
        assertEquals(GroupAdminActivity.class.getName(), opened.getComponent().getClassName());
        GroupAdminActivity admins = Robolectric.buildActivity(GroupAdminActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The member picker's answer (MemberActivityTest): 9243 picked for "identify_add_admin".
        UserIdentityObject picked = new UserIdentityObject();
        picked.uid = 9243L;
        LocalBroadcastManager.getInstance(admins).sendBroadcast(new Intent("com.workapp.choose.people.from.group.member")
                .putExtra("activity_identify", "identify_add_admin")
                .putParcelableArrayListExtra("choose_user_identities", new ArrayList<>(Collections.singletonList(picked))));
        TextView count = admins.findViewById(R.id.tv_admin_num);
        for (int i = 0; i < 600 && !count.getText().toString().contains("(1/"); i++) {
            Thread.sleep(50);   // the picked member's profile comes from the staff loader's io thread
            shadowOf(Looper.getMainLooper()).idle();
        }

        final List<Long> adminIds = new ArrayList<>();
        GroupAdminUtils.fetchGroupAdminIds(group[0], new DataListener2<List<Long>>() {
            @Override
            public void onDataReceived(List<Long> ids) {
                adminIds.addAll(ids);
            }

            @Override
            public void onException(String code, String reason) {
                throw new AssertionError(code + " " + reason);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(9243L), adminIds);
    }
}
