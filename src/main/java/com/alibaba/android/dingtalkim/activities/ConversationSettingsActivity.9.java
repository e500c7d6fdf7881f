package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.GroupAdminUtils;
import unnamed.GroupTagManager;
import unnamed.ImAuthHelper;
import unnamed.R;
import unnamed.ServiceGroupPresenter;
import unnamed.TextHelper;

/**
 * Settings screen for a group conversation. It loads the member list once to work out the current
 * user's role (owner, admin or plain member) and then drives the member grid, the edit icon, the
 * folding mode and the enterprise header from that role.
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract2.View2 {
    private static final String TAG = ConversationSettingsActivity.class.getSimpleName();
    private long announceSeed;
    private View conversationTitleView;
    private View subGrpContainer;
    private View memberRowView;
    private View announcementRowView;
    private View enterpriseContainerView;
    private View aliasSection;
    private TextView deptTitleText;
    private View deptDividerView;
    private TextView enterpriseDescView;
    private TextView autoAddSwitchText;
    private TextView subtitleView;
    private View avatarRowView;
    private View enterpriseRowB;
    private TextView enterpriseTypeText;
    private View blankView;
    private TextView clearHintView;
    private View disbandView;
    private View groupAdminView;
    // 0: 默认折叠, 1: 普通成员折叠, 2: 不折叠
    private int memberCount2;
    private View memberContentView;
    private boolean entryShown;
    private List<UserProfileObject> adminProfiles;
    private boolean useWideTagSize;
    private TextView titleView;
    private ImageView groupTagIcon;
    private TextView headerEnterpriseNameView;
    private ImageView deptIcon;
    private WrapGridView memberGridView;
    private MemberGridAdapter memberAdapter;
    private UserProfileExtensionObject profileExtension = null;
    private int memberCount = 0;
    private boolean isOwner = false;
    private boolean isBlocked = false;
    private boolean enterpriseEnabled = false;
    private boolean entryVisible = true;
    public final int addMemberRequestCode;
    public final int removeMemberRequestCode;
    public final int selectOrgRequestCode;
    private boolean isAdmin2;
    private Member.RoleType currentRole;

    /**
     * Orders profiles by where their uid sits in a given uid list, so the grid follows the order
     * built in loadMembers: owner first, then members in the order the server returned them.
     */
    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> uidOrder) {
            this.uidOrder = uidOrder;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByUidOrder((UserProfileObject) lhs, (UserProfileObject) rhs);
        }

        /**
         * Null profiles sort before all others. A profile whose uid is not in uidOrder gets index
         * -1, so it sorts ahead of every listed uid, the owner included. With a null uidOrder
         * every pair compares equal, and the stable Collections.sort keeps the input order.
         */
        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            } else if (lhs == null && rhs != null) {
                return -1;
            } else if (lhs != null && rhs == null) {
                return 1;
            } else if (uidOrder != null) {
                long uid1 = lhs.uid;
                long uid2 = rhs.uid;

                // The subtraction cannot overflow, because both indexes lie between -1 and the
                // list size. For example, with uidOrder [7, 3, 9], comparing uid 9 to uid 7 gives
                // 2 - 0 = 2, so uid 9 sorts after uid 7.
                return uidOrder.indexOf(uid1) - uidOrder.indexOf(uid2);
            }
            return 0;
        }
    }

    /**
     * Does nothing unless a conversation is bound. The range 0 to Integer.MAX_VALUE-1 asks for
     * every member in one call.
     */
    private void loadMembers() {
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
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
                                            long currentUid = DingtalkBase.getInstance().getDDContext()
                                                    .getCurrentUid();
                                            long masterOpenId = 0;
                                            HashSet<Long> adminIds = new HashSet<Long>();
                                            // Members or users that are null are skipped. The
                                            // owner is kept out of uids here and inserted at index
                                            // 0 later, so the owner never appears twice.
                                            for (Member member : data) {
                                                if (member == null || member.user() == null) {
                                                    continue;
                                                }
                                                long memberUid = member.user().openId();

                                                if (member.roleType() == Member.RoleType.MASTER) {
                                                    masterOpenId = memberUid;
                                                    // isOwner is only written when a MASTER member is
                                                    // present, so a list without one leaves it at its
                                                    // previous value.
                                                    isOwner = currentUid == masterOpenId;
                                                } else {
                                                    if (GroupAdminUtils.isAdminMember(dingtalkConversation.mConversation, member)) {
                                                        adminIds.add(memberUid);
                                                        if (currentUid == memberUid) {
                                                            // isAdmin2 is only ever set to true here, never
                                                            // cleared. Owner takes precedence over admin when
                                                            // currentRole is chosen below.
                                                            isAdmin2 = true;  // 如果成员是管理员，记录此人当前角色为管理员
                                                        }
                                                    }
                                                    uids.add(memberUid);
                                                }
                                            }

                                            // 标记一下当前角色
                                            if (isOwner) {
                                                currentRole = Member.RoleType.MASTER;
                                            } else if (isAdmin2) {
                                                currentRole = Member.RoleType.ADMIN;
                                            }
                                            // These three refreshes run before the owner check, so
                                            // they see the role flags even when no MASTER member
                                            // was found.
                                            refreshPluginGuide();
                                            refreshEducationLayout();
                                            setupDisbandButton();
                                            // A masterOpenId of 0 means no MASTER member came
                                            // back. In that case the edit icon, history tips,
                                            // owner_id extra, folding mode and member row are all
                                            // left as they were.
                                            if (masterOpenId != 0) {
                                                // Putting the owner at the head before the 50-entry
                                                // cap below guarantees the owner is fetched and
                                                // sorted first.
                                                uids.add(0, masterOpenId);

                                                // after get the owner, we can know the authority to modify group name.
                                                boolean canEditGroupName = (isOwner || isAdmin2 || !dingtalkConversation.mConversation
                                                        .getOnlyOwnerModifiable());
                                                if (canEditGroupName) {
                                                    findViewById(R.id.edit_icon)
                                                            .setVisibility(View.VISIBLE);
                                                } else {
                                                    findViewById(R.id.edit_icon)
                                                            .setVisibility(View.GONE);
                                                }
                                                if (isOwner) {
                                                    checkGuideEligibility();
                                                }
                                                // Set History Message Tips
                                                if (dingtalkConversation.mConversation.getShowHistoryType() == 1) {
                                                    findViewById(R.id.tv_show_history_desc_tips)
                                                            .setVisibility(View.VISIBLE);
                                                } else {
                                                    findViewById(R.id.tv_show_history_desc_tips)
                                                            .setVisibility(View.GONE);
                                                }

                                                // 将群主ID写入群信息
                                                Map<String, String> localExtras = dingtalkConversation.mConversation.localExtras();
                                                // localExtras may be null for a conversation that
                                                // has never stored any. The owner id is stored as a
                                                // decimal string under "owner_id".
                                                if (localExtras == null) {
                                                    localExtras = new HashMap<String, String>();
                                                }
                                                localExtras.put("owner_id", String
                                                        .valueOf(masterOpenId));
                                                dingtalkConversation.mConversation.updateLocalExtras(localExtras);
                                                if (dingtalkConversation != null) {
                                                    // memberCount2 takes a folding mode (see the field
                                                    // comment). Strict org settings and industry or
                                                    // attendance groups never fold. In owner-only
                                                    // groups, plain members get 2 while owner and admins
                                                    // get 0. In open groups, plain members get 1.
                                                    if (isStrictOrgSetting(false)) {
                                                        memberCount2 = 2;
                                                    } else if (dingtalkConversation.mConversation
                                                            .getOnlyOwnerModifiable()) {
                                                        // 仅群主和管理员可修改的群
                                                        if (isOwner || isAdmin2) {
                                                            refreshIndustryView();
                                                            if (ConversationUtils.isBizType14SubType1(dingtalkConversation.mConversation)
                                                                    || ConversationUtils.isAttendanceGroup(dingtalkConversation.mConversation)) {
                                                                // For industry and attendance groups the member and
                                                                // announcement rows stay hidden even for owner and
                                                                // admins.
                                                                memberRowView.setVisibility(View.GONE);
                                                                announcementRowView.setVisibility(View.GONE);
                                                                memberCount2 = 2;
                                                            } else {
                                                                // 管理员显示，默认折叠
                                                                memberRowView.setVisibility(View.VISIBLE);
                                                                announcementRowView.setVisibility(View.VISIBLE);
                                                                memberCount2 = 0;
                                                            }
                                                        } else {// 普通成员不显示，不折叠
                                                            memberCount2 = 2;
                                                        }

                                                    } else {
                                                        // 对所有成员开放编辑权限的群
                                                        refreshIndustryView();
                                                        // In groups open to all members the member and
                                                        // announcement rows are always hidden, whatever the
                                                        // role.
                                                        memberRowView.setVisibility(View.GONE);
                                                        announcementRowView.setVisibility(View.GONE);

                                                        if (ConversationUtils.isBizType14SubType1(dingtalkConversation.mConversation)
                                                                || ConversationUtils.isAttendanceGroup(dingtalkConversation.mConversation)) {
                                                            memberCount2 = 2;
                                                        } else if (isOwner || isAdmin2) {
                                                            memberCount2 = 0;
                                                        } else {
                                                            memberCount2 = 1;
                                                        }
                                                    }
                                                }

                                                refreshShareInvitation();
                                                refreshIndustryView();
                                                if (memberAdapter != null) {
                                                    memberAdapter.notifyDataSetChanged();
                                                }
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
                                                uids = uids.subList(0, 50);
                                            }
                                            // The anonymous listener needs an effectively final
                                            // reference, and uids may have been reassigned to the
                                            // sublist above.
                                            final List<Long> finalUids = uids;
                                            DataListener2<List<UserProfileObject>> apiEventListener =
                                                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback
                                                            (new DataListener2<List<UserProfileObject>>() {

                                                                @Override
                                                                public void onDataReceived(
                                                                        List<UserProfileObject> data) {
                                                                    // The loading view is hidden even when data is null,
                                                                    // so a failed or empty load does not leave the
                                                                    // spinner up.
                                                                    hideLoadingView();
                                                                    if (data != null) {
                                                                        // adminProfiles is only replaced when there are
                                                                        // admins. adminProfiles.add is reached only for a
                                                                        // uid in a non-empty adminIds, so the list is always
                                                                        // created before use. With no admins, the previous
                                                                        // adminProfiles is kept.
                                                                        if(!adminIds.isEmpty()) {
                                                                            adminProfiles =
                                                                                    new ArrayList<UserProfileObject>();
                                                                        }
                                                                        List<UserProfileObject> userList = new ArrayList<UserProfileObject>();
                                                                        for(UserProfileObject upo : data) {
                                                                            // Null entries are kept in userList, and the
                                                                            // comparator sorts them to the front.
                                                                            userList.add(upo);
                                                                            if(upo != null && adminIds.contains(upo.uid)) {
                                                                                adminProfiles.add(upo);
                                                                            }
                                                                        }
                                                                        // Sorting by finalUids restores owner-first order
                                                                        // whatever order the profile service returns.
                                                                        Collections.sort(userList,
                                                                                new
                                                                                        UidOrderComparator(finalUids));
                                                                        showMemberGrid(userList, 0);
                                                                        // 刷新一次成员数量

                                                                        updateMemberCount(dingtalkConversation.mConversation.totalMembers());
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
                                                                    // Profile load failures are only logged. The loading
                                                                    // view stays visible in this case.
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

    /**
     * Rebuilds the header area (tag icon, enterprise or department block, cooperative orgs and the
     * upgrade entry) from the current conversation and role flags. oid may be null or empty, and
     * the org id is then read from the conversation.
     */
    private void refreshEnterpriseHeader(String oid) {
        // 动态图标逻辑处理
        boolean groupTagHandled = false;
        if (dingtalkConversation != null && ConversationUtils.hasGroupTagConfig(dingtalkConversation.mConversation)) {
            // When a group tag config exists, the tag icon and tag name win. groupTagHandled then
            // stops the later branches from re-showing blankView, clearHintView, subtitleView or
            // replacing the title icon. A few lines below still hide views unconditionally.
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
                // deptIcon and groupTagIcon get the same size. The wide dimensions are used only
                // when useWideTagSize is set; otherwise both sides use the single global tag size.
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
            String grpName = GroupTagManager.getInstance().getGroupTypeName(dingtalkConversation.mConversation);
            // An empty tag name keeps whatever text enterpriseDescView already had.
            if (!TextHelper.isNullOrEmpty(grpName)) {
                this.enterpriseDescView.setText(grpName);
            }
        }
        if (enterpriseEnabled && entryVisible && isBlocked) {
            // The org id is looked up in three places in turn: the oid argument, then the "id"
            // extension, then the "orgId" extension if both are empty.
            if (TextUtils.isEmpty(oid)) {
                oid = dingtalkConversation.mConversation.extension("id");
            }
            final String orgName = ConversationUtils.getOrgNameById(TextUtils.isEmpty(oid) ? dingtalkConversation.mConversation.extension("orgId") : oid);
            avatarRowView.setVisibility(View.GONE);
            enterpriseRowB.setVisibility(View.GONE);

            // The enterprise container appears only when strict org settings are off and the
            // enterprise entry is enabled in the group config.
            if (!isStrictOrgSetting(false)
                    && IMInterface.getInterfaceImpl().getConfigModel().groupConfig.enterpriseEntryEnabled) {
                enterpriseContainerView.setVisibility(View.VISIBLE);
                if (!groupTagHandled) {
                    blankView.setVisibility(View.VISIBLE);
                    clearHintView.setVisibility(View.VISIBLE);
                    subtitleView.setVisibility(View.VISIBLE);
                }

                // Only the owner can trigger refreshGroupUpgradeView here, and only when no tag
                // config took over and entryShown is set.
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
                    // Plain members in a non-department group see the owner prompt with the member
                    // prompt appended.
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
            // A "deptId" extension marks a department group. Its title and divider are hidden and
            // the subtitle describes the department.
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
                    int resId = ConversationUtils.getIconResId(dingtalkConversation.mConversation
                            .tag(), dingtalkConversation.mConversation.extension(), false);
                    if (resId != 0) {
                        deptIcon.setImageResource(resId);
                        // setBounds is required because setCompoundDrawables draws with the
                        // drawable's own bounds. Without it the icon would have zero size.
                        Drawable drawable = getResources().getDrawable(resId);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                                .getIntrinsicHeight());
                        titleView.setCompoundDrawables(null, null, drawable, null);
                    }
                    // Department reception groups get their own type label, and the hint line is
                    // hidden for them.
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
                try {
                    // Auto-add counts as enabled only when the extension is exactly "1". A missing
                    // or other value means disabled.
                    autoAddEnable = Boolean.valueOf("1".equals(dingtalkConversation.mConversation
                            .extension("autoAddSwitch")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The auto-add switch text is hidden on both paths. The state is shown through the
                // subtitle wording instead.
                autoAddSwitchText.setVisibility(View.GONE);
                if (autoAddEnable) {
                    // Owner and admins see the plain notification. Other members get the
                    // department member prompt appended.
                    if (isOwner || isAdmin2) {
                        subtitleView.setText(getString(R.string
                                .conversation_enterprise_auto_add_notification, deptName));
                    } else {
                        subtitleView.setText(getString(R.string
                                .conversation_enterprise_auto_add_notification, deptName)
                                + getString(R.string.conversation_enterprise_dept_prompt_member));
                    }
                } else {
                    if (isOwner || isAdmin2) {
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
            // This path applies when the enterprise block is off or the group is not blocked. A
            // group with cooperating orgs shows the org count with a " >" marker and becomes
            // tappable.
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
                // The label is the formatted org count plus " >". For example, with 3 org ids the
                // count argument is "3".
                headerEnterpriseNameView.setText(getString(R.string.dt_group_cooperative_org_count_AT, String.valueOf(ConversationUtils.getOrgIdCount(dingtalkConversation.mConversation))) + " >");
                headerEnterpriseNameView.setVisibility(View.VISIBLE);
                headerEnterpriseNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // hasOrgIds is checked again at tap time because the conversation can
                        // change after the listener was attached.
                        if (ConversationUtils.hasOrgIds(dingtalkConversation.mConversation)) {
                            ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                                    .from(ConversationSettingsActivity.this)
                                    .to("https://qr.app.example/action/upgrade_inner_group_internal", new IntentRewriter() {
                                        @Override
                                        public Intent onIntentRewrite(Intent intent) {
                                            // The target screen reads the conversation id and a
                                            // flag that opens it in org view.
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
                // Plain groups lose both the title icon and the org label.
                titleView.setCompoundDrawables(null, null, null, null);
                headerEnterpriseNameView.setVisibility(View.GONE);
            }
            if (!groupTagHandled) {
                blankView.setVisibility(View.GONE);
            }
            // The upgrade and enterprise-type entry is shown to the owner only, and only when
            // enterprise mode, entryVisible and the group config switch are all on.
            if (enterpriseEnabled && entryVisible && isOwner && IMInterface
                    .getInterfaceImpl().getConfigModel().groupConfig.enterpriseEntryEnabled) {// 群主才显示企业群入口
                if (!groupTagHandled) {
                    // Cooperative-enabled builds and industry groups use the avatar row. All
                    // others use the second enterprise row.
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
                        // A positive resource id shows that icon in place of the type text. Zero
                        // or negative falls back to the cooperative label.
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
                    // Service groups show an icon only, and the type text is hidden.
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
        // The group ring is refreshed on every path, including when the tag config took over.
        updateGroupRing();
    }
}
