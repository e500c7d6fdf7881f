package com.alibaba.android.dingtalkim.chat.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.chat.member.fragment.MemberFragment;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.KeyUtils;
import unnamed.MemberItem;
import unnamed.MemberPagerAdapter;
import unnamed.MemberRepository;
import unnamed.OrganizationStaffApi;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StaffCacheManager;
import unnamed.StaffRemoteService;

/**
 * The group member screen: opened by the navigator with the group's id (the v2 member page URL
 * that MemberHelper2.getShareUrl gives), it lists the members the IM service holds for the group,
 * hands back the members picked for the caller (the group admin screen adding admins), and lets
 * the owner remove a member.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    private static final String URL = "https://qr.chat.example/group_chat_member_v2.html";

    /** Cached as the staff service keeps a record: by id, and by id with the query's flags. */
    private static void putStaff(long uid, String name) {
        for (String key : new String[] {String.valueOf(uid), KeyUtils.buildKey(uid, true, true, false, false)}) {
            Staff staff = new Staff();
            staff.key = key;
            staff.account = new Staff.Account();
            staff.setAccountId(uid);
            staff.setName(name);
            StaffCacheManager.getInstance().putStaff(staff, true);
        }
    }

    /** Signs the owner in, creates a group of the owner and the others, returns it. */
    private static Conversation groupOf(long owner, Long... others) {
        UserInfo user = new UserInfo();
        user.userId = String.valueOf(owner);
        SessionManager.getInstance().setUserInfo(user);
        putStaff(owner, "Owner" + owner);
        for (Long uid : others) {
            putStaff(uid, "Member" + uid);
        }
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(owner, "token-" + owner).isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(others)));
        params.setTypeMask(2);
        params.setTitle("Group of " + owner);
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
        return group[0];
    }

    /** Opens the member page by its URL, as the program's callers do, with the caller's extras. */
    private static MemberActivity open(final String cid, final Bundle extras) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(from).to(URL, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", cid);
                intent.putExtras(extras);
                return intent;
            }
        });
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), started.getComponent().getClassName());
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A group chat gets the two sort tabs; the first page lists the members by name. */
    private static MemberFragment firstPage(MemberActivity activity) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        MemberFragment fragment = ((MemberPagerAdapter) pager.getAdapter()).getFragments().get(0);
        // The members are read and saved on worker threads and shown on the main thread.
        for (int i = 0; i < 600 && fragment.getMemberState().getMembers().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    private static Set<Long> uids(MemberFragment fragment) {
        Set<Long> uids = new HashSet<>();
        for (MemberItem member : fragment.getMemberState().getMembers()) {
            uids.add(member.getUid());
        }
        return uids;
    }

    /** The point on the member's name, in the list's coordinates, the row scrolled into view. */
    private static float[] rowPoint(MemberFragment fragment, long uid) {
        RecyclerView list = fragment.getView().findViewById(R.id.rv_members);
        List<MemberItem> members = fragment.getMemberState().getMembers();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getUid() == uid) {
                int position = i + fragment.getMemberState().getHeaders().size();
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View row = list.findViewHolderForAdapterPosition(position).itemView;
                View name = row.findViewById(R.id.tv_name);
                int[] at = new int[2];
                int[] listAt = new int[2];
                name.getLocationInWindow(at);
                list.getLocationInWindow(listAt);
                return new float[] {at[0] - listAt[0] + 1, at[1] - listAt[1] + 1};
            }
        }
        throw new AssertionError("no row for " + uid);
    }

    private static void touch(RecyclerView list, int action, long downTime, float[] point) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, point[0], point[1], 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void listsTheGroupsMembers() throws Exception {
        Conversation group = groupOf(9301L, 9302L, 9303L);
        MemberFragment fragment = firstPage(open(group.conversationId(), new Bundle()));
        assertEquals(new HashSet<>(Arrays.asList(9301L, 9302L, 9303L)), uids(fragment));
    }

    @Test
    public void picksTheNewAdminForTheAdminScreen() throws Exception {
        Conversation group = groupOf(9311L, 9312L, 9313L);
        // GroupAdminActivity.onAddAdmin's extras
        Bundle extras = new Bundle();
        extras.putString("key_pick_member_title", "Add admins");
        extras.putInt("count_limit", 3);
        extras.putInt("choose_mode", 0);
        extras.putBoolean("filter_myself", true);
        extras.putString("activity_identify", "identify_add_admin");
        MemberActivity activity = open(group.conversationId(), extras);
        MemberFragment fragment = firstPage(activity);
        assertEquals(new HashSet<>(Arrays.asList(9312L, 9313L)), uids(fragment));
        final List<Intent> picked = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent);
            }
        }, new IntentFilter("com.workapp.choose.people.from.group.member"));

        RecyclerView list = fragment.getView().findViewById(R.id.rv_members);
        float[] point = rowPoint(fragment, 9313L);
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, point);
        touch(list, MotionEvent.ACTION_UP, down, point);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        menu.findItem(1).getActionView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals("identify_add_admin", picked.get(0).getStringExtra("activity_identify"));
        ArrayList<UserIdentityObject> users = picked.get(0).getParcelableArrayListExtra("choose_user_identities");
        assertEquals(1, users.size());
        assertEquals(9313L, users.get(0).uid);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void atPickerSendsTheMembersPickedAfterSwitchingToMultiSelect() throws Exception {
        Conversation group = groupOf(9341L, 9342L, 9343L);
        Bundle extras = new Bundle();
        extras.putString("activity_identify", "ACTIVITY_IDENTIFY_AT");
        MemberActivity activity = open(group.conversationId(), extras);
        MemberFragment fragment = (MemberFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MemberFragment.class.getName());
        for (int i = 0; i < 600 && fragment.getMemberState().getMembers().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        final List<Intent> picked = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent);
            }
        }, new IntentFilter("com.workapp.choose.people.from.group.member"));

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        menu.findItem(1).getActionView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_members);
        float[] point = rowPoint(fragment, 9342L);
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, point);
        touch(list, MotionEvent.ACTION_UP, down, point);
        shadowOf(Looper.getMainLooper()).idle();
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        menu.findItem(1).getActionView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        ArrayList<UserIdentityObject> users = picked.get(0).getParcelableArrayListExtra("choose_user_identities");
        assertEquals(1, users.size());
        assertEquals(9342L, users.get(0).uid);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownerRemovesAMemberByLongPress() throws Exception {
        final Conversation group = groupOf(9321L, 9322L, 9323L);
        MemberFragment fragment = firstPage(open(group.conversationId(), new Bundle()));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_members);
        float[] point = rowPoint(fragment, 9322L);
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, point);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final Set<Long> left = new HashSet<>();
        IMEngine.getIMService(ConversationService.class).listMembersV2(group.conversationId(), 0, 100,
                new Callback<List<com.alibaba.wukong.im.Member>>() {
                    @Override
                    public void onSuccess(List<com.alibaba.wukong.im.Member> members) {
                        for (com.alibaba.wukong.im.Member member : members) {
                            left.add(member.user().openId());
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                    }

                    @Override
                    public void onProgress(List<com.alibaba.wukong.im.Member> data, int progress) {
                    }
                });
        assertEquals(new HashSet<>(Arrays.asList(9321L, 9323L)), left);
    }

    /** The repository works on worker threads and answers on the main thread. */
    private static void answered(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 200 && latch.getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, latch.getCount());
    }

    @Test
    public void membersRemovedFromTheStoreAreNoLongerRead() throws Exception {
        Conversation group = groupOf(9331L, 9332L);
        String cid = group.conversationId();
        List<MemberItem> members = new ArrayList<>();
        for (long uid : new long[] {9331L, 9332L}) {
            MemberItem member = new MemberItem();
            member.setMemberId(cid);
            member.setUid(uid);
            members.add(member);
        }
        final CountDownLatch added = new CountDownLatch(1);
        MemberRepository.Companion.getInstance().addMembers(cid, members, false, new Callback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                added.countDown();
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Integer data, int progress) {
            }
        });
        answered(added);
        final CountDownLatch removed = new CountDownLatch(1);
        MemberRepository.Companion.getInstance().removeMembersByIds(cid, Arrays.asList(9331L, 9332L), new Callback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                removed.countDown();
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Integer data, int progress) {
            }
        });
        answered(removed);

        final List<List<MemberItem>> read = new ArrayList<>();
        final CountDownLatch fetched = new CountDownLatch(1);
        MemberRepository.Companion.getInstance().fetchMembers(cid, new Callback<List<MemberItem>>() {
            @Override
            public void onSuccess(List<MemberItem> result) {
                read.add(result);
                fetched.countDown();
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(List<MemberItem> data, int progress) {
            }
        });
        answered(fetched);
        assertEquals(0, read.get(0).size());
    }
}
