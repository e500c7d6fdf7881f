package com.alibaba.android.dingtalkim.activities;

import static com.alibaba.taurus.account.AccountScreens.digest;
import static com.alibaba.taurus.account.AccountScreens.idle;
import static com.alibaba.taurus.account.AccountScreens.nextStarted;
import static com.alibaba.taurus.account.AccountScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.ark.AIMConnectionStatus;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.TaurusApplication;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.gateway.GatewayServer;
import standin.signin.SignInServer;
import unnamed.KeyUtils;
import unnamed.R;
import unnamed.ResourceIds8;
import unnamed.SessionManager;
import unnamed.StaffCacheManager;

/**
 * Signed in from the login screen, the owner opens the group settings from the chat's title bar;
 * the rows and the members show, and he renames the group, removes a member and adds one picked in the
 * contact picker there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class ChatMsgSettingsTest {

    static class Result<T> implements Callback<T> {
        T value;

        @Override public void onSuccess(T result) { value = result; }
        @Override public void onException(String code, String reason) { throw new AssertionError(code + " " + reason); }
        @Override public void onProgress(T data, int progress) { }
    }

    @After
    public void tearDown() {
        SignInServer.getInstance().clear();
        SessionManager.getInstance().logout();
    }

    /** The staff records the directory holds for these users, as the staff service keeps them once fetched. */
    static void knownStaff(long uid, String name) {
        for (String key : new String[] {String.valueOf(uid), KeyUtils.buildKey(uid, true, true, false, false)}) {
            Staff staff = new Staff();
            staff.key = key;
            staff.account = new Staff.Account();
            staff.setAccountId(uid);
            staff.setName(name);
            StaffCacheManager.getInstance().putStaff(staff, true);
        }
    }

    /** Signs the user in from the login screen, waits for the IM engine, and makes a group of him and the others. */
    static String signedInGroupOf(long owner, String title, Long... others) throws InterruptedException {
        signedIn(owner);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(others)));
        params.setTypeMask(2);
        params.setTitle(title);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        return created.value.conversationId();
    }

    /** Signs the user in from the login screen and waits for the IM engine. */
    static void signedIn(long owner) throws InterruptedException {
        SignInServer.getInstance().addUser("u" + owner, digest("right"), owner).realm(31L, "county");
        signIn("u" + owner, "right");
        nextStarted();
        imLoggedIn(owner);
    }

    /** Waits for the IM engine to log the user in with the token the sign-in hands it. */
    public static void imLoggedIn(long owner) throws InterruptedException {
        AIMManager manager = null;
        for (int i = 0; i < 600 && (manager == null || manager.GetAuthService().GetConnectionStatus() != AIMConnectionStatus.CS_AUTHED); i++) {
            idle(50);
            manager = AIMEngine.GetAIMEngine().GetIMManager(new AIMUserId(String.valueOf(owner), null));
        }
        assertEquals(AIMConnectionStatus.CS_AUTHED, manager.GetAuthService().GetConnectionStatus());
    }

    static ChatMsgActivity openChat(String cid) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", cid)).setup().get();
        idle(200);
        return chat;
    }

    /** The next screen the app started (permission requests aside), created as Android would. */
    static Activity openNext() throws Exception {
        Intent next = nextStarted();
        while (next.getComponent() == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            next = nextStarted();
        }
        return open(next);
    }

    static Activity open(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle(300);
        return screen;
    }

    static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int tile(GridView grid, int type) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) == type) {
                return i;
            }
        }
        throw new AssertionError("no tile of type " + type);
    }

    private static Set<Long> members(String cid) {
        final Set<Long> uids = new HashSet<>();
        IMEngine.getIMService(ConversationService.class).listMembersV2(cid, 0, 100, new Result<List<Member>>() {
            @Override public void onSuccess(List<Member> result) {
                for (Member member : result) {
                    uids.add(member.user().openId());
                }
            }
        });
        return uids;
    }

    @Test
    public void titleBarOpensTheSettingsWhereTheOwnerRenamesAndRemovesAMember() throws Exception {
        knownStaff(9851L, "Li");
        knownStaff(9852L, "Wang");
        knownStaff(9853L, "Zhao");
        String cid = signedInGroupOf(9851L, "Hikers", 9852L, 9853L);
        ChatMsgActivity chat = openChat(cid);
        assertTrue(shadowOf(chat).clickMenuItem(1));
        // The member list is loaded at most once in five seconds; the user opens the settings later than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ConversationSettingsActivity settings = (ConversationSettingsActivity) openNext();

        // The rows and the members show: three avatars, then the add and remove tiles.
        View nameRow = settings.findViewById(R.id.ll_conversation_title);
        assertTrue(nameRow.isShown() && nameRow.getHeight() > 0);
        assertEquals("Hikers", ((TextView) settings.findViewById(R.id.tv_conversation_title)).getText().toString());
        GridView grid = settings.findViewById(R.id.grid_view);
        assertEquals(5, grid.getAdapter().getCount());

        // Rename: the group and its name row take the new name.
        nameRow.performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(rename.getWindow().getDecorView(), "Group name") != null);
        ((EditText) rename.findViewById(R.id.dialog_edittext)).setText("Design team");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals("Design team", ((TextView) settings.findViewById(R.id.tv_conversation_title)).getText().toString());
        Result<Conversation> renamed = new Result<>();
        IMEngine.getIMService(ConversationService.class).getConversation(renamed, cid);
        assertEquals("Design team", renamed.value.title());

        // Remove: the remove tile opens the member picker; Wang is picked and confirmed.
        grid.performItemClick(null, tile(grid, 2), 0);
        Activity picker = openNext();
        View row = shown(picker.getWindow().getDecorView(), "Wang");
        while (row.getId() != R.id.click_view) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(100);
        // Wang's avatar stands in the search row, before the search field.
        View root = picker.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View avatar = ((ViewGroup) picker.findViewById(R.id.horizontal_scroller)).getChildAt(0);
        View search = picker.findViewById(R.id.edt_search);
        int[] at = new int[2];
        int[] searchAt = new int[2];
        avatar.getLocationInWindow(at);
        search.getLocationInWindow(searchAt);
        assertTrue(avatar.getWidth() > 0 && at[0] + avatar.getWidth() <= searchAt[0] && at[1] < searchAt[1] + search.getHeight());
        Menu menu = shadowOf(picker).getOptionsMenu();
        menu.findItem(Menu.FIRST).getActionView().findViewById(R.id.btn_ok).performClick();
        idle(100);
        AlertDialog remove = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(remove.getWindow().getDecorView(), "Remove Wang?") != null);
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals(new HashSet<>(Arrays.asList(9851L, 9853L)), members(cid));
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void aSingleChatsTitleBarOpensItsSettingsWithThePeer() throws Exception {
        knownStaff(9861L, "Li");
        knownStaff(9862L, "Wang");
        signedInGroupOf(9861L, "Hikers", 9862L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9862L)));
        params.setTypeMask(0);
        Result<Conversation> single = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(single, params);
        ChatMsgActivity chat = openChat(single.value.conversationId());
        assertTrue(shadowOf(chat).clickMenuItem(1));
        Activity settings = openNext();
        assertEquals(ConversationSettingsActivity.class, settings.getClass());
        assertEquals("Wang", ((TextView) settings.findViewById(R.id.tv_header_conversation_title)).getText().toString());
        // A single chat has no announcement: its functions show Photos, and no Notice.
        showing(settings, settings.getString(R.string.chat_action_bar_title_pics));
        assertEquals(null, shown(settings.getWindow().getDecorView(), settings.getString(R.string.announce_group)));
    }

    /** Clicks the view, or the first clickable one around it. */
    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The screen's window, laid out as on a phone, once the app has shown text in it. */
    private static View showing(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        for (int i = 0; i < 600; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            View found = shown(root, text);
            if (found != null) {
                return found;
            }
            idle(50);
        }
        throw new AssertionError("\"" + text + "\" not shown in " + screen);
    }

    /**
     * Signed in from the login screen, the members row lists the group's members (for a user the directory knows),
     * with the letter index at the page's side; By organization says that no member has one.
     */
    @Test
    public void theMembersRowListsTheGroupsMembers() throws Exception {
        knownStaff(9871L, "Li");
        knownStaff(9872L, "Wang");
        knownStaff(9873L, "Zhao");
        ChatMsgActivity chat = openChat(signedInGroupOf(9871L, "Hikers", 9872L, 9873L));
        assertTrue(shadowOf(chat).clickMenuItem(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Activity settings = openNext();
        settings.findViewById(R.id.ll_content_member).performClick();
        Activity members = openNext();
        showing(members, "Wang");
        View index = showing(members, "Zhao");
        while (index.findViewById(R.id.letter_list) == null) {
            index = (View) index.getParent();
        }
        index = index.findViewById(R.id.letter_list);
        int[] at = new int[2];
        index.getLocationInWindow(at);
        assertTrue(index.isShown() && index.getWidth() < 480 / 8 && at[0] + index.getWidth() == 480);
        click(showing(members, members.getString(R.string.dt_im_group_members_sort_org)));
        showing(members, "No member has an organization.");
    }

    @Test
    public void addTileAddsAMemberPickedInTheContactPicker() throws Exception {
        // The county's directory, as its operator put it into the gateway.
        GatewayServer.getInstance().clear();
        GatewayServer.getInstance().directory().addOrganization(31L, "county", "County", null);
        GatewayServer.getInstance().directory().addOrganization(31L, "office", "Office", "county");
        GatewayServer.getInstance().directory().addStaff(31L, 9881L, "Li", "office");
        GatewayServer.getInstance().directory().addStaff(31L, 9882L, "Wang", "office");
        GatewayServer.getInstance().directory().addStaff(31L, 9883L, "Zhao", "office");
        GatewayServer.getInstance().directory().addStaff(31L, 9884L, "Sun", "office");
        knownStaff(9881L, "Li");
        knownStaff(9882L, "Wang");
        knownStaff(9883L, "Zhao");
        knownStaff(9884L, "Sun");
        String cid = signedInGroupOf(9881L, "Hikers", 9882L, 9883L);
        ChatMsgActivity chat = openChat(cid);
        assertTrue(shadowOf(chat).clickMenuItem(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ConversationSettingsActivity settings = (ConversationSettingsActivity) openNext();
        GridView grid = settings.findViewById(R.id.grid_view);
        assertEquals(5, grid.getAdapter().getCount());

        // The add tile opens the contact picker: the county, its office, then Sun is ticked and confirmed.
        grid.performItemClick(null, tile(grid, 1), 0);
        Activity picker = openNext();
        click(showing(picker, "County"));
        Activity county = openNext();
        View office = showing(county, "Office");
        // the office row's "lower level" entry
        click(shown((View) office.getParent().getParent(), "Lower level"));
        click(showing(county, "Sun"));
        county.findViewById(ResourceIds8.id.contact_select_confirm_btn).performClick();
        idle(500);
        assertEquals(new HashSet<>(Arrays.asList(9881L, 9882L, 9883L, 9884L)), members(cid));
        assertEquals(6, grid.getAdapter().getCount());
    }
}
