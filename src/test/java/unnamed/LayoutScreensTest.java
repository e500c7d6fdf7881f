package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.alibaba.android.dingtalkim.activities.ConversationLinksActivity;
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
import com.alibaba.taurus.activity.EnvSwitchActivity;
import com.alibaba.taurus.activity.ProfileActivity;
import com.alibaba.taurus.contactselect.ChatContactSelectActivity;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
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
import com.obvivex.emmsdk.component.ui.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import standin.signin.SignInServer;

/**
 * The screens whose layouts lacked the views, widget types or parents that their code casts (issue
 * 41) open signed in, show their own header, and the session list's retry header has its views;
 * on the placed screens no clickable view lies under another and a header's title keeps clear of its
 * side items; each account security screen shows the gesture toggle it binds and not the other's.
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

    private static boolean hasHeader(View view) {
        if (view instanceof HeaderWidget) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasHeader(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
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

    private static void signIn() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
        SignInServer.getInstance().addUser("wang", DingSecretManager.getInstance().digestData("right"), 6101L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ResourceIds7.id.account)).setText("wang");
        ((EditText) login.findViewById(ResourceIds7.id.password)).setText("right");
        login.findViewById(ResourceIds7.id.login).performClick();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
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

        for (Activity screen : new Activity[]{chats, open(BurnChatSessionListActivity.class, new Intent()),
                open(CategoryManagerActivity.class, new Intent()), open(ConfirmCreatingConversationActivity.class, new Intent()),
                Robolectric.buildActivity(LoginActivity.class).setup().get(),
                open(HomeActivity.class, new Intent()), open(CalenderActivity.class, new Intent()),
                open(MeetingDetailActivity.class, new Intent().putExtra("MEETING_STATE", "display_conversation")),
                open(AnnounceEditActivity.class, new Intent().putExtra("conversation", group[0])),
                open(ConversationLinksActivity.class, new Intent().putExtra("conversation", group[0])),
                open(ConversationMembersActivity.class, new Intent().putExtra("conversation", group[0])),
                open(AlbumActivity.class, new Intent()), open(AlbumPreviewActivity.class, new Intent()),
                open(ChannelMsgSettingActivity.class, new Intent().putExtra("conversation", group[0])),
                open(BanWordsActivity.class, new Intent().putExtra("conversation", group[0])),
                open(MsgForwardActivity.class, new Intent().putExtra("message_id", "1")),
                open(FaceToFaceCreateConversationActivity.class, new Intent()),
                open(GroupConversationActivity.class, new Intent().putExtra("from_share", false))}) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNothingClickableCovered(screen.getWindow().getDecorView());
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

        // The contact screens' fragment inflates its header from the ViewStub.
        assertTrue(hasHeader(open(ContactHomeActivity.class, new Intent()).getWindow().getDecorView()));
        assertTrue(hasHeader(open(ContactActivity.class, new Intent()).getWindow().getDecorView()));
        Intent jobs = new Intent().putExtra("tenlentId", 1L).putExtra("jobList", new ArrayList<>()).putExtra("title", "Other");
        assertTrue(hasHeader(open(JobListActivity.class, jobs).getWindow().getDecorView()));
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
}
