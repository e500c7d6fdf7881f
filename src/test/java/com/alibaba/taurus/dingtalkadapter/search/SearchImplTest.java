package com.alibaba.taurus.dingtalkadapter.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ChooseEnterpriseGroupConversationActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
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

/** Typing into the group picker's search lists only the groups whose title holds the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchImplTest {

    private static void createGroup(String title) {
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle(title);
        params.setOpenIds(new ArrayList<>(Arrays.asList(9611L, 9612L)));
        params.setTypeMask(2);
        params.setTag(2L);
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
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A user with no chats, whose group list the engine answers as null, searches and is told No results. */
    @Test
    public void searchWithoutChatsSaysNoResults() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9615L, "token-9615").isLogin());
        ImSdkInitializer.init();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().nav2ChooseGroupConversationPage(host, 0L);
        ChooseEnterpriseGroupConversationActivity page = Robolectric.buildActivity(
                ChooseEnterpriseGroupConversationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        find(page.getWindow().getDecorView(), SearchView.class).setQuery("Rowing", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(page.getWindow().getDecorView(), "No results"));
    }

    @Test
    public void searchListsOnlyTheMatchingGroup() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9610L, "token-9610").isLogin());
        ImSdkInitializer.init();
        createGroup("Rowing club");
        createGroup("Chess club");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().nav2ChooseGroupConversationPage(host, 0L);
        Intent opened = shadowOf(host).getNextStartedActivity();
        ChooseEnterpriseGroupConversationActivity page =
                Robolectric.buildActivity(ChooseEnterpriseGroupConversationActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SearchView search = find(page.getWindow().getDecorView(), SearchView.class);
        assertNotNull(search);
        search.setQuery("Rowing", false);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = find(page.getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        DingtalkConversation shown = (DingtalkConversation) list.getAdapter().getItem(0);
        assertEquals("Rowing club", shown.mConversationMap.get("title"));
    }
}
