/*
 * Runs the group-management settings screen for one conversation passed in the launching intent.
 * It shows toggles and entry rows whose visibility depends on the viewer's role, the chat-settings
 * config model and gray feature switches. onCreate reads the conversation and role, closes the
 * screen for a caller whose role says master but who does not own the group, builds the display
 * wrapper and presenter, binds views, and then runs each section's setup in a fixed order. Toggle
 * clicks write changes in one of three ways: directly on the conversation, through the presenter
 * (which answers through the View2 callbacks), or through service calls, some of which roll the
 * toggle back on failure. A conversation change listener and a local broadcast receiver are
 * registered in onCreate and removed in onDestroy. They keep ownership and the role-dependent
 * toggles current, refresh the group ring name, and carry out an owner transfer once a member is
 * picked.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.models.GroupRingObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdsViewObject;
import unnamed.ArtifactLocator;
import unnamed.BottomMenuBarManager;
import unnamed.ChatSettings;
import unnamed.ChatTrackingUtils;
import unnamed.ClipboardUtil;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationSettingPresenter2;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.GroupAdminUtils;
import unnamed.GroupBillHelper;
import unnamed.GroupRingManager2;
import unnamed.ImGrayFeatures;
import unnamed.MemberHelper2;
import unnamed.PreferenceUtils2;
import unnamed.SceneSettings;
import unnamed.ServiceHub;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.ResourceIds.IdRes2;
import unnamed.ResourceIds.LayoutIds;
import unnamed.ResourceIds.MenuIds;
import unnamed.ResourceIds.StringIds;

public class ConversationOwnerManagerActivity extends IMBaseActivity implements ConversationSettingContract2.View2 {

    /**
     * 当前用户是否为群主
     */
    private boolean isOwner = false;

    /**
     * The conversation exactly as deserialized from the "conversation" intent extra. It is never
     * reassigned after readIntentExtras, so ids, tracking props and status checks read from it
     * even after the listener replaces the display wrapper below.
     */
    private Conversation                          imConversation;
    /**
     * Display wrapper built from imConversation in onCreate. onBanWordsChanged and
     * onAuthorityChanged replace it with a wrapper around the conversation they receive, so its
     * mConversation can be a different object than imConversation later on.
     */
    private DingtalkConversation              conversation;
    /**
     * Created in onCreate only after both null checks pass, and before setupSections, which
     * already calls refreshGroupIdDisplay on it.
     */
    private ConversationSettingContract2.Presenter presenter;
    /**
     * Used only by the disband flow through showProgressDialog; the owner-transfer flow uses the
     * inherited loading dialog instead.
     */
    private DDProgressDialog                  progressDialog;

    private RelativeLayout    groupAdminLayout;
    /**
     * This field and groupRingName are assigned only when both the group ring gray switch and the
     * config flag are on, so they stay null otherwise and must be null-checked before use.
     */
    private RelativeLayout    groupRingLayout;
    private TextView          groupRingName;
    /**
     * Ring id last applied by refreshGroupRing; the ring settings page receives whatever value it
     * holds at click time.
     */
    private String            groupRingId;
    private AdsView           chatAppAdsView;
    private RelativeLayout    groupSearchableLayout;
    private View chatAppMgrLayout;
    private TextView          chatAppHint;
    private ToggleButton      chatAppToggle;
    private ToggleButton      ownerModifyToggle;
    private TextView          ownerModifyTips;
    private ToggleButton      atAllRestrictedToggle;
    private ToggleButton      onlyMasterValidateToggle;
    private ToggleButton      groupSearchableToggle;
    private RelativeLayout    banWordsLayout;
    private RelativeLayout    transmitLayout;
    private TextView          disbandText;
    private View     disbandDivider;
    private ToggleButton      showHistoryToggle;
    private View descView;
    private TextView          descSubTitle;

    /**
     * Stays ADMIN when the intent carries no conversation. Otherwise readIntentExtras sets it to
     * MASTER for the owner or maps it from the role extra.
     */
    private Member.RoleType roleType = Member.RoleType.ADMIN;

    private View billView;
    private ToggleButton   billToggle;
    private TextView       billTips;
    /**
     * 群直播
     */
    private TextView       liveTips;
    private ToggleButton   liveToggle;
    private TextView       groupSearchableTips;
    /**
     * Set by applyChatAppSettings and cleared on the first chat-app toggle click, so the
     * preference write and the refresh broadcast happen at most once per screen.
     */
    private boolean showChatAppRedDot;

    /**
     * 群是否同步文件到C空间
     */
    private View syncFileLayout;
    private ToggleButton syncFileToggle;
    private TextView syncFileDetail;

    /**
     * Memo for isStrictOrgSetting: the value is meaningful only once strictOrgCached is true.
     */
    private boolean strictOrgValue;
    private boolean strictOrgCached;

    /**
     * Handles two local actions: the member-picker result that starts an owner transfer, and a
     * ring change that updates the ring row.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The picker shares this action with other screens, so only results tagged with the
            // identifier that setupTransmit put into the picker intent are acted on here.
            if ("com.workapp.choose.people.from.group.member".equals(action)) {
                String idenfier = intent.getStringExtra("activity_identify");
                if ("ACTIVITY_IDENTIFY_TRANSMIT".equals(idenfier)) {
                    final List<UserIdentityObject> list = intent.getParcelableArrayListExtra("choose_user_identities");
                    // The picker is opened with a count limit of 1, so only the first chosen
                    // identity is used; an empty or missing list ends the flow without any UI.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    final long uid = list.get(0).uid;
                    // Checked before the loading dialog is shown, so a missing conversation never
                    // leaves a dialog open.
                    if (conversation == null || conversation.mConversation == null) {
                        return;
                    }

                    // 自选生成转让群Message
                    showLoadingDialog();
                    // Two async steps in order: first a system message describing the transfer is
                    // built for this conversation, its org and the current uid; only once that
                    // message exists is updateOwner called with it. A failure in the first step
                    // never reaches updateOwner.
                    ConversationTools.getInstance().buildSystemMessageAsync(imConversation.conversationId(), ConversationUtils.getOrgIdOfConversation(imConversation), UserEngineInterface.getInterfaceImpl().getCurrentUid(), null,
                            ConversationTools.BuildPurpose.transmitConversation, new Callback<Message>() {
                                @Override
                                public void onSuccess(Message message) {
                                    // 转让
                                    conversation.mConversation.updateOwner(uid, message, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            // 转让成功隐藏加载框
                                            ToastUtils5.show(StringIds.conversation_transmit_success);
                                            dismissLoadingDialog();
                                            // 刷新UI
                                            isOwner = false;
                                            // The new owner uid is written under owner_id into the
                                            // conversation's local extras; when the conversation
                                            // has no local extras yet, a fresh map is created so
                                            // the write cannot hit null.
                                            Map<String, String> map = conversation.mConversation.localExtras();
                                            if (map == null) {
                                                map = new HashMap<String, String>();
                                            }
                                            map.put("owner_id", String.valueOf(uid));
                                            conversation.mConversation.updateLocalExtras(map);
                                            // This broadcast reuses the picker action this
                                            // receiver listens to, but its identifier differs from
                                            // ACTIVITY_IDENTIFY_TRANSMIT, so the check above
                                            // ignores it here.
                                            sendTransferSuccessBroadcast();
                                            refreshOwnerSettings();

                                        }

                                        @Override
                                        public void onProgress(Void aVoid, int progress) {
                                        }

                                        @Override
                                        public void onException(String code, String reason) {
                                            // 隐藏加载框
                                            ToastUtils5.show(StringIds.conversation_transmit_error);
                                            dismissLoadingDialog();
                                        }
                                    }, Callback.class, ConversationOwnerManagerActivity.this));
                                }

                                @Override
                                public void onProgress(Message message, int i) {
                                }

                                @Override
                                public void onException(String s, String s1) {
                                    // Failure to build the system message only closes the dialog
                                    // and logs both error strings; the user gets no toast and the
                                    // owner stays the same.
                                    dismissLoadingDialog();
                                    TraceLogger2.log("im", null, TextHelper.concat("OwnerManager buildSystemMessageAsync s:", s, " s1:", s1));
                                }
                            });
                }
            } else if ("action_group_ring_change".equals(intent.getAction())) {
                // The ring id may be empty, which refreshGroupRing shows as the default option
                // title.
                final String ringId = intent.getStringExtra("intent_key_group_ring_id");
                refreshGroupRing(ringId);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById in bindViews, and the action bar title is
        // set only when the base class provides one.
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_conversation_owner_manager);
        if (actionBar != null) {
            actionBar.setTitle(getString(StringIds.dt_conversation_manager_setting_title));
        }
        // Must run before the check below, which reads both imConversation and roleType. An owner
        // is already forced to MASTER there, so the role test only rejects a non-owner whose
        // intent role extra maps to MASTER.
        readIntentExtras();
        if (imConversation == null
                || (roleType == Member.RoleType.MASTER &&  imConversation.getOwnerId() != DingtalkBase.getInstance().getDDContext().getCurrentUid())
                ) {
            finish();
            return;
        }

        // A null display wrapper closes the screen as well, so every later step can rely on
        // conversation being non-null at start.
        conversation = DingtalkConversation.castToDisplay(imConversation, false);
        if (conversation == null) {
            finish();
            return;
        }
        presenter = new ConversationSettingPresenter2(imConversation, this);

        // bindViews assigns the view fields that every setup method uses, so it has to come before
        // setupSections.
        bindViews();
        setupSections();
        // Both listeners are registered last, after the views exist, because their callbacks touch
        // the toggles. onDestroy removes them.
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(changeListener);

        registerLocalReceiver();
    }

    @Override
    public String getPageName() {
        // Page name and the spm value on the next method are returned as fixed strings for page
        // tracking.
        return "Chat_DetailSet_GroupManage";
    }

    @Override
    public String getPageSpm() {
        return "a2o5v.12293378";
    }

    @Nullable
    @Override
    public Map<String, String> getUtParams() {
        // Tracking properties come from imConversation and are reused as the props of click
        // uploads on the ring and disband actions.
        return ChatTrackingUtils.buildConversationProps(imConversation);
    }

    /**
     * Ownership is decided by comparing the conversation's owner id with the current uid. Only
     * non-owners take their role from the intent_key_role_type extra, which defaults to 0 before
     * Companion.fromValue maps it. A missing conversation leaves isOwner false and roleType ADMIN.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        imConversation = (Conversation) intent.getSerializableExtra("conversation");
        if (imConversation != null) {
            isOwner = imConversation.getOwnerId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
            if (isOwner) {
                roleType = Member.RoleType.MASTER;
            } else {
                int roleTypeExtra = intent.getIntExtra("intent_key_role_type", 0);
                roleType = Member.RoleType.Companion.fromValue(roleTypeExtra);
            }
        }
    }

    /**
     * The filter lists exactly the two actions the receiver handles; it is local, so only
     * LocalBroadcastManager senders reach it.
     */
    private void registerLocalReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.choose.people.from.group.member");
        filter.addAction("action_group_ring_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
    }

    /**
     * Delegates to GroupAdminUtils with the current role and conversation. Callers pass false only
     * for the transfer and disband rows and true for every other row.
     */
    private boolean canManage(boolean groupAdminManageable) {
        return GroupAdminUtils.canManageMember(roleType, imConversation, groupAdminManageable);
    }

    /**
     * A null view is ignored. Otherwise the view is shown only when the config flag is on and
     * canManage agrees. For example, the transfer row with config.transmit true shows only if
     * canManage(false) returns true for this role; in every other case it is GONE.
     */
    private void setViewVisible(View view, boolean groupAdminManageable, boolean configValue) {
        if (view != null) {
            if (configValue && canManage(groupAdminManageable)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the view fields and gives config-driven rows their first visibility. Some rows are
     * set again later: setupOnlyMasterValidate resets the join-validation row from strict-org and
     * config, and setupDisband resets the disband row from the role alone.
     */
    private void bindViews() {
        this.chatAppAdsView = (AdsView) findViewById(IdRes2.chat_app_ads_view);
        this.chatAppToggle = (ToggleButton) findViewById(IdRes2.grp_chat_app_toggle);
        this.chatAppHint = (TextView) findViewById(IdRes2.tv_grp_chat_app_hint);
        this.chatAppMgrLayout = findViewById(IdRes2.grp_chat_app_mgr);

        // The chat-settings config is read once here; later methods read the config model again
        // directly.
        ChatSettings config = IMInterface.getInterfaceImpl().getConfigModel().chatSettings;

        View enterpriseView = findViewById(IdRes2.rl_enterprise_modify);
        setViewVisible(enterpriseView, true, config.enterpriseModify);

        ownerModifyToggle = (ToggleButton) findViewById(IdRes2.conversation_setting_owner_modify_toggle);
        ownerModifyTips = (TextView) findViewById(IdRes2.conversation_setting_owner_modify_tips);

        View atAllRestrictedView = findViewById(IdRes2.rl_at_all_restricted_admin);
        setViewVisible(atAllRestrictedView, true, config.atAllRestricted);

        atAllRestrictedToggle = (ToggleButton) findViewById(IdRes2.conversation_at_all_restricted_admin_toggle);

        View hideGroupSettingView = findViewById(IdRes2.rl_only_master_validate);
        setViewVisible(hideGroupSettingView, true, config.onlyMasterValidate);

        onlyMasterValidateToggle = (ToggleButton) findViewById(IdRes2.conversation_setting_only_master_validate_toggle);

        View showHistoryView = findViewById(IdRes2.rl_show_hirstory);
        setViewVisible(showHistoryView, true, config.showHistory);

        showHistoryToggle = (ToggleButton) findViewById(IdRes2.conversation_show_history_toggle);
        groupSearchableLayout = (RelativeLayout) findViewById(IdRes2.rl_group_searchable);
        groupSearchableTips = (TextView) findViewById(IdRes2.conversation_setting_groupid_searchable_tips);
        groupSearchableToggle = (ToggleButton) findViewById(IdRes2.conversation_setting_groupid_searchable_toggle);

        View descView = findViewById(IdRes2.conversation_desc);
        setViewVisible(descView, true, config.groupDesc);
        this.descView = descView;
        this.descSubTitle = (TextView) findViewById(IdRes2.conversation_desc_sub_title);

        this.syncFileLayout = findViewById(IdRes2.rl_sync_file_cspace);
        this.syncFileToggle = (ToggleButton) findViewById(IdRes2.toggle_sync_file_to_cspace);
        this.syncFileDetail = (TextView) findViewById(IdRes2.tv_sync_file_to_cspace_detail);

        banWordsLayout = (RelativeLayout) findViewById(IdRes2.conversation_setting_ban_words);
        setViewVisible(banWordsLayout, true, config.banWords);

        transmitLayout = (RelativeLayout) findViewById(IdRes2.conversation_setting_transmit);
        setViewVisible(transmitLayout, false, config.transmit);


        disbandText = (TextView) findViewById(IdRes2.conversation_setting_disban);
        disbandDivider = findViewById(IdRes2.divider_disband);
        setViewVisible(disbandText,false, config.disband);
        setViewVisible(disbandDivider,false, config.disband);

        liveTips = (TextView) findViewById(IdRes2.conversation_setting_live_tips);
        liveToggle = (ToggleButton) findViewById(IdRes2.conversation_setting_live_toggle);
        setViewVisible(findViewById(IdRes2.conversation_setting_live), true, config.live);

        groupAdminLayout = (RelativeLayout) findViewById(IdRes2.rl_group_admin);
        // With group admins enabled, four labels switch to the owner-and-admin wording; otherwise
        // the layout's own texts remain.
        if (GroupAdminUtils.isGroupAdminEnabled(imConversation)) {
            TextView ownerModifyTv = (TextView) findViewById(IdRes2.conversation_setting_owner_modify);
            ownerModifyTv.setText(StringIds.dt_conversation_only_owner_admin_modify);
            TextView atAllRestrictedTV = (TextView) findViewById(IdRes2.conversation_at_all_restricted_admin);
            atAllRestrictedTV.setText(StringIds.dt_im_conversation_owner_admin_at_all_title);
            TextView atAllPrompt = (TextView) findViewById(IdRes2.tv_at_all_auth_prompt);
            atAllPrompt.setText(StringIds.dt_im_conversation_owner_admin_at_all_desc);
            TextView masterValidPrompt = (TextView) findViewById(IdRes2.tv_master_validate_prompt);
            masterValidPrompt.setText(StringIds.dt_im_settings_join_group_settings_summary_v2);
        }
        // The ring row is wired only when the gray switch and the config flag are both on. Without
        // them the layout's own visibility stands and the ring fields stay null.
        if (ImGrayFeatures.isGroupCustomApnSoundEnabled() && IMInterface.getInterfaceImpl().getConfigModel().chatSettings.groupRing) {
            groupRingLayout = (RelativeLayout) findViewById(IdRes2.conversation_group_ring);
            groupRingName = (TextView) findViewById(IdRes2.tv_group_ring_name);

            groupRingLayout.setVisibility(View.VISIBLE);
            groupRingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click uploads a tracking event, then opens the ring settings page. The
                    // rewriter reads groupRingId when it runs, so the page gets the latest ring id
                    // applied by refreshGroupRing, together with the conversation.
                    ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("set_groupring_click", getUtParams());
                    ArtifactLocator.getNavigator(ConversationOwnerManagerActivity.this)
                        .to("https://qr.app.example/conversation/group_ring_settings.html", new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("intent_key_group_ring_id", groupRingId);
                                intent.putExtra("conversation", imConversation);
                                return intent;
                            }
                        });
                }
            });
        }

        billView = findViewById(IdRes2.conversation_setting_bill);
        billTips = (TextView) findViewById(IdRes2.conversation_setting_bill_tips);
        billToggle = (ToggleButton) findViewById(IdRes2.conversation_setting_bill_toggle);
        // The bill row needs three things together: the bill gray switch, canManage(true) and the
        // config flag. Its toggle is still set up by setupGroupBill even when the row is hidden.
        if (ImGrayFeatures.isGroupBillEnabled() && canManage(true) && config.groupBill) {
            billView.setVisibility(View.VISIBLE);
        } else {
            billView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each section once, in order, from onCreate; onTagChanged calls setupDisband again
     * later. The ring id is taken from the conversation extension "groupRingId" and shown through
     * refreshGroupRing, which stores it again.
     */
    private void setupSections() {
        setupSceneSettings();
        setupOnlyOwnerModify();
        setupAtAll();
        setupOnlyMasterValidate();
        setupShowHistory();
        setupSearchable();
        setupDesc();
        setupSyncFile();
        setupGroupAnchor();
        setupBanWords();
        setupForbiddenAddFriend();
        setupTransmit();
        setupDisband();
        setupLiveSection();
        setupAdminSection();
        groupRingId = imConversation != null ? imConversation.extension("groupRingId") : "";
        refreshGroupRing(groupRingId);
        setupGroupBill();
    }

    /**
     * The checked state mirrors isLiveEnabled for the conversation. The same flag picks the tip
     * string id both here and after a click, so the tip always follows the toggle.
     */
    private void setupLiveSection() {
        boolean liveEnabled = LiveInterface.getInterfaceImpl().isLiveEnabled(imConversation);
        liveTips.setText(liveEnabled ? StringIds.dt_lv_conversation_live_disabled_tips : StringIds.dt_lv_conversation_live_enabled_tips);
        liveToggle.setChecked(liveEnabled);

        liveToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imConversation != null) {
                    // The new state is sent to LiveInterface and the tip is updated at once. There
                    // is no result callback, so the toggle is never rolled back from here.
                    boolean enabled = liveToggle.isChecked();
                    LiveInterface.getInterfaceImpl().setLiveEnabled(imConversation, enabled);
                    liveTips.setText(enabled ? StringIds.dt_lv_conversation_live_disabled_tips : StringIds.dt_lv_conversation_live_enabled_tips);
                }
            }
        });
    }

    /**
     * Hides the admin row when the admin feature is off, when the role cannot manage, or when the
     * config flag is off. Only when all three pass is the row shown and wired.
     */
    private void setupAdminSection() {
        if (!GroupAdminUtils.isGroupAdminEnabled(imConversation)) {
            groupAdminLayout.setVisibility(View.GONE);
        } else {
            if (canManage(true) && IMInterface.getInterfaceImpl().getConfigModel().chatSettings.groupAdmin) {
                groupAdminLayout.setVisibility(View.VISIBLE);
                final AdsView adsView = (AdsView) findViewById(IdRes2.iv_admin_ads_view);

                // The hint dot shows only when the remove-tips gray switch is off and
                // GroupAdminUtils says the hint is still due.
                boolean shouldShowAdminHint = !ImGrayFeatures.isRemoveBlueTips805Enabled() && GroupAdminUtils.shouldShowAdminHint(imConversation);
                setAdsRedDot(adsView, shouldShowAdminHint);
                // Captured once at setup, so while it is true every click on this screen marks the
                // hint as clicked and clears the dot again.
                final boolean showAdminRedDot = shouldShowAdminHint;
                groupAdminLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showAdminRedDot) {
                            GroupAdminUtils.markAdminHintClicked(imConversation);
                            setAdsRedDot(adsView, false);
                        }
                        // The admin page receives the role as its int typeValue and the
                        // conversation, both read when the intent is rewritten.
                        ArtifactLocator.getNavigator(ConversationOwnerManagerActivity.this)
                                .to("https://qr.app.example/conversation/group_admin_internal.html",
                                        new IntentRewriter() {
                                            @Override
                                            public Intent onIntentRewrite(Intent intent) {
                                                intent.putExtra("intent_key_role_type", roleType.typeValue());
                                                intent.putExtra("conversation", imConversation);
                                                return intent;
                                            }
                                        });
                    }
                });
            } else {
                groupAdminLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing, and leaves groupRingId unchanged, while the group ring gray switch is off. An
     * empty id shows the default option title. Any other id is resolved asynchronously, and the
     * ring's JSON name is localized through ContactInterface.
     */
    private void refreshGroupRing(final String ringId) {
        if (!ImGrayFeatures.isGroupCustomApnSoundEnabled()) {
            return;
        }

        this.groupRingId = ringId;
        if (TextUtils.isEmpty(ringId)) {
            if (groupRingName != null) {
                groupRingName.setText(getString(StringIds.dt_im_group_sound_default_option_title));
            }
        } else {
            GroupRingManager2.getInstance().getRingById(ringId, ArtifactLocator.getEventButler().newCallback(new DataListener2<GroupRingObject>() {
                @Override
                public void onDataReceived(GroupRingObject groupRingObject) {
                    if (groupRingObject != null) {
                        String ringName = ContactInterface.getInterfaceImpl().getLocaleNameByJson(groupRingObject.ringName);
                        // An empty localized name, or a row that was never wired, leaves the
                        // current text in place.
                        if (!TextUtils.isEmpty(ringName) && groupRingName != null) {
                            groupRingName.setText(ringName);
                        }
                    }
                }

                @Override
                public void onProgress(Object groupRingObject, int i) {

                }

                @Override
                public void onException(String s, String s1) {
                    // A failed lookup only logs the codes and the ring id; the row keeps its
                    // previous text.
                    TraceLogger2.log("im", null, TextHelper.concat("owner getRingById fail s:", s, " s1:", s1, " ringId:", ringId));
                }
            }, DataListener2.class, this));
        }

    }

    /**
     * The toggle is on exactly when the conversation lacks bill authority, and the tip string
     * follows the same flag. For example, with hasBillAuthority true the toggle starts unchecked.
     */
    private void setupGroupBill() {
        if (conversation != null) {
            boolean isSwitchOn;
            if (!GroupBillHelper.hasBillAuthority(conversation.mConversation)) {
                isSwitchOn = true;
            } else {
                isSwitchOn = false;
            }
            billTips.setText(isSwitchOn ?
                    StringIds.dt_pay_conversation_groupbill_disabled_tips : StringIds.dt_pay_conversation_groupbill_enabled_tips);
            billToggle.setChecked(isSwitchOn);

            billToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click re-reads authority instead of the toggle. With authority true,
                    // billSwitchOn is false and setBillSwitch receives true. The presenter reports
                    // the outcome through setBillSwitchChecked.
                    boolean billSwitchOn = !GroupBillHelper.hasBillAuthority(conversation.mConversation);
                    presenter.setBillSwitch(!billSwitchOn);
                }
            });
        }
    }

    /**
     * Binds a red-dot style object whose show flag decides whether the dot is visible. The view
     * must be non-null because this method does not check it.
     */
    private void setAdsRedDot(AdsView adsView, boolean redDot) {
        AdsViewObject adsViewObject = new AdsViewObject();
        adsViewObject.setStyleType(AdsStyleType.STYLE_REDDOT.getValue());
        adsViewObject.setShow(redDot);
        adsView.bind(adsViewObject);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs only with the toolbar mini-app gray switch on. It fetches scene settings for this
     * conversation asynchronously, and a null result leaves the chat-app row as the layout set it.
     */
    private void setupSceneSettings() {
        if (ImGrayFeatures.isToolbarMiniAppEnabled()) {
            ServiceHub.getInstance().getTaskListService().getSceneSettings(imConversation.conversationId(), ArtifactLocator.getEventButler().newCallback(new DataListener2<SceneSettings>() {
                @Override
                public void onDataReceived(@Nullable SceneSettings sceneSettingsObject) {
                    if (sceneSettingsObject != null) {
                        applyChatAppSettings(sceneSettingsObject);
                    }
                }

                @Override
                public void onProgress(@Nullable Object sceneSettingsObject, int i) {

                }

                @Override
                public void onException(String s, String s1) {
                    TraceLogger2.log("im", null, TextHelper.concat("[getSceneStatus] error, ", s, ", error = ", s1));
                }
            }, DataListener2.class, this));
        }
    }

    /**
     * Same red-dot binding as setAdsRedDot, but it skips a missing chatAppAdsView.
     */
    private void setChatAppRedDot(boolean show) {
        if (chatAppAdsView != null) {
            AdsViewObject adsViewObject = new AdsViewObject();
            adsViewObject.setStyleType(AdsStyleType.STYLE_REDDOT.getValue());
            adsViewObject.setShow(show);
            chatAppAdsView.bind(adsViewObject);
        }
    }

    private void applyChatAppSettings(@NonNull final SceneSettings sceneSettingsObject) {
        // The row appears only when the scene settings report the switch on and the chatApp config
        // flag is set; otherwise both the row and its management entry are hidden.
        if (sceneSettingsObject.isSwitchOn() && IMInterface.getInterfaceImpl().getConfigModel().chatSettings.chatApp) {
            findViewById(IdRes2.rl_grp_chat_app).setVisibility(View.VISIBLE);

            // The dot needs the legacy-feature gray switch on and the guide preference still at
            // its default of true; the toggle click writes false to that preference.
            this.showChatAppRedDot = ImGrayFeatures.isLegacyFeatureDisabled()
                    && PreferenceUtils2.getBoolean("pref_key_group_plugin_guide_not_clicked", true);
            setChatAppRedDot(showChatAppRedDot);

            // The toggle, the hint text and the management row all follow the server's status
            // flag. The row is visible only while the status is on.
            chatAppToggle.setChecked(sceneSettingsObject.isStatusOn());
            if (chatAppToggle.isChecked()) {
                this.chatAppHint.setText(StringIds.dt_chat_group_app_on_tips);
                this.chatAppMgrLayout.setVisibility(View.VISIBLE);
            } else {
                this.chatAppHint.setText(StringIds.dt_chat_group_app_off_tips);
                this.chatAppMgrLayout.setVisibility(View.GONE);
            }

            this.chatAppMgrLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imConversation != null) {
                        String cid = imConversation.conversationId();
                        // A default target is built from a fixed template with the conversation id
                        // inserted. A non-empty setting URL from the scene settings replaces it
                        // before navigation.
                        String host = TextHelper.concat(
                                "app://client.example/action/open_mini_app?miniAppId=YOUR_MINI_APP_ID&page=pages%2Findex%2Findex%3Fcid%3D",
                                cid, "%26isHideHeader%3Dtrue");
                        String settingUrl = sceneSettingsObject.getSettingUrl();
                        if (!TextUtils.isEmpty(settingUrl)) {
                            host = settingUrl;
                        }
                        NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(getActivity(), Uri.parse(host), null);
                    } else {
                        ToastUtils5.show(StringIds.unknown_error);
                        TraceLogger2.log("im", null, "ConversationOwnerManagerActivity grpChatMgrLayout onClick conversation = null");
                    }
                }
            });

            this.chatAppToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (conversation != null && conversation.mConversation != null) {
                        // The toggle has already flipped itself, so isChecked is the state the
                        // user asked for, and it is sent as the wanted state.
                        setChatAppEnabled(conversation.mConversation.conversationId(), chatAppToggle.isChecked());
                        // Only the first click clears the dot. It writes the preference, hides the
                        // dot and sends a local refresh broadcast for listeners elsewhere.
                        if (showChatAppRedDot) {
                            showChatAppRedDot = false;
                            PreferenceUtils2.putBoolean("pref_key_group_plugin_guide_not_clicked", false);
                            setChatAppRedDot(false);
                            Intent intent = new Intent("intent_action_refresh_setting_red_dot");
                            LocalBroadcastManager.getInstance(ConversationOwnerManagerActivity.this).sendBroadcast(intent);
                        }
                    } else {
                        ToastUtils5.show(StringIds.unknown_error);
                        if (conversation == null) {
                            TraceLogger2.log("im", null, "ConversationOwnerManagerActivity mCurrentConversationObject = null");
                        } else {
                            TraceLogger2.log("im", null, "ConversationOwnerManagerActivity mConversation = null");
                        }
                    }
                }
            });
        } else {
            findViewById(IdRes2.rl_grp_chat_app).setVisibility(View.GONE);
            findViewById(IdRes2.grp_chat_app_mgr).setVisibility(View.GONE);
        }
    }

    /**
     * Sends 1 or 0 as the toolbar status. On success the hint and management row switch to match.
     * On failure an error toast shows and the toggle goes back to !wantOpen; for example, a failed
     * attempt to turn it on leaves it unchecked.
     */
    private void setChatAppEnabled(final String cid, final boolean wantOpen) {
        EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
        ServiceHub.getInstance().getTaskListService().updateToolbarStatus(cid, wantOpen ? 1 : 0, eventButler.newCallback(new DataListener2<Void>() {
            @Override
            public void onDataReceived(Void aVoid) {
                if (wantOpen) {
                    chatAppHint.setText(StringIds.dt_chat_group_app_on_tips);
                    chatAppMgrLayout.setVisibility(View.VISIBLE);
                } else {
                    chatAppHint.setText(StringIds.dt_chat_group_app_off_tips);
                    chatAppMgrLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgress(Object aVoid, int i) {

            }

            @Override
            public void onException(String s, String s1) {
                ToastUtils5.showError(s, s1);
                chatAppToggle.setChecked(!wantOpen);
            }
        }, DataListener2.class, this));
    }

    /**
     * The toggle mirrors getOnlyOwnerModifiable. The tip comes from two flags, strict-org and
     * robot display, which choose among four strings. Clicks write through setOnlyOwnerModifiable
     * with a null callback, so a failed write gets no rollback and no error here.
     */
    private void setupOnlyOwnerModify() {
        if (conversation != null && conversation.mConversation != null) {
            if (conversation.mConversation.getOnlyOwnerModifiable()) {
                ownerModifyToggle.setChecked(true);
            } else {
                ownerModifyToggle.setChecked(false);
            }
            if (isStrictOrgSetting(false)) {
                if (IMInterface.getInterfaceImpl().needDisplayRobotOperation()) {
                    ownerModifyTips.setText(StringIds.and_conversation_only_owner_strict_modify_tips_with_robots);
                } else {
                    ownerModifyTips.setText(StringIds.and_conversation_only_owner_strict_modify_tips);
                }
            } else {
                if (IMInterface.getInterfaceImpl().needDisplayRobotOperation()) {
                    ownerModifyTips.setText(StringIds.conversation_only_owner_modify_tips_with_robots);
                } else {
                    ownerModifyTips.setText(StringIds.conversation_only_owner_modify_tips);
                }
            }
        }

        ownerModifyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation == null || conversation.mConversation == null) {
                    return;
                }
                conversation.mConversation.setOnlyOwnerModifiable(ownerModifyToggle.isChecked(), null);
            }
        });
    }

    /**
     * Memoized: the first call computes the value, and later calls return the cached value unless
     * refresh is true. Only enterprise groups can be strict, and a null wrapper caches false.
     * Every call in this class passes false, so the value is fixed after its first use.
     */
    private boolean isStrictOrgSetting(boolean refresh) {
        if (strictOrgCached && !refresh) {
            return strictOrgValue;
        }
        strictOrgCached = true;
        strictOrgValue = false;
        if (conversation != null && ConversationUtils.isEnterpriseGroup(conversation.mConversation)) {
            strictOrgValue = IMInterface.getInterfaceImpl().isShowStrictOrgSetting(ConversationUtils.getOrgIdOfConversation(conversation));
        }
        return strictOrgValue;
    }

    private void setupAtAll() {

        // The toggle is checked only when the at-all type is exactly 1; any other value, or a
        // missing conversation, leaves it unchecked.
        if (conversation != null && conversation.mConversation != null
                && conversation.mConversation.getAtAllType() == 1) {
            atAllRestrictedToggle.setChecked(true);
        } else {
            atAllRestrictedToggle.setChecked(false);
        }

        atAllRestrictedToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新服务器设置
                presenter.setAtAllRestricted(atAllRestrictedToggle.isChecked());
            }
        });
    }

    /**
     * Looks up the toggle again even though bindViews already assigned it, then reads the state
     * and sets row visibility.
     */
    private void setupOnlyMasterValidate() {
        onlyMasterValidateToggle = (ToggleButton) findViewById(IdRes2.conversation_setting_only_master_validate_toggle);

        if (conversation != null && conversation.mConversation != null) {
            if (conversation.mConversation.joinValidationType().equals(Conversation.JoinValidationType.ONLY_MASTER)) {
                onlyMasterValidateToggle.setChecked(true);
            } else {
                onlyMasterValidateToggle.setChecked(false);
            }

            // Row and splitter visibility are set here from strict-org and the config flag only,
            // replacing the result bindViews got from setViewVisible. They are left unchanged when
            // the conversation is missing.
            if (isStrictOrgSetting(false) || !IMInterface.getInterfaceImpl().getConfigModel().chatSettings.onlyMasterValidate) {
               findViewById(IdRes2.rl_only_master_validate).setVisibility(View.GONE);
               findViewById(IdRes2.rl_only_master_validate_splitter).setVisibility(View.GONE);
            } else {
                findViewById(IdRes2.rl_only_master_validate).setVisibility(View.VISIBLE);
                findViewById(IdRes2.rl_only_master_validate_splitter).setVisibility(View.VISIBLE);
            }
        }
        onlyMasterValidateToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation == null || conversation.mConversation == null) {
                    return;
                }
                // A checked toggle means ONLY_MASTER and an unchecked one means NONE. The write
                // uses a null callback, so failures are not reported.
                conversation.mConversation.updateJoinValidationType(onlyMasterValidateToggle.isChecked() ? Conversation.JoinValidationType.ONLY_MASTER : Conversation.JoinValidationType.NONE, null);
            }
        });
    }

    private void setupShowHistory() {
        if (conversation != null && conversation.mConversation != null) {
            // History is shown as on only for type 1. A click writes 1 or 0 back, with a null
            // callback.
            if (conversation.mConversation.getShowHistoryType() == 1) {
                showHistoryToggle.setChecked(true);
            } else {
                showHistoryToggle.setChecked(false);
            }
        }
        showHistoryToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation == null || conversation.mConversation == null) {
                    return;
                }
                conversation.mConversation.updateShowHistoryType(showHistoryToggle.isChecked() ? 1 : 0, null);
            }
        });
    }

    /**
     * The listener is installed before refreshGroupIdDisplay, so the toggle is live when the
     * presenter answers through showGroupId and setSpecialTag.
     */
    private void setupSearchable() {
        groupSearchableToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleGroupIdSearchable(groupSearchableToggle.isChecked(), roleType);
            }
        });
        presenter.refreshGroupIdDisplay(roleType);
    }

    private void setupDesc() {
        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor gets the current description only when it is non-empty. The result
                // returns under request code 1 to onActivityResult.
                Intent editIntent = new Intent(ConversationOwnerManagerActivity.this, GroupDescEditActivity.class);
                String desc = ConversationUtils.getGroupDesc(imConversation);
                if (!TextUtils.isEmpty(desc)) {
                    editIntent.putExtra("intent_key_group_desc", desc);
                }
                startActivityForResult(editIntent, 0x01);

            }
        });
        setDescText(ConversationUtils.getGroupDesc(imConversation));
    }

    /**
     * Null and empty text both show the placeholder string.
     */
    private void setDescText(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            descSubTitle.setText(desc);
        } else {
            descSubTitle.setText(StringIds.dt_conversation_setting_group_desc_null_content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1 with data is applied. The new text is shown and stored
        // through ConversationUtils; a missing extra gives null, which shows the placeholder and
        // is passed on as null.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x01 && data != null) {
            String newDesc = data.getStringExtra("intent_key_group_desc");
            setDescText(newDesc);
            ConversationUtils.setGroupDesc(imConversation, newDesc);
        }
    }
    private void setupSyncFile() {
        // All four conditions must hold. The conversation type and tag must both equal 2, its
        // extension must contain newCSpaceIdIM, the role must manage with groupAdminManageable
        // true, and the config flag must be on.
        boolean enabled =  isCspaceConversation() && hasCSpaceExtension() && canManage(true) && IMInterface.getInterfaceImpl().getConfigModel().chatSettings.syncFileToCspace;
        if (enabled) {
            this.syncFileLayout.setVisibility(View.VISIBLE);
            this.syncFileToggle = (ToggleButton) findViewById(IdRes2.toggle_sync_file_to_cspace);
            if (conversation != null && conversation.mConversation != null) {
                // An empty org name falls back to a default string before the org name and the
                // title are formatted into the detail text.
                String orgName = ConversationUtils.getOrgNameOfConversation(conversation.mConversation);
                if (TextUtils.isEmpty(orgName)) {
                     orgName = getString(StringIds.dt_im_conversation_sync_file_cspace_des_org_name_default);
                }
                this.syncFileDetail.setText(String.format(getString(StringIds.dt_im_conversation_sync_file_cspace_des_v1), orgName, conversation.mConversation.title()));
            }

            // The toggle starts checked unless the extension holds orgGroupSync equal to "0"; a
            // missing key or a missing extension both count as on.
            if (conversation != null && conversation.mConversation != null
                    && conversation.mConversation.extension() != null
                    && TextUtils.equals(conversation.mConversation.extension().get("orgGroupSync"), "0")) {
                this.syncFileToggle.setChecked(false);
            } else {
                this.syncFileToggle.setChecked(true);
            }

            this.syncFileToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning sync on goes to the presenter at once. Turning it off first asks for
                    // confirmation: confirm sends the unchecked state, and cancel sets the toggle
                    // back to checked without any call.
                    if (syncFileToggle.isChecked()) {
                        presenter.setSyncFilesToSpace(ConversationOwnerManagerActivity.this, syncFileToggle.isChecked());
                    } else {
                        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(ConversationOwnerManagerActivity.this);
                        builder.setTitle(StringIds.dt_cspace_file_sync_confirm_dialog_title);
                        builder.setMessage(StringIds.dt_cspace_file_sync_confirm_dialog_content);
                        builder.setPositiveButton(StringIds.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                presenter.setSyncFilesToSpace(ConversationOwnerManagerActivity.this, syncFileToggle.isChecked());
                            }
                        });
                        builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                syncFileToggle.setChecked(true);
                            }
                        });
                        builder.show();
                    }
                }
            });

        } else {
            this.syncFileLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both fields are compared against the literal 2, and a missing wrapper or conversation counts
     * as false.
     */
    private boolean isCspaceConversation() {
        return conversation != null
                && conversation.mConversation != null
                && 2 == conversation.mConversation.type()
                && 2 == conversation.mConversation.tag();
    }

    /**
     * Only the presence of the newCSpaceIdIM key matters; its value is not checked.
     */
    private boolean hasCSpaceExtension() {
        return conversation != null
                && conversation.mConversation != null
                && conversation.mConversation.extension() != null
                && conversation.mConversation.extension().get("newCSpaceIdIM") != null;
    }

    /**
     * The anchor list opens through LiveInterface with the conversation id, and the full
     * conversation is added to its intent.
     */
    private void setupGroupAnchor() {
        findViewById(IdRes2.conversation_setting_group_anchor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation != null && conversation.mConversation != null) {
                    LiveInterface.getInterfaceImpl().nav2GroupAnchorListActivity(ConversationOwnerManagerActivity.this, conversation.mConversation.conversationId(),
                            new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("conversation", conversation.mConversation);
                            return intent;
                        }
                    });
                }
            }
        });
    }

    /**
     * The ban-words row opens BanWordsActivity with the conversation; its visibility was already
     * decided in bindViews.
     */
    private void setupBanWords() {
        banWordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation != null && conversation.mConversation != null) {
                    Intent intent = new Intent(ConversationOwnerManagerActivity.this, BanWordsActivity.class);
                    intent.putExtra("conversation", conversation.mConversation);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the member picker for this conversation with a limit of one person, excluding the
     * current user, and tags it with ACTIVITY_IDENTIFY_TRANSMIT. The choice comes back as a local
     * broadcast to localReceiver, which performs the transfer.
     */
    private void setupTransmit() {
        transmitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation != null && conversation.mConversation != null) {
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(ConversationOwnerManagerActivity.this)
                            .to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    intent.putExtra("conversation_id", conversation.mConversation.conversationId());
                                    intent.putExtra("count_limit", 1);
                                    intent.putExtra("filter_myself", true);
                                    intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_TRANSMIT");
                                    return intent;
                                }
                            });
                }
            }
        });
    }

    /**
     * Visibility depends only on roleType being MASTER. This runs once in setupSections and again
     * on tag changes, which also re-registers the click listener.
     */
    private void setupDisband() {
        if (roleType != Member.RoleType.MASTER) {
            disbandText.setVisibility(View.GONE);
            disbandDivider.setVisibility(View.GONE);
        } else {
            disbandText.setVisibility(View.VISIBLE);
            disbandDivider.setVisibility(View.VISIBLE);

            disbandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDisbandDialog();
                }
            });
        }
    }

    /**
     * Runs only when the config flag is set. The gray switch picks the prompt text by whether the
     * group is customized. The row is shown only when the group allows add-friend management and
     * the role can manage; otherwise the layout's visibility stands.
     */
    private void setupForbiddenAddFriend() {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatSettings.forbiddenAddFriend && imConversation != null) {
            if (ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
                TextView forbiddenAddFriendPromptTV = (TextView) findViewById(
                        IdRes2.tv_forbidden_add_friend_prompt);
                if (ConversationUtils.isCustomized(imConversation)) {
                    forbiddenAddFriendPromptTV.setText(
                            StringIds.dt_im_conversation_owner_disable_add_friend_desc);
                } else {
                    forbiddenAddFriendPromptTV.setText(StringIds.dt_group_chat_disable_private_chat_desc);
                }
            }
            if (ConversationUtils.isAddFriendManageable(imConversation) && canManage(true)) {
                findViewById(IdRes2.rl_forbidden_add_friend).setVisibility(View.VISIBLE);
                final ToggleButton toggleButton = (ToggleButton) findViewById(IdRes2.conversation_forbidden_add_friend_toggle);
                toggleButton.setChecked(ConversationUtils.isAddFriendForbidden(imConversation));
                toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A checked toggle sends status "1" and an unchecked one sends "0". The
                        // same pair goes into the click statistics and into the service call keyed
                        // by conversation id.
                        final String status = toggleButton.isChecked() ? "1" : "0";
                        Map<String, String> params = new HashMap<String, String>(2);
                        params.put("cid", imConversation.conversationId());
                        params.put("status", status);
                        ArtifactLocator.getStatistics().ctrlClicked("set_switch_addFriendForbidden", params);
                        ServiceHub.getInstance().getContactService().updateGroupTitle(imConversation.conversationId(), status,
                                ArtifactLocator.newCallback(new DataListener2<Void>() {
                                    @Override
                                    public void onDataReceived(Void aVoid) {
                                    }

                                    @Override
                                    public void onProgress(Object aVoid, int i) {

                                    }

                                    @Override
                                    public void onException(String s, String s1) {
                                        // On failure the toggle is flipped back from its current
                                        // state, an event is logged, and the server error is
                                        // shown.
                                        toggleButton.setChecked(!toggleButton.isChecked());
                                        TraceLogger2.log("im", null, TextHelper.concat("setAddFriendForbidden fail"));
                                        ToastUtils5.showError(s, s1);
                                    }
                                }, DataListener2.class, ConversationOwnerManagerActivity.this));
                    }
                });
            }
        }
    }

    /**
     * 显示解散确认对话框
     */
    private void showDisbandDialog() {
        // The dialog puts cancel on the positive button, which does nothing, and the disband
        // action on the negative button. Disbanding tracks a confirm click and shows a
        // non-cancelable progress dialog before the call.
        ChatTrackingUtils.trackClick(conversation.mConversation, "disband_group_click");
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(StringIds.conversation_disband_tip)
            .setPositiveButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setNegativeButton(StringIds.conversation_disband_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChatTrackingUtils.trackClick(conversation.mConversation, "disband_group_confirm");
                    showProgressDialog(StringIds.conversation_disbanding);
                    ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("groupchat_create_disband_click", getUtParams());
                    conversation.mConversation.disband(((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                        .newCallback(new Callback<Void>() {
                            @Override
                            public void onSuccess(Void id) {
                                dismissProgressDialog();

                                // On success the app returns to the home page and this screen
                                // finishes.
                                NavigatorInterface.getInterfaceImpl().nav2HomePage(ConversationOwnerManagerActivity.this, null);
                                finish();
                            }

                            @Override
                            public void onProgress(Void id, int progress) {
                                // NOOP
                            }

                            @Override
                            public void onException(String code, String reason) {
                                // Every error code except this one fixed value shows a toast; the
                                // progress dialog is closed either way.
                                if (!"101002".equals(code)) {
                                    ToastUtils5.showError(code, reason);
                                }
                                dismissProgressDialog();
                            }
                        }, Callback.class, ConversationOwnerManagerActivity.this));
                }
            });
        builder.setHelperEnabled(true).show();
    }

    /**
     * Show progress dialog
     */
    private void showProgressDialog(int msg) {
        // Any earlier dialog is dismissed first, so at most one is tracked. A new one is created
        // only while the activity is not destroyed, and the user cannot cancel it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!isDestroyed()) {
            progressDialog = new DDProgressDialog(this);
            progressDialog.setMessage(getString(msg));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Safe to call when no dialog exists or it is already hidden.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Gives the presenter this activity, which it uses as a Context for actions such as
     * setSyncFilesToSpace.
     */
    @Override
    public Activity getActivity() {
        return ConversationOwnerManagerActivity.this;
    }

    /**
     * Empty here, so the id that showGroupId computes is never displayed on this screen.
     */
    @Override
    public void setGroupId(long groupId) {

    }

    @Override
    public void showGroupId(boolean showSearchableView, boolean searchable, long groupId) {
        // The searchable row needs four conditions together: the presenter's show flag,
        // isSearchableAllowed, canManage(true) and the config flag. When all hold, the toggle is
        // enabled and checked to match searchable.
        if (showSearchableView && isSearchableAllowed() && canManage(true) &&  IMInterface.getInterfaceImpl().getConfigModel().chatSettings.groupSearchable) {
            groupSearchableLayout.setVisibility(View.VISIBLE);
            groupSearchableToggle.setEnabled(true);
            groupSearchableToggle.setChecked(searchable);
        } else {
            groupSearchableLayout.setVisibility(View.GONE);
        }

        // The id is passed on only when the group is searchable; otherwise 0 is used.
        long showGroupId = 0L;
        if (searchable) {
            showGroupId = groupId;
        }
        setGroupId(showGroupId);
    }

    /**
     * Returns false for a missing conversation and for the biz-type-14 subtype-1 case. It also
     * returns false for biz-type-14 groups while the named feature switch is open. Everything else
     * is allowed.
     */
    private boolean isSearchableAllowed() {
        if (conversation == null || conversation.mConversation == null) {
            return false;
        }

        if (ConversationUtils.isBizType14SubType1(conversation.mConversation)) {
            return false;
        }
        //行业圈不让查看群号
        if (ConversationUtils.isBizType14Group(conversation.mConversation)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen(
                "f_im_industry_setting_show_share")) {
            return false;
        }

        return true;
    }

    /**
     * Lists the share menu items under the share text as title. Item 0 forwards the text as a
     * plain-text send, and item 1 copies it with a success message.
     */
    @Override
    public void showShareText(final String shareText) {
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(shareText);
        builder.setItems(MenuIds.group_id_share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Bundle extraInfo = new Bundle();
                    extraInfo.putString("android.intent.extra.TEXT", shareText);
                    IMInterface.getInterfaceImpl().nav2MsgForwardPage(ConversationOwnerManagerActivity.this, extraInfo,
                            "android.intent.action.SEND", "text/plain");
                } else if (which == 1){
                    ClipboardUtil.copyText(ConversationOwnerManagerActivity.this, shareText, getString(StringIds.chat_copy_is_success));
                }
                if (builder != null) {
                    builder.getDialog();
                }
            }
        });

        builder.show().setCanceledOnTouchOutside(true);
    }

    /**
     * Picks between the private and the normal searchable tip strings.
     */
    @Override
    public void setSpecialTag(boolean specialTag) {
        groupSearchableTips.setText(specialTag ? getString(StringIds.private_conversation_can_searchable_tips)
                : getString(StringIds.conversation_can_searchable_tips));
    }

    /**
     * Called through the View2 contract to confirm a searchable change. The message depends on
     * isPrivate, and confirming sends the same value and the current role to the presenter again.
     */
    @Override
    public void setSearchable(final boolean searchable, boolean isPrivate) {

        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.dt_group_searchable_first_title));
        builder.setMessage(isPrivate ? getString(StringIds.dt_private_group_searchable_first_content)
                : getString(StringIds.dt_group_searchable_first_content));

        builder.setPositiveButton(getString(StringIds.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (builder != null) {
                    builder.getDialog();
                }
                if (presenter != null) {
                    presenter.toggleGroupIdSearchable(searchable, roleType);
                }
            }
        });

        builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (builder != null) {
                    builder.getDialog();
                }
            }
        });

        builder.show().setCanceledOnTouchOutside(true);
    }


    @Override
    public void setAtAllSwitch(boolean restricted) {
        // Null-checked so a late presenter answer cannot touch an unbound toggle.
        if (atAllRestrictedToggle != null) {
            atAllRestrictedToggle.setChecked(restricted);
        }
    }

    @Override
    public void setSyncFilesSwitch(boolean checked) {
        // Ignored once the activity is destroyed or when the toggle was never bound.
        if (!isDestroyed() && syncFileToggle != null) {
            syncFileToggle.setChecked(checked);
        }
    }

    @Override
    public void setServiceGroupUpgradable(boolean show) {

    }

    @Override
    public void setBillSwitchChecked(boolean isSwitchOn) {
        if (billTips != null) {
            // Uses the same flag-to-string mapping as setupGroupBill, so the tip and the toggle
            // stay consistent.
            billTips.setText(isSwitchOn ?
                    StringIds.dt_pay_conversation_groupbill_disabled_tips : StringIds.dt_pay_conversation_groupbill_enabled_tips);
        }
        if (billToggle != null) {
            billToggle.setChecked(isSwitchOn);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the conversation listener and drops the dialog reference. It also unregisters
        // the receiver that onCreate registered, so neither listener can reach dead views.
        super.onDestroy();
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(changeListener);
        progressDialog = null;
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }
    }

    /**
     * A field initializer, so it already exists when onCreate registers it even though it is
     * declared below.
     */
    private ConversationChangeListener changeListener = new ConversationChangeListener() {
        @Override
        public void onGroupOwnerChange(Conversation conversation) {
            // Ignores changes for other conversations, or when no wrapper exists. Ownership is
            // then recomputed from the new owner id, and refreshOwnerSettings either finishes the
            // screen or re-reads the toggles.
            if (conversation == null
                    || TextUtils.isEmpty(conversation.conversationId())
                    || ConversationOwnerManagerActivity.this.conversation == null
                    || ConversationOwnerManagerActivity.this.conversation.mConversation == null
                    || !conversation.conversationId().equals(
                    ConversationOwnerManagerActivity.this.conversation.mConversation.conversationId())) {
                return;
            }
            if (conversation.getOwnerId() == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                isOwner = true;
            } else {
                isOwner = false;
            }
            refreshOwnerSettings();
        }

        @Override
        public void onMemberCountChanged(List<Conversation> list) {

        }

        @Override
        public void onIconChanged(List<Conversation> list) {

        }

        @Override
        public void onMemberLimitChanged(List<Conversation> list) {
        }

        @Override
        public void onTitleChanged(List<Conversation> list) {
        }

        @Override
        public void onExtensionChanged(List<Conversation> list) {
            if (list != null && list.size() > 0) {
                for (Conversation conversation : list) {
                    // For a matching id, the local conversation is synced and the presenter gets
                    // the changed conversation, so its later answers use fresh extension data.
                    if (ConversationOwnerManagerActivity.this.conversation != null
                            && ConversationOwnerManagerActivity.this.conversation.mConversation != null
                            && ConversationOwnerManagerActivity.this.conversation.mConversation.conversationId() != null
                            && ConversationOwnerManagerActivity.this.conversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        ConversationOwnerManagerActivity.this.conversation.mConversation.sync();
                        presenter.setConversation(conversation);
                    }
                }
            }
        }

        @Override
        public void onBanWordsChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation conversation : conversationList) {
                    if (conversation == null || TextUtils.isEmpty(conversation.conversationId())
                            || ConversationOwnerManagerActivity.this.conversation == null
                            || ConversationOwnerManagerActivity.this.conversation.mConversation == null) {
                        continue;
                    }

                    // Only replaces the wrapper with one around the changed conversation; no view
                    // is refreshed here.
                    if (conversation.conversationId().equals(ConversationOwnerManagerActivity.this.conversation.mConversation.conversationId())) {
                        ConversationOwnerManagerActivity.this.conversation = DingtalkConversation.castToDisplay(conversation);
                    }
                }
            }
        }

        @Override
        public void onAuthorityChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation conversation : conversationList) {
                    if (conversation == null || TextUtils.isEmpty(conversation.conversationId())
                            || ConversationOwnerManagerActivity.this.conversation == null
                            || ConversationOwnerManagerActivity.this.conversation.mConversation == null) {
                        continue;
                    }

                    // Replaces the wrapper and re-applies the owner settings, which can finish the
                    // screen for a role that no longer qualifies.
                    if (conversation.conversationId().equals(ConversationOwnerManagerActivity.this.conversation.mConversation.conversationId())) {
                        ConversationOwnerManagerActivity.this.conversation = DingtalkConversation.castToDisplay(conversation);
                        ConversationOwnerManagerActivity.this.refreshOwnerSettings();
                    }
                }
            }
        }

        @Override
        public void onTagChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation conversation : conversationList) {
                    if (conversation == null || TextUtils.isEmpty(conversation.conversationId())
                            || ConversationOwnerManagerActivity.this.conversation == null
                            || ConversationOwnerManagerActivity.this.conversation.mConversation == null) {
                        continue;
                    }

                    // A tag change re-runs the disband setup, which re-checks the role.
                    if (conversation.conversationId().equals(ConversationOwnerManagerActivity.this.conversation.mConversation.conversationId())) {
                        ConversationOwnerManagerActivity.this.setupDisband();
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(List<Conversation> list) {
            for (Conversation conversation : list) {
                // Only KICKOUT and DISBAND statuses are passed on; handleStatusChange then matches
                // the conversation id.
                if (conversation!=null && (conversation.status() == Conversation.ConversationStatus.KICKOUT || conversation.status() == Conversation.ConversationStatus.DISBAND)) {
                    handleStatusChange(conversation);
                }
            }
        }

        @Override
        public void onGroupIdChange(Conversation conversation) {
            // Both group-id and searchable changes lead to the same sync-and-refresh path.
            onConversationSynced(conversation);
        }

        @Override
        public void onGroupSearchableChange(Conversation conversation) {
            onConversationSynced(conversation);
        }
    };

    private void refreshOwnerSettings() {
        // Only the owner or an ADMIN keeps the screen. For example, a MASTER who just transferred
        // ownership has isOwner false and role MASTER, so the screen finishes. Otherwise both
        // toggles are re-read from the current wrapper.
        if (!isOwner && roleType != Member.RoleType.ADMIN) {
            finish();
        } else {
            if (ownerModifyToggle != null && conversation != null && conversation.mConversation != null) {
                ownerModifyToggle.setChecked(conversation.mConversation.getOnlyOwnerModifiable());
            }

            if (onlyMasterValidateToggle != null && conversation != null && conversation.mConversation != null) {
                onlyMasterValidateToggle.setChecked(conversation.mConversation.joinValidationType().equals(Conversation.JoinValidationType.ONLY_MASTER));
            }
        }
    }

    private void handleStatusChange(Conversation conversation) {
        // Matches against imConversation's id and shows the notice for a kick-out or a disband.
        if (conversation != null && imConversation != null && conversation.conversationId() != null
            && conversation.conversationId().equals(imConversation.conversationId())) {
            if (conversation.status() == Conversation.ConversationStatus.KICKOUT) {
                showConversationNotice(StringIds.conversation_kickoff);
            } else if (conversation.status() == Conversation.ConversationStatus.DISBAND) {
                showConversationNotice(StringIds.conversation_disband_warning);
            }
        }
    }

    private void sendTransferSuccessBroadcast() {
        // Uses the picker action with a separate success identifier, so listeners on that action
        // can tell a finished transfer from a pick result.
        Intent intent = new Intent("com.workapp.choose.people.from.group.member");
        intent.putExtra("activity_identify", "activity_identify_transfer_success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The notice cannot be dismissed by back or by an outside touch. Confirming removes the local
     * conversation when a wrapper exists and then opens the home page.
     */
    private void showConversationNotice(int message) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(StringIds.tip)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(StringIds.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (conversation != null && conversation.mConversation != null) {
                        conversation.mConversation.remove();
                    }
                    NavigatorInterface.getInterfaceImpl().nav2HomePage(ConversationOwnerManagerActivity.this, null);
                }
            });
        builder.show().setCanceledOnTouchOutside(false);
    }

    private void onConversationSynced(Conversation conversation) {
        // For a matching id, the local conversation is synced, the presenter gets the changed
        // conversation, and it is asked to refresh the group id display, which calls showGroupId
        // again.
        if (conversation != null && this.conversation != null && this.conversation.mConversation != null
            && this.conversation.mConversation.conversationId() != null
            && this.conversation.mConversation.conversationId().equals(conversation.conversationId())) {
            this.conversation.mConversation.sync();
            presenter.setConversation(conversation);
            presenter.refreshGroupIdDisplay(roleType);
        }
    }

}
