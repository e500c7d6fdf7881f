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
import android.widget.TextView;
import android.widget.EditText;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceModel;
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

import unnamed.DataListener2;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;
import unnamed.ServiceHub;

/** The group settings' announcement entry opens the editor; the member publishes an announcement for the group. */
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
    public void publishedAnnouncementIsTheGroups() {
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

        final GroupAnnounceModel[] latest = new GroupAnnounceModel[1];
        ServiceHub.getInstance().getChatService().fetchAnnouncement(cid, new DataListener2<GroupAnnounceModel>() {
            @Override
            public void onDataReceived(GroupAnnounceModel data) {
                latest[0] = data;
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                throw new AssertionError(code + " " + reason);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rehearsal moves to Friday", latest[0].contentModel.text);
        assertEquals(Long.valueOf(9231L), latest[0].senderUid);
    }
}
