package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.ark.EmotionServer;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.signin.SignInServer;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;
import unnamed.SessionManager;

/** The chat's emotion panel opens the store; it lists the packages the server offers, each with its page, and a package added there is sent from the panel. */
@RunWith(RobolectricTestRunner.class)
public class EmotionStoreActivityTest {

    @After
    public void tearDown() {
        SignInServer.getInstance().clear();
        SessionManager.getInstance().logout();
    }

    @Test
    public void storeListsThePackagesOnSale() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9251L, "token-9251").isLogin());
        ImSdkInitializer.init();
        EmotionServer.addPackage("Office cats", "Cats at work", 0);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToEmotionStore(chat);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(EmotionStoreActivity.class.getName(), opened.getComponent().getClassName());
        EmotionStoreActivity store = Robolectric.buildActivity(EmotionStoreActivity.class, opened).setup().get();
        ListView list = store.findViewById(R.id.list_emotion_packages);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 600 && !names.contains("Office cats"); i++) {
            Thread.sleep(50);   // the list is stored in the database on a worker thread first
            shadowOf(Looper.getMainLooper()).idle();
            names.clear();
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                names.add(((EmotionPackageObject) list.getAdapter().getItem(row)).name);
            }
        }
        assertTrue(names.toString(), names.contains("Office cats"));
        // The package's page, opened from its row, shows its description and its emotions.
        list.performItemClick(null, names.indexOf("Office cats"), 0);
        Intent page = shadowOf(store).getNextStartedActivity();
        EmotionPackageDetailActivity detail = Robolectric.buildActivity(EmotionPackageDetailActivity.class, page).setup().get();
        AbsListView faces = detail.findViewById(R.id.gv_emotion);
        for (int i = 0; i < 600 && faces.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Cats at work", ((TextView) detail.findViewById(R.id.tv_package_short_desc)).getText().toString());
        assertEquals(1, faces.getAdapter().getCount());
    }

    /** The row of the named package, once the list (stored on a worker first) holds it; -1 when it never does. */
    private static int rowOf(ListView list, String name) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                if (name.equals(((EmotionPackageObject) list.getAdapter().getItem(row)).name)) {
                    return row;
                }
            }
        }
        return -1;
    }

    /**
     * Signed in from the login screen, a user adds a package from the store; its emotion tapped in the chat's panel
     * reaches the peer, whose own panel, once he is signed in, has no page of a package he did not add.
     */
    @Test
    public void anInstalledPackagesEmotionTappedInTheChatReachesThePeer() throws Exception {
        ChatMsgSettingsTest.knownStaff(9253L, "Li");
        ChatMsgSettingsTest.knownStaff(9254L, "Wang");
        ChatMsgSettingsTest.signedIn(9253L);
        long packageId = EmotionServer.addPackage("Desk owls", "Owls at work", 0);
        EmotionStoreActivity store = Robolectric.buildActivity(EmotionStoreActivity.class).setup().get();
        ListView list = store.findViewById(R.id.list_emotion_packages);
        list.getAdapter().getView(rowOf(list, "Desk owls"), null, list).findViewById(R.id.emotion_package_action).performClick();

        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9254L)));
        params.setTypeMask(0);
        final Conversation[] chat = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override public void onSuccess(Conversation result) { chat[0] = result; }
            @Override public void onException(String code, String reason) { }
            @Override public void onProgress(Conversation data, int progress) { }
        }, params);
        ChatMsgActivity screen = ChatMsgSettingsTest.openChat(chat[0].conversationId());
        AbsListView grid = null;
        for (int i = 0; i < 600 && (grid == null || find(grid, ImageView.class) == null); i++) {   // installed on a worker
            Thread.sleep(50);
            grid = packagePage(screen, packageId);
        }
        // The package's page: its one emotion, drawn from the installed package.
        ImageView emotion = find(grid, ImageView.class);
        assertNotNull(emotion.getDrawable());
        View cell = emotion;
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        for (int i = 0; i < 1500 && sentEmotion(screen) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(String.valueOf(packageId), sentEmotion(screen).getExtension().get("p_id"));

        ChatMsgSettingsTest.signedIn(9254L);
        final Message[] received = new Message[1];
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
            @Override public void onSuccess(List<Conversation> result) { received[0] = result.get(0).latestMessage(); }
            @Override public void onException(String code, String reason) { }
            @Override public void onProgress(List<Conversation> data, int progress) { }
        }, 10, 0);
        assertEquals(String.valueOf(packageId), ((MessageContent.ImageContent) received[0].messageContent()).getExtension().get("p_id"));
        assertNull(packagePage(ChatMsgSettingsTest.openChat(chat[0].conversationId()), packageId));
    }

    /** The image content of a package's emotion the chat shows, or null. */
    private static MessageContent.ImageContent sentEmotion(ChatMsgActivity screen) {
        for (int i = 0; screen.getChatAdapter() != null && i < screen.getChatAdapter().getCount(); i++) {
            Object item = screen.getChatAdapter().getItem(i);
            if (item instanceof Message && ((Message) item).messageContent() instanceof MessageContent.ImageContent) {
                MessageContent.ImageContent image = (MessageContent.ImageContent) ((Message) item).messageContent();
                if (image.getExtension() != null && image.getExtension().get("e_id") != null) {
                    return image;
                }
            }
        }
        return null;
    }

    /** The page of the chat's emotion panel, opened on its last tab, whose cells are the package's emotions, or null. */
    private static AbsListView packagePage(ChatMsgActivity screen, long packageId) {
        InputPanelView input = screen.findViewById(R.id.chat_input_panel);
        input.getFaceButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = input.findViewById(R.id.emotion_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            AbsListView cells = find(pager.getChildAt(i), AbsListView.class);
            if (cells != null && cells.getAdapter().getCount() > 0 && cells.getChildCount() > 0
                    && ((EmotionGridView.EmotionItem) cells.getAdapter().getItem(0)).mediaInfo instanceof EmotionDetailObject
                    && ((EmotionDetailObject) ((EmotionGridView.EmotionItem) cells.getAdapter().getItem(0)).mediaInfo).packageId == packageId) {
                return cells;
            }
        }
        return null;
    }

    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
