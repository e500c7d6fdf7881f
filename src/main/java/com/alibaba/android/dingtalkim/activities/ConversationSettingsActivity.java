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

/**
 * 会话设置界面。
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements
        View.OnClickListener, ConversationSettingContract2.View2 {
    private static final String TAG = ConversationSettingsActivity.class.getSimpleName();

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
    private AdsBlueGuideView blueGuideView;
    private View groupNameLayout;
    private TextView groupNameText;
    private View groupNoticeLayout;
    private View groupOwnerLayout;
    private TextView groupNoticeText;
    private TextView groupOwnerText;
    private ToggleButton stickyToggle;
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
    private int memberCount;
    private long groupId;
    private View transferLayout;
    private TextView transferText;
    private View reportLayout;
    private DDAppCompatAlertDialog.Builder dialogBuilder;
    private boolean isMuted;
    private boolean isSticky;
    private TextView groupCodeText;
    private boolean isAdmin;
    private ConversationSettingContract2.Presenter presenter;
    private CooperationGroupAddMemberHelper backHandler;
    private boolean isGlobalGroup;
    private boolean isSearchable;
    private AdsView adsView;
    private List<UserProfileObject> adminProfiles;
    private boolean isAdminMode;
    private AvatarImageView avatarView;
    private TextView titleView;
    private ImageView groupTagIcon;
    private TextView subtitleView;
    private TextView descriptionView;
    private ImageView arrowIcon;
    private WrapGridView memberGrid;
    private MemberGridAdapter memberAdapter;
    private String conversationTitle;
    private UserProfileExtensionObject profileExtension = null;
    private ArrayList<UserProfileObject> memberProfiles = new ArrayList<>();
    private HashMap<Long, Boolean> memberFlags = new HashMap<>();
    private ArrayList<UserProfileObject> allMembers = new ArrayList<>();
    private int memberCount2 = 0;
    private boolean isOwner = false;
    private boolean isBlocked = false;
    private long orgId = 0L;
    private boolean isLoading = false;
    private boolean entryVisible = true;
    public final int typeNormal;
    public final int typeAdd;
    public final int typeRemove;
    private Map<Long, View> serviceViews;
    private boolean entryShown;
    private RpcRateGate helper;
    private Member.RoleType currentRole;
    private BroadcastReceiver actionReceiver;
    private ConversationChangeListener conversationListener;
    private View.OnClickListener onAddMemberClick;
    private View.OnClickListener onRemoveMemberClick;
    private View.OnClickListener onMemberClick;
    private View.OnClickListener onTitleClick;
    private View.OnClickListener onQuitClick;
    private View.OnClickListener onClearClick;
    private View.OnClickListener onTransferClick;
    private final int requestAddMember;
    private final int requestRemoveMember;
    private final int requestEditName;
    private final int requestEditNotice;
    private View.OnClickListener onServiceClick;
    private final String conversationKey;

    /**
     * 按给定 uid 列表中的顺序排列用户，null 排在前面。
     */
    public class UidOrderComparator implements Comparator {
        /**
         * Only the reference is stored. If the caller changes this list, later comparisons use the
         * new order, so it must not change while a sort is running.
         */
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> list) {
            this.uidOrder = list;
        }

        /**
         * The comparator is raw, so any element that is not a UserProfileObject makes the cast
         * throw ClassCastException during sorting.
         */
        @Override
        public int compare(Object obj, Object obj2) {
            return compareByUidOrder((UserProfileObject) obj, (UserProfileObject) obj2);
        }

        /**
         * A null profile ranks before any non-null profile, and two nulls are equal. Among
         * non-null profiles, the position of the uid in uidOrder decides the result. Each call
         * scans the list linearly, so sorting costs roughly n log n times the list length.
         */
        public int compareByUidOrder(UserProfileObject userProfile, UserProfileObject userProfile2) {
            // The null checks must come before the uid reads, or a null profile would throw
            // NullPointerException.
            if (userProfile == null && userProfile2 == null) {
                return 0;
            }
            if (userProfile == null && userProfile2 != null) {
                return -1;
            }
            if (userProfile != null && userProfile2 == null) {
                return 1;
            }
            // Without an order list, every pair of non-null users compares equal. A stable sort
            // such as Collections.sort then keeps the input order unchanged.
            if (this.uidOrder == null) {
                return 0;
            }
            long j = userProfile.uid;
            long j2 = userProfile2.uid;
            // The long uid is boxed to Long here, so indexOf matches by value against the
            // List<Long>. A uid absent from the list yields -1, which places that user before
            // every listed user. Two absent users compare as equal.
            int indexOf = this.uidOrder.indexOf(j);
            // Subtraction cannot overflow because both indexes lie between -1 and size - 1. For
            // example, with order [7, 3, 9], uid 9 against uid 3 gives 2 - 1 = 1, so 9 sorts after
            // 3.
            return indexOf - this.uidOrder.indexOf(j2);
        }
    }
}
