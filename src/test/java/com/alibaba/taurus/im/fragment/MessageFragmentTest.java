package com.alibaba.taurus.im.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import java.util.Collections;

import unnamed.HomeTabProvider;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The message tab (the first of HomeTabProvider's tabs, as home builds it): its conversation list (IMInterface's conversation fragment) lists the signed-in user's chats. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void messageTabListsTheUsersConversation() throws InterruptedException {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(8201L, "token-8201").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(8202L)));
        params.setTypeMask(0);
        final Conversation[] created = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                created[0] = result;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, params);
        String cid = created[0].conversationId();

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeTabProvider().getHomeTabs(home).get(0).getFragment()).commitNow();
        boolean listed = false;
        for (int i = 0; i < 100 && !listed; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = ((ListView) home.findViewById(R.id.session_list)).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
                Object item = adapter.getItem(p);
                listed |= item instanceof DingtalkConversation
                        && cid.equals(((DingtalkConversation) item).mConversation.conversationId());
            }
        }
        assertTrue(listed);
    }
}
