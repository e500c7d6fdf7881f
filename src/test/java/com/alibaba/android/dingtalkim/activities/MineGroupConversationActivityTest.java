package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.signin.SignInServer;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;
import unnamed.SessionManager;

/** "My groups" (a BaseUIActivity screen in the base UI frame), so titled, opens on the joined tab for a user who created no group. */
@RunWith(RobolectricTestRunner.class)
public class MineGroupConversationActivityTest {

    @After
    public void tearDown() {
        SignInServer.getInstance().clear();
        SessionManager.getInstance().logout();
    }

    private static void signIn(long uid) {
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(uid, "token-" + uid).isLogin());
        ImSdkInitializer.init();
    }

    @Test
    public void opensOnTheJoinedTabWhenTheUserCreatedNoGroup() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        signIn(9476L);
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Choir");
        params.setOpenIds(new ArrayList<>(Arrays.asList(9475L, 9477L)));
        params.setTypeMask(2);
        final String[] error = new String[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
            }

            @Override
            public void onException(String code, String reason) {
                error[0] = code + " " + reason;
            }

            @Override
            public void onProgress(Conversation c, int progress) {
            }
        }, params);
        assertEquals(null, error[0]);

        signIn(9475L);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToMineGroupConversationPage(me);
        Intent opened = shadowOf(me).getNextStartedActivity();
        assertEquals(MineGroupConversationActivity.class.getName(), opened.getComponent().getClassName());
        MineGroupConversationActivity groups = Robolectric.buildActivity(MineGroupConversationActivity.class, opened).setup().get();
        // The switch to the joined tab waits 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals("My groups", groups.getSupportActionBar().getTitle().toString());
        assertEquals(1, ((ViewPager) groups.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Signed in from the login screen, the owner of a group he has just created finds it in the created tab's list,
     * which never says he has created none.
     */
    @Test
    public void theOwnerFindsTheGroupHeJustCreatedUnderCreated() throws Exception {
        String none = RuntimeEnvironment.getApplication().getString(R.string.dt_contact_group_empty_create);
        ChatMsgSettingsTest.signedInGroupOf(9478L, "Choir", 9479L, 9480L);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToMineGroupConversationPage(me);
        MineGroupConversationActivity groups = Robolectric.buildActivity(MineGroupConversationActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        ExpandableListView list = null;
        for (int i = 0; i < 600 && (list == null || list.getExpandableListAdapter().getGroupCount() == 0); i++) {
            Thread.sleep(50);   // the groups are sorted on a worker
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertNull(ChatMsgSettingsTest.shown(groups.getWindow().getDecorView(), none));
            Fragment created = groups.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
            list = created == null ? null : created.getView().findViewById(R.id.group_list);
        }
        assertEquals(0, ((ViewPager) groups.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Choir", title(list.getExpandableListAdapter().getChildView(0, 0, true, null, list)));
    }

    /** The first title a row shows, as drawn by its adapter. */
    private static String title(View row) {
        if (row instanceof TextView && ((TextView) row).getText().length() > 0) {
            return ((TextView) row).getText().toString();
        }
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            String found = title(((ViewGroup) row).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
