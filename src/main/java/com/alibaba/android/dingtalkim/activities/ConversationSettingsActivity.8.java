package com.alibaba.android.dingtalkim.activities;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AbstractAtMeAction;
import unnamed.ArtifactLocator;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.ChatTrackingUtils;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.RpcRateGate;
import unnamed.StabilityStatistics;
import unnamed.ToastUtils5;

public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener,
                                                                                ConversationSettingContract2.View2 {
    /**
     * Holds what the grid shows, at most the first 7 members on the group path.
     */
    private ArrayList<UserProfileObject> memberProfiles = new ArrayList<>();
    /**
     * Keys are the uids in allMembers, used only to skip duplicates.
     */
    private HashMap<Long, Boolean> memberFlags = new HashMap<>();
    private ArrayList<UserProfileObject> allMembers = new ArrayList<>();
    private boolean isOwner = false;
    private boolean isAdmin2;
    private boolean isBlocked = false;
    private long orgId = 0L;
    private boolean enterpriseEnabled = false;
    private String conversationTitle;
    private RpcRateGate helper;

    private UserProfileExtensionObject profileExtension = null;

    private ConversationChangeListener conversationListener2;
    private View inviteRowView;
    private Button quitButton;
    private View announceFunctionView;
    private View subordinateSettingRowView;
    private TextView headerEnterpriseNameView;
    private Button clearButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView enterpriseTypeText;
    private View disbandView;
    private BroadcastReceiver actionReceiver;
    private DDProgressDialog progressDialog;
    private WrapGridView memberGrid;
    private View announcementRowView;
    private MemberGridAdapter memberAdapter;
    private TextView enterpriseDescView;
    private TextView memberCountView;
    private View groupNameRow;
    private TextView categoryText;
    private TextView addMemberTextView;
    private AbstractAtMeAction burnChatTask;
    private TextView clearHintView;

    private void refreshUi() {
        updateGroupViews();
        updateCSpaceView();

        // The true branch fills the group views; the other branch treats the id as a list of user
        // ids.
        if (ensureCategoryListener()) {
            showLoadingView();
            subordinateSettingRowView.setVisibility(View.GONE);
            inviteRowView.setVisibility(View.GONE);
            this.categoryText.setText(conversationTitle);
            int totalMember = dingtalkConversation.mConversation.totalMembers();
            updateMemberCount(totalMember);

            refreshPanels();

            // 设置群昵称显示
            titleView.setText(dingtalkConversation.mConversation.title());
            refreshHeader(dingtalkConversation);
            Map<String, String> localExtras = dingtalkConversation.mConversation.localExtras();
            // The red dot shows only when localExtras holds announceUnread; null extras hide it.
            if (localExtras != null && localExtras.containsKey("announceUnread")) {
                announceFunctionView.findViewById(ViewIds.function_red_dot).setVisibility(View.VISIBLE);
            } else {
                announceFunctionView.findViewById(ViewIds.function_red_dot).setVisibility(View.GONE);
            }
        } else {
            findViewById(ViewIds.edit_icon).setVisibility(View.GONE);
            findViewById(ViewIds.tv_show_history_desc_tips).setVisibility(View.GONE);
            headerEnterpriseNameView.setVisibility(View.GONE);
            long otherUid = ConversationUtils.getUidFromCid(dingtalkConversation.mConversation.conversationId());

            if (otherUid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                // 文件助手的设置界面需要隐藏一些控件
                subordinateSettingRowView.setVisibility(View.GONE);
                inviteRowView.setVisibility(View.GONE);
                findViewById(ViewIds.rl_conversation_notice_setting).setVisibility(View.GONE);
            }
            refreshHeader(dingtalkConversation);
            // 获取profile信息
            String cid = dingtalkConversation.mConversation.conversationId();
            // The conversation id holds the uids joined by ":". Each part must be a decimal long
            // or parseLong throws NumberFormatException.
            String[] profileIds = cid.split(":");

            ArrayList<Long> uids = new ArrayList<Long>();
            // Duplicate uids are dropped, so an id made of the same uid twice asks for a single
            // profile.
            for (String row : profileIds) {
                if (!uids.contains(Long.parseLong(row))) {
                    uids.add(Long.parseLong(row));
                }
            }
            ContactInterface.getInterfaceImpl().getUserProfileList(uids, ((EventButler) Doraemon
                    .getArtifact("EVENTBUTLER")).newCallback(new DataListener2() {
                @Override
                public void onDataReceived(Object data) {
                    List<UserProfileObject> objs = (List<UserProfileObject>) data;

                    handleProfiles(objs);
                }

                // Profiles replace memberProfiles wholesale; progress and errors are ignored, so
                // on failure the old list stays.
                public void handleProfiles(List<UserProfileObject> objs) {
                    memberProfiles.clear();
                    memberProfiles.addAll(objs);
                }

                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onException(String errorCode, String reason) {
                }

            }, DataListener2.class, this));
        }
    }

    /**
     * Appends only profiles whose uid is not yet in memberFlags, keeping allMembers free of
     * duplicates.
     */
    private void addMembers(List<UserProfileObject> objs) {
        for (UserProfileObject obj : objs) {
            UserProfileObject member = obj;

            if (!memberFlags.containsKey(member.uid)) {
                memberFlags.put(member.uid, true);
                allMembers.add(member);
            }
        }

        // The grid shows at most 7 members, so it is redrawn only while it holds fewer than 7;
        // totalCount 0 makes the count label follow allMembers.size().
        if (memberAdapter.getCount() < 7) {
            showMemberGrid(allMembers, 0);

            if (allMembers.size() <= 0) {
            }
        }
    }

    /**
     * A null or empty list hides the grid and leaves every list and the count label unchanged.
     */
    private void showMemberGrid(List<UserProfileObject> members, int totalCount) {
        if ((members == null) || (members.size() <= 0)) {
            memberGrid.setVisibility(View.GONE);

            return;
        }

        int count = (members == null) ? 0 : members.size();
        ArrayList<UserProfileObject> subSet = new ArrayList<UserProfileObject>();

        if (count > 0) {
            // Compared by reference: when the caller passes allMembers itself, clearing it first
            // would empty the source before addAll, so the copy runs only for a different list.
            if (members != allMembers) {
                allMembers.clear();
                allMembers.addAll(members);
            }

            // memberFlags is rebuilt from the same list so its keys stay exactly the uids in
            // allMembers, which addMembers relies on to skip duplicates.
            memberFlags.clear();

            for (UserProfileObject member : members) {
                memberFlags.put(member.uid, true);
            }
        }

        if (count > 7) {
            // Only the first 7 are copied into memberProfiles; allMembers keeps the full list.
            subSet.addAll(members.subList(0, 7));
        } else if (count > 0) {
            subSet.addAll(members);
        }

        memberGrid.setVisibility(View.VISIBLE);
        memberGrid.setNumColumns(7);

        int paddingMultiple = ToastUtils5.dpToPx(this, 12.0f);
        // Leftover width after a 16dp margin and seven 36dp cells is spread over 7 gaps. At 3 px
        // per dp and a 1080px screen: 1080 - 48 - 756 = 276, so spacing is 276 / 7 = 39px.
        int screenPadding = ToastUtils5.getScreenWidth(this) - ToastUtils5.dpToPx(this, 16.0f)
                - ToastUtils5.dpToPx(this, 36.0f) * 7;

        // On a screen too narrow for that, spacing keeps the 12dp default.
        if (screenPadding > 0) {
            paddingMultiple = screenPadding / 7;
        }

        memberGrid.setHorizontalSpacing(paddingMultiple);
        memberProfiles.clear();
        memberProfiles.addAll(subSet);

        // The count label shows the larger of the list size and totalCount, so a server total
        // smaller than the loaded list never shows fewer than are on screen.
        if (members.size() > totalCount) {
            updateMemberCount(members.size());
        } else {
            updateMemberCount(totalCount);
        }

        memberAdapter.notifyDataSetChanged();
    }


    /**
     * The progress dialog opens before the profile lookup; each outcome path closes it.
     */
    private void addMembersToGroup(final List<UserIdentityObject> users,
                                   final List<Long> uids) {
        showProgress(StringIds.adding);
        ContactInterface.getInterfaceImpl().getUserProfileList(uids,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                .newCallback(new DataListener2() {
            @Override
            public void onDataReceived(Object data) {
                List<UserProfileObject> objs = (List<UserProfileObject>) data;

                handleProfiles(objs);
            }

            public void handleProfiles(final List<UserProfileObject> objs) {
                // The organisation check runs only when the user is owner or admin, isBlocked and
                // enterpriseEnabled are set and orgId is positive; every other case invites
                // directly.
                if ((isOwner || isAdmin2) && isBlocked && enterpriseEnabled
                        && (orgId > 0)) {
                    if (!isAllInOrg(users, orgId)) {
                        // If the conversation already carries org ids, users outside the
                        // organisation are invited without asking; otherwise the user must confirm
                        // first.
                        if (ConversationUtils.hasOrgIds(dingtalkConversation)) {
                            inviteMembers(objs, uids, true, 2L);
                        } else {
                            new DDAppCompatAlertDialog.Builder(ConversationSettingsActivity
                                    .this)
                                    .setMessage(
                                            StringIds.conversation_enterprise_prompt_add_member)
                                    .setPositiveButton(StringIds.sure,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    inviteMembers(objs, uids, true, 2L);
                                                }
                                            })
                                    .setNegativeButton(StringIds.cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Cancelling only closes the progress dialog; nobody
                                                    // is invited.
                                                    dismissProgress();
                                                }
                                            }).show();
                        }
                    } else {
                        inviteMembers(objs, uids, false, 0);
                    }
                } else {
                    inviteMembers(objs, uids, false, 0);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String errorCode, String reason) {
                // A failed profile lookup shows the error and closes the progress dialog opened by
                // addMembersToGroup.
                ToastUtils5.showErrorToast(errorCode, reason);
                dismissProgress();
            }
        }, DataListener2.class, this));
    }

    /**
     * Returns false for a null or empty list or a non-positive oid, which sends the caller down
     * the confirmation path. Null entries are skipped; an oid of 0 counts as outside the
     * organisation.
     */
    private boolean isAllInOrg(List<UserIdentityObject> users,
                               long oid) {
        if ((users == null) || (users.size() == 0) || (oid <= 0)) {
            return false;
        }

        for (UserIdentityObject obj : users) {
            UserIdentityObject user = obj;

            if (user == null) {
                continue;
            }

            if ((user.oid == 0) || (user.oid != oid)) {
                // 非本企业员工
                return false;
            }
        }

        return true;
    }

    private void inviteMembers(List<UserProfileObject> objs, final List<Long> uids, boolean
            extExist, long extVal) {
        // Both checks end the call without inviting anyone or touching the progress dialog.
        if (!ensureCategoryListener()) {
            return;
        }

        if ((dingtalkConversation == null) || (dingtalkConversation.mConversation == null)) {
            return;
        }

        final List<UserProfileObject> fObjs = objs;
        Callback<List<Long>> addedcb = new Callback<List<Long>>() {

            @Override
            public void onProgress(List<Long> data, int progress) {
            }

            @Override
            public void onSuccess(List<Long> data) {
                // data is the uid list reported by the server, but addMembers gets the full
                // profile list passed in; addMembers drops uids already present.
                ConversationTools.getInstance().addIconMembers(dingtalkConversation.mConversation, (List) data, true);
                addMembers((List) fObjs);
                ToastUtils5.showToast(getString(StringIds.add_member_success));
                dismissProgress();
                StabilityStatistics.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
            }

            @Override
            public void onException(String errorCode,
                                    String reason) {
                ConversationTools.getInstance().showAddMembersException(errorCode, reason);
                dismissProgress();
                StabilityStatistics.commitFailure(BizType.GROUP_MEMBER_MANAGER, errorCode, reason);
            }
        };

        addedcb = ArtifactLocator.getEventButler().newCallback(addedcb, Callback.class, this);
        ConversationTools
                .getInstance()
                .addConversationMembers(
                        dingtalkConversation.mConversation.conversationId(),
                        orgId,
                        UserEngineInterface.getInterfaceImpl().getCurrentUid(),
                        0,
                        objs,
                        addedcb
                );
    }

    /**
     * Orders profiles by the position of their uid in the given list. Null profiles sort first and
     * a null order list makes all entries equal. A uid missing from the list gets index -1, so it
     * sorts before every listed uid. Index subtraction cannot overflow because indexes lie between
     * -1 and the list size.
     */
    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder = null;

        public UidOrderComparator(List<Long> order) {
            this.uidOrder = order;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            // The comparator is raw, so any element that is not a UserProfileObject throws
            // ClassCastException here.
            return compareByUidOrder((UserProfileObject) lhs, (UserProfileObject) rhs);
        }

        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            if ((lhs != null) || (rhs != null)) {
                if ((lhs == null) && (rhs != null)) {
                    return -1;
                }

                if ((lhs != null) && (rhs == null)) {
                    return 1;
                }

                if (this.uidOrder != null) {
                    long lhuid = lhs.uid;
                    long rhuid = rhs.uid;

                    return this.uidOrder.indexOf(lhuid) - this.uidOrder.indexOf(rhuid);
                }
            }

            return 0;
        }
    }

    private void showQuitDialog() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(StringIds.conversation_quit_tip)
               .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                   }
               })
               .setPositiveButton(StringIds.sure, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       showProgress(StringIds.conversation_quit_ing);
                       // The button stays disabled while the quit request runs, so a second tap
                       // cannot start a second quit; both quitSilent outcomes enable it again.
                       quitButton.setEnabled(false);
                       ArtifactLocator.getStatistics().ctrlClicked("groupchat_create_quit_click");
                       long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                       List<Long> uids = new ArrayList<Long>(1);

                       uids.add(uid);
                       ConversationTools.getInstance().refreshIconMembers(dingtalkConversation
                                                                          .mConversation, uids, true);

                       // The quit system message must be built first; quitSilent is sent only with
                       // the built message.
                       ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId,
                               UserEngineInterface.getInterfaceImpl().getCurrentUid(), null,
                               ConversationTools.BuildPurpose.quit,
                               new Callback<Message>() {

                           @Override
                           public void onProgress(Message data, int progress) {
                           }

                           @Override
                           public void onSuccess(Message message) {
                               dingtalkConversation
                                       .mConversation
                                       .quitSilent(message, ((EventButler) Doraemon.getArtifact
                                               ("EVENTBUTLER"))
                                               .newCallback(new Callback() {
                                   @Override
                                   public void onProgress(Object data, int progress) {
                                   }

                                   @Override
                                   public void onSuccess(Object arg1) {
                                       dismissProgress();
                                       quitButton.setEnabled(true);
                                       // 返回首页
                                       NavigatorInterface.getInterfaceImpl().nav2HomePage
                                               (ConversationSettingsActivity.this,
                                               null);
                                       ConversationSettingsActivity.this.finish();
                                   }

                                   @Override
                                   public void onException(
                                           String errorCode,
                                           String reason) {
                                       dismissProgress();
                                       quitButton.setEnabled(true);
                                       // Error code 101002 gets no toast, but the dialog is still
                                       // closed and the button enabled.
                                       if (!"101002".equals(errorCode)) {
                                           ToastUtils5.showServerError(errorCode, reason);
                                       }
                                   }
                               }, Callback.class, ConversationSettingsActivity.this));
                           }

                           @Override
                           public void onException(String errorCode,
                                                   String reason) {
                           }
                       });
                   }
               });
        builder.setHelperEnabled(true).show();
    }

    private void showClearDialog() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(StringIds.conversation_list_clear)
               .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                   }
               })
               .setPositiveButton(StringIds.sure, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       showProgress(StringIds.conversation_clearing);
                       clearButton.setEnabled(false);
                       Map<String, String> param = new HashMap<String, String>();
                       param.put("type", "setting");
                       ArtifactLocator.getStatistics().ctrlClicked("chat_delete_msg_click", param);
                       dingtalkConversation.mConversation.clear(
                               ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                               .newCallback(new Callback() {
                           @Override
                           public void onProgress(Object data, int progress) {
                           }

                           @Override
                           public void onSuccess(Object nothing) {
                               dismissProgress();
                               clearButton.setEnabled(true);
                               ToastUtils5.showToast(StringIds.conversation_clear_success);
                           }

                           @Override
                           public void onException(String errorCode, String reason) {
                               dismissProgress();
                               clearButton.setEnabled(true);
                               ToastUtils5.showToast(StringIds.conversation_clear_failed);
                           }
                       }, Callback.class, ConversationSettingsActivity.this));
                   }
               });
        builder.setHelperEnabled(true).show();
    }
    
    private void showDisbandDialog() {
        ChatTrackingUtils.trackConversationClick(dingtalkConversation.mConversation,
                                                 "disband_group_click");
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(StringIds.conversation_disband_tip)
               .setPositiveButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                   }
               })
               .setNegativeButton(StringIds.conversation_disband_ok,
                                  new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   ChatTrackingUtils.trackConversationClick(dingtalkConversation
                                                                            .mConversation,
                                                                            "disband_group_confirm");
                                   showProgress(StringIds.conversation_disbanding);
                                   ArtifactLocator
                                           .getStatistics()
                                           .uploadClickPropsWithSpmD("groupchat_create_disband_click",
                                                   getTrackProperties()
                                           );
                                   dingtalkConversation
                                           .mConversation
                                           .disband(((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                                           .newCallback(new Callback() {

                               @Override
                               public void onProgress(Object data, int progress) {
                               }

                               @Override
                               public void onSuccess(Object arg0) {
                                   dismissProgress();
                                   // 返回首页
                                   NavigatorInterface.getInterfaceImpl().nav2HomePage
                                           (ConversationSettingsActivity.this,
                                           null);
                                   ConversationSettingsActivity.this.finish();
                               }

                               @Override
                               public void onException(String errorCode,
                                                       String reason) {
                                   // As with quitting, 101002 shows no toast; the progress dialog
                                   // is closed for every error.
                                   if (!"101002".equals(errorCode)) {
                                       ToastUtils5.showErrorToast(errorCode, reason);
                                   }
                                   dismissProgress();
                               }
                           }, Callback.class, ConversationSettingsActivity.this));
                               }
                           });
        builder.setHelperEnabled(true).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Anything thrown while unregistering is swallowed so the listener removal and task
        // release below still run.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.actionReceiver);
        } catch (Throwable e) {
            // ignore
        }

        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(
                conversationListener2);
        // Clearing the reference lets later callbacks find no dialog to dismiss.
        progressDialog = null;
        // burnChatTask may never have been created, hence the null check; it is nulled so a second
        // release cannot happen.
        if(null != burnChatTask) {
            burnChatTask.release();
            burnChatTask = null;
        }
    }

    private void showProgress(int resId) {
        // Any dialog already open is closed first, so at most one progress dialog is shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // After the activity is destroyed no new dialog is created, since it would attach to a
        // finished window.
        if (isDestroyed()) {
            return;
        }

        progressDialog = new DDProgressDialog(this);
        progressDialog.setMessage(getString(resId));
        // Not cancelable: the dialog stays until a callback calls dismissProgress.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Safe to call with no dialog or an already hidden one.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void refreshPanels() {
        if ((dingtalkConversation != null) && (dingtalkConversation.mConversation != null)
                && helper.tryAcquire(dingtalkConversation.mConversation)) {
            loadMembers();
        }
    }
}
