package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.taurus.contactselect.models.ContactSelectModel;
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
import java.util.List;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;
import unnamed.ValueHolder2;

/**
 * Picking a chat: the launcher opens the recent chats of the signed-in user, and a tap on a group
 * hands it back to the caller's event handler as the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatContactSelectActivityTest {

    public static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappedGroupComesBackToTheCaller() {
        // The Application has set up the registry, started the bundles (the user bundle registers
        // the staff service the current nick comes from) and set up the router.
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(7101L, "token-7101").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(7102L, 7103L)));
        params.setTypeMask(2);
        params.setTitle("Project team");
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

        final List<ValueHolder2> events = new ArrayList<>();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new ContactSelectLauncher.Builder()
                .setSelectType(ContactSelectLauncher.SelectType.TYPE_CHAT_CONTACT)
                .setEventHandler(event -> {
                    events.add(event);
                    return false;
                })
                .build().launch(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatContactSelectActivity.class.getName(), started.getComponent().getClassName());

        ChatContactSelectActivity screen = Robolectric.buildActivity(ChatContactSelectActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = findList(screen.findViewById(R.id.fr_recent_chat_container));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ValueHolder2 finish = null;
        for (ValueHolder2 event : events) {
            if ("EVENT_SELECT_FINISH".equals(event.name)) {
                finish = event;
            }
        }
        assertNotNull(finish);
        List<ContactSelectModel> picked = (List<ContactSelectModel>) finish.value;
        assertEquals(1, picked.size());
        assertEquals(group[0].conversationId(), picked.get(0).getConversation().conversationId());
    }
}
