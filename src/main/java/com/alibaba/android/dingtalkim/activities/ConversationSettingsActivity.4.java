package com.alibaba.android.dingtalkim.activities;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppMonitorProxy;
import unnamed.BurnChatHelper;
import unnamed.BurnChatTask;
import unnamed.ChatTrackingUtils;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUtils;
import unnamed.CryptoHelper;
import unnamed.DingtalkBase;
import unnamed.ImGrayFeatures;
import unnamed.FeatureSwitch;
import unnamed.Logger3;
import unnamed.MemberIdentityMapper;
import unnamed.PreferenceUtils;
import unnamed.R;
import unnamed.SearchPluginHandler;
import unnamed.ServiceGroupPresenter;
import unnamed.TextHelper;
import unnamed.ThreadHelper;

/**
 * Settings screen for one conversation. It binds the header, the function shortcuts, the member
 * grid, the owner and admin switches and the danger-zone buttons, and it forwards some switch
 * changes to the presenter in mListener.
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements
        View.OnClickListener, ConversationSettingContract2.View2 {
    private long menuSeed;
    private long announceSeed;
    private BurnChatTask burnChatTask;
    private View collapseContent;
    private View conversationTitleView;
    private View groupFooterView;
    private View qrcodeEntryView;
    private View addMemberEntryView;
    private View announceView;
    private View chatThemeSection;
    private View announceFunctionView;
    private View commentLinkFunctionView;
    private View liveEntryView;
    private View progressView;
    private View membersAddView;
    private View announcementRowView;
    private View enterpriseContainerView;
    private View mailView;
    private View aliasSection;
    private AdsBlueGuideView blueGuideView;
    private View chatThemeEntryView;
    private TextView expandGroupText;
    private View cSpaceView;
    private TextView groupNickText;
    private TextView groupNickDisableTipText;
    private ToggleButton muteToggle;
    private ToggleButton stickyToggle;
    private View bottomView;
    private Button quitButton;
    private TextView leaveText;
    private Button clearButton;
    private TextView disbandText;
    private View deptDividerView;
    private TextView banWordsView;
    private TextView inviteText;
    private ToggleButton inviteToggle;
    private TextView joinText;
    private ToggleButton joinToggle;
    private ToggleButton atAllToggle;
    private ToggleButton atAllRestrictedToggle;
    private ToggleButton readReceiptToggle;
    private TextView expandGroupTipsView;
    private LinearLayout educationLayout;
    private TextView groupShareView;
    private ToggleButton groupSettingToggle;
    private TextView expandGroupDeptText;
    private TextView enterpriseDescView;
    private TextView autoAddSwitchText;
    private TextView enterprisePromptNotificationText;
    private View avatarRowView;
    private View enterpriseRowB;
    private TextView enterpriseTypeText;
    private View blankView;
    private TextView categoryText;
    private View groupNameRow;
    private TextView memberCountView;
    private TextView enterprisePromptText;
    private TextView addMemberTextView;
    private View reportContainerView;
    private TextView approveText;
    private int groupId;
    private long depId;
    private View cSpaceDisabledView;
    private TextView subtitleView;
    private View mailGroupView;
    private TextView educationDescText;
    private ConversationSettingContract2.Presenter mListener;
    private AdsView adsView;
    private AvatarImageView avatarView;
    private TextView titleView;
    private ImageView groupTagIcon;
    private TextView headerEnterpriseNameView;
    private TextView groupIdShareText;
    private ImageView deptIcon;
    private WrapGridView gridView;
    private MemberGridAdapter adapter;
    private String conversationTitle;
    private UserProfileExtensionObject mProfileExt = null;
    private ArrayList<UserProfileObject> members = new ArrayList<UserProfileObject>();
    private HashMap<Long, Boolean> userIdStatusMapping = new HashMap<Long, Boolean>();
    private int selectedOrgIndex = 0;
    private boolean isGroupOwner = false;
    private boolean isSingle = false;
    private long convertToSharedGroupOrg = 0L;
    private boolean hasOrg = false;
    private boolean isGroupChat = true;
    public final int requestConvertGroup;
    public final int reqChatMemberChange;
    public final int chatRemoveAdmin;
    private BroadcastReceiver actionReceiver;
    private View.OnClickListener headerClickListener;
    private View.OnClickListener enterpriseClickListener;
    private View.OnClickListener avatarClickListener;

    /**
     * 按 uid 在给定列表中的顺序对用户排序
     */
    public class UidOrderComparator implements Comparator {
        private List<Long> _uidOrder;

        /**
         * The order list is kept as given and searched on every comparison, so each compare is
         * linear in its size.
         */
        public UidOrderComparator(List<Long> order) {
            _uidOrder = order;
        }

        /**
         * Nulls sort before any profile, and two nulls are equal. If the order list is null, every
         * pair of non-null profiles compares equal, so a stable sort leaves them in their incoming
         * order.
         */
        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            int result = 0;
            if (lhs == null && rhs == null) {
                result = 0;
            } else if (lhs == null && rhs != null) {
                result = -1;
            } else if (lhs != null && rhs == null) {
                result = 1;
            } else {
                if (_uidOrder != null) {
                    long leftUid = lhs.uid;
                    long rightUid = rhs.uid;
                    // The result is the difference of the two positions. With order [7, 3, 9], uid
                    // 9 against uid 3 gives 2 - 1 = 1, so 9 sorts after 3. A uid missing from the
                    // list has index -1, so it sorts ahead of every listed uid. Positions are at
                    // least -1, so the subtraction cannot overflow. uid is boxed to Long here, so
                    // matching goes through Long.equals on the value.
                    result = _uidOrder.indexOf(leftUid) - _uidOrder.indexOf(rightUid);
                }
            }

            return result;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByUidOrder((UserProfileObject) lhs, (UserProfileObject) rhs);
        }
    }

    /**
     * Binds every view and wires its listener, registers the local broadcast receiver, and then
     * loads data and category views. From the sticky and mute state reads onward,
     * dingtalkConversation and its mConversation are dereferenced without a null check, so both
     * must be set before this runs.
     */
    private void initViews() {
        conversationTitle = getIntent().getStringExtra("conversation_title");
        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This tests the view's current scroll offset rather than the scrollY argument.
                // Any offset above zero shows the compact title, and only the very top hides it.
                if (v.getScrollY() > 0) {
                    ConversationSettingsActivity.this.showCompactTitle();
                } else {
                    ConversationSettingsActivity.this.hideCompactTitle();
                }
                if (titleBar != null && titleBar.getTitleTextView() != null) {
                    // The title's vertical offset is bar height minus scroll plus 25dp, clamped at
                    // zero. With a 48px bar and 25dp equal to 75px, a scrollY of 0 gives 123, a
                    // scrollY of 100 gives 23, and a scrollY of 200 gives -77, which is clamped to
                    // 0.
                    int top = titleBar.getHeight() - v.getScrollY() + ThreadHelper.dp2px(ConversationSettingsActivity.this, 25.0F);
                    top = Math.max(0,top);
                    titleBar.getTitleTextView().setTranslationY(top);
                    titleBar.getTitleTextView().setVisibility(View.VISIBLE);
                }
            }
        });

        addMemberTextView = (TextView) findViewById(R.id.tv_add_memeber);
        groupFooterView = findViewById(R.id.rl_title_container);
        addMemberEntryView = findViewById(R.id.ll_qrcode_container);

        announceFunctionView = createFunctionView(R.id.item_conversation_function_announce, R.string.icon_inform, R.string.announce_group);
        chatThemeSection = createFunctionView(R.id.item_conversation_function_search, R.string.icon_search, R.string.chat_action_bar_title_search);
        announceView = createFunctionView(R.id.item_conversation_function_pic, R.string.icon_photo, R.string.chat_action_bar_title_pics);
        commentLinkFunctionView = createFunctionView(R.id.item_conversation_function_comment_link, R.string.icon_link, R.string.dt_comment_link_title);
        liveEntryView = createFunctionView(R.id.item_conversation_function_live, R.string.icon_live, R.string.dt_common_group_playback_list);

        // These visibility updates run before the listeners below are attached and before data
        // loading, so they see only the state available at this point.
        updateGroupManageVisibility();

        updateLiveVisibility();

        initSportsEntry();
        initMiniAppEntry();

        updateSecurityVisibility();

        announceFunctionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMonitorProxy.getStatistics().ctrlClicked("chat_setting_announce_click");
                // The feed page is opened only when the flag is on and the conversation id is
                // non-empty. Every other case falls back to the announce page. The red dot and the
                // unread state are cleared only on the fallback path.
                if (ImGrayFeatures.isGroupTopAnnouncementEnabled() && dingtalkConversation != null && dingtalkConversation.mConversation != null && !TextUtils.isEmpty(dingtalkConversation.mConversation.conversationId())) {
                    NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(
                            ConversationSettingsActivity.this,
                            Uri.parse(TextHelper.concat(new String[]{"https://h5.messenger.example/we-mosaic/index.html?dd_func_rt=true&dd_rt_type=1#/mobile/feed?cid=", dingtalkConversation.mConversation.conversationId()})),
                            null
                    );
                } else {
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                            .from(ConversationSettingsActivity.this)
                            .to("https://qr.messenger.example/im/announce.html", new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    // The rewriter runs when navigation builds the intent, not
                                    // when this listener is created, so it reads mConversation and
                                    // announceSeed as they are at click time.
                                    intent.putExtra("conversation", dingtalkConversation.mConversation);
                                    intent.putExtra("intent_key_announce_seed", announceSeed);
                                    return intent;
                                }
                            });
                    // The dot is hidden locally right away, and the unread state is cleared
                    // separately on the next line.
                    announceFunctionView.findViewById(R.id.function_red_dot).setVisibility(View.GONE);
                    clearAnnounceUnread(dingtalkConversation.mConversation);
                }
            }
        });

        announceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroupChat) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "mtm");
                    AppMonitorProxy.getStatistics().ctrlClicked("chat_setting_pic_click", params);
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "oto");
                    AppMonitorProxy.getStatistics().ctrlClicked("chat_setting_pic_click", params);
                }
                Bundle photoParams = new Bundle();
                photoParams.putBoolean("showOrigin", true);
                photoParams.putBoolean("scroll_to_bottom", true);
                photoParams.putLong("intent_key_menu_seed", menuSeed);
                photoParams.putBoolean("intent_key_find_in_chat", true);
                // The watermark is requested only when the feature switch is on and the
                // conversation's "doc_readonly" extension is exactly "1". Any other value,
                // including a missing one, leaves it off.
                if (FeatureSwitch.isGroupSpaceOptimizeEnabled()
                        && dingtalkConversation != null
                        && dingtalkConversation.mConversation != null
                        && TextUtils.equals(dingtalkConversation.mConversation.extension("doc_readonly"), "1")
                        ) {
                    photoParams.putBoolean("show_water_mark", true);
                }
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    //加密流程参数
                    if (CryptoHelper.getInstance().isEncryptedConversation(dingtalkConversation.mConversation)) {
                        EncryptPhotoObjectsFetcher mFetcher = new MessageEncryptPhotoObjectsFetcher(dingtalkConversation.mConversation);
                        PhotoUIInterface.getInterfaceImpl().nav2PicListPage(ConversationSettingsActivity.this, mFetcher, null, photoParams);
                    } else {
                        MessagePhotoObjectsFetcher mFetcher = new MessagePhotoObjectsFetcher();
                        mFetcher.mConversation = dingtalkConversation.mConversation;
                        PhotoUIInterface.getInterfaceImpl().nav2PicListPage(ConversationSettingsActivity.this, mFetcher, null, photoParams);
                    }
                }
            }
        });

        chatThemeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    // The search plugin gets the first chance. The built-in search page opens only
                    // when the plugin reports that it did not handle the action.
                    boolean ret = SearchPluginHandler.handleSearchAction(ConversationSettingsActivity.this, dingtalkConversation.mConversation);
                    if (!ret) {
                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(ConversationSettingsActivity.this).to("https://qr.messenger.example/page/conversation_search.html", new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("conversation_id", dingtalkConversation.mConversation.conversationId());
                                intent.putExtra("conversation", dingtalkConversation.mConversation);
                                intent.putExtra("conversation_type", dingtalkConversation.mConversation.type());
                                intent.putExtra("intent_key_menu_seed", menuSeed);
                                return intent;
                            }
                        });
                    }
                }
            }
        });

        commentLinkFunctionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                            .from(ConversationSettingsActivity.this)
                            .to("https://qr.messenger.example/conversation/conversation_links.html", new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    intent.putExtra("conversation", dingtalkConversation.mConversation);
                                    return intent;
                                }
                            });
                }
            }
        });

        liveEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    Conversation tempConversation = dingtalkConversation.mConversation;
                    String conversationId = tempConversation.conversationId();
                    LiveInterface.getInterfaceImpl().nav2PlaybackList(ConversationSettingsActivity.this, conversationId, true, null);

                    // Opening the playback list clears the first-entry hint in four places: the
                    // red dot on this view, the stored preference, the blue guide view, and the
                    // per-cid record dot kept by LiveInterface.
                    AdsView red = (AdsView)liveEntryView.findViewById(R.id.function_red_dot);
                    applyAdsRedDot(red, false);
                    PreferenceUtils.putBoolean("pref_key_live_records_first_entry", false);
                    blueGuideView.setVisibility(View.GONE);
                    LiveInterface.getInterfaceImpl().setRecordRedDot(cid, false);
                    AppMonitorProxy.getStatistics().uploadClickPropsWithSpmD("LiveReplay", buildClickProps());
                }
            }
        });

        blueGuideView = (AdsBlueGuideView) findViewById(R.id.view_guide);
        membersAddView = findViewById(R.id.ll_members_add);
        enterpriseContainerView = findViewById(R.id.ll_enterprise_container);
        enterpriseDescView = (TextView) findViewById(R.id.tv_enterprise_desc);
        autoAddSwitchText = (TextView) findViewById(R.id.tv_enterprise_desc_tips);
        enterprisePromptNotificationText = (TextView) findViewById(R.id.tv_enterprise_prompt_notification);
        enterprisePromptText = (TextView) findViewById(R.id.tv_enterprise_prompt);
        avatarRowView = findViewById(R.id.rl_enterprise_setting);
        enterpriseRowB = findViewById(R.id.rl_enterprise_setting_upgrade);
        enterpriseTypeText = (TextView)findViewById(R.id.tv_group_type);
        blankView = findViewById(R.id.rl_enterprise_desc);
        announcementRowView = findViewById(R.id.divider_line);


        initFileEntry();

        avatarView = (AvatarImageView) findViewById(R.id.single_avatar);
        avatarView.setOnClickListener(avatarClickListener);

        titleView = (TextView) findViewById(R.id.tv_header_conversation_title);
        groupTagIcon = (ImageView) findViewById(R.id.ic_group_tag);
        headerEnterpriseNameView = (TextView) findViewById(R.id.tv_header_enterprise_name);
        groupIdShareText = (TextView) findViewById(R.id.tv_header_group_id);

        // deptIcon is bound only when ensureCategoryListener() is true, so in every other case it
        // stays null.
        if (ensureCategoryListener()) {
            deptIcon = (ImageView) findViewById(R.id.conversation_setting_enterprise_icon);
        }
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            TextView txtAvatarAreaGroupName = (TextView)findViewById(R.id.txtAvatarAreaGroupName);
            // Conversation type 1 gets the OO member label. The industry-group sub-type gets its
            // own label, and all other types get the generic one.
            if(1 == dingtalkConversation.mConversation.type()){
                txtAvatarAreaGroupName.setText(getText(R.string.conversation_member_OO));
            }else if(ConversationUtils.isBizType14SubType1(dingtalkConversation.mConversation)){
                txtAvatarAreaGroupName.setText(getText(R.string.dt_im_chat_industry_group_member_name_card));
            }else{
                txtAvatarAreaGroupName.setText(getText(R.string.conversation_member));
            }
        }

        gridView = (com.alibaba.android.dingtalkbase.widgets.views.WrapGridView) findViewById(R.id.grid_view);
        // The adapter is built over the members field, and the grid reads its items through it.
        adapter = new MemberGridAdapter(members);
        gridView.setAdapter(adapter);

        memberCountView = (TextView) findViewById(R.id.tv_conversation_mem_count);
        categoryText = (TextView) findViewById(R.id.tv_conversation_title);

        conversationTitleView = findViewById(R.id.ll_conversation_title);
        conversationTitleView.setOnClickListener(getTitleClickListener());

        qrcodeEntryView = findViewById(R.id.rl_conversation_qrcode);
        qrcodeEntryView.setOnClickListener(getQrcodeClickListener());

        mailView = (View) findViewById(R.id.ll_send_mail);
        mailView.setOnClickListener(getMailClickListener());

        approveText = (TextView) findViewById(R.id.tv_send_mail);
        // The label is picked from isGroupChat as it stands at this point, and the field starts as
        // true.
        approveText.setText(this.isGroupChat ? getString(R.string.im_setting_sendmail) : getString(R.string.im_setting_sendmail_chat));
        updateMailVisibility();

        aliasSection = findViewById(R.id.ll_invitation_container);
        refreshShareInvitation();
        refreshIndustryView();

        collapseContent = findViewById(R.id.ll_content);

        groupNameRow = findViewById(R.id.ll_content_member);

        groupNameRow.setOnClickListener(getChatMemberClickListener());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid taps are ignored entirely unless ensureCategoryListener() is true.
                if (ensureCategoryListener()) {
                    if (adapter == null) {
                        return;
                    }
                    // Item view type 1 is the add tile and type 2 is the remove tile. Any other
                    // type is treated as a member and opens the full member list.
                    int type = adapter.getItemViewType(position);
                    switch (type) {
                        case 1:
                            AppMonitorProxy.getStatistics().uploadClickPropsWithSpmD("Click_AddMemberIcon", buildClickProps());
                            refreshOrgInfo();
                            break;
                        case 2:
                            AppMonitorProxy.getStatistics().uploadClickPropsWithSpmD("Click_DeleteMemberIcon", buildClickProps());
                            navToRemoveMembers();
                            break;
                        default:
                            AppMonitorProxy.getStatistics().uploadClickPropsWithSpmD("Click_GroupChatMember", buildClickProps());
                            if (dingtalkConversation != null) {
                                ConversationSettingUtils.showConversationMembers(ConversationSettingsActivity.this, dingtalkConversation.mConversation);
                            }
                            break;
                    }
                }
            }
        });

        membersAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroupChat) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "mtm");
                    AppMonitorProxy.getStatistics().ctrlClicked("chat_setting_addmember_click", params);
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "oto");
                    AppMonitorProxy.getStatistics().ctrlClicked("chat_setting_addmember_click", params);
                }
                refreshOrgInfo();
            }
        });

        // One-to-one chats never show the enterprise section.
        if (!isGroupChat) {
            enterpriseContainerView.setVisibility(View.GONE);
        }

        updateStickyVisibility();

        progressView = (View) findViewById(R.id.rl_progress);
        mailGroupView = (View) findViewById(R.id.rl_notice_container);
        cSpaceView = findViewById(R.id.rl_group_nick_container);

        groupNickText = (TextView) findViewById(R.id.tv_group_nick);
        groupNickDisableTipText = (TextView) findViewById(R.id.tv_group_nick_disable_tip);
        muteToggle = (ToggleButton) findViewById(R.id.conversation_setting_toggle);
        stickyToggle = (ToggleButton) findViewById(R.id.conversation_sticky_toggle);
        quitButton = (Button) findViewById(R.id.conversation_setting_quit);
        leaveText = (TextView) findViewById(R.id.tv_quit_disable_tip);
        clearButton = (Button) findViewById(R.id.conversation_setting_clear);
        bottomView = (View) findViewById(R.id.layout_owner_operation);
        educationLayout = (LinearLayout) findViewById(R.id.ll_owner_manager);

        adsView = (AdsView) findViewById(R.id.iv_manager_ads_view);
        educationDescText = (TextView) findViewById(R.id.tv_group_intro);
        View managerRow = findViewById(R.id.rl_owner_manager);
        managerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMonitorProxy.getNavigator(ConversationSettingsActivity.this).to("https://qr.messenger.example/conversation/conversation_owner_settings.html", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        if (dingtalkConversation != null) {
                            intent.putExtra("conversation", dingtalkConversation.mConversation);
                            intent.putExtra("intent_key_role_type", isGroupOwner ? Member.RoleType.MASTER.typeValue() : Member.RoleType.ADMIN.typeValue());
                        }
                        return intent;
                    }
                });
            }
        });


        updateFunctionView();

        refreshUi();
        refreshPluginGuide();
        refreshEducationLayout();
        setupDisbandButton();

        expandGroupTipsView = (TextView) findViewById(R.id.tv_expand_group_tips);
        banWordsView = (TextView) findViewById(R.id.conversation_setting_ban_words);
        inviteText = (TextView) findViewById(R.id.conversation_setting_transmit);
        inviteToggle = (ToggleButton) findViewById(R.id.conversation_setting_owner_modify_toggle);
        joinText = (TextView) findViewById(R.id.conversation_setting_owner_modify_tips);
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // The switch mirrors getOnlyOwnerModifiable(). The tip text below depends on two
            // things: whether strict org setting applies, and whether robot operations are
            // displayed.
            if (dingtalkConversation.mConversation.getOnlyOwnerModifiable()) {
                inviteToggle.setChecked(true);
            } else {
                inviteToggle.setChecked(false);
            }

            if (isStrictOrgSetting(false)) {
                if (IMInterface.getInterfaceImpl().needDisplayRobotOperation()) {
                    joinText.setText(R.string.and_conversation_only_owner_strict_modify_tips_with_robots);
                } else {
                    joinText.setText(R.string.and_conversation_only_owner_strict_modify_tips);
                }
            } else {
                if (IMInterface.getInterfaceImpl().needDisplayRobotOperation()) {
                    joinText.setText(R.string.conversation_only_owner_modify_tips_with_robots);
                } else {
                    joinText.setText(R.string.conversation_only_owner_modify_tips);
                }
            }
        }
        inviteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    // The toggle has already flipped when onClick runs, so isChecked() gives the
                    // new value. No callback is passed, so a failed update does not reset the
                    // switch.
                    dingtalkConversation.mConversation.setOnlyOwnerModifiable(inviteToggle.isChecked(), null);
                }
            }
        });

        joinToggle = (ToggleButton) findViewById(R.id.conversation_setting_only_master_validate_toggle);
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            if(dingtalkConversation.mConversation.joinValidationType().equals(Conversation.JoinValidationType.ONLY_MASTER)) {
                joinToggle.setChecked(true);
            } else {
                joinToggle.setChecked(false);
            }

            // Under strict org setting, the only-owner validation row and its splitter are both
            // hidden. Otherwise both are shown.
            if (isStrictOrgSetting(false)) {
                findViewById(R.id.rl_only_master_validate).setVisibility(View.GONE);
                findViewById(R.id.rl_only_master_validate_splitter).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_only_master_validate).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_only_master_validate_splitter).setVisibility(View.VISIBLE);
            }
        }

        joinToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    // Checked maps to ONLY_MASTER and unchecked maps to NONE. Any other validation
                    // type read at setup shows as unchecked.
                    dingtalkConversation.mConversation.updateJoinValidationType(joinToggle.isChecked() ? Conversation.JoinValidationType.ONLY_MASTER : Conversation.JoinValidationType.NONE, null);
                }
            }
        });

        atAllToggle = (ToggleButton) findViewById(R.id.conversation_show_history_toggle);
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // Only show-history type 1 counts as on, and any other value shows as off.
            if (dingtalkConversation.mConversation.getShowHistoryType() == 1) {
                atAllToggle.setChecked(true);
            } else {
                atAllToggle.setChecked(false);
            }
        }

        atAllToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    dingtalkConversation.mConversation.updateShowHistoryType(atAllToggle.isChecked() ? 1 : 0, null);
                }
                // The description tip follows the switch even when there is no conversation and
                // nothing is sent.
                if (atAllToggle.isChecked()) {
                    findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.GONE);
                }
            }
        });

        atAllRestrictedToggle = (ToggleButton) findViewById(R.id.conversation_at_all_restricted_admin_toggle);
        // Only at-all type 1 shows as restricted. A missing conversation also shows as off.
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null
                && dingtalkConversation.mConversation.getAtAllType() == 1) {
            atAllRestrictedToggle.setChecked(true);
        } else {
            atAllRestrictedToggle.setChecked(false);
        }
        atAllRestrictedToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.setAtAllRestricted(atAllRestrictedToggle.isChecked());
            }
        });

        // File syncing is offered only for CSpace conversations that are also org groups, and
        // every other conversation hides the row. Within the row, the switch is on unless the
        // "orgGroupSync" extension is exactly "0", so a missing extension map or key reads as on.
        if (isCSpaceConversation() && isOrgGroupConversation()) {
            readReceiptToggle = (ToggleButton) findViewById(R.id.toggle_sync_file_to_cspace);
            subtitleView = (TextView) findViewById(R.id.tv_sync_file_to_cspace_detail);
            if(dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                String orgName = ConversationUtils.getOrgNameOfConversation(dingtalkConversation.mConversation);

                if(TextUtils.isEmpty(orgName)){
                    orgName = getString(R.string.dt_im_conversation_sync_file_cspace_des_org_name_default);
                }
                // When the conversation has no org name, a default name string is used in its
                // place.
                subtitleView.setText(String.format(getString(R.string.dt_im_conversation_sync_file_cspace_des_v1),orgName,dingtalkConversation.mConversation.title()));
            }
            if (dingtalkConversation != null && dingtalkConversation.mConversation != null
                    && dingtalkConversation.mConversation.extension() != null
                    && TextUtils.equals(dingtalkConversation.mConversation.extension().get("orgGroupSync"), "0")) {
                readReceiptToggle.setChecked(false);
            } else {
                readReceiptToggle.setChecked(true);
            }

            readReceiptToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.setSyncFilesToSpace(ConversationSettingsActivity.this, readReceiptToggle.isChecked());
                }
            });
        } else {
            cSpaceDisabledView =   findViewById(R.id.rl_sync_file_cspace);
            cSpaceDisabledView.setVisibility(View.GONE);
        }

        banWordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    Intent intent = new Intent(ConversationSettingsActivity.this, BanWordsActivity.class);
                    intent.putExtra("conversation", dingtalkConversation.mConversation);
                    startActivity(intent);
                }
            }
        });

        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(ConversationSettingsActivity.this).to(MemberIdentityMapper.INSTANCE.getShareUrl(), new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("conversation_id", dingtalkConversation.mConversation.conversationId());
                            // The chooser allows one pick and leaves the current user out.
                            intent.putExtra("count_limit", 1);
                            intent.putExtra("filter_myself", true);
                            intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_TRANSMIT");
                            return intent;
                        }
                    });
                }
            }
        });

        disbandText = (TextView) findViewById(R.id.conversation_setting_disban);
        deptDividerView = findViewById(R.id.divider_disband);
        disbandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisbandDialog();
            }
        });

        // Quitting is offered only for the group category without strict org setting. In that case
        // the permission check then decides the final state.
        if (ensureCategoryListener() && (!isStrictOrgSetting(false))) {
            updateQuitGroupVisibility(true);
            checkQuitGroupPermission();

            addMemberTextView.setText(R.string.add_group_member_operation);
        } else {
            addMemberTextView.setText(R.string.add_chat_member_operation);
            updateQuitGroupVisibility(false);
        }

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        muteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    if (isGroupChat) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "mtm");
                        params.put("status", (muteToggle.isChecked() ? "on" : "off"));
                        AppMonitorProxy.getStatistics().ctrlClicked("chat_setting_silenceswitch_click", params);
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "oto");
                        params.put("status", (muteToggle.isChecked() ? "on" : "off"));
                        AppMonitorProxy.getStatistics().ctrlClicked("chat_setting_silenceswitch_click", params);
                    }
                    // A checked mute switch means notifications are off, so the value sent is the
                    // negation of the switch.
                    dingtalkConversation.mConversation.updateNotification(!muteToggle.isChecked(), null);
                }
            }
        });


        stickyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                    if (isGroupChat) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "mtm");
                        params.put("status", (stickyToggle.isChecked() ? "on" : "off"));
                        AppMonitorProxy.getStatistics().ctrlClicked("chat_setting_topswitch_click", params);
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "oto");
                        params.put("status", (stickyToggle.isChecked() ? "on" : "off"));
                        AppMonitorProxy.getStatistics().ctrlClicked("chat_setting_topswitch_click", params);
                    }

                    // A hidden conversation is made visible before pinning so that it can appear
                    // at the top.
                    if (stickyToggle.isChecked() && dingtalkConversation.mConversation.status() == Conversation.ConversationStatus.HIDE) {
                        dingtalkConversation.mConversation.updateToVisible();
                    }

                    dingtalkConversation.mConversation.stayOnTop(stickyToggle.isChecked(), AppMonitorProxy.newCallback(new Callback<Long>() {
                        @Override
                        public void onProgress(Long aLong, int i) {
                        }

                        @Override
                        public void onSuccess(Long aLong) {
                            refreshAfterTopChange(aLong);
                        }

                        private void refreshAfterTopChange(Long aLong) {
                            // The callback can arrive after the screen is gone, so nothing is
                            // refreshed for a dead activity.
                            if (!ThreadHelper.isActivityAlive(ConversationSettingsActivity.this)) {
                                return;
                            }

                            if (dingtalkConversation != null) {
                                refreshCategory(dingtalkConversation.mConversation);
                            }
                        }

                        @Override
                        public void onException(String s, String s1) {
                            // A failed pin is only logged, and the switch keeps whatever state the
                            // user set.
                            Logger3.logError("im", null, TextHelper.concat("ConversationSetting top fail code:", s, " reason:", s1));
                        }
                    }, Callback.class, ConversationSettingsActivity.this));
                }
            }
        });

        // The initial states are set after the listeners are attached. setChecked does not fire
        // click listeners, so nothing is sent to the server here. Any non-zero top value counts as
        // pinned.
        stickyToggle.setChecked(dingtalkConversation.mConversation.getTop() > 0L);
        muteToggle.setChecked(!dingtalkConversation.mConversation.isNotificationEnabled());

        cSpaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap stores a fresh millisecond value in depId and passes it along with cid
                // to the nick editor.
                depId = System.currentTimeMillis();
                ConversationSettingUtils.navToModifyGroupNick(ConversationSettingsActivity.this, cid, depId);
            }
        });

        autoTransLayout = (LinearLayout) findViewById(R.id.layout_auto_trans);
        autoTransHint = (View) findViewById(R.id.ai_auto_trans_setting);
        autoTransHint.setOnClickListener(this);

        setupAutoTrans();

        enterpriseRowB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Conversion is offered only for conversations that have no org ids and are not
                // the type-14 group.
                if (dingtalkConversation != null
                        && dingtalkConversation.mConversation != null
                        && !ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)
                        && !ConversationUtils.isBizType14Group(dingtalkConversation.mConversation)) {
                    // With exactly one org, the user confirms and converts to that org. With
                    // several orgs, the user picks one and then confirms. With an empty org list,
                    // neither branch runs and nothing happens. When the profile or its org list is
                    // missing, the tag is cleared to 0 and the header is rebuilt without an org.
                    if (mProfileExt != null && mProfileExt.orgEmployees != null) {
                        if (mProfileExt.orgEmployees.size() == 1) {
                            new DDAppCompatAlertDialog.Builder(ConversationSettingsActivity.this)
                                    .setMessage(R.string.conver_to_enterprise_group_tip)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            long orgId = mProfileExt.orgEmployees.get(0).orgId;
                                            convertToGroup(dingtalkConversation.mConversation.conversationId(), orgId);
                                        }
                                    })
                                    .show();
                        } else if (mProfileExt.orgEmployees.size() > 1) {
                            List<String> orgNameList = new ArrayList<String>();

                            for (OrgEmployeeExtensionObject object : mProfileExt.orgEmployees) {
                                orgNameList.add(object.orgName);
                            }
                            String[] nameArr = new String[orgNameList.size()];

                            // The index is reset each time the dialog opens so that it matches the
                            // preselected item 0. Otherwise a choice left over from an earlier
                            // dialog would be used.
                            selectedOrgIndex = 0;

                            new DDAppCompatAlertDialog.Builder(ConversationSettingsActivity.this)
                                    .setTitle(R.string.choose_from_enterprise)
                                    .setSingleChoiceItems(orgNameList.toArray(nameArr), 0, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            selectedOrgIndex = which;
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            new DDAppCompatAlertDialog.Builder(ConversationSettingsActivity.this)
                                                    .setMessage(R.string.conver_to_enterprise_group_tip)
                                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The index is read when the second dialog is
                                                            // confirmed, so it is the last item chosen in the
                                                            // list dialog.
                                                            long orgId = mProfileExt.orgEmployees.get(selectedOrgIndex).orgId;
                                                            convertToGroup(dingtalkConversation.mConversation.conversationId(), orgId);
                                                        }
                                                    })
                                                    .show();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        dingtalkConversation.mConversation.updateTag(0L);
                        isSingle = false;
                        refreshEnterpriseHeader(null);
                    }
                }
            }
        });
        avatarRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group-type page opens only when every condition holds. If any one fails, the
                // tap does nothing.
                if (dingtalkConversation != null
                        && dingtalkConversation.mConversation != null
                        && !ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)
                        && !ConversationUtils.isBizType14Group(dingtalkConversation.mConversation)
                        && !ServiceGroupPresenter.isServiceGroupEnabled(dingtalkConversation.mConversation)
                        && mProfileExt != null && mProfileExt.orgEmployees != null
                        && ConversationUtils.isCooperativeGroupEnabled()) {
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                            .from(ConversationSettingsActivity.this)
                            .to("https://qr.messenger.example/group_type_select.html", new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    intent.putExtra("cid", cid);
                                    return intent;
                                }
                            });
                }
            }
        });

        // This line reads dingtalkConversation.mConversation without a check. The entry shows only
        // for a single-chat target, and only when burn chat is enabled in the config model.
        if (BurnChatHelper.getInstance().isSingleChatTarget(dingtalkConversation.mConversation, cid) && IMInterface.getInterfaceImpl().getConfigModel().burnChatEntryEnabled) {
            View burnChatContainer = findViewById(R.id.rl_burn_chat_container);
            burnChatContainer.setVisibility(View.VISIBLE);
            burnChatContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does nothing until members are loaded and a conversation exists.
                    if (members == null || members.size() <= 0 || dingtalkConversation == null || dingtalkConversation.mConversation == null) {
                        return;
                    }
                    AppMonitorProxy.getStatistics().ctrlClicked("chat_bathhouse_entry_click");
                    long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    UserProfileObject targetPerson = null;
                    // The target is the first member whose uid differs from the current user. If
                    // every member is the current user, no task is created.
                    for (UserProfileObject profile : members) {
                        if (profile.uid != currentUid) {
                            targetPerson = profile;
                            break;
                        }
                    }
                    if (targetPerson != null) {
                        // An earlier task is released before a new one is made, so at most one
                        // burn-chat task is held at a time.
                        if (burnChatTask != null) {
                            burnChatTask.release();
                            burnChatTask = null;
                        }
                        burnChatTask = BurnChatHelper.getInstance().createBurnChatForProfile(ConversationSettingsActivity.this, targetPerson, dingtalkConversation.mConversation, cid, "single_set_boss", new BurnChatTask.ResultListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ThreadHelper.showError(errorCode, errorMessage);
                            }
                        });
                    }
                }
            });
        } else {
            findViewById(R.id.rl_burn_chat_container).setVisibility(View.GONE);
        }

        if (dingtalkConversation != null) {
            final long orgId = ConversationUtils.getOrgIdOfConversation(dingtalkConversation);
            final LinearLayout encryptContainer = (LinearLayout) findViewById(R.id.ll_encrypt_container);
            // The encryption entry is hidden unless three things all hold: the org is a CN org,
            // the multi-language guide flag is on, and the config enables the entry. After that,
            // an encrypted conversation shows the opened state. An unencrypted one shows the
            // unopened state only when orgId is above 0 and the type is 2, and every other case
            // hides the entry.
            if (!ContactInterface.getInterfaceImpl().isOrgNationCN(orgId, true) || !ImGrayFeatures.isEncryptGuideMultiLanguageEnabled() || !IMInterface.getInterfaceImpl().getConfigModel().encryptEntryEnabled) {
                encryptContainer.setVisibility(View.GONE);
            } else if (CryptoHelper.getInstance().isEncryptedConversation(dingtalkConversation.mConversation)) {
                encryptContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_encrypt_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> arg = new HashMap<>();
                        arg.put("org_id", Long.toString(orgId));
                        arg.put("if_enable_encrypt", "Y");
                        AppMonitorProxy.getStatistics().ctrlClicked("chat_group_setting_thirdencrypt_cell_click", arg);
                        if (dingtalkConversation != null) {
                            ChatTrackingUtils.trackClick(dingtalkConversation.mConversation, "tripartiteEncryptedlogo");
                        }
                        openEncryptionPage(orgId);
                    }
                });
                ((ImageView) encryptContainer.findViewById(R.id.img_encrypt_icon)).setImageResource(R.drawable.chat_conv_icon_encrypt);
                ((TextView) encryptContainer.findViewById(R.id.text_encrypted)).setText(R.string.conversation_encrypt_opened);
                String orgName = null;
                // The org name is looked up only for a positive org id. When the id is missing or
                // the name is empty, the no-org description is shown.
                long oid = ConversationUtils.getConversationOrgId(dingtalkConversation.mConversation);
                if(oid > 0L) {
                     orgName = ConversationUtils.getOrgNameById(String.valueOf(oid));
                }
                TextView descView = (TextView) encryptContainer.findViewById(R.id.tv_encrypt_desc);
                descView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(orgName)) {
                    descView.setText(R.string.dt_third_safety_desc_no_org);
                } else {
                    descView.setText(getString(R.string.dt_third_safety_desc, orgName));
                }
            } else if (orgId > 0L && dingtalkConversation.mConversation.type() == 2) {
                encryptContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_encrypt_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> arg = new HashMap<>();
                        arg.put("org_id", Long.toString(orgId));
                        arg.put("if_enable_encrypt", "N");
                        AppMonitorProxy.getStatistics().ctrlClicked("chat_group_setting_thirdencrypt_cell_click", arg);
                        openEncryptionPage(orgId);
                    }
                });
                ((ImageView) encryptContainer.findViewById(R.id.img_encrypt_icon)).setImageResource(R.drawable.chat_conv_icon_encrypt_disable);
                ((TextView) encryptContainer.findViewById(R.id.text_encrypted)).setText(R.string.dt_security_encrypt_unopened);
                TextView descView = (TextView) encryptContainer.findViewById(R.id.tv_encrypt_desc);
                descView.setVisibility(View.GONE);
            } else {
                encryptContainer.setVisibility(View.GONE);
            }
        }

        reportContainerView = (View) findViewById(R.id.ll_report_container);
        reportContainerView.setOnClickListener(getReportClickListener());

        // Every action listed here reaches actionReceiver through the local broadcast manager
        // only. The receiver stays registered until unregisterReceiver is called on that same
        // manager.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.conversation.member.CHANGED");
        filter.addAction("com.workapp.choose.people.from.contact");
        filter.addAction("com.workapp.choose.people.from.group.member");
        filter.addAction("action_group_nick_updated");
        filter.addAction("action_announce_send_success");
        filter.addAction("intent_action_chat_theme_applied");
        filter.addAction("intent_action_refresh_setting_red_dot");

        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);

        // These run after the receiver is registered and after all the listeners above are
        // attached.
        initData();
        bindViews();
        initLayoutRows();
        initCategoryViews();

        // The category is refreshed here once at setup. The pin callback refreshes it again after
        // a successful change.
        if (dingtalkConversation != null) {
            refreshCategory(dingtalkConversation.mConversation);
        }

        initIndustryInfo();

        // 分享二维码
        groupShareView = (TextView) findViewById(R.id.tv_group_share);
        // The share row's title depends on whether the QR-code title is in use.
        groupShareView.setText(!ThreadHelper.useQrcodeShareTitle() ? getString(R.string.dt_im_group_share_title) : getString(R.string.group_qrcode));

        // 聊天背景设置
        View chatThemeView = findViewById(R.id.ll_chat_background);
        // Taps on the chat background row go to this activity's onClick, and its visibility is
        // decided by updateChatThemeVisibility.
        chatThemeView.setOnClickListener(this);
        updateChatThemeVisibility(chatThemeView);
    }

}
