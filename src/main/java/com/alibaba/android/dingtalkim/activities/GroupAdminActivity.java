/*
 * Screen that lists a group conversation's administrators and lets the viewer add or remove them.
 * onCreate reads the viewer's role and the serialized Conversation from the intent, and finishes
 * when no conversation came along. Otherwise it builds the list, takes the admin limit from
 * GroupAdminUtils when that limit is positive, loads the admins and registers a local broadcast
 * receiver. Loading runs in two steps: admin uids first, then their profiles, which fill the
 * adapter. Adding opens a member picker whose result returns as a local broadcast; those uids are
 * resolved to profiles, then to system-message names, and finally applied through
 * updateMemberRoles. Removing asks for confirmation and runs the same name-then-role chain with
 * the ordinary role. After each successful change the adapter is updated locally and the count
 * header is recomputed.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.GroupAdminAdapter;
import unnamed.GroupAdminUtils;
import unnamed.ImLogger;
import unnamed.MemberHelper2;
import unnamed.R;
import unnamed.TextHelper;
import unnamed.ToastUtils5;

public class GroupAdminActivity extends IMBaseActivity 
        implements GroupAdminAdapter.AdminListener {

    /**
     * Holds the current admin profiles. It is the source for adminCount and for the list of users
     * sent to the picker as unchecked.
     */
    private GroupAdminAdapter adminAdapter;
    /**
     * Viewer's role value from the intent, 0 when the extra is absent. It is compared with
     * Member.RoleType values and also given to the adapter.
     */
    private int roleType;
    private Conversation conversation;

    /**
     * Admin limit: 12 unless GroupAdminUtils returns a positive value in onCreate. It feeds the
     * header fraction, the add guard and the picker's count_limit.
     */
    private int maxAdminCount = 12;
    /**
     * Cached size of the adapter's items, refreshed only by updateAdminCount; onAddAdmin compares
     * it with maxAdminCount.
     */
    private int adminCount;
    private TextView adminCountView;

    /**
     * Non-null only while registered. registerSelectReceiver skips registration when it is set,
     * and onDestroy unregisters it and clears it.
     */
    private BroadcastReceiver selectReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_admin);
        
        this.readIntentExtras();

        // Without a conversation no load or role call can run, so the screen closes. Views and the
        // receiver are never set up in that case, which onDestroy tolerates through its null
        // check.
        if (this.conversation == null) {
            this.finish();
        } else {
            this.initViews();

            // A zero or negative value from the helper is ignored, keeping the default of 12.
            int maxCount = GroupAdminUtils.getMaxAdminCount();
            if (maxCount > 0) {
                maxAdminCount = maxCount;
            }

            // initViews must run first, since loading and updateAdminCount use adminAdapter and
            // adminCountView.
            this.loadAdminList();
            // Runs once with the still-empty adapter, so a master immediately sees title(0/12)
            // with the default limit, and an admin sees no header until admins load.
            this.updateAdminCount();
            this.registerSelectReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != selectReceiver) {
            LocalBroadcastManager.getInstance(GroupAdminActivity.this).unregisterReceiver(selectReceiver);
            selectReceiver = null;
        }
    }

    private void readIntentExtras() {
        Intent intent = GroupAdminActivity.this.getIntent();
        this.roleType = intent.getIntExtra("intent_key_role_type", 0);
        // A missing extra yields null, which onCreate treats as the signal to finish.
        this.conversation = (Conversation) intent.getSerializableExtra("conversation");
    }

    private void initViews() {
        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.dt_im_conversation_setting_admin_title));
        }

        this.adminCountView = (TextView) this.findViewById(R.id.tv_admin_num);
        ListView admins = (ListView) this.findViewById(R.id.lv_admin);
        this.adminAdapter = new GroupAdminAdapter(this, new ArrayList<UserProfileObject>(), this.roleType);
        this.adminAdapter.setListener(this);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to be honored.
        admins.addFooterView(this.adminAdapter.getFooterView());
        admins.setAdapter(this.adminAdapter);
    }

    private void loadAdminList() {
        // Every path of the two-step load below dismisses this dialog, whether it succeeds, fails
        // or finds no ids.
        this.showLoadingDialog();
        DataListener2<List<Long>> listener = new DataListener2<List<Long>>() {
            @Override
            public void onDataReceived(List<Long> adminIds) {
                this.handleAdminIds(adminIds);
            }

            public void handleAdminIds(List<Long> adminIds) {
                // A null or empty id list ends the load here: the dialog closes and the adapter
                // keeps its empty list, so the header stays at zero.
                if (adminIds != null && !adminIds.isEmpty()) {
                    DataListener2<List<UserProfileObject>> listener2 = new DataListener2<List<UserProfileObject>>() {
                        @Override
                        public void onDataReceived(List<UserProfileObject> userProfileObjects) {
                            this.handleAdminProfiles(userProfileObjects);
                        }

                        public void handleAdminProfiles(List<UserProfileObject> userProfileObjects) {
                            dismissLoadingDialog();
                            if (userProfileObjects != null) {
                                // setItems replaces the list with the fetched profiles. A null
                                // profile list leaves the adapter unchanged, though the dialog is
                                // still dismissed.
                                adminAdapter.setItems(userProfileObjects);
                                updateAdminCount();
                            }
                        }

                        @Override
                        public void onProgress(Object object, int progress) {
                        }

                        @Override
                        public void onException(String code, String msg) {
                            dismissLoadingDialog();

                            ToastUtils5.showError(code, msg);
                            ImLogger.logInfo(null, TextHelper.concat("GroupAdminActivity getAdminList getUserProfileList exception code: ", code, " msg: ", msg));
                        }
                    };
                    ContactInterface.getInterfaceImpl().getUserProfileList(true, adminIds, ArtifactLocator.newCallback(listener2, DataListener2.class, GroupAdminActivity.this));
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onProgress(Object object, int progress) {
            }

            @Override
            public void onException(String code, String msg) {
                dismissLoadingDialog();

                ToastUtils5.showError(code, msg);
                ImLogger.logInfo(null, TextHelper.concat("GroupAdminActivity getAdminList listMembers exception code: ", code, " msg: ", msg));
            }
        };

        // Starts step one; handleAdminIds chains the profile lookup only when ids came back.
        GroupAdminUtils.fetchGroupAdminIds(this.conversation, ArtifactLocator.newCallback(listener, DataListener2.class, this));
    }

    private void updateAdminCount() {
        List<UserProfileObject> adminList = this.adminAdapter.getItems();
        this.adminCount = (adminList == null) ? 0 : adminList.size();

        // The header starts as the bare title. Only a master gets the count appended; for example
        // 3 admins with a limit of 12 gives title(3/12).
        String resultNum = TextHelper.concat(getString(R.string.dt_im_conversation_setting_admin_title));

        if (roleType == Member.RoleType.MASTER.typeValue()) {
            resultNum = TextHelper.concat(resultNum, String.format(Locale.getDefault(), "(%d/%d)", adminCount, maxAdminCount));
        }

        // An admin viewer with no admins listed sees no header. Every other case shows it, and
        // roles that are neither master nor admin see just the title.
        if (roleType == Member.RoleType.ADMIN.typeValue() && adminCount == 0) {
            adminCountView.setVisibility(View.GONE);
        } else {
            adminCountView.setVisibility(View.VISIBLE);
            adminCountView.setText(resultNum);
        }
    }

    private void registerSelectReceiver() {
        if (null == selectReceiver) {
            selectReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The extra check on activity_identify limits handling to results from this
                    // screen's own picker, which onAddAdmin tags with identify_add_admin.
                    if ("com.workapp.choose.people.from.group.member".equals(action)) {
                        final String idenfier = intent.getStringExtra("activity_identify");
                        if ("identify_add_admin".equals(idenfier)) {
                            List<UserIdentityObject> selectedMembers = intent.getParcelableArrayListExtra("choose_user_identities");
                            if (selectedMembers != null) {
                                // Null entries are skipped, so ids can be shorter than
                                // selectedMembers; otherwise the uids keep the picker's order.
                                final List<Long> ids = new ArrayList<Long>(selectedMembers.size());
                                for (UserIdentityObject member : selectedMembers) {
                                    if (member != null) {
                                        ids.add(member.uid);
                                    }
                                }

                                DataListener2<List<UserProfileObject>> listener = new DataListener2<List<UserProfileObject>>() {
                                    @Override
                                    public void onDataReceived(List<UserProfileObject> userProfileObjects) {
                                        this.handleSelectedProfiles(userProfileObjects);
                                    }

                                    public void handleSelectedProfiles(List<UserProfileObject> userProfileObjects) {
                                        // The uids captured from the broadcast, not those of the
                                        // returned profiles, are the ones addAdmins promotes.
                                        GroupAdminActivity.this.addAdmins(userProfileObjects, ids);
                                    }

                                    @Override
                                    public void onProgress(Object object, int progress) {
                                    }

                                    @Override
                                    public void onException(String code, String msg) {
                                        ToastUtils5.showError(code, msg);
                                        ImLogger.logInfo(null, TextHelper.concat("GroupAdminActivity selected getUserProfileList exception code: ", code, " msg: ", msg));
                                    }
                                };
                                ContactInterface.getInterfaceImpl().getUserProfileList(true, ids, ArtifactLocator.newCallback(listener, DataListener2.class, GroupAdminActivity.this));
                            }
                        }

                    }
                }
            };

            IntentFilter intent = new IntentFilter("com.workapp.choose.people.from.group.member");
            // Registered with LocalBroadcastManager, so only broadcasts sent through the same
            // in-process manager reach it.
            LocalBroadcastManager.getInstance(this).registerReceiver(selectReceiver, intent);
        }
    }

    private void addAdmins(final List<UserProfileObject> userProfileObjects, final List<Long> ids) {

        // With no profiles there is nothing to promote. This returns before the loading dialog
        // appears, so nothing needs dismissing.
        if (userProfileObjects == null || userProfileObjects.isEmpty()) {
            return;
        }

        this.showLoadingDialog();
        // Step one resolves the names used in the system messages; roles are changed only after it
        // succeeds.
        Callback<GroupAdminUtils.NameModel> listener = new Callback<GroupAdminUtils.NameModel>() {
            @Override
            public void onSuccess(GroupAdminUtils.NameModel nameModel) {
                this.handleNameModel(nameModel);
            }

            @Override
            public void onProgress(GroupAdminUtils.NameModel object, int progress) {
            }

            public void handleNameModel(GroupAdminUtils.NameModel nameModel) {
                Member.RoleType role = Member.RoleType.ADMIN;
                // The flag is true here and false in onRemoveUser, which is how the add and remove
                // message sets differ.
                final List<Message> systemMessages = GroupAdminUtils.buildAdminSystemMessages(nameModel, userProfileObjects, true);
                Callback<Void> listener = new Callback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        this.handleRoleUpdated(aVoid);
                    }

                    @Override
                    public void onProgress(Void object, int progress) {
                    }

                    public void handleRoleUpdated(Void aVoid) {
                        dismissLoadingDialog();
                        // The new admins are appended locally rather than reloaded from the
                        // server; updateAdminCount then recomputes adminCount and the header from
                        // the adapter.
                        adminAdapter.addUsers(userProfileObjects);
                        updateAdminCount();
                    }

                    @Override
                    public void onException(String code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils5.showError(code, msg);
                        ImLogger.logInfo(null, TextHelper.concat("GroupAdminActivity addAdmin updateMemberRoles exception code: ", code, " msg: ", msg));
                    }
                };
                // The picked uids, their system messages and the ADMIN role are sent together in a
                // single update.
                conversation.updateMemberRoles(ids, systemMessages, role, ArtifactLocator.newCallback(listener,
                        Callback.class, GroupAdminActivity.this));
            }

            @Override
            public void onException(String code, String msg) {
                dismissLoadingDialog();
                ToastUtils5.showError(code, msg);
                ImLogger.logInfo(null, TextHelper.concat("GroupAdminActivity getSystemMessageNameString exception code: ", code, " msg: ", msg));
            }
        };
        GroupAdminUtils.buildSystemMessageNames(this.conversation, userProfileObjects, ArtifactLocator.newCallback(listener,
                Callback.class, this));
    }

    @Override
    public void onAddAdmin() {
        // The picker extras below need the conversation id, so nothing happens without a
        // conversation.
        if (this.conversation == null) {
            return;
        }

        // At the limit only an alert is shown; for example, 12 of 12 admins shows the limit and
        // opens no picker.
        if (this.adminCount >= this.maxAdminCount) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(GroupAdminActivity.this);
            builder.setMessage(getString(R.string.dt_im_conversation_setting_admin_limit_alert, String.valueOf(this.maxAdminCount)));
            builder.setPositiveButton(R.string.sure, null);
            builder.show();
        } else {
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(this).to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("conversation_id", conversation.conversationId());
                    intent.putExtra("key_pick_member_title",
                            getString(R.string.dt_im_conversation_setting_admin_add_action_title));
                    intent.putExtra("count_limit", maxAdminCount);
                    intent.putExtra("choose_mode", 0);
                    intent.putExtra("filter_myself", true);
                    // registerSelectReceiver matches this value before it accepts a picker result.
                    intent.putExtra("activity_identify", "identify_add_admin");

                    // Existing admins are sent as unchecked_users. The extra is left out entirely
                    // when the adapter returns null.
                    List<UserIdentityObject> uncheckList = new ArrayList<UserIdentityObject>();
                    List<UserProfileObject> adminList = adminAdapter.getItems();
                    if (adminList != null) {
                        for (UserProfileObject admin : adminList) {
                            if (admin != null) {
                                uncheckList.add(UserIdentityObject.getUserIdentityObject(admin));
                            }
                        }
                        // The cast holds because uncheckList was created as an ArrayList.
                        intent.putParcelableArrayListExtra("unchecked_users", (ArrayList<UserIdentityObject>) uncheckList);
                    }
                    return intent;
                }
            });
        }
    }

    @Override
    public void onRemoveUser(final UserProfileObject user) {
        if (user != null) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(GroupAdminActivity.this);
            builder.setMessage(GroupAdminActivity.this.getString(R.string.dt_im_want_to_remove_admin_AT, user.nick));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The network check runs only after the user confirms. On failure it returns
                    // before the loading dialog appears, so nothing is left showing.
                    if (!ToastUtils5.checkNetwork(GroupAdminActivity.this)) {
                        return;
                    }

                    GroupAdminActivity.this.showLoadingDialog();
                    // remove admin from conversation
                    final List<UserProfileObject> userProfileObjects = new ArrayList<UserProfileObject>(1);
                    // A one-element list, because the name and message helpers take lists.
                    userProfileObjects.add(user);
                    Callback<GroupAdminUtils.NameModel> listener = new Callback<GroupAdminUtils.NameModel>() {
                        @Override
                        public void onSuccess(GroupAdminUtils.NameModel nameModel) {
                            this.handleNameModel(nameModel);
                        }

                        @Override
                        public void onProgress(GroupAdminUtils.NameModel object, int progress) {
                        }

                        public void handleNameModel(GroupAdminUtils.NameModel nameModel) {
                            final List<Message> systemMessages = GroupAdminUtils.buildAdminSystemMessages(nameModel, userProfileObjects, false);
                            final List<Long> ids = new ArrayList<Long>(1);
                            ids.add(user.uid);
                            // Removal is done by setting the member's role back to ORDINARY, not
                            // by a separate call.
                            Member.RoleType role = Member.RoleType.ORDINARY;
                            Callback<Void> listener = new Callback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    this.handleRoleUpdated(aVoid);
                                }

                                @Override
                                public void onProgress(Void object, int progress) {
                                }

                                public void handleRoleUpdated(Void aVoid) {
                                    dismissLoadingDialog();
                                    // The user is removed locally only after the server accepts
                                    // the role change; updateAdminCount keeps adminCount and the
                                    // header in step.
                                    adminAdapter.removeUser(user);
                                    updateAdminCount();
                                }

                                @Override
                                public void onException(String code, String msg) {
                                    dismissLoadingDialog();

                                    ToastUtils5.showError(code, msg);
                                    ImLogger.logInfo(null, TextHelper.concat("GroupAdminActivity remove admin updateMemberRoles exception code: ", code, " msg: ", msg));
                                }
                            };
                            conversation.updateMemberRoles(ids, systemMessages, role, ArtifactLocator.newCallback(listener, Callback.class, GroupAdminActivity.this));
                        }

                        @Override
                        public void onException(String code, String msg) {
                            dismissLoadingDialog();

                            ToastUtils5.showError(code, msg);
                            ImLogger.logInfo(null, TextHelper.concat("GroupAdminActivity getSystemMessageNameString exception code: ", code, " msg: ", msg));
                        }
                    };
                    GroupAdminUtils.buildSystemMessageNames(GroupAdminActivity.this.conversation, userProfileObjects, ArtifactLocator.newCallback(listener, Callback.class, GroupAdminActivity.this));
                }
            });
            // Nothing is sent until the positive button is pressed; cancel simply closes the
            // dialog.
            builder.show();
        }
    }
}
