package com.alibaba.android.dingtalkim.chat.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.android.dingtalkim.chat.member.fragment.MemberFragment;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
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
import java.util.HashSet;
import java.util.Set;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.KeyUtils;
import unnamed.MemberItem;
import unnamed.OrganizationStaffApi;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StaffCacheManager;
import unnamed.StaffRemoteService;

/**
 * The group member screen: opened by the navigator with the group's id (the v2 member page URL
 * that MemberHelper2.getShareUrl gives), it lists the members the IM service holds for the group.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    private static final String URL = "https://qr.chat.example/group_chat_member_v2.html";

    /** Cached as the staff service keeps a record: by id, and by id with the query's flags. */
    private static void putStaff(long uid, String name) {
        for (String key : new String[] {String.valueOf(uid), KeyUtils.buildKey(uid, true, true, false, false)}) {
            Staff staff = new Staff();
            staff.key = key;
            staff.account = new Staff.Account();
            staff.setAccountId(uid);
            staff.setName(name);
            StaffCacheManager.getInstance().putStaff(staff, true);
        }
    }

    @Test
    public void listsTheGroupsMembers() throws Exception {
        // The signed-in user and the group's members are staff of the contact bundle.
        UserInfo user = new UserInfo();
        user.userId = "9301";
        SessionManager.getInstance().setUserInfo(user);
        putStaff(9301L, "Wang");
        putStaff(9302L, "Li");
        putStaff(9303L, "Zhao");
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9301L, "token-9301").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9302L, 9303L)));
        params.setTypeMask(2);
        params.setTitle("Member list");
        final Conversation[] group = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                group[0] = result;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, params);
        assertNotNull(group[0]);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(from.getPackageName(), MemberActivity.class.getName());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataAuthority("qr.chat.example", null);
        filter.addDataPath("/group_chat_member_v2.html", 0);
        PackageManager pm = from.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(screen);
        shadowOf(pm).addIntentFilterForActivity(screen, filter);
        final String cid = group[0].conversationId();
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(from).to(URL, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", cid);
                return intent;
            }
        });
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen, started.getComponent());

        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A group chat gets the two sort tabs; the first page lists the members by name.
        MemberFragment fragment = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof MemberFragment && fragment == null) {
                fragment = (MemberFragment) page;
            }
        }
        assertNotNull(fragment);
        // The members are read and saved on worker threads and shown on the main thread.
        for (int i = 0; i < 100 && fragment.getMemberState().getMembers().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Set<Long> uids = new HashSet<>();
        for (MemberItem member : fragment.getMemberState().getMembers()) {
            uids.add(member.getUid());
        }
        assertEquals(new HashSet<>(Arrays.asList(9301L, 9302L, 9303L)), uids);
    }
}
