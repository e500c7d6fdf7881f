package com.alibaba.android.dingtalkim.activities;

import static com.alibaba.android.dingtalkim.activities.ChatMsgSettingsTest.openChat;
import static com.alibaba.android.dingtalkim.activities.ChatMsgSettingsTest.openNext;
import static com.alibaba.android.dingtalkim.activities.ChatMsgSettingsTest.shown;
import static com.alibaba.android.dingtalkim.activities.ChatMsgSettingsTest.signedInGroupOf;
import static com.alibaba.taurus.account.AccountScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alibaba.android.ark.BotServer;
import com.alibaba.android.ark.EmotionServer;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.CreateBotObject;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceModel;
import com.alibaba.taurus.TaurusApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.signin.SignInServer;
import unnamed.BotServiceImpl;
import unnamed.DataListener2;
import unnamed.R;
import unnamed.ServiceHub;
import unnamed.SessionManager;

/** Signed in from the login screen, the IM engine's services answer from their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class ImServicesAfterSignInTest {

    static class Answer<T> implements DataListener2<T> {
        T value;

        @Override public void onDataReceived(T data) { value = data; }
        @Override public void onProgress(Object data, int progress) { }
        @Override public void onException(String code, String reason) { throw new AssertionError(code + " " + reason); }
    }

    @After
    public void tearDown() {
        SignInServer.getInstance().clear();
        SessionManager.getInstance().logout();
    }

    @Test
    public void theChatsEmotionStoreListsThePackagesAndARobotPostsInTheGroup() throws Exception {
        String cid = signedInGroupOf(9861L, "Builds", 9862L, 9863L);
        EmotionServer.addPackage("Office cats", "Cats at work", 0);
        CreateBotObject create = new CreateBotObject();
        create.mTemplateId = BotServer.addTemplate("CI", null, "CI", BotTemplateModelObject.ROBOT_TYPE_OUTGOING);
        create.mCid = cid;
        create.mName = "Builder";
        Answer<BotModelObject> bot = new Answer<>();
        BotServiceImpl.getInstance().createBot(create, bot);
        idle(100);
        assertTrue(BotServer.postMarkdown(bot.value.botUid, "Build", "build **42** passed"));

        // The robot's message shows in the chat.
        ChatMsgActivity chat = openChat(cid);
        ListView rows = ((ChatMsgListView) chat.findViewById(R.id.chat_msg_list)).getListView();
        for (int i = 0; i < 600 && shown(rows, "build 42 passed") == null; i++) {
            idle(50);
        }
        assertNotNull(shown(rows, "build 42 passed"));

        // The face button opens the emotion panel, whose store button opens the store with the packages on sale.
        chat.findViewById(R.id.btn_face).performClick();
        chat.findViewById(R.id.emotion_store).performClick();
        Activity store = openNext();
        assertEquals(EmotionStoreActivity.class, store.getClass());
        for (int i = 0; i < 600 && shown(store.getWindow().getDecorView(), "Office cats") == null; i++) {
            idle(50);
        }
        assertNotNull(shown(store.getWindow().getDecorView(), "Office cats"));
    }

    @Test
    public void theSettingsPublishAnAnnouncementAndKeepTheTranslateSwitch() throws Exception {
        String cid = signedInGroupOf(9871L, "Choir", 9872L, 9873L);
        ChatMsgActivity chat = openChat(cid);
        assertTrue(shadowOf(chat).clickMenuItem(1));
        Activity settings = openNext();

        // The announcement entry opens the editor; what is published is the group's announcement.
        View announce = shown(settings.getWindow().getDecorView(), settings.getString(R.string.announce_group));
        while (!announce.hasOnClickListeners()) {
            announce = (View) announce.getParent();
        }
        announce.performClick();
        Activity editor = openNext();
        ((EditText) editor.findViewById(R.id.announce_edit_text)).setText("Rehearsal moves to Friday");
        shadowOf(editor).getOptionsMenu().getItem(0).getActionView().findViewById(R.id.tv_ok).performClick();
        idle(200);
        Answer<GroupAnnounceModel> latest = new Answer<>();
        ServiceHub.getInstance().getChatService().fetchAnnouncement(cid, latest);
        idle(100);
        assertEquals("Rehearsal moves to Friday", latest.value.contentModel.text);

        // The auto-translate row opens its settings; sending translation switched on stays on.
        settings.findViewById(R.id.ai_auto_trans_setting).performClick();
        Activity translate = openNext();
        translate.findViewById(R.id.auto_trans_setting_toggle).performClick();
        idle(200);
        settings.findViewById(R.id.ai_auto_trans_setting).performClick();
        Activity again = openNext();
        assertTrue(((ToggleButton) again.findViewById(R.id.auto_trans_setting_toggle)).isChecked());
    }

    /** The chat's face panel: two faces tapped go into the input, and the panel's Delete takes the last one out. */
    @Test
    public void theFacePanelsDeleteRemovesTheLastFaceFromTheInput() throws Exception {
        ChatMsgActivity chat = openChat(signedInGroupOf(9881L, "Lunch", 9882L, 9883L));
        InputPanelView input = chat.findViewById(R.id.chat_input_panel);
        input.getFaceButton().performClick();
        idle(100);
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        GridView faces = EmotionStoreActivityTest.find(chat.findViewById(R.id.emotion_footer_view), GridView.class);
        faces.getChildAt(0).findViewById(R.id.iv_image).performClick();
        String oneFace = input.getInputEditText().getText().toString();
        assertTrue(oneFace.length() > 0);
        faces.getChildAt(1).findViewById(R.id.iv_image).performClick();
        assertTrue(input.getInputEditText().getText().length() > oneFace.length());

        chat.findViewById(R.id.emotion_del).performClick();
        assertEquals(oneFace, input.getInputEditText().getText().toString());
    }
}
