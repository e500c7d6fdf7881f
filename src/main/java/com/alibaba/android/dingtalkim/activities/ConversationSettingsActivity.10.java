package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.ChatTrackingUtils;
import unnamed.ConversationCreateHelper;
import unnamed.ConversationSettingContract;
import unnamed.ConversationUtils;
import unnamed.CooperationGroupAddMemberHelper;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.GroupAdminUtils;
import unnamed.GroupIconLoader;
import unnamed.IntentExtras;
import unnamed.R;
import unnamed.ServiceGroupPresenter;
import unnamed.UrlClickSpan;
import unnamed.UserSelectListener;

public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract.SettingView {

    private AvatarImageView avatarView;
    private TextView titleView, headerEnterpriseNameView;
    private View blankView, avatarRowView;
    private TextView enterpriseTypeText;
    private TextView clearHintView;

    private WrapGridView memberGrid;
    private boolean entryShown;
    private TextView groupAdminText;
    private TextView groupNickText;
    private View approveRowView;
    private View groupAdminView;

    private TextView approveText;

    private View cSpaceView;

    private UserProfileExtensionObject profileExtension = null;
    private boolean isOwner = false;
    private boolean isAdmin2;
    public final int REQUEST_ADD_MEMBER;
    private CooperationGroupAddMemberHelper backHandler;
    private View bottomView;
    private LinearLayout educationLayout;
    private TextView educationDescText;

    private long depId;

    private boolean isAdmin;

    private boolean isSearchable;
    private boolean isGlobalGroup;
    // 0 shows the add and delete buttons after the members, 1 only the add button
    private int memberCount;

    private View shareInvitationView;

    /**
     * Changes views only when the entry is shown and the enterprise group feature is on; otherwise
     * every view keeps its current visibility, so this never hides the upgrade row.
     */
    private void refreshGroupUpgradeView() {
        if (this.entryShown && ServiceGroupPresenter.isEnterpriseGroupFeatureOn()) {
            this.blankView.setVisibility(View.GONE);
            this.avatarRowView.setVisibility(View.VISIBLE);
            this.enterpriseTypeText.setVisibility(View.VISIBLE);
            this.enterpriseTypeText.setText(IMInterfaceImpl.getInterfaceImpl().getEnterpriseConversationTypeDesc(this.dingtalkConversation.mConversation));
            ImageView groupUpgradeArrow = (ImageView) findViewById(R.id.arrow_group_upgrade);
            groupUpgradeArrow.setVisibility(View.VISIBLE);
            this.clearHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Subtitle priority is the conversation's "groupSubTitle" extension, then the strict-org
     * wording, then the plain department name. Without a conversation, the department name is used
     * as is.
     */
    private void updateSubTitle(String deptName) {
        if (this.dingtalkConversation == null || this.dingtalkConversation.mConversation == null) {
            this.headerEnterpriseNameView.setText(deptName);
            return;
        }
        String extension = this.dingtalkConversation.mConversation.extension("groupSubTitle");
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
        // When ensureCategoryListener() is false, the header is filled from the profile of the
        // user whose uid is taken from the conversation id.
        if (ensureCategoryListener()) {
            String avatarUrl = IMInterface.getInterfaceImpl().getConversationIcon(conversation.mConversation);
            // With no icon URL, the default icon is shown first so the header is never blank while
            // the group icons load.
            if (TextUtils.isEmpty(avatarUrl)) {
                this.avatarView.setImageResource(R.drawable.default_group_icon);
                GroupIconLoader.getInstance().loadGroupIcons(conversation.mConversation.conversationId());
            } else {
                this.avatarView.setAvatar(null, avatarUrl);
            }
        } else {
            long uid = ConversationUtils.getUidFromCid(conversation.mConversation.conversationId());
            ContactInterface.getInterfaceImpl().getUserProfile(uid, new DataListener2<UserProfileObject>() {
                public void onDataReceived(UserProfileObject data) {
                    showUserProfile(data);
                }

                public void showUserProfile(UserProfileObject userProfile) {
                    ConversationSettingsActivity.this.avatarView.setAvatar(userProfile.nick, userProfile.avatarMediaId);
                    ConversationSettingsActivity.this.titleView.setText(userProfile.nick);
                }

                public void onProgress(UserProfileObject object, int progress) {
                }

                // A failed profile lookup leaves the header as it was.
                public void onException(String code, String reason) {
                }
            });
        }
    }

    private void loadMyGroupNick() {
        // The nick row is only filled while it is visible; a hidden row triggers no request.
        if (this.cSpaceView.getVisibility() != View.VISIBLE) {
            return;
        }
        final long currentUid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        // This asks for a one-uid list, so only index 0 is read below.
        IMEngine.getIMService(GroupNickService.class).listGroupNicks(this.cid, Arrays.asList(new Long[]{currentUid}), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<List<GroupNickObject>>() {
            public void onProgress(List<GroupNickObject> data, int progress) {
            }

            public void onSuccess(List<GroupNickObject> data) {
                handleGroupNicks(data);
            }

            public void handleGroupNicks(List<GroupNickObject> nickObjects) {
                // An empty or null result leaves the nick text and the row untouched.
                if (nickObjects != null && nickObjects.size() >= 1) {
                    GroupNickObject nickObj = nickObjects.get(0);
                    if (nickObj == null || TextUtils.isEmpty(nickObj.getGroupNick())) {
                        ConversationSettingsActivity.this.groupNickText.setText(R.string.dt_im_group_nick_not_set);
                    } else {
                        ConversationSettingsActivity.this.groupNickText.setText(nickObj.getGroupNick());
                    }
                    ConversationSettingsActivity.this.updateCSpaceView();
                }
            }

            public void onException(String errorCode, String reason) {
                // A failed batch lookup falls back to a single-user fetch. updateCSpaceView runs
                // at once, before that fetch answers.
                ConversationSettingsActivity.this.fetchGroupNick(currentUid);
                ConversationSettingsActivity.this.updateCSpaceView();
            }
        }, Callback.class, this));
    }

    private void fetchGroupNick(final long uid) {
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

            // Any failure shows the "not set" text rather than a stale nick.
            public void onException(String errorCode, String reason) {
                ConversationSettingsActivity.this.groupNickText.setText(R.string.dt_im_group_nick_not_set);
            }
        }, Callback.class, this));
    }

    // The result is cached after the first lookup unless forceGetFromServer is set
    private boolean isStrictOrgSetting(boolean forceGetFromServer) {
        // isGlobalGroup acts as the "already looked up" flag and isSearchable holds the cached
        // answer.
        if (this.isGlobalGroup && !forceGetFromServer) {
            return this.isSearchable;
        }
        this.isGlobalGroup = true;
        // Anything but a department chat is never treated as strict-org.
        if (this.dingtalkConversation == null || !ConversationUtils.isDeptChat(this.dingtalkConversation.mConversation)) {
            this.isSearchable = false;
        } else {
            this.isSearchable = IMInterface.getInterfaceImpl().isShowStrictOrgSetting(ConversationUtils.getOrgIdOfConversation(this.dingtalkConversation));
        }
        return this.isSearchable;
    }

    /**
     * Swaps each URLSpan for a UrlClickSpan over the same range with the same flags, so clicks go
     * through UrlClickSpan. Null input or no spans leaves the text unchanged.
     */
    static void replaceUrlSpans(Spannable spannable, View view) {
        if (spannable != null && view != null) {
            URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                for (URLSpan urlSpan : urlSpans) {
                    int start = spannable.getSpanStart(urlSpan);
                    int end = spannable.getSpanEnd(urlSpan);
                    int flag = spannable.getSpanFlags(urlSpan);
                    // The old span is removed before the new one is set on the same range, so only
                    // one link span is left there.
                    spannable.removeSpan(urlSpan);
                    spannable.setSpan(new UrlClickSpan(view.getContext(), urlSpan.getURL()), start, end, flag);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.backHandler == null || !this.backHandler.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    private void refreshShareInvitationView() {
        boolean show = true;
        if (this.shareInvitationView != null) {
            boolean isSwitchOn = ContactInterface.getInterfaceImpl().getConfigSwitch("share_invitation", false);
            boolean isFeatureOn = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_share_invitation");
            // Because && binds tighter than ||, the last clause hides the row when memberCount is
            // neither 0 nor 1.
            if (!isSwitchOn || !isFeatureOn || !ensureCategoryListener() || this.memberCount != 0 && this.memberCount != 1) {
                show = false;
            }
            if (show) {
                this.shareInvitationView.setVisibility(View.VISIBLE);
                this.shareInvitationView.setOnClickListener(getNickClickListener());
            } else {
                this.shareInvitationView.setVisibility(View.GONE);
            }
        }
    }

    private boolean canShowOrgSettings() {
        if (this.isOwner) {
            return ConversationUtils.isCoopAddNoneCoopMembersEnabled();
        }
        return false;
    }

    /**
     * Visibility rules: not owner and not isAdmin2 hides both views; config off hides both; config
     * on shows the education layout to isAdmin users and the bottom view to everyone else.
     */
    private void refreshEducationLayout() {
        if (this.educationLayout != null) {
            if (this.isOwner || this.isAdmin2) {
                boolean show = IMInterface.getInterfaceImpl().getConfigModel().educationGroupConfig.enabled;
                if (show && this.isAdmin) {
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
            // Must run after the visibilities above are set, because the text is only shown when
            // the education layout is visible.
            refreshEducationText();
        }
    }

    private void refreshEducationText() {
        if (this.educationLayout != null && this.educationDescText != null) {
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
            // The guide title is appended after the tip. With a 10-char tip and a 4-char title,
            // the link covers [10, 14).
            int startPos = tipStr.length();
            int endPos = startPos + titleStr.length();
            SpannableStringBuilder descStr = new SpannableStringBuilder(tipStr).append(titleStr);
            // 34 is SPAN_EXCLUSIVE_INCLUSIVE and 33 below is SPAN_EXCLUSIVE_EXCLUSIVE.
            descStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ui_common_theme_text_color)), startPos, endPos, 34);
            descStr.setSpan(new ClickableSpan() {
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Drawn in the link color with no underline.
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
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            this.educationDescText.setMovementMethod(LinkMovementMethod.getInstance());
            this.educationDescText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getPageSpm() {
        return "a2o5v.12290109";
    }

    @Override
    protected String getPageName() {
        return "Chat_DetailSet";
    }

    @Nullable
    @Override
    protected Map<String, String> getPageProperties() {
        Map<String, String> props = ChatTrackingUtils.buildConversationProps(getCurrentConversation());
        // Falls back to an empty map so the manager flag is always reported as "1" or "0".
        if (props == null) {
            props = new HashMap<>();
        }
        props.put("is_group_manager", GroupAdminUtils.isCurrentUserAdminOrOwner(getCurrentConversation()) ? "1" : "0");
        return props;
    }

    /**
     * Null profiles sort first. Profiles whose uid is not in uidOrder get index -1, so they sort
     * before listed ones. A null uidOrder treats all non-null profiles as equal.
     */
    public class UidOrderComparator implements Comparator<UserProfileObject> {
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> uidOrder) {
            this.uidOrder = uidOrder;
        }

        public int compare(UserProfileObject lhs, UserProfileObject rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null && rhs != null) {
                return -1;
            }
            // Reached with lhs non-null. When rhs is null as well, the else branch puts the null
            // after lhs.
            if (lhs == null || rhs != null) {
                return this.uidOrder != null ? this.uidOrder.indexOf(Long.valueOf(lhs.uid)) - this.uidOrder.indexOf(Long.valueOf(rhs.uid)) : 0;
            } else {
                return 1;
            }
        }
    }

    class MemberGridAdapter extends BaseAdapter {
        private List<UserProfileObject> members;

        public MemberGridAdapter(List<UserProfileObject> members) {
            this.members = members;
        }

        public int getCount() {
            // An empty member list gives no cells at all, not even the add button.
            if (this.members == null || this.members.size() <= 0) {
                return 0;
            }
            int num = this.members.size();
            int size;
            // At most 7 cells, the add and delete buttons included
            if (ConversationSettingsActivity.this.memberCount == 0) {
                // Mode 0 adds two button cells. For example, 3 members give 5 cells, but 6 members
                // give 8, capped to 7, so only 5 avatars show.
                size = num + 2;
                if (size < 7) {
                    num = size;
                } else {
                    num = 7;
                }
            } else if (ConversationSettingsActivity.this.memberCount == 1) {
                size = num + 1;
                if (size < 7) {
                    num = size;
                } else {
                    num = 7;
                }
            }
            // Any other mode shows every member, with no buttons and no cap.
            return num;
        }

        /**
         * Cell types: 0 member avatar, 1 add button, 2 delete button. Buttons always take the
         * trailing positions.
         */
        public int getItemViewType(int position) {
            if (ConversationSettingsActivity.this.memberCount == 0) {
                if (position == getCount() - 1) {
                    return 2;
                }
                if (position == getCount() - 2) {
                    return 1;
                }
                return 0;
            } else if (ConversationSettingsActivity.this.memberCount != 1) {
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
            // A new cell is inflated on every call; convertView is not reused.
            convertView = LayoutInflater.from(ConversationSettingsActivity.this).inflate(R.layout.view_conversation_setting_name, null);
            AvatarImageView myAvatar = (AvatarImageView) convertView.findViewById(R.id.tv_avatar);
            switch (getItemViewType(position)) {
                case 0:
                    // Safe to index members by position, because the cap and the trailing buttons
                    // keep avatar positions below the member count.
                    myAvatar.setAvatar(this.members.get(position).nick, this.members.get(position).avatarMediaId);
                    myAvatar.setContentDescription(this.members.get(position).nick);
                    break;
                case 1:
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
         * params[0] must be the result Intent. A null or empty selection does nothing and leaves
         * the activity open.
         */
        public void doLogic(final Activity activity, Object[] params) {
            final Intent intent = (Intent) params[0];
            final List<UserIdentityObject> result = intent.getParcelableArrayListExtra("choose_user_identities");
            String from = intent.getStringExtra("im_navigator_from");
            if (result != null && result.size() > 0) {
                final Intent intent1 = new Intent(activity, ConfirmCreatingConversationActivity.class);
                intent1.putExtra("im_navigator_from", from);
                if (this.mExistData != null) {
                    for (UserProfileObject profile : this.mExistData) {
                        UserIdentityObject key = UserIdentityObject.getUserIdentityObject(profile);
                        // Duplicates are skipped using UserIdentityObject equality, so existing
                        // members already picked are not added twice.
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

                final ConversationCreateHelper helper = new ConversationCreateHelper(activity);
                // Every outcome finishes the activity. Only a non-empty selection starts the
                // confirmation page.
                helper.setSelectListener(new UserSelectListener() {
                    public void onRemoved(List<UserIdentityObject> list) {
                        activity.finish();
                    }

                    public void onSelected(List<UserIdentityObject> list) {
                        if (list != null && !list.isEmpty()) {
                            String conversationId = IntentExtras.getString(intent, "conversation_id");
                            // The conversation id is read from the result Intent only once the
                            // selection is confirmed.
                            intent1.putExtra("conversation_id", conversationId);
                            intent1.putParcelableArrayListExtra("intent_key_mem_list", new ArrayList<>(list));
                            activity.startActivity(intent1);
                        }
                        activity.finish();
                    }

                    public void onSearch(String cid) {
                        if (!TextUtils.isEmpty(cid)) {
                            IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, false);
                        }
                        activity.finish();
                    }
                });
                helper.selectUsers(result);
            }
        }

        public void onDestroy() {
        }
    }
}
