package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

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

/** The group settings' announcement entry opens the editor; the announcement a member publishes there the others see in the group's chat. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceEditActivityTest {

    /** The clickable view around the text shown. */
    private static View clickable(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View v = view;
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void publishedAnnouncementIsSeenByTheOtherMembers() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9231L, "token-9231").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9232L, 9233L)));
        params.setTypeMask(2);
        params.setTitle("Choir");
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
        String cid = group[0].conversationId();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToConversationSettingPage(chat, cid);
        ConversationSettingsActivity settings = Robolectric.buildActivity(ConversationSettingsActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickable(settings.getWindow().getDecorView(), settings.getString(R.string.announce_group)).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AnnounceEditActivity.class.getName(), opened.getComponent().getClassName());

        AnnounceEditActivity editor = Robolectric.buildActivity(AnnounceEditActivity.class, opened).setup().get();
        ((EditText) editor.findViewById(R.id.announce_edit_text)).setText("Rehearsal moves to Friday");
        shadowOf(editor).getOptionsMenu().getItem(0).getActionView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());

        // The other members find it in the group's chat, as an announcement from its publisher.
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9232L, "token-9232").isLogin());
        ImSdkInitializer.init();
        ChatMsgActivity other = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", cid)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((ChatMsgListView) other.findViewById(R.id.chat_msg_list)).getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            if (item instanceof Message && ((Message) item).messageContent().type() == 700) {
                row = list.getChildAt(i);
                assertEquals(9231L, ((Message) item).senderId());
            }
        }
        assertEquals("Rehearsal moves to Friday", ((TextView) row.findViewById(R.id.chatting_content_tv)).getText().toString());
    }
}
