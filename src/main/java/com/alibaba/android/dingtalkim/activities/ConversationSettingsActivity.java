/*
 * Runs the settings screen for one chat. A conversation of type 2 is treated as a group, and any
 * other type as a one-to-one chat. onCreate reads the conversation id and asks a
 * ConversationSettingContract presenter to load it. Only the first successful load builds the
 * screen, through loadConversationInfo, setupRobotFragment, initViews and loadMyGroupNick, in that
 * order. After that, shared state such as isOwner, isGroupAdmin, currentRole, memberGridMode and
 * the member lists is kept current by two listeners, both removed in onDestroy: the conversation
 * change listener added in onCreate and the local broadcast receiver registered at the end of
 * initViews. loadMembers works out the viewer's role and the grid's folding mode, and then passes
 * up to 50 profiles to showMemberGrid, which feeds the seven-cell MemberGridAdapter.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.Member;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AbstractAtMeAction;
import unnamed.CooperationGroupAddMemberHelper;
import unnamed.RpcRateGate;
import unnamed.ConversationSettingContract2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.Message;
import java.util.Iterator;
import unnamed.AppResources11;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUtils;
import unnamed.DingtalkBase;
import unnamed.GroupAvatarUtils;
import unnamed.IntentExtras;
import unnamed.LogUtils;
import unnamed.MenuItem2;
import unnamed.StabilityStatistics;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.fragments.GroupRobotListFragment;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import unnamed.ConversationSettingContract;
import unnamed.ConversationSettingPresenter;
import unnamed.ConversationSettingPresenter2;
import unnamed.GroupAdminUtils;
import unnamed.ImGrayFeatures;
import unnamed.PreferenceUtils2;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.widget.AdapterView;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import unnamed.BurnChatHelper;
import unnamed.ChatTrackingUtils;
import unnamed.CryptoHelper;
import unnamed.FeatureSwitch;
import unnamed.Logger3;
import unnamed.MemberHelper2;
import unnamed.PreferenceUtils;
import unnamed.R;
import unnamed.SearchPluginHandler;
import unnamed.ServiceGroupPresenter;
import unnamed.ThreadHelper;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import com.alibaba.android.dingtalkim.industry.IndustryGroupSimpleInfoObject;
import com.alibaba.android.dingtalkim.models.DeptGroupMemberObject;
import com.alibaba.android.dingtalkim.models.GroupRingObject;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import unnamed.ArtifactLocator;
import unnamed.ChatThemeCache;
import unnamed.ChatUtil;
import unnamed.ColoredClickableSpan;
import unnamed.DataListener2;
import unnamed.GroupRingManager2;
import unnamed.IndustryGroupApi;
import unnamed.NumberParser;
import unnamed.OaAppLauncher;
import unnamed.ResourceIds;
import unnamed.ServiceHub;
import unnamed.SpaceFileBubbleHelper;
import android.app.Activity;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import unnamed.AdsViewObject;
import unnamed.AppResources;
import unnamed.ClipboardUtil;
import unnamed.DataListener;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import com.alibaba.dingtalk.sharebase.ShareReverseInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.selrovel.protocol.media.MediaIdManager;
import java.text.MessageFormat;
import unnamed.AppResources11.ColorIds;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.MediaIdUtils;
import unnamed.MediaUrlUtils;
import unnamed.Resolver;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.statistics.Statistics;
import java.util.Collections;
import java.util.HashSet;
import unnamed.GroupTagManager;
import unnamed.ImAuthHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.BaseAdapter;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import java.util.Arrays;
import unnamed.ConversationCreateHelper;
import unnamed.GroupIconLoader;
import unnamed.UrlClickSpan;
import unnamed.UserSelectListener;
/**
 * 会话设置界面。
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements
        View.OnClickListener, ConversationSettingContract2.View2 {
    /**
     * Log tag used for the member-count, member-broadcast and group-conversion warnings written
     * through LogUtils.
     */
    private static final String TAG = ConversationSettingsActivity.class.getSimpleName();

    /**
     * Seed for a group-nick edit. A tap on the nick row sets it to the current time in
     * milliseconds and passes it to the edit page. An action_group_nick_updated broadcast reloads
     * the nick only when its seed equals this value, so edits started from other screens are
     * ignored.
     */
    private long depId;
    private long ownerUid;
    private AbstractAtMeAction atMeAction;
    private View memberSectionItem;
    private View groupNameItem;
    private View groupQrCodeItem;
    private View groupNoticeItem;
    private View groupManageItem;
    private View groupTypeItem;
    private View groupNickItem;
    private View searchMessageItem;
    private View fileItem;
    private View chatThemeItem;
    private View stickyItem;
    private View muteItem;
    private View reportItem;
    private View clearHistoryItem;
    private View transferOwnerItem;
    private View groupSearchableItem;
    private View industryGroupItem;
    private View globalGroupItem;
    /**
     * Blue guide bubble that layoutFunctionRows positions under the live-playback tile. Tapping
     * the live tile, or the guide itself, hides it.
     */
    private AdsBlueGuideView blueGuideView;
    private View groupNameLayout;
    private TextView groupNameText;
    private View groupNoticeLayout;
    private View groupOwnerLayout;
    private TextView groupNoticeText;
    private TextView groupOwnerText;
    /**
     * Pin switch. It starts checked when the conversation's top value is above 0, and setTop keeps
     * it in step when the pin state changes.
     */
    private ToggleButton stickyToggle;
    /**
     * Mute switch. Checked means notifications are off, so its state is the inverse of
     * isNotificationEnabled.
     */
    private ToggleButton muteToggle;
    private View buttonArea;
    private Button quitButton;
    private TextView quitHintView;
    private Button clearButton;
    private TextView clearHintView;
    private View groupTypeLayout;
    private TextView groupTypeText;
    private TextView groupTypeHint;
    private ToggleButton searchableToggle;
    private TextView searchableHint;
    private ToggleButton showNickToggle;
    private ToggleButton confirmToggle;
    private ToggleButton onlyOwnerAtAllToggle;
    private ToggleButton validationToggle;
    /**
     * Progress dialog owned by showProgress and dismissProgress. onDestroy drops the reference.
     */
    private DDProgressDialog progressDialog;
    private TextView myNickText;
    private LinearLayout settingsContainer;
    private LinearLayout serviceContainer;
    private TextView serviceTitleView;
    private LinearLayout adminContainer;
    private TextView adminTitleView;
    private ToggleButton hideMobileToggle;
    private TextView groupNickText;
    private TextView orgNameText;
    private TextView deptNameText;
    private TextView memberLimitText;
    private View orgLayout;
    private View deptLayout;
    private TextView industryNameText;
    private View industryLayout;
    private TextView globalGroupText;
    private View globalGroupLayout;
    private TextView chatThemeText;
    private TextView fileCountText;
    private TextView groupIdText;
    private View groupIdLayout;
    private View groupFooterView;
    private TextView memberCountView;
    /** The member grid's folding mode: 0 adds add and delete cells, 1 an add cell, 2 neither. */
    private int memberGridMode;
    private long groupId;
    private View transferLayout;
    private TextView transferText;
    private View reportLayout;
    private DDAppCompatAlertDialog.Builder dialogBuilder;
    /**
     * Set by refreshPluginGuide to whether the red dot on the group-manager entry should show.
     * Despite the name, nothing here ties it to notification settings.
     */
    private boolean isMuted;
    private boolean isSticky;
    private TextView groupCodeText;
    /**
     * Read once in onCreate from the f_im_conversation_setting feature switch. When true,
     * refreshMenuState keeps owner rows visible for non-owners, the transmit-owner broadcast is
     * ignored, and refreshEducationLayout shows the education layout instead of the bottom view.
     */
    private boolean isSettingFeatureOpen;
    private ConversationSettingContract2.Presenter presenter;
    /**
     * Created by setupMemberList for cooperation groups. While its tips are showing, onBackPressed
     * swallows the back key so the add flow is not cut short.
     */
    private CooperationGroupAddMemberHelper backHandler;
    /**
     * Marks that isStrictOrgSetting has already computed its answer. After that, the answer is
     * served from isSearchable unless a server refresh is forced.
     */
    private boolean isGlobalGroup;
    /**
     * Cached result of isStrictOrgSetting. It is true only for department chats whose org has
     * strict settings enabled.
     */
    private boolean isSearchable;
    private AdsView adsView;
    /**
     * Profiles of the members that loadMembers found to be admins. navToRemoveMembers passes them
     * as unchecked users when the viewer is not the owner, so plain members cannot remove admins.
     * It is null until admins are found, and it is only replaced when the next load also finds
     * admins.
     */
    private List<UserProfileObject> adminProfiles;
    private boolean isAdminMode;
    /**
     * Header avatar. refreshHeader fills it with the group icon or the other user's avatar, and
     * avatarClickListener handles taps on it.
     */
    private AvatarImageView avatarView;
    private TextView titleView;
    private ImageView groupTagIcon;
    private TextView subtitleView;
    private TextView descriptionView;
    private ImageView arrowIcon;
    /**
     * Same grid as gridView, assigned in initViews. showMemberGrid hides, shows and spaces the
     * grid through this name.
     */
    private WrapGridView memberGrid;
    private MemberGridAdapter memberAdapter;
    private String conversationTitle;
    /**
     * Profile extension of the group owner, filled asynchronously by loadMembers.
     * navToRemoveMembers puts the owner among the unchecked users with it. It stays null until
     * that request returns data.
     */
    private UserProfileExtensionObject profileExtension = null;
    /**
     * Backing list of MemberGridAdapter (also reached through the alias members). showMemberGrid
     * replaces its contents with at most seven profiles. For one-to-one chats, refreshUi fills it
     * with the participants' profiles instead.
     */
    private ArrayList<UserProfileObject> memberProfiles = new ArrayList<>();
    /**
     * uids already present in allMembers. addMembers reads it to skip duplicates, and
     * showMemberGrid rebuilds it from the list it is given.
     */
    private HashMap<Long, Boolean> memberFlags = new HashMap<>();
    /**
     * Every member profile known to this screen, not only the seven shown. The removal broadcast
     * trims it in place, addMembers appends to it, and showMemberGrid replaces it when given
     * another list.
     */
    private ArrayList<UserProfileObject> allMembers = new ArrayList<>();
    /**
     * Working value in loadMembers. The fold mode is computed here first, then copied into
     * memberGridMode before the adapter is notified.
     */
    private int newMemberGridMode = 0;
    /**
     * Whether the viewer owns the group. It is set by loadMembers, onGroupOwnerChange and the two
     * owner-transfer broadcast paths, and it gates editing, the quit and disband flows and the
     * enterprise entry.
     */
    private boolean isOwner = false;
    /**
     * True while the conversation's tag is 2. orgId is read from the conversation extension only
     * in that state, and addMembersToGroup and refreshEnterpriseHeader branch on it.
     */
    private boolean isBlocked = false;
    /**
     * Org id of a tag-2 conversation, taken from extension id, else from orgId. It is 0 for other
     * conversations. It is passed into member adds, system messages, micro-app lookups and the
     * department member cache.
     */
    private long orgId = 0L;
    private boolean isLoading = false;
    /**
     * True only for conversations of type GROUP; loadConversationInfo sets it. It gates the robot
     * fragment and the enterprise header, and it picks the mtm or oto statistics label for the
     * file tile.
     */
    private boolean entryVisible = true;
    public int typeNormal;
    public int typeAdd;
    public int typeRemove;
    private Map<Long, View> serviceViews;
    /**
     * Whether the service-group upgrade entry may show. setServiceGroupUpgradable sets it,
     * checkGuideEligibility clears it, and refreshEnterpriseHeader reads it for owners only.
     */
    private boolean entryShown;
    /**
     * Rate gate consulted by refreshPanels. Members are reloaded from there only when tryExecute
     * lets the call through for the conversation, so bursts of count changes do not each trigger a
     * full member fetch.
     */
    private RpcRateGate helper = new RpcRateGate();
    /**
     * Viewer's role: MASTER, ADMIN or ORDINARY. It is set by loadMembers, owner and role change
     * events and the transfer broadcasts, and passed to the presenter for the group-id row and the
     * searchable switch. It is null until one of those runs.
     */
    private Member.RoleType currentRole;
    /**
     * Receiver registered in initViews for seven local actions and unregistered in onDestroy. Each
     * branch handles one action string; any other action does nothing.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if ("com.workapp.conversation.member.CHANGED".equals(action)) {
                String cid2 = intent.getStringExtra("cid");
                // A broadcast without a cid extra is treated as meant for this screen. One
                // carrying another conversation's cid is ignored.
                if (cid2 == null || cid2.equals(cid)) {
                    ArrayList<UserProfileObject> members = intent.getParcelableArrayListExtra("conversation_members");
                    // total is 0 when the extra is absent. showMemberGrid then shows the list size
                    // as the count, because it takes the larger of the two.
                    int total = intent.getIntExtra("conversation_total_members_count", 0);
                    LogUtils.logWarn(TAG, "member, Receive ACTION_CONVERSATION_MEMBERS_CHANGED, list has " + members.size() + " 人, total member " + total + " 人");
                    showMemberGrid(members, total);
                }
            } else if ("com.workapp.choose.people.from.contact".equals(action)) {


                //	选人的事件
                String activityIdentify = intent.getStringExtra("activity_identify");
                // Only results of the picker opened by navToAddMember, tagged
                // IDENTIFIY_CONVERSATION_SETTING, are handled here. Picks made for other screens
                // pass through.
                if ("IDENTIFIY_CONVERSATION_SETTING".equals(activityIdentify)) {
                    long[] allPickedUids = intent.getExtras().getLongArray(
                            "choose_user_ids");

                    // An empty or missing uid array does nothing. The picked uids are boxed into a
                    // list because both add paths take a List.
                    if (allPickedUids != null && allPickedUids.length > 0) {
                        ArrayList<Long> uids = new ArrayList<Long>();
                        for (long uid : allPickedUids) {
                            uids.add(uid);
                        }

                        List<UserIdentityObject> userObjects = ContactInterface.getInterfaceImpl().getSelectedUserListFromIntent(intent);



                        // Cooperation groups (conversation with org ids) whose owner may add
                        // members from outside the cooperating orgs go through
                        // CooperationGroupAddMemberHelper with the uids only. Every other case
                        // fetches profiles and invites through addMembersToGroup.
                        if (dingtalkConversation!=null&&dingtalkConversation.mConversation!=null&&!TextUtils.isEmpty(dingtalkConversation.mConversation.conversationId())&&ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)&&canShowOrgSettings()){
                            setupMemberList(uids);
                        }else {
                            addMembersToGroup(userObjects, uids);
                        }

                    }
                }
            } else if ("com.workapp.choose.people.from.group.member".equals(action)) {
                String identify = intent.getStringExtra("activity_identify");
                // Sent after an owner transfer that finished elsewhere. The viewer drops to
                // ORDINARY and the role-dependent rows are redrawn.
                if ("activity_identify_transfer_success".equals(identify)) {
                    isOwner = false;
                    currentRole = Member.RoleType.ORDINARY;
                    refreshMenuState();
                } else if ("ACTIVITY_IDENTIFY_TRANSMIT".equals(identify) && !isSettingFeatureOpen) {
                    // The transfer started from this screen's transmit row. It is ignored when
                    // isSettingFeatureOpen is set, and only the first picked user becomes the new
                    // owner.
                    List<UserIdentityObject> selectedUsers = intent.getParcelableArrayListExtra("choose_user_identities");
                    if (selectedUsers != null && selectedUsers.size() > 0) {
                        final long uid = selectedUsers.get(0).uid;
                        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                            // The loading dialog stays up across both calls. It is hidden on
                            // success, on updateOwner failure and on system-message failure.
                            showLoading();

                            // updateOwner needs a system message, so it is built first. The owner
                            // change is sent only from this callback's onSuccess, with that
                            // message attached.
                            ConversationTools.getInstance().buildSystemMessageAsync(cid, ConversationUtils.getOrgIdOfConversation(dingtalkConversation.mConversation), UserEngineInterface.getInterfaceImpl().getCurrentUid(),null, ConversationTools.BuildPurpose.transmitConversation, new Callback<Message>() {
                                @Override
                                public void onSuccess(Message message) {
                                    // The inner callback is wrapped by the event butler together
                                    // with this activity, so it is delivered against this screen
                                    // rather than as a bare callback.
                                    dingtalkConversation.mConversation.updateOwner(uid, message, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Void>() {
                                        @Override
                                        public void onSuccess(Void variable) {
                                            ToastUtils5.showToast(AppResources11.StringIds.conversation_transmit_success);
                                            hideLoading();
                                            isOwner = false;
                                            currentRole = Member.RoleType.ORDINARY;
                                            // The new owner's uid is stored in local extras under
                                            // owner_id, the key loadMembers also writes. A null
                                            // extras map is replaced by an empty one first.
                                            Map<String, String> localExtras= dingtalkConversation.mConversation.localExtras();
                                            if(localExtras==null){
                                                localExtras = new HashMap<>();
                                            }
                                            localExtras.put("owner_id",String.valueOf(uid));
                                            dingtalkConversation.mConversation.updateLocalExtras(localExtras);
                                            refreshMenuState();
                                        }

                                        @Override
                                        public void onException(String s, String s1) {
                                            // A failed owner update only shows a toast. isOwner
                                            // and currentRole keep their old values.
                                            ToastUtils5.showToast(AppResources11.StringIds.conversation_transmit_error);
                                            hideLoading();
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
                                    hideLoading();
                                    // A failed system-message build is only logged. The owner is
                                    // not changed, and no toast is shown.
                                    TraceLogger2.logError("im",null,TextHelper.concat("ConversationSetting buildSystemMessageAsync s:", s, " s1:", s1));
                                }
                            });
                        }
                    }
                } else if ("activity_identify_remove".equals(identify)) {
                    // 选人模块，删除联系人的调用

                    List<UserIdentityObject> delMembers = intent.getParcelableArrayListExtra("choose_user_identities");

                    // Result of the removal picker that navToRemoveMembers opened. removeMembers2
                    // receives the conversation, orgId and the picked identities, and onResult
                    // gets the uids that were actually removed.
                    ConversationSettingUtils.removeMembers2(ConversationSettingsActivity.this, dingtalkConversation.mConversation, orgId, delMembers, new ConversationSettingUtils.ResultCallback<List<Long>>() {
                        @Override
                        public void onStart() {
                            showProgress(AppResources11.StringIds.removing);
                        }

                        @Override
                        public void onResult(List<Long> result) {

                            dismissProgress();
                            if (allMembers != null) {
                                // Each profile whose uid is in the result is dropped from
                                // allMembers in place through the iterator, which avoids a
                                // ConcurrentModificationException. A null result removes nothing.
                                for (Iterator<UserProfileObject> iterator = allMembers.iterator(); iterator.hasNext();) {
                                    UserProfileObject member = iterator.next();
                                    if (member != null && result != null) {
                                        if (result.contains(member.uid)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                                // The group icon drops the removed members (filled up from the
                                // trimmed list) before the grid is redrawn.
                                ConversationTools.getInstance().removeIconMembers(dingtalkConversation.mConversation, allMembers, result,true);
                                // Passing 0 as the total makes showMemberGrid count the trimmed
                                // list itself. For example, 9 members minus 2 removed shows 7.
                                showMemberGrid(allMembers, 0);
                            }
                            // Success and failure are both reported to the stability statistics
                            // under GROUP_MEMBER_MANAGER.
                            StabilityStatistics.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
                        }

                        @Override
                        public void onError(String code, String reason) {
                            dismissProgress();
                            StabilityStatistics.commitFailure(BizType.GROUP_MEMBER_MANAGER, code, reason);
                        }
                    });
                }
            } else if ("action_group_nick_updated".equals(action)) {
                // Only the nick edit this screen started, whose seed equals depId, reloads the
                // viewer's nick. The default seed 0 never matches once an edit has set depId.
                long seed = intent.getLongExtra("intent_key_modify_group_nick_seed", 0L);
                if (depId == seed) {
                    fetchGroupNick(UserEngineInterface.getInterfaceImpl().getCurrentUid());
                }
            } else if ("action_announce_send_success".equals(action)) { // 群公告发送成功
                long seed = intent.getLongExtra("intent_key_announce_seed", 0L);
                // announceSeed is the viewer's uid, sent along to the announce page. A matching
                // seed means the announcement came from this flow, so the settings screen closes
                // and the user lands back in the chat.
                if (announceSeed == seed) {
                    finish(); // 关闭详情返回会话页面
                }
            } else if ("intent_action_chat_theme_applied".equals(action)) {
                // Only a theme applied from this screen, matched by menuSeed, closes it.
                long seed = IntentExtras.getLong(intent, "intent_key_menu_seed", 0L);
                // menuSeed comes from the launching intent and is passed to the theme page. A
                // different or missing seed leaves the screen open.
                if (menuSeed == seed) {
                    finish(); // 关闭详情
                }
            } else if ("intent_action_refresh_setting_red_dot".equals(action)) {
                // Another screen asks for the group-manager red dot to be re-evaluated.
                refreshPluginGuide();
            }
        }

    };
    private ConversationSettingContract2.Presenter conversationListener;
    private View.OnClickListener onAddMemberClick;
    private View.OnClickListener onRemoveMemberClick;
    private View.OnClickListener onMemberClick;
    private View.OnClickListener onTitleClick;
    private View.OnClickListener onQuitClick;
    private View.OnClickListener onClearClick;
    private View.OnClickListener onTransferClick;
    private int requestAddMember;
    private int requestRemoveMember;
    private int requestEditName;
    private int requestEditNotice;
    private View.OnClickListener onServiceClick;
    private final String conversationKey="1";

    /**
     * 按给定 uid 列表中的顺序排列用户，null 排在前面。
     */
    public class UidOrderComparator implements Comparator {
        /**
         * Reference order of uids. loadMembers passes the owner first, then the other members in
         * listing order.
         */
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> list) {
            this.uidOrder = list;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByUidOrder((UserProfileObject) lhs, (UserProfileObject) rhs);
        }

        /**
         * Orders two profiles by where their uids sit in uidOrder, and returns the difference of
         * the two indexes. Example: with order [5, 9, 3], profiles 3 and 5 give 2 - 0 = 2, so 5
         * sorts first. A uid missing from the list has index -1 and sorts ahead of every listed
         * one. A null uidOrder makes all pairs equal, so a stable sort keeps the input order.
         */
        public int compareByUidOrder(UserProfileObject userProfile, UserProfileObject userProfile2) {
            if (userProfile == null && userProfile2 == null) {
                return 0;
            }
            if (userProfile == null && userProfile2 != null) {
                return -1;
            }
            if (userProfile != null && userProfile2 == null) {
                return 1;
            }
            if (this.uidOrder == null) {
                return 0;
            }
            long uid = userProfile.uid;
            long uid2 = userProfile2.uid;
            int indexOf = this.uidOrder.indexOf(uid);
            return indexOf - this.uidOrder.indexOf(uid2);
        }
    }


    public final int REQUEST_ADD_MEMBER = 0;
    public final int REQUEST_EDIT_NAME = 1;
    public final int REQUEST_EDIT_NOTICE = 2;
    private View adminRowView;
    private View enterpriseContainerView;
    private View enterpriseLinkView;

    private int retryTime = 0;
    private TextView addMemberTextView;
    private TextView autoAddSwitchText;
    private View commentLinkFunctionView;
    /**
     * Avatar menu dialog builder, created on the first tap and reused. Later taps only change the
     * adapter's menus and notify it, because the builder keeps the adapter it was first given.
     */
    private DDAppCompatAlertDialog.Builder alertDialogBuilder;

    /**
     * The viewer's uid, set in onCreate. It travels with the announce page intent and comes back
     * on action_announce_send_success, so that broadcast can be matched to this screen.
     */
    private long announceSeed;
    /**
     * Seed from the launching intent, forwarded to the photo, search and theme pages. Their result
     * broadcasts carry it back, so only actions started here close this screen.
     */
    private long menuSeed;
    /**
     * Function tiles keyed by their view id, filled by createFunctionView. layoutFunctionRows
     * reads it in a fixed order. Removing an entry, as updateSectionsByType does for announce,
     * keeps that tile out of the rows.
     */
    private Map<Long, View> functionViewMap = new HashMap<Long, View>();
    /**
     * Whether the viewer is a group admin. loadMembers only ever sets it to true, while
     * onMemberRoleChange can clear it. It gates title editing, avatar editing, the full-group tip
     * and the ring row.
     */
    private boolean isGroupAdmin = false;

    /**
     * 有关群会话的数据变化
     */
    private ConversationChangeListener conversationListener2 = new ConversationChangeListener() {

        @Override
        public void onMemberCountChanged(List<Conversation> list) {
            // Several conversations can arrive in one update. Only the one whose id matches the
            // held conversation is applied.
            if (list != null && list.size() > 0) {
                for (Conversation conversation : list) {
                    if (dingtalkConversation != null && dingtalkConversation.mConversation != null && dingtalkConversation.mConversation.conversationId() != null
                            && dingtalkConversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        // The count is shown at once from the event. refreshPanels then reloads
                        // members only if the rate gate allows.
                        setConversationMemberCount(conversation.totalMembers());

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
                        // The held wrapper is replaced by a fresh display wrapper of the updated
                        // conversation before the menus are redrawn. Later reads of
                        // dingtalkConversation see the new authority data.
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
            // Both group-id and searchable changes go through onConversationChanged. That method
            // re-syncs the conversation and asks the presenter to redraw the group-id row for
            // currentRole.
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
                // Ownership is recomputed from getOwnerId. A non-owner always becomes ORDINARY
                // here, even someone who was an ADMIN, until a later role event or member load
                // corrects it.
                if (conversation.getOwnerId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                    isOwner = true;
                } else {
                    isOwner = false;
                }
                currentRole = isOwner ? Member.RoleType.MASTER : Member.RoleType.ORDINARY;
                refreshMenuState();
            }
        }

        /**
         * 展示历史类型改变
         */
        @Override
        public void onShowHistoryTypeChanged(List<Conversation> list) {
            super.onShowHistoryTypeChanged(list);
            if (list != null && !TextUtils.isEmpty(cid)) {
                for (Conversation con : list) {
                    if (con != null && cid.equals(con.conversationId())) {
                        // Type 1 means history is visible to new members, and the tip under the
                        // switch shows. The loop stops at the first conversation that matches this
                        // screen's cid.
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

                        // The org id is taken from extension id, else orgId. An empty value, the
                        // literal "null" or an unparsable number leaves the field unchanged; the
                        // parse error is only printed.
                        String orgId = conversation.extension("id");
                        if (TextUtils.isEmpty(orgId)) {
                            orgId = conversation.extension("orgId");
                        }

                        if (!TextUtils.isEmpty(orgId) && !orgId.equals("null")) {
                            try {
                                ConversationSettingsActivity.this.orgId = Long.valueOf(orgId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A tag of 2 marks the org-bound kind of conversation that isBlocked
                        // tracks. Any other tag clears it.
                        if (conversation.tag() == 2L) {
                            isBlocked = true;
                        } else {
                            isBlocked = false;
                        }
                        // Eligibility is checked before the header is redrawn, so a group that no
                        // longer qualifies has entryShown cleared by the time
                        // refreshEnterpriseHeader reads it.
                        checkGuideEligibility();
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
                // The list is copied before iterating, so later changes to the incoming list do
                // not affect this loop.
                ArrayList<Conversation> conversations = new ArrayList<Conversation>(list);
                for (Conversation conversation : conversations) {
                    if (conversation != null) {
                        // Only kick-out and disband statuses are passed on.
                        // handleConversationChanged then filters by cid and shows the matching
                        // dialog.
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

                        // sync() pulls the latest data into the held conversation, so the header
                        // is drawn from current extension values.
                        dingtalkConversation.mConversation.sync();
                        refreshHeader(dingtalkConversation);

                        // Becoming tag 2 reads the org id, adds the sports tile if eligible and
                        // re-lays the rows. Leaving tag 2 only clears isBlocked and keeps the
                        // previous orgId.
                        if (conversation.tag() == 2L) {
                            isBlocked = true;
                            orgId = ConversationUtils.getOrgIdOfConversation(conversation);

                            initSportsEntry();
                            layoutFunctionRows();
                        } else {
                            isBlocked = false;
                        }
                        checkGuideEligibility();
                        // String.valueOf passes "0" when no org id is known.
                        // refreshEnterpriseHeader then falls back to the extension values when it
                        // looks up the org name.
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
                        // The new title is written to both the header title and the group-name
                        // row, after sync() has refreshed the held conversation.
                        dingtalkConversation.mConversation.sync();
                        if (titleView != null) {
                            titleView.setText(dingtalkConversation.mConversation.title());
                        }
                        // The name row shows the new name too.
                        if (categoryText != null) {
                            categoryText.setText(dingtalkConversation.mConversation.title());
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
                        // The count is redrawn with the new limit, so the full-group tip appears
                        // or disappears when the limit moves past the current count.
                        setConversationMemberCount(dingtalkConversation.mConversation.totalMembers());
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
                        // After sync(), refreshHeader reloads the group avatar, or falls back to
                        // the default icon and asks GroupIconLoader to build one.
                        dingtalkConversation.mConversation.sync();
                        refreshHeader(dingtalkConversation);
                    }
                }
            }
        }

        @Override
        public void onMemberRoleChange(Conversation conversation, int role, List<Long> uidList) {
            if (dingtalkConversation != null && dingtalkConversation.mConversation != null&& conversation!=null && TextUtils.equals(conversation.conversationId(), dingtalkConversation.mConversation.conversationId())){
                long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                // Role flags change only when the viewer's uid is in the affected list. Changes to
                // other members' roles still redraw the menus below.
                if (uidList!=null&&uidList.contains(currentUid)){
                    // A role value other than ORDINARY or ADMIN leaves isGroupAdmin as it was, while
                    // currentRole still takes the new value.
                    if (role==Member.RoleType.ORDINARY.typeValue()){
                        isGroupAdmin = false;
                    }else if (role==Member.RoleType.ADMIN.typeValue()){
                        isGroupAdmin = true;
                    }
                    currentRole = Member.RoleType.Companion.fromValue(role);
                }
                // Menus are redrawn for any role change in this conversation, so counts and
                // switches reflect the new roles.
                refreshMenuState();
            }
        }

        @Override
        public void onLocalExtrasChanged(List<Conversation> list) {
            // Swaps in the updated Conversation object when it equals the held one. Later
            // localExtras() reads then see the new values, for example the owner_id key.
            if (list!=null&& dingtalkConversation!=null&&dingtalkConversation.mConversation!=null){
                for (Conversation conversation:list){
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
     * Header avatar tap. In a group it offers view, change and remove when the viewer may edit,
     * and otherwise just previews the icon. In a one-to-one chat it opens the other user's
     * profile.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {

        // Menu adapter created on the first tap and kept for the lifetime of this listener,
        // matching the cached dialog builder.
        private DingtalkMenuAdapter adapter;

        @Override
        public void onClick(View v) {

            if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {

                if (isGroupConversation()) {

                    // The enterprise icon comes from the conversation extension and tag. It is
                    // preferred over the plain group icon whenever both exist.
                    String enterpriseIcon = ConversationUtils.getEnterpriseIcon((HashMap<String, String>) dingtalkConversation.mConversation.extension(), (int) dingtalkConversation.mConversation.tag());
                    String normalIcon = dingtalkConversation.mConversation.groupIcon();

                    // The icon may be edited by the owner, an admin, or anyone when the group is
                    // not restricted to the owner.
                    boolean isEnable = false;
                    isEnable |= isOwner;
                    isEnable |= isGroupAdmin;
                    isEnable |= !dingtalkConversation.mConversation.getOnlyOwnerModifiable(); // 可以修改头像权限

                    ArrayList<MenuItem2> menuItems = new ArrayList<MenuItem2>();
                    if (isEnable) {
                        if (!TextUtils.isEmpty(enterpriseIcon) || !TextUtils.isEmpty(normalIcon)) {
                            // Menu ids: 2 views the larger image, 3 changes the icon, 1 removes
                            // it. View and remove appear only when some icon is set, so a group
                            // without an icon offers only change.
                            menuItems.add(new MenuItem2(2, getString(AppResources11.StringIds.im_larger_image))); // 查看大图
                        }
                        menuItems.add(new MenuItem2(3, getString(AppResources11.StringIds.im_update_group_icon))); // 更换头像

                        if (!TextUtils.isEmpty(enterpriseIcon) || !TextUtils.isEmpty(normalIcon)) {
                            menuItems.add(new MenuItem2(1, getString(AppResources11.StringIds.im_remove_group_icon))); // 清除头像
                        }
                    } else {
                        if (!TextUtils.isEmpty(enterpriseIcon)) {
                            // Without edit rights there is no menu, and the tap opens the preview
                            // directly. When neither icon is set, nothing happens.
                            previewImage(enterpriseIcon);
                        } else if (!TextUtils.isEmpty(normalIcon)) {
                            previewImage(normalIcon);
                        }
                    }

                    if (adapter == null) {
                        adapter = new DingtalkMenuAdapter(ConversationSettingsActivity.this);
                    }

                    adapter.setMenus(menuItems);
                    boolean isNotifiyDataChanged = false;

                    if (menuItems.size() > 0) {
                        // The builder and its click handler are made only once. On later taps the
                        // existing adapter is notified, because the builder was bound to that same
                        // adapter instance.
                        if (alertDialogBuilder == null) {
                            alertDialogBuilder = new DDAppCompatAlertDialog.Builder(ConversationSettingsActivity.this);
                            alertDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The handler reads the adapter when the item is clicked, so
                                    // it follows whatever menu list the last tap set.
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
                                                                    // Clearing also needs a system message first. The
                                                                    // icon is then switched to AUTOMATIC with an empty
                                                                    // URL, and the avatar is redrawn from the icon
                                                                    // object that comes back.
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
                                                                                    dismissLoadingDialog();
                                                                                }

                                                                                @Override
                                                                                public void onProgress(GroupIconObject v, int progress) {

                                                                                }

                                                                                @Override
                                                                                public void onException(String errorCode, String errorMsg) {
                                                                                    dismissLoadingDialog();
                                                                                    // Both failure paths close the loading dialog and
                                                                                    // show the error code and reason in a toast.
                                                                                    ToastUtils5.showErrorToast(errorCode, errorMsg);

                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onProgress(Message message, int i) {

                                                                        }

                                                                        @Override
                                                                        public void onException(String s, String s1) {
                                                                            dismissLoadingDialog();
                                                                            ToastUtils5.showErrorToast(s, s1);
                                                                        }
                                                                    });


                                                                    // 清空头像相关的扩展字段
                                                                    Map<String, String> extension = new HashMap<String, String>();
                                                                    // The icon extension keys are cleared right away
                                                                    // with a null callback. This does not wait for the
                                                                    // icon update to succeed.
                                                                    extension.put("icon", "");
                                                                    extension.put("use_enterprise_icon", "");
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

                                                    // Same precedence as in the menu: the enterprise
                                                    // icon first, else the plain group icon.
                                                    previewImage(!TextUtils.isEmpty(enterpriseIcon) ? enterpriseIcon : normalIcon);
                                                }

                                                break;
                                            case 3: // 更换头像
                                                if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                                                    // Opens the avatar setting flow. The chosen image
                                                    // comes back through onActivityResult with the
                                                    // avatar and use_enterprise_icon extras.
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

                    // For a one-to-one chat, the other user's uid is taken from the conversation
                    // id.
                    long uid = ConversationUtils.getUidFromCid(dingtalkConversation.mConversation.conversationId());
                    openUserProfile(uid);
                }
            }
        }
    };

    /**
     * Delay in milliseconds before the blue guide is measured and moved, so the function rows have
     * been laid out by then.
     */
    private static final long DELAY_TIME = 100;
    /**
     * Column limit for one function row. More visible tiles than this split into two rows.
     */
    private static final int FUNCTION_COL_MAX = 5;
    private LinearLayout disbandGroupLayout;

    private LinearLayout educationLayout;
    /**
     * True when the viewer belongs to at least one organization, according to the profile
     * extension read in loadConversationInfo.
     */
    private boolean enterpriseEnabled = false;
    private View spaceEntryView;
    private TextView approveText;

    private View liveEntryView;
    private View cSpaceDisabledView;

    /**
     * Hands the picked uids to CooperationGroupAddMemberHelper. The helper is kept in backHandler
     * so onBackPressed can hold the back key while its tips show. It does nothing without a
     * conversation id.
     */
    private void setupMemberList(ArrayList<Long> userIds) {
        if (dingtalkConversation == null || dingtalkConversation.mConversation == null) {
            return;
        }

        if (TextUtils.isEmpty(dingtalkConversation.mConversation.conversationId())) {
            return;
        }

        backHandler = new CooperationGroupAddMemberHelper(this, dingtalkConversation.mConversation.conversationId(), avatarView);
        backHandler.addMembers(userIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar, because the toolbar comes from the inflated
        // view tree.
        setContentView(AppResources11.LayoutIds.im_activity_conversation_setting);

        initToolbar();

        // Conversation id from the launching intent. The views are built later, when the presenter
        // has loaded the conversation.
        cid = getIntent().getStringExtra("conversation_id");
        menuSeed = getIntent().getLongExtra("intent_key_menu_seed", 0);
        // announceSeed is simply the viewer's uid, matched later against the announce broadcast.
        announceSeed = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        isAdminMode = ContactInterface.getInterfaceImpl().isSuperAdmin();
        isSettingFeatureOpen = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_conversation_setting");

        //传递页面监听
        new ConversationSettingPresenter(this, new ConversationSettingContract.View() {
            @Override
            public void showLoading() {
                ConversationSettingsActivity.this.showLoadingDialog();
            }

            @Override
            public boolean isValid() {
                return ToastUtils5.isActivityValid(ConversationSettingsActivity.this);
            }

            @Override
            public void showError(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
            }

            @Override
            public void onLoadFailed(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
                // A load error closes the screen after the toast, since nothing can be shown
                // without the conversation.
                finish();
            }

            @Override
            public void dismissLoading() {
                ConversationSettingsActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onConversationLoaded(Conversation data, boolean fromServer) {
                if (data == null) {
                    // A null conversation closes the screen as well.
                    finish();
                } else {
                    // Only the first loaded conversation builds the screen. Any later call with
                    // data is ignored, which keeps views and listeners from being bound twice.
                    if (dingtalkConversation == null) {
                        dingtalkConversation = DingtalkConversation.castToDisplay(data, false);
                        // loadConversationInfo has to run before initViews: it sets entryVisible,
                        // isBlocked, orgId and mProfileExt, which initViews and its helpers read.
                        conversationListener = new ConversationSettingPresenter2(data, ConversationSettingsActivity.this);
                        loadConversationInfo();
                        setupRobotFragment();
                        initViews();
                        // Must follow initViews, because it reads the visibility of cSpaceView,
                        // the nick row found there.
                        loadMyGroupNick();
                    }
                }
            }

            @Override
            public void setPresenter(ConversationSettingContract.Presenter presenter) {

            }
        }).loadConversation(cid);

        // The listener is registered before the load finishes, so events can arrive while
        // dingtalkConversation is still null. Each handler checks for that.
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationListener2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager red dot is re-evaluated every time the screen comes back, for example after
        // the manager page was visited.
        refreshPluginGuide();
    }

    private void initToolbar() {
        // The title is set but hidden at first. The scroll listener in initViews slides it into
        // view as the header scrolls away.
        if (toolbar != null) {
            toolbar.setTitle(AppResources11.StringIds.conversation_setting);
            if (toolbar.getTitleTextView() != null) {
                toolbar.getTitleTextView().setVisibility(View.INVISIBLE);
            }
        }
        invalidateOptionsMenu();
    }

    private void refreshPluginGuide() {
        if (adsView != null) {
            // The red dot shows when the legacy feature is disabled and the guide preference is
            // still unclicked. If that is false and blue tips are not removed, shouldShowAdminHint
            // decides. Before initViews sets adsView, nothing is done.
            isMuted = ImGrayFeatures.isLegacyFeatureDisabled() && PreferenceUtils2.getBoolean("pref_key_group_plugin_guide_not_clicked", true);
            if (!isMuted && !ImGrayFeatures.isRemoveBlueTips805Enabled()) {
                isMuted = dingtalkConversation != null && GroupAdminUtils.shouldShowAdminHint(dingtalkConversation.mConversation);
            }
            applyAdsRedDot(adsView, isMuted);
        }
    }

    private void setupDisbandButton() {
        // Disband row, under the v2 gray switch only. It needs the education layout to be visible
        // and a role that can manage the conversation. dingtalkConversation must be set by then.
        if (!ImGrayFeatures.isGroupDisbandSettingV2Enabled()) {
            return;
        }
        if (disbandGroupLayout == null) {
            disbandGroupLayout = (LinearLayout) findViewById(AppResources11.ViewIds.layout_disband_group);
        }
        boolean needShowAdmin = educationLayout != null && educationLayout.getVisibility() == View.VISIBLE;
        if (needShowAdmin && ConversationUtils.hasManageableRole(dingtalkConversation.mConversation, currentRole)) {
            disbandGroupLayout.setVisibility(View.VISIBLE);
            disbandGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDisbandDialog();
                }
            });
        } else {
            disbandGroupLayout.setVisibility(View.GONE);
        }
    }

    private void setupRobotFragment() {
        // With robots disabled by config, the container is hidden and no fragment is added.
        if (!IMInterface.getInterfaceImpl().getConfigModel().groupConfig.robotEnabled) {
            findViewById(AppResources11.ViewIds.fl_group_robot_container).setVisibility(View.GONE);
            return;
        }
        if (IMInterface.getInterfaceImpl().needDisplayRobotOperation()) {
            // The robot list fragment is added only for groups, and only when robot operations are
            // shown.
            if (entryVisible && dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                GroupRobotListFragment fragment = new GroupRobotListFragment();
                Bundle args = new Bundle();
                args.putSerializable("group_conversation", dingtalkConversation.mConversation);
                fragment.setArguments(args);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // commitAllowingStateLoss lets the add go through even if the activity state has
                // already been saved, at the cost of the transaction being lost on restore.
                transaction.add(AppResources11.ViewIds.fl_group_robot_container, fragment).commitAllowingStateLoss();
            } else {
                findViewById(AppResources11.ViewIds.fl_group_robot_container).setVisibility(View.GONE);
            }
        } else {
            findViewById(AppResources11.ViewIds.fl_group_robot_container).setVisibility(View.GONE);
        }
    }

    private void onConversationChanged(Conversation conversation) {
        // Ignores updates for other conversations, and any update before the held conversation has
        // an id.
        if (conversation == null || dingtalkConversation == null
                || dingtalkConversation.mConversation == null
                || dingtalkConversation.mConversation.conversationId() == null
                || !dingtalkConversation.mConversation.conversationId().equals(conversation.conversationId())) {
            return;
        }
        dingtalkConversation.mConversation.sync();
        // The presenter redraws the group-id and searchable rows for the current role. currentRole
        // may still be null here.
        conversationListener.refreshGroupIdDisplay(currentRole);
    }

    private void clearAnnounceUnread(Conversation conversation) {
        if (conversation != null) {
            // Removes announceUnread together with its CreateTime companion key and saves them.
            // Nothing is written when the key is absent, so repeated taps are cheap.
            Map<String, String> localExtras = conversation.localExtras();
            String unreadKey = "announceUnread";
            if (localExtras != null && localExtras.containsKey(unreadKey)) {
                localExtras.remove(unreadKey);
                localExtras.remove(unreadKey + "CreateTime");
                conversation.updateLocalExtras(localExtras);
            }
        }
    }

    private View createFunctionView(long funcId, int iconResId, int nameResId) {
        // Inflates one tile, sets its icon-font glyph and label, and registers it under funcId.
        // Creating the same id again replaces the earlier tile in the map, but leaves the old view
        // wherever it was added.
        View function_view = LayoutInflater.from(
                getApplicationContext()).inflate(AppResources11.LayoutIds.item_conversation_setting_function, null);
        DtIconFontTextView iv_function_icon = (DtIconFontTextView) function_view.findViewById(AppResources11.ViewIds.iv_function_icon);
        iv_function_icon.setText(iconResId);
        TextView tv_function_name = (TextView) function_view.findViewById(AppResources11.ViewIds.tv_function_name);
        tv_function_name.setText(nameResId);

        functionViewMap.put(funcId, function_view);
        return function_view;
    }

    /**
     * 布局功能区按钮Layout，根据可见功能的数量对功能区进行分行显示
     */
    private void layoutFunctionRows() {
        // Nothing to lay out before any tile exists.
        if (functionViewMap == null || functionViewMap.isEmpty()) {
            return;
        }
        // Fixed display order. Tiles not in this order, or not VISIBLE, are left out of both rows.
        final long[] dispOrder = new long[] {
                AppResources11.ViewIds.item_conversation_function_announce,
                AppResources11.ViewIds.item_conversation_function_pic,
                AppResources11.ViewIds.item_conversation_function_space,
                AppResources11.ViewIds.item_conversation_function_comment_link,
                AppResources11.ViewIds.item_conversation_function_search,
                AppResources11.ViewIds.item_conversation_function_group_sports,
                AppResources11.ViewIds.item_conversation_function_live,
                AppResources11.ViewIds.item_conversation_function_mini_app
        };
        ArrayList<View> displayedFunctions = new ArrayList<>();
        for (int i = 0; i < dispOrder.length; i++) {
            View functionView = functionViewMap.get(dispOrder[i]);
            if (functionView != null && functionView.getVisibility() == View.VISIBLE) {
                displayedFunctions.add(functionView);
            }
        }
        ViewGroup rowLayout1 = (ViewGroup) findViewById(AppResources11.ViewIds.ll_function_row1);
        ViewGroup rowLayout2 = (ViewGroup) findViewById(AppResources11.ViewIds.ll_function_row2);

        // Both rows are emptied first, so each call rebuilds them from scratch and a tile is never
        // added to two parents.
        rowLayout1.removeAllViews();
        rowLayout2.removeAllViews();

        // Zero width with weight 1 makes the tiles in a row share its width equally. The same
        // params object is set on every tile.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.weight = 1;

        // Over five tiles split into two rows, with the extra tile in the first row. For example,
        // 7 tiles give 4 + 3 and 6 give 3 + 3, while 5 or fewer stay in one row.
        boolean needTwoRows = displayedFunctions.size() > FUNCTION_COL_MAX;
        for (int i = 0; i < displayedFunctions.size(); i++) {
            View functionView = displayedFunctions.get(i);
            if (needTwoRows) {
                if (i < displayedFunctions.size()/2 + displayedFunctions.size()%2) {
                    rowLayout1.addView(functionView);
                } else {
                    rowLayout2.addView(functionView);
                }
            } else {
                rowLayout1.addView(functionView);
            }
            functionView.setLayoutParams(layoutParams);
        }

        // With the blue tips removed, the live guide is never positioned or shown.
        if (ImGrayFeatures.isRemoveBlueTips805Enabled()) {
            return;
        }

        //特殊处理直播间功能
        if (liveEntryView.getVisibility() == View.VISIBLE && LiveInterface.getInterfaceImpl().isRecordRedDot(cid)) {
            // The live tile has a pending record red dot. The guide is made INVISIBLE so it takes
            // layout space and can be measured before it is shown.
            blueGuideView.setVisibility(View.INVISIBLE);
            blueGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    blueGuideView.setVisibility(View.GONE);
                    LiveInterface.getInterfaceImpl().setRecordRedDot(cid, false);
                }
            });

            blueGuideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the activity died during the delay.
                    if (ToastUtils5.isActivityValid(ConversationSettingsActivity.this)) {
                        int[] loc = new int[2];
                        blueGuideView.getLocationOnScreen(loc);
                        int guide_x = loc[0];

                        liveEntryView.getLocationOnScreen(loc);
                        int entry_x = loc[0];
                        // Both x positions are moved to the view centers. For example, a guide
                        // center at 200 px and a tile center at 350 px give dis = 150, so
                        // leftMargin grows by 150. A distance of 0 or less leaves the margin
                        // unchanged.
                        guide_x += blueGuideView.getWidth() / 2;
                        entry_x += liveEntryView.getWidth() / 2;
                        int dis = entry_x - guide_x;
                        if (dis > 0) {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) blueGuideView.getLayoutParams();
                            if (lp != null) {
                                lp.leftMargin += dis;
                                blueGuideView.requestLayout();
                            }
                        }
                        blueGuideView.setVisibility(View.VISIBLE);
                    }
                }
            }, DELAY_TIME);
        }
    }
    /**
     * Current burn-chat action. It is released before a new one is created and again in onDestroy.
     */
    private AbstractAtMeAction burnChatTask;
    private View collapseContent;
    private View conversationTitleView;
    private View qrcodeEntryView;
    private View addMemberEntryView;
    private View announceView;
    private View chatThemeSection;
    private View announceFunctionView;
    private View progressView;
    private View membersAddView;
    private View announcementRowView;
    private View mailView;
    private View aliasSection;
    private View chatThemeEntryView;
    private TextView expandGroupText;
    private View cSpaceView;
    private TextView groupNickDisableTipText;
    private View bottomView;
    private TextView leaveText;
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
    private TextView groupShareView;
    private ToggleButton groupSettingToggle;
    private TextView expandGroupDeptText;
    private TextView enterpriseDescView;
    private TextView enterprisePromptNotificationText;
    private View avatarRowView;
    private View enterpriseRowB;
    private TextView enterpriseTypeText;
    private View blankView;
    private TextView categoryText;
    private View groupNameRow;
    private TextView enterprisePromptText;
    private View reportContainerView;
    private View mailGroupView;
    private TextView educationDescText;
    private ConversationSettingContract2.Presenter mListener;
    private TextView headerEnterpriseNameView;
    private TextView groupIdShareText;
    private ImageView deptIcon;
    private WrapGridView gridView;
    private MemberGridAdapter adapter;
    /**
     * Viewer's profile extension, read in loadConversationInfo. Its orgEmployees list drives the
     * convert-to-enterprise dialogs and the group-type entry.
     */
    private UserProfileExtensionObject mProfileExt = null;
    /** The members the grid shows: memberProfiles, which showMemberGrid fills, under its other name. */
    private ArrayList<UserProfileObject> members = memberProfiles;
    private HashMap<Long, Boolean> userIdStatusMapping = new HashMap<Long, Boolean>();
    /**
     * Index picked in the multi-org choice dialog. It is reset to 0 each time the dialog opens,
     * matching its default checked item.
     */
    private int selectedOrgIndex = 0;
    /**
     * Picks the role type sent to the owner-settings page: MASTER when true, ADMIN otherwise.
     */
    private boolean isGroupOwner = false;
    private boolean isSingle = false;
    private long convertToSharedGroupOrg = 0L;
    private boolean hasOrg = false;
    /**
     * Starts true. It picks mtm over oto for statistics and the mail label, and hides the
     * enterprise container when false.
     */
    private boolean isGroupChat = true;
    public int requestConvertGroup;
    public int reqChatMemberChange;
    public int chatRemoveAdmin;
    private View.OnClickListener headerClickListener;
    private View.OnClickListener enterpriseClickListener;

    private void initViews() {
        // initViews runs only after the first load. Several calls below dereference
        // dingtalkConversation.mConversation without a guard, so it must not be called earlier.
        conversationTitle = getIntent().getStringExtra("conversation_title");
        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The toolbar divider shows as soon as the content has scrolled at all.
                if (v.getScrollY() > 0) {
                    ConversationSettingsActivity.this.showToolbarDivide();
                } else {
                    ConversationSettingsActivity.this.hideToolbarDivide();
                }
                if (toolbar != null && toolbar.getTitleTextView() != null) {
                    // The title sits at toolbar height minus scrollY plus 25 dp, and never goes
                    // below 0. Example: a 56 px toolbar, 25 dp = 75 px and scrollY 100 give 31 px.
                    // From scrollY 131 on, the title stays at 0, fully in the toolbar.
                    int top = toolbar.getHeight() - v.getScrollY() + ThreadHelper.dp2px(ConversationSettingsActivity.this, 25.0F);
                    top = Math.max(0,top);
                    toolbar.getTitleTextView().setTranslationY(top);
                    toolbar.getTitleTextView().setVisibility(View.VISIBLE);
                }
            }
        });

        addMemberTextView = (TextView) findViewById(R.id.tv_add_memeber);
        groupFooterView = findViewById(R.id.rl_title_container);
        addMemberEntryView = findViewById(R.id.ll_qrcode_container);

        // Tiles may be created in any order; layoutFunctionRows applies the display order. Field
        // names differ from the tiles: chatThemeSection holds the search tile and announceView the
        // pictures tile.
        announceFunctionView = createFunctionView(R.id.item_conversation_function_announce, R.string.icon_inform, R.string.announce_group);
        chatThemeSection = createFunctionView(R.id.item_conversation_function_search, R.string.icon_search, R.string.chat_action_bar_title_search);
        announceView = createFunctionView(R.id.item_conversation_function_pic, R.string.icon_photo, R.string.chat_action_bar_title_pics);
        commentLinkFunctionView = createFunctionView(R.id.item_conversation_function_comment_link, R.string.icon_link, R.string.dt_comment_link_title);
        liveEntryView = createFunctionView(R.id.item_conversation_function_live, R.string.icon_live, R.string.dt_common_group_playback_list);

        // The announce tile's visibility comes from a config flag. The comment-link and live tiles
        // are set by their own checks below.
        updateGroupManageVisibility();

        updateLiveVisibility();

        initSportsEntry();
        initMiniAppEntry();

        updateSecurityVisibility();

        announceFunctionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_setting_announce_click");
                // With the top-announcement gray switch on, the feed page opens by URL with the
                // conversation id. Otherwise the classic announce page opens with the conversation
                // and announceSeed.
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
                                    intent.putExtra("conversation", dingtalkConversation.mConversation);
                                    intent.putExtra("intent_key_announce_seed", announceSeed);
                                    return intent;
                                }
                            });
                    // Only the classic path clears the red dot and the announceUnread local extras
                    // when the page opens.
                    announceFunctionView.findViewById(R.id.function_red_dot).setVisibility(View.GONE);
                    clearAnnounceUnread(dingtalkConversation.mConversation);
                }
            }
        });

        announceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics label is mtm for group chats and oto otherwise.
                if (isGroupChat) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "mtm");
                    ArtifactLocator.getStatistics().ctrlClicked("chat_setting_pic_click", params);
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "oto");
                    ArtifactLocator.getStatistics().ctrlClicked("chat_setting_pic_click", params);
                }
                Bundle photoParams = new Bundle();
                photoParams.putBoolean("showOrigin", true);
                photoParams.putBoolean("scroll_to_bottom", true);
                // menuSeed lets the photo page's broadcasts be matched back to this screen.
                photoParams.putLong("intent_key_menu_seed", menuSeed);
                photoParams.putBoolean("intent_key_find_in_chat", true);
                // Groups whose documents are read-only, with the space optimization on, get a
                // watermark in the photo list.
                if (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled()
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
                    // A search plugin may take the action over. The built-in search page opens
                    // only when the plugin returns false.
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
                    // Opens the playback list for this conversation id.
                    LiveInterface.getInterfaceImpl().nav2PlaybackList(ConversationSettingsActivity.this, conversationId, true, null);

                    AdsView red = (AdsView)liveEntryView.findViewById(R.id.function_red_dot);
                    // Opening the live tile clears its red dot, the first-entry preference, the
                    // blue guide and the per-cid record red dot, so none of them returns on the
                    // next visit.
                    applyAdsRedDot(red, false);
                    PreferenceUtils.putBoolean("pref_key_live_records_first_entry", false);
                    blueGuideView.setVisibility(View.GONE);
                    LiveInterface.getInterfaceImpl().setRecordRedDot(cid, false);
                    ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("LiveReplay", getUtParams());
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


        // Creates the file tile, which is held in disbandView, and attaches its click handler.
        initFileEntry();

        avatarView = (AvatarImageView) findViewById(R.id.single_avatar);
        avatarView.setOnClickListener(avatarClickListener);

        titleView = (TextView) findViewById(R.id.tv_header_conversation_title);
        groupTagIcon = (ImageView) findViewById(R.id.ic_group_tag);
        headerEnterpriseNameView = (TextView) findViewById(R.id.tv_header_enterprise_name);
        groupIdShareText = (TextView) findViewById(R.id.tv_header_group_id);

        // deptIcon is bound only when isGroupConversation() is true, so in every other case it
        // stays null.
        if (isGroupConversation()) {
            // Only groups bind deptIcon, so refreshEnterpriseHeader's icon code is meant for group
            // conversations.
            deptIcon = (ImageView) findViewById(R.id.conversation_setting_enterprise_icon);
        }
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            TextView txtAvatarAreaGroupName = (TextView)findViewById(R.id.txtAvatarAreaGroupName);
            // Label by type: type 1 (a one-to-one chat) gets the one-to-one label, the industry
            // subtype its name-card label, and every other type the plain member label.
            if(1 == dingtalkConversation.mConversation.type()){
                txtAvatarAreaGroupName.setText(getText(R.string.conversation_member_OO));
            }else if(ConversationUtils.isBizType14SubType1(dingtalkConversation.mConversation)){
                txtAvatarAreaGroupName.setText(getText(R.string.dt_im_chat_industry_group_member_name_card));
            }else{
                txtAvatarAreaGroupName.setText(getText(R.string.conversation_member));
            }
        }

        gridView = (com.alibaba.android.dingtalkbase.widgets.views.WrapGridView) findViewById(R.id.grid_view);
        // The adapter keeps the members list object itself, so showMemberGrid's changes to
        // memberProfiles appear after notifyDataSetChanged.
        adapter = new MemberGridAdapter(members);
        gridView.setAdapter(adapter);

        memberCountView = (TextView) findViewById(R.id.tv_conversation_mem_count);
        categoryText = (TextView) findViewById(R.id.tv_conversation_title);

        conversationTitleView = findViewById(R.id.ll_conversation_title);
        // The title row opens the edit dialog through a lazily created listener. That listener
        // checks edit rights on each tap.
        conversationTitleView.setOnClickListener(getEditTitleClickListener());

        qrcodeEntryView = findViewById(R.id.rl_conversation_qrcode);
        qrcodeEntryView.setOnClickListener(getQrCodeClickListener());

        mailView = (View) findViewById(R.id.ll_send_mail);
        // The send-mail row, which updateMailVisibility reads as adminRowView.
        adminRowView = mailView;
        // Mail row; its visibility is decided by updateMailVisibility below.
        mailView.setOnClickListener(getMailClickListener());

        approveText = (TextView) findViewById(R.id.tv_send_mail);
        // Mail label: group wording while isGroupChat is set, chat wording otherwise.
        approveText.setText(this.isGroupChat ? getString(R.string.im_setting_sendmail) : getString(R.string.im_setting_sendmail_chat));
        updateMailVisibility();

        aliasSection = findViewById(R.id.ll_invitation_container);
        // The invitation share row and the add-member entry depend on role and config; they are
        // redrawn again by refreshMenuState and loadMembers.
        refreshShareInvitationView();
        refreshIndustryView();

        collapseContent = findViewById(R.id.ll_content);

        groupNameRow = findViewById(R.id.ll_content_member);

        groupNameRow.setOnClickListener(getChatMemberClickListener());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid taps are ignored entirely unless isGroupConversation() is true.
                if (isGroupConversation()) {
                    // No adapter means no cell types to read.
                    if (adapter == null) {
                        return;
                    }
                    // The adapter says what a cell is: 1 is the add cell, 2 the delete cell, and
                    // anything else a member.
                    int type = adapter.getItemViewType(position);
                    switch (type) {
                        case 1:
                            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("Click_AddMemberIcon", getUtParams());
                            // refreshOrgInfo first asks for an org when the conversation has
                            // several, then opens the member picker.
                            refreshOrgInfo();
                            break;
                        case 2:
                            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("Click_DeleteMemberIcon", getUtParams());
                            navToRemoveMembers();
                            break;
                        default:
                            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("Click_GroupChatMember", getUtParams());
                            if (dingtalkConversation != null) {
                                // A member cell opens the full member list, not the single
                                // member's profile.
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
                    ArtifactLocator.getStatistics().ctrlClicked("chat_setting_addmember_click", params);
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "oto");
                    ArtifactLocator.getStatistics().ctrlClicked("chat_setting_addmember_click", params);
                }
                // The add-member row follows the same path as the grid's add cell.
                refreshOrgInfo();
            }
        });

        if (!isGroupChat) {
            enterpriseContainerView.setVisibility(View.GONE);
        }

        // Pin row visibility comes from a config flag.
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
                // Opens the owner settings page with the conversation and the role type to apply
                // there.
                ArtifactLocator.getNavigator(ConversationSettingsActivity.this).to("https://qr.messenger.example/conversation/conversation_owner_settings.html", new IntentRewriter() {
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


        // Lays out the tiles created above, together with the file, sports and mini-app tiles
        // created by the init helpers.
        layoutFunctionRows();

        // The header, member and section views that the title, member count and section code of
        // this screen read under their other names.
        mTitleView = titleView;
        // The count view and the tip below it must be set before refreshUi, since
        // setConversationMemberCount returns early while either is null.
        memberGrid = gridView;
        mMemberCountView = memberCountView;
        mMemberLimitTipView = (TextView) findViewById(R.id.tv_expand_group_tips);
        mBasicSectionView = collapseContent;
        mGroupMemberSection = groupNameRow;
        mGroupActionButton = quitButton;
        shareInvitationView = aliasSection;
        mGroupSectionView = findViewById(R.id.ll_group_section);
        mSingleChatView = findViewById(R.id.ll_single_chat_section);
        mSingleChatExtraView = findViewById(R.id.ll_single_chat_extra_section);
        mGroupOptionView = findViewById(R.id.ll_group_option_section);
        mCommonOptionView = findViewById(R.id.ll_common_option_section);
        mExtraOptionView = findViewById(R.id.ll_extra_option_section);
        mGroupFeatureView = findViewById(R.id.rl_group_feature);
        mGroupFeatureTipView = (TextView) findViewById(R.id.tv_group_feature_tip);
        subordinateSettingRowView = findViewById(R.id.rl_subordinate_setting);
        inviteRowView = findViewById(R.id.rl_invite_member);
        memberRowView = findViewById(R.id.rl_member_manage);
        clearHintView = (TextView) findViewById(R.id.tv_enterprise_clear_hint);
        deptTitleText = (TextView) findViewById(R.id.tv_dept_title);

        // refreshUi uses the alias section views assigned just above, so it must come after them.
        // It also starts the member load and the header load.
        refreshUi();
        refreshPluginGuide();
        refreshEducationLayout();
        // Re-run here because the education layout's visibility was just decided by
        // refreshEducationLayout.
        setupDisbandButton();

        expandGroupTipsView = (TextView) findViewById(R.id.tv_expand_group_tips);
        banWordsView = (TextView) findViewById(R.id.conversation_setting_ban_words);
        inviteText = (TextView) findViewById(R.id.conversation_setting_transmit);
        inviteToggle = (ToggleButton) findViewById(R.id.conversation_setting_owner_modify_toggle);
        joinText = (TextView) findViewById(R.id.conversation_setting_owner_modify_tips);
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // inviteToggle is the owner-only-modify switch; it starts checked when the group
            // restricts edits to the owner.
            if (dingtalkConversation.mConversation.getOnlyOwnerModifiable()) {
                inviteToggle.setChecked(true);
            } else {
                inviteToggle.setChecked(false);
            }

            // The tip wording depends on strict org settings and on whether robot operations are
            // shown.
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
                    // The switch writes straight to the conversation with a null callback.
                    // refreshMenuState resets the switch from the conversation when it runs.
                    dingtalkConversation.mConversation.setOnlyOwnerModifiable(inviteToggle.isChecked(), null);
                }
            }
        });

        joinToggle = (ToggleButton) findViewById(R.id.conversation_setting_only_master_validate_toggle);
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // Checked means only the owner validates join requests (ONLY_MASTER); unchecked means
            // no validation.
            if(dingtalkConversation.mConversation.joinValidationType().equals(Conversation.JoinValidationType.ONLY_MASTER)) {
                joinToggle.setChecked(true);
            } else {
                joinToggle.setChecked(false);
            }

            // Strict org settings hide the join validation row and its splitter.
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
                    dingtalkConversation.mConversation.updateJoinValidationType(joinToggle.isChecked() ? Conversation.JoinValidationType.ONLY_MASTER : Conversation.JoinValidationType.NONE, null);
                }
            }
        });

        atAllToggle = (ToggleButton) findViewById(R.id.conversation_show_history_toggle);
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // atAllToggle is the show-history switch. Type 1 lets new members see earlier history.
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
                // The history tip follows the switch at once, without waiting for the update
                // result.
                if (atAllToggle.isChecked()) {
                    findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.GONE);
                }
            }
        });

        atAllRestrictedToggle = (ToggleButton) findViewById(R.id.conversation_at_all_restricted_admin_toggle);
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null
                && dingtalkConversation.mConversation.getAtAllType() == 1) {
            // Checked when getAtAllType() is 1. Taps go through the presenter, and setAtAllSwitch
            // sets the final state.
            atAllRestrictedToggle.setChecked(true);
        } else {
            atAllRestrictedToggle.setChecked(false);
        }
        atAllRestrictedToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationListener.setAtAllRestricted(atAllRestrictedToggle.isChecked());
            }
        });

        // The file-sync switch exists only for CSpace org groups. For other conversations the
        // whole row is hidden.
        if (isCSpaceConversation() && isOrgGroupConversation()) {
            readReceiptToggle = (ToggleButton) findViewById(R.id.toggle_sync_file_to_cspace);
            subtitleView = (TextView) findViewById(R.id.tv_sync_file_to_cspace_detail);
            if(dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                String orgName = ConversationUtils.getOrgNameOfConversation(dingtalkConversation.mConversation);

                if(TextUtils.isEmpty(orgName)){
                    // A default org name fills the description when the conversation has none.
                    orgName = getString(R.string.dt_im_conversation_sync_file_cspace_des_org_name_default);
                }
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
                    // The presenter performs the change and reports the final state through
                    // setSyncFilesSwitch.
                    conversationListener.setSyncFilesToSpace(ConversationSettingsActivity.this, readReceiptToggle.isChecked());
                }
            });
        } else {
            subtitleView = (TextView) findViewById(R.id.tv_sync_file_to_cspace_detail);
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
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(ConversationSettingsActivity.this).to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("conversation_id", dingtalkConversation.mConversation.conversationId());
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

        // Groups without strict org settings may show the quit row, and checkQuitGroupPermission
        // may then disable it. Everything else hides it and uses the chat-member wording.
        if (isGroupConversation() && (!isStrictOrgSetting(false))) {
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
                // Quitting is confirmed in a dialog first; see showQuitDialog.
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
                        ArtifactLocator.getStatistics().ctrlClicked("chat_setting_silenceswitch_click", params);
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "oto");
                        params.put("status", (muteToggle.isChecked() ? "on" : "off"));
                        ArtifactLocator.getStatistics().ctrlClicked("chat_setting_silenceswitch_click", params);
                    }
                    // The switch is a mute switch, so notifications are enabled exactly when it is
                    // unchecked.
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
                        ArtifactLocator.getStatistics().ctrlClicked("chat_setting_topswitch_click", params);
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "oto");
                        params.put("status", (stickyToggle.isChecked() ? "on" : "off"));
                        ArtifactLocator.getStatistics().ctrlClicked("chat_setting_topswitch_click", params);
                    }

                    // Pinning a hidden conversation makes it visible first, so it can appear in
                    // the list at all.
                    if (stickyToggle.isChecked() && dingtalkConversation.mConversation.status() == Conversation.ConversationStatus.HIDE) {
                        dingtalkConversation.mConversation.updateToVisible();
                    }

                    // The top callback is wrapped with this activity. Failures are only logged,
                    // and the switch keeps the state the user tapped.
                    dingtalkConversation.mConversation.stayOnTop(stickyToggle.isChecked(), ArtifactLocator.newCallback(new Callback<Long>() {
                        @Override
                        public void onProgress(Long aLong, int i) {
                        }

                        @Override
                        public void onSuccess(Long aLong) {
                            refreshAfterTopChange(aLong);
                        }

                        private void refreshAfterTopChange(Long aLong) {
                            // The callback may arrive after the screen is gone. The category view
                            // is only refreshed while the activity is alive.
                            if (!ThreadHelper.isActivityAlive(ConversationSettingsActivity.this)) {
                                return;
                            }

                            if (dingtalkConversation != null) {
                                refreshCategory(dingtalkConversation.mConversation);
                            }
                        }

                        @Override
                        public void onException(String s, String s1) {
                            TraceLogger2.logError("im", null, TextHelper.concat("ConversationSetting top fail code:", s, " reason:", s1));
                        }
                    }, Callback.class, ConversationSettingsActivity.this));
                }
            }
        });

        // Initial states: pinned when getTop() is above 0, muted when notifications are off.
        stickyToggle.setChecked(dingtalkConversation.mConversation.getTop() > 0L);
        muteToggle.setChecked(!dingtalkConversation.mConversation.isNotificationEnabled());

        cSpaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each edit gets a fresh timestamp seed, so only the nick-updated broadcast for
                // this edit reloads the nick.
                depId = System.currentTimeMillis();
                ConversationSettingUtils.navToModifyGroupNick(ConversationSettingsActivity.this, cid, depId);
            }
        });

        autoTransLayout = (LinearLayout) findViewById(R.id.layout_auto_trans);
        autoTransHint = (View) findViewById(R.id.ai_auto_trans_setting);
        // Taps on the auto-translate entry reach this activity's onClick, which opens the AI
        // settings page.
        autoTransHint.setOnClickListener(this);

        setupAutoTrans();

        enterpriseRowB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converting to an enterprise group is offered only for groups with no org ids
                // that are not industry groups.
                if (dingtalkConversation != null
                        && dingtalkConversation.mConversation != null
                        && !ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)
                        && !ConversationUtils.isBizType14Group(dingtalkConversation.mConversation)) {
                    if (mProfileExt != null && mProfileExt.orgEmployees != null) {
                        // With exactly one org the conversion needs a single confirmation. With
                        // several orgs the user picks one first and then confirms.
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
                                            // The only org's id is used directly.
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

                            // Reset before the dialog opens, matching its default checked item 0.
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
                                                            // selectedOrgIndex holds the last radio choice, or 0
                                                            // when the user never touched the list.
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
                        // Without an org list, the tag is set back to 0 locally and the header is
                        // redrawn as a plain group.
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
                // The group-type page opens only for plain groups that are not service groups,
                // when cooperative groups are enabled and the viewer's org list is known.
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

        // Burn chat is offered only for CHAT-type conversations with the config flag. For all
        // others the row is hidden.
        if (dingtalkConversation.mConversation.type() == Conversation.ConversationType.CHAT && IMInterface.getInterfaceImpl().getConfigModel().burnChatEntryEnabled) {
            View burnChatContainer = findViewById(R.id.rl_burn_chat_container);
            burnChatContainer.setVisibility(View.VISIBLE);
            burnChatContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs the loaded member list. The target is the first profile whose uid is
                    // not the viewer's.
                    if (members == null || members.size() <= 0 || dingtalkConversation == null || dingtalkConversation.mConversation == null) {
                        return;
                    }
                    ArtifactLocator.getStatistics().ctrlClicked("chat_bathhouse_entry_click");
                    long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    UserProfileObject targetPerson = null;
                    for (UserProfileObject profile : members) {
                        if (profile.uid != currentUid) {
                            targetPerson = profile;
                            break;
                        }
                    }
                    if (targetPerson != null) {
                        if (burnChatTask != null) {
                            // Any earlier action is released before a new one replaces it.
                            burnChatTask.release();
                            burnChatTask = null;
                        }
                        burnChatTask = BurnChatHelper.getInstance().createBurnChatForProfile(ConversationSettingsActivity.this, targetPerson, dingtalkConversation.mConversation, cid, "single_set_boss", new AbstractAtMeAction.ResultListener() {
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
            // Org id of the conversation, used for the encryption row and its statistics.
            final long orgId = ConversationUtils.getOrgIdOfConversation(dingtalkConversation);
            final LinearLayout encryptContainer = (LinearLayout) findViewById(R.id.ll_encrypt_container);
            // The encryption row is hidden unless the org is in nation CN and both the
            // multi-language switch and the config flag allow it. Encrypted conversations then
            // show it as opened with the org name; org groups show it as unopened; everything else
            // hides it.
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
                        ArtifactLocator.getStatistics().ctrlClicked("chat_group_setting_thirdencrypt_cell_click", arg);
                        if (dingtalkConversation != null) {
                            ChatTrackingUtils.trackClick(dingtalkConversation.mConversation, "tripartiteEncryptedlogo");
                        }
                        openEncryptionPage(orgId);
                    }
                });
                ((ImageView) encryptContainer.findViewById(R.id.img_encrypt_icon)).setImageResource(R.drawable.chat_conv_icon_encrypt);
                ((TextView) encryptContainer.findViewById(R.id.text_encrypted)).setText(R.string.conversation_encrypt_opened);
                String orgName = null;
                long oid = ConversationUtils.getOrgIdOfConversation(dingtalkConversation.mConversation);
                // The org name is looked up only for a positive org id. Without one, the
                // description uses the no-org text.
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
            } else if (orgId > 0L && dingtalkConversation.mConversation.type() == Conversation.ConversationType.GROUP) {
                encryptContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_encrypt_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> arg = new HashMap<>();
                        arg.put("org_id", Long.toString(orgId));
                        arg.put("if_enable_encrypt", "N");
                        ArtifactLocator.getStatistics().ctrlClicked("chat_group_setting_thirdencrypt_cell_click", arg);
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

        // The receiver is registered here, after all views it touches exist. Broadcasts sent
        // before this point are not received.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.conversation.member.CHANGED");
        filter.addAction("com.workapp.choose.people.from.contact");
        filter.addAction("com.workapp.choose.people.from.group.member");
        filter.addAction("action_group_nick_updated");
        filter.addAction("action_announce_send_success");
        filter.addAction("intent_action_chat_theme_applied");
        filter.addAction("intent_action_refresh_setting_red_dot");

        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);

        // Micro-app rows need orgId and the conversation extension, both set by
        // loadConversationInfo.
        loadMicroAppEntries();
        bindViews();
        // Clear-history row visibility comes from a config flag.
        updateClearLayoutVisibility();
        initCategoryViews();

        if (dingtalkConversation != null) {
            // The pin-dependent category view is drawn once here, and again after each pin change.
            refreshCategory(dingtalkConversation.mConversation);
        }

        initIndustryInfo();

        // 分享二维码
        groupShareView = (TextView) findViewById(R.id.tv_group_share);
        // A config flag picks between the share title and the QR code wording.
        groupShareView.setText(!IMInterface.getInterfaceImpl().getConfigModel().featureConfig.useQrcodeShareTitle ? getString(R.string.dt_im_group_share_title) : getString(R.string.group_qrcode));

        // 聊天背景设置
        View chatThemeView = findViewById(R.id.ll_chat_background);
        chatThemeView.setOnClickListener(this);
        // The theme row shows only when the theme cache allows theme setting for this conversation
        // and the config flag is on.
        updateChatThemeVisibility(chatThemeView);
    }
    private View groupNameRowView;
    private View qrCodeRowView;
    private View noticeRowView;
    private View manageRowView;
    private View nicknameRowView;
    private View historyRowView;
    private View searchRowView;
    private View albumRowView;
    private View miniAppEntryView;
    private View reportRowView;
    private View dismissRowView;
    private TextView groupNameTextView;
    private LinearLayout groupRingContainer;
    private TextView groupRingNameView;
    private TextView memberCountTextView;
    private View disbandView;
    private WrapGridView memberGridView;
    private UserProfileExtensionObject currentUserProfileExtension = null;
    private HashMap<Long, Boolean> memberSelectedMap = new HashMap<>();
    private boolean isCSpaceConversation = false;
    private boolean isFirstLoad = true;
    public int requestCode;

    private void updateGroupManageVisibility() {
        View v = this.announceFunctionView;
        // The announce tile shows or hides by a config flag alone.
        boolean isShow = IMInterface.getInterfaceImpl().getConfigModel().C.e;
        v.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void updateSecurityVisibility() {
        // The comment-link tile is only for unencrypted groups with the config flag on.
        if (!CryptoHelper.getInstance().isEncryptedConversation(this.dingtalkConversation.mConversation) && ConversationUtils.isGroup(this.dingtalkConversation.mConversation) && IMInterface.getInterfaceImpl().getConfigModel().C.d) {
            this.commentLinkFunctionView.setVisibility(View.VISIBLE);
        } else {
            this.commentLinkFunctionView.setVisibility(View.GONE);
        }
    }

    private void updateLiveVisibility() {
        // The live tile needs a conversation whose recordings are visible and the config flag;
        // otherwise it is hidden and nothing else is set up.
        if (this.dingtalkConversation == null || !LiveInterface.getInterfaceImpl().isLiveRecordVisible(this.dingtalkConversation.mConversation) || !IMInterface.getInterfaceImpl().getConfigModel().C.g) {
            this.liveEntryView.setVisibility(View.GONE);
            return;
        }
        if (!ImGrayFeatures.isRemoveBlueTips805Enabled()) {
            // With blue tips in use, the tile's red dot shows until the first entry clears the
            // preference.
            AdsView adsView = (AdsView) this.liveEntryView.findViewById(ResourceIds.IdRes.function_red_dot);
            adsView.setVisibility(View.VISIBLE);
            applyAdsRedDot(adsView, isLiveRecordFirstEntry());
        }
        this.liveEntryView.setVisibility(View.VISIBLE);
    }

    private void updateQuitGroupVisibility(boolean isCampusGroup) {
        // The quit row shows only when both the config flag and the argument are true.
        boolean isShow = !IMInterface.getInterfaceImpl().getConfigModel().C.K ? false : isCampusGroup;
        findViewById(ResourceIds.IdRes.layout_quit_group).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void updateClearLayoutVisibility() {
        // Clear-history row by config flag alone.
        findViewById(ResourceIds.IdRes.layout_clear).setVisibility(IMInterface.getInterfaceImpl().getConfigModel().n ? View.VISIBLE : View.GONE);
    }

    private void updateChatThemeVisibility(View chatThemeEntryView) {
        Conversation conversation = null;
        if (this.dingtalkConversation != null) {
            conversation = this.dingtalkConversation.mConversation;
        }
        // The theme row needs both the theme cache's approval and the config flag. A null
        // conversation is passed through to the cache when nothing is loaded yet.
        boolean isShow = !ChatThemeCache.getInstance().isChatThemeSettingEnabled(conversation) ? false : IMInterface.getInterfaceImpl().getConfigModel().m;
        chatThemeEntryView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void updateStickyVisibility() {
        // Pin row by config flag alone.
        findViewById(ResourceIds.IdRes.rl_sticky_container).setVisibility(IMInterface.getInterfaceImpl().getConfigModel().j ? View.VISIBLE : View.GONE);
    }

    private void loadMicroAppEntries() {
        if (IMInterface.getInterfaceImpl().getConfigModel().C.r && this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null) {
            // Extension aids lists the agent ids as a comma-separated string. Each id becomes one
            // micro-app row for this org.
            String agents = this.dingtalkConversation.mConversation.extension("aids");
            if (!TextUtils.isEmpty(agents)) {
                String[] agentArray = agents.split(",");
                List<Long> agentList = new ArrayList();
                for (String id : agentArray) {
                    if (!TextUtils.isEmpty(id)) {
                        // Empty parts, as in "1,,2", are skipped. A non-numeric part makes
                        // parseLong throw NumberFormatException.
                        agentList.add(Long.valueOf(Long.parseLong(id)));
                    }
                }
                List<MicroAPPObject> microAppList = OAInterface.getInterfaceImpl().getMicroAppByAgents(this.orgId, agentList);
                if (microAppList != null) {
                    for (final MicroAPPObject microAPPObject : microAppList) {
                        View view = View.inflate(this, ResourceIds.LayoutIds.item_setting, null);
                        ((TextView) view.findViewById(ResourceIds.IdRes.tv_title)).setText(microAPPObject.name);
                        view.findViewById(ResourceIds.IdRes.iv_red_dot).setVisibility(View.GONE);
                        Map<String, String> localExtras = this.dingtalkConversation.mConversation.localExtras();
                        // A row gets a red dot when its agent id is in local extra
                        // setting_app_ids, the list of apps not yet opened.
                        if (!(localExtras == null || TextUtils.isEmpty(localExtras.get("setting_app_ids")))) {
                            for (String agent : ((String) localExtras.get("setting_app_ids")).split(",")) {
                                if (String.valueOf(microAPPObject.agent).equals(agent)) {
                                    view.findViewById(ResourceIds.IdRes.iv_red_dot).setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                        // The app object rides on the view's tag, so the click handler can read it
                        // from the tapped view.
                        view.setTag(microAPPObject);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.findViewById(ResourceIds.IdRes.iv_red_dot).setVisibility(View.GONE);
                                MicroAPPObject microAPPObject = (MicroAPPObject) v.getTag();
                                Map<String, String> localExtras = ConversationSettingsActivity.this.dingtalkConversation.mConversation.localExtras();
                                if (!(localExtras == null || TextUtils.isEmpty(localExtras.get("setting_app_ids")))) {
                                    // Remove the clicked agent from the comma-separated list of unread app ids.
                                    String appIds = (String) localExtras.get("setting_app_ids");
                                    String[] appIdArray = appIds.split(",");
                                    for (String id : appIdArray) {
                                        if (String.valueOf(microAPPObject.agent).equals(id)) {
                                            if (appIdArray.length > 1) {
                                                // The ids are wrapped in commas so a search cannot
                                                // match inside another id. Example: with "11,22,33",
                                                // removing "22" finds index 3, which is neither
                                                // first nor last, and keeps "11" + ",33" = "11,33".
                                                // Removing "11" (index 0) keeps "22,33". Removing
                                                // "33" (index 6, and 2 + 6 >= 8) keeps "11,22".
                                                int index = ("," + appIds + ",").indexOf("," + id + ",");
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
                                            // A list holding only the tapped id is cleared to an
                                            // empty string.
                                            ConversationSettingsActivity.this.dingtalkConversation.mConversation.updateLocalExtras("setting_app_ids", "");
                                            break;
                                        }
                                    }
                                }
                                // Opens the app from the setting entry point, with the
                                // conversation and orgId.
                                OaAppLauncher.openOaApp(ConversationSettingsActivity.this, ConversationSettingsActivity.this.dingtalkConversation.mConversation, "chat_setting", ConversationSettingsActivity.this.orgId, microAPPObject);
                            }
                        });
                        ((LinearLayout) findViewById(ResourceIds.IdRes.ll_apps)).addView(view);
                        findViewById(ResourceIds.IdRes.ll_apps).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void updateMailVisibility() {
        // The mail row needs both the mail module's switch and the config flag.
        if (MailInterface.getInterfaceImpl().isConversationSettingSendMailOpen() && IMInterface.getInterfaceImpl().getConfigModel().o) {
            this.adminRowView.setVisibility(View.VISIBLE);
        } else {
            this.adminRowView.setVisibility(View.GONE);
        }
    }

    private void checkQuitGroupPermission() {
        // Only when extension scene_gray is "1" and the gray switch is on. The button is then
        // disabled first. All-user department groups get the global tip. Normal department groups
        // ask the cache service, and are enabled again when allowQuit is set or get the department
        // tip when it is not. Other groups stay disabled.
        if (this.dingtalkConversation.mConversation != null && "1".equals(this.dingtalkConversation.mConversation.extension("scene_gray")) && ImGrayFeatures.isQuitGroupDisableEnabled()) {
            setQuitButtonEnabled(false);
            if (ConversationUtils.isAllUserDeptGroup(this.dingtalkConversation.mConversation)) {
                showQuitTip(true, 0L);
            } else if (ConversationUtils.isDeptNormalGroup(this.dingtalkConversation.mConversation)) {
                final long depId = NumberParser.parseLong(ConversationUtils.getDeptId(this.dingtalkConversation.mConversation));
                // The department id comes from the conversation. The answer arrives through a
                // callback bound to this activity.
                ServiceHub.getInstance().getCacheService().fetchDeptGroupMember(this.orgId, depId, ArtifactLocator.newCallback(new DataListener2() {
                    @Override
                    public void onDataReceived(Object o) {
                        onDeptGroupMemberReceived((DeptGroupMemberObject) o);
                    }

                    public void onDeptGroupMemberReceived(DeptGroupMemberObject object) {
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
                        // A failed lookup is only logged, and the button stays disabled.
                        TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"[ConversationSettingActivity] getDeptGroupMember fail code:", code, " reason:", reason}));
                    }
                }, DataListener2.class, this));
            }
        }
    }

    private void setQuitButtonEnabled(boolean enable) {
        this.quitButton.setEnabled(enable);
        // Gray text marks the disabled state, since the button's own style is not relied on.
        this.quitButton.setTextColor(getResources().getColor(enable ? ResourceIds.ColorIds.text_color_black : ResourceIds.ColorIds.text_color_gray));
    }

    private void showQuitTip(final boolean isGlobalGroup, final long depId) {
        String replaceText = getString(ResourceIds.StringIds.dt_im_setting_contact);
        // The contact placeholder is inserted into the tip text. Its position is then found, so
        // only that part becomes clickable.
        String tip = isGlobalGroup ? getString(ResourceIds.StringIds.dt_im_setting_quit_global_group_tip, new Object[]{replaceText}) : getString(ResourceIds.StringIds.dt_im_setting_quit_dep_group_tip, new Object[]{replaceText});
        int index = tip.indexOf(replaceText);
        SpannableStringBuilder quitGroupSpanStr = new SpannableStringBuilder(tip);
        // The span links to org contacts: the whole org for the global tip, the given department
        // otherwise. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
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
        this.leaveText.setVisibility(View.VISIBLE);
        this.leaveText.setText(quitGroupSpanStr);
        // LinkMovementMethod is required for the span's onClick to receive taps.
        this.leaveText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initFileEntry() {
        int fileEntryParam = ResourceIds.StringIds.icon_file;
        // The file tile is created when no conversation is loaded, or when the config flag is on.
        // In both cases setupSpaceEntry attaches its click handler.
        if (this.dingtalkConversation == null || this.dingtalkConversation.mConversation == null) {
            this.disbandView = createFunctionView(ResourceIds.IdRes.item_conversation_function_space, fileEntryParam, ResourceIds.StringIds.chat_action_bar_title_file);
            setupSpaceEntry();
        } else if (IMInterface.getInterfaceImpl().getConfigModel().C.c) {
            // Read-only document groups get the safe-file icon, under the space optimization
            // switch.
            if (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() && TextUtils.equals(this.dingtalkConversation.mConversation.extension("doc_readonly"), "1")) {
                fileEntryParam = ResourceIds.StringIds.icon_filesafe;
            }
            this.disbandView = createFunctionView(ResourceIds.IdRes.item_conversation_function_space, fileEntryParam, ResourceIds.StringIds.chat_action_bar_title_file);
            setupSpaceEntry();
        }
    }

    private void initIndustryInfo() {
        // Industry info is fetched only for industry groups. The result fills the industry row
        // through bindIndustryInfo.
        if (ConversationUtils.isBizType14Group(this.dingtalkConversation.mConversation)) {
            final String cid = this.dingtalkConversation.mConversation.conversationId();
            IndustryGroupApi.getGroupSimpleInfo(cid, ArtifactLocator.newCallback(new DataListener2() {
                @Override
                public void onDataReceived(Object o) {
                    onIndustryInfoReceived((IndustryGroupSimpleInfoObject) o);
                }

                public void onIndustryInfoReceived(IndustryGroupSimpleInfoObject object) {
                    if (object != null) {
                        ConversationSettingsActivity.this.bindIndustryInfo(object);
                        return;
                    }
                    // A null result is logged with the cid, and the row stays as laid out.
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
        // The row's visibility comes from a config flag, and a tap opens the group info page.
        llContainer.setVisibility(IMInterface.getInterfaceImpl().getConfigModel().C.p ? View.VISIBLE : View.GONE);
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a URL the tap is only logged.
                if (TextUtils.isEmpty(object.groupInfoUrl)) {
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"[ConversationSettingActivity] initIndustryInfo group nav url is null cid:", ConversationSettingsActivity.this.cid}));
                    return;
                }
                WebViewInterface.getInterfaceImpl().nav2WebView(ConversationSettingsActivity.this, object.groupInfoUrl, null);
            }
        });
        // The company count shows only when the stats report more than 0 orgs, together with its
        // separator.
        if (object.stat != null && object.stat.orgCount > 0) {
            TextView tvOrgCount = (TextView) findViewById(ResourceIds.IdRes.tv_industry_company_count);
            TextView tvSplit = (TextView) findViewById(ResourceIds.IdRes.tv_industry_split);
            tvOrgCount.setVisibility(View.VISIBLE);
            tvSplit.setVisibility(View.VISIBLE);
            tvOrgCount.setText(getString(ResourceIds.StringIds.dt_common_group_enterprise_count, new Object[]{String.valueOf(object.stat.orgCount)}));
        }
    }

    private void updateGroupRing() {
        if (ImGrayFeatures.isGroupCustomApnSoundEnabled()) {
            // The ring row is hidden for CSpace conversations and when isGroupAdmin is set.
            // groupRingContainer is only looked up in the other branch, so it may still be null
            // here.
            if (this.isCSpaceConversation || this.isGroupAdmin) {
                // The row may never have been looked up, hence the null check.
                if (this.groupRingContainer != null) {
                    this.groupRingContainer.setVisibility(View.GONE);
                }
            } else {
                this.groupRingContainer = (LinearLayout) findViewById(ResourceIds.IdRes.ll_group_ring);
                this.groupRingNameView = (TextView) findViewById(ResourceIds.IdRes.tv_group_ring_name);
                // The ring row needs the config flag and extension groupRingId. Without an id the
                // row is hidden, and no lookup runs.
                if (this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null && IMInterface.getInterfaceImpl().getConfigModel().C.s) {
                    final String ringId = this.dingtalkConversation.mConversation.extension("groupRingId");
                    if (TextUtils.isEmpty(ringId)) {
                        this.groupRingContainer.setVisibility(View.GONE);
                        return;
                    }
                    this.groupRingContainer.setVisibility(View.VISIBLE);
                    GroupRingManager2.getInstance().getRingById(ringId, ArtifactLocator.getEventButler().newCallback(new DataListener2() {
                        @Override
                        public void onDataReceived(Object o) {
                            onGroupRingReceived((GroupRingObject) o);
                        }

                        public void onGroupRingReceived(GroupRingObject ringObject) {
                            if (ringObject != null) {
                                // The ring name is stored as JSON and resolved to the current
                                // locale. An empty result is logged and leaves the old text.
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
        // Mirrors a pin state into the sticky switch. It only runs while the activity is valid and
        // the switch exists.
        if (ToastUtils5.isActivityValid(this) && this.stickyToggle != null) {
            this.stickyToggle.setChecked(isTop);
        }
    }

    // State codes 86, 852, 853 and 886 count as domestic; any other one as overseas.
    private boolean isOverseasAccount() {
        // Without a profile extension the account counts as domestic.
        UserProfileExtensionObject profileExtension = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (profileExtension == null) {
            return false;
        }
        String stateCode = profileExtension.stateCode;
        // An empty state code is treated as 86, which counts as domestic.
        if (TextUtils.isEmpty(stateCode)) {
            stateCode = "86";
        }
        if (TextUtils.equals(stateCode, "86") || TextUtils.equals(stateCode, "852") || TextUtils.equals(stateCode, "853") || TextUtils.equals(stateCode, "886")) {
            return false;
        }
        return true;
    }

    private void initSportsEntry() {
        // The sports tile needs the config flag, a tag-2 conversation and a domestic account.
        if (IMInterface.getInterfaceImpl().getConfigModel().C.f && this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null && this.dingtalkConversation.mConversation.tag() == 2L && !isOverseasAccount()) {
            this.albumRowView = createFunctionView(ResourceIds.IdRes.item_conversation_function_group_sports, ResourceIds.StringIds.icon_sport, ResourceIds.StringIds.dt_conversation_setting_app_sports);
            final AdsView adsView = (AdsView) this.albumRowView.findViewById(ResourceIds.IdRes.function_red_dot);
            if (!ImGrayFeatures.isRemoveBlueTips805Enabled()) {
                adsView.setVisibility(View.VISIBLE);
                // The red dot shows until the first tap clears the first-entry preference.
                applyAdsRedDot(adsView, PreferenceUtils2.getBoolean("pref_key_group_sport_first_entry", true));
            }
            this.albumRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String safeCorpId;
                    String corpId = ConversationUtils.getCorpIdFromOrgId(ConversationSettingsActivity.this.orgId);
                    String cid = "";
                    if (ConversationSettingsActivity.this.dingtalkConversation != null && ConversationSettingsActivity.this.dingtalkConversation.mConversation != null) {
                        cid = ConversationSettingsActivity.this.dingtalkConversation.mConversation.conversationId();
                    }
                    String format = "https://h5.app.example/sport/group.html?corpId=%s&cid=%s&dd_progress=false";
                    Object[] formatArgs = new Object[2];
                    // A missing corp id becomes an empty string, so formatting never receives
                    // null.
                    if (corpId == null) {
                        safeCorpId = "";
                    } else {
                        safeCorpId = corpId;
                    }
                    formatArgs[0] = safeCorpId;
                    formatArgs[1] = cid;
                    WebViewInterface.getInterfaceImpl().nav2WebView(ConversationSettingsActivity.this, String.format(format, formatArgs), "");
                    ArtifactLocator.getStatistics().ctrlClicked("ddsport_group_groupsetting_sport_btn_click");
                    // The first-entry flag and the red dot are cleared after the page opens.
                    PreferenceUtils2.putBoolean("pref_key_group_sport_first_entry", false);
                    ConversationSettingsActivity.this.applyAdsRedDot(adsView, false);
                }
            });
        }
    }

    private boolean isMiniAppEnabled() {
        // Debug builds always enable mini apps; otherwise a remote config switch decides.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            return true;
        }
        return ContactInterface.getInterfaceImpl().getConfigSwitch("450_conversation_entry_mini_app_enabled");
    }

    private void initMiniAppEntry() {
        if (!isMiniAppEnabled()) {
            // The tile may not exist yet, hence the null check.
            if (this.miniAppEntryView != null) {
                this.miniAppEntryView.setVisibility(View.GONE);
            }
        } else if (IMInterface.getInterfaceImpl().getConfigModel().C.h) {
            // The tile also needs the config flag. Its click opens the mini-app list for this
            // conversation, with content type 1006.
            this.miniAppEntryView = createFunctionView(ResourceIds.IdRes.item_conversation_function_mini_app, ResourceIds.StringIds.icon_project, ResourceIds.StringIds.dt_conversation_group_setting_mini_app_title);
            this.miniAppEntryView.setVisibility(View.VISIBLE);
            this.miniAppEntryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mini_app_list_type", "applications_in_chat");
                    bundle.putString("conversation_id", ConversationSettingsActivity.this.cid);
                    bundle.putInt("ding_content_type", 1006);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToMiniAppList(ConversationSettingsActivity.this, bundle);
                    PreferenceUtils2.putBoolean("pref_key_mini_app_status_in_chat_settings", false);
                }
            });
        }
    }

    private boolean isLiveRecordFirstEntry() {
        // Defaults to true, so a first visit shows the live red dot.
        return PreferenceUtils2.getBoolean("pref_key_live_records_first_entry", true);
    }
    private View addRowView;
    private View removeRowView;
    private View topSectionView;
    private View middleSectionView;
    private View lowerSectionView;
    private View groupIdRowView;
    private TextView adsTitleText;
    private View extraRowView;
    private ToggleButton groupSearchableToggle;
    private TextView conversationDescView;
    private View chatThemeView;

    private void applyAdsRedDot(AdsView view, boolean isShow) {
        // Binds a red-dot style object to the AdsView. isShow decides whether the dot appears.
        AdsViewObject obj = new AdsViewObject();
        obj.setStyleType(AdsStyleType.STYLE_REDDOT.getValue());
        obj.setShow(isShow);
        view.bind(obj);
    }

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
                conversationListener.shareGroupId();
            }
        });

        groupIdShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationListener.shareGroupId();
            }
        });

        groupSearchableToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch passes its checked state and the viewer's role. setSearchable and
                // showGroupId handle any confirmation and the final state.
                conversationListener.toggleGroupIdSearchable(groupSearchableToggle.isChecked(), currentRole);
            }
        });

        //获取群设置
        conversationListener.refreshGroupIdDisplay(currentRole);
    }

    private void setupSpaceEntry() {
        // Runs twice. From loadConversationInfo disbandView is still null and nothing happens;
        // from initFileEntry the file tile exists and gets its handler.
        if (disbandView != null) {
            disbandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // entryVisible, true for groups, picks the mtm or oto statistics label.
                    if (entryVisible) {
                        Map<String, String> property = new HashMap<String, String>();
                        property.put("type", "mtm");
                        ArtifactLocator.getStatistics().ctrlClicked("chat_setting_space_click", property);
                    } else {
                        Map<String, String> property = new HashMap<String, String>();
                        property.put("type", "oto");
                        ArtifactLocator.getStatistics().ctrlClicked("chat_setting_space_click", property);
                    }
                    SpaceInterface.getInterfaceImpl().navForConversation(ConversationSettingsActivity.this, dingtalkConversation.mConversation);
                }
            });
        }
    }

    private void loadConversationInfo() {
        // Only GROUP-type conversations count as entryVisible.
        if (dingtalkConversation.mConversation.type() == Conversation.ConversationType.GROUP) {
            entryVisible = true;
        } else {
            entryVisible = false;
        }
        UserProfileExtensionObject obj = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        mProfileExt = obj;
        // The viewer counts as enterprise-enabled when the extension lists at least one org
        // employee record.
        if (obj != null && obj.orgEmployees != null && obj.orgEmployees.size() > 0) {
            enterpriseEnabled = true;
        } else {
            enterpriseEnabled = false;
        }
        if (dingtalkConversation != null && dingtalkConversation.mConversation.tag() == 2L) {
            isBlocked = true;
            // For tag 2, the org id comes from extension id, else orgId. Long.valueOf throws
            // NumberFormatException on a non-numeric value. Other tags reset orgId to 0.
            if (dingtalkConversation.mConversation.extension("id") != null) {
                orgId = Long.valueOf(dingtalkConversation.mConversation.extension("id"));
            } else if (dingtalkConversation.mConversation.extension("orgId") != null) {
                orgId = Long.valueOf(dingtalkConversation.mConversation.extension("orgId"));
            }
        } else {
            isBlocked = false;
            orgId = 0L;
        }
        setupSpaceEntry();
    }

    private void checkGuideEligibility() {
        // The owner of a department group that is not all-user and not a service conversation,
        // with department upgrade enabled, asks the presenter whether an upgrade is possible.
        // Every other case clears entryShown at once.
        if (dingtalkConversation != null
                && ConversationUtils.isNotAllUserDeptGroup(dingtalkConversation.mConversation)
                && !ConversationUtils.isServiceBizConversation(dingtalkConversation.mConversation)
                && isOwner
                && ServiceGroupPresenter.isDeptUpgradeEnabled()) {
            if (null != conversationListener) {
                conversationListener.checkCanUpgradeServiceGroup();
            }
        } else {
            entryShown = false;
        }
    }

    private void convertToGroup(String cid, final long oid) {
        LogUtils.logWarn(TAG, "convertToGroup, cid " + cid + ", oid " + oid);
        // Asks the contact service to make the group an enterprise group of oid.
        ServiceHub.getInstance().getContactService().setGroupOwner(cid, oid, new DataListener2() {
            @Override
            public void onDataReceived(Object o) {
                onAsyncSuccess((Void) o);
            }

            public void onAsyncSuccess(Void data) {
                ToastUtils5.showToast(AppResources.StringIds.change_convert_enterprise_success);
                // On success the group counts as org-bound and the header is redrawn for the new
                // org.
                isBlocked = true;
                refreshEnterpriseHeader(String.valueOf(oid));
            }

            @Override
            public void onProgress(Object id, int progress) {}

            @Override
            public void onException(String code, String reason) {
                LogUtils.logWarn(TAG, "onException, code " + code + ", reason " + reason);
                // Only error "12019" is shown, as a dialog with the server's reason, and only
                // while the activity is not destroyed. Other errors are only logged.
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
    private void refreshMenuState() {
        // Plain members (not owner, feature off) lose the owner rows. Their fold mode becomes 2
        // for owner-only, strict-org or industry-subtype groups, and 1 otherwise. The refreshes
        // after this block run for every viewer.
        if (!isOwner && !isSettingFeatureOpen) {
            if (bottomView != null) {
                bottomView.setVisibility(View.GONE);
            }
            if (avatarRowView != null) {
                avatarRowView.setVisibility(View.GONE);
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
                // The adapter is notified on both paths so the grid re-reads memberGridMode.
                memberGridMode = 2;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                memberGridMode = 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        refreshShareInvitationView();
        refreshIndustryView();
        refreshEducationLayout();
        setupDisbandButton();

        // The two switches are set from the conversation, undoing any tap that did not reach the
        // server.
        if (inviteToggle != null && dingtalkConversation != null
                && dingtalkConversation.mConversation != null) {
            inviteToggle.setChecked(dingtalkConversation.mConversation
                    .getOnlyOwnerModifiable());
        }
        if (joinToggle != null && dingtalkConversation != null
                && dingtalkConversation.mConversation != null) {
            joinToggle
                    .setChecked(dingtalkConversation.mConversation
                            .joinValidationType().equals(
                            Conversation.JoinValidationType.ONLY_MASTER));
        }
        if (dingtalkConversation != null
                && dingtalkConversation.mConversation != null) {
            setConversationMemberCount(dingtalkConversation.mConversation.totalMembers());
        }
    }

    private void refreshIndustryView() {
        // Decides addMemberEntryView. It is hidden for strict org settings, and otherwise shown
        // when the viewer may edit the settings and config enables the add-member entry.
        if (addMemberEntryView != null && dingtalkConversation != null
                && dingtalkConversation.mConversation != null) {
            Conversation conversation = dingtalkConversation.mConversation;
            if (isStrictOrgSetting(false)) {
                addMemberEntryView.setVisibility(View.GONE);
            } else {
                if (ConversationSettingUtils.canEditConversationSettings(
                        conversation, (isOwner || isSettingFeatureOpen))) {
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
    private View.OnClickListener getChatMemberClickListener() {
        // Created once and reused on later calls.
        if (this.chatMemberClickListener != null) {
            return this.chatMemberClickListener;
        }
        this.chatMemberClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless isGroupConversation() holds.
                if (isGroupConversation()) {
                    // Only groups react; taps in one-to-one chats do nothing.
                    ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("Click_GroupChatMember", getUtParams());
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
                // The report type follows isGroupConversation(): MTM when it holds, OTO
                // otherwise. The page receives the enum's ordinal, not its name.
                if (isGroupConversation()) {
                    // The report page receives the enum's ordinal, so reordering ReportType would
                    // change the value sent.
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
        ArtifactLocator.getStatistics().ctrlClicked("chat_set_thirdencryption_click");

        // The page address is built from the org's corp id.
        String corpId = ConversationUtils.getCorpIdFromOrgId(oid);
        String url = TextHelper.concat(new String[]{"https://h5.dingtalk.com/safety/encrypt.html?lwfrom=20160511153723743",
                "&corpId=", corpId});

        WebViewInterface.getInterfaceImpl().nav2WebView(this, url, "");
    }

    private void refreshOrgInfo() {
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // an org has to be picked before members can be added
            if (ConversationUtils.getOrgIdCount(dingtalkConversation.mConversation) > 1) {
                // With more than one org id the user picks one. A failed pick falls back to org 0.
                // Otherwise the screen's orgId is used.
                ConversationUtils.chooseOrgId(this, dingtalkConversation.mConversation, new DataListener2() {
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
                navToAddMember(orgId);
            }
        }
    }

    private void navToAddMember(long orgId) {
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // Open-join groups always add with org 0, whatever org was chosen.
            if (ConversationUtils.isOpenJoinGroup(dingtalkConversation)) {
                orgId = 0L;
            }

            Bundle bundle = new Bundle();
            // When isGroupConversation() is false, the current member profiles travel along as
            // a CreateConversationLogic for the contact picker.
            if (!isGroupConversation()) {
                // For one-to-one chats the current profiles travel with the picker. This lets
                // CreateConversationLogic build a new group from the existing pair plus the picked
                // users.
                CreateConversationLogic logic = new CreateConversationLogic(this.memberProfiles);
                bundle.putSerializable("choose_people_from_contact_logic", logic);
            }
            // This tag is what actionReceiver matches when the picked users come back.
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
        // A positive id fills the row and the share text. 0 or less hides both, which is how
        // showGroupId hides a group that is not searchable.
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
        // The row needs the config flag as well as the visible argument.
        groupIdRowView.setVisibility((IMInterface.getInterfaceImpl().getConfigModel().featureConfig.showGroupId && visible) ? View.VISIBLE : View.GONE);
    }

    @Override public void showGroupId(boolean needShow, boolean isClearSearchable, long groupId) {
        // The searchable switch shows when the caller asks and isSearchableShown agrees. The id
        // itself shows only when the group is searchable; otherwise setGroupId(0) hides it.
        if (needShow && isSearchableShown()) {
            extraRowView.setVisibility(View.VISIBLE);
            groupSearchableToggle.setEnabled(true);
            groupSearchableToggle.setChecked(isClearSearchable);
        } else {
            extraRowView.setVisibility(View.GONE);
        }

        setGroupId(isClearSearchable ? groupId : 0L);
    }

    private boolean isSearchableShown() {
        // Hidden for the industry subtype. For other industry groups it is hidden when the
        // show-share feature is on.
        return dingtalkConversation != null && dingtalkConversation.mConversation != null
                && !ConversationUtils.isBizType14SubType1(dingtalkConversation.mConversation)
                && (!ConversationUtils.isBizType14Group(dingtalkConversation.mConversation) ||
                !FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_industry_setting_show_share"));
    }

    @Override public void showShareText(final String shareText) {
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(shareText);
        // Menu position 0 forwards the text as a plain-text SEND, and 1 copies it to the
        // clipboard.
        builder.setItems(AppResources.MenuIds.group_id_share,  new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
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
                    dialog.dismiss();
                }
            }
        });
        builder.show().setCanceledOnTouchOutside(true);
    }

    @Override public void setSpecialTag(boolean hasRealNameTag) {
        // Groups with the real-name tag get their own searchable tip.
        conversationDescView.setText(hasRealNameTag ? getString(AppResources.StringIds.private_conversation_can_searchable_tips) : getString(AppResources.StringIds.conversation_can_searchable_tips));
    }

    @Override public void setSearchable(final boolean isChecked, final boolean hasRealNameTag) {
        // Confirmation before the group becomes searchable. Confirming passes the requested state
        // and the role to the presenter; cancelling only closes the dialog.
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(getString(AppResources.StringIds.dt_group_searchable_first_title));
        builder.setMessage(hasRealNameTag ? getString(AppResources.StringIds.dt_private_group_searchable_first_content) : getString(AppResources.StringIds.dt_group_searchable_first_content));
        builder.setPositiveButton(getString(AppResources.StringIds.sure), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (builder != null) {
                    dialog.dismiss();
                }
                if (conversationListener != null) {
                    conversationListener.toggleGroupIdSearchable(isChecked, currentRole);
                }
            }
        });
        builder.setNegativeButton(getString(AppResources.StringIds.cancel), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (builder != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.show().setCanceledOnTouchOutside(true);
    }

    @Override public void setAtAllSwitch(boolean isOn) {
        // The @all switch is set to the state the presenter reports, which can undo the user's
        // tap.
        if (atAllRestrictedToggle != null) {
            atAllRestrictedToggle.setChecked(isOn);
        }
    }

    @Override public void setSyncFilesSwitch(boolean isOn) {
        // Skipped after destruction and before the switch exists.
        if (!isDestroyed() && readReceiptToggle != null) {
            readReceiptToggle.setChecked(isOn);
        }
    }

    @Override public void setServiceGroupUpgradable(boolean isUpgradable) {
        // Stores whether the upgrade entry may show, then redraws the header with the current
        // orgId. This is skipped once the activity is no longer alive.
        if (ToastUtils5.isActivityAlive(this)) {
            entryShown = isUpgradable;
            refreshEnterpriseHeader(String.valueOf(orgId));
        }
    }

    /**
     * Not used by this screen.
     */
    @Override public void setBillSwitchChecked(boolean isChecked) {
    }

    @Override public void onClick(View v) {
        // Handles the chat theme row and the AI auto-translate entry. Both open pages with the
        // cid, and the theme page also receives menuSeed so its result can close this screen.
        if (v.getId() == AppResources.ViewIds.ll_chat_background) {
            ArtifactLocator.getNavigator(this).to("https://qr.dingtalk.com/page/chat_theme.html", new IntentRewriter() {
                @Override public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("cid",cid);
                    intent.putExtra("intent_key_menu_seed", menuSeed);
                    return intent;
                }
            });
        }
        else if(v.getId() == AppResources.ViewIds.ai_auto_trans_setting){
            ArtifactLocator.getNavigator(this).to("https://qr.dingtalk.com/conversation/chat_conversation_ai_settings.html", new IntentRewriter() {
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
                    .to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("conversation_id", dingtalkConversation.mConversation.conversationId());
                            intent.putExtra("count_limit", Integer.MAX_VALUE);
                            intent.putExtra("filter_myself", true);
                            intent.putExtra("activity_identify", "activity_identify_remove");

                            List<UserIdentityObject> uncheckedUsers = new ArrayList<>();
                            // Without the owner's extension, the owner is not shielded from
                            // selection.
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

                            // The list is built as an ArrayList, so the cast for the parcelable
                            // extra holds.
                            intent.putParcelableArrayListExtra("unchecked_users", (ArrayList<UserIdentityObject>) uncheckedUsers);
                            return intent;
                        }
                    });
        }
    }

    private View mBasicSectionView;

    private View mGroupSectionView;

    private View mCommonOptionView;

    private View mGroupOptionView;

    private View mExtraSectionView;

    private View mSingleChatView;

    private View mSingleChatExtraView;

    private View mGroupFeatureView;

    private TextView mGroupFeatureTipView;

    private Button mGroupActionButton;

    /**
     * Full-group tip under the member count. setConversationMemberCount does nothing until this is
     * set in initViews.
     */
    private TextView mMemberLimitTipView;

    private TextView mInfoTextView;

    private TextView mDetailTextView;

    private TextView mSummaryTextView;

    private TextView mExtraTextView;

    private View mOptionItemView;

    private View mMoreItemView;

    private TextView mLabelTextView;

    /**
     * Same view as titleView, set in initViews. The title edit writes the stored title through
     * this name.
     */
    private TextView mTitleView;

    private View mGroupMemberSection;

    /**
     * Same view as memberCountView, assigned in initViews.
     */
    private TextView mMemberCountView;

    private TextView mStatusTextView;

    private TextView mHintTextView;

    private View mExtraOptionView;

    private AvatarImageView mGroupAvatarView;

    private WrapGridView mMemberGridView;

    /**
     * Last title read back after an edit. It is sent in the title-changed broadcast.
     */
    private String mTitle;

    private UserProfileExtensionObject mUserProfileExtension = null;

    private ArrayList<UserProfileObject> mMemberProfiles = new ArrayList<>();

    private HashMap<Long, Boolean> mUidStates = new HashMap<>();

    private boolean mIsOwner = false;

    /**
     * Chooses the strict expand tip in setConversationMemberCount for department chats.
     */
    private boolean mIsStrictGroup = false;

    private long mOrgId = 0L;

    public int memberColumnCount;

    public int memberRowCount;

    private Map<Long, View> mFunctionViews;

    private boolean mIsAdmin;

    private View.OnClickListener mEditTitleClickListener;

    private View.OnClickListener mQrCodeClickListener;

    private View.OnClickListener mMailClickListener;

    private View.OnClickListener mInviteClickListener;

    private View.OnClickListener getEditTitleClickListener() {
        if (mEditTitleClickListener != null) {
            // Created once. Each tap checks the conversation and the edit rights before opening
            // the dialog.
            return mEditTitleClickListener;
        } else {
            mEditTitleClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConversationSettingsActivity.this.dingtalkConversation == null || ConversationSettingsActivity.this.dingtalkConversation.mConversation == null) {
                        return;
                    }
                    // only the owner or an admin may edit the title when it is restricted
                    if (ConversationSettingsActivity.this.dingtalkConversation.mConversation.getOnlyOwnerModifiable() && !ConversationSettingsActivity.this.isOwner && !ConversationSettingsActivity.this.isGroupAdmin) {
                        // An owner-only group blocks the edit for anyone who is neither owner nor
                        // admin; the tap then does nothing.
                        return;
                    }
                    ConversationSettingUtils.showEditTitleDialog(ConversationSettingsActivity.this, ConversationSettingsActivity.this.dingtalkConversation.mConversation, ConversationSettingsActivity.this.orgId, new ConversationSettingUtils.ResultCallback<Void>() {
                        @Override
                        public void onStart() {
                            ConversationSettingsActivity.this.showProgress(StringIds.updating_conversation_title);
                        }

                        @Override
                        public void onResult(Void result) {
                            // After the dialog saves, the conversation is fetched again, so the
                            // header shows the title as stored rather than as typed.
                            IMEngine.getIMService(ConversationService.class).getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                                @Override
                                public void onProgress(Conversation conversation, int i) {
                                    onConversationProgress(conversation, i);
                                }

                                @Override
                                public void onSuccess(Conversation conversation) {
                                    onConversationLoaded(conversation);
                                }

                                private void onConversationProgress(Conversation conversation, int i) {
                                }

                                private void onConversationLoaded(Conversation conversation) {
                                    if (conversation == null) {
                                        // A null conversation only dismisses progress, and the old
                                        // title stays.
                                        ConversationSettingsActivity.this.dismissProgress();
                                        return;
                                    }
                                    ConversationSettingsActivity.this.dismissProgress();
                                    ConversationSettingsActivity.this.mTitle = conversation.title();
                                    ConversationSettingsActivity.this.mTitleView.setText(ConversationSettingsActivity.this.mTitle);
                                    // Other screens learn the new title from this broadcast.
                                    ConversationSettingsActivity.this.sendTitleChangedBroadcast(ConversationSettingsActivity.this.cid, ConversationSettingsActivity.this.mTitle);
                                }

                                @Override
                                public void onException(String s, String s2) {
                                    ToastUtils5.showToast(ConversationSettingsActivity.this.getString(StringIds.update_title_error));
                                    ConversationSettingsActivity.this.dismissProgress();
                                }
                            }, Callback.class, ConversationSettingsActivity.this), ConversationSettingsActivity.this.cid);
                        }

                        @Override
                        public void onError(String s, String s2) {
                            ToastUtils5.showToast(ConversationSettingsActivity.this.getString(StringIds.update_title_error));
                            ConversationSettingsActivity.this.dismissProgress();
                        }
                    });
                }
            };
            return mEditTitleClickListener;
        }
    }

    private Conversation getConversation() {
        // Null-safe accessor; the tracking parameters use it.
        if (this.dingtalkConversation == null) {
            return null;
        }
        return this.dingtalkConversation.mConversation;
    }

    private View.OnClickListener getQrCodeClickListener() {
        if (mQrCodeClickListener != null) {
            return mQrCodeClickListener;
        }
        mQrCodeClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The QR code page opens for the held conversation and cid.
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("Click_Qrcode_Entrance", ConversationSettingsActivity.this.getUtParams());
                ConversationSettingUtils.showConversationQrCode(ConversationSettingsActivity.this, ConversationSettingsActivity.this.dingtalkConversation.mConversation, ConversationSettingsActivity.this.cid);
            }
        };
        return mQrCodeClickListener;
    }

    private View.OnClickListener getMailClickListener() {
        if (mMailClickListener != null) {
            return mMailClickListener;
        }
        mMailClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_setting_mail_click");
                // Without a conversation the tap is only logged.
                if (ConversationSettingsActivity.this.dingtalkConversation == null || ConversationSettingsActivity.this.dingtalkConversation.mConversation == null) {
                    TraceLogger2.logErrorByTag("CMail", "nav2WriteMail fail, conversation is null");
                } else {
                    MailInterface.getInterfaceImpl().nav2WriteMail(ConversationSettingsActivity.this, ConversationSettingsActivity.this.dingtalkConversation.mConversation);
                }
            }
        };
        return mMailClickListener;
    }

    private View.OnClickListener getInviteClickListener() {
        if (mInviteClickListener != null) {
            return mInviteClickListener;
        }
        mInviteClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String str;
                long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                // Reads the viewer's group nick synchronously. A missing nick object becomes an
                // empty string.
                GroupNickObject groupNickSync = IMEngine.getIMService(GroupNickService.class).getGroupNickSync(ConversationSettingsActivity.this.cid, currentUid, true);
                if (groupNickSync != null) {
                    str = groupNickSync.getGroupNick();
                } else {
                    str = "";
                }
                String currentNick = UserEngineInterface.getInterfaceImpl().getCurrentNick();
                // nick, followed by the group nick in brackets when there is one
                DDStringBuilder obtainStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                // Inviter label: the nick, followed by the group nick in brackets when there is
                // one. Nick A with group nick B gives A(B), and with no group nick just A.
                obtainStringBuilder.append(currentNick);
                if (!TextUtils.isEmpty(str)) {
                    obtainStringBuilder.append("(").append(str).append(")");
                }
                Resolver newInvitationManager = ShareReverseInterface.getInterfaceImpl().newInvitationManager(ConversationSettingsActivity.this);
                String resolve = newInvitationManager.resolve(obtainStringBuilder.toString());
                // When the invitation manager cannot resolve the text, a string resource wraps the
                // label instead.
                if (TextUtils.isEmpty(resolve)) {
                    resolve = ConversationSettingsActivity.this.getString(StringIds.dt_share_ding_word_popup_view_content, new Object[]{obtainStringBuilder.toString()});
                }
                // The text is recorded with type 2 and this conversation's cid.
                newInvitationManager.record(2, ConversationSettingsActivity.this.cid, resolve);
            }
        };
        return mInviteClickListener;
    }

    private void sendTitleChangedBroadcast(String cid, String title) {
        Intent intent = new Intent("com.workapp.conversation.title.CHANGED");
        intent.putExtra("cid", cid);
        intent.putExtra("conversation_title", title);
        // The broadcast is local to the app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void handleConversationChanged(Conversation conversation) {
        // Events for other conversations are ignored.
        if (conversation == null || conversation.conversationId() == null || !conversation.conversationId().equals(this.cid)) {
            return;
        }
        // Members are reloaded only when the total has changed and is now below 7.
        if (this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null && this.dingtalkConversation.mConversation.totalMembers() != conversation.totalMembers() && conversation.totalMembers() < 7) {
            loadMembers();
        }
        LogUtils.logWarn(TAG, "member, handleConversationChanged, has " + conversation.totalMembers() + " 人");
        setConversationMemberCount(conversation.totalMembers());
        // Kick-out and disband each show a blocking dialog that leaves the conversation.
        if (conversation.status() == Conversation.ConversationStatus.KICKOUT) {
            showConversationInvalidDialog(StringIds.conversation_kickoff);
        } else if (conversation.status() == Conversation.ConversationStatus.DISBAND) {
            showConversationInvalidDialog(StringIds.conversation_disband_warning);
        }
    }

    private void setConversationMemberCount(int memberCount) {
        // Nothing is drawn before initViews has set both views.
        if (this.mMemberCountView == null || this.mMemberLimitTipView == null) {
            return;
        }
        // Conversations whose count is hidden skip the whole update, so the count keeps its
        // previous text.
        if (this.dingtalkConversation == null || this.dingtalkConversation.mConversation == null || !ConversationUtils.isMemberCountHidden(this.dingtalkConversation.mConversation)) {
            LogUtils.logWarn(TAG, "member, setConversationMemberCount, has " + memberCount + " 人");
            this.mMemberCountView.setText(getString(StringIds.member_count, new Object[]{String.valueOf(memberCount)}));
            // A limit of 0, or no conversation, falls back to 1000.
            int memberLimit = 1000;
            if (this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null) {
                memberLimit = this.dingtalkConversation.mConversation.getMemberLimit();
            }
            if (memberLimit == 0) {
                memberLimit = 1000;
            }
            // the group is full: owner and admins see how to expand it
            if (memberCount == memberLimit && (this.isOwner || this.isGroupAdmin)) {
                // When the count equals the limit and the viewer is owner or admin, the count
                // turns red and the expand tip appears. For example, 500 of 500 shows the tip,
                // while 499 of 500 uses the hint color and hides it.
                this.mMemberCountView.setTextColor(getResources().getColor(ColorIds.text_color_red));
                this.mMemberLimitTipView.setVisibility(View.VISIBLE);
                // Department chats with mStrictGroup set get the strict wording. Both versions
                // take the count and a help link.
                String format = (!this.mIsStrictGroup || !ConversationUtils.isDeptChat(this.dingtalkConversation.mConversation)) ? MessageFormat.format(getString(StringIds.and_im_group_member_expand_normal_tip), Integer.valueOf(memberCount), "https://support.example/detailSolution.htm?knowledgeType=1&scene=dd_lt&questionId=201602065877") : MessageFormat.format(getString(StringIds.and_im_group_member_expand_strict_tip), Integer.valueOf(memberCount), "https://support.example/detailSolution.htm?knowledgeType=1&scene=dd_lt&questionId=201602065877");
                Spanned fromHtml = Html.fromHtml(format);
                SpannableString spannableString = new SpannableString(fromHtml);
                // The HTML links are turned into UrlClickSpan before the text is set, so taps go
                // through that span.
                replaceUrlSpans(spannableString, this.mMemberLimitTipView);
                this.mMemberLimitTipView.setText(spannableString);
                this.mMemberLimitTipView.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
            this.mMemberCountView.setTextColor(getResources().getColor(ColorIds.text_color_hint));
            this.mMemberLimitTipView.setVisibility(View.GONE);
        }
    }

    private void showConversationInvalidDialog(int messageId) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        // The dialog cannot be cancelled. Confirming removes the local conversation and opens the
        // home page.
        builder.setTitle(StringIds.tip).setMessage(messageId).setCancelable(false).setPositiveButton(StringIds.sure, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                if (ConversationSettingsActivity.this.dingtalkConversation != null && ConversationSettingsActivity.this.dingtalkConversation.mConversation != null) {
                    ConversationSettingsActivity.this.dingtalkConversation.mConversation.remove();
                }
                NavigatorInterface.getInterfaceImpl().nav2HomePage(ConversationSettingsActivity.this, null);
            }
        });
        builder.show().setCanceledOnTouchOutside(false);
    }

    private void showExtraSection() {
        this.mExtraSectionView.setVisibility(View.VISIBLE);
    }

    private void hideExtraSection() {
        this.mExtraSectionView.setVisibility(View.GONE);
    }

    private void updateSectionsByType() {
        // Groups show the basic, member and group sections. The action button is hidden under
        // strict org settings.
        if (isGroupConversation()) {
            this.mBasicSectionView.setVisibility(View.VISIBLE);
            this.mSingleChatView.setVisibility(View.GONE);
            this.mSingleChatExtraView.setVisibility(View.GONE);
            if (isStrictOrgSetting(false)) {
                this.mGroupActionButton.setVisibility(View.GONE);
            } else {
                this.mGroupActionButton.setVisibility(View.VISIBLE);
            }
            this.mGroupMemberSection.setVisibility(View.VISIBLE);
            this.mGroupSectionView.setVisibility(View.VISIBLE);
            updateGroupOptionVisibility(true);
            findViewById(ViewIds.divider_group_header_line).setVisibility(View.VISIBLE);
            findViewById(ViewIds.ll_content_footer_line).setVisibility(View.VISIBLE);
        } else {
            // One-to-one chats show the single sections and hide the group parts.
            this.mSingleChatView.setVisibility(View.VISIBLE);
            this.mSingleChatExtraView.setVisibility(View.VISIBLE);
            this.mGroupMemberSection.setVisibility(View.GONE);
            this.mBasicSectionView.setVisibility(View.VISIBLE);
            this.mGroupSectionView.setVisibility(View.GONE);
            updateGroupOptionVisibility(false);
            // Removing the announce tile from the map keeps layoutFunctionRows from placing it, so
            // the rows are laid out again right away.
            this.functionViewMap.remove(Long.valueOf(ViewIds.item_conversation_function_announce));
            layoutFunctionRows();
            findViewById(ViewIds.divider_group_header_line).setVisibility(View.GONE);
            // Without a conversation, the footer line stays visible.
            if (this.dingtalkConversation == null || this.dingtalkConversation.mConversation == null) {
                findViewById(ViewIds.ll_content_footer_line).setVisibility(View.VISIBLE);
            } else if (ConversationUtils.getUidFromCid(this.dingtalkConversation.mConversation.conversationId()) == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                // chat with oneself
                findViewById(ViewIds.ll_content_footer_line).setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.ll_content_footer_line).setVisibility(View.VISIBLE);
            }
        }
        // The common and extra sections depend on config only, whatever the conversation type.
        updateCommonOptionVisibility();
        updateExtraOptionVisibility();
    }

    private void updateGroupOptionVisibility(boolean visible) {
        // The group option section needs both a group and the config flag.
        boolean shown = visible && IMInterface.getInterfaceImpl().getConfigModel().settingConfig.groupOptionEnabled;
        this.mGroupOptionView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void updateCommonOptionVisibility() {
        this.mCommonOptionView.setVisibility(IMInterface.getInterfaceImpl().getConfigModel().settingConfig.commonOptionEnabled ? View.VISIBLE : View.GONE);
    }

    private void updateExtraOptionVisibility() {
        this.mExtraOptionView.setVisibility(IMInterface.getInterfaceImpl().getConfigModel().extraOptionEnabled ? View.VISIBLE : View.GONE);
    }

    private void updateGroupFeatureEntry() {
        if (this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null) {
            // Hidden, together with its tip, when config is off. A suppressed org conversation
            // also hides the entry and leaves the tip as it was.
            if (!IMInterface.getInterfaceImpl().getConfigModel().settingConfig.groupFeatureEnabled) {
                this.mGroupFeatureView.setVisibility(View.GONE);
                this.mGroupFeatureTipView.setVisibility(View.GONE);
            } else if (ConversationUtils.isSuppressedOrgConversation(this.dingtalkConversation.mConversation)) {
                this.mGroupFeatureView.setVisibility(View.GONE);
            } else {
                // Starts fully visible and clickable with no tip, then narrows by type.
                this.mGroupFeatureView.setVisibility(View.VISIBLE);
                this.mGroupFeatureView.setAlpha(1.0f);
                this.mGroupFeatureView.setClickable(true);
                this.mGroupFeatureTipView.setVisibility(View.GONE);
                // Non-excluded groups keep the entry. Real-name org groups show it dimmed to 40
                // percent, not clickable, with a tip. Any other conversation hides it.
                if (isGroupConversation() && !ConversationUtils.isExcludedConversation(this.dingtalkConversation.mConversation)) {
                    this.mGroupFeatureView.setVisibility(View.VISIBLE);
                    // shown but disabled, with a tip
                    if (isOrgGroupConversation() && ConversationUtils.isRealNameGroup(this.dingtalkConversation.mConversation)) {
                        this.mGroupFeatureView.setAlpha(0.4f);
                        this.mGroupFeatureView.setClickable(false);
                        this.mGroupFeatureTipView.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.mGroupFeatureView.setVisibility(View.GONE);
                }
            }
        }
    }

    public boolean isGroupConversation() {
        // Type 2 is treated as a group everywhere on this screen.
        return this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null && 2 == this.dingtalkConversation.mConversation.type();
    }

    public boolean isOrgGroupConversation() {
        return this.dingtalkConversation != null && ConversationUtils.isEnterpriseGroup(this.dingtalkConversation.mConversation);
    }

    public boolean isCSpaceConversation() {
        // A conversation counts as CSpace when extension newCSpaceIdIM is present, whatever its
        // value.
        return this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null && this.dingtalkConversation.mConversation.extension() != null && this.dingtalkConversation.mConversation.extension().get("newCSpaceIdIM") != null;
    }

    private void previewImage(String url) {
        PhotoObject[] photoObjectArr = new PhotoObject[1];
        PhotoObject photoObject = new PhotoObject();
        // Media-id URIs are converted to HTTP URLs first. An invalid URL opens nothing.
        if (MediaIdManager.isMediaIdUri(url)) {
            url = MediaIdUtils.toHttpUrl(url);
        }
        photoObject.url = url;
        photoObjectArr[0] = photoObject;
        if (MediaUrlUtils.isValidUrl(photoObject.url)) {
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(this, photoObjectArr, null, false, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for request 1 is handled. Its "avatar" extra is the new
        // icon, and "use_enterprise_icon" picks the icon type.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // A null intent here would throw when the extras are read.
            final String avatar = intent.getStringExtra("avatar");
            final boolean useEnterpriseIcon = intent.getBooleanExtra("use_enterprise_icon", false);
            if (this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null) {
                // As with clearing, a system message is built first. The icon type is then
                // ENTERPRISE or CUSTOM according to the flag.
                showLoading();
                ConversationTools.getInstance().buildSystemMessageAsync(this.cid, this.orgId, UserEngineInterface.getInterfaceImpl().getCurrentUid(), null, ConversationTools.BuildPurpose.changeGroupAvatar, new Callback<Message>() {
                    @Override
                    public void onProgress(Message message, int progress) {
                        onMessageProgress(message, progress);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        onMessageReady(message);
                    }

                    private void onMessageProgress(Message message, int progress) {
                    }

                    private void onMessageReady(Message message) {
                        Conversation.GroupIconType groupIconType;
                        if (useEnterpriseIcon) {
                            groupIconType = Conversation.GroupIconType.ENTERPRISE;
                        } else {
                            groupIconType = Conversation.GroupIconType.CUSTOM;
                        }
                        ConversationSettingsActivity.this.dingtalkConversation.mConversation.updateGroupIcon(groupIconType, avatar, message, new Callback<GroupIconObject>() {
                            @Override
                            public void onProgress(GroupIconObject groupIconObject, int progress) {
                                onGroupIconProgress(groupIconObject, progress);
                            }

                            @Override
                            public void onSuccess(GroupIconObject groupIconObject) {
                                onGroupIconUpdated(groupIconObject);
                            }

                            private void onGroupIconProgress(GroupIconObject groupIconObject, int progress) {
                            }

                            private void onGroupIconUpdated(GroupIconObject groupIconObject) {
                                ConversationSettingsActivity.this.hideLoading();
                                if (groupIconObject != null) {
                                    // The avatar is drawn from the picked value, not from the
                                    // returned icon object.
                                    GroupAvatarUtils.setGroupAvatar(ConversationSettingsActivity.this.avatarView, avatar);
                                }
                            }

                            @Override
                            public void onException(String s, String s2) {
                                ConversationSettingsActivity.this.hideLoading();
                                ToastUtils5.showError(s, s2);
                            }
                        });
                    }

                    @Override
                    public void onException(String s, String s2) {
                        ConversationSettingsActivity.this.hideLoading();
                        ToastUtils5.showError(s, s2);
                    }
                });
            }
            // The extension keys are written right away, independent of the icon update.
            // use_enterprise_icon is stored as "1" or "0".
            HashMap iconExtension = new HashMap();
            iconExtension.put("icon", avatar);
            iconExtension.put("use_enterprise_icon", useEnterpriseIcon ? "1" : "0");
            if (this.dingtalkConversation != null && this.dingtalkConversation.mConversation != null) {
                this.dingtalkConversation.mConversation.updateExtensionByKeys(iconExtension, null);
            }
        }
    }
    private View inviteRowView;
    private View subordinateSettingRowView;

    private void refreshUi() {
        // Section visibility and the feature entry are decided first, then the group or one-to-one
        // content is filled.
        updateSectionsByType();
        updateGroupFeatureEntry();

        if (isGroupConversation()) {
            // The loading dialog shown here is dismissed when loadMembers receives member
            // profiles.
            showLoadingDialog();
            subordinateSettingRowView.setVisibility(View.GONE);
            inviteRowView.setVisibility(View.GONE);
            this.categoryText.setText(dingtalkConversation.mConversation.title());
            // The count is shown from the conversation first, and later corrected by the member
            // load.
            int totalMember = dingtalkConversation.mConversation.totalMembers();
            setConversationMemberCount(totalMember);

            // The member load goes through the rate gate.
            refreshPanels();

            // 设置群昵称显示
            titleView.setText(dingtalkConversation.mConversation.title());
            // Draws the group avatar; titleView was already given the group name just above.
            refreshHeader(dingtalkConversation);
            Map<String, String> localExtras = dingtalkConversation.mConversation.localExtras();
            // The announce tile shows a red dot while local extra announceUnread is set.
            if (localExtras != null && localExtras.containsKey("announceUnread")) {
                announceFunctionView.findViewById(ViewIds.function_red_dot).setVisibility(View.VISIBLE);
            } else {
                announceFunctionView.findViewById(ViewIds.function_red_dot).setVisibility(View.GONE);
            }
        } else {
            // One-to-one chats hide the edit icon, the history tip and the enterprise name.
            findViewById(ViewIds.edit_icon).setVisibility(View.GONE);
            findViewById(ViewIds.tv_show_history_desc_tips).setVisibility(View.GONE);
            headerEnterpriseNameView.setVisibility(View.GONE);
            long otherUid = ConversationUtils.getUidFromCid(dingtalkConversation.mConversation.conversationId());

            // The other uid equals the viewer in a self-chat, which hides the invite, subordinate
            // and notification rows.
            if (otherUid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                // 文件助手的设置界面需要隐藏一些控件
                subordinateSettingRowView.setVisibility(View.GONE);
                inviteRowView.setVisibility(View.GONE);
                findViewById(ViewIds.rl_conversation_notice_setting).setVisibility(View.GONE);
            }
            refreshHeader(dingtalkConversation);
            // 获取profile信息
            String cid = dingtalkConversation.mConversation.conversationId();
            // One-to-one cids are uids joined by ':'. A self-chat gives the same uid twice, and it
            // is kept once. For example, "100:200" gives [100, 200] and "100:100" gives [100]. A
            // non-numeric part makes parseLong throw.
            String[] profileIds = cid.split(":");

            ArrayList<Long> uids = new ArrayList<Long>();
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

                // The profiles replace memberProfiles directly. The grid shows them the next time
                // the adapter redraws.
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

    private void addMembers(List<UserProfileObject> objs) {
        // Appends only profiles whose uid is not yet in memberFlags, so a repeated add does not
        // duplicate cells.
        for (UserProfileObject member : objs) {
            if (!memberFlags.containsKey(member.uid)) {
                memberFlags.put(member.uid, true);
                allMembers.add(member);
            }
        }

        // The grid is redrawn only while the adapter shows fewer than 7 cells. A full grid keeps
        // its cells, and allMembers still grows.
        if (adapter.getCount() < 7) {
            showMemberGrid(allMembers, 0);

            if (allMembers.size() <= 0) {
            }
        }
    }

    private void showMemberGrid(List<UserProfileObject> members, int totalCount) {
        // A null or empty list hides the grid and leaves the count and lists unchanged.
        if ((members == null) || (members.size() <= 0)) {
            memberGrid.setVisibility(View.GONE);

            return;
        }

        int count = (members == null) ? 0 : members.size();
        ArrayList<UserProfileObject> subSet = new ArrayList<UserProfileObject>();

        if (count > 0) {
            // A different list replaces allMembers. When the list is allMembers itself, it is kept
            // as is so it is not cleared.
            if (members != allMembers) {
                allMembers.clear();
                allMembers.addAll(members);
            }

            // memberFlags is rebuilt from the given list, so addMembers dedups against it.
            memberFlags.clear();

            for (UserProfileObject member : members) {
                memberFlags.put(member.uid, true);
            }
        }

        // Only the first 7 profiles go to the grid. MemberGridAdapter then caps the cells, add and
        // delete cells included, at 7.
        if (count > 7) {
            subSet.addAll(members.subList(0, 7));
        } else if (count > 0) {
            subSet.addAll(members);
        }

        memberGrid.setVisibility(View.VISIBLE);
        // Spacing defaults to 12 dp. Otherwise the width left after 16 dp of margin and seven 36
        // dp avatars is shared by 7 gaps. Example: at 1080 px and density 3, 1080 - 48 - 756 =
        // 276, so 276 / 7 = 39 px. When nothing is left over, 12 dp stays.
        memberGrid.setNumColumns(7);

        int paddingMultiple = ToastUtils5.dpToPx(this, 12.0f);
        int screenPadding = ToastUtils5.getScreenWidth(this) - ToastUtils5.dpToPx(this, 16.0f)
                - ToastUtils5.dpToPx(this, 36.0f) * 7;

        if (screenPadding > 0) {
            paddingMultiple = screenPadding / 7;
        }

        memberGrid.setHorizontalSpacing(paddingMultiple);
        memberProfiles.clear();
        // memberProfiles is the adapter's list, so it is refilled in place rather than replaced.
        memberProfiles.addAll(subSet);

        // The larger of list size and totalCount is shown. For example, 3 profiles with totalCount
        // 0 show 3, and with totalCount 40 show 40.
        if (members.size() > totalCount) {
            setConversationMemberCount(members.size());
        } else {
            setConversationMemberCount(totalCount);
        }

        adapter.notifyDataSetChanged();
    }


    private void addMembersToGroup(final List<UserIdentityObject> users,
                                   final List<Long> uids) {
        // Progress stays up until the invite finishes, fails, or the dialog is cancelled.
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
                // An owner or admin of an org group with an org id, adding someone outside orgId,
                // needs extra handling. Cooperation groups invite at once. Others must first
                // confirm the prompt.
                if ((isOwner || isGroupAdmin) && isBlocked && enterpriseEnabled
                        && (orgId > 0)) {
                    if (!isAllInOrg(users, orgId)) {
                        if (ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)) {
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
                                                    // Cancelling only closes progress; nobody is
                                                    // invited.
                                                    dismissProgress();
                                                }
                                            }).show();
                        }
                    } else {
                        // Everyone picked is in the org, so it is a plain invite.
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
                // A failed profile fetch shows the error and ends progress.
                ToastUtils5.showErrorToast(errorCode, reason);
                dismissProgress();
            }
        }, DataListener2.class, this));
    }

    private boolean isAllInOrg(List<UserIdentityObject> users,
                               long oid) {
        // An empty list or a non-positive oid counts as not all in the org.
        if ((users == null) || (users.size() == 0) || (oid <= 0)) {
            return false;
        }

        for (UserIdentityObject user : users) {
            // Null entries are skipped.
            if (user == null) {
                continue;
            }

            // An entry with no org (oid 0) or another org makes the answer false.
            if ((user.oid == 0) || (user.oid != oid)) {
                // 非本企业员工
                return false;
            }
        }

        return true;
    }

    private void inviteMembers(List<UserProfileObject> objs, final List<Long> uids, boolean
            extExist, long extVal) {
        // Only groups accept invites; for other conversations nothing happens and the caller's
        // progress stays up.
        if (!isGroupConversation()) {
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
                // On success the added uids join the group icon, and the profiles join the grid
                // through addMembers.
                ConversationTools.getInstance().addIconMembers(dingtalkConversation.mConversation, (List) data, true);
                addMembers((List) fObjs);
                ToastUtils5.showToast(getString(StringIds.add_member_success));
                dismissProgress();
                StabilityStatistics.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
            }

            @Override
            public void onException(String errorCode,
                                    String reason) {
                // showAddMembersException turns the error code into the message shown to the user.
                ConversationTools.getInstance().showAddMembersException(errorCode, reason);
                dismissProgress();
                StabilityStatistics.commitFailure(BizType.GROUP_MEMBER_MANAGER, errorCode, reason);
            }
        };

        // The callback is wrapped by the event butler together with this activity.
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
                       // Confirming shows progress and disables the button until the quit finishes
                       // or fails.
                       showProgress(StringIds.conversation_quit_ing);
                       quitButton.setEnabled(false);
                       ArtifactLocator.getStatistics().ctrlClicked("groupchat_create_quit_click");
                       long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                       List<Long> uids = new ArrayList<Long>(1);

                       uids.add(uid);
                       // The viewer is removed from the group icon before the quit request is
                       // sent.
                       ConversationTools.getInstance().refreshIconMembers(dingtalkConversation
                                                                          .mConversation, uids, true);

                       // A quit system message is built first, and quitSilent is sent with it.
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
                                       // Success dismisses progress, goes home and finishes this
                                       // screen.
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
                                       // Error "101002" shows no toast; any other error does.
                                       if (!"101002".equals(errorCode)) {
                                           ToastUtils5.showError(errorCode, reason);
                                       }
                                   }
                               }, Callback.class, ConversationSettingsActivity.this));
                           }

                           @Override
                           public void onException(String errorCode,
                                                   String reason) {
                               dismissProgress();
                               quitButton.setEnabled(true);
                               ToastUtils5.showError(errorCode, reason);
                           }
                       });
                   }
               });
        // The dialog is shown with the builder's helper enabled, as for the clear and disband
        // dialogs.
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
                       // The button stays disabled while clearing, and both outcomes enable it
                       // again.
                       showProgress(StringIds.conversation_clearing);
                       clearButton.setEnabled(false);
                       Map<String, String> param = new HashMap<String, String>();
                       param.put("type", "setting");
                       ArtifactLocator.getStatistics().ctrlClicked("chat_delete_msg_click", param);
                       // Clears the conversation's messages, with the callback bound to this
                       // activity.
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
        // The click is tracked before the dialog opens, and again when the user confirms.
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
                                                   getUtParams()
                                           );
                                   // On success the group is disbanded, and the screen goes home
                                   // and finishes.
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
                                   // Error "101002" shows no toast; any error dismisses progress.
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
    public void onDestroy() {
        super.onDestroy();

        // Any failure while unregistering is ignored, so the rest of the cleanup still runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.actionReceiver);
        } catch (Throwable e) {
            // ignore
        }

        // The change listener added in onCreate is removed, so events stop reaching this destroyed
        // screen.
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(
                conversationListener2);
        progressDialog = null;
        if(null != burnChatTask) {
            burnChatTask.release();
            burnChatTask = null;
        }
    }

    private void showProgress(int resId) {
        // An open dialog is dismissed first, so only one progress dialog exists at a time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Nothing new is shown after destruction.
        if (isDestroyed()) {
            return;
        }

        progressDialog = new DDProgressDialog(this);
        progressDialog.setMessage(getString(resId));
        // Progress cannot be cancelled by the user; only the callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void refreshPanels() {
        // Members reload only when a conversation is held and the rate gate allows the call.
        if ((dingtalkConversation != null) && (dingtalkConversation.mConversation != null)
                && helper.tryExecute(dingtalkConversation.mConversation)) {
            loadMembers();
        }
    }
    private View subGrpContainer;
    private View memberRowView;
    private TextView deptTitleText;
    private View groupAdminView;
    private View memberContentView;
    private boolean useWideTagSize;
    public int addMemberRequestCode;
    public int removeMemberRequestCode;
    public int selectOrgRequestCode;

    private void loadMembers() {
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            // Lists all members, from offset 0 with a count of Integer.MAX_VALUE - 1. The callback
            // is bound to this activity.
            IMEngine.getIMService(ConversationService.class)
                    .listMembers(
                            ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                                    new com.alibaba.wukong.Callback<List<Member>>() {
                                        @Override
                                        public void onProgress(List<Member> data, int progress) {
                                        }

                                        @Override
                                        public void onSuccess(List<Member> data) {
                                            List<Long> uids = new java.util.ArrayList<Long>();
                                            // The viewer's uid, compared with each member's openId
                                            // to set the role flags.
                                            long currentUid = DingtalkBase.getInstance().getDDContext()
                                                    .getCurrentUid();
                                            long masterOpenId = 0;
                                            HashSet<Long> adminIds = new HashSet<Long>();
                                            for (Member member : data) {
                                                if (member == null || member.user() == null) {
                                                    continue;
                                                }
                                                // openId is used as the uid everywhere below.
                                                long memberUid = member.user().openId();

                                                if (member.roleType() == Member.RoleType.MASTER) {
                                                    masterOpenId = memberUid;
                                                    // isOwner is recomputed only when a master is found.
                                                    // With no master, it keeps its old value.
                                                    isOwner = currentUid == masterOpenId;
                                                } else {
                                                    if (GroupAdminUtils.isAdminMember(dingtalkConversation.mConversation, member)) {
                                                        // Admins are collected by openId for the
                                                        // admin-profile step later.
                                                        adminIds.add(memberUid);
                                                        if (currentUid == memberUid) {
                                                            // isGroupAdmin is only ever set to true here, never
                                                            // cleared. Owner takes precedence over admin when
                                                            // currentRole is chosen below.
                                                            isGroupAdmin = true;  // 如果成员是管理员，记录此人当前角色为管理员
                                                        }
                                                    }
                                                    // Only non-owner uids are added here. The owner is
                                                    // inserted at index 0 below, so the grid starts with
                                                    // the owner.
                                                    uids.add(memberUid);
                                                }
                                            }

                                            // 标记一下当前角色
                                            if (isOwner) {
                                                // Owner takes precedence over admin for currentRole.
                                                // With neither flag set, currentRole keeps its old
                                                // value.
                                                currentRole = Member.RoleType.MASTER;
                                            } else if (isGroupAdmin) {
                                                currentRole = Member.RoleType.ADMIN;
                                            }
                                            // These three depend on the role flags just set.
                                            refreshPluginGuide();
                                            refreshEducationLayout();
                                            setupDisbandButton();
                                            if (masterOpenId != 0) {
                                                // Everything role-related below needs an owner. With
                                                // none, the fold mode, edit icon and owner_id stay
                                                // unchanged.
                                                uids.add(0, masterOpenId);

                                                // after get the owner, we can know the authority to modify group name.
                                                boolean canEditGroupName = (isOwner || isGroupAdmin || !dingtalkConversation.mConversation
                                                        .getOnlyOwnerModifiable());
                                                if (canEditGroupName) {
                                                    // The edit icon shows when the viewer may rename:
                                                    // owner, admin, or anyone in an open group.
                                                    findViewById(R.id.edit_icon)
                                                            .setVisibility(View.VISIBLE);
                                                } else {
                                                    findViewById(R.id.edit_icon)
                                                            .setVisibility(View.GONE);
                                                }
                                                if (isOwner) {
                                                    // Only owners check whether a service-group upgrade
                                                    // is possible.
                                                    checkGuideEligibility();
                                                }
                                                // Set History Message Tips
                                                if (dingtalkConversation.mConversation.getShowHistoryType() == 1) {
                                                    // The history tip follows show-history type 1.
                                                    findViewById(R.id.tv_show_history_desc_tips)
                                                            .setVisibility(View.VISIBLE);
                                                } else {
                                                    findViewById(R.id.tv_show_history_desc_tips)
                                                            .setVisibility(View.GONE);
                                                }

                                                // 将群主ID写入群信息
                                                Map<String, String> localExtras = dingtalkConversation.mConversation.localExtras();
                                                if (localExtras == null) {
                                                    localExtras = new HashMap<String, String>();
                                                }
                                                // Writes the owner's uid to local extras under
                                                // owner_id, the same key the transfer path writes.
                                                localExtras.put("owner_id", String
                                                        .valueOf(masterOpenId));
                                                dingtalkConversation.mConversation.updateLocalExtras(localExtras);
                                                if (dingtalkConversation != null) {
                                                    // newMemberGridMode takes a folding mode (see
                                                    // memberGridMode). Strict org settings and industry or
                                                    // attendance groups never fold. In owner-only
                                                    // groups, plain members get 2 while owner and admins
                                                    // get 0. In open groups, plain members get 1.
                                                    if (isStrictOrgSetting(false)) {
                                                        // Strict org settings never fold: mode 2 shows
                                                        // member cells only.
                                                        newMemberGridMode = 2;
                                                    } else if (dingtalkConversation.mConversation
                                                            .getOnlyOwnerModifiable()) {
                                                        // 仅群主和管理员可修改的群
                                                        if (isOwner || isGroupAdmin) {
                                                            refreshIndustryView();
                                                            if (ConversationUtils.isBizType14SubType1(dingtalkConversation.mConversation)
                                                                    || ConversationUtils.isAttendanceGroup(dingtalkConversation.mConversation)) {
                                                                // Owners and admins of industry-subtype or
                                                                // attendance groups get no member row and no fold.
                                                                memberRowView.setVisibility(View.GONE);
                                                                announcementRowView.setVisibility(View.GONE);
                                                                newMemberGridMode = 2;
                                                            } else {
                                                                // 管理员显示，默认折叠
                                                                memberRowView.setVisibility(View.VISIBLE);
                                                                announcementRowView.setVisibility(View.VISIBLE);
                                                                // Owners and admins of owner-only groups get the
                                                                // member row and mode 0 (add and delete cells).
                                                                newMemberGridMode = 0;
                                                            }
                                                        } else {// 普通成员不显示，不折叠
                                                            // Plain members of owner-only groups get mode 2,
                                                            // with no add or delete cells.
                                                            newMemberGridMode = 2;
                                                        }

                                                    } else {
                                                        // 对所有成员开放编辑权限的群
                                                        refreshIndustryView();
                                                        // Open groups hide the member row. The mode is 2 for
                                                        // industry or attendance groups, 0 for owner or
                                                        // admin, and 1 for plain members, who may add but
                                                        // not delete.
                                                        memberRowView.setVisibility(View.GONE);
                                                        announcementRowView.setVisibility(View.GONE);

                                                        if (ConversationUtils.isBizType14SubType1(dingtalkConversation.mConversation)
                                                                || ConversationUtils.isAttendanceGroup(dingtalkConversation.mConversation)) {
                                                            newMemberGridMode = 2;
                                                        } else if (isOwner || isGroupAdmin) {
                                                            newMemberGridMode = 0;
                                                        } else {
                                                            newMemberGridMode = 1;
                                                        }
                                                    }
                                                }

                                                // Published to memberGridMode only after the mode is
                                                // computed, then the adapter is notified.
                                                memberGridMode = newMemberGridMode;
                                                refreshShareInvitationView();
                                                refreshIndustryView();
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                                // Null makes the header fall back to the extension
                                                // org ids.
                                                refreshEnterpriseHeader(null);
                                            }

                                            // 获取群主的扩展信息
                                            ContactInterface.getInterfaceImpl()
                                                    .getUserProfileExtension(
                                                            masterOpenId,
                                                            0L,
                                                            new DataListener2<UserProfileExtensionObject>() {

                                                                @Override
                                                                public void onDataReceived(
                                                                        UserProfileExtensionObject data) {
                                                                    // The owner's extension is stored only when data
                                                                    // arrives. With no owner found, masterOpenId 0 is
                                                                    // requested.
                                                                    if(data != null)
                                                                        profileExtension = data;
                                                                }

                                                                @Override
                                                                public void onProgress(
                                                                        Object id,
                                                                        int progress) {
                                                                }

                                                                @Override
                                                                public void onException(
                                                                        String code,
                                                                        String reason) {
                                                                }

                                                            });

                                            // 读取uid对应的用户信息
                                            if (uids.size() > 50) {
                                                // At most 50 profiles are requested: the owner first
                                                // plus 49 others. For example, 120 members give the
                                                // first 50 uids in listing order.
                                                uids = uids.subList(0, 50);
                                            }
                                            final List<Long> finalUids = uids;
                                            DataListener2<List<UserProfileObject>> apiEventListener =
                                                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback
                                                            (new DataListener2<List<UserProfileObject>>() {

                                                                @Override
                                                                public void onDataReceived(
                                                                        List<UserProfileObject> data) {
                                                                    // This closes the loading dialog that refreshUi
                                                                    // opened.
                                                                    dismissLoadingDialog();
                                                                    if (data != null) {
                                                                        // adminProfiles is replaced only when admins exist.
                                                                        // With none, the previous list stays.
                                                                        if(!adminIds.isEmpty()) {
                                                                            adminProfiles =
                                                                                    new ArrayList<UserProfileObject>();
                                                                        }
                                                                        List<UserProfileObject> userList = new ArrayList<UserProfileObject>();
                                                                        for(UserProfileObject upo : data) {
                                                                            userList.add(upo);
                                                                            if(upo != null && adminIds.contains(upo.uid)) {
                                                                                adminProfiles.add(upo);
                                                                            }
                                                                        }
                                                                        // The profiles are sorted back into uid order, owner
                                                                        // first, because the profile call may return them in
                                                                        // another order.
                                                                        Collections.sort(userList,
                                                                                new
                                                                                        UidOrderComparator(finalUids));
                                                                        // Total 0 lets showMemberGrid count the list. The
                                                                        // real total is set right after.
                                                                        showMemberGrid(userList, 0);
                                                                        // 刷新一次成员数量

                                                                        setConversationMemberCount(dingtalkConversation.mConversation.totalMembers());
                                                                    }
                                                                }

                                                                @Override
                                                                public void onProgress(Object id,
                                                                                       int progress) {

                                                                }

                                                                @Override
                                                                public void onException(
                                                                        String error,
                                                                        String reason) {
                                                                    // A failed profile fetch is only logged, and the
                                                                    // loading dialog stays up.
                                                                    Log.e("getUserProfileList", reason);
                                                                }

                                                            }, DataListener2.class, ConversationSettingsActivity.this);
                                            ContactInterface.getInterfaceImpl().getUserProfileList(
                                                    uids, apiEventListener, true);
                                        }

                                        @Override
                                        public void onException(String code, String reason) {
                                            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(11106);
                                        }
                                    }, com.alibaba.wukong.Callback.class, this),
                            dingtalkConversation.mConversation.conversationId(),
                            0, Integer.MAX_VALUE-1);
        }
    }

    private void refreshEnterpriseHeader(String oid) {
        // 动态图标逻辑处理
        boolean groupTagHandled = false;
        // A group-tag config takes over the header icon and hides the plain enterprise rows.
        // groupTagHandled keeps the later steps from showing those rows again.
        if (dingtalkConversation != null && ConversationUtils.hasGroupTagConfig(dingtalkConversation.mConversation)) {
            groupTagHandled = true;
            // 下面的展示逻辑如果有，抹掉。
            blankView.setVisibility(View.VISIBLE);
            avatarRowView.setVisibility(View.GONE);
            enterpriseRowB.setVisibility(View.GONE);
            clearHintView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);

            String url = GroupTagManager.getInstance().getTagPic(dingtalkConversation.mConversation);
            if (!TextHelper.isNullOrEmpty(url)) {
                ImageMagician imagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                // Wide tag dimensions are used when useWideTagSize is set, square ones otherwise.
                // deptIcon and the title tag icon get the same size and image.
                int width = getResources().getDimensionPixelSize(useWideTagSize ?
                        R.dimen.im_group_tag_width : R.dimen.im_group_tag_size_for_global);
                int height = getResources().getDimensionPixelSize(useWideTagSize ?
                        R.dimen.im_group_tag_height : R.dimen.im_group_tag_size_for_global);

                ViewGroup.LayoutParams params = deptIcon.getLayoutParams();
                params.width = width;
                params.height = height;
                deptIcon.setLayoutParams(params);
                imagician.setImageDrawable(deptIcon, url, null);

                params = groupTagIcon.getLayoutParams();
                params.width = width;
                params.height = height;
                groupTagIcon.setLayoutParams(params);
                imagician.setImageDrawable(groupTagIcon, url, null, ImAuthHelper
                        .getBizTypeExtension(), ImAuthHelper.getBizTypeExtension());
                groupTagIcon.setVisibility(View.VISIBLE);
            } else {
                groupTagIcon.setVisibility(View.GONE);
            }
            // The tag's group type name replaces the enterprise description when present.
            String grpName = GroupTagManager.getInstance().getGroupTypeName(dingtalkConversation.mConversation);
            if (!TextHelper.isNullOrEmpty(grpName)) {
                this.enterpriseDescView.setText(grpName);
            }
        }
        // Org-bound groups (enterprise viewer, group type, tag 2) show the org name, hint text and
        // department or org details.
        if (enterpriseEnabled && entryVisible && isBlocked) {
            if (TextUtils.isEmpty(oid)) {
                // The org id falls back to extension id, then to orgId, for the name lookup.
                oid = dingtalkConversation.mConversation.extension("id");
            }
            final String orgName = ConversationUtils.getOrgNameById(TextUtils.isEmpty(oid) ? dingtalkConversation.mConversation.extension("orgId") : oid);
            avatarRowView.setVisibility(View.GONE);
            enterpriseRowB.setVisibility(View.GONE);

            // Strict org settings, or the config flag being off, hide the enterprise container and
            // its texts.
            if (!isStrictOrgSetting(false)
                    && IMInterface.getInterfaceImpl().getConfigModel().groupConfig.enterpriseEntryEnabled) {
                enterpriseContainerView.setVisibility(View.VISIBLE);
                if (!groupTagHandled) {
                    blankView.setVisibility(View.VISIBLE);
                    clearHintView.setVisibility(View.VISIBLE);
                    subtitleView.setVisibility(View.VISIBLE);
                }

                // Owners get the owner hint and, when allowed, the upgrade entry. Department
                // groups give everyone the owner hint. Other members get it with the member prompt
                // appended.
                if (isOwner) {
                    clearHintView.setText(R.string
                            .conversation_enterprise_prompt_owner);
                    if (!groupTagHandled && entryShown) {
                        refreshGroupUpgradeView();
                    }
                } else if (dingtalkConversation.mConversation != null &&
                        dingtalkConversation.mConversation.extension("deptId") != null) {
                    clearHintView.setText(getString(R.string
                            .conversation_enterprise_prompt_owner));
                } else {
                    clearHintView.setText(getString(R.string
                            .conversation_enterprise_prompt_owner)
                            + getString(R.string.conversation_enterprise_prompt_member));
                }
            } else {
                enterpriseContainerView.setVisibility(View.GONE);
                if (!groupTagHandled) {
                    blankView.setVisibility(View.GONE);
                    clearHintView.setVisibility(View.GONE);
                    subtitleView.setVisibility(View.GONE);
                }
            }
            updateSubTitle(orgName);
            headerEnterpriseNameView.setVisibility(View.VISIBLE);
            // Department groups hide the department title and divider and describe the department.
            // Strict org settings hide the subtitle.
            if (dingtalkConversation.mConversation != null &&
                    dingtalkConversation.mConversation.extension("deptId") != null) {
                deptTitleText.setVisibility(View.GONE);
                deptDividerView.setVisibility(View.GONE);
                if (isStrictOrgSetting(false)) {
                    subtitleView.setVisibility(View.GONE);
                } else if(!groupTagHandled) {
                    subtitleView.setVisibility(View.VISIBLE);
                }

                if (!groupTagHandled) {
                    // The icon resource comes from the tag and extension. It is drawn both as
                    // deptIcon and at the right end of the title. A resource of 0 leaves both
                    // unchanged.
                    int resId = ConversationUtils.getIconResId(dingtalkConversation.mConversation
                            .tag(), dingtalkConversation.mConversation.extension(), false);
                    if (resId != 0) {
                        deptIcon.setImageResource(resId);
                        Drawable drawable = getResources().getDrawable(resId);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                                .getIntrinsicHeight());
                        titleView.setCompoundDrawables(null, null, drawable, null);
                    }
                    // Department service groups use their own description and hide the hint.
                    if (ConversationUtils.isDeptGroupService(dingtalkConversation.mConversation)) {// 部门接待群
                        this.enterpriseDescView.setText(R.string.dt_im_group_type_dept_service);
                        this.clearHintView.setVisibility(View.GONE);
                    } else {
                        this.enterpriseDescView.setText(R.string
                                .conversation_enterprise_dept_tips);
                    }
                }
                String deptName = dingtalkConversation.mConversation.extension("deptName");
                boolean autoAddEnable = false;
                // Auto-add is on when extension autoAddSwitch is exactly "1".
                try {
                    autoAddEnable = Boolean.valueOf("1".equals(dingtalkConversation.mConversation
                            .extension("autoAddSwitch")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                autoAddSwitchText.setVisibility(View.GONE);
                // Members other than owner and admin get a member prompt appended to the
                // department notification.
                if (autoAddEnable) {
                    if (isOwner || isGroupAdmin) {
                        subtitleView.setText(getString(R.string
                                .conversation_enterprise_auto_add_notification, deptName));
                    } else {
                        subtitleView.setText(getString(R.string
                                .conversation_enterprise_auto_add_notification, deptName)
                                + getString(R.string.conversation_enterprise_dept_prompt_member));
                    }
                } else {
                    if (isOwner || isGroupAdmin) {
                        subtitleView.setText(getString(R.string
                                .conversation_enterprise_notification, deptName));
                    } else {
                        subtitleView.setText(getString(R.string
                                .conversation_enterprise_notification, deptName)
                                + getString(R.string.conversation_enterprise_dept_prompt_member));
                    }
                }
            } else {
                if (!groupTagHandled) {
                    int resId = ConversationUtils.getIconResId(dingtalkConversation.mConversation
                            .tag(), dingtalkConversation.mConversation.extension(), false);
                    if (resId != 0) {
                        deptIcon.setImageResource(resId);
                        Drawable drawable = getResources().getDrawable(resId);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                                .getIntrinsicHeight());
                        titleView.setCompoundDrawables(null, null, drawable, null);
                    }
                    // Internal service subgroups use their own description and hide the hint.
                    if (ConversationUtils.isDeptSubGroupService(dingtalkConversation.mConversation)) {
                        this.enterpriseDescView.setText(R.string.dt_im_group_type_internal_service);
                        this.clearHintView.setVisibility(View.GONE);
                    } else {
                        this.enterpriseDescView.setText(R.string.conversation_enterprise_tips);
                    }
                }
                autoAddSwitchText.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            }
        } else {
            // Cooperation groups show their icon and an org count that opens the cooperating-org
            // page.
            if (ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)) {
                int resId = ConversationUtils.getIconResId(dingtalkConversation.mConversation
                        .tag(), dingtalkConversation.mConversation.extension(), false);
                if (resId != 0) {
                    deptIcon.setImageResource(resId);
                    Drawable drawable = getResources().getDrawable(resId);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                            .getIntrinsicHeight());
                    titleView.setCompoundDrawables(null, null, drawable, null);
                }
                // The count of cooperating orgs comes from the conversation's org ids.
                headerEnterpriseNameView.setText(getString(R.string.dt_group_cooperative_org_count_AT, String.valueOf(ConversationUtils.getOrgIdCount(dingtalkConversation.mConversation))) + " >");
                headerEnterpriseNameView.setVisibility(View.VISIBLE);
                headerEnterpriseNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)) {
                            ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                                    .from(ConversationSettingsActivity.this)
                                    .to("https://qr.app.example/action/upgrade_inner_group_internal", new IntentRewriter() {
                                        @Override
                                        public Intent onIntentRewrite(Intent intent) {
                                            intent.putExtra("cid", cid);
                                            intent.putExtra("intent_key_group_org_view", true);
                                            return intent;
                                        }
                                    });
                        }
                    }
                });
            } else if (ConversationUtils.isBizType14Group(dingtalkConversation.mConversation)) {
                int resId = ConversationUtils.getIconResId(dingtalkConversation.mConversation.tag(), dingtalkConversation.mConversation.extension(), false);
                if (resId != 0) {
                    deptIcon.setImageResource(resId);
                    Drawable drawable = getResources().getDrawable(resId);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    titleView.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                // Plain groups drop the title icon and the enterprise name.
                titleView.setCompoundDrawables(null, null, null, null);
                headerEnterpriseNameView.setVisibility(View.GONE);
            }
            if (!groupTagHandled) {
                blankView.setVisibility(View.GONE);
            }
            // Only the owner of a group sees the enterprise entry, when the viewer is in an org
            // and the config flag is on.
            if (enterpriseEnabled && entryVisible && isOwner && IMInterface
                    .getInterfaceImpl().getConfigModel().groupConfig.enterpriseEntryEnabled) {// 群主才显示企业群入口
                if (!groupTagHandled) {
                    // Cooperative-enabled or industry groups get the group-type row; others get
                    // the upgrade row.
                    if (ConversationUtils.isCooperativeGroupEnabled() || ConversationUtils.isBizType14Group(dingtalkConversation.mConversation)) {
                        avatarRowView.setVisibility(View.VISIBLE);
                        enterpriseRowB.setVisibility(View.GONE);
                    } else {
                        avatarRowView.setVisibility(View.GONE);
                        enterpriseRowB.setVisibility(View.VISIBLE);
                    }
                }
                enterpriseContainerView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.GONE);
                enterpriseTypeText.setVisibility(View.VISIBLE);
                ImageView imgArrow = (ImageView) findViewById(R.id.arrow_group_upgrade);
                if (ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)) {
                    if (!groupTagHandled) {
                        clearHintView.setVisibility(View.VISIBLE);
                        clearHintView.setText(R.string.dt_group_cooperative_feature_desc);
                        // A positive icon resource with encryption replaces the type text;
                        // otherwise the cooperative wording is shown.
                        int scale_type_res = ConversationUtils.getIconResWithEncrypt(dingtalkConversation.mConversation);
                        if (scale_type_res > 0) {
                            enterpriseTypeText.setText("");
                            imgArrow.setVisibility(View.VISIBLE);
                            imgArrow.setImageResource(scale_type_res);
                        } else {
                            imgArrow.setVisibility(View.GONE);
                            enterpriseTypeText.setText(getString(R.string
                                    .dt_group_type_cooperative));
                        }
                    }
                } else if (ConversationUtils.isBizType14SubType1(dingtalkConversation.mConversation)) {
                    enterpriseTypeText.setText(getString(R.string.dt_im_group_type_industry));
                    imgArrow.setVisibility(View.GONE);
                    clearHintView.setVisibility(View.GONE);
                } else if (ConversationUtils.isBizType14Group(dingtalkConversation.mConversation)) {
                    enterpriseTypeText.setText(getString(R.string.dt_im_industry_group));
                    imgArrow.setVisibility(View.GONE);
                    clearHintView.setVisibility(View.GONE);
                } else if (ServiceGroupPresenter.isServiceGroupEnabled(dingtalkConversation.mConversation)) {
                    // Service groups show the service icon instead of type text.
                    imgArrow.setImageResource(ConversationUtils.getServiceIconRes());
                    imgArrow.setVisibility(View.VISIBLE);
                    enterpriseTypeText.setVisibility(View.GONE);
                } else {
                    clearHintView.setVisibility(View.GONE);
                    imgArrow.setVisibility(View.VISIBLE);
                    enterpriseTypeText.setText(getString(R.string.dt_im_conversation_confirm_normal_group));
                }
            } else {
                enterpriseContainerView.setVisibility(View.GONE);
            }
        }
        // The ring row is re-evaluated on every header redraw.
        updateGroupRing();
    }
    private TextView groupAdminText;
    private View approveRowView;

    private View shareInvitationView;

    private void refreshGroupUpgradeView() {
        // The upgrade entry needs entryShown and the config flag. It replaces the blank view with
        // the group-type row and the type description.
        if (this.entryShown && IMInterface.getInterfaceImpl().getConfigModel().groupConfig.enterpriseEntryEnabled) {
            this.blankView.setVisibility(View.GONE);
            this.avatarRowView.setVisibility(View.VISIBLE);
            this.enterpriseTypeText.setVisibility(View.VISIBLE);
            this.enterpriseTypeText.setText(IMInterfaceImpl.getInterfaceImpl().getEnterpriseConversationTypeDesc(this.dingtalkConversation.mConversation));
            ImageView groupUpgradeArrow = (ImageView) findViewById(R.id.arrow_group_upgrade);
            groupUpgradeArrow.setVisibility(View.VISIBLE);
            this.clearHintView.setVisibility(View.GONE);
        }
    }

    private void updateSubTitle(String deptName) {
        // Without a conversation, the given name is used as is.
        if (this.dingtalkConversation == null || this.dingtalkConversation.mConversation == null) {
            this.headerEnterpriseNameView.setText(deptName);
            return;
        }
        String extension = this.dingtalkConversation.mConversation.extension("groupSubTitle");
        // A groupSubTitle extension wins. Strict orgs wrap the name in an all-members or
        // department phrase. Otherwise the plain name is used.
        if (!TextUtils.isEmpty(extension)) {
            this.headerEnterpriseNameView.setText(extension);
        } else if (isStrictOrgSetting(false)) {
            if (ConversationUtils.isAllUserGroup(this.dingtalkConversation.mConversation)) {
                this.headerEnterpriseNameView.setText(getString(R.string.dt_conversation_all_members_tip, deptName));
            } else {
                this.headerEnterpriseNameView.setText(getString(R.string.dt_conversation_dept_tip, deptName));
            }
        } else {
            this.headerEnterpriseNameView.setText(deptName);
        }
    }

    private void refreshHeader(DingtalkConversation conversation) {
        if (conversation == null || conversation.mConversation == null) {
            return;
        }
        // When isGroupConversation() is false, the header is filled from the profile of the
        // user whose uid is taken from the conversation id.
        if (isGroupConversation()) {
            // Groups use the conversation icon. With no icon URL, the default icon is drawn and
            // GroupIconLoader is asked to build one.
            String avatarUrl = IMInterface.getInterfaceImpl().getConversationIcon(conversation.mConversation);
            if (TextUtils.isEmpty(avatarUrl)) {
                this.avatarView.setImageResource(R.drawable.default_group_icon);
                GroupIconLoader.getInstance().loadGroupIcons(conversation.mConversation.conversationId());
            } else {
                this.avatarView.setAvatar(null, avatarUrl);
            }
        } else {
            // For one-to-one chats, the other user's uid comes from the conversation id and their
            // profile fills the avatar and title.
            long uid = ConversationUtils.getUidFromCid(conversation.mConversation.conversationId());
            ContactInterface.getInterfaceImpl().getUserProfile(uid, new DataListener2<UserProfileObject>() {
                public void onDataReceived(UserProfileObject data) {
                    showUserProfile(data);
                }

                public void showUserProfile(UserProfileObject userProfile) {
                    ConversationSettingsActivity.this.avatarView.setAvatar(userProfile.nick, userProfile.avatarMediaId);
                    ConversationSettingsActivity.this.titleView.setText(userProfile.nick);
                }

                public void onProgress(Object object, int progress) {
                }

                public void onException(String code, String reason) {
                }
            });
        }
    }

    private void loadMyGroupNick() {
        // Skipped while the nick row is hidden, so no request is sent for conversations without
        // group nicks.
        if (this.cSpaceView.getVisibility() != View.VISIBLE) {
            return;
        }
        final long currentUid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        IMEngine.getIMService(GroupNickService.class).listGroupNicks(this.cid, Arrays.asList(new Long[]{currentUid}), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<List<GroupNickObject>>() {
            public void onProgress(List<GroupNickObject> data, int progress) {
            }

            public void onSuccess(List<GroupNickObject> data) {
                handleGroupNicks(data);
            }

            public void handleGroupNicks(List<GroupNickObject> nickObjects) {
                // Only the first nick object is used. An empty nick shows the not-set text.
                if (nickObjects != null && nickObjects.size() >= 1) {
                    GroupNickObject nickObj = nickObjects.get(0);
                    if (nickObj == null || TextUtils.isEmpty(nickObj.getGroupNick())) {
                        ConversationSettingsActivity.this.groupNickText.setText(R.string.dt_im_group_nick_not_set);
                    } else {
                        ConversationSettingsActivity.this.groupNickText.setText(nickObj.getGroupNick());
                    }
                    ConversationSettingsActivity.this.updateGroupFeatureEntry();
                }
            }

            public void onException(String errorCode, String reason) {
                // A failed list falls back to a single getGroupNick for the viewer.
                ConversationSettingsActivity.this.fetchGroupNick(currentUid);
                ConversationSettingsActivity.this.updateGroupFeatureEntry();
            }
        }, Callback.class, this));
    }

    private void fetchGroupNick(final long uid) {
        // Same guard on the nick row as loadMyGroupNick.
        if (this.cSpaceView.getVisibility() != View.VISIBLE) {
            return;
        }
        IMEngine.getIMService(GroupNickService.class).getGroupNick(this.cid, uid, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<GroupNickObject>() {
            public void onProgress(GroupNickObject data, int progress) {
            }

            public void onSuccess(GroupNickObject data) {
                handleGroupNick(data);
            }

            public void handleGroupNick(GroupNickObject nickObj) {
                if (nickObj == null || TextUtils.isEmpty(nickObj.getGroupNick())) {
                    ConversationSettingsActivity.this.groupNickText.setText(R.string.dt_im_group_nick_not_set);
                } else {
                    ConversationSettingsActivity.this.groupNickText.setText(nickObj.getGroupNick());
                }
            }

            public void onException(String errorCode, String reason) {
                // A failed lookup shows the not-set text.
                ConversationSettingsActivity.this.groupNickText.setText(R.string.dt_im_group_nick_not_set);
            }
        }, Callback.class, this));
    }

    // The result is cached after the first lookup unless forceGetFromServer is set
    private boolean isStrictOrgSetting(boolean forceGetFromServer) {
        // isGlobalGroup marks the answer as cached and isSearchable holds it. Only department
        // chats can be strict, and the answer for their org comes from IMInterface.
        if (this.isGlobalGroup && !forceGetFromServer) {
            return this.isSearchable;
        }
        this.isGlobalGroup = true;
        if (this.dingtalkConversation == null || !ConversationUtils.isDeptChat(this.dingtalkConversation.mConversation)) {
            this.isSearchable = false;
        } else {
            this.isSearchable = IMInterface.getInterfaceImpl().isShowStrictOrgSetting(ConversationUtils.getOrgIdOfConversation(this.dingtalkConversation));
        }
        return this.isSearchable;
    }

    static void replaceUrlSpans(Spannable spannable, View view) {
        // Replaces every URLSpan with a UrlClickSpan over the same range and flags, so link taps
        // go through UrlClickSpan.
        if (spannable != null && view != null) {
            URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                for (URLSpan urlSpan : urlSpans) {
                    int start = spannable.getSpanStart(urlSpan);
                    int end = spannable.getSpanEnd(urlSpan);
                    int flag = spannable.getSpanFlags(urlSpan);
                    spannable.removeSpan(urlSpan);
                    spannable.setSpan(new UrlClickSpan(view.getContext(), urlSpan.getURL()), start, end, flag);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A showing cooperation-add tip holds the back key; otherwise back behaves normally.
        if (this.backHandler == null || !this.backHandler.isTipsShowing()) {
            super.onBackPressed();
        }
    }

    private void refreshShareInvitationView() {
        boolean show = true;
        if (this.shareInvitationView != null) {
            // The row needs the share_invitation config switch, the f_share_invitation feature, a
            // group, and fold mode 0 or 1.
            boolean isSwitchOn = ContactInterface.getInterfaceImpl().getConfigSwitch("share_invitation", false);
            boolean isFeatureOn = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_share_invitation");
            // Because && binds tighter than ||, the last clause hides the row when memberGridMode is
            // neither 0 nor 1.
            if (!isSwitchOn || !isFeatureOn || !isGroupConversation() || this.memberGridMode != 0 && this.memberGridMode != 1) {
                show = false;
            }
            if (show) {
                this.shareInvitationView.setVisibility(View.VISIBLE);
                // The invite listener is created once and reused.
                this.shareInvitationView.setOnClickListener(getInviteClickListener());
            } else {
                this.shareInvitationView.setVisibility(View.GONE);
            }
        }
    }

    private boolean canShowOrgSettings() {
        // Only owners may add members from outside cooperating orgs, and only when that feature is
        // enabled.
        if (this.isOwner) {
            return ConversationUtils.isCoopAddNoneCoopMembersEnabled();
        }
        return false;
    }

    /**
     * Visibility rules: not owner and not isGroupAdmin hides both views; config off hides both; config
     * on shows the education layout when isSettingFeatureOpen and the bottom view otherwise.
     */
    private void refreshEducationLayout() {
        // Nothing is done before initViews sets the education layout.
        if (this.educationLayout != null) {
            if (this.isOwner || this.isGroupAdmin) {
                boolean show = IMInterface.getInterfaceImpl().getConfigModel().educationGroupConfig.enabled;
                if (show && this.isSettingFeatureOpen) {
                    this.educationLayout.setVisibility(View.VISIBLE);
                    this.bottomView.setVisibility(View.GONE);
                } else if (show) {
                    this.educationLayout.setVisibility(View.GONE);
                    this.bottomView.setVisibility(View.VISIBLE);
                } else {
                    this.educationLayout.setVisibility(View.GONE);
                    this.bottomView.setVisibility(View.GONE);
                }
            } else {
                this.educationLayout.setVisibility(View.GONE);
                this.bottomView.setVisibility(View.GONE);
            }
            // The description depends on the layout's visibility, so it is refreshed last.
            refreshEducationText();
        }
    }

    private void refreshEducationText() {
        if (this.educationLayout != null && this.educationDescText != null) {
            // Education groups with the layout visible get the description; all others hide it.
            if (this.dingtalkConversation == null || !ConversationUtils.isEducationGroup(this.dingtalkConversation.mConversation)) {
                this.educationDescText.setVisibility(View.GONE);
                return;
            }
            if (this.educationLayout.getVisibility() != View.VISIBLE) {
                this.educationDescText.setVisibility(View.GONE);
                return;
            }
            String tipStr = getString(R.string.dt_im_education_group_feature_desc);
            String titleStr = getString(R.string.dt_im_education_group_user_guide);
            // The guide title is appended after the tip and spans [tip length, tip length + title
            // length). For example, a 20-character tip and a 6-character title give 20 to 26. Flag
            // 34 is SPAN_EXCLUSIVE_INCLUSIVE, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            int startPos = tipStr.length();
            int endPos = startPos + titleStr.length();
            SpannableStringBuilder descStr = new SpannableStringBuilder(tipStr).append(titleStr);
            descStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ui_common_theme_text_color)), startPos, endPos, 34);
            descStr.setSpan(new ClickableSpan() {
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Link color without underline, for the clickable guide title.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }

                public void onClick(@NonNull View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://tms.im-app.example/markets/im/groupchat_teachers");
                    NavigatorInterface.getInterfaceImpl().nav2WebViewPage(ConversationSettingsActivity.this, bundle);
                }
            }, startPos, endPos, 33);
            this.educationDescText.setText(descStr);
            // LinkMovementMethod makes the ClickableSpan respond to taps.
            this.educationDescText.setMovementMethod(LinkMovementMethod.getInstance());
            this.educationDescText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageSpm() {
        // Page identifier reported with this screen's tracking events.
        return "a2o5v.12290109";
    }

    @Override
    protected String getPageName() {
        return "Chat_DetailSet";
    }

    @Nullable
    @Override
    public Map<String, String> getUtParams() {
        // Tracking parameters start from the conversation's properties, or an empty map, and add
        // whether the viewer is an admin or owner as "1" or "0".
        Map<String, String> props = ChatTrackingUtils.buildConversationProps(getConversation());
        if (props == null) {
            props = new HashMap<>();
        }
        props.put("is_group_manager", GroupAdminUtils.isCurrentUserAdminOrOwner(getConversation()) ? "1" : "0");
        return props;
    }

    class MemberGridAdapter extends BaseAdapter {
        /**
         * The list the grid shows. It is the activity's memberProfiles, held by reference.
         */
        private List<UserProfileObject> members;

        public MemberGridAdapter(List<UserProfileObject> members) {
            this.members = members;
        }

        public int getCount() {
            // An empty list means no cells, not even add or delete cells.
            if (this.members == null || this.members.size() <= 0) {
                return 0;
            }
            int num = this.members.size();
            int size;
            // At most 7 cells, the add and delete buttons included
            if (ConversationSettingsActivity.this.memberGridMode == 0) {
                // Cells for members plus the trailing buttons, capped at 7. Mode 0 with 3 members
                // gives 5 cells; with 6 members it would be 8, so it is capped at 7 and shows 5
                // members. Mode 2 shows the list size, which showMemberGrid keeps at most 7.
                size = num + 2;
                if (size < 7) {
                    num = size;
                } else {
                    num = 7;
                }
            } else if (ConversationSettingsActivity.this.memberGridMode == 1) {
                size = num + 1;
                if (size < 7) {
                    num = size;
                } else {
                    num = 7;
                }
            }
            return num;
        }

        public int getItemViewType(int position) {
            // Mode 0: the last cell is delete (2) and the second to last is add (1). Mode 1: the
            // last cell is add. Any other mode makes every cell a member.
            if (ConversationSettingsActivity.this.memberGridMode == 0) {
                if (position == getCount() - 1) {
                    return 2;
                }
                if (position == getCount() - 2) {
                    return 1;
                }
                return 0;
            } else if (ConversationSettingsActivity.this.memberGridMode != 1) {
                return 0;
            } else {
                if (position == getCount() - 1) {
                    return 1;
                }
                return 0;
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated for every position; convertView is not reused.
            convertView = LayoutInflater.from(ConversationSettingsActivity.this).inflate(R.layout.view_conversation_setting_name, null);
            AvatarImageView myAvatar = (AvatarImageView) convertView.findViewById(R.id.tv_avatar);
            switch (getItemViewType(position)) {
                case 0:
                    // Members fill the leading positions, and the buttons take the trailing ones.
                    // With 7 cells in mode 0, positions 0 to 4 are members, so the index stays in
                    // range.
                    myAvatar.setAvatar(this.members.get(position).nick, this.members.get(position).avatarMediaId);
                    myAvatar.setContentDescription(this.members.get(position).nick);
                    break;
                case 1:
                    // Add and delete cells get icons and accessibility labels; their taps are
                    // handled by the grid's item click listener.
                    myAvatar.setImageResource(R.drawable.search_filter_add_icon);
                    myAvatar.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.add_group_member_operation));
                    break;
                case 2:
                    myAvatar.setImageResource(R.drawable.im_conversation_delete_icon);
                    myAvatar.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_member_delete));
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    public static class CreateConversationLogic implements ActivityLogicInjecter {
        private List<UserProfileObject> mExistData;

        public CreateConversationLogic(List<UserProfileObject> data) {
            this.mExistData = data;
        }

        /**
         * Used when the contact picker returns for a one-to-one chat. It merges the existing
         * members into the picked ones, putting the viewer first, and hands them to
         * ConversationCreateHelper.
         */
        public void doLogic(final Activity activity, Object[] params) {
            final Intent intent = (Intent) params[0];
            final List<UserIdentityObject> result = intent.getParcelableArrayListExtra("choose_user_identities");
            String from = intent.getStringExtra("im_navigator_from");
            // Nothing happens when nobody was picked.
            if (result != null && result.size() > 0) {
                final Intent intent1 = new Intent(activity, ConfirmCreatingConversationActivity.class);
                intent1.putExtra("im_navigator_from", from);
                if (this.mExistData != null) {
                    for (UserProfileObject profile : this.mExistData) {
                        UserIdentityObject key = UserIdentityObject.getUserIdentityObject(profile);
                        // Existing members already picked are not added again. contains relies on
                        // UserIdentityObject equality.
                        if (!result.contains(key)) {
                            // The current user is put first
                            if (profile.uid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                                result.add(0, key);
                            } else {
                                result.add(key);
                            }
                        }
                    }
                }

                // The helper's outcomes: removed closes the picker, selected opens the confirm
                // screen with the list, and search opens a found conversation.
                final ConversationCreateHelper helper = new ConversationCreateHelper(activity);
                helper.setSelectListener(new UserSelectListener() {
                    public void onRemoved(List<UserIdentityObject> list) {
                        activity.finish();
                    }

                    public void onSelected(List<UserIdentityObject> list) {
                        // A non-empty selection opens the confirm screen with the cid and the
                        // member list. The picker closes either way.
                        if (list != null && !list.isEmpty()) {
                            String conversationId = IntentExtras.getString(intent, "conversation_id");
                            intent1.putExtra("conversation_id", conversationId);
                            intent1.putParcelableArrayListExtra("intent_key_mem_list", new ArrayList<>(list));
                            activity.startActivity(intent1);
                        }
                        activity.finish();
                    }

                    public void onSearch(String cid) {
                        if (!TextUtils.isEmpty(cid)) {
                            // An empty cid only closes the picker.
                            IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, false);
                        }
                        activity.finish();
                    }
                });
                helper.selectUsers(result);
            }
        }

        /**
         * Nothing to release.
         */
        public void onDestroy() {
        }
    }
}
