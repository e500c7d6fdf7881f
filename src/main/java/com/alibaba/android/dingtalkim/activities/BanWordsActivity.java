/*
 * Runs the ban-words screen for one group conversation. The screen is a single list with a
 * silenced-member section, an all-ban toggle and an exempt-member section, and each section
 * appears only when GroupAdminUtils enables it. onCreate reads the conversation, sets up the list,
 * registers a profile listener and a local broadcast receiver, then calls loadBanLists.
 * loadBanLists splits the server's UserBanObject list into blackList and whiteList, rebuilds the
 * rows through refreshList and fetches owner and admin profiles into adminProfiles. Adding members
 * opens a chooser whose result comes back by broadcast, and every add or remove turns up to three
 * names into a system message, sends the update, then reloads both lists.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.UpdateBanWordsBlacklistObject;
import com.alibaba.wukong.im.UpdateBanWordsWhitelistObject;
import com.alibaba.wukong.im.UserBanObject;
import com.selrovel.protocol.android.LWP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ArtifactLocator;
import unnamed.ConversationUtils;
import unnamed.CorpUser;
import unnamed.DataListener2;
import unnamed.DateFormatUtils;
import unnamed.GroupAdminUtils;
import unnamed.ImLogger;
import unnamed.MainHandler2;
import unnamed.MemberHelper2;
import unnamed.MessageEvents;
import unnamed.R;
import unnamed.TextHelper;
import unnamed.ToastUtils5;

public class BanWordsActivity extends IMBaseActivity {

    private static final String whiteTag = BanWordsActivity.class.getSimpleName() + ":white";
    private static final String blackTag = BanWordsActivity.class.getSimpleName() + ":black";

    /**
     * Key used with View.setTag(int, Object) on avatar views. Android requires such keys to be
     * resource ids, so an existing string id is reused as a unique key.
     */
    private final int tagKey = R.string.app_name;
    private Conversation conversation;
    /**
     * Rows currently shown. Only refreshList(true) rebuilds this list; the adapter reads it
     * directly and treats null as an empty list.
     */
    private List<ListItem2> listItems;
    private ListView listView;
    private ListAdapter2 adapter;
    private MessageEvents.MessageListener2 profileListener;
    private BroadcastReceiver receiver;
    /**
     * Owner and admin profiles from loadOwnerAndAdmins. The field stays null until that fetch
     * succeeds, so a chooser opened earlier leaves no owner or admin out of the selection.
     */
    private List<UserProfileObject> adminProfiles;
    /**
     * Both lists are replaced wholesale on every successful loadBanLists and kept sorted by
     * BanObjectComparator; one UserBanObject can be in both.
     */
    private List<UserBanObject> blackList;
    private List<UserBanObject> whiteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_words);

        // Without a conversation the activity finishes and returns here, so no listener is
        // registered and no load starts.
        if (!loadConversation()) {
            return;
        }

        // initViews must run before loadBanLists, because refreshList does nothing while adapter
        // is null.
        initViews();
        registerListeners();
        loadBanLists();
    }

    private boolean loadConversation() {
        // The conversation arrives as a Serializable extra named conversation; this is the only
        // place the field is set.
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        if (conversation == null) {
            finish();
            return false;
        }

        return true;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        adapter = new ListAdapter2();
        listView.setAdapter(adapter);
    }

    private void registerListeners() {
        // The null checks make repeated calls register each listener only once.
        if (profileListener == null) {
            // 对用户的昵称头像更新了，需要刷新列表
            // 因为只有头像和昵称使用了
            profileListener = new MessageEvents.MessageListener2() {
                @Override
                public void onMessage(MessageEvents.MessageEvent messageEvent) {
                    // The refresh is posted to MainHandler2's handler instead of running inside
                    // the event callback, so the adapter is notified on that handler's thread.
                    MainHandler2.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // false only re-binds the existing rows, which re-read names and
                            // avatars from the profile cache; the row list itself is unchanged.
                            refreshList(false);
                        }
                    });
                }
            };

            ContactInterface.getInterfaceImpl().registerUserProfileListener(profileListener);
        }

        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts that arrive after the activity is no longer valid are dropped, so
                    // no update starts from a closing screen.
                    if (intent == null || !ToastUtils5.isActivityValid(BanWordsActivity.this)) {
                        return;
                    }

                    String action = intent.getAction();
                    if ("com.workapp.choose.people.from.group.member".equals(action)) {
                        // activity_identify echoes the tag this screen put on the chooser intent;
                        // it is what separates whitelist results from blacklist results.
                        String idenfier = intent.getStringExtra("activity_identify");
                        List<UserIdentityObject> selectedMembers = intent
                                .getParcelableArrayListExtra("choose_user_identities");
                        if (selectedMembers != null && selectedMembers.size() > 0) {
                            // Each selected identity maps by index to a uid; a null entry leaves
                            // the default 0 in its slot.
                            long[] users = new long[selectedMembers.size()];
                            for (int i = 0; i < users.length; i++) {
                                UserIdentityObject userIdentityObject = selectedMembers.get(i);
                                if (userIdentityObject != null) {
                                    users[i] = userIdentityObject.uid;
                                }
                            }

                            // Whitelist picks are sent at once. Blacklist picks first need a ban
                            // duration from showBanTimeDialog, which then calls addBlacklist.
                            if ("identify_ban_words_white".equals(idenfier)) {
                                addWhitelist(users);
                            } else if ("identify_ban_words_black".equals(idenfier)) {
                                showBanTimeDialog(users);
                            }
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.workapp.choose.people.from.group.member");
            // Registered with LocalBroadcastManager, so only broadcasts sent through the same
            // local manager in this process reach the receiver.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        }
    }

    /**
     * Called from onDestroy to detach both listeners from the contact interface and the broadcast
     * manager.
     */
    private void unregisterListeners() {
        if (profileListener != null) {
            ContactInterface.getInterfaceImpl().unRegisterUserProfileListener(profileListener);
            profileListener = null;
        }

        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    private void loadBanLists() {
        if (conversation == null) {
            return;
        }

        // The dialog shown here stays up across the chain into loadOwnerAndAdmins. It is dismissed
        // only when that chain ends or when any step fails.
        showLoadingDialog();
        conversation.listUserBanModel(ArtifactLocator.newCallback(new Callback<List<UserBanObject>>() {
            @Override
            public void onSuccess(List<UserBanObject> banObjects) {
                blackList = new ArrayList<>();
                whiteList = new ArrayList<>();

                // Null or empty input leaves both lists empty. The two flag checks are
                // independent, so an object flagged for both ends up in both lists.
                if (banObjects != null && banObjects.size() > 0) {
                    for (UserBanObject object : banObjects) {
                        if (object != null) {
                            if (object.inBanBlack) {
                                blackList.add(object);
                            }
                            if (object.inBanWhite) {
                                whiteList.add(object);
                            }
                        }
                    }
                }

                // The blacklist is ordered by inBanBlackOptTime and the whitelist by
                // banWhiteOptTime, newest first, with ties broken by ascending openId.
                Collections.sort(blackList, new BanObjectComparator(true));
                Collections.sort(whiteList, new BanObjectComparator(false));
                // Rows are rebuilt before admin data arrives, so the list appears as soon as ban
                // data is in. loadOwnerAndAdmins only fills adminProfiles and closes the dialog.
                refreshList(true);

                loadOwnerAndAdmins();
            }

            @Override
            public void onException(String code, String reason) {
                dismissLoadingDialog();
                ToastUtils5.showError(code, reason);
            }

            @Override
            public void onProgress(List<UserBanObject> data, int progress) {

            }
        }, Callback.class, this));
    }

    /**
     * Second step of the load chain: fetch the admin ids, then the profiles for the owner and
     * those admins.
     */
    private void loadOwnerAndAdmins() {
        GroupAdminUtils.fetchGroupAdminIds(conversation, ArtifactLocator.newCallback(new DataListener2<List<Long>>() {
            @Override
            public void onDataReceived(List<Long> adminIds) {
                final List<Long> ids = new ArrayList<>();
                // The owner goes in first, then any admins. A null admin list leaves just the
                // owner, so ids always has at least one entry.
                ids.add(conversation.getOwnerId());
                if (adminIds != null) {
                    ids.addAll(adminIds);
                }

                ContactInterface.getInterfaceImpl().getUserProfileList(ids,
                        ArtifactLocator.newCallback(new DataListener2<List<UserProfileObject>>() {
                            @Override
                            public void onDataReceived(List<UserProfileObject> profiles) {
                                // Success closes the dialog opened in loadBanLists. The fetched
                                // profiles are read later by buildAdminIdentities when a chooser
                                // opens.
                                dismissLoadingDialog();
                                adminProfiles = profiles;
                            }

                            @Override
                            public void onProgress(Object data, int progress) {

                            }

                            @Override
                            public void onException(String code, String reason) {
                                // On failure adminProfiles keeps its previous value, which is null
                                // on the first load.
                                dismissLoadingDialog();
                                ToastUtils5.showError(code, reason);
                                ImLogger.log(null, TextHelper.concat(
                                        "ban getUserProfileList onException code: ", code,
                                        ", msg: ", reason));
                            }
                        }, DataListener2.class, BanWordsActivity.this), true);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                // A failed admin lookup also ends the loading chain; the ban lists already shown
                // stay as they are.
                dismissLoadingDialog();
                ToastUtils5.showError(code, reason);
                ImLogger.log(null, TextHelper.concat("ban getGroupAdminIds onException code: ",
                        code, ", msg: ", reason));
            }
        }, DataListener2.class, this));
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the profile listener and the receiver from
        // outliving the activity.
        unregisterListeners();

        super.onDestroy();
    }

    /**
     * With rebuildList false, only notifyDataSetChanged runs, re-binding rows from the current
     * listItems. With true, the rows are first rebuilt from blackList, whiteList and the
     * conversation's ban state.
     */
    private void refreshList(boolean rebuildList) {
        if (adapter != null) {
            if (rebuildList) {
                listItems = new ArrayList<>();
                if (conversation != null) {
                    // Example: blacklist enabled with two entries, whitelist enabled and all-ban
                    // off gives six rows: header tip, two member rows, add row, toggle and the
                    // not-enabled tip.
                    if (GroupAdminUtils.isBanBlacklistEnabled()) {
                        listItems.add(new ListItem2(ListAdapter2.TYPE_TIP,
                                getString(R.string.dt_group_setting_all_silent_header_tips)));

                        if (blackList != null) {
                            for (UserBanObject banObject : blackList) {
                                if (banObject != null) {
                                    listItems.add(new ListItem2(ListAdapter2.TYPE_BLACK_MEMBER,
                                            banObject));
                                }
                            }
                        }

                        listItems.add(new ListItem2(ListAdapter2.TYPE_ADD_BLACK, null));
                    }
                    // The all-ban toggle row is always present whenever there is a conversation,
                    // placed between the blacklist and whitelist sections.
                    listItems.add(new ListItem2(ListAdapter2.TYPE_ALL_BAN, null));
                    if (GroupAdminUtils.isBanWhitelistEnabled()) {
                        // Exempt members and the add-white row appear only while all-ban is on.
                        // Otherwise a single tip explains the state, using the v2 text when owners
                        // and admins are excluded.
                        if (conversation.isBanWords()) {
                            if (whiteList != null) {
                                for (UserBanObject banObject : whiteList) {
                                    if (banObject != null) {
                                        listItems.add(new ListItem2(ListAdapter2.TYPE_WHITE_MEMBER,
                                                banObject));
                                    }
                                }
                            }
                            listItems.add(new ListItem2(ListAdapter2.TYPE_ADD_WHITE, null));
                            listItems.add(new ListItem2(
                                    ListAdapter2.TYPE_TIP,
                                    getString(GroupAdminUtils.excludesOwnerAndAdmins(conversation)
                                            ? R.string.dt_group_setting_all_silent_tips_v2
                                            : R.string.dt_group_setting_all_silent_tips)));
                        } else {
                            listItems.add(new ListItem2(
                                    ListAdapter2.TYPE_TIP,
                                    getString(GroupAdminUtils.excludesOwnerAndAdmins(conversation)
                                            ? R.string.dt_group_setting_all_silent_tips_not_enable_v2
                                            : R.string.dt_group_setting_all_silent_tips_not_enable)));
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void openWhitelistChooser() {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        // Opens the member chooser at the share URL. The IntentRewriter adds the extras before the
        // chooser starts, and its answer comes back through receiver.
        navigator.from(this).to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (conversation != null) {
                    intent.putExtra("conversation_id", conversation.conversationId());
                    // count_limit caps one selection at 200 members, filter_myself hides the
                    // current user, and the identify tag routes the result to addWhitelist.
                    intent.putExtra("count_limit", 200);
                    intent.putExtra("filter_myself", true);
                    intent.putExtra("choose_mode", 0);
                    intent.putExtra("activity_identify", "identify_ban_words_white");

                    // unchecked_users lists members the chooser should not offer. Current
                    // whitelist entries go here, built from the profile cache or, on a cache miss,
                    // from a bare profile that holds only the uid.
                    List<UserIdentityObject> uncheckList = new ArrayList<>();
                    if (whiteList != null) {
                        for (UserBanObject object : whiteList) {
                            if (object != null) {
                                UserProfileObject userProfileObject = ContactInterface
                                        .getInterfaceImpl()
                                        .getUserProfileFromCache(object.openId);
                                if (userProfileObject == null) {
                                    userProfileObject = new UserProfileObject();
                                    userProfileObject.uid = object.openId;
                                }
                                uncheckList.add(UserIdentityObject
                                                .getUserIdentityObject(userProfileObject));
                            }
                        }
                    }

                    // 群主和管理员同样加入 unchecked_users
                    if (GroupAdminUtils.excludesOwnerAndAdmins(conversation)) {
                        List<UserIdentityObject> ownerAndAdmins = buildAdminIdentities();
                        if (ownerAndAdmins != null && !ownerAndAdmins.isEmpty()) {
                            uncheckList.addAll(ownerAndAdmins);
                        }
                    }

                    // The cast holds because uncheckList is created as an ArrayList, which
                    // putParcelableArrayListExtra requires.
                    intent.putParcelableArrayListExtra("unchecked_users", (ArrayList<? extends Parcelable>) uncheckList);
                }

                return intent;
            }
        });
    }

    /**
     * Converts adminProfiles into chooser identities and skips null profiles. It returns an empty
     * list, never null, while the profiles are not yet loaded.
     */
    private List<UserIdentityObject> buildAdminIdentities() {
        List<UserIdentityObject> uncheckList = new ArrayList<>();
        if (adminProfiles != null) {
            for (UserProfileObject userProfileObject : adminProfiles) {
                if (userProfileObject == null) {
                    continue;
                }

                uncheckList.add(UserIdentityObject.getUserIdentityObject(userProfileObject));
            }
        }

        return uncheckList;
    }

    /**
     * Both wrappers share updateWhitelist; the flag selects add or remove and the matching system
     * message variant.
     */
    private void addWhitelist(long[] users) {
        updateWhitelist(users, true);
    }

    private void removeWhitelist(long[] users) {
        updateWhitelist(users, false);
    }

    private void updateWhitelist(final long[] users, final boolean add) {
        // A null or empty selection, or a missing conversation, ends here before the loading
        // dialog is shown.
        if (conversation == null || users == null || users.length <= 0) {
            return;
        }

        showLoadingDialog();
        // Names are resolved first because the system message sent with the update embeds them.
        // resolveNames reports success even on failure, so the update always proceeds, possibly
        // with empty names.
        resolveNames(conversation, users,
                ArtifactLocator.newCallback(new Callback<String>() {
                    @Override
                    public void onSuccess(String names) {
                        UpdateBanWordsWhitelistObject object = new UpdateBanWordsWhitelistObject();
                        object.setConversationId(conversation.conversationId());
                        // The long array is boxed into a List<Long> for setOpenIds. The full
                        // selection is sent, not just the three named users.
                        List<Long> openIds = new ArrayList<>();
                        for (long user : users) {
                            openIds.add(user);
                        }
                        object.setOpenIds(openIds);
                        object.setAdd(add);
                        if (add) {
                            // users.length selects the plain or the more variant; for five users
                            // the message carries three names plus the count 5.
                            object.setSendMessage(buildWhitelistMessage(names, users.length));
                        } else {
                            object.setSendMessage(buildWhitelistRemoveMessage(names));
                        }

                        conversation.updateBanWordsWhitelist(object,
                                ArtifactLocator.newCallback(new Callback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // On success the lists are reloaded from the server rather
                                        // than patched locally, and the loading dialog is
                                        // dismissed at the end of that chain.
                                        loadBanLists();
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        dismissLoadingDialog();
                                        ToastUtils5.showError(code, reason);
                                    }

                                    @Override
                                    public void onProgress(Void data, int progress) {

                                    }
                                }, Callback.class, BanWordsActivity.this));
                    }

                    @Override
                    public void onException(String code, String reason) {
                        dismissLoadingDialog();
                        ToastUtils5.showError(code, reason);
                    }

                    @Override
                    public void onProgress(String data, int progress) {

                    }
                }, Callback.class, this));
    }

    private void openBlacklistChooser() {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        // Same setup as openWhitelistChooser but tagged for the blacklist, so the result goes
        // through showBanTimeDialog. Current blacklist members and, when excluded, the owner and
        // admins are left out of the choice.
        navigator.from(this).to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (conversation != null) {
                    intent.putExtra("conversation_id", conversation.conversationId());
                    intent.putExtra("count_limit", 200);
                    intent.putExtra("filter_myself", true);
                    intent.putExtra("choose_mode", 0);
                    intent.putExtra("activity_identify", "identify_ban_words_black");

                    List<UserIdentityObject> uncheckList = new ArrayList<>();
                    if (blackList != null) {
                        for (UserBanObject object : blackList) {
                            if (object != null) {
                                UserProfileObject userProfileObject = ContactInterface
                                        .getInterfaceImpl()
                                        .getUserProfileFromCache(object.openId);
                                if (userProfileObject == null) {
                                    userProfileObject = new UserProfileObject();
                                    userProfileObject.uid = object.openId;
                                }
                                uncheckList.add(UserIdentityObject
                                                .getUserIdentityObject(userProfileObject));
                            }
                        }
                    }

                    // 群主和管理员同样加入 unchecked_users
                    if (GroupAdminUtils.excludesOwnerAndAdmins(conversation)) {
                        List<UserIdentityObject> ownerAndAdmins = buildAdminIdentities();
                        if (ownerAndAdmins != null && !ownerAndAdmins.isEmpty()) {
                            uncheckList.addAll(ownerAndAdmins);
                        }
                    }

                    intent.putParcelableArrayListExtra("unchecked_users", (ArrayList<? extends Parcelable>) uncheckList);
                }

                return intent;
            }
        });
    }

    private void showBanTimeDialog(final long[] users) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        // Menu entries follow BanTime declaration order, so the clicked index maps straight back
        // to BanTime.values()[which]; for example, index 0 picks FIVE_MIN, 300000 ms.
        final CharSequence[] menus = new CharSequence[BanTime.values().length];
        for (int i = 0; i < menus.length; i++) {
            menus[i] = getString(BanTime.values()[i].textId);
        }
        // Cancelling the dialog adds nobody, since only an item click calls addBlacklist.
        builder.setTitle(getString(R.string.dt_group_setting_member_silent)).setCancelable(true)
                .setItems(menus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addBlacklist(users, BanTime.values()[which].time);
                    }
                });
        builder.show();
    }

    private void addBlacklist(long[] users, long banTime) {
        updateBlacklist(users, banTime, true);
    }

    /**
     * Removal passes a duration of 0, which is still written through setBanWordsTime.
     */
    private void removeBlacklist(long[] users) {
        updateBlacklist(users, 0, false);
    }

    /**
     * Works like updateWhitelist but also sends banWordsTime, a duration in milliseconds taken
     * from BanTime, and uses it to word the system message.
     */
    private void updateBlacklist(final long[] users, final long banWordsTime, final boolean add) {
        if (conversation == null || users == null || users.length <= 0) {
            return;
        }

        showLoadingDialog();
        resolveNames(conversation, users,
                ArtifactLocator.newCallback(new Callback<String>() {
                    @Override
                    public void onSuccess(String names) {
                        UpdateBanWordsBlacklistObject object = new UpdateBanWordsBlacklistObject();
                        object.setConversationId(conversation.conversationId());
                        List<Long> openIds = new ArrayList<>();
                        for (long user : users) {
                            openIds.add(user);
                        }
                        object.setOpenIds(openIds);
                        object.setAdd(add);
                        object.setBanWordsTime(banWordsTime);
                        if (add) {
                            // Example: two users with FIVE_MIN give the code
                            // group_ban_black_add_min with params names and 5.
                            object.setSendMessage(buildBlacklistMessage(names, users.length,
                                    banWordsTime));
                        } else {
                            object.setSendMessage(buildBlacklistRemoveMessage(names));
                        }

                        conversation.updateBanWordsBlacklist(object,
                                ArtifactLocator.newCallback(new Callback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // The reload redraws the rows, including the remaining ban
                                        // time that each blacklist row computes.
                                        loadBanLists();
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        dismissLoadingDialog();
                                        ToastUtils5.showError(code, reason);
                                    }

                                    @Override
                                    public void onProgress(Void data, int progress) {

                                    }
                                }, Callback.class, BanWordsActivity.this));
                    }

                    @Override
                    public void onException(String code, String reason) {
                        dismissLoadingDialog();
                        ToastUtils5.showError(code, reason);
                    }

                    @Override
                    public void onProgress(String data, int progress) {

                    }
                }, Callback.class, this));
    }

    /**
     * Sends the new all-ban state together with a system open or close message. The list is
     * redrawn on success and on failure, so the toggle and the whitelist section match the
     * outcome.
     */
    private void setAllBan(boolean isBan) {
        if (conversation != null) {
            showLoadingDialog();
            Message message = ConversationTools.getInstance().buildSystemMessage(null,
                    isBan ? ConversationTools.BuildPurpose.groupBanOpen
                            : ConversationTools.BuildPurpose.groupBanClose);
            conversation.updateBanWords(isBan, message,
                    ArtifactLocator.newCallback(new Callback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            dismissLoadingDialog();
                            // A full rebuild is needed because the whitelist section depends on
                            // conversation.isBanWords().
                            refreshList(true);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            dismissLoadingDialog();
                            ToastUtils5.showError(code, reason);
                            // Re-binding restores the toggle to the conversation's stored state.
                            refreshList(false);
                        }

                        @Override
                        public void onProgress(Void data, int progress) {

                        }
                    }, Callback.class, BanWordsActivity.this));
        }
    }

    /**
     * Stores the uid under tagKey so that the single shared clickListener can tell which user was
     * tapped.
     */
    private void bindUserClick(View view, long uid) {
        if (view != null) {
            view.setTag(tagKey, uid);
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Shared by every avatar. It reads the uid back from the tag and opens that user's profile
     * only for positive ids, so a uid of 0 does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(tagKey) != null) {
                long uid = (Long) v.getTag(tagKey);
                if (uid > 0) {
                    ContactInterface.getInterfaceImpl().navToUserProfile(BanWordsActivity.this, uid);
                }
            }
        }
    };

    /**
     * Always answers through callback.onSuccess: with an empty string when there is nothing to
     * resolve or appendNames fails, otherwise with whatever appendNames wrote into nameString.
     */
    private static void resolveNames(Conversation conversation, long[] users,
                                     final Callback<String> callback) {
        if (conversation == null || users == null || users.length == 0) {
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }

        String conversationId = conversation.conversationId();
        long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
        final StringBuilder nameString = new StringBuilder();
        final List<UserProfileObject> usersList = new ArrayList<>();

        // 最多只取前三个成员的名字
        int count = 0;
        // Only the first three uids become bare UserProfileObjects; a five-user selection stops
        // after the third, which matches the count > 3 switch in the message builders.
        for (long uid : users) {
            UserProfileObject userProfileObject = new UserProfileObject();
            userProfileObject.uid = uid;
            usersList.add(userProfileObject);

            if (++count == 3) {
                break;
            }
        }

        // The SYSTEM_MSG name scheme is used because these names end up in a system message,
        // unlike the CHAT scheme used by the list rows.
        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation,
                DingtalkBaseConsts.NAME_SCHEME_CATEGORY.SYSTEM_MSG);

        ConversationTools.getInstance().appendNames(0, nameString, conversationId, orgId,
                usersList, nameScheme, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callback != null) {
                            // nameString is filled by appendNames before it reports success, so it
                            // is read only at this point.
                            callback.onSuccess(nameString.toString());
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    }

                    @Override
                    public void onProgress(Void data, int progress) {

                    }
                });
    }

    /**
     * Builds the text code and its params. The params are the names, then the count only when
     * count exceeds three, then the duration in the largest unit that fits.
     */
    private static Message buildBlacklistMessage(String names, int count, long time) {
        String code;
        List<String> params = new ArrayList<>();
        params.add(names);

        if (count > 3) {
            params.add(String.valueOf(count));
        }

        // Units are chosen by threshold with truncating division: 90 minutes (5400000 ms) is under
        // a day, so it is reported as 5400000 / 3600000 = 1 hour.
        if (time < 3600000L) { // 1小时以内
            params.add(String.valueOf(time / 60000L));
            if (count > 3) {
                code = "group_ban_black_more_add_min";
            } else {
                code = "group_ban_black_add_min";
            }
        } else if (time < 86400000L) { // 1天以内
            params.add(String.valueOf(time / 3600000L));
            if (count > 3) {
                code = "group_ban_black_more_add_hour";
            } else {
                code = "group_ban_black_add_hour";
            }
        } else { // 1天及以上
            // SEVEN_DAY gives 604800000 / 86400000 = 7, and THIRTY_DAY gives 30.
            params.add(String.valueOf(time / 86400000L));
            if (count > 3) {
                code = "group_ban_black_more_add_day";
            } else {
                code = "group_ban_black_add_day";
            }
        }

        // appendAttributes marks the text as SYSTEM-created; both calls go through the
        // MessageBuilder service from IMEngine.
        Message msg = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(null, code,
                params);
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(msg,
                Message.CreatorType.SYSTEM);
        return msg;
    }

    /**
     * Removal messages carry only the names, with no count or duration.
     */
    private static Message buildBlacklistRemoveMessage(String names) {
        String code = "group_ban_black_remove";
        List<String> params = new ArrayList<>();
        params.add(names);
        Message msg = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(null, code,
                params);
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(msg,
                Message.CreatorType.SYSTEM);
        return msg;
    }

    /**
     * Same count rule as the blacklist builder: more than three users adds the count and switches
     * to the more code.
     */
    private static Message buildWhitelistMessage(String names, int count) {
        String code;
        List<String> params = new ArrayList<>();
        params.add(names);

        if (count > 3) {
            params.add(String.valueOf(count));
            code = "group_ban_white_more_add";
        } else {
            code = "group_ban_white_add";
        }

        Message msg = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(null, code,
                params);
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(msg,
                Message.CreatorType.SYSTEM);
        return msg;
    }

    private static Message buildWhitelistRemoveMessage(String names) {
        String code = "group_ban_white_remove";
        List<String> params = new ArrayList<>();
        params.add(names);
        Message msg = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(null, code,
                params);
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(msg,
                Message.CreatorType.SYSTEM);
        return msg;
    }

    /**
     * One list row: type is a ListAdapter2 TYPE constant, and data is a String for tips, a
     * UserBanObject for member rows and null for the toggle and add rows.
     */
    static class ListItem2 {
        public int type;
        public Object data;

        public ListItem2(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Choices in the ban duration dialog. time is the duration in milliseconds, for example
     * 2592000000 for thirty days, which needs a long literal beyond int range; textId is the
     * label.
     */
    enum BanTime {
        FIVE_MIN(300000L,
                R.string.dt_group_setting_all_silent_time_5_min), ONE_HOUR(3600000L,
                R.string.dt_group_setting_all_silent_time_1_hour), ONE_DAY(86400000L,
                R.string.dt_group_setting_all_silent_time_1_day), SEVEN_DAY(604800000L,
                R.string.dt_group_setting_all_silent_time_7_day), THIRTY_DAY(2592000000L,
                R.string.dt_group_setting_all_silent_time_30_day);

        public long time;
        public int textId;

        BanTime(long ti, int te) {
            time = ti;
            textId = te;
        }
    }

    /**
     * Serves listItems to the ListView. getItemViewType returns each row's type, so a recycled
     * view always comes from a row of the same type.
     */
    class ListAdapter2 extends BaseAdapter {
        public static final int TYPE_TIP = 0;
        public static final int TYPE_WHITE_MEMBER = 1;
        public static final int TYPE_BLACK_MEMBER = 2;
        public static final int TYPE_ALL_BAN = 3;
        public static final int TYPE_ADD_WHITE = 4;
        public static final int TYPE_ADD_BLACK = 5;

        @Override
        public int getCount() {
            return listItems != null ? listItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listItems != null && position >= 0 && position < listItems.size() ? listItems
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (listItems != null) {
                ListItem2 item = (ListItem2) getItem(position);
                if (item != null) {
                    return item.type;
                }
            }

            // A position out of range, or a missing row, falls back to the tip type.
            return TYPE_TIP;
        }

        @Override
        public int getViewTypeCount() {
            // Types run from 0 to 5, so the count is TYPE_ADD_BLACK + 1 = 6; any new type must
            // stay below this value for ListView recycling to work.
            return TYPE_ADD_BLACK + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem2 item = (ListItem2) getItem(position);
            if (item != null) {
                BaseHolder holder = null;
                // A new holder is created only when there is no view to reuse. It inflates its own
                // layout and is stored as the view's tag, so a recycled view hands its holder
                // back.
                if (convertView == null) {
                    switch (item.type) {
                        case TYPE_TIP:
                            holder = new TipHolder();
                            break;
                        case TYPE_BLACK_MEMBER:
                            holder = new BlackMemberHolder();
                            break;
                        case TYPE_WHITE_MEMBER:
                            holder = new WhiteMemberHolder();
                            break;
                        case TYPE_ALL_BAN:
                            holder = new AllBanHolder();
                            break;
                        case TYPE_ADD_WHITE:
                            holder = new AddWhiteHolder();
                            break;
                        case TYPE_ADD_BLACK:
                            holder = new AddBlackHolder();
                            break;
                        default:
                            holder = new TipHolder();
                            break;
                    }

                    convertView = holder.getItemView();
                    convertView.setTag(holder);
                } else {
                    holder = (BaseHolder) convertView.getTag();
                }

                if (holder != null) {
                    // bind runs for both fresh and recycled views, so each holder must reset every
                    // view it touches.
                    holder.bind(item.data, position);
                }
            }

            return convertView;
        }
    }

    /**
     * Base of every row holder. The constructor inflates layoutId() without a parent, and because
     * that call happens before subclass fields are set, layoutId must return a constant.
     */
    abstract class BaseHolder {
        protected View itemView;

        protected BaseHolder() {
            itemView = View.inflate(BanWordsActivity.this, layoutId(), null);
        }

        public View getItemView() {
            return itemView;
        }

        abstract int layoutId();

        abstract void bind(Object data, int position);
    }

    class WhiteMemberHolder extends BaseHolder {
        private AvatarImageView avatar;
        private TextView nameView;
        private View removeButton;
        private View bottomLine;
        private View topLine;
        private long userId;

        public WhiteMemberHolder() {
            super();
            avatar = (AvatarImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            removeButton = itemView.findViewById(R.id.remove);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }

        @Override
        int layoutId() {
            return R.layout.activity_ban_words_list_item_white;
        }

        @Override
        public void bind(Object data, int position) {
            // userId is set before the async name lookup so that its callback can check the view
            // still shows this user.
            if (data != null && data instanceof UserBanObject) {
                final UserBanObject userBanObject = (UserBanObject) data;
                userId = userBanObject.openId;
                bindUserClick(avatar, userId);

                UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl()
                        .getUserProfileFromCache(userBanObject.openId);
                if (userProfileObject != null) {
                    avatar.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
                    // The name is cleared first so a recycled row does not show the previous
                    // user's name while getNameToShow is pending.
                    nameView.setText("");
                    if (conversation != null) {
                        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils
                                .getNameScheme(conversation,
                                        DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
                        NameInterface.getInterfaceImpl().getNameToShow(conversation.conversationId(),
                                ConversationUtils.getOrgIdOfConversation(conversation), userBanObject.openId,
                                nameScheme,
                                ArtifactLocator.newCallback(new Callback<CorpUser>() {
                                    @Override
                                    public void onSuccess(CorpUser nameWrapper) {
                                        // 视图可能已被复用，只在仍是同一用户时更新
                                        if (nameWrapper != null && userId == nameWrapper.getUid
                                                ()) {
                                            nameView.setText(nameWrapper.getName());
                                        }
                                    }

                                    @Override
                                    public void onException(String code, String reason) {

                                    }

                                    @Override
                                    public void onProgress(CorpUser data, int progress) {

                                    }
                                }, Callback.class, BanWordsActivity.this));
                    } else {
                        nameView.setText(userProfileObject.nick);
                    }
                } else {
                    // Without a cached profile, the avatar uses the uid as its name text and the
                    // name stays empty; a later profile event re-binds the row through
                    // refreshList(false).
                    avatar.setAvatar(String.valueOf(userBanObject.openId), null);
                    nameView.setText("");
                }

                // A new listener is set on each bind, so the remove button acts on the user from
                // the latest bind and not on one from a recycled row.
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeWhitelist(new long[]{userBanObject.openId});
                    }
                });
            }
        }
    }

    class AddWhiteHolder extends BaseHolder {
        public AddWhiteHolder() {
            super();
        }

        @Override
        public void bind(Object data, int position) {
            // The row ignores data; tapping anywhere on it opens the whitelist chooser.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWhitelistChooser();
                }
            });
        }

        @Override
        int layoutId() {
            return R.layout.activity_ban_words_list_item_add_white;
        }
    }

    class AddBlackHolder extends BaseHolder {
        public AddBlackHolder() {
            super();
        }

        @Override
        public void bind(Object data, int position) {
            // As with the add-white row, data is ignored and a tap opens the blacklist chooser,
            // which leads to the duration dialog.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBlacklistChooser();
                }
            });
        }

        @Override
        int layoutId() {
            return R.layout.activity_ban_words_list_item_add_black;
        }
    }

    class BlackMemberHolder extends BaseHolder {
        private AvatarImageView avatar;
        private TextView nameView;
        private TextView timeView;
        private View removeButton;
        private View bottomLine;
        private View topLine;
        private long userId;

        public BlackMemberHolder() {
            super();
            avatar = (AvatarImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            timeView = (TextView) itemView.findViewById(R.id.time_tip);
            removeButton = itemView.findViewById(R.id.remove);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }

        @Override
        int layoutId() {
            return R.layout.activity_ban_words_list_item_black;
        }

        @Override
        public void bind(Object data, int position) {
            // Follows the same avatar, name and click steps as WhiteMemberHolder, plus a
            // remaining-time label and a remove button that takes the user off the blacklist.
            if (data != null && data instanceof UserBanObject) {
                final UserBanObject userBanObject = (UserBanObject) data;
                userId = userBanObject.openId;
                bindUserClick(avatar, userId);

                UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl()
                        .getUserProfileFromCache(userBanObject.openId);
                if (userProfileObject != null) {
                    avatar.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
                    nameView.setText("");
                    if (conversation != null) {
                        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils
                                .getNameScheme(conversation,
                                        DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
                        NameInterface.getInterfaceImpl().getNameToShow(conversation.conversationId(),
                                ConversationUtils.getOrgIdOfConversation(conversation), userBanObject.openId,
                                nameScheme,
                                ArtifactLocator.newCallback(new Callback<CorpUser>() {
                                    @Override
                                    public void onSuccess(CorpUser nameWrapper) {
                                        // 视图可能已被复用，只在仍是同一用户时更新
                                        if (nameWrapper != null && userId == nameWrapper.getUid
                                                ()) {
                                            nameView.setText(nameWrapper.getName());
                                        }
                                    }

                                    @Override
                                    public void onException(String code, String reason) {

                                    }

                                    @Override
                                    public void onProgress(CorpUser data, int progress) {

                                    }
                                }, Callback.class, BanWordsActivity.this));
                    } else {
                        nameView.setText(userProfileObject.nick);
                    }
                } else {
                    avatar.setAvatar(String.valueOf(userBanObject.openId), null);
                    nameView.setText("");
                }

                // The remaining time is banWordsTime, read here as the moment the ban ends, minus
                // the server time; a server time of 0 falls back to the device clock.
                long currentTime = LWP.currentServerTime();
                if (currentTime == 0) {
                    currentTime = System.currentTimeMillis();
                }
                timeView.setText(getString(
                        R.string.dt_group_setting_member_silent_time_to_release,
                        DateFormatUtils.formatDurationShort(BanWordsActivity.this, userBanObject.banWordsTime
                                - currentTime)));

                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal sends this single user through updateBlacklist with add set to
                        // false.
                        removeBlacklist(new long[]{userBanObject.openId});
                    }
                });
            }
        }
    }

    class AllBanHolder extends BaseHolder {
        private ToggleButton toggle;

        public AllBanHolder() {
            super();
            toggle = (ToggleButton) itemView.findViewById(R.id.toggle);
        }

        @Override
        int layoutId() {
            return R.layout.activity_ban_words_list_item_all_ban;
        }

        @Override
        public void bind(Object data, int position) {
            if (conversation != null) {
                // setChecked does not fire the click listener, so redrawing never sends a request.
                // A ToggleButton flips its state before onClick, so isChecked() is the state the
                // user asked for.
                toggle.setChecked(conversation.isBanWords());
            }

            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAllBan(toggle.isChecked());
                }
            });
        }
    }


    class TipHolder extends BaseHolder {
        private TextView tipText;

        public TipHolder() {
            super();
            tipText = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        int layoutId() {
            return R.layout.activity_ban_words_list_item_tip;
        }

        @Override
        public void bind(Object data, int position) {
            // Tip text arrives only as a String in data; any other data leaves the previous text
            // in place.
            if (data != null && data instanceof String) {
                tipText.setText((String) data);
            }
        }
    }

    /**
     * Orders entries newest first by each list's own operation time, breaks ties by ascending
     * openId, and puts null entries last.
     */
    public static class BanObjectComparator implements Comparator<UserBanObject> {
        private boolean isBlack;

        public BanObjectComparator(boolean isBlack) {
            this.isBlack = isBlack;
        }

        @Override
        public int compare(UserBanObject lhs, UserBanObject rhs) {
            int result = 0;

            if (lhs != null && rhs != null) {
                if (this.isBlack) {
                    result = compareTimes(lhs.inBanBlackOptTime, rhs.inBanBlackOptTime);
                    if (result == 0) {
                        // The arguments are swapped so that equal times sort by ascending openId:
                        // openIds 5 and 9 give 5 - 9 < 0, so 5 comes first.
                        result = compareTimes(rhs.openId, lhs.openId);
                    }
                } else {
                    result = compareTimes(lhs.banWhiteOptTime, rhs.banWhiteOptTime);
                    if (result == 0) {
                        result = compareTimes(rhs.openId, lhs.openId);
                    }
                }
            } else if (lhs == null && rhs != null) {
                // A null left side returns 1, so nulls sink to the end; two nulls compare as
                // equal.
                result = 1;
            } else if (lhs != null && rhs == null) {
                result = -1;
            }

            return result;
        }

        // 降序：second 大于 first 时返回 1
        private int compareTimes(long first, long second) {
            // Example: first 100 and second 200 give 100 > 0, so the method returns 1 and the
            // earlier time sorts after the later one.
            long temp = second - first;
            if (temp > 0) {
                return 1;
            } else if (temp < 0) {
                return -1;
            }

            return 0;
        }
    }
}
