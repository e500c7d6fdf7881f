package com.alibaba.android.dingtalkim.activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import unnamed.AppResources11;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUtils;
import unnamed.DingtalkBase;
import unnamed.GroupAvatarUtils;
import unnamed.IntentExtras;
import unnamed.LogUtils;
import unnamed.MenuItem2;
import unnamed.RpcRateGate;
import unnamed.StabilityStatistics;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * 会话设置的主要Activity，展示了群/单人 的基本设置
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener,ConversationSettingContract2.View2{
    /**
     * Log tag shared by the receiver and listeners below.
     */
    private static final String TAG = ConversationSettingsActivity.class.getSimpleName();

    /**
     * Request codes for results returned to this screen; each must stay different from the others
     * so a returned result can be matched to its request.
     */
    public final int REQUEST_ADD_MEMBER = 0;
    public final int REQUEST_EDIT_NAME = 1;
    public final int REQUEST_EDIT_NOTICE = 2;

    private WrapGridView memberGrid;
    private View adminRowView;

    private AvatarImageView avatarView;
    private TextView titleView;
    private View enterpriseContainerView;
    private View enterpriseLinkView;

    private UserProfileExtensionObject profileExtension = null;
    private HashMap<Long, Boolean> memberFlags = new HashMap<Long, Boolean>();
    private ArrayList<UserProfileObject> allMembers = new ArrayList<UserProfileObject>();

    private int retryTime = 0;

    private TextView clearHintView;
    private TextView addMemberTextView;
    private TextView autoAddSwitchText;
    private TextView commentLinkFunctionView;

    private boolean isOwner = false;
    private boolean isAdmin;
    private boolean isBlocked = false;

    private long orgId = 0;

    private long depId;
    private DDAppCompatAlertDialog.Builder alertDialogBuilder;

    private boolean entryVisible = true;

    private long announceSeed;
    private long menuSeed;
    private RpcRateGate helper = new RpcRateGate();
    private Map<Long, View> functionViewMap = new HashMap<Long, View>(); // 用于管理功能设置的ID到View实例的map
    private Member.RoleType currentRole = Member.RoleType.ORDINARY;
    private boolean isAdmin2 = false;
    /**
     * One receiver handles several actions. The seed and identifier checks below make sure only
     * broadcasts started from this screen act on it, because other screens send the same action
     * strings.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if ("com.workapp.conversation.member.CHANGED".equals(action)) {
                String cid2 = intent.getStringExtra("cid");
                // A broadcast with no cid counts as meant for this conversation; only a cid for a
                // different conversation is ignored.
                if (cid2 == null || cid2.equals(cid)) {
                    ArrayList<UserProfileObject> members = intent.getParcelableArrayListExtra("conversation_members");
                    // A missing total count arrives as 0.
                    int total = intent.getIntExtra("conversation_total_members_count", 0);
                    LogUtils.logWarn(TAG, "member, Receive ACTION_CONVERSATION_MEMBERS_CHANGED, list has " + members.size() + " 人, total member " + total + " 人");
                    showMemberGrid(members, total);
                }
            } else if ("com.workapp.choose.people.from.contact".equals(action)) {


                //	选人的事件
                String activityIdentify = intent.getStringExtra("activity_identify");
                // Only picks tagged with this screen's identifier are handled; other pickers send
                // the same action.
                if ("IDENTIFIY_CONVERSATION_SETTING".equals(activityIdentify)) {
                    long[] allPickedUids = intent.getExtras().getLongArray(
                            "choose_user_ids");

                    // A missing or empty selection does nothing.
                    if (allPickedUids != null && allPickedUids.length > 0) {
                        ArrayList<Long> uids = new ArrayList<Long>();
                        for (long uid : allPickedUids) {
                            uids.add(uid);
                        }

                        List<UserIdentityObject> userObjects = ContactInterface.getInterfaceImpl().getSelectedUserListFromIntent(intent);



                        // Groups with org ids, a non-empty conversation id and visible org
                        // settings get only the uids through setupMemberList. All other groups go
                        // through addMembersToGroup, which also gets the picked identities.
                        if (dingtalkConversation!=null&&dingtalkConversation.mConversation!=null&&!TextUtils.isEmpty(dingtalkConversation.mConversation.conversationId())&&ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)&&canShowOrgSettings()){
                            setupMemberList(uids);
                        }else {
                            addMembersToGroup(userObjects, uids);
                        }

                    }
                }
            } else if ("com.workapp.choose.people.from.group.member".equals(action)) {
                String identify = intent.getStringExtra("activity_identify");
                // After a successful transfer this user is no longer owner, so the local role
                // drops to ORDINARY before the menu is rebuilt.
                if ("activity_identify_transfer_success".equals(identify)) {
                    isOwner = false;
                    currentRole = Member.RoleType.ORDINARY;
                    refreshMenuState();
                } else if ("ACTIVITY_IDENTIFY_TRANSMIT".equals(identify) && !isAdmin) {
                    List<UserIdentityObject> selectedUsers = intent.getParcelableArrayListExtra("choose_user_identities");
                    if (selectedUsers != null && selectedUsers.size() > 0) {
                        // Only the first picked user becomes the new owner; any others in the list
                        // are ignored.
                        final long uid = selectedUsers.get(0).uid;
                        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                            showLoadingView();

                            // The system message is built first and then handed to updateOwner. If
                            // building it fails, the owner is left unchanged and the spinner is
                            // hidden.
                            ConversationTools.getInstance().buildSystemMessageAsync(cid, ConversationUtils.getOrgIdOfConversation(dingtalkConversation.mConversation), UserEngineInterface.getInterfaceImpl().getCurrentUid(),null, ConversationTools.BuildPurpose.transmitConversation, new Callback<Message>() {
                                @Override
                                public void onSuccess(Message message) {
                                    dingtalkConversation.mConversation.updateOwner(uid, message, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Void>() {
                                        @Override
                                        public void onSuccess(Void variable) {
                                            ToastUtils5.showToast(AppResources11.StringIds.conversation_transmit_success);
                                            hideLoadingView();
                                            isOwner = false;
                                            currentRole = Member.RoleType.ORDINARY;
                                            // localExtras may be null, so a new map is made; the
                                            // owner_id entry is written either way, and the whole
                                            // map is stored back.
                                            Map<String, String> localExtras= dingtalkConversation.mConversation.localExtras();
                                            if(localExtras==null){
                                                localExtras = new HashMap<>();
                                            }
                                            // The new owner's uid is stored as a decimal string,
                                            // for example 12345 becomes "12345".
                                            localExtras.put("owner_id",String.valueOf(uid));
                                            dingtalkConversation.mConversation.updateLocalExtras(localExtras);
                                            refreshMenuState();
                                        }

                                        @Override
                                        public void onException(String s, String s1) {
                                            ToastUtils5.showToast(AppResources11.StringIds.conversation_transmit_error);
                                            hideLoadingView();
                                        }

                                        @Override
                                        public void onProgress(Void variable, int i) {

                                        }
                                    }, Callback.class, ConversationSettingsActivity.this));

                                }

                                @Override
                                public void onProgress(Message o, int i) {

                                }

                                @Override
                                public void onException(String s, String s1) {
                                    hideLoadingView();
                                    TraceLogger2.logError("im",null,TextHelper.concat("ConversationSetting buildSystemMessageAsync s:", s, " s1:", s1));
                                }
                            });
                        }
                    }
                } else if ("activity_identify_remove".equals(identify)) {
                    // 选人模块，删除联系人的调用

                    List<UserIdentityObject> delMembers = intent.getParcelableArrayListExtra("choose_user_identities");

                    // onResult gets the uids that were actually removed, and the local list is
                    // trimmed to match.
                    ConversationSettingUtils.removeMembers2(ConversationSettingsActivity.this, dingtalkConversation.mConversation, orgId, delMembers, new ConversationSettingUtils.ResultCallback<List<Long>>() {
                        @Override
                        public void onStart() {
                            showProgress(AppResources11.StringIds.removing);
                        }

                        @Override
                        public void onResult(List<Long> result) {

                            dismissProgress();
                            if (allMembers != null) {
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException while walking the list. Null
                                // entries are kept.
                                for (Iterator<UserProfileObject> iterator = allMembers.iterator(); iterator.hasNext();) {
                                    UserProfileObject member = iterator.next();
                                    if (member != null && result != null) {
                                        if (result.contains(member.uid)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                                // The trimmed local list and the removed uids are written back to
                                // the conversation store before the grid is redrawn.
                                ConversationTools.getInstance().updateConversationMembers(dingtalkConversation.mConversation, allMembers, result,true);
                                // 0 is passed as the total, the same value the member broadcast
                                // uses when no count is given.
                                showMemberGrid(allMembers, 0);
                            }
                            StabilityStatistics.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
                        }

                        @Override
                        public void onError(String code, String reason) {
                            hideLoadingView();
                            StabilityStatistics.commitFailure(BizType.GROUP_MEMBER_MANAGER, code, reason);
                        }
                    });
                }
            } else if ("action_group_nick_updated".equals(action)) {
                long seed = intent.getLongExtra("intent_key_modify_group_nick_seed", 0L);
                // depId is the seed compared here, so only nick edits carrying that seed trigger a
                // reload of the current user's group nick.
                if (depId == seed) {
                    fetchGroupNick(UserEngineInterface.getInterfaceImpl().getCurrentUid());
                }
            } else if ("action_announce_send_success".equals(action)) { // 群公告发送成功
                long seed = intent.getLongExtra("intent_key_announce_seed", 0L);
                // Only an announcement sent from this screen, matched by announceSeed, closes it.
                if (announceSeed == seed) {
                    finish(); // 关闭详情返回会话页面
                }
            } else if ("intent_action_chat_theme_applied".equals(action)) {
                // Unlike the other seed checks, this value is read from this activity's own launch
                // intent, not from the broadcast.
                long seed = IntentExtras.getLong(ConversationSettingsActivity.this.getIntent(), "intent_key_menu_seed", 0L);
                if (menuSeed == seed) {
                    finish(); // 关闭详情
                }
            } else if ("intent_action_refresh_setting_red_dot".equals(action)) {
                refreshPluginGuide();
            }
        }

    };

    /**
     * 有关群会话的数据变化
     */
    private ConversationChangeListener conversationListener2 = new ConversationChangeListener() {

        @Override
        public void onMemberCountChanged(List<Conversation> list) {
            if (list != null && list.size() > 0) {
                for (Conversation conversation : list) {
                    // Events for other conversations are skipped; only this conversation's count
                    // and panels are refreshed.
                    if (dingtalkConversation != null && dingtalkConversation.mConversation != null && dingtalkConversation.mConversation.conversationId() != null
                            && dingtalkConversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        updateMemberCount(conversation.totalMembers());

                        refreshPanels();

                    }
                }
            }
        }

        /**
         * 用户的权限变更了
         */
        @Override
        public void onAuthorityChanged(List<Conversation> list) {
            if (list != null && list.size() > 0) {
                for (Conversation conversation : list) {
                    if (conversation != null && !TextUtils.isEmpty(conversation.conversationId()) && dingtalkConversation != null &&
                            dingtalkConversation.mConversation != null && conversation.conversationId().equals(dingtalkConversation.mConversation.conversationId())) {
                        // The display wrapper is rebuilt from the new object, so later reads see
                        // the changed authority before the menu is refreshed.
                        dingtalkConversation = DingtalkConversation.castToDisplay(conversation);
                        refreshMenuState();
                    }
                }
            }
        }

        /**
         * 群ID变化
         */
        @Override
        public void onGroupIdChange(Conversation conversation) {
            onConversationChanged(conversation);
        }

        /**
         * 群可搜索属性变化
         */
        @Override
        public void onGroupSearchableChange(Conversation conversation) {
            onConversationChanged(conversation);
        }

        /**
         * 群主变化
         */
        @Override
        public void onGroupOwnerChange(Conversation conversation) {
            if (conversation != null && !TextUtils.isEmpty(conversation.conversationId()) && dingtalkConversation != null &&
                    dingtalkConversation.mConversation != null && conversation.conversationId().equals(dingtalkConversation.mConversation.conversationId())) {
                if (conversation.getOwnerId() == dingtalkConversation.mConversation.getOwnerId()) {
                    isOwner = true;
                } else {
                    isOwner = false;
                }
                // The role is set only from isOwner, so a user who is admin but not owner ends up
                // ORDINARY here.
                currentRole = isOwner ? Member.RoleType.MASTER : Member.RoleType.ORDINARY;
                refreshMenuState();
            }
        }

        /**
         * 展示历史类型改变
         */
        @Override
        public void onShowHistoryTypeChanged(List<Conversation> list) {
            // The base implementation still runs before the tip is updated.
            super.onShowHistoryTypeChanged(list);
            if (list != null && !TextUtils.isEmpty(cid)) {
                for (Conversation con : list) {
                    if (con != null && cid.equals(con.conversationId())) {
                        // Only history type 1 shows the tip; any other value hides it. The loop
                        // stops at the first match for this cid.
                        if (con.getShowHistoryType() == 1) {
                            findViewById(AppResources11.ViewIds.tv_show_history_desc_tips).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(AppResources11.ViewIds.tv_show_history_desc_tips).setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        }

        /**
         * 标签变化
         */
        @Override
        public void onTagChanged(List<Conversation> list) {
            if (list != null && list.size() > 0) {
                for (Conversation conversation : list) {
                    if (conversation != null && !TextUtils.isEmpty(conversation.conversationId()) && dingtalkConversation != null &&
                            dingtalkConversation.mConversation != null && conversation.conversationId().equals(dingtalkConversation.mConversation.conversationId())) {

                        // The local orgId hides the field, so the field is set through the outer
                        // instance. The "id" extension is used first and "orgId" is the fallback.
                        String orgId = conversation.extension("id");
                        if (TextUtils.isEmpty(orgId)) {
                            orgId = conversation.extension("orgId");
                        }

                        // An empty value, the literal text "null" or a value that does not parse
                        // leaves the old orgId as it was.
                        if (!TextUtils.isEmpty(orgId) && !orgId.equals("null")) {
                            try {
                                ConversationSettingsActivity.this.orgId = Long.valueOf(orgId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Tag 2 sets isBlocked; any other tag clears it.
                        if (conversation.tag() == 2L) {
                            isBlocked = true;
                        } else {
                            isBlocked = false;
                        }
                        checkGuideEligibility();
                        // The header gets the raw extension string, which may be empty when
                        // neither key is set.
                        refreshEnterpriseHeader(orgId);
                        setupDisbandButton();
                    }
                }
            }
        }

        /**
         * 会话状态变化
         */
        @Override
        public void onStatusChanged(List<Conversation> list) {
            if (list != null) {
                // The loop walks a copy, so changes to the given list during
                // handleConversationChanged cannot disturb the iteration.
                ArrayList<Conversation> conversations = new ArrayList<Conversation>(list);
                for (Conversation conversation : conversations) {
                    if (conversation != null) {
                        // Only KICKOUT and DISBAND are acted on; other status changes are ignored.
                        if (conversation.status() == Conversation.ConversationStatus.KICKOUT
                                || conversation.status() == Conversation.ConversationStatus.DISBAND) {
                            handleConversationChanged(conversation);
                        }
                    }
                }
            }
        }

        @Override
        public void onExtensionChanged(List<Conversation> list) {
            if (list != null && list.size() > 0) {
                for (Conversation conversation : list) {
                    if (dingtalkConversation != null && dingtalkConversation.mConversation != null && dingtalkConversation.mConversation.conversationId() != null
                            && dingtalkConversation.mConversation.conversationId().equals(conversation.conversationId())) {

                        // sync runs before refreshHeader so the header reads the latest extension
                        // values.
                        dingtalkConversation.mConversation.sync();
                        refreshHeader(dingtalkConversation);

                        if (conversation.tag() == 2L) {
                            isBlocked = true;
                            // orgId is recomputed only for tag 2; with any other tag the previous
                            // value is kept.
                            orgId = ConversationUtils.getOrgIdOfConversation(conversation);

                            initSportsEntry();
                            layoutFunctionRows();
                        } else {
                            isBlocked = false;
                        }
                        checkGuideEligibility();
                        // orgId is turned into a string, so an orgId that was never set reaches
                        // the header as "0".
                        refreshEnterpriseHeader(String.valueOf(orgId));
                    }
                }
            }
        }

        /**
         * 群名变化
         */
        @Override
        public void onTitleChanged(List<Conversation> list) {
            if (list != null && list.size() > 0) {
                for (Conversation conversation : list) {
                    if (dingtalkConversation != null && dingtalkConversation.mConversation != null && dingtalkConversation.mConversation.conversationId() != null
                            && dingtalkConversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        dingtalkConversation.mConversation.sync();
                        if (titleView != null) {
                            titleView.setText(dingtalkConversation.mConversation.title());
                        }
                    }
                }
            }
        }

        /**
         * 群上限更改
         */
        @Override
        public void onMemberLimitChanged(List<Conversation> list) {
            // 当群上限数量变化时调用。
            if (list != null && list.size() > 0) {
                for (Conversation conversation : list) {
                    if (dingtalkConversation != null && dingtalkConversation.mConversation != null && dingtalkConversation.mConversation.conversationId() != null
                            && dingtalkConversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        // The count comes from this screen's own conversation object, not from the
                        // conversation in the event list.
                        updateMemberCount(dingtalkConversation.mConversation.totalMembers());
                    }
                }
            }
        }

        /**
         *群头像变化
         */
        @Override
        public void onIconChanged(List<Conversation> list) {
            if (list != null && list.size() > 0) {
                for (Conversation conversation : list) {
                    if (dingtalkConversation != null && dingtalkConversation.mConversation != null && dingtalkConversation.mConversation.conversationId() != null
                            && dingtalkConversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        dingtalkConversation.mConversation.sync();
                        refreshHeader(dingtalkConversation);
                    }
                }
            }
        }

        @Override
        public void onMemberRoleChange(Conversation conversation, int role, List<Long> uidList) {
            // TextUtils.equals also covers a null conversation id on either side.
            if (dingtalkConversation != null && dingtalkConversation.mConversation != null&& conversation!=null && TextUtils.equals(conversation.conversationId(), dingtalkConversation.mConversation.conversationId())){
                long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                // The flags change only when the current user is in uidList, but the menu is
                // refreshed for any role change in this conversation.
                if (uidList!=null&&uidList.contains(currentUid)){
                    // A role value other than ORDINARY or ADMIN leaves isAdmin2 as it was, while
                    // currentRole still takes the new value.
                    if (role==Member.RoleType.ORDINARY.typeValue()){
                        isAdmin2 = false;
                    }else if (role==Member.RoleType.ADMIN.typeValue()){
                        isAdmin2 = true;
                    }
                    currentRole = Member.RoleType.Companion.fromValue(role);
                }
                refreshMenuState();
            }
        }

        @Override
        public void onLocalExtrasChanged(List<Conversation> list) {
            if (list!=null&& dingtalkConversation!=null&&dingtalkConversation.mConversation!=null){
                for (Conversation conversation:list){
                    // Matching uses Conversation.equals, and the held reference is swapped for the
                    // incoming object so later reads see its local extras.
                    if (conversation!=null&&conversation.equals(dingtalkConversation.mConversation)){
                        dingtalkConversation.mConversation = conversation;
                    }
                }
            }
        }
    };

    private View.OnClickListener addClickListener = null;

    private View.OnClickListener dissolveClickListener = null;

    private View.OnClickListener chatMemberClickListener = null;

    private View.OnClickListener muteClickListener = null;

    private View.OnClickListener backgroundClickListener = null;

    private View.OnClickListener avatarClickListener2 = null;

    private View.OnClickListener mailClickListener = null;

    private final int MAX_MEMBERS_PREVIEW = 1;

    private final int MAX_ADMIN_COUNT = 2;

    private final int MAX_NAME_LENGTH = 3;

    private final int MAX_NOTICE_LENGTH = 1;

    /**
     * For a group this shows the avatar menu or a preview. Otherwise the conversation id is turned
     * into a uid and that user's profile opens.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {

        private DingtalkMenuAdapter adapter;

        @Override
        public void onClick(View v) {

            if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {

                if (ensureCategoryListener()) {

                    String enterpriseIcon = ConversationUtils.getEnterpriseIcon((HashMap<String, String>) dingtalkConversation.mConversation.extension(), (int) dingtalkConversation.mConversation.tag());
                    String normalIcon = dingtalkConversation.mConversation.groupIcon();

                    // Editing is allowed for the owner, an admin, or anyone when the group is not
                    // owner-only modifiable.
                    boolean isEnable = false;
                    isEnable |= isOwner;
                    isEnable |= isAdmin2;
                    isEnable |= !dingtalkConversation.mConversation.getOnlyOwnerModifiable(); // 可以修改头像权限

                    ArrayList<MenuItem2> menuItems = new ArrayList<MenuItem2>();
                    if (isEnable) {
                        // Menu ids, not positions, drive the switch below: 2 view, 3 change, 1
                        // remove. View and remove are listed only when some icon exists, so with
                        // no icon the menu holds just "change".
                        if (!TextUtils.isEmpty(enterpriseIcon) || !TextUtils.isEmpty(normalIcon)) {
                            menuItems.add(new MenuItem2(2, getString(AppResources11.StringIds.im_larger_image))); // 查看大图
                        }
                        menuItems.add(new MenuItem2(3, getString(AppResources11.StringIds.im_update_group_icon))); // 更换头像

                        if (!TextUtils.isEmpty(enterpriseIcon) || !TextUtils.isEmpty(normalIcon)) {
                            menuItems.add(new MenuItem2(1, getString(AppResources11.StringIds.im_remove_group_icon))); // 清除头像
                        }
                    } else {
                        // Users who cannot edit get the preview directly, with the enterprise icon
                        // taking priority. No menu items are added, so no dialog is shown.
                        if (!TextUtils.isEmpty(enterpriseIcon)) {
                            showAvatarPreview(enterpriseIcon);
                        } else if (!TextUtils.isEmpty(normalIcon)) {
                            showAvatarPreview(normalIcon);
                        }
                    }

                    // The adapter is created once per listener and reused; each click swaps in the
                    // new menu list.
                    if (adapter == null) {
                        adapter = new DingtalkMenuAdapter(ConversationSettingsActivity.this);
                    }

                    adapter.setMenus(menuItems);
                    boolean isNotifiyDataChanged = false;

                    if (menuItems.size() > 0) {
                        // The builder and its click handler are created on the first click only.
                        // Later clicks reuse them and just notify the adapter that its data
                        // changed.
                        if (alertDialogBuilder == null) {
                            alertDialogBuilder = new DDAppCompatAlertDialog.Builder(ConversationSettingsActivity.this);
                            alertDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Guards against an index outside the adapter's current item
                                    // list.
                                    if (which >= 0 && which < adapter.getCount()) {
                                        MenuItem2 item = (MenuItem2) adapter.getItem(which);
                                        switch (item.menuId) {
                                            case 1: // 清除头像
                                                DDAppCompatAlertDialog.Builder removeDialog = new DDAppCompatAlertDialog.Builder(ConversationSettingsActivity.this);
                                                removeDialog.setMessage(AppResources11.StringIds.remove_conversation_avatar_confirm)
                                                        .setNegativeButton(AppResources11.StringIds.cancel, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                                                                    showLoadingDialog();
                                                                    // The system message is built first and then passed
                                                                    // to updateGroupIcon, which resets the group to an
                                                                    // automatic icon with an empty URL.
                                                                    ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId, UserEngineInterface.getInterfaceImpl().getCurrentUid(),null, ConversationTools.BuildPurpose.removeGroupAvatar, new Callback<Message>() {
                                                                        @Override
                                                                        public void onSuccess(Message message) {

                                                                            dingtalkConversation.mConversation.updateGroupIcon(Conversation.GroupIconType.AUTOMATIC, "", message, new Callback<GroupIconObject>() {
                                                                                @Override
                                                                                public void onSuccess(GroupIconObject v) {
                                                                                    // 更新头像
                                                                                    if (v != null) {
                                                                                        GroupAvatarUtils.setGroupAvatar(avatarView, v.groupIcon);
                                                                                    }
                                                                                    hideProgress();
                                                                                }

                                                                                @Override
                                                                                public void onProgress(GroupIconObject v, int progress) {

                                                                                }

                                                                                @Override
                                                                                public void onException(String errorCode, String errorMsg) {
                                                                                    hideProgress();
                                                                                    ToastUtils5.showErrorToast(errorCode, errorMsg);

                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onProgress(Message message, int i) {

                                                                        }

                                                                        @Override
                                                                        public void onException(String s, String s1) {

                                                                        }
                                                                    });


                                                                    // 清空头像相关的扩展字段
                                                                    Map<String, String> extension = new HashMap<String, String>();
                                                                    extension.put("icon", "");
                                                                    extension.put("use_enterprise_icon", "");
                                                                    // This runs right after the async build starts,
                                                                    // without waiting for it, and clears both icon keys
                                                                    // of the extension.
                                                                    dingtalkConversation.mConversation.updateExtensionByKeys(extension, null);
                                                                }
                                                            }
                                                        });
                                                removeDialog.show();
                                                break;
                                            case 2: // 查看大图
                                                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                                                    String enterpriseIcon = ConversationUtils.getEnterpriseIcon((HashMap<String, String>) dingtalkConversation.mConversation.extension(), (int) dingtalkConversation.mConversation.tag());
                                                    String normalIcon = dingtalkConversation.mConversation.groupIcon();

                                                    // Same priority as the direct preview: the
                                                    // enterprise icon first, the normal group icon
                                                    // otherwise.
                                                    showAvatarPreview(!TextUtils.isEmpty(enterpriseIcon) ? enterpriseIcon : normalIcon);
                                                }

                                                break;
                                            case 3: // 更换头像
                                                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                                                    ConversationSettingUtils.showAvatarSetting(ConversationSettingsActivity.this, dingtalkConversation.mConversation, false, 1); // 更新图片

                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                        } else {
                            isNotifiyDataChanged = true;
                        }
                        if (isNotifiyDataChanged) {
                            adapter.notifyDataSetChanged();
                        }
                        alertDialogBuilder.create().setCanceledOnTouchOutside(true);
                        alertDialogBuilder.show();
                    }
                } else {

                    long uid = ConversationUtils.getUidFromCid(dingtalkConversation.mConversation.conversationId());
                    openUserProfile(uid);
                }
            }
        }
    };

    private final String conversationKey="1";

    /**
     * 按给定的uid顺序排列用户
     */
    public class UidOrderComparator implements Comparator{

        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> order) {
            uidOrder = order;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByUidOrder((UserProfileObject)lhs, (UserProfileObject)rhs);
        }

        /**
         * Orders users by where their uid sits in uidOrder. Nulls sort first. A uid missing from
         * the list gets index -1, so it sorts before every listed uid. For example, with the order
         * [5, 9], uid 7 comes before 5 and 5 comes before 9. With a null order, all non-null users
         * compare equal.
         */
        public int compareByUidOrder(UserProfileObject user1, UserProfileObject user2) {
            if (user1 == null && user2 == null) {
                return 0;
            } else if (user1 == null && user2 != null) {
                return -1;
            } else if (user1 != null && user2 == null) {
                return 1;
            } else if(null!=uidOrder){
                long uid1 = user1.uid;
                long uid2 = user2.uid;
                // Both indices lie between -1 and the list size, so the subtraction cannot
                // overflow.
                return uidOrder.indexOf(uid1) - uidOrder.indexOf(uid2);
            }

            return 0;
        }
    }
}
