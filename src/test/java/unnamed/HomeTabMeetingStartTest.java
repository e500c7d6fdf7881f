package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig;
import com.alibaba.alimeeting.uisdk.MeetingSessionActivity;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.account.AccountScreens;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.avmeeting.api.model.VideoPayload;
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.obravex.meeting.api.AMSDKMeetingStatus;
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import standin.gateway.GatewayServer;
import standin.meeting.MeetingServer;
import standin.signin.SignInServer;

/**
 * Starting a meeting from home: the message tab's "+" menu, "video meeting", the picked colleagues;
 * the meeting is created through the gateway (answered by the meeting server's stand-in), each
 * invitee's phone shows the invitation (handed on by the IM server's stand-in), the meeting screen
 * joins it over the secure channel (wss), and its participants tab lists who joins and drops who
 * leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class HomeTabMeetingStartTest {

    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Staff colleague(long accountId) {
        Staff staff = new Staff();
        staff.account = new Staff.Account();
        staff.setAccountId(accountId);
        return staff;
    }

    /** The screens of this kind the app started since, waiting up to 30 seconds for one. */
    private static List<Intent> started(Class<?> screen) throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < 1500 && started.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                 next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    started.add(next);
                }
            }
        }
        return started;
    }

    /** The last invitee is left signed in: the next class's app would start signed in as him. */
    @After
    public void tearDown() {
        // the meeting is left, so its channel tells the next test's screen nothing
        MeetingManager2 meetingManager = MeetingSdkProvider.INSTANCE.getMeetingManager();
        if (meetingManager != null) {
            meetingManager.release();
        }
        SessionManager.getInstance().logout();
    }

    /** The names the participants tab's rows show. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /**
     * Signs in the first of users (account, name, id), each put into the sign-in and directory
     * stand-ins, creates a meeting from the chat tab's "+" menu for the colleagues of inviteeIds and
     * opens its screen, joined.
     */
    private static MeetingSessionActivity meetingFromTheMenu(String[][] users, long... inviteeIds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric keeps the statics from one test class to the next, so AppRuntime, which takes the
        // process's Application once (its screens tell whether the app is in front, and the invitation's
        // screen starts from it), still holds an earlier test's: it takes this one, as a new process would.
        Field initialized = AppRuntime.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        AppRuntime.init(app, null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (String[] user : users) {
            SignInServer.getInstance().addUser(user[0], AccountScreens.digest("right123"), Long.parseLong(user[2])).name(user[1]);
            GatewayServer.getInstance().directory().addStaff(1L, Long.parseLong(user[2]), user[1], null);
        }
        AccountScreens.signIn(users[0][0], "right123");
        assertEquals(HomeActivity.class.getName(), AccountScreens.nextStarted().getComponent().getClassName());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeTabProvider().getHomeTabs(home).get(0).getFragment()).commitNow();
        home.findViewById(R.id.right_item).performClick();
        ListView menu = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Intent picker = shadowOf(home).getNextStartedActivity();
        // The picker hands the picked colleagues back to the menu's handler.
        ValueHolder2<Object> finish = new ValueHolder2<>("EVENT_SELECT_FINISH");
        List<ContactSelectModel> picked = new ArrayList<>();
        for (long invitee : inviteeIds) {
            picked.add(new ContactSelectModel(colleague(invitee)));
        }
        finish.value = picked;
        ContactSelectRegistry.getInstance().getEventHandler(picker.getStringExtra("eventHandler")).handleEvent(finish);

        Intent meeting = started(MeetingSessionActivity.class).get(0);
        MeetingSessionActivity screen = Robolectric.buildActivity(MeetingSessionActivity.class, meeting).setup().get();
        for (int i = 0; i < 1500 && MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus() != AMSDKMeetingStatus.STATUS_JOINED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AMSDKMeetingStatus.STATUS_JOINED, MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus());
        return screen;
    }

    @Test
    public void theMenuCreatesAMeetingThatRingsEachInviteeAndItsParticipantsTabListsWhoJoined() throws Exception {
        String[][] users = {{"li", "Li Lei", "9501"}, {"han", "Han Meimei", "9502"}, {"lin", "Lin Tao", "9503"}};
        MeetingSessionActivity screen = meetingFromTheMenu(users, 9502L, 9503L);
        AliMeetingJoinConfig join = (AliMeetingJoinConfig) screen.getIntent().getSerializableExtra("JOIN_MEETING_CONFIG");
        assertEquals("9501", join.getUserId());
        assertTrue(join.getSecurityTransport());
        assertTrue(join.getMeetingDetailConfig().getMeetingDomain().startsWith("localhost:"));

        // Each invitee's phone shows the invitation once he signs in on it.
        for (String[] invitee : Arrays.copyOfRange(users, 1, 3)) {
            AccountScreens.signIn(invitee[0], "right123");
            List<Intent> confirms = started(VideoMeetingConfirmActivity.class);
            assertFalse(invitee[0], confirms.isEmpty());
            for (Intent confirm : confirms) {
                VideoPayload invitation = (VideoPayload) confirm.getSerializableExtra(VideoPayload.INTENT_KEY_VIDEO_PAYLOAD);
                assertEquals("Li Lei", invitation.inviteName);
                assertEquals(join.getMeetingCode(), invitation.meetingId);
            }
        }

        // Han Meimei accepts on her phone: it joins through the gateway and the meeting's channel.
        JSONObject token = JSONObject.parseObject(new String(SignInServer.getInstance().answer("/rpc/oauth2/access_token.json",
                Map.of("grant_type", "password", "username", "han", "password", AccountScreens.digest("right123"))), StandardCharsets.UTF_8));
        JSONObject hers = JSONObject.parseObject(JSONObject.parseObject(JSONObject.parseObject(new String(MeetingServer.getInstance().gateway(
                "/gov/meeting/govJoinMeeting", Map.of("meetingCode", join.getMeetingCode(), "access_token", token.getString("access_token"))),
                StandardCharsets.UTF_8)).getString("content")).getString("data"));
        WebSocketMessageChannel channel = new WebSocketMessageChannel(new OkHttpClient(), "https://" + hers.getString("meetingDomain")
                + "/aliyunmeeting/websocket/channelwithauth", hers.getString("memberUuid"), hers.getString("meetingToken"));
        EcologyWsMessage phone = new EcologyWsMessage(channel, 0, null, hers.getString("meetingToken"));
        phone.connect();
        boolean[] in = {false};
        for (int i = 0; i < 300 && !in[0]; i++) {   // asked again until the channel has registered
            phone.getMeetingInfo(hers.getString("meetingUuid"), hers.getString("memberUuid"), null, new TypeCallback<AMSDKMeetingInfo>() {
                @Override
                public void onSuccess(AMSDKMeetingInfo info) {
                    in[0] = true;
                }

                @Override
                public void onError(String code, String message) {
                }
            });
            Thread.sleep(100);
        }

        screen.findViewById(R.id.tvParticipant).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.rcv);
        for (int i = 0; i < 600 && names(list).size() < 2; i++) {
            AccountScreens.idle(50);
        }
        String host = "Li Lei" + screen.getString(R.string.meeting_suffix_sponsor);
        assertEquals(Arrays.asList(host, "Han Meimei"), names(list));
        // She hangs up: the tab lists Li Lei alone again.
        phone.disconnect();
        for (int i = 0; i < 600 && names(list).size() > 1; i++) {
            AccountScreens.idle(50);
        }
        assertEquals(Arrays.asList(host), names(list));
    }

    /** The participants tab's Invite: the colleague picked there is rung as the meeting's invitees are. */
    @Test
    public void theParticipantsTabsInviteRingsTheColleaguePicked() throws Exception {
        String[][] users = {{"wang", "Wang Fang", "9511"}, {"zhao", "Zhao Lei", "9512"}, {"qian", "Qian Yu", "9513"}};
        MeetingSessionActivity screen = meetingFromTheMenu(users, 9512L);
        String code = ((AliMeetingJoinConfig) screen.getIntent().getSerializableExtra("JOIN_MEETING_CONFIG")).getMeetingCode();
        screen.findViewById(R.id.tvParticipant).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnInvite).performClick();
        Intent picker = AccountScreens.nextStarted();
        while (picker.getStringExtra("eventHandler") == null) {
            picker = AccountScreens.nextStarted();
        }
        ValueHolder2<Object> finish = new ValueHolder2<>("EVENT_SELECT_FINISH");
        finish.value = Arrays.asList(new ContactSelectModel(colleague(9513L)));
        ContactSelectRegistry.getInstance().getEventHandler(picker.getStringExtra("eventHandler")).handleEvent(finish);
        AccountScreens.idle(500);

        AccountScreens.signIn("qian", "right123");
        List<Intent> confirms = started(VideoMeetingConfirmActivity.class);
        assertFalse(confirms.isEmpty());
        VideoPayload invitation = (VideoPayload) confirms.get(0).getSerializableExtra(VideoPayload.INTENT_KEY_VIDEO_PAYLOAD);
        assertEquals("Wang Fang", invitation.inviteName);
        assertEquals(code, invitation.meetingId);
    }
}
