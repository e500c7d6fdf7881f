package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.ark.ChannelServer;
import com.alibaba.android.ark.EmotionServer;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.photoui.activitys.AlbumActivity;
import com.alibaba.android.dingtalk.photoui.activitys.AlbumPreviewActivity;
import com.alibaba.android.dingtalkim.activities.AnnounceEditActivity;
import com.alibaba.android.dingtalkim.activities.AvatarSettingActivity;
import com.alibaba.android.dingtalkim.activities.BanWordsActivity;
import com.alibaba.android.dingtalkim.activities.BurnChatSessionListActivity;
import com.alibaba.android.dingtalkim.activities.CategoryManagerActivity;
import com.alibaba.android.dingtalkim.activities.ChannelMsgSettingActivity;
import com.alibaba.android.dingtalkim.activities.CategoryNoDisturbSettingActivity;
import com.alibaba.android.dingtalkim.activities.ConfirmCreatingConversationActivity;
import com.alibaba.android.dingtalkim.activities.ChannelSessionActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgSettingsTest;
import com.alibaba.android.dingtalkim.activities.ChooseEnterpriseGroupConversationActivity;
import com.alibaba.android.dingtalkim.activities.ConversationLinksActivity;
import com.alibaba.android.dingtalkim.activities.ConversationSearchActivity;
import com.alibaba.android.dingtalkim.activities.EmotionPackageDetailActivity;
import com.alibaba.android.dingtalkim.activities.ConversationMembersActivity;
import com.alibaba.android.dingtalkim.activities.EmotionFavActivity;
import com.alibaba.android.dingtalkim.activities.GroupConversationActivity;
import com.alibaba.android.dingtalkim.activities.MsgForwardActivity;
import com.alibaba.android.dingtalkim.activities.MsgUnreadActivity;
import com.alibaba.android.dingtalkim.activities.RobotMiddleActivity;
import com.alibaba.android.dingtalkim.chat.facetoface.FaceToFaceCreateConversationActivity;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.activity.ContactActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.CountryAreaChooseActivity;
import com.alibaba.taurus.activity.EnvSwitchActivity;
import com.alibaba.taurus.activity.NewMsgNotificationActivity;
import com.alibaba.taurus.activity.ProfileActivity;
import com.alibaba.taurus.contactselect.ChatContactSelectActivity;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.im.ding.DingCreateActivity;
import com.alibaba.taurus.todo.kit.activity.CalenderActivity;
import com.alibaba.taurus.todo.kit.activity.MeetingDetailActivity;
import com.alibaba.taurus.user.kit.activity.JobListActivity;
import com.alibaba.taurus.xuexixingshui.activity.ContactHomeActivity;
import com.alibaba.taurus.xuexixingshui.activity.LoginActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.obravex.patternlock.PatternLockAuthActivity;
import com.taobao.taopai.business.DraftListActivity;
import com.taobao.taopai.business.SocialRecordVideoActivityV2;
import com.obvivex.emmsdk.component.ui.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;

import standin.gateway.GatewayServer;
import standin.signin.SignInServer;

/**
 * The screens whose layouts lacked the views, widget types or parents that their code casts open
 * signed in, show their own header, and the session list's retry header has its views; on the placed
 * screens no clickable view lies under another and a header's title keeps clear of its side items,
 * and on the messaging, account, work and video screens each control also shows a word or a sign;
 * each account security screen shows the gesture toggle it binds and not the other's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class LayoutScreensTest {

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int headers(View view) {
        int found = view instanceof HeaderWidget ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += headers(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void clickables(View view, java.util.List<View> into) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view.isClickable()) {
            into.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickables(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Each test's start of the app registers the profile actions again in their static registry: the program has one set. */
    private static void oneSetOfProfileActions() throws Exception {
        java.lang.reflect.Field entries = PluginRegistry2.class.getDeclaredField("entries");
        entries.setAccessible(true);
        java.util.List<?> registered = (java.util.List<?>) entries.get(null);
        registered.subList(0, registered.size() - 3).clear();
    }

    /** Fails where a clickable view lies under a clickable sibling (or a view inside one) drawn after it. */
    private static void assertNothingClickableCovered(View view) {
        if (!(view instanceof ViewGroup) || view.getVisibility() != View.VISIBLE) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            java.util.List<View> below = new ArrayList<>();
            clickables(group.getChildAt(i), below);
            for (int j = i + 1; j < group.getChildCount(); j++) {
                java.util.List<View> above = new ArrayList<>();
                clickables(group.getChildAt(j), above);
                for (View under : below) {
                    for (View over : above) {
                        assertTrue(view.getContext().getClass().getSimpleName() + ": " + over + " covers " + under,
                                !Rect.intersects(onScreen(under), onScreen(over)));
                    }
                }
            }
            assertNothingClickableCovered(group.getChildAt(i));
        }
    }

    /** Fails where a shown clickable control draws nothing: no text or hint, image, background or such a view inside. */
    private static void assertEachControlShowsAWordOrSign(View view) {
        java.util.List<View> controls = new ArrayList<>();
        clickables(view, controls);
        java.util.List<View> bare = new ArrayList<>();
        for (View control : controls) {
            if (!showsSomething(control)) {
                bare.add(control);
            }
        }
        assertTrue(view.getContext().getClass().getSimpleName() + " shows nothing on " + bare, bare.isEmpty());
    }

    /** Fails where a shown text is cut to an ellipsis ("New mes…tifications"); a text given no room at all is not shown. */
    private static void assertNoWordCut(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getLayout() != null) {
            android.text.Layout lines = ((TextView) view).getLayout();
            for (int i = 0; i < lines.getLineCount(); i++) {
                int cut = lines.getEllipsisCount(i);
                assertTrue(view.getRootView().getContext() + " cuts " + ((TextView) view).getText(),
                        cut == 0 || cut >= lines.getLineEnd(i) - lines.getLineStart(i));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertNoWordCut(((ViewGroup) view).getChildAt(i));
        }
    }

    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof AdapterView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof WebView || view instanceof SurfaceView || view.getBackground() != null
                || !view.getClass().getName().startsWith("android.")) {
            return true;   // a list, a page, a surface or a widget of the program's own draws itself
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null
                    || view instanceof android.widget.CompoundButton;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void signIn() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
        SignInServer.getInstance().addUser("wang", DingSecretManager.getInstance().digestData("right"), 6101L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ResourceIds7.id.account)).setText("wang");
        ((EditText) login.findViewById(ResourceIds7.id.password)).setText("right");
        login.findViewById(ResourceIds7.id.login).performClick();
        ChatMsgSettingsTest.imLoggedIn(6101L);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts get their real widths
    public void placedScreensCoverNoClickableViewAndTheHeaderTitleKeepsClear() throws InterruptedException {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new ContactSelectLauncher.Builder().setSelectType(ContactSelectLauncher.SelectType.TYPE_CHAT_CONTACT)
                .build().launch(from);
        Intent picker = shadowOf(from).getNextStartedActivity();
        Activity chats = Robolectric.buildActivity(ChatContactSelectActivity.class, picker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Rect title = onScreen(chats.findViewById(R.id.title_item));
        assertTrue(title.width() > 0 && chats.findViewById(R.id.right_item).getWidth() > 0);
        assertTrue(!Rect.intersects(title, onScreen(chats.findViewById(R.id.left_item))));
        assertTrue(!Rect.intersects(title, onScreen(chats.findViewById(R.id.right_item))));
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(6101L, 9212L)));
        params.setTypeMask(2);
        final Conversation[] group = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation created) {
                group[0] = created;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation created, int progress) {
            }
        }, params);

        Activity burnChats = open(BurnChatSessionListActivity.class, new Intent());
        Activity album = open(AlbumActivity.class, new Intent());
        Activity faceToFace = open(FaceToFaceCreateConversationActivity.class, new Intent());
        Activity groups = open(GroupConversationActivity.class, new Intent().putExtra("from_share", false));
        for (Activity screen : new Activity[]{chats, burnChats,
                open(CategoryManagerActivity.class, new Intent()), open(ConfirmCreatingConversationActivity.class, new Intent()),
                Robolectric.buildActivity(LoginActivity.class).setup().get(),
                open(HomeActivity.class, new Intent()), open(CalenderActivity.class, new Intent()),
                open(MeetingDetailActivity.class, new Intent().putExtra("MEETING_STATE", "display_conversation")),
                open(AnnounceEditActivity.class, new Intent().putExtra("conversation", group[0])),
                open(ConversationLinksActivity.class, new Intent().putExtra("conversation", group[0])),
                open(ConversationMembersActivity.class, new Intent().putExtra("conversation", group[0])),
                album, open(AlbumPreviewActivity.class, new Intent()),
                open(ChannelMsgSettingActivity.class, new Intent().putExtra("conversation", group[0])),
                open(BanWordsActivity.class, new Intent().putExtra("conversation", group[0])),
                open(MsgForwardActivity.class, new Intent().putExtra("message_id", "1")),
                faceToFace, groups}) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNothingClickableCovered(screen.getWindow().getDecorView());
        }
        // The face-to-face, secret chat and group screens say what they are and do, not their texts' code names.
        waitUntilShown(faceToFace, "Face-to-face group");
        waitUntilShown(burnChats, "New secret chat");
        waitUntilShown(burnChats, "About secret chats");
        waitUntilShown(groups, "New");
        waitUntilShown(groups, "No groups yet");
        assertNoWordCut(groups.getWindow().getDecorView());
        // The album's, the secret chats' and the face-to-face group's headers have their back.
        assertNotNull(find(album.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class).getNavigationIcon());
        assertNotNull(find(burnChats.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class).getNavigationIcon());
        assertNotNull(find(faceToFace.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class).getNavigationIcon());
        SessionManager.getInstance().logout();
    }

    private static Message sendText(Conversation to, String text) {
        final Message[] sent = new Message[1];
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text).sendTo(to, new Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                sent[0] = message;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Message message, int progress) {
            }
        });
        return sent[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messagingAccountWorkAndVideoScreensShowEachControlUncoveredWithItsWordOrSign() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(6101L, 9212L)));
        params.setTypeMask(2);
        params.setTitle("Flood team");
        final Conversation[] group = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation created) {
                group[0] = created;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation created, int progress) {
            }
        }, params);
        Message text = sendText(group[0], "Dyke check at noon");
        sendText(group[0], "Dyke open again");
        long emotions = EmotionServer.addPackage("Office cats", "Cats at work", 0);
        ChannelServer.addOrg(610101L, "Acme", 6101L, 9212L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        java.io.File picture = new java.io.File(app.getCacheDir(), "dyke.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoObject photo = new PhotoObject();
        photo.id = 1;
        photo.url = picture.getPath();
        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(from, new PhotoObject[]{photo}, photo, false, new Bundle());
        Intent viewer = shadowOf(from).getNextStartedActivity();

        ChatMsgActivity chat = (ChatMsgActivity) open(ChatMsgActivity.class, new Intent().putExtra("conversation_id", group[0].conversationId()));
        Activity pictures = open(com.alibaba.android.dingtalk.photoui.activitys.PicViewActivity.class, viewer);
        Activity newMessages = open(NewMsgNotificationActivity.class, new Intent());
        PatternLockManager.getInstance().init(app, false);
        PatternLockManager.getInstance().getSession().savePassword("1478");
        Activity lock = open(PatternLockAuthActivity.class, new Intent().putExtra("KEY_AUTH_TYPE", 2));
        Activity areas = open(CountryAreaChooseActivity.class, new Intent());
        Activity search = open(ConversationSearchActivity.class, new Intent().putExtra("conversation_id", group[0].conversationId()));
        oneSetOfProfileActions();
        for (Activity screen : new Activity[]{chat, pictures, newMessages, lock, areas, search,
                open(EmotionPackageDetailActivity.class, new Intent().putExtra("intent_key_emotion_package_id", emotions)),
                open(ChannelSessionActivity.class, new Intent()),
                open(ProfileActivity.class, new Intent().putExtra("staffId", "6101")),
                open(com.alibaba.taurus.activity.SettingActivity.class, new Intent()),
                open(DingCreateActivity.class, new Intent().putExtra("DingSourceMessage", text)),
                open(SocialRecordVideoActivityV2.class, new Intent().setData(Uri.parse(
                        "http://h5.m.taobao.com/taopai/socialrecord.html?max_duration=10&dlc_channel_code=134"))),
                open(DraftListActivity.class, new Intent())}) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNothingClickableCovered(screen.getWindow().getDecorView());
            assertEachControlShowsAWordOrSign(screen.getWindow().getDecorView());
            assertNoWordCut(screen.getWindow().getDecorView());
        }

        // The chat's and the photo browser's headers have their back before the title.
        assertNotNull(find(chat.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class).getNavigationIcon());
        assertNotNull(find(pictures.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class).getNavigationIcon());
        // A text message's row is its bubble and the sender's line, not a column of empty texts.
        ListView rows = ((com.alibaba.android.dingtalkim.imtools.ChatMsgListView) chat.findViewById(R.id.chat_msg_list)).getListView();
        View bubble = rows.findViewById(R.id.chatting_content_tv);
        View row = bubble;
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        assertTrue(row.getHeight() + " for a bubble of " + bubble.getHeight(), row.getHeight() < 2 * bubble.getHeight());
        // The chat search lists each found message in a row of its own.
        find(search.getWindow().getDecorView(), android.widget.SearchView.class).setQuery("Dyke", false);
        RecyclerView found = null;
        for (int i = 0; i < 1500 && (found == null || found.getChildCount() != 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(20);
            found = search.findViewById(R.id.chat_record_list);
        }
        assertEquals(2, found.getChildCount());
        assertTrue(onScreen(found.getChildAt(1)).bottom <= onScreen(found).bottom);
        // The emotion panel sets its faces in rows.
        chat.findViewById(R.id.btn_face).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView faces = find(chat.findViewById(R.id.emotion_footer_view), GridView.class);
        assertTrue(faces.getNumColumns() > 1);
        // Delete lies over no face, and each shown row of faces ends above the panel's bottom bar.
        Rect delete = onScreen(chat.findViewById(R.id.emotion_del));
        int bar = onScreen(chat.findViewById(R.id.bottom_container)).top;
        for (int i = 0; i < faces.getChildCount(); i++) {
            Rect face = onScreen(faces.getChildAt(i));
            assertTrue(face + " " + delete, !Rect.intersects(face, delete) && face.bottom <= bar);
        }
        // The photo browser's pager has the screen.
        assertTrue(pictures.findViewById(R.id.photo_browser_pager).getHeight() > 0);
        // A self-headed screen's header has its back item.
        assertTrue(newMessages.findViewById(R.id.left_item).getWidth() > 0);
        // The gesture lock keeps its title, tip and "Forget" on the screen.
        View forget = lock.findViewById(R.id.tv_forget);
        assertTrue(forget.isShown() && onScreen(forget).bottom <= lock.getWindow().getDecorView().getHeight());
        PatternLockManager.getInstance().getSession().clear();
        // The area codes' index bar lies beside the list.
        assertTrue(onScreen(areas.findViewById(AppResources7.id.section_layout)).right <= onScreen(areas.findViewById(AppResources7.id.ib_area)).left);
        // The group picker's "create new group" has its words (its loading cover lies over the list until the load answers).
        View createNew = open(ChooseEnterpriseGroupConversationActivity.class, new Intent()).findViewById(R.id.rl_create_new);
        assertTrue(createNew.getHeight() > 0);
        assertEachControlShowsAWordOrSign(createNew);
        // The choice dialog's rows each take their tap.
        DialogUtils.showVerifyTypeDialog(lock, (b, v) -> { }, (b, v) -> { }, (b, v) -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choices = ShadowDialog.getLatestDialog();
        ViewGroup choiceRows = choices.findViewById(R.id.ll_bottom_sheet_root);
        assertEquals(3, choiceRows.getChildCount());
        for (int i = 0; i < 3; i++) {
            View choice = choiceRows.getChildAt(i);
            assertTrue(choice.isShown() && choice.isClickable() && choice.getHeight() > 0);
        }
        assertNothingClickableCovered(choices.getWindow().getDecorView());
        SessionManager.getInstance().logout();
    }

    /** Fails where a shown text still holds a format argument ("%1$s") in place of its value. */
    private static void assertNoFormatShown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            assertFalse(view.getContext().getClass().getSimpleName() + " shows " + text, text.matches("(?s).*%\\d\\$.*"));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertNoFormatShown(((ViewGroup) view).getChildAt(i));
        }
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Activity openNext(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 1500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started = shadowOf(from).getNextStartedActivity(); started != null && next == null;
                    started = shadowOf(from).getNextStartedActivity()) {
                next = started.getComponent() != null && screen.getName().equals(started.getComponent().getClassName()) ? started : null;
            }
            for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); started != null && next == null;
                    started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                next = started.getComponent() != null && screen.getName().equals(started.getComponent().getClassName()) ? started : null;
            }
        }
        assertNotNull(screen.getName(), next);
        return open(screen, next);
    }

    private static void waitUntilShown(Activity screen, String text) throws InterruptedException {
        for (int i = 0; i < 1500 && withText(screen.getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(text, withText(screen.getWindow().getDecorView(), text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatSettingsForwardMyGroupsMessageMenuMePageAndStaffPickerShowEachControlWithItsWord() throws Exception {
        standin.gateway.GatewayServer.getInstance().clear();
        standin.gateway.GatewayServer.getInstance().directory().addOrganization(6001L, "water", "Water Bureau", null);
        standin.gateway.GatewayServer.getInstance().directory().addOrganization(6001L, "office", "General Office", "water");
        standin.gateway.GatewayServer.getInstance().directory().addStaff(6001L, 6101L, "Wang Wei", "office");
        standin.gateway.GatewayServer.getInstance().directory().addStaff(6001L, 9212L, "Li Na", "office");
        SignInServer.getInstance().addUser("wang", DingSecretManager.getInstance().digestData("right"), 6101L).realm(6001L, "Water Bureau");
        signIn();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(6101L, 9212L, 9213L)));
        params.setTypeMask(2);
        params.setTitle("Flood team");
        final Conversation[] group = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation created) {
                group[0] = created;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation created, int progress) {
            }
        }, params);
        Message text = sendText(group[0], "Levee walk at noon");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // The chat settings, as the chat's settings link opens them: the add-member row is its entry.
        Activity settings = open(com.alibaba.android.dingtalkim.activities.ConversationSettingsActivity.class,
                new Intent().putExtra("conversation_id", group[0].conversationId()));
        View addMembers = settings.findViewById(R.id.ll_members_add);
        assertTrue(addMembers.isShown() && addMembers.getParent() == settings.findViewById(R.id.ll_qrcode_container));
        // The forward page, my groups with its Created and Joined tabs, the Me page.
        Activity forward = open(MsgForwardActivity.class, new Intent().putExtra("message_id", String.valueOf(text.messageId())));
        // Its rows each take their own tap, and a recent chat's avatar stands beside its title.
        for (int[] row : new int[][]{{R.id.rl_forward_group, R.id.tv_select_group}, {R.id.rl_ding_mail, R.id.tv_ding_mail}}) {
            View words = forward.findViewById(row[1]);
            assertTrue(words.isShown() && words.getParent() == forward.findViewById(row[0]));
        }
        waitUntilShown(forward, "Flood team");
        View recentTitle = withText(forward.getWindow().getDecorView(), "Flood team");
        assertTrue(onScreen(((View) recentTitle.getParent()).findViewById(R.id.session_icon)).right <= onScreen(recentTitle).left);
        Activity myGroups = open(com.alibaba.android.dingtalkim.activities.MineGroupConversationActivity.class, new Intent());
        waitUntilShown(myGroups, "Flood team");
        for (String tab : new String[]{"Created", "Joined"}) {
            View shown = withText(myGroups.getWindow().getDecorView(), tab);
            assertTrue(tab, shown.getHeight() > 0 && onScreen(shown).bottom <= myGroups.getWindow().getDecorView().getHeight());
        }
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.alibaba.taurus.fragment.MineFragment()).commitNow();
        waitUntilShown(host, "Wang Wei");
        for (int row : new int[]{AppResources7.id.account_security, AppResources7.id.vpn, AppResources7.id.about}) {
            assertTrue(((TextView) host.findViewById(row).findViewById(R.id.title_text)).getText().length() > 0);
        }
        // The staff picker lists an organisation's staff in rows as wide as the list.
        new ContactSelectLauncher.Builder().setSelectType(ContactSelectLauncher.SelectType.TYPE_STAFF).build().launch(from);
        Activity organisations = openNext(from, com.alibaba.taurus.contactselect.ContactOrganizationSelectActivity.class);
        waitUntilShown(organisations, "Water Bureau");
        View root = withText(organisations.findViewById(ResourceIds8.id.contact_root_org_container), "Water Bureau");
        while (!root.isClickable()) {
            root = (View) root.getParent();
        }
        root.performClick();
        Activity staff = openNext(organisations, com.alibaba.taurus.contactselect.ContactStaffSelectActivity.class);
        waitUntilShown(staff, "General Office");
        View lower = withText((View) withText(staff.getWindow().getDecorView(), "General Office").getParent().getParent(), "Lower level");
        while (!lower.isClickable()) {
            lower = (View) lower.getParent();
        }
        lower.performClick();
        waitUntilShown(staff, "Li Na");
        View staffRow = withText(staff.getWindow().getDecorView(), "Li Na");
        RecyclerView staffList = staff.findViewById(ResourceIds8.id.contact_staff_department_recyclerView);
        while (staffRow.getParent() != staffList) {
            staffRow = (View) staffRow.getParent();
        }
        assertEquals(staffList.getWidth(), staffRow.getWidth());
        for (Activity screen : new Activity[]{settings, forward, myGroups, host, staff}) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNothingClickableCovered(screen.getWindow().getDecorView());
            assertEachControlShowsAWordOrSign(screen.getWindow().getDecorView());
            assertNoFormatShown(screen.getWindow().getDecorView());
        }

        // The message menu, from a long press on the message: its cells are inside its bubble and a one-word label keeps to one line.
        ChatMsgActivity chat = (ChatMsgActivity) open(ChatMsgActivity.class, new Intent().putExtra("conversation_id", group[0].conversationId()));
        ListView rows = ((com.alibaba.android.dingtalkim.imtools.ChatMsgListView) chat.findViewById(R.id.chat_msg_list)).getListView();
        View bubble = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object item = rows.getAdapter().getItem(rows.getFirstVisiblePosition() + i);
            if (item instanceof Message && ((Message) item).messageId() == text.messageId()) {
                bubble = rows.getChildAt(i).findViewById(R.id.chatting_content_tv);
            }
        }
        assertTrue(bubble.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView cells = menu.findViewById(R.id.recycler);
        assertTrue(cells.getParent() == menu.findViewById(R.id.layout_menu) && cells.getChildCount() > 5);
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView label = cells.getChildAt(i).findViewById(R.id.tv);
            assertTrue(label.getText() + " wraps", label.getText().toString().contains(" ") || label.getLineCount() == 1);
        }
        assertNothingClickableCovered(menu.getRootView());
        assertEachControlShowsAWordOrSign(menu.getRootView());
        SessionManager.getInstance().logout();
    }

    private static <V extends View> V find(View view, Class<V> type) {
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts get their real heights
    public void aColleaguesProfileHasItsPictureAcrossItsLabelledRowsAboveTheActionsAndEachActionItsSignAndWord() throws Exception {
        signIn();
        GatewayServer.getInstance().directory().addStaff(1L, 6102L, "Li Na", null);
        oneSetOfProfileActions();
        Activity profile = open(ProfileActivity.class, new Intent().putExtra("staffId", "6102"));
        ViewGroup actions = profile.findViewById(R.id.bottom_action_area);
        for (int i = 0; i < 1200 && actions.getChildCount() == 0; i++) {   // the actions come with the colleague's record
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View picture = profile.findViewById(R.id.avatar);
        assertEquals(((View) picture.getParent()).getWidth(), picture.getWidth());
        java.util.Set<String> words = new java.util.LinkedHashSet<>();
        for (int i = 0; i < actions.getChildCount(); i++) {
            assertTrue(actions.getChildAt(i).findViewById(R.id.icon).getHeight() >= 24);
            words.add(((TextView) actions.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        assertEquals(Arrays.asList("Message", "Call", "Video meeting"), new ArrayList<>(words));
        // Each row has its label, and all lie above the actions.
        int actionsTop = onScreen(actions).top;
        for (String label : new String[]{"Phone", "Unit", "Department", "Post", "Work phone", "Work mail", "Address"}) {
            View shown = withText(profile.getWindow().getDecorView(), label);
            assertTrue(label, shown != null && shown.isShown() && onScreen(shown).bottom <= actionsTop);
        }
        for (int id : new int[]{R.id.phone, R.id.unitOrg, R.id.innerOrg, R.id.duty, R.id.workPhone, R.id.showWorkMail, R.id.workAddress}) {
            assertTrue(onScreen(profile.findViewById(id)).bottom <= actionsTop);
        }
        SessionManager.getInstance().logout();
    }

    @Test
    public void eachAccountSecurityScreenShowsTheGestureToggleItBinds() {
        Activity account = open(com.alibaba.taurus.activity.AccountSecurityActivity.class, new Intent());
        assertTrue(account.findViewById(R.id.item_finger_lock_switch).isShown());
        assertFalse(account.findViewById(R.id.gesture_toggle).isShown());
        Activity settings = open(com.alibaba.taurus.xuexixingshui.activity.AccountSecurityActivity.class, new Intent());
        assertTrue(settings.findViewById(R.id.gesture_toggle).isShown());
        assertFalse(settings.findViewById(R.id.item_finger_lock_switch).isShown());
    }

    @Test
    public void formerlyThrowingScreensOpen() throws InterruptedException {
        signIn();

        // The contact screens show one header: the contacts home's own, its fragment's turned off; the fragment's from the ViewStub.
        assertEquals(1, headers(open(ContactHomeActivity.class, new Intent()).getWindow().getDecorView()));
        assertEquals(1, headers(open(ContactActivity.class, new Intent()).getWindow().getDecorView()));
        Intent jobs = new Intent().putExtra("tenlentId", 1L).putExtra("jobList", new ArrayList<>()).putExtra("title", "Other");
        assertEquals(1, headers(open(JobListActivity.class, jobs).getWindow().getDecorView()));
        open(ProfileActivity.class, new Intent());
        open(RobotMiddleActivity.class, new Intent());
        open(MsgUnreadActivity.class, new Intent());
        open(AvatarSettingActivity.class, new Intent());
        open(LockActivity.class, new Intent());
        // The favourites' tile gets RelativeLayout params from the code; the add tile is laid out.
        GridView faces = open(EmotionFavActivity.class, new Intent()).findViewById(R.id.gv_face);
        assertTrue(faces.getChildCount() > 0);

        Activity category = open(CategoryNoDisturbSettingActivity.class, new Intent());
        View item = category.findViewById(R.id.setting_filter_at);
        ToggleButton toggle = item.findViewById(R.id.uidic_forms_item_toggle);
        boolean before = toggle.isChecked();
        toggle.performClick();
        assertEquals(!before, toggle.isChecked());

        Activity env = open(EnvSwitchActivity.class, new Intent());
        assertTrue(((TextView) env.findViewById(R.id.env_daily)).getText().length() > 0);

        View header = new SessionRetryHeaderHolder().attach(env, null, null);
        assertNotNull(header.findViewById(R.id.tv_title));
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_retry).getVisibility());
        assertEquals(R.id.container, header.getId());
        SessionManager.getInstance().logout();
    }

    /** A view's id in words, as a generated text gives it: its name split, kind marks, app prefixes and counts left out. */
    private static String idWords(String id) {
        StringBuilder words = new StringBuilder();
        for (String w : id.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(java.util.Locale.ROOT).split("_")) {
            if (!w.isEmpty() && !w.matches("btn|button|tv|et|iv|ll|rl|phone|a\\d+|\\d+")) {
                words.append(words.length() == 0 ? "" : " ").append(w);
            }
        }
        return words.toString();
    }

    private static void assertNoTextReadsAsItsId(View view, String layout) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            String id = view.getResources().getResourceEntryName(view.getId());
            for (CharSequence shown : new CharSequence[] {((TextView) view).getText(), ((TextView) view).getHint()}) {
                String text = shown == null ? "" : shown.toString().trim().toLowerCase(java.util.Locale.ROOT);
                String words = idWords(id);
                boolean named = text.contains(" ") && (words.equals(text) || words.startsWith(text + " "));
                assertFalse(layout + ": " + id + " reads \"" + shown + "\"",
                        named || text.matches("(button|text ?view|edit ?text)\\d*"));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertNoTextReadsAsItsId(((ViewGroup) view).getChildAt(i), layout);
        }
    }

    /** The layouts whose texts read as their views' ids show words a user reads there; the office font panel as drawn. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void layoutTextsReadAsWordsNotAsTheirViewsIds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(activity);
        String[] layouts = {
            "_phone_dialog_othersave", "_phone_dialog_select_save_path", "_phone_dialog_ss_custom_table",
            "_phone_dialog_ss_function_detail", "_phone_dialog_ss_function_list",
            "_phone_dialog_ss_number_format_date_detail", "_phone_dialog_ss_number_format_fraction_detail",
            "_phone_dialog_ss_number_format_time_detail", "_phone_format_fontstyle",
            "_phone_panel_freetable_attribute_options", "_phone_panel_freetable_cell_border_style",
            "_phone_popup_menu_more", "_ui_private_empty_view", "a0000_filter_layout", "a0000_input_key_sv",
            "activity_chat_contact_select", "activity_profile", "activity_robot_middle",
            "activity_user_vpn_layout", "activity_video_player", "activity_video_player_v2", "align_panel_layout",
            "amount_view_layout", "box_work_item", "box_work_item_origin", "chatting_item_card",
            "chatting_item_group_activity_card", "contact_staff_search_component_view", "dialog_rating",
            "dialog_share_emotion_package", "dialog_update_permission", "dialog_version_update",
            "doc_font_panel_layout", "doc_view_keyboard", "eben_format_fontstyle", "eben_panel_color_border",
            "eben_panel_color_fill", "eben_panel_color_selector", "eben_panel_order_list_item",
            "eben_shape_boder_padding", "float_window_notify_type_general_remind_v3",
            "fragment_category_session_empty", "fragment_layout_doc_preview", "fragment_layout_doc_scan",
            "fragment_layout_preview2", "fragment_type_search", "im_quick_reply_message_panel_view",
            "im_recruitment_sub_session_item_layout", "insert_link_popup_panel_layout", "item_chat_biz_namecard",
            "layout_categroy_footer_add", "layout_message_recipients_view",
            "layout_view_custom_language_picker_dialog", "phone_panel_text_bullet", "phone_panel_text_fontsetting",
            "phone_panel_text_layout", "phone_panel_text_style", "popup_member_view", "sheet_follow_panel_layout",
            "sheet_align_panel_layout", "sheet_font_panel_layout", "social_share_dialog", "sub_panel_container", "two_split_operations_view",
            "view_mine_info", "view_search_box", "z_fast_positioned_dialog_layout"
        };
        for (String layout : layouts) {
            int res = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
            assertTrue(layout, res != 0);
            View root = inflater.inflate(res, new android.widget.FrameLayout(activity), false);
            assertNoTextReadsAsItsId(root, layout);
        }
        // the doc toolbar's font and align panels as they open
        com.syrotro.AppFrameActivityTest.png(new com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl
                .DocFontPropertyPanel(activity), "doc-font-panel");
        com.syrotro.AppFrameActivityTest.png(new com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl
                .AlignPropertyPanel(activity), "doc-align-panel");
    }
}
