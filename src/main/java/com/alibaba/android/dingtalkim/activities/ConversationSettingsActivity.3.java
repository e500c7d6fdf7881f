package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.fragments.GroupRobotListFragment;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import unnamed.ConversationSettingContract;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationSettingPresenter;
import unnamed.ConversationSettingPresenter2;
import unnamed.ConversationUtils;
import unnamed.CooperationGroupAddMemberHelper;
import unnamed.GroupAdminUtils;
import unnamed.ImGrayFeatures;
import unnamed.PreferenceUtils2;
import unnamed.ToastUtils5;
import unnamed.AppResources11;

public class ConversationSettingsActivity extends ConversationBaseActivity implements
        View.OnClickListener, ConversationSettingContract2.View2 {

    /**
     * Milliseconds to wait before the live guide is positioned.
     */
    private static final long DELAY_TIME = 100;
    /**
     * More visible function entries than this are split across two rows.
     */
    private static final int FUNCTION_COL_MAX = 5;

    private Map<Long, View> functionViewMap;
    private LinearLayout disbandGroupLayout;

    private LinearLayout educationLayout;
    private boolean enterpriseEnabled = false;

    private AvatarImageView avatarView;
    private View spaceEntryView;
    private TextView approveText;

    private View liveEntryView;
    private boolean isAdminMode;
    private long menuSeed;
    private AdsBlueGuideView blueGuideView;
    private TextView memberCountView;
    private TextView cSpaceDisabledView;
    private Member.RoleType currentRole;
    private boolean isAdmin;
    private AdsView adsView;
    private View.OnClickListener addClickListener;

    private CooperationGroupAddMemberHelper backHandler;
    private long announceSeed;
    private String conversationTitle;

    private int memberCount2 = 0;
    private boolean isOwner = false;
    private boolean isBlocked = false;

    private boolean isMuted;
    private long orgId = 0;
    private boolean entryVisible = true;

    private ConversationChangeListener conversationListener2;

    private ConversationSettingContract2.Presenter conversationListener;

    public final int REQUEST_EDIT_NOTICE;

    private void setupMemberList(ArrayList<Long> userIds) {
        if (dingtalkConversation == null || dingtalkConversation.mConversation == null) {
            return;
        }

        // Without a conversation id no helper is made. Each call otherwise replaces the previous
        // helper.
        if (TextUtils.isEmpty(dingtalkConversation.mConversation.conversationId())) {
            return;
        }

        backHandler = new CooperationGroupAddMemberHelper(this, dingtalkConversation.mConversation.conversationId(), avatarView);
        backHandler.addMembers(userIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.im_activity_conversation_setting);

        initToolbar();

        cid = getIntent().getStringExtra("conversation_id");
        menuSeed = getIntent().getLongExtra("intent_key_menu_seed", 0);
        announceSeed = ToastUtils5.getCurrentUid();
        isAdminMode = ToastUtils5.isAdminMode();
        isAdmin = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_conversation_setting");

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
                finish();
            }

            @Override
            public void dismissLoading() {
                ConversationSettingsActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onConversationLoaded(Conversation data, boolean fromServer) {
                // A null conversation closes the settings screen.
                if (data == null) {
                    finish();
                } else {
                    // Only the first loaded conversation sets up the screen; later callbacks for
                    // the same load are ignored. setupRobotFragment runs before initViews.
                    if (dingtalkConversation == null) {
                        dingtalkConversation = DingtalkConversation.castToDisplay(data, false);
                        conversationListener = new ConversationSettingPresenter2(data, ConversationSettingsActivity.this);
                        loadConversationInfo();
                        setupRobotFragment();
                        initViews();
                        loadMyGroupNick();
                    }
                }
            }

            @Override
            public void setPresenter(ConversationSettingContract.Presenter presenter) {

            }
        }).loadConversation(cid);

        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationListener2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPluginGuide();
    }

    private void initToolbar() {
        if (toolbar != null) {
            toolbar.setTitle(AppResources11.StringIds.conversation_setting);
            if (toolbar.getTitleTextView() != null) {
                toolbar.getTitleTextView().setVisibility(View.INVISIBLE);
            }
        }
        updateActionBar();
    }

    private void refreshPluginGuide() {
        if (adsView != null) {
            // The red dot shows when the legacy feature is disabled and the plugin guide has not
            // been clicked, which defaults to true. Otherwise, unless blue tips are removed, it
            // follows the admin hint for this conversation.
            isMuted = ImGrayFeatures.isLegacyFeatureDisabled() && PreferenceUtils2.getBoolean("pref_key_group_plugin_guide_not_clicked", true);
            if (!isMuted && !ImGrayFeatures.isRemoveBlueTips805Enabled()) {
                isMuted = dingtalkConversation != null && GroupAdminUtils.shouldShowAdminHint(dingtalkConversation.mConversation);
            }
            applyAdsRedDot(adsView, isMuted);
        }
    }

    private void setupDisbandButton() {
        if (!ImGrayFeatures.isGroupDisbandSettingV2Enabled()) {
            return;
        }
        // The layout is looked up once and reused on later calls.
        if (disbandGroupLayout == null) {
            disbandGroupLayout = (LinearLayout) findViewById(AppResources11.ViewIds.layout_disband_group);
        }
        // The disband entry needs both a visible education layout and a manageable role for the
        // current user.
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
        // The robot container is hidden unless robots are enabled, the operation is displayable,
        // entryVisible is set and a conversation is loaded.
        if (!IMInterface.getInterfaceImpl().getConfigModel().groupConfig.robotEnabled) {
            findViewById(AppResources11.ViewIds.fl_group_robot_container).setVisibility(View.GONE);
            return;
        }
        if (IMInterface.getInterfaceImpl().needDisplayRobotOperation()) {
            if (entryVisible && dingtalkConversation != null && dingtalkConversation.mConversation != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                GroupRobotListFragment fragment = new GroupRobotListFragment();
                Bundle args = new Bundle();
                args.putSerializable("group_conversation", dingtalkConversation.mConversation);
                fragment.setArguments(args);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // This can run from an async load callback after state is saved; commit() would
                // throw there.
                transaction.add(AppResources11.ViewIds.fl_group_robot_container, fragment).commitAllowingStateLoss();
            } else {
                findViewById(AppResources11.ViewIds.fl_group_robot_container).setVisibility(View.GONE);
            }
        } else {
            findViewById(AppResources11.ViewIds.fl_group_robot_container).setVisibility(View.GONE);
        }
    }

    private void onConversationChanged(Conversation conversation) {
        // Changes to other conversations, or arriving before a conversation is loaded, are
        // ignored.
        if (conversation == null || dingtalkConversation == null
                || dingtalkConversation.mConversation == null
                || dingtalkConversation.mConversation.conversationId() == null
                || !dingtalkConversation.mConversation.conversationId().equals(conversation.conversationId())) {
            return;
        }
        // Sync is done before refreshGroupIdDisplay so the refreshed display reads the updated
        // conversation.
        dingtalkConversation.mConversation.sync();
        conversationListener.refreshGroupIdDisplay(currentRole);
    }

    private void clearAnnounceUnread(Conversation conversation) {
        if (conversation != null) {
            Map<String, String> localExtras = conversation.localExtras();
            String unreadKey = "announceUnread";
            // Local extras are only written back when the unread flag exists; its CreateTime
            // companion is removed along with it.
            if (localExtras != null && localExtras.containsKey(unreadKey)) {
                localExtras.remove(unreadKey);
                localExtras.remove(unreadKey + "CreateTime");
                conversation.updateLocalExtras(localExtras);
            }
        }
    }

    private View createFunctionView(long funcId, int iconResId, int nameResId) {
        View function_view = LayoutInflater.from(
                getApplicationContext()).inflate(AppResources11.LayoutIds.item_conversation_setting_function, null);
        DtIconFontTextView iv_function_icon = (DtIconFontTextView) function_view.findViewById(AppResources11.ViewIds.iv_function_icon);
        iv_function_icon.setText(iconResId);
        TextView tv_function_name = (TextView) function_view.findViewById(AppResources11.ViewIds.tv_function_name);
        tv_function_name.setText(nameResId);

        // functionViewMap must be created before this call. A repeated funcId replaces the earlier
        // view.
        functionViewMap.put(funcId, function_view);
        return function_view;
    }

    /**
     * 布局功能区按钮Layout，根据可见功能的数量对功能区进行分行显示
     */
    private void layoutFunctionRows() {
        if (functionViewMap == null || functionViewMap.isEmpty()) {
            return;
        }
        // This array fixes the display order. Ids missing from functionViewMap, or whose view is
        // not VISIBLE, are skipped.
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

        // Both rows are emptied first because addView throws if a function view still has a
        // parent, which it would on a second call.
        rowLayout1.removeAllViews();
        rowLayout2.removeAllViews();

        // Width 0 with weight 1 makes every entry in a row take an equal share. The same params
        // object is shared by all entries.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.weight = 1;

        boolean needTwoRows = displayedFunctions.size() > FUNCTION_COL_MAX;
        for (int i = 0; i < displayedFunctions.size(); i++) {
            View functionView = displayedFunctions.get(i);
            if (needTwoRows) {
                // When more than FUNCTION_COL_MAX entries are visible, the first row takes the
                // larger half, n/2 + n%2. With 7 entries row one gets 4 and row two gets 3; with 6
                // it is 3 and 3.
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

        // With this switch on, the live guide is never set up.
        if (ImGrayFeatures.isRemoveBlueTips805Enabled()) {
            return;
        }

        //特殊处理直播间功能
        if (liveEntryView.getVisibility() == View.VISIBLE && LiveInterface.getInterfaceImpl().isRecordRedDot(cid)) {
            // INVISIBLE keeps the guide in layout so it can be measured and moved before it is
            // shown in the delayed task.
            blueGuideView.setVisibility(View.INVISIBLE);
            // A tap hides the guide and clears the record red dot for this conversation, so it is
            // not offered again.
            blueGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    blueGuideView.setVisibility(View.GONE);
                    LiveInterface.getInterfaceImpl().setRecordRedDot(cid, false);
                }
            });

            // The delay lets the rows laid out above be measured, so getLocationOnScreen and
            // getWidth return placed values rather than zeros.
            blueGuideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may have finished during the delay; positions are only read and
                    // the guide only shown while it is still valid.
                    if (ToastUtils5.isActivityValid(ConversationSettingsActivity.this)) {
                        int[] loc = new int[2];
                        blueGuideView.getLocationOnScreen(loc);
                        int guide_x = loc[0];

                        liveEntryView.getLocationOnScreen(loc);
                        int entry_x = loc[0];
                        guide_x += blueGuideView.getWidth() / 2;
                        entry_x += liveEntryView.getWidth() / 2;
                        // The guide is only ever moved right. A guide centre at 100 and an entry
                        // centre at 260 add 160 to leftMargin; a negative distance leaves it where
                        // it is.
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
     * 根据uid的顺序，确定user在集合中的顺序。
     */
    public class UidOrderComparator implements Comparator {

        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> uidOrder) {this.uidOrder = uidOrder;}

        @Override
        public int compare(Object lhs, Object rhs) {
            // Both arguments must be UserProfileObject or the cast throws.
            return compareByUidOrder((UserProfileObject) lhs, (UserProfileObject) rhs);
        }

        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            int result = 0;
            // Null profiles sort before non-null ones. A null uidOrder makes every pair compare
            // equal.
            if (lhs == null && rhs == null) {
                return 0;
            } else if (lhs == null && rhs != null) {
                return -1;
            } else if (lhs != null && rhs == null) {
                return 1;
            } else {
                if (uidOrder != null) {
                    long uidLhs = lhs.uid;
                    long uidRhs = rhs.uid;
                    // indexOf returns -1 for a uid not in uidOrder, so unlisted users sort before
                    // listed ones. With order [5, 9], uid 9 against uid 7 gives 1 - (-1) = 2,
                    // which puts 7 first.
                    result = uidOrder.indexOf(uidLhs) - uidOrder.indexOf(uidRhs);
                }
                return result;
            }
        }
    }
}
