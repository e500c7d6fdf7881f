/*
 * Shows which receivers of one message have read it and which have not, as two grids of user
 * avatars with a count label above each. onCreate takes the Message from the intent and binds an
 * empty adapter to each grid. loadUnreadMembers then fetches the message's receivers, resolves
 * their user profiles, splits them by read status and passes the two groups to
 * UnreadMembersCallback and ReadMembersCallback, which fill the grids. The unreadUsers and
 * readUsers lists are shared state: the alias broadcast receiver edits their entries in place, and
 * sendDing turns unreadUsers into the uid list for the ding creation page. The options menu adds a
 * guide link and, for messages that qualify, a button that loads the message's conversation and
 * opens that page.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.ChatItemMessageBinder;
import unnamed.ConversationUserProfile;
import unnamed.DataListener2;
import unnamed.DingSender;
import unnamed.DingtalkBase;
import unnamed.InterfaceFactory;
import unnamed.MessageUtils;
import unnamed.PreferenceUtils2;
import unnamed.ProfileInfo;
import unnamed.LogUtils;
import unnamed.SelectionHolder;
import unnamed.ToastUtils5;
import unnamed.ArtifactLocator;

public class MsgUnreadActivity extends IMBaseActivity {
    private static final String TAG = MsgUnreadActivity.class.getSimpleName();

    private WrapGridView receivedGrid;
    private LinearLayout loadingLayout;
    private ScrollView scrollView;
    private TextView readCountView;

    private ChatItemMessageBinder readAdapter;

    private TextView unreadCountView;

    private WrapGridView unconfirmedGrid;

    private ChatItemMessageBinder unreadAdapter;
    private View emptyView;
    /**
     * Menu.FIRST + 1 keeps this id apart from Menu.FIRST, which onCreateOptionsMenu uses for the
     * cancel-remind item.
     */
    private final int guideMenuId = Menu.FIRST + 1;     // 引导菜单id


    /**
     * Set in onCreate from the "message" intent extra and left null if the intent has none; a null
     * message skips loading and hides the cancel-remind menu item.
     */
    private Message message = null;

    /** The unread users. */
    private List<UserProfileObject> unreadUsers = new ArrayList<UserProfileObject>();
    /** The read users. */
    private List<UserProfileObject> readUsers = new ArrayList<UserProfileObject>();

    /** The unread callback . */
    DataListener2 unreadCallback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
            new UnreadMembersCallback(), DataListener2.class, this);

    /** the read callback*/
    DataListener2 readCallback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
            new ReadMembersCallback(), DataListener2.class, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(AppResources11.LayoutIds.activity_unread_members);

        //stat unread message.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        // Closes the "to_msg_unread_activity" sub-span of the "unread_message" duration and opens
        // one for onCreate, which is closed once the load request has been issued.
        statistics.endOffLineSubDurationStatistics("unread_message", "to_msg_unread_activity");
        statistics.startOffLineSubDurationStatistics("unread_message", "msg_unread_activity_onCreate");
        // 初始化View
        emptyView = findViewById(AppResources11.ViewIds.tv_empty);
        // The empty view is shown only when the message has no receivers; clicking it retries
        // loadUnreadMembers, which hides it again and shows the loading layout.
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUnreadMembers();
            }
        });

        scrollView = (ScrollView) findViewById(AppResources11.ViewIds.scrollview);
        loadingLayout = (LinearLayout) findViewById(AppResources11.ViewIds.ll_unread_loading);
        unconfirmedGrid = (WrapGridView) findViewById(AppResources11.ViewIds.grid_unconfirmed);
        receivedGrid = (WrapGridView) findViewById(AppResources11.ViewIds.grid_received);
        readCountView = (TextView) findViewById(AppResources11.ViewIds.tv_read_count);
        unreadCountView = (TextView) findViewById(AppResources11.ViewIds.tv_unread_count);

        // 初始化数据
        Intent intent = getIntent();

        if (intent != null) {
            // The Message arrives serialized, so this activity works on its own deserialized copy
            // of it.
            message = (Message) intent.getSerializableExtra("message");
        }
        // Both adapters get the same message and start with no items; the member callbacks fill
        // them later through setItems.
        unreadAdapter = new ChatItemMessageBinder(this, message);
        readAdapter = new ChatItemMessageBinder(this, message);
        unconfirmedGrid.setAdapter(unreadAdapter);
        receivedGrid.setAdapter(readAdapter);


        // listener
        unconfirmedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check stops a click on an index the adapter no longer holds; an item
                // whose profile is null opens nothing.
                if (position >= 0 && position < unreadAdapter.getCount()) {
                    ConversationUserProfile cup = (ConversationUserProfile) unreadAdapter.getItem(position);
                    UserProfileObject userObj = cup.profile;
                    if (userObj != null) {
                        ContactInterface.getInterfaceImpl().navToUserProfile(MsgUnreadActivity.this,
                                userObj.uid);
                    }
                }
            }
        });
        receivedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < readAdapter.getCount()) {
                    ConversationUserProfile cup = (ConversationUserProfile) readAdapter.getItem(position);
                    UserProfileObject userObj = cup.profile;
                    if (userObj != null) {
                        ContactInterface.getInterfaceImpl().navToUserProfile(MsgUnreadActivity.this,
                                userObj.uid);
                    }
                }
            }
        });

        // Loading starts only after the adapters and views are set up, because its callbacks write
        // into them.
        loadUnreadMembers();
        statistics.endOffLineSubDurationStatistics("unread_message", "msg_unread_activity_onCreate");

        // The receiver is registered through EventButler with this activity passed as its owner.
        registerAliasChangeReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads in two asynchronous stages: messageReceivers gives each receiver's id and read status,
     * then getUserProfileList turns those ids into profiles. Results reach the grids only through
     * unreadCallback and readCallback. Every callback is wrapped by EventButler.newCallback with
     * this activity as owner.
     */
    private void loadUnreadMembers() {
        // 显示loading动画和列表,隐藏空视图
        loadingLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        //pull unread members list
        if ( null != message && 0 != message.messageId()) {

            final Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            statistics.startOffLineSubDurationStatistics("unread_message", "message_receivers");
            message.messageReceivers((Callback<List<MessageReceiver>>) ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                    .newCallback(new Callback<List<MessageReceiver>>() {
                        @Override
                        public void onSuccess(List<MessageReceiver> list) {
                            statistics.endOffLineSubDurationStatistics("unread_message", "message_receivers");
                            if (list != null && list.size() > 0) {
                                // Each holder's members list is created empty up front, so both
                                // callbacks always receive a non-null list, even if no profile
                                // matches.
                                final SelectionHolder unreadMemberObject = new SelectionHolder();
                                final SelectionHolder readMemberObject = new SelectionHolder();

                                final List<ProfileInfo> unreadMemberProfileList = new ArrayList<ProfileInfo>();
                                final List<ProfileInfo> readMemberProfileList = new ArrayList<ProfileInfo>();
                                unreadMemberObject.members = unreadMemberProfileList;
                                readMemberObject.members = readMemberProfileList;

                                // Profiles come back keyed by user.uid, so this map (keyed by
                                // openId) links each profile back to its receiver's read status. A
                                // repeated openId keeps only the later status, while its id is
                                // still listed twice in uidList.
                                final Map<Long, ProfileInfo> uidToProfileMap = new HashMap<Long, ProfileInfo>();
                                final List<Long> uidList = new ArrayList<Long>();
                                for (MessageReceiver object : list) {
                                    ProfileInfo memberObject = new ProfileInfo();
                                    // The status is stored as its int typeValue and later compared
                                    // with Message.ReadStatus.READ.typeValue().
                                    memberObject.status = object.readStatus().typeValue();
                                    uidList.add(object.user().openId());
                                    uidToProfileMap.put(object.user().openId(), memberObject);
                                }

                                statistics.startOffLineSubDurationStatistics("unread_message", "get_user_profile_list");
                                ContactInterface.getInterfaceImpl().getUserProfileList(uidList,
                                        ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2() {
                                    @Override
                                    public void onProgress(Object o, int i) {
                                    }

                                    @Override
                                    public void onDataReceived(Object o) {
                                        List<UserProfileObject> users
                                                = (List<UserProfileObject>) o;
                                        if (users != null) {
                                            for (UserProfileObject user : users) {
                                                // Returned profiles whose uid was not requested are
                                                // skipped.
                                                ProfileInfo profileInfo = uidToProfileMap.get(user.uid);
                                                if (profileInfo != null) {
                                                    profileInfo.profile = user;
                                                    // Any status other than READ counts as unread.
                                                    if (profileInfo.status == Message.ReadStatus.READ
                                                            .typeValue()) {
                                                        // Only the read list leaves out the current user; if
                                                        // the current user has not read the message, they
                                                        // still appear among the unread.
                                                        if (profileInfo.profile.uid !=  DingtalkBase.getInstance().getDDContext().getCurrentUid()) {// the current user is not shown among the read members.
                                                            readMemberProfileList.add(profileInfo);
                                                        }
                                                    } else {
                                                        unreadMemberProfileList.add(profileInfo);
                                                    }
                                                }
                                            }
                                        }

                                        // Both callbacks run even when users is null; they then
                                        // get empty lists, hide the loading layout and leave the
                                        // grids as they were.
                                        unreadCallback.onDataReceived(unreadMemberObject);
                                        readCallback.onDataReceived(readMemberObject);
                                        statistics.endOffLineSubDurationStatistics("unread_message", "get_user_profile_list");
                                        // A successful load ends the whole "unread_message"
                                        // offline duration and the "DD" totalTime duration.
                                        statistics.endOffLineDurationStatistics("unread_message");
                                        statistics.endDurationStatistics("DD", "unread_message", "totalTime");
                                    }

                                    @Override
                                    public void onException(String s, String s1) {
                                        Log.v(TAG,
                                                "getMessageUnreadMember get userProfile failed, code: " + s
                                                        + " reason: " + s1);
                                        // Only unreadCallback is told of the failure, so the
                                        // loading layout is hidden and the error toast appears
                                        // once.
                                        unreadCallback.onException(s, s1);
                                        // The pending "unread_message" duration is discarded
                                        // rather than ended.
                                        statistics.removeOffLineDurationStatistics("unread_message");
                                    }
                                }, DataListener2.class, MsgUnreadActivity.this));
                            } else if (list == null || list.size() == 0) {
                                // No receivers: the loading layout and the list are hidden and the
                                // retry-on-click empty view is shown.
                                loadingLayout.setVisibility(View.GONE);
                                scrollView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onProgress(List<MessageReceiver> list, int i) {
                        }

                        @Override
                        public void onException(String s, String s1) {
                            // The receiver request failed, so the profile stage never runs; the
                            // error goes to unreadCallback alone, as in the second stage.
                            unreadCallback.onException(s, s1);
                            statistics.removeOffLineDurationStatistics("unread_message");
                        }
                    }, Callback.class, MsgUnreadActivity.this));
        }
    }

    /**
     * Wrapped as unreadCallback; receives a SelectionHolder whose members are the unread
     * ProfileInfo entries.
     */
    class UnreadMembersCallback implements DataListener2 {

        private UnreadMembersCallback() {
        }

        @Override
        public void onProgress(Object o, int i) {
            // do nothing
        }

        @Override
        public void onDataReceived(Object o) {
            showUnreadMembers((SelectionHolder) o);
        }

        /**
         * Deduplicates by uid through a map. For example, members with uids 5, 5 and 7 give two
         * users. Grid order follows HashMap.values(), not the receiver order. If no member has a
         * profile, unreadUsers keeps its previous value, which starts as an empty list, so the
         * grid and count stay unchanged.
         */
        public void showUnreadMembers(SelectionHolder result) {
            LogUtils.logWarn(TAG, "pull message unread member success");
            if (result != null) {
                if (result.members != null) {
                    loadingLayout.setVisibility(View.GONE);
                    LogUtils.logWarn(TAG, "member list size " + result.members.size());

                    if (result.members != null) {
                        Map<Long, UserProfileObject> uidToUserMap = new HashMap<Long, UserProfileObject>();
                        for (ProfileInfo member : result.members) {
                            if (member != null && member.profile != null) {
                                uidToUserMap.put(member.profile.uid, member.profile);
                            }
                        }
                        if (uidToUserMap.size() > 0) {
                            unreadUsers = new ArrayList<UserProfileObject>(uidToUserMap.values());
                        }
                    }

                    // The adapter gets fresh ConversationUserProfile wrappers, but each one holds
                    // the same UserProfileObject kept in unreadUsers. This lets the alias
                    // receiver's in-place edits show up after notifyDataSetChanged.
                    if (unreadUsers != null && unreadUsers.size() > 0) {
                        List<ConversationUserProfile> list = new ArrayList<ConversationUserProfile>();
                        for (UserProfileObject userProfileModel : unreadUsers) {
                            ConversationUserProfile cup = new ConversationUserProfile();
                            cup.profile = userProfileModel;
                            list.add(cup);
                        }
                        unreadAdapter.setItems(list);
                        unreadAdapter.notifyDataSetChanged();
                        // The count is the number of distinct uids, not of receivers.
                        unreadCountView.setText(getString(AppResources11.StringIds.msg_unread_count ,
                                unreadUsers.size()));
                    }
                }
                // The scroll is posted to this thread's Handler so it runs after the current grid
                // and label updates have been handled.
                new Handler().post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        }

        /**
         * On failure the loading layout is hidden and a load_error toast is shown; the grid keeps
         * whatever it held before.
         */
        @Override
        public void onException(String s, String s1) {
            loadingLayout.setVisibility(View.GONE);
            ToastUtils5.showToast(AppResources11.StringIds.load_error);
        }
    }

    /**
     * Wrapped as readCallback; mirrors UnreadMembersCallback but writes readUsers, readAdapter and
     * readCountView.
     */
    class ReadMembersCallback implements DataListener2 {

        private ReadMembersCallback() {
        }

        @Override
        public void onProgress(Object o, int i) {
            // do nothing
        }

        @Override
        public void onDataReceived(Object o) {
            showReadMembers((SelectionHolder) o);
        }

        /**
         * Same uid deduplication as showUnreadMembers. An empty result leaves readUsers and the
         * read grid unchanged.
         */
        public void showReadMembers(SelectionHolder result) {
            LogUtils.logWarn(TAG, "pull message unread member success");
            if (result != null) {
                if (result.members != null) {
                    loadingLayout.setVisibility(View.GONE);
                    LogUtils.logWarn(TAG, "member list size " + result.members.size());

                    if (result.members != null) {
                        Map<Long, UserProfileObject> uidToUserMap = new HashMap<Long, UserProfileObject>();
                        for (ProfileInfo member : result.members) {
                            if (member != null && member.profile != null) {
                                uidToUserMap.put(member.profile.uid, member.profile);
                            }
                        }
                        if (uidToUserMap.size() > 0) {
                            readUsers = new ArrayList<UserProfileObject>(uidToUserMap.values());
                        }
                    }

                    if (readUsers != null && readUsers.size() > 0) {
                        List<ConversationUserProfile> list = new ArrayList<ConversationUserProfile>();
                        for (UserProfileObject userProfileModel : readUsers) {
                            ConversationUserProfile cup = new ConversationUserProfile();
                            cup.profile = userProfileModel;
                            list.add(cup);
                        }
                        readAdapter.setItems(list);
                        readAdapter.notifyDataSetChanged();
                        // The read count is the number of distinct read users, with the current
                        // user left out.
                        readCountView.setText(getString(AppResources11.StringIds.msg_read_count, readUsers.size()));
                    }
                }
                // Both callbacks post this scroll, so after a load the view scrolls to the top
                // twice.
                new Handler().post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        }

        /**
         * The read callback shows the same toast as the unread one on failure.
         */
        @Override
        public void onException(String s, String s1) {
            loadingLayout.setVisibility(View.GONE);
            ToastUtils5.showToast(AppResources11.StringIds.load_error);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The guide item is always added and always shown in the action bar.
        MenuItem guidMenu = menu.add(Menu.NONE, guideMenuId, Menu.NONE, AppResources11.StringIds.experience);
        guidMenu.setIcon(AppResources11.DrawableIds.ic_actbar_guide);
        guidMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (message != null) {
            MessageContent content = message.messageContent();
            if (content != null) {
                // The cancel-remind item is added only for a non-null message with non-null
                // content that MessageUtils.canMessageDing accepts.
                if (MessageUtils.canMessageDing(message)) {
                    MenuItem item = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(AppResources11.StringIds.ding_txt_cancel_remind));
                    // Its custom action view handles clicks through the button's own listener, so
                    // this item never reaches onOptionsItemSelected.
                    item.setActionView(createCancelRemindView());
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the guide item is handled here; it opens a fixed URL, passed under the "url" key,
        // in the common web view. Every other item goes to the superclass.
        if (item.getItemId() == guideMenuId) {
            LightAppRuntimeReverseInterface liigapp = InterfaceFactory.getInstance().createInstance(LightAppRuntimeReverseInterface.class);
            Bundle data = new Bundle();
            data.putString("url", "https://tms.example/markets/guide/miniapp?lwfrom=20150826204224736&type=ding");
            liigapp.navToCommonWebView(this, data);
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /** create cancel remind view */
    private View createCancelRemindView() {
        // Inflated with no parent, because the menu item takes it as its action view.
        View button = getLayoutInflater().inflate(AppResources11.LayoutIds.actbar_button, null);
        Button btn = (Button) button.findViewById(AppResources11.ViewIds.btn_ok);
        btn.setText(AppResources11.StringIds.ding_do_a_ding);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking stores false under "firs_chat_ding_guide" in preferences before the
                // conversation is loaded.
                PreferenceUtils2.putBoolean(DingtalkBase.getInstance().getApplication(),
                        "firs_chat_ding_guide", false);
                // A new callback object is made on each click. The conversation loads
                // asynchronously, and nothing happens if message is null.
                ConversationDingCallback event = new ConversationDingCallback();
                if (message != null) {
                    event.loadConversation(message.conversation().conversationId());
                }

            }
        });
        return button;
    }

    /**
     * Fetches a conversation by id and, when it arrives, hands it to sendDing. onConversationReady
     * sends only while dinged is false and the conversation is non-null.
     */
    class ConversationDingCallback implements DataListener2 {
        private boolean dinged = false;

        private ConversationDingCallback() {
        }

        @Override
        public void onProgress(Object o, int i) {

        }

        @Override
        public void onDataReceived(Object o) {
            // Takes the same path as a successful loadConversation, after casting the data to
            // Conversation.
            onConversationReady((Conversation) o);
        }

        @Override
        public void onException(String s, String s1) {

        }

        /**
         * The callback is wrapped by EventButler with the activity as owner; both success and
         * failure are routed to this object's own methods.
         */
        public void loadConversation(String cid) {
            IMEngine.getIMService(ConversationService.class)
                    .getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                        @Override
                        public void onSuccess(Conversation data) {
                            onConversationReady(data);
                        }

                        @Override
                        public void onProgress(Conversation data, int progress) {

                        }

                        @Override
                        public void onException(String code, String reason) {
                            ConversationDingCallback.this.onException(code, reason);
                        }
                    }, Callback.class, MsgUnreadActivity.this), cid);
        }

        public void onConversationReady(Conversation conversationData) {
            if (!dinged && conversationData != null) {
                sendDing(conversationData);
            }
        }

    }

    /**
     * Builds the at-list from the uids of unreadUsers, skipping null entries. For example, unread
     * uids 11 and 12 give [11, 12], and an empty unread list gives an empty at-list. It then opens
     * the ding creation page for this conversation and message.
     */
    private void sendDing(Conversation conversationData) {
        if (conversationData != null) {
            ArtifactLocator.getStatistics().ctrlClicked("chat_unread_user_ding");
            List<Long> at_users = new ArrayList<Long>();
            if (unreadUsers != null && unreadUsers.size() > 0) {
                for (UserProfileObject user : unreadUsers) {
                    if (user != null) {
                        at_users.add(user.uid);
                    }
                }
            }
            DingSender.openDingCreatePage(this, conversationData, message, at_users);
            // The activity closes right after the creation page is opened.
            finish();
        }
    }


    /**
     * 监听是否alias发生了变化，以便及时更新
     * */
    private void registerAliasChangeReceiver() {
        // Applies an alias change to a user already on screen, by editing the shared profile
        // object in place and refreshing the matching adapter.
        BroadcastReceiver aliasChange = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long uid = intent.getLongExtra("user_id", 0);
                String alias = intent.getStringExtra("user_alias");
                String aliasPinyin = intent.getStringExtra("user_aliaspinyin");
                // A missing or zero "user_id" extra is ignored.
                if (uid != 0) {
                    //update unreadUser
                    boolean refresh = false;
                    // The unread list is checked first; a match refreshes only the unread adapter
                    // and returns, so the read list is not searched.
                    for (UserProfileObject user : unreadUsers) {
                        if (user.uid == uid) {
                            refresh = true;
                            user.alias = alias;
                            user.aliasPinyin = aliasPinyin;
                            break;
                        }
                    }
                    if (refresh) {
                        unreadAdapter.notifyDataSetChanged();
                        return;
                    }

                    //update read user
                    for (UserProfileObject user : readUsers) {
                        if (user.uid == uid) {
                            user.alias = alias;
                            user.aliasPinyin = aliasPinyin;
                            readAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // Only the "com.workapp.alias_change" action is delivered, through EventButler's local
        // receiver registration.
        intentFilter.addAction("com.workapp.alias_change");
        ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).registerLocalReceiver(aliasChange, MsgUnreadActivity.this,
                intentFilter);
    }
}
