package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AdsViewObject;
import unnamed.AppResources;
import unnamed.ArtifactLocator;
import unnamed.ClipboardUtil;
import unnamed.ConversationSettingContract;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUtils;
import unnamed.DataListener;
import unnamed.LogUtils;
import unnamed.MemberHelper;
import unnamed.NumberParser;
import unnamed.ServiceGroupPresenter;
import unnamed.ServiceHub;
import unnamed.TextHelper;
import unnamed.ToastUtils5;

public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract.SettingsView {

    private static final String TAG = ConversationSettingsActivity.class.getSimpleName();

    private long menuSeed;
    private View addMemberEntryView;
    private View aliasSection;
    private View addRowView;
    private View removeRowView;
    private View topSectionView;
    private View middleSectionView;
    private View lowerSectionView;
    private AdsBlueGuideView blueGuideView;
    private View groupIdRowView;
    private TextView adsTitleText;
    private View extraRowView;
    private View bottomView;
    private ToggleButton inviteToggle;
    private ToggleButton joinToggle;
    private ToggleButton atAllRestrictedToggle;
    private ToggleButton readReceiptToggle;
    private ToggleButton groupSearchableToggle;
    private TextView conversationDescView;
    private View avatarRowView;
    private View enterpriseRowB;
    private TextView clearHintView;
    private View disbandView;
    private int memberCount;
    private View chatThemeView;
    private boolean entryShown;
    private List<UserProfileObject> adminProfiles;
    private TextView groupIdShareText;
    private WrapGridView memberGridView;
    private MemberGridAdapter memberAdapter;
    private UserProfileExtensionObject profileExtension = null;
    private ArrayList<UserProfileObject> memberProfiles = new ArrayList<>();
    private boolean isOwner = false;
    private boolean isBlocked = false;
    private long orgId = 0L;
    private boolean enterpriseEnabled = false;
    private boolean entryVisible = true;

    public final int REQUEST_ADD_MEMBER;

    private Member.RoleType currentRole;

    /**
     * Orders member profiles by where their uid first appears in the given uid list, not by any
     * field of the profile.
     */
    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> uidOrder) {
            this.uidOrder = uidOrder;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareByUidOrder((UserProfileObject) o1, (UserProfileObject) o2);
        }

        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            int r = 0;
            if (lhs == null && rhs == null) {
                return r;
            } else if (lhs == null && rhs != null) {
                r = -1;
            } else if (lhs != null && rhs == null) {
                r = 1;
            } else {
                if (null != uidOrder) {
                    long lhsId = lhs.uid;
                    long rhsId = rhs.uid;
                    // Null profiles sort before non-null ones. A uid missing from uidOrder gets
                    // index -1, so it sorts ahead of every listed uid. For example, with order [7,
                    // 3], uid 3 minus uid 7 gives 1 - 0 = 1. With no order list, every non-null
                    // pair compares equal.
                    r = uidOrder.indexOf(lhsId) - uidOrder.indexOf(rhsId);
                }
            }
            return r;
        }
    }

    /**
     * Binds a red-dot style ads object to the view. isShow decides whether the dot appears.
     */
    private void applyAdsRedDot(AdsView view, boolean isShow) {
        AdsViewObject obj = new AdsViewObject();
        obj.setStyleType(AdsStyleType.STYLE_REDDOT.getValue());
        obj.setShow(isShow);
        view.bind(obj);
    }

    /**
     * Looks up the group ID and searchable rows and wires their clicks to the presenter. The group
     * settings load comes last, so the rows and listeners exist before the presenter answers.
     */
    private void bindViews() {
        // 群ID
        groupIdRowView = findViewById(AppResources.ViewIds.ll_groupid_container);
        adsTitleText = (TextView) findViewById(AppResources.ViewIds.tv_conversation_groupid);

        // 群可搜索,和群ID放在一起
        extraRowView = findViewById(AppResources.ViewIds.rl_group_searchable);
        conversationDescView = (TextView) findViewById(AppResources.ViewIds.conversation_setting_groupid_searchable_tips);
        groupSearchableToggle = ((ToggleButton) findViewById(AppResources.ViewIds.conversation_setting_groupid_searchable_toggle));

        groupIdRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationListener.onGroupIdClick();
            }
        });

        groupIdShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationListener.onGroupIdClick();
            }
        });

        groupSearchableToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the toggle's state after the click, together with the current role, so
                // the presenter decides with the new value.
                conversationListener.setSearchable(groupSearchableToggle.isChecked(), currentRole);
            }
        });

        //获取群设置
        conversationListener.loadGroupSettings(currentRole);
    }

    private void setupSpaceEntry() {
        if (disbandView != null) {
            disbandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entryVisible) {
                        // Conversation type 2 is logged as "mtm" and every other type as "oto".
                        // Both paths then open the same space page.
                        Map<String, String> property = new HashMap<String, String>();
                        property.put("type", "mtm");
                        ArtifactLocator.statistics().ctrlClicked("chat_setting_space_click", property);
                    } else {
                        Map<String, String> property = new HashMap<String, String>();
                        property.put("type", "oto");
                        ArtifactLocator.statistics().ctrlClicked("chat_setting_space_click", property);
                    }
                    SpaceInterface.getInterfaceImpl().navForConversation(ConversationSettingsActivity.this, dingtalkConversation.mConversation);
                }
            });
        }
    }

    private void loadConversationInfo() {
        // entryVisible tracks whether this is a type 2 conversation. setupSpaceEntry and its click
        // statistics read it.
        if (dingtalkConversation.mConversation.type() == 2) {
            entryVisible = true;
        } else {
            entryVisible = false;
        }
        UserProfileExtensionObject obj = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        // The current user counts as enterprise-enabled only with at least one org employee
        // record. A null or empty list clears the flag.
        if (obj != null && obj.orgEmployees != null && obj.orgEmployees.size() > 0) {
            enterpriseEnabled = true;
        } else {
            enterpriseEnabled = false;
        }
        if (dingtalkConversation != null && dingtalkConversation.mConversation.tag() == 2L) {
            isBlocked = true;
            // For tag 2 conversations the org id comes from the "id" extension first, then from
            // "orgId". Long.valueOf needs a decimal string in either key. If both keys are absent,
            // orgId keeps its earlier value.
            if (dingtalkConversation.mConversation.extension("id") != null) {
                orgId = Long.valueOf(dingtalkConversation.mConversation.extension("id"));
            } else if (dingtalkConversation.mConversation.extension("orgId") != null) {
                orgId = Long.valueOf(dingtalkConversation.mConversation.extension("orgId"));
            }
        } else {
            // Any other tag resets orgId to 0, so nothing org-specific carries over from an
            // earlier load.
            isBlocked = false;
            orgId = 0L;
        }
        setupSpaceEntry();
    }

    /**
     * Only an owner of a department group that is not a service-business conversation, with dept
     * upgrade enabled, triggers the presenter check. The answer arrives later through
     * setServiceGroupUpgradable. In every other case the entry is turned off at once.
     */
    private void checkGuideEligibility() {
        if (dingtalkConversation != null
                && ConversationUtils.isNotAllUserDeptGroup(dingtalkConversation.mConversation)
                && !ConversationUtils.isServiceBizConversation(dingtalkConversation.mConversation)
                && isOwner
                && ServiceGroupPresenter.isDeptUpgradeEnabled()) {
            if (null != conversationListener) {
                conversationListener.checkServiceGroupUpgrade();
            }
        } else {
            entryShown = false;
        }
    }

    private void convertToGroup(String cid, final long oid) {
        LogUtils.logWarn(TAG, "convertToGroup, cid " + cid + ", oid " + oid);
        ServiceHub.getInstance().getContactService().convertToOrgGroup(cid, oid, new DataListener() {
            @Override
            public void onDataReceived(Object o) {
                onAsyncSuccess((Void) o);
            }

            // On success the conversation is marked as an org group, and the header is redrawn
            // with the org id that was converted to.
            public void onAsyncSuccess(Void data) {
                ToastUtils5.showToast(AppResources.StringIds.change_convert_enterprise_success);
                isBlocked = true;
                refreshEnterpriseHeader(String.valueOf(oid));
            }

            @Override
            public void onProgress(Object id, int progress) {}

            @Override
            public void onException(String code, String reason) {
                LogUtils.logWarn(TAG, "onException, code " + code + ", reason " + reason);
                // Only error code "12019" shows its server reason to the user, and only while the
                // activity is alive. All other codes are only logged.
                if (!isDestroyed() && "12019".equals(code)) {
                    new DDAppCompatAlertDialog.Builder(ConversationSettingsActivity.this)
                            .setMessage(reason)
                            .setPositiveButton(AppResources.StringIds.sure, null)
                            .show();
                }
            }
        });
    }

    protected void openUserProfile(long openUserId) {
        ContactInterface.getInterfaceImpl().navToUserProfile(this,
                openUserId);
    }
    /**
     * Members who are neither owner nor admin lose the management rows. The shared refresh steps
     * below still run for every role.
     */
    private void refreshMenuState() {
        if (!isOwner && !isAdmin) {
            if (bottomView != null) {
                bottomView.setVisibility(View.GONE);
            }
            if (avatarRowView != null) {
                avatarRowView.setVisibility(View.GONE);
                // These two views are only null-checked through avatarRowView, so they must be
                // bound together with it.
                enterpriseRowB.setVisibility(View.GONE);
                clearHintView.setVisibility(View.GONE);
            }
            if (dingtalkConversation != null
                    && dingtalkConversation.mConversation != null
                    && (dingtalkConversation.mConversation
                    .getOnlyOwnerModifiable() || isStrictOrgSetting(false)
                    || ConversationUtils.isBizType14SubType1(
                    dingtalkConversation.mConversation))) {
                if (addRowView != null) {
                    addRowView.setVisibility(View.GONE);
                }
                if (removeRowView != null) {
                    removeRowView.setVisibility(View.GONE);
                }
                // The adapter is notified on both paths so the grid re-reads memberCount.
                memberCount = 2;
                if (memberAdapter != null) {
                    memberAdapter.notifyDataSetChanged();
                }
            } else {
                memberCount = 1;
                if (memberAdapter != null) {
                    memberAdapter.notifyDataSetChanged();
                }
            }
        }
        refreshShareInvitation();
        refreshIndustryView();
        refreshEducationLayout();
        setupDisbandButton();

        if (inviteToggle != null && dingtalkConversation != null
                && dingtalkConversation.mConversation != null) {
            inviteToggle.setChecked(dingtalkConversation.mConversation
                    .getOnlyOwnerModifiable());
        }
        if (joinToggle != null && dingtalkConversation != null
                && dingtalkConversation.mConversation != null) {
            // The join toggle is on only for ONLY_MASTER validation. Any other validation type
            // shows it off.
            joinToggle
                    .setChecked(dingtalkConversation.mConversation
                            .joinValidationType().equals(
                            Conversation.JoinValidationType.ONLY_MASTER));
        }
        if (dingtalkConversation != null
                && dingtalkConversation.mConversation != null) {
            updateMemberCount(dingtalkConversation.mConversation.totalMembers());
        }
    }

    /**
     * The add-member entry is hidden under strict org settings. Otherwise it shows only when the
     * user may edit the conversation and the feature config enables the entry.
     */
    private void refreshIndustryView() {
        if (addMemberEntryView != null && dingtalkConversation != null
                && dingtalkConversation.mConversation != null) {
            Conversation conversation = dingtalkConversation.mConversation;
            if (isStrictOrgSetting(false)) {
                addMemberEntryView.setVisibility(View.GONE);
            } else {
                if (ConversationSettingUtils.canEditConversationSettings(
                        conversation, (isOwner || isAdmin))) {
                    if (IMInterface.getInterfaceImpl().getConfigModel().featureConfig.showAddMemberEntry) {
                        addMemberEntryView.setVisibility(View.VISIBLE);
                    } else {
                        addMemberEntryView.setVisibility(View.GONE);
                    }
                } else {
                    addMemberEntryView.setVisibility(View.GONE);
                }
            }
        }
    }

    private View.OnClickListener chatMemberClickListener;
    /**
     * Built once and reused, so repeated calls hand out the same listener instance.
     */
    private View.OnClickListener getChatMemberClickListener() {
        if (this.chatMemberClickListener != null) {
            return this.chatMemberClickListener;
        }
        this.chatMemberClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless ensureCategoryListener() holds.
                if (ensureCategoryListener()) {
                    ArtifactLocator.statistics().uploadClickPropsWithSpmD("Click_GroupChatMember", getTrackProps());
                    if (dingtalkConversation != null) {
                        ConversationSettingUtils.showConversationMembers(ConversationSettingsActivity.this, dingtalkConversation.mConversation);
                    }
                }
            }
        };

        return this.chatMemberClickListener;
    }

    private View.OnClickListener reportClickListener;
    private View.OnClickListener getReportClickListener() {
        if (this.reportClickListener != null) {
            return this.reportClickListener;
        }
        this.reportClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report type follows ensureCategoryListener(): MTM when it holds, OTO
                // otherwise. The page receives the enum's ordinal, not its name.
                if (ensureCategoryListener()) {
                    ContactInterface.getInterfaceImpl().navToReportPage(ConversationSettingsActivity.this,
                            ContactInterface.ReportType.MTM_CONVERSATION.ordinal(), cid);
                } else {
                    ContactInterface.getInterfaceImpl().navToReportPage(ConversationSettingsActivity.this,
                            ContactInterface.ReportType.OTO_CONVERSATION.ordinal(), cid);
                }
            }
        };

        return this.reportClickListener;
    }
    
    private void openEncryptionPage(long oid) {
        ArtifactLocator.statistics().ctrlClicked("chat_set_thirdencryption_click");

        // The corp id is derived from the org id and appended to the page URL as the corpId query
        // parameter.
        String corpId = ConversationUtils.getCorpIdFromOrgId(oid);
        String url = TextHelper.concat(new String[]{"https://h5.dingtalk.com/safety/encrypt.html?lwfrom=20160511153723743",
                "&corpId=", corpId});

        WebViewInterface.getInterfaceImpl().nav2WebView(this, url, "");
    }

    private boolean isAdmin;
    private long depId;
    private ConversationSettingContract.Presenter conversationListener;

    private void refreshOrgInfo() {
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // an org has to be picked before members can be added
            if (ConversationUtils.isCrossOrgGroup(dingtalkConversation.mConversation)) {
                // A cross-org group asks the user to choose an org first. If that fails, the flow
                // continues with org id 0 instead of stopping.
                ConversationUtils.chooseOrgId(this, dingtalkConversation.mConversation, new DataListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        onOrgChosen((Long) o);
                    }

                    public void onOrgChosen(Long chosenOrgId) {
                        navToAddMember(NumberParser.toLong(chosenOrgId));
                    }

                    @Override
                    public void onProgress(Object o, int progress) {}

                    @Override
                    public void onException(String code, String reason) {
                        navToAddMember(0L);
                    }
                }, canShowOrgSettings());

            } else {
                // Other groups reuse the orgId set in loadConversationInfo, which is 0 for non-org
                // conversations.
                navToAddMember(orgId);
            }
        }
    }

    private void navToAddMember(long orgId) {
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // Open-join groups always go to the add-member page with org id 0, whatever was passed
            // in.
            if (ConversationUtils.isOpenJoinGroup(dingtalkConversation)) {
                orgId = 0L;
            }

            Bundle bundle = new Bundle();
            // When ensureCategoryListener() is false, the current member profiles travel along as
            // a CreateConversationLogic for the contact picker.
            if (!ensureCategoryListener()) {
                CreateConversationLogic logic = new CreateConversationLogic(this.memberProfiles);
                bundle.putSerializable("choose_people_from_contact_logic", logic);
            }
            bundle.putString("activity_identify","IDENTIFIY_CONVERSATION_SETTING");
            bundle.putString("im_navigator_from", "single_add_member");
            ConversationSettingUtils.navToAddMemberPage(ConversationSettingsActivity.this,
                    dingtalkConversation.mConversation, orgId, bundle);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setGroupId(long groupId) {
        // Only a positive id is shown. Zero or a negative id hides the id text, the share text and
        // the row.
        if (groupId > 0L) {
            String groupIdStr = String.valueOf(groupId);
            adsTitleText.setText(groupIdStr);
            groupIdShareText.setText(getString(AppResources.StringIds.dt_search_public_group_id_tip,groupIdStr));
            setGroupIdVisible(true);
            adsTitleText.setVisibility(View.VISIBLE);
            groupIdShareText.setVisibility(View.VISIBLE);
        } else {
            setGroupIdVisible(false);
            adsTitleText.setVisibility(View.GONE);
            groupIdShareText.setVisibility(View.GONE);
        }
    }

    private void setGroupIdVisible(boolean visible) {
        // Even a valid id stays hidden unless the feature config's showGroupId is on.
        groupIdRowView.setVisibility((IMInterface.getInterfaceImpl().getConfigModel().featureConfig.showGroupId && visible) ? View.VISIBLE : View.GONE);
    }

    @Override public void showGroupId(boolean needShow, boolean isClearSearchable, long groupId) {
        // The searchable row needs both the presenter's request and isSearchableShown().
        if (needShow && isSearchableShown()) {
            extraRowView.setVisibility(View.VISIBLE);
            groupSearchableToggle.setEnabled(true);
            groupSearchableToggle.setChecked(isClearSearchable);
        } else {
            extraRowView.setVisibility(View.GONE);
        }

        // The group id is shown only when the group is searchable. Passing 0 hides it.
        setGroupId(isClearSearchable ? groupId : 0L);
    }

    private boolean isSearchableShown() {
        // Biz type 14 subtype 1 never shows the searchable row. Other biz type 14 groups show it
        // only while the "f_im_industry_setting_show_share" switch is off.
        return dingtalkConversation != null && dingtalkConversation.mConversation != null
                && !ConversationUtils.isBizType14SubType1(dingtalkConversation.mConversation)
                && (!ConversationUtils.isBizType14Group(dingtalkConversation.mConversation) ||
                !FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_industry_setting_show_share"));
    }

    @Override public void showShareText(final String shareText) {
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(shareText);
        builder.setItems(AppResources.MenuIds.group_id_share,  new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Item 0 forwards the text as a plain-text SEND and item 1 copies it. Any other
                // index just closes the dialog.
                switch (which) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putString("android.intent.extra.TEXT", shareText);
                        IMInterface.getInterfaceImpl().nav2MsgForwardPage(ConversationSettingsActivity.this, bundle, "android.intent.action.SEND","text/plain");
                        break;
                    case 1:
                        ClipboardUtil.copyToClipboard(ConversationSettingsActivity.this, shareText, getString(AppResources.StringIds.chat_copy_is_success));
                        break;
                }

                if (builder != null) {
                    builder.dismiss();
                }
            }
        });
        builder.show().setCanceledOnTouchOutside(true);
    }

    @Override public void setSpecialTag(boolean hasRealNameTag) {
        conversationDescView.setText(hasRealNameTag ? getString(AppResources.StringIds.private_conversation_can_searchable_tips) : getString(AppResources.StringIds.conversation_can_searchable_tips));
    }

    /**
     * Asks for confirmation first. The presenter is told only on the positive button, and cancel
     * just closes the dialog.
     */
    @Override public void setSearchable(final boolean isChecked, final boolean hasRealNameTag) {
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(getString(AppResources.StringIds.dt_group_searchable_first_title));
        builder.setMessage(hasRealNameTag ? getString(AppResources.StringIds.dt_private_group_searchable_first_content) : getString(AppResources.StringIds.dt_group_searchable_first_content));
        builder.setPositiveButton(getString(AppResources.StringIds.sure), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (builder != null) {
                    builder.dismiss();
                }
                if (conversationListener != null) {
                    conversationListener.setSearchable(isChecked, currentRole);
                }
            }
        });
        builder.setNegativeButton(getString(AppResources.StringIds.cancel), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });
        builder.show().setCanceledOnTouchOutside(true);
    }

    @Override public void setAtAllSwitch(boolean isOn) {
        if (atAllRestrictedToggle != null) {
            atAllRestrictedToggle.setChecked(isOn);
        }
    }

    @Override public void setSyncFilesSwitch(boolean isOn) {
        // The presenter can answer after the activity is gone, so the toggle is left alone once it
        // is destroyed.
        if (!isDestroyed() && readReceiptToggle != null) {
            readReceiptToggle.setChecked(isOn);
        }
    }

    @Override public void setServiceGroupUpgradable(boolean isUpgradable) {
        // Skipped when the activity is no longer alive, so a late presenter answer neither changes
        // entryShown nor redraws the header.
        if (ToastUtils5.isActivityAlive(this)) {
            entryShown = isUpgradable;
            refreshEnterpriseHeader(String.valueOf(orgId));
        }
    }

    @Override public void setBillSwitchChecked(boolean isChecked) {
    }

    @Override public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.ll_chat_background) {
            ArtifactLocator.navigator(this).to("https://qr.dingtalk.com/page/chat_theme.html", new IntentRewriter() {
                @Override public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("cid",cid);
                    // The theme page receives both the conversation id and menuSeed. The AI
                    // settings page below gets only the cid.
                    intent.putExtra("intent_key_menu_seed", menuSeed);
                    return intent;
                }
            });
        }
        else if(v.getId() == AppResources.ViewIds.ai_auto_trans_setting){
            ArtifactLocator.navigator(this).to("https://qr.dingtalk.com/conversation/chat_conversation_ai_settings.html", new IntentRewriter() {
                @Override public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("cid", cid);
                    return intent;
                }
            });
        }
    }

    private void navToRemoveMembers() {
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                    .from(this)
                    .to(MemberHelper.INSTANCE.getShareUrl(), new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("conversation_id", dingtalkConversation.mConversation.conversationId());
                            // Integer.MAX_VALUE lifts any cap on how many members can be picked
                            // for removal.
                            intent.putExtra("count_limit", Integer.MAX_VALUE);
                            intent.putExtra("filter_myself", true);
                            intent.putExtra("activity_identify", "activity_identify_remove");

                            // Users listed here cannot be picked for removal: the current user's
                            // profile and, for anyone but the owner, the admins.
                            List<UserIdentityObject> uncheckedUsers = new ArrayList<>();
                            if (profileExtension != null) {
                                uncheckedUsers.add(UserIdentityObject.getUserIdentityObject(profileExtension));
                            }

                            if (!isOwner) {
                                if (adminProfiles != null) {
                                    final List<UserIdentityObject> adminIdentityList = UserIdentityObject.getUserIdentityObjectList(adminProfiles);
                                    if(adminIdentityList != null)
                                        uncheckedUsers.addAll(adminIdentityList);
                                }
                            }

                            // The cast holds because uncheckedUsers is created as an ArrayList.
                            intent.putParcelableArrayListExtra("unchecked_users", (ArrayList<UserIdentityObject>) uncheckedUsers);
                            return intent;
                        }
                    });
        }
    }
}
