package com.alibaba.taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.wukong.auth.AuthService;
import java.util.HashMap;
import org.robolectric.android.controller.ActivityController;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import com.alibaba.taurus.fragment.ContactHomeFragment;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.dingtalk.fileselector.CommonFilePickerActivity;
import com.alibaba.taurus.docbiz.ui.GovDingDocActivity;
import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;
import emo.main.MainApp;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditorControl;
import java.io.File;
import java.util.Collections;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.AppResources10;
import unnamed.ChatUtil;
import unnamed.GovDocManager;
import android.support.v7.widget.RecyclerView;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.taurus.im.ding.DingCreateActivity;
import com.alibaba.taurus.im.ding.DingListActivity;
import com.alibaba.taurus.im.ding.DingReadUnReadListActivity;
import com.alibaba.taurus.im.ding.DingSelectRecipientActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import java.util.Arrays;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.MenuItem2;
import unnamed.Router;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.contactselect.ContactOrganizationSelectActivity;
import com.alibaba.taurus.xuexixingshui.activity.ContactHomeActivity;
import com.alibaba.taurus.contactselect.ContactSelectComplexSearchActivity;
import com.alibaba.taurus.contactselect.ContactStaffSelectActivity;
import com.alibaba.taurus.todo.kit.activity.CalenderActivity;
import com.alibaba.taurus.todo.kit.activity.MeetingDetailActivity;
import com.alibaba.taurus.account.AccountScreens;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.gateway.GatewayServer;
import standin.signin.SignInServer;
import unnamed.HomeTabProvider;
import unnamed.R;
import unnamed.ResourceIds8;

/**
 * The work apps against the gateway's stand-in, signed in from the login screen as members of one
 * organisation that its operator put in: the contact picker, dings, the calendar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class WorkAppsTest {
    private static final long REALM = 7001L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
        GatewayServer.getInstance().clear();
        GatewayServer.getInstance().directory().addOrganization(REALM, "water", "Water Bureau", null);
        GatewayServer.getInstance().directory().addOrganization(REALM, "office", "General Office", "water");
        GatewayServer.getInstance().directory().addStaff(REALM, 7101L, "Zhang Wei", "office");
        GatewayServer.getInstance().directory().addStaff(REALM, 7102L, "Li Na", "office");
        GatewayServer.getInstance().directory().addStaff(REALM, 7103L, "Wang Fang", "office");
    }

    /** Signs in from the login screen (put in the sign-in server as a member of the realm) and comes to home. */
    private HomeActivity signIn(String name, long accountId) throws InterruptedException {
        SignInServer.getInstance().addUser(name, AccountScreens.digest("pw"), accountId).realm(REALM, "Water Bureau");
        AccountScreens.signIn(name, "pw");
        return next(HomeActivity.class);
    }

    private static <T> T waitFor(Supplier<T> what) {
        T found = null;
        for (int i = 0; i < 1500 && (found == null || Boolean.FALSE.equals(found)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found = what.get();
            if (found == null || Boolean.FALSE.equals(found)) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return found;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown view whose text contains text, or null. */
    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    /** Clicks the view, or the first clickable one around it. */
    static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View shown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    private <A extends Activity> A next(Class<A> type) {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    private Intent nextIntent(Class<? extends Activity> type) {
        // the screen started last that is one of these (the program starts others on the way, such as the permission request)
        Intent intent = waitFor(() -> {
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
            return null;
        });
        assertNotNull(type.getName(), intent);
        return intent;
    }

    @Test
    public void theContactPickerListsAndSearchesTheStaff() throws Exception {
        HomeActivity home = signIn("zhangwei", 7101L);
        home.findViewById(R.id.right_item).performClick();
        ListView menu = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);

        ContactOrganizationSelectActivity picker = next(ContactOrganizationSelectActivity.class);
        // the root organisation, and the organisations of my post
        assertNotNull(waitFor(() -> withText(shown(picker), "General Office")));
        View root = waitFor(() -> withText(picker.findViewById(ResourceIds8.id.contact_root_org_container), "Water Bureau"));
        click(root);
        ContactStaffSelectActivity org = next(ContactStaffSelectActivity.class);
        View office = waitFor(() -> withText(shown(org), "General Office"));
        // its row is white, its name at the row's start
        View row = (View) office.getParent().getParent();
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        assertTrue(office.getLeft() + ((View) office.getParent()).getLeft() <= 12 * row.getResources().getDisplayMetrics().density);
        // its row's "lower level" entry
        click(withText((View) office.getParent().getParent(), "Lower level"));
        assertNotNull(waitFor(() -> withText(shown(org), "Wang Fang")));
        assertTrue(texts(shown(org)).toString(), texts(shown(org)).contains("Li Na"));

        org.findViewById(ResourceIds8.id.contact_search_view).performClick();
        ContactSelectComplexSearchActivity search = next(ContactSelectComplexSearchActivity.class);
        EditText keywords = search.findViewById(ResourceIds8.id.contact_search_edit_text);
        keywords.setText("Li");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(waitFor(() -> withText(shown(search), "Li Na")));
        assertFalse(texts(shown(search)).toString().contains("Wang Fang"));
    }

    @Test
    public void theContactsHomeNamesMyUnitOverMyDepartment() throws Exception {
        HomeActivity home = signIn("zhangwei", 7101L);
        home.findViewById(R.id.more_item).performClick();
        ContactHomeActivity contacts = next(ContactHomeActivity.class);
        View job = contacts.findViewById(R.id.main_org);
        assertNotNull(waitFor(() -> withText(shown(contacts), "General Office")));
        assertTrue(texts(job).toString(), texts(job).contains("Water Bureau"));
    }

    @Test
    public void theContactsHomeLoadsAsTheFirstPageOfAPager() throws Exception {
        signIn("zhangwei", 7101L);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        // the pager makes the first page visible before its view is made
        pager.setAdapter(new FragmentPagerAdapter(host.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ContactHomeFragment() : new Fragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        assertNotNull(waitFor(() -> withText(shown(host), "General Office")));
    }

    @Test
    public void theContactsHomeShowsOneContactListAfterItIsRecreated() throws Exception {
        HomeActivity home = signIn("zhangwei", 7101L);
        home.findViewById(R.id.more_item).performClick();
        ActivityController<ContactHomeActivity> controller = Robolectric.buildActivity(ContactHomeActivity.class, nextIntent(ContactHomeActivity.class)).setup();
        assertNotNull(waitFor(() -> withText(shown(controller.get()), "General Office")));
        controller.recreate();
        assertNotNull(waitFor(() -> withText(shown(controller.get()), "General Office")));
        int lists = 0;
        for (android.support.v4.app.Fragment shown : controller.get().getSupportFragmentManager().getFragments()) {
            lists += shown instanceof com.alibaba.taurus.fragment.ContactHomeFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    @Test
    public void anEventMadeInTheCalendarShowsOnItsDay() throws Exception {
        // a new event starts at the next full hour: in a zone where it is now noon, that hour is today
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            makeAnEventInTheCalendar();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void makeAnEventInTheCalendar() throws Exception {
        HomeActivity home = signIn("zhangwei", 7101L);
        CalenderActivity.start(home);   // as the to-do page's calendar header opens it
        CalenderActivity calendar = next(CalenderActivity.class);
        calendar.findViewById(R.id.right_item).performClick();
        MeetingDetailActivity add = next(MeetingDetailActivity.class);
        ((EditText) add.findViewById(R.id.et_meeting_subject)).setText("Flood drill");
        ((EditText) add.findViewById(R.id.et_location)).setText("Room 3");
        String day = ((TextView) add.findViewById(R.id.tv_start_day)).getText().toString();
        add.findViewById(R.id.right_item).performClick();
        assertTrue(waitFor(add::isFinishing));

        // the calendar reloads its selected day, today, where the event starts at the next full hour
        assertNotNull(day, waitFor(() -> withText(shown(calendar), "Flood drill")));
        assertTrue(texts(shown(calendar)).toString().contains("Room 3"));
    }

    private static final class Result<T> implements Callback<T> {
        T value;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
            throw new AssertionError(code + " " + reason);
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    /** The user's chat session (the IM server's login for his account). */
    private static void imSignIn(long accountId) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(accountId, "token-" + accountId).isLogin());
        ImSdkInitializer.init();
    }

    private ChatMsgActivity chat(Intent intent) {
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A long press on the message's text in the chat, then the menu item menuId. */
    private static void fromMenu(ChatMsgActivity screen, Message message, int menuId) {
        ListView list = ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            if (item instanceof Message && ((Message) item).messageId() == message.messageId()) {
                row = list.getChildAt(i);
            }
        }
        assertTrue(row.findViewById(R.id.chatting_content_tv).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler);
        for (int i = 0; i < items.getChildCount(); i++) {
            Object item = items.getChildAt(i).getTag();
            if (item instanceof MenuItem2 && ((MenuItem2) item).menuId == menuId) {
                items.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDingToTwoIsListedForEachAndMarkedReadWhenOneReadsIt() throws Exception {
        signIn("zhangwei", 7101L);
        imSignIn(7101L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(7102L, 7103L)));
        params.setTypeMask(2);
        params.setTitle("Flood team");
        Result<Conversation> group = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(group, params);
        Message text = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("Dyke check at noon");
        Result<Message> sent = new Result<>();
        text.sendTo(group.value, sent);

        // the message's menu: DING; the ding goes to the two members chosen
        ChatMsgActivity chat = chat(new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", group.value.conversationId()));
        fromMenu(chat, sent.value, "ding".hashCode());
        DingCreateActivity create = next(DingCreateActivity.class);
        create.findViewById(R.id.ding_receiver_container).performClick();
        DingSelectRecipientActivity choose = next(DingSelectRecipientActivity.class);
        click(waitFor(() -> withText(shown(choose), "Li Na")));
        click(waitFor(() -> withText(shown(choose), "Wang Fang")));
        choose.findViewById(R.id.right_item).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertNotNull(waitFor(() -> withText(shown(create), "2 in all")));
        create.findViewById(R.id.right_item).performClick();
        assertTrue(waitFor(create::isFinishing));

        // each receiver has it in his ding list, unread; Li Na reads it: from her list to the message in the chat
        DingListActivity dings = null;
        for (long receiver : new long[] {7103L, 7102L}) {
            signIn(receiver == 7102L ? "lina" : "wangfang", receiver);
            imSignIn(receiver);
            Router.getInstance().build("/ding/list").navigation(app);
            dings = next(DingListActivity.class);
            DingListActivity shownList = dings;
            assertNotNull(waitFor(() -> withText(shown(shownList), "Dyke check at noon")));
            assertTrue(dings.findViewById(R.id.ding_unread_tip).isShown());
        }
        click(withText(shown(dings), "Dyke check at noon"));
        chat(nextIntent(ChatMsgActivity.class));
        View unreadTip = dings.findViewById(R.id.ding_unread_tip);
        assertTrue(waitFor(() -> !unreadTip.isShown()));

        // its sender sees who has read it
        signIn("zhangwei", 7101L);
        imSignIn(7101L);
        DingListActivity mine = Robolectric.buildActivity(DingListActivity.class,
                new Intent(app, DingListActivity.class).putExtra("dingListIndex", 2)).setup().get();
        assertNotNull(waitFor(() -> withText(shown(mine), "Wang Fang")));
        assertTrue(waitFor(() -> readIcon(mine, "Li Na") == R.drawable.ic_ding_read));
        assertEquals(R.drawable.ic_ding_unread, readIcon(mine, "Wang Fang"));

        // and in the group's chat the ding shows its sender and how many have not read it; its mark opens who has
        ChatMsgActivity again = chat(new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", group.value.conversationId()));
        View row = waitFor(() -> withText(shown(again), "Dyke check at noon"));
        while (row.findViewById(R.id.chatting_title) == null) {
            row = (View) row.getParent();
        }
        TextView mark = row.findViewById(R.id.chatting_unreadcount_tv1);
        assertEquals(String.format(app.getString(R.string.ding_partial_read), 1), mark.getText().toString());
        assertTrue(mark.isShown());
        assertNotNull(withText(row, "Zhang Wei"));
        mark.performClick();
        assertNotNull(nextIntent(DingReadUnReadListActivity.class));
    }

    /** A single chat's title bar names the other member; his message to it while it is not open is notified with his name and the text. */
    @Test
    public void aSingleChatIsTitledByThePeerWhoseMessagesAreNotifiedUnderHisName() throws Exception {
        signIn("zhangwei", 7101L);
        imSignIn(7101L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(7102L)));
        params.setTypeMask(0);
        Result<Conversation> single = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(single, params);
        ActivityController<ChatMsgActivity> chat = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", single.value.conversationId())).setup();
        assertTrue(waitFor(() -> "Li Na".contentEquals(chat.get().getTitle())));
        assertNotNull(withText(shown(chat.get()), "Li Na"));

        // Li Na, on her own device, writes while he is away from the chat
        chat.pause().stop();
        AIMUserId peer = new AIMUserId("7102", AuthService.getInstance().getDomain());
        AIMEngine.GetAIMEngine().CreateIMManager(peer, new HashMap<String, String>(), null);
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        content.textContent = new AIMMsgTextContent("lunch at noon", null, new HashMap<String, String>());
        AIMEngine.GetAIMEngine().GetIMManager(peer).GetMsgService().SendMessage(new AIMMsgSendMessage(
                single.value.conversationId(), content, null, null, null, null, null), new AIMMsgSendMsgListener() {
                    @Override public void OnProgress(double progress) { }
                    @Override public void OnSuccess(AIMMessage message) { }
                    @Override public void OnFailure(AIMError error) { }
                }, new HashMap<String, String>());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = waitFor(() -> shadowOf(notifications).getAllNotifications().isEmpty() ? null
                : shadowOf(notifications).getAllNotifications().get(0));
        assertEquals("Li Na", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("lunch at noon", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A colleague who signs in but whom the directory's operator did not put in names his single chat in the chat list. */
    @Test
    public void aSingleChatWithAColleagueNotPutInTheDirectoryIsListedUnderHisName() throws Exception {
        SignInServer.getInstance().addUser("zhao", AccountScreens.digest("pw"), 7201L).realm(REALM, "Water Bureau");
        signIn("zhangwei", 7101L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(7201L)));
        params.setTypeMask(0);
        Result<Conversation> single = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(single, params);
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello").sendTo(single.value, new Result<Message>());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(waitFor(() -> withText(shown(home), "zhao")));
    }

    /** The read state icon beside the receiver's name. */
    private static int readIcon(Activity screen, String receiver) {
        View name = withText(shown(screen), receiver);
        ImageView icon = ((View) name.getParent()).findViewById(R.id.ding_receiver_read_status);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDocumentSentInAChatOpensInTheOfficeScreenFromItsBubble() throws Exception {
        signIn("zhangwei", 7101L);
        imSignIn(7101L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(7102L)));
        params.setTypeMask(0);
        Result<Conversation> single = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(single, params);
        ChatMsgActivity chat = chat(new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", single.value.conversationId()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File memo = new File(Environment.getExternalStorageDirectory(), "memo.docx");
        memo.getParentFile().mkdirs();
        GovDingDocActivityTest.writeDocx(memo, "Sandbags to the east gate");

        // picked in the file picker, it is sent as a file message
        NavigatorInterface.getInterfaceImpl().nav2FilePage(chat, app.getPackageName(), ChatUtil.getFilePickerPath(), 9);
        CommonFilePickerActivity picker = next(CommonFilePickerActivity.class);
        ((ViewPager) picker.findViewById(AppResources10.id.view_pager)).setCurrentItem(1);
        View file = waitFor(() -> withText(shown(picker), "memo.docx"));
        ListView browser = find(picker.getSupportFragmentManager().getFragments().get(1).getView(), ListView.class);
        int row = browser.getPositionForView(file);
        browser.performItemClick(null, row, row);
        picker.findViewById(AppResources10.id.btn_ok).performClick();

        // its bubble opens it in the office screen (the chat is the screen in front; another test class may have
        // reset the service registry since the document manager first registered)
        GovDocManager.getInstance().init();
        View bubble = waitFor(() -> withText(shown(chat), "memo.docx"));
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = chat.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        click(bubble);
        Intent opened = nextIntent(GovDingDocActivity.class);
        assertEquals("memo.docx", opened.getStringExtra("File_Name"));
        Robolectric.buildActivity(GovDingDocActivity.class, opened).setup();
        DocumentModel doc = ((EditorControl) GovDingDocActivityTest.showsDocument().getIControl()).getEditorView().getDocument();
        assertEquals("Sandbags to the east gate", doc.getTextString(0, doc.getLength(0L)).trim());
        MainApp.getInstance().dispose();
    }
}
