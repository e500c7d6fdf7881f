package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.industry.IndustryGroupSimpleInfoObject;
import com.alibaba.android.dingtalkim.models.DeptGroupMemberObject;
import com.alibaba.android.dingtalkim.models.GroupRingObject;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractAtMeAction;
import unnamed.ArtifactLocator;
import unnamed.ChatThemeCache;
import unnamed.ChatUtil;
import unnamed.ColoredClickableSpan;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationUtils;
import unnamed.CryptoHelper;
import unnamed.DataListener2;
import unnamed.GroupRingManager2;
import unnamed.ImGrayFeatures;
import unnamed.IndustryGroupApi;
import unnamed.NumberParser;
import unnamed.OaAppLauncher;
import unnamed.PreferenceUtils2;
import unnamed.ResourceIds;
import unnamed.ServiceHub;
import unnamed.SpaceFileBubbleHelper;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * Settings screen for a conversation. Each row's visibility is decided by the config model flags,
 * gray features and conversation extensions checked in the methods below.
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract2.View2 {

    private long ownerUid;
    private long groupId;
    private AbstractAtMeAction atMeAction;
    private View groupNameRowView;
    private View qrCodeRowView;
    private View noticeRowView;
    private View manageRowView;
    private View nicknameRowView;
    private View historyRowView;
    private View announceFunctionView;
    private View searchRowView;
    private View commentLinkFunctionView;
    private View albumRowView;
    private View liveEntryView;
    private View miniAppEntryView;
    private View reportRowView;
    private View adminRowView;
    private View dismissRowView;
    private TextView groupNameTextView;
    private ToggleButton stickyToggle;
    private Button quitButton;
    private TextView leaveText;
    private LinearLayout groupRingContainer;
    private TextView groupRingNameView;
    private TextView memberCountTextView;
    private View disbandView;
    private WrapGridView memberGridView;
    private MemberAdapter memberAdapter;
    private UserProfileExtensionObject currentUserProfileExtension = null;
    private ArrayList<UserProfileObject> memberProfiles = new ArrayList<>();
    private HashMap<Long, Boolean> memberSelectedMap = new HashMap<>();
    private boolean isCSpaceConversation = false;
    private long orgId = 0L;
    private boolean isFirstLoad = true;
    public final int requestCode;
    private boolean isAdmin2;

    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder;

        @Override
        public int compare(Object obj, Object obj2) {
            // The raw Comparator casts both arguments, so it must only be used on lists of
            // UserProfileObject.
            return compareProfiles((UserProfileObject) obj, (UserProfileObject) obj2);
        }

        public UidOrderComparator(List<Long> orderList) {
            this.uidOrder = orderList;
        }

        /**
         * Null profiles sort first. Two non-null profiles are ordered by the position of their uid
         * in uidOrder. A uid missing from the list gets index -1, so it sorts ahead of every
         * listed uid. A null uidOrder makes all non-null profiles compare equal.
         */
        public int compareProfiles(UserProfileObject object1, UserProfileObject object2) {
            if (object1 == null && object2 == null) {
                return 0;
            }
            if (object1 == null && object2 != null) {
                return -1;
            }
            // At this point object1 is never null, because both null cases have already returned.
            // So this branch is taken exactly when object2 is also non-null.
            if (object1 == null || object2 != null) {
                return this.uidOrder == null ? 0 : this.uidOrder.indexOf(Long.valueOf(object1.uid)) - this.uidOrder.indexOf(Long.valueOf(object2.uid));
            } else {
                return 1;
            }
        }
    }

    private void updateGroupManageVisibility() {
        View v = this.announceFunctionView;
        boolean isShow = IMInterface.getInterfaceImpl().getConfigModel().C.e;
        // 0 and 8 are View.VISIBLE and View.GONE, as in the other visibility calls in this class.
        v.setVisibility(isShow ? 0 : 8);
    }

    private void updateSecurityVisibility() {
        // The comment link row is shown only for group conversations that are not encrypted and
        // when config flag C.d is on.
        if (!CryptoHelper.getInstance().isEncryptedConversation(this.dingtalkConversation.mConversation) && ChatUtil.isGroupConversation(this.dingtalkConversation.mConversation) && IMInterface.getInterfaceImpl().getConfigModel().C.d) {
            this.commentLinkFunctionView.setVisibility(0);
        } else {
            this.commentLinkFunctionView.setVisibility(8);
        }
    }

    private void updateLiveVisibility() {
        // The live entry needs a conversation, a visible live record and config flag C.g. If any
        // of these is missing, it is hidden.
        if (this.dingtalkConversation == null || !LiveInterface.getInterfaceImpl().isLiveRecordVisible(this.dingtalkConversation.mConversation) || !IMInterface.getInterfaceImpl().getConfigModel().C.g) {
            this.liveEntryView.setVisibility(8);
            return;
        }
        // The red dot is only shown while the blue-tips removal feature is off. Its state follows
        // the first-entry preference, which defaults to true.
        if (!ImGrayFeatures.isRemoveBlueTips805Enabled()) {
            AdsView adsView = (AdsView) this.liveEntryView.findViewById(ResourceIds.IdRes.function_red_dot);
            adsView.setVisibility(0);
            applyAdsRedDot(adsView, isLiveRecordFirstEntry());
        }
        this.liveEntryView.setVisibility(0);
    }

    private void updateQuitGroupVisibility(boolean isCampusGroup) {
        // The quit row is shown only when config flag C.K is on and the group is a campus group.
        boolean isShow = !IMInterface.getInterfaceImpl().getConfigModel().C.K ? false : isCampusGroup;
        findViewById(ResourceIds.IdRes.layout_quit_group).setVisibility(isShow ? 0 : 8);
    }

    private void updateClearLayoutVisibility() {
        findViewById(ResourceIds.IdRes.layout_clear).setVisibility(IMInterface.getInterfaceImpl().getConfigModel().n ? 0 : 8);
    }

    private void updateChatThemeVisibility(View chatThemeEntryView) {
        Conversation conversation = null;
        if (this.dingtalkConversation != null) {
            conversation = this.dingtalkConversation.mConversation;
        }
        // The theme entry needs both the chat theme cache check and config flag m. The
        // conversation passed may be null.
        boolean isShow = !ChatThemeCache.getInstance().isChatThemeSettingEnabled(conversation) ? false : IMInterface.getInterfaceImpl().getConfigModel().m;
        chatThemeEntryView.setVisibility(isShow ? 0 : 8);
    }

    private void updateStickyVisibility() {
        findViewById(ResourceIds.IdRes.rl_sticky_container).setVisibility(IMInterface.getInterfaceImpl().getConfigModel().j ? 0 : 8);
    }

    private void loadMicroAppEntries() {
        if (IMInterface.getInterfaceImpl().getConfigModel().C.r && this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null) {
            String agents = this.dingtalkConversation.mConversation.extension("aids");
            if (!TextUtils.isEmpty(agents)) {
                // Ids are split on commas, and empty pieces from doubled or trailing commas are
                // skipped. Every other piece must parse as a decimal long.
                String[] agentArray = agents.split(",");
                List<Long> agentList = new ArrayList();
                for (String id : agentArray) {
                    if (!TextUtils.isEmpty(id)) {
                        agentList.add(Long.valueOf(Long.parseLong(id)));
                    }
                }
                List<MicroAPPObject> microAppList = OAInterface.getInterfaceImpl().getMicroAppByAgents(this.orgId, agentList);
                if (microAppList != null) {
                    for (final MicroAPPObject microAPPObject : microAppList) {
                        View view = View.inflate(this, ResourceIds.LayoutIds.item_setting, null);
                        ((TextView) view.findViewById(ResourceIds.IdRes.tv_title)).setText(microAPPObject.name);
                        view.findViewById(ResourceIds.IdRes.iv_red_dot).setVisibility(8);
                        Map<String, String> localExtras = this.dingtalkConversation.mConversation.localExtras();
                        // A red dot marks an app whose agent id is listed in the local extra
                        // "setting_app_ids".
                        if (!(localExtras == null || TextUtils.isEmpty(localExtras.get("setting_app_ids")))) {
                            for (String agent : ((String) localExtras.get("setting_app_ids")).split(",")) {
                                if (String.valueOf(microAPPObject.agent).equals(agent)) {
                                    view.findViewById(ResourceIds.IdRes.iv_red_dot).setVisibility(0);
                                    break;
                                }
                            }
                        }
                        view.setTag(microAPPObject);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The red dot is hidden in the view and the id is dropped from
                                // "setting_app_ids" before the app opens, so the dot does not come
                                // back when the settings screen is rebuilt.
                                v.findViewById(ResourceIds.IdRes.iv_red_dot).setVisibility(8);
                                MicroAPPObject microAPPObject = (MicroAPPObject) v.getTag();
                                Map<String, String> localExtras = ConversationSettingsActivity.this.dingtalkConversation.mConversation.localExtras();
                                if (!(localExtras == null || TextUtils.isEmpty(localExtras.get("setting_app_ids")))) {
                                    // Remove the clicked agent from the comma-separated list of unread app ids.
                                    String appIds = (String) localExtras.get("setting_app_ids");
                                    String[] appIdArray = appIds.split(",");
                                    for (String id : appIdArray) {
                                        if (String.valueOf(microAPPObject.agent).equals(id)) {
                                            if (appIdArray.length > 1) {
                                                // Removes the clicked agent id and one adjacent
                                                // comma from the string by position. For "11,22,33"
                                                // and agent 22, index is 3, which is neither first
                                                // nor last, so the result is "11" + ",33" = "11,33".
                                                // For "11,22" and 11 the result is "22"; for "11,22"
                                                // and 22 it is "11".
                                                int index = appIds.indexOf(id);
                                                if (index == 0) {
                                                    appIds = appIds.substring(index + id.length() + 1);
                                                } else if (id.length() + index >= appIds.length()) {
                                                    appIds = appIds.substring(0, index - 1);
                                                } else {
                                                    appIds = appIds.substring(0, index - 1) + appIds.substring(id.length() + index);
                                                }
                                                ConversationSettingsActivity.this.dingtalkConversation.mConversation.updateLocalExtras("setting_app_ids", appIds);
                                                break;
                                            }
                                            // A list with only one entry is cleared to an empty
                                            // string rather than cut, so no stray comma is left.
                                            ConversationSettingsActivity.this.dingtalkConversation.mConversation.updateLocalExtras("setting_app_ids", "");
                                            break;
                                        }
                                    }
                                }
                                OaAppLauncher.openOaApp(ConversationSettingsActivity.this, ConversationSettingsActivity.this.dingtalkConversation.mConversation, "chat_setting", ConversationSettingsActivity.this.orgId, microAPPObject);
                            }
                        });
                        ((LinearLayout) findViewById(ResourceIds.IdRes.ll_apps)).addView(view);
                        // The apps container is only made visible once at least one entry has been
                        // added. With no apps it keeps its layout default.
                        findViewById(ResourceIds.IdRes.ll_apps).setVisibility(0);
                    }
                }
            }
        }
    }

    private void updateMailVisibility() {
        // adminRowView is tied to the send-mail setting and shown only when both the mail switch
        // and config flag o are on.
        if (MailInterface.getInterfaceImpl().isConversationSettingSendMailOpen() && IMInterface.getInterfaceImpl().getConfigModel().o) {
            this.adminRowView.setVisibility(0);
        } else {
            this.adminRowView.setVisibility(8);
        }
    }

    /**
     * The quit button is disabled first and only re-enabled by the department lookup. If that
     * lookup returns null or fails, the button stays disabled.
     */
    private void checkQuitGroupPermission() {
        if (this.dingtalkConversation.mConversation != null && "1".equals(this.dingtalkConversation.mConversation.extension("scene_gray")) && ImGrayFeatures.isQuitGroupDisableEnabled()) {
            setQuitButtonEnabled(false);
            if (ConversationUtils.isAllUserDeptGroup(this.dingtalkConversation.mConversation)) {
                // depId 0 is never read on the global-group path, because the link then opens the
                // organisation contacts without a department.
                showQuitTip(true, 0L);
            } else if (ConversationUtils.isDeptNormalGroup(this.dingtalkConversation.mConversation)) {
                final long depId = NumberParser.parseLong(ConversationUtils.getDeptId(this.dingtalkConversation.mConversation));
                ServiceHub.getInstance().getCacheService().getDeptGroupMember(this.orgId, depId, ArtifactLocator.newCallback(new DataListener2() {
                    @Override
                    public void onDataReceived(Object o) {
                        onDeptGroupMemberReceived((DeptGroupMemberObject) o);
                    }

                    public void onDeptGroupMemberReceived(DeptGroupMemberObject object) {
                        // A null result leaves the button disabled and shows no tip.
                        if (object == null) {
                            return;
                        }
                        if (object.allowQuit) {
                            ConversationSettingsActivity.this.setQuitButtonEnabled(true);
                        } else {
                            ConversationSettingsActivity.this.showQuitTip(false, depId);
                        }
                    }

                    @Override
                    public void onProgress(Object object, int progress) {
                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"[ConversationSettingActivity] getDeptGroupMember fail code:", code, " reason:", reason}));
                    }
                }, DataListener2.class, this));
            }
        }
    }

    private void setQuitButtonEnabled(boolean enable) {
        this.quitButton.setEnabled(enable);
        // The text colour follows the enabled state, so a disabled button also looks gray.
        this.quitButton.setTextColor(getResources().getColor(enable ? ResourceIds.ColorIds.text_color_black : ResourceIds.ColorIds.text_color_gray));
    }

    private void showQuitTip(final boolean isGlobalGroup, final long depId) {
        String replaceText = getString(ResourceIds.StringIds.dt_im_setting_contact);
        String tip = isGlobalGroup ? getString(ResourceIds.StringIds.dt_im_setting_quit_global_group_tip, new Object[]{replaceText}) : getString(ResourceIds.StringIds.dt_im_setting_quit_dep_group_tip, new Object[]{replaceText});
        // The clickable span covers the first occurrence of replaceText in the formatted tip. The
        // localized strings are expected to contain it.
        int index = tip.indexOf(replaceText);
        SpannableStringBuilder quitGroupSpanStr = new SpannableStringBuilder(tip);
        quitGroupSpanStr.setSpan(new ColoredClickableSpan(getResources().getColor(ResourceIds.ColorIds.text_color_blue)) {
            @Override
            public void onClick(View widget) {
                if (isGlobalGroup) {
                    ContactInterface.getInterfaceImpl().nav2OrgContactActivity(ConversationSettingsActivity.this, ConversationSettingsActivity.this.orgId);
                } else {
                    ContactInterface.getInterfaceImpl().nav2OrgContactActivity(ConversationSettingsActivity.this, ConversationSettingsActivity.this.orgId, depId);
                }
            }
        }, index, replaceText.length() + index, 17);
        this.leaveText.setVisibility(0);
        this.leaveText.setText(quitGroupSpanStr);
        // Without LinkMovementMethod the TextView would not deliver taps to the
        // ColoredClickableSpan.
        this.leaveText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initFileEntry() {
        int fileEntryParam = ResourceIds.StringIds.icon_file;
        // Without a conversation the file entry is always created with the plain icon. With a
        // conversation it needs config flag C.c.
        if (this.dingtalkConversation == null || this.dingtalkConversation.mConversation == null) {
            this.disbandView = createFunctionView(ResourceIds.IdRes.item_conversation_function_space, fileEntryParam, ResourceIds.StringIds.chat_action_bar_title_file);
            refreshFileEntry();
        } else if (IMInterface.getInterfaceImpl().getConfigModel().C.c) {
            // The read-only file icon is used only when group space optimisation is on and
            // "doc_readonly" is "1".
            if (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() && TextUtils.equals(this.dingtalkConversation.mConversation.extension("doc_readonly"), "1")) {
                fileEntryParam = ResourceIds.StringIds.icon_filesafe;
            }
            this.disbandView = createFunctionView(ResourceIds.IdRes.item_conversation_function_space, fileEntryParam, ResourceIds.StringIds.chat_action_bar_title_file);
            refreshFileEntry();
        }
    }

    private void initIndustryInfo() {
        // Industry info is only fetched for the group type that isBizType14Group accepts.
        if (ConversationUtils.isBizType14Group(this.dingtalkConversation.mConversation)) {
            final String cid = this.dingtalkConversation.mConversation.conversationId();
            IndustryGroupApi.getGroupSimpleInfo(cid, ArtifactLocator.newCallback(new DataListener2() {
                @Override
                public void onDataReceived(Object o) {
                    onIndustryInfoReceived((IndustryGroupSimpleInfoObject) o);
                }

                public void onIndustryInfoReceived(IndustryGroupSimpleInfoObject object) {
                    // A null result is logged and nothing is bound, so the industry container
                    // keeps its layout default.
                    if (object != null) {
                        ConversationSettingsActivity.this.bindIndustryInfo(object);
                        return;
                    }
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"[ConversationSettingActivity] initIndustryInfo result is null cid:", cid}));
                }

                @Override
                public void onProgress(Object object, int what) {
                }

                @Override
                public void onException(String s, String s1) {
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"[ConversationSettingActivity] initIndustryInfo fail code:", s, " reason:", s1, " cid:", cid}));
                }
            }, DataListener2.class, this));
        }
    }

    private void bindIndustryInfo(final IndustryGroupSimpleInfoObject object) {
        LinearLayout llContainer = (LinearLayout) findViewById(ResourceIds.IdRes.ll_industry_container);
        // The container's visibility depends on config flag C.p, but the click listener is
        // attached either way.
        llContainer.setVisibility(IMInterface.getInterfaceImpl().getConfigModel().C.p ? 0 : 8);
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty group info URL makes the click a no-op apart from the log entry.
                if (TextUtils.isEmpty(object.groupInfoUrl)) {
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"[ConversationSettingActivity] initIndustryInfo group nav url is null cid:", ConversationSettingsActivity.this.cid}));
                    return;
                }
                WebViewInterface.getInterfaceImpl().nav2WebView(ConversationSettingsActivity.this, object.groupInfoUrl, null);
            }
        });
        // The organisation count and separator are shown only when stats exist and the count is
        // positive. Otherwise they keep their layout defaults.
        if (object.stat != null && object.stat.orgCount > 0) {
            TextView tvOrgCount = (TextView) findViewById(ResourceIds.IdRes.tv_industry_company_count);
            TextView tvSplit = (TextView) findViewById(ResourceIds.IdRes.tv_industry_split);
            tvOrgCount.setVisibility(0);
            tvSplit.setVisibility(0);
            tvOrgCount.setText(getString(ResourceIds.StringIds.dt_common_group_enterprise_count, new Object[]{String.valueOf(object.stat.orgCount)}));
        }
    }

    private void updateGroupRing() {
        if (ImGrayFeatures.isGroupCustomApnSoundEnabled()) {
            // The ring row is hidden for CSpace conversations and when isAdmin2 is set.
            // groupRingContainer is only looked up in the other branch, so it may still be null
            // here.
            if (this.isCSpaceConversation || this.isAdmin2) {
                if (this.groupRingContainer != null) {
                    this.groupRingContainer.setVisibility(8);
                }
            } else {
                this.groupRingContainer = (LinearLayout) findViewById(ResourceIds.IdRes.ll_group_ring);
                this.groupRingNameView = (TextView) findViewById(ResourceIds.IdRes.tv_group_ring_name);
                if (this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null && IMInterface.getInterfaceImpl().getConfigModel().C.s) {
                    final String ringId = this.dingtalkConversation.mConversation.extension("groupRingId");
                    // A conversation without a "groupRingId" extension shows no ring row.
                    if (TextUtils.isEmpty(ringId)) {
                        this.groupRingContainer.setVisibility(8);
                        return;
                    }
                    // The row is shown before the ring name arrives. If the lookup fails or
                    // returns no name, the row keeps whatever text the layout had.
                    this.groupRingContainer.setVisibility(0);
                    GroupRingManager2.getInstance().getRingById(ringId, ArtifactLocator.getEventButler().newCallback(new DataListener2() {
                        @Override
                        public void onDataReceived(Object o) {
                            onGroupRingReceived((GroupRingObject) o);
                        }

                        public void onGroupRingReceived(GroupRingObject ringObject) {
                            if (ringObject != null) {
                                String ringName = ContactInterface.getInterfaceImpl().getLocaleNameByJson(ringObject.ringName);
                                if (!TextUtils.isEmpty(ringName)) {
                                    ConversationSettingsActivity.this.groupRingNameView.setText(ringName);
                                } else {
                                    TraceLogger2.logError("im", null, "getRingById ringName is null");
                                }
                            } else {
                                TraceLogger2.logError("im", null, "getRingById ringObject is null");
                            }
                        }

                        @Override
                        public void onProgress(Object object, int s) {
                        }

                        @Override
                        public void onException(String s, String s1) {
                            TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"getRingById fail s:", s, " s1:", s1, " ringId:", ringId}));
                        }
                    }, DataListener2.class, this));
                }
            }
        }
    }

    @Override
    protected void setTop(boolean isTop) {
        if (ToastUtils5.isActivityValid(this) && this.stickyToggle != null) {
            this.stickyToggle.setChecked(isTop);
        }
    }

    // State codes 86, 852, 853 and 886 count as domestic; any other one as overseas.
    private boolean isOverseasAccount() {
        UserProfileExtensionObject profileExtension = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        // With no profile extension the account counts as domestic. An empty state code is treated
        // as "86".
        if (profileExtension == null) {
            return false;
        }
        String stateCode = profileExtension.stateCode;
        if (TextUtils.isEmpty(stateCode)) {
            stateCode = "86";
        }
        if (TextUtils.equals(stateCode, "86") || TextUtils.equals(stateCode, "852") || TextUtils.equals(stateCode, "853") || TextUtils.equals(stateCode, "886")) {
            return false;
        }
        return true;
    }

    private void initSportsEntry() {
        // The sports entry needs the config flag, a conversation whose tag() is 2, and a domestic
        // account.
        if (IMInterface.getInterfaceImpl().getConfigModel().C.f && this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null && this.dingtalkConversation.mConversation.tag() == 2L && !isOverseasAccount()) {
            this.albumRowView = createFunctionView(ResourceIds.IdRes.item_conversation_function_group_sports, ResourceIds.StringIds.icon_sport, ResourceIds.StringIds.dt_conversation_setting_app_sports);
            final AdsView adsView = (AdsView) this.albumRowView.findViewById(ResourceIds.IdRes.function_red_dot);
            if (!ImGrayFeatures.isRemoveBlueTips805Enabled()) {
                adsView.setVisibility(0);
                // The red dot reflects the first-entry preference, which defaults to true until
                // the entry is first clicked.
                applyAdsRedDot(adsView, PreferenceUtils2.getBoolean("pref_key_group_sport_first_entry", true));
            }
            this.albumRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String safeCorpId;
                    String corpId = ConversationUtils.getCorpIdFromOrgId(ConversationSettingsActivity.this.orgId);
                    // If the conversation has gone, cid stays empty and the page still opens.
                    String cid = "";
                    if (ConversationSettingsActivity.this.dingtalkConversation != null && ConversationSettingsActivity.this.dingtalkConversation.mConversation != null) {
                        cid = ConversationSettingsActivity.this.dingtalkConversation.mConversation.conversationId();
                    }
                    String format = "https://h5.app.example/sport/group.html?corpId=%s&cid=%s&dd_progress=false";
                    Object[] formatArgs = new Object[2];
                    // A null corp id is replaced with an empty string, because String.format would
                    // otherwise write the literal "null" into the URL.
                    if (corpId == null) {
                        safeCorpId = "";
                    } else {
                        safeCorpId = corpId;
                    }
                    formatArgs[0] = safeCorpId;
                    formatArgs[1] = cid;
                    WebViewInterface.getInterfaceImpl().nav2WebView(ConversationSettingsActivity.this, String.format(format, formatArgs), "");
                    ArtifactLocator.getStatistics().ctrlClicked("ddsport_group_groupsetting_sport_btn_click");
                    // The preference is cleared and the red dot updated on every click, so the dot
                    // disappears right away.
                    PreferenceUtils2.putBoolean("pref_key_group_sport_first_entry", false);
                    ConversationSettingsActivity.this.applyAdsRedDot(adsView, false);
                }
            });
        }
    }

    private boolean isMiniAppEnabled() {
        // In debug running mode the mini app entry is always enabled, whatever the config switch
        // says.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            return true;
        }
        return ContactInterface.getInterfaceImpl().getConfigSwitch("450_conversation_entry_mini_app_enabled");
    }

    private void initMiniAppEntry() {
        // When disabled, only an entry left over from an earlier call is hidden. When enabled but
        // flag C.h is off, no entry is created.
        if (!isMiniAppEnabled()) {
            if (this.miniAppEntryView != null) {
                this.miniAppEntryView.setVisibility(8);
            }
        } else if (IMInterface.getInterfaceImpl().getConfigModel().C.h) {
            this.miniAppEntryView = createFunctionView(ResourceIds.IdRes.item_conversation_function_mini_app, ResourceIds.StringIds.icon_project, ResourceIds.StringIds.dt_conversation_group_setting_mini_app_title);
            this.miniAppEntryView.setVisibility(0);
            this.miniAppEntryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mini_app_list_type", "applications_in_chat");
                    bundle.putString("conversation_id", ConversationSettingsActivity.this.cid);
                    bundle.putInt("ding_content_type", 1006);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToMiniAppList(ConversationSettingsActivity.this, bundle);
                    // The mini app status preference is reset on every click.
                    PreferenceUtils2.putBoolean("pref_key_mini_app_status_in_chat_settings", false);
                }
            });
        }
    }

    private boolean isLiveRecordFirstEntry() {
        return PreferenceUtils2.getBoolean("pref_key_live_records_first_entry", true);
    }
}
