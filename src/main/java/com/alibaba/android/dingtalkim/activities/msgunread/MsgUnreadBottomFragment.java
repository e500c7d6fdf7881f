package com.alibaba.android.dingtalkim.activities.msgunread;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip;
import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;
import com.alibaba.android.dingtalkim.views.ScrollableViewPager;
import com.alibaba.android.dingtalkui.widget.button.DtButton;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.AtMeStatusObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ConversationNameUtils;
import unnamed.ConversationUtils;
import unnamed.DingSender;
import unnamed.MessageUtils;
import unnamed.ConversationUserProfile;
import unnamed.SelectionHolder;
import unnamed.ProfileInfo;
import unnamed.ImGrayFeatures;
import unnamed.ImNavigator;
import unnamed.AppContext2;
import unnamed.DingtalkBase;
import unnamed.ThemeStyleProvider;
import unnamed.DataListener2;
import unnamed.ToastUtils5;
import unnamed.ArtifactLocator;
import unnamed.CallbackProxy;
import unnamed.CollectionUtils5;
import unnamed.PreferenceUtils2;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.AppResources;

@SuppressWarnings("ConstantConditions")
public class MsgUnreadBottomFragment extends BottomSheetDialogFragment {
    private static final String IM_CATEGORY = "im";

    private static final int MODE_NONE = 2;
    private static final int MODE_MULTIPLE = 0;

    private DingtalkBaseActivity activity;

    private BottomSheetBehavior bottomSheetBehavior;

    private com.alibaba.wukong.im.Message message = null;
    private final List<UserProfileObject> unreadMembers = new ArrayList<>();
    private final List<UserProfileObject> readMembers = new ArrayList<>();
    private long orgId;
    private DataListener2 readCallback;
    private DataListener2 unreadCallback;
    private int mode = MODE_NONE;
    private HashSet<Long> selectedUids = new HashSet<>();

    private UnreadPagerAdapter pagerAdapter;
    private BaseAdapter unreadAdapter;
    private ListView unreadListView;
    private ListView readListView;
    private BaseAdapter readAdapter;
    private ScrollableViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private View headerView;
    private View splitView;
    private View dingContainer;
    private View dingView;
    private View dingTipsView;
    private TextView selectAllView;
    private TextView cancelSelectAllView;
    private TextView confirmView;

    private View unreadPage;
    private View readPage;
    private View activeTipView;
    private View activeTipShadowView;

    private int headerHeight;

    private ThemeStyleProvider themeSupplier = new ThemeStyleProvider() {
        @Override
        public int getThemeStyle() {
            return AppResources.StyleIds.MsgUnreadDialogTheme;
        }
    };

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    // 延迟显示加载框
    private Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (ToastUtils5.isValidActivity(activity)) {
                activity.setLoadingDialogTheme(themeSupplier);
                activity.showDefaultLoading();
                activity.setDialogCanceledOnTouchOutside(false);
            }

            return false;
        }
    });


    public static MsgUnreadBottomFragment newInstance(Context context, com.alibaba.wukong.im.Message message) {
        Bundle args = new Bundle();
        args.putSerializable("msg", message);
        MsgUnreadBottomFragment fragment = new MsgUnreadBottomFragment();

        fragment.setArguments(args);

        if (context instanceof DingtalkBaseActivity) {
            fragment.activity = (DingtalkBaseActivity)context;
        }

        fragment.setCancelable(true); // 可以用"返回键"取消

        return fragment; // 通过这个fragment的show(manager, tag)方法来显示
    }

    @Override
    public void onStart() {
        super.onStart();

        // 窗口背景透明
        Dialog dialog = getDialog();
        if(dialog != null) {
            Window window = dialog.getWindow();
            if(window != null) {
                Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(drawable);
            }
        }

        // 展开 bottom sheet
        if(bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());

        this.message = (com.alibaba.wukong.im.Message) getArguments().getSerializable("msg");

        if (this.message != null) {
            final Conversation conversation = this.message.conversation();
            if (conversation != null && conversation.tag() == 2L) {
                this.orgId = ConversationUtils.getOrgIdOfConversation(conversation);
            }
        }

        unreadCallback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                new UnreadMemberCallback(), DataListener2.class, getActivity()
        );
        readCallback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                new ReadMemberCallback(), DataListener2.class, getActivity()
        );

        View mRoot = LayoutInflater.from(
                getContext()
        ).inflate(
                AppResources.LayoutIds.activity_new_unread_members,
                null
        );

        setupHeader(mRoot, dialog);
        setupPager(mRoot);
        loadUnreadMembers();
        registerAliasReceiver();

        dialog.setContentView(mRoot);
        setupBottomSheet(mRoot, dialog);

        return dialog;
    }

    private void setupHeader(View mRoot, final Dialog dialog) {
        LinearLayout contentFrame = (LinearLayout) mRoot.findViewById(AppResources.ViewIds.root_view);
        headerView = LayoutInflater.from(
                getContext()
        ).inflate(
                AppResources.LayoutIds.activity_new_unread_members_header, contentFrame, false
        );
        headerView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );

        contentFrame.addView(headerView, 0);
    }

    private void setupBottomSheet(View mRoot, final BottomSheetDialog dialog) {
        // 背景设置在 bottom sheet 容器上
        View parent = (View) mRoot.getParent();
        if (parent != null) {
            ViewCompat.setBackground(
                    parent,
                    AppContext2.getDrawable3(AppResources.DrawableIds.bg_unread_msg_bottom_fragment)
            );

            bottomSheetBehavior = BottomSheetBehavior.from(parent);
            setupBottomSheetCallback();
        }

        // 捕获返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return handleBack();
                }
                return false;
            }
        });
    }

    private void setupBottomSheetCallback() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // 防止下滑隐藏bottomsheet
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    public boolean handleBack() {
        boolean handled = false;

        // 如果是多选状态，则回到非多选
        if (mode != MODE_NONE) {
            switchMode(MODE_NONE);
            handled = true;
        }

        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopLoading();
    }

    private void setupPager(View mRoot) {
        viewPager = (ScrollableViewPager) mRoot.findViewById(
                AppResources.ViewIds.view_pager
        );
        pagerAdapter = new UnreadPagerAdapter();
        viewPager.setAdapter(
                pagerAdapter
        );
        tabStrip = (PagerSlidingTabStrip) mRoot.findViewById(
                AppResources.ViewIds.indicator
        );
        tabStrip.setViewPager(
                viewPager
        );
        tabStrip.setCurrentItem(0);
        tabStrip.setTextColorSeletor(
                AppResources.ColorIds.color_pager_tab_text_color
        );
        ViewCompat.setBackground(
                tabStrip,
                AppContext2.getDrawable3(AppResources.DrawableIds.bg_unread_msg_bottom_fragment)
        );

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            headerView.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this
                            );
                        } else {
                            headerView.getViewTreeObserver().removeOnGlobalLayoutListener(
                                    this
                            );
                        }

                        headerHeight = headerView.getHeight();

                        prepareAnimations();
                    }
                }
        );
    }

    private void prepareAnimations() {
        showAnimator = ObjectAnimator.ofFloat(
                tabStrip,
                "translationY",
                new float[]{-headerHeight, 0}
        );
        showAnimator.setDuration(500);
        showAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        setPagerTopMargin(value.intValue());
                    }
                }
        );
        hideAnimator = ObjectAnimator.ofFloat(
                tabStrip,
                "translationY",
                new float[]{0, -headerHeight}
        );
        hideAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        setPagerTopMargin(value.intValue());
                    }
                }
        );
        hideAnimator.setDuration(500);
    }

    private void setPagerTopMargin(int translationY) {
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            lp.setMargins(
                    lp.leftMargin,
                    translationY,
                    lp.rightMargin,
                    lp.bottomMargin
            );
            viewPager.setLayoutParams(lp);
        }
    }

    private void showTabs() {
        if (hideAnimator != null && hideAnimator.isStarted()) {
            hideAnimator.cancel();
        }

        if (showAnimator != null) {
            showAnimator.start();
        }
    }

    private void hideTabs() {
        if (showAnimator != null && showAnimator.isStarted()) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.start();
        }
    }

    private void updateTabTitles() {
        if (tabStrip != null && pagerAdapter != null) {
            tabStrip.setTabTitle(
                    0,
                    String.valueOf(pagerAdapter.getPageTitle(0))
            );
            tabStrip.setTabTitle(
                    1,
                    String.valueOf(pagerAdapter.getPageTitle(1))
            );
        }
    }

    private void setupClickListeners() {
        dingView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchMode(MODE_MULTIPLE);
                    }
                }
        );

        selectAllView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAll();
                    }
                }
        );

        cancelSelectAllView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelection();
                    }
                }
        );

        confirmView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceUtils2.putBoolean(DingtalkBase.getInstance().getApplication(), "firs_chat_ding_guide", false);
                        ConversationCallback callback = new ConversationCallback();
                        if(message != null) {
                            final Conversation conversation = message.conversation();
                            if (conversation != null) {
                                callback.loadConversation(conversation.conversationId());
                            }
                        }
                    }
                }
        );
    }

    private void switchMode(int aMode) {
        if (mode != aMode) {
            mode = aMode;

            if (mode == MODE_NONE) {
                clearSelection();
                viewPager.setScrollable(true);
                showTabs();
            } else {
                selectAll();
                viewPager.setScrollable(false);
                hideTabs();
            }

            refreshBottomBar();
        }
    }

    private void selectAll() {
        selectedUids.clear();

        if (!unreadMembers.isEmpty()) {
            for (UserProfileObject user : unreadMembers) {
                if (user != null) {
                    selectedUids.add(user.uid);
                }
            }

            unreadAdapter.notifyDataSetChanged();

            refreshBottomBar();
        }
    }

    private void clearSelection() {
        selectedUids.clear();

        unreadAdapter.notifyDataSetChanged();

        refreshBottomBar();
    }

    private void refreshBottomBar() {
        if ((MessageUtils.canMessageDing(message) && !unreadMembers.isEmpty())) {
            if (dingContainer != null) {
                dingContainer.setVisibility(View.VISIBLE);
            }
            if (splitView != null) {
                splitView.setVisibility(View.VISIBLE);
            }

            if (mode == MODE_NONE) {
                if (dingView != null) {
                    dingView.setVisibility(View.VISIBLE);
                }
                if (dingTipsView != null) {
                    dingTipsView.setVisibility(View.VISIBLE);
                }
                if (selectAllView != null) {
                    selectAllView.setVisibility(View.GONE);
                }
                if (cancelSelectAllView != null) {
                    cancelSelectAllView.setVisibility(View.GONE);
                }
                if (confirmView != null) {
                    confirmView.setVisibility(View.GONE);
                }

            } else { // MODE_MULTIPLE
                if (dingView != null) {
                    dingView.setVisibility(View.GONE);
                }
                if (dingTipsView != null) {
                    dingTipsView.setVisibility(View.GONE);
                }

                int selectedCount = selectedUids.size();

                if (confirmView != null) {
                    confirmView.setVisibility(View.VISIBLE);
                }
                if (selectedCount <= 0) {
                    confirmView.setText(AppResources.StringIds.and_ding_inform_confirm);
                    confirmView.setClickable(false);
                    confirmView.setEnabled(false);
                } else {
                    confirmView.setText(TextHelper.concat(getAppString(AppResources.StringIds.and_ding_inform_confirm), "(", String
                            .valueOf(selectedCount), ")"));
                    confirmView.setClickable(true);
                    confirmView.setEnabled(true);
                }

                if (selectedCount >= unreadMembers.size()) {
                    if (selectAllView != null) {
                        selectAllView.setVisibility(View.GONE);
                    }
                    if (cancelSelectAllView != null) {
                        cancelSelectAllView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (selectAllView != null) {
                        selectAllView.setVisibility(View.VISIBLE);
                    }
                    if (cancelSelectAllView != null) {
                        cancelSelectAllView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (dingContainer != null) {
                dingContainer.setVisibility(View.GONE);
            }
            if (splitView != null) {
                splitView.setVisibility(View.GONE);
            }
        }
    }

    // 500ms 后弹出加载框
    private void startLoadingTimeout() {
        dismissHandler.removeMessages(0);

        dismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    private void stopLoading() {
        dismissHandler.removeMessages(0);

        if (ToastUtils5.isValidActivity(activity)) {
            activity.dismissLoading();
            activity.setLoadingDialogTheme(null);
        }
    }

    private void loadUnreadMembers() {
        if (message != null && message.messageId() != 0) {
            startLoadingTimeout();

            TraceLogger2.log(IM_CATEGORY, null, "NewMsgUnreadActivity.pullUnreadMemberList");

            final Callback callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                    new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleData((List<MessageReceiver>) o);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                        }

                        @Override
                        public void onException(String code, String reason) {
                            stopLoading();
                            unreadCallback.onException(code, reason);
                            readCallback.onException(code, reason);
                        }

                        public void handleData(List<MessageReceiver> data) {
                            TraceLogger2.log(IM_CATEGORY, null, "NewMsgUnreadActivity.messageReceivers complete");
                            if (data != null && data.size() > 0) {
                                final SelectionHolder messageUnreadMemberObject = new SelectionHolder();
                                final SelectionHolder messageReadMemberObject = new SelectionHolder();
                                final List<ProfileInfo> unreadMemberProfileList = new ArrayList<>();
                                final List<ProfileInfo> readMemberProfileList = new ArrayList<>();
                                messageUnreadMemberObject.members = unreadMemberProfileList;
                                messageReadMemberObject.members = readMemberProfileList;

                                final Map<Long, ProfileInfo> map = new HashMap<>(); // openid memberobject map
                                List<Long> objects = new ArrayList<>();
                                for (MessageReceiver receiver : data) {
                                    if (receiver != null && receiver.user() != null && receiver.readStatus() != null) {
                                        ProfileInfo memberObject = new ProfileInfo();
                                        memberObject.status = receiver.readStatus().typeValue();

                                        objects.add(receiver.user().openId());
                                        map.put(
                                                receiver.user().openId(),
                                                memberObject
                                        );
                                    }
                                }

                                if (objects.size() > 0) {
                                    ContactInterface.getInterfaceImpl().getUserProfileList(
                                            objects, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                                                    new DataListener2() {
                                                        @Override
                                                        public void onDataReceived(Object o) {
                                                            handleData((List<UserProfileObject>) o);
                                                        }

                                                        @Override
                                                        public void onProgress(Object data, int progress) {

                                                        }

                                                        @Override
                                                        public void onException(String code, String reason) {
                                                            stopLoading();
                                                            unreadCallback.onException(code, reason);
                                                            readCallback.onException(code, reason);
                                                        }

                                                        public void handleData(List<UserProfileObject> data) {
                                                            TraceLogger2.log(IM_CATEGORY, null, "NewMsgUnreadActivity" +
                                                                    ".getUserProfileList complete");
                                                            dispatchMemberData(data, messageUnreadMemberObject, messageReadMemberObject, unreadMemberProfileList,
                                                                    readMemberProfileList, map);
                                                        }
                                                    },
                                                    DataListener2.class,
                                                    getActivity()
                                            )
                                    );
                                }
                            }
                        }
                    },
                    Callback.class,
                    getActivity()
            );

            message.messageReceivers(callback);
        }
    }

    private void dispatchMemberData(List<UserProfileObject> data, final SelectionHolder messageUnreadMemberObject, final SelectionHolder messageReadMemberObject, List<ProfileInfo>
            unreadMemberProfileList, List<ProfileInfo> readMemberProfileList, final Map<Long, ProfileInfo> map) {
        List<Long> list = new ArrayList<>();

        if (data != null) {
            for (UserProfileObject user : data) {
                if (user != null) {
                    ProfileInfo memberObject = map.get(user.uid);
                    if (memberObject != null) {
                        memberObject.profile = user;

                        if (memberObject.status == com.alibaba.wukong.im.Message.ReadStatus.READ.typeValue()) {
                            if (memberObject.profile.uid != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                                readMemberProfileList.add(memberObject);
                            }
                        } else {
                            unreadMemberProfileList.add(memberObject);
                        }

                        if (!user.isActive) {
                            list.add(user.uid);
                        }
                    }
                }
            }
        }

        if (list.size() > 0) {
            ContactInterface.getInterfaceImpl().getUserProfileListRemote(
                    list,
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                            new DataListener2() {
                                @Override
                                public void onDataReceived(Object o) {
                                    handleData((List<UserProfileObject>) o);
                                }

                                @Override
                                public void onProgress(Object data, int progress) {
                                }

                                @Override
                                public void onException(String code,
                                                        String reason) {
                                    stopLoading();
                                    unreadCallback.onException(code,
                                            reason);
                                    readCallback.onException(code,
                                            reason);
                                }

                                public void handleData(List<UserProfileObject> data) {
                                    if (data != null) {
                                        for (UserProfileObject user : data) {
                                            if (user != null) {
                                                ProfileInfo memberObject = map.get(user.uid);
                                                if (memberObject != null) {
                                                    memberObject.profile = user;
                                                }
                                            }
                                        }
                                    }

                                    unreadCallback.onDataReceived(messageUnreadMemberObject);
                                    readCallback.onDataReceived(messageReadMemberObject);

                                    updateTabTitles();
                                }
                            },
                            DataListener2.class,
                            getActivity()
                    ),
                    null
            );
        } else {
            unreadCallback.onDataReceived(messageUnreadMemberObject);
            readCallback.onDataReceived(messageReadMemberObject);

            updateTabTitles();
        }
    }

    private void sortMembers(List<UserItem> members) {
        Collections.sort(
                members,
                new Comparator<UserItem>() { // Comparator要求线性的比较关系
                    @Override
                    public int compare(UserItem o1, UserItem o2) {
                        int ret = 0;

                        if (o1.atMention && !o2.atMention) {
                            ret = -1; // o1先
                        } else if (!o1.atMention && o2.atMention) {
                            ret = 1; // o2先
                        } else {
                            ConversationUserProfile p1 = o1.user;
                            ConversationUserProfile p2 = o2.user;

                            if (p1 != null && p2 == null) {
                                ret = -1; // p1先
                            } else if (p1 == null && p2 != null) {
                                ret = 1; // p2先
                            } else {
                                String pinyin1;
                                if (TextUtils.isEmpty(p1.displayNamePinyin)) {
                                    pinyin1 = ContactInterface.getInterfaceImpl().getAliasPinyin(
                                            p1.profile
                                    );
                                } else {
                                    pinyin1 = p1.displayNamePinyin;
                                }

                                char alpha1 = TextHelper.firstLetterUpper(
                                        pinyin1,
                                        '#'
                                );
                                if (alpha1 == '#') {
                                    alpha1 = '{';
                                }

                                String pinyin2;
                                if (TextUtils.isEmpty(p2.displayNamePinyin)) {
                                    pinyin2 = ContactInterface.getInterfaceImpl().getAliasPinyin(
                                            p2.profile
                                    );
                                } else {
                                    pinyin2 = p2.displayNamePinyin;
                                }

                                char alpha2 = TextHelper.firstLetterUpper(
                                        pinyin2,
                                        '#'
                                );
                                if (alpha2 == '#') {
                                    alpha2 = '{';
                                }

                                if (alpha1 > alpha2) {
                                    ret = 1;
                                } else if (alpha1 == alpha2) {
                                    ret = 0;
                                } else {
                                    ret = -1;
                                }
                            }
                        }

                        return ret;
                    }
                }
        );
    }

    private void sendToSelected(final Conversation conv, final DingSender.SendDingCallback callback) {
        if (conv != null && !selectedUids.isEmpty()) {
            List<Long> uids = new ArrayList<>(selectedUids.size());
            uids.addAll(selectedUids);

            DingSender.showSendDingDialog(getActivity(), conv, message, uids, callback);
        }
    }

    private void registerAliasReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long targetUid = intent.getLongExtra("user_id", 0);
                String alias = intent.getStringExtra("user_alias");
                String aliasPinyin = intent.getStringExtra("user_aliaspinyin");

                if (targetUid != 0) {
                    // 是否在新的已读消息内找到了
                    for (UserProfileObject profile : unreadMembers) {
                        if (profile.uid == targetUid) {
                            profile.alias = alias;
                            profile.aliasPinyin = aliasPinyin;
                            //list中只会存在一个
                            return;
                        }
                    }

                    for (UserProfileObject profile : readMembers) {
                        if (profile.uid == targetUid) {
                            profile.alias = alias;
                            profile.aliasPinyin = aliasPinyin;
                            //list中只会存在一个
                            return;
                        }
                    }

                    if (unreadAdapter != null) {
                        unreadAdapter.notifyDataSetChanged();
                    }

                    if (readAdapter != null) {
                        readAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.workapp.alias_change");
        if (ToastUtils5.isValidActivity(getActivity())) {
            ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).registerLocalReceiver(
                    receiver,
                    getActivity(),
                    intentFilter
            );
        }
    }

    // 会话回调
    class ConversationCallback implements DataListener2 {
        private boolean dismissed = false;

        @Override
        public void onProgress(Object data, int progress) {
        }

        @Override
        public void onException(String code, String reason) {
        }

        @Override
        public void onDataReceived(Object data) {
            final Conversation conv = (Conversation) data;
            onConversationReady(conv);
        }

        public void onConversationReady(final Conversation conv) {
            if (!dismissed) {
                if (conv != null) {
                    // 弹出确认发送对话框，并发送
                    sendToSelected(
                            conv,
                            new DingSender.SendDingCallback() {
                                @Override
                                public void onDone() {
                                    dismiss();
                                }
                            }
                    );
                }
            }
        }

        public void loadConversation(String conversationId) {
            ConversationService service = IMEngine.getIMService(ConversationService.class);

            final Callback<Conversation> callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                    new Callback<Conversation>() {
                        @Override
                        public void onSuccess(Conversation conversation) {
                            onConversationReady(conversation);
                        }

                        @Override
                        public void onProgress(Conversation data, int progress) {

                        }

                        @Override
                        public void onException(String code, String reason) {
                            ConversationCallback.this.onException(code, reason);
                        }
                    },
                    Callback.class,
                    getActivity()
            );

            service.getConversation(callback, conversationId);
        }
    }

    class MemberViewHolder {
        private View rootView;
        private CheckBox checkBox;
        private AvatarImageView avatarView;
        private TextView headerLabel;
        private TextView nameView;
        private View noActiveView;
        private View dividerView;
        private PersonStatusView statusView;
        private UserProfileObject user;

        public MemberViewHolder() {
            rootView = View.inflate(
                    getContext(),
                    AppResources.LayoutIds.item_new_msg_unread_member,
                    null
            );
            checkBox = (CheckBox) rootView.findViewById(AppResources.ViewIds.checkbox);
            avatarView = (AvatarImageView) rootView.findViewById(AppResources.ViewIds.tv_avatar);
            headerLabel = (TextView) rootView.findViewById(AppResources.ViewIds.tv_header);
            nameView = (TextView) rootView.findViewById(AppResources.ViewIds.tv_contact_name);
            noActiveView = rootView.findViewById(AppResources.ViewIds.tv_no_active);
            dividerView = rootView.findViewById(AppResources.ViewIds.divider_line);
            statusView = (PersonStatusView) rootView.findViewById(AppResources.ViewIds.dd_user_status);

            // tag holder
            rootView.setTag(this);

            setupListeners();
        }

        public View getRootView() {
            return rootView;
        }

        public void bind(final List<UserItem> members, final int position) {
            if (members != null && position >= 0 && position < members.size() && members.get(position) != null) {
                ConversationUserProfile user = members.get(position).user;
                if (user.profile != null) {
                    this.user = user.profile;

                    boolean showDivider = position != members.size() - 1; // 最后一个不显示

                    boolean isAtUid = members.get(position).atMention;
                    if (isAtUid && position == 0) { // 显示被@title，必定是第一个，如果不是最后一个，则需要显示其他人title
                        headerLabel.setText(AppResources.StringIds.dt_im_receiver_by_at);
                        headerLabel.setVisibility(View.VISIBLE);

                        if ((position + 1 < members.size()) && members.get(position + 1) != null) {
                            boolean nextOneIsAtUid = members.get(position + 1).atMention;
                            if (!nextOneIsAtUid) {
                                showDivider = false; // 能处理@的最后一个分割线想要去掉
                            }
                        }

                    } else if (!isAtUid && ((position -
                            1 >= 0) && members.get(position - 1) != null && (members.get(position - 1)
                            .atMention))) {
                        headerLabel.setText(AppResources.StringIds.dt_im_receiver_other);
                        headerLabel.setVisibility(View.VISIBLE);
                    } else {
                        headerLabel.setVisibility(View.GONE);
                    }

                    avatarView.setAvatar(
                            user.profile.nick,
                            user.profile.avatarMediaId
                    );
                    nameView.setText(user.displayName);
                    if (user.profile.isActive) {
                        noActiveView.setVisibility(View.GONE);
                    } else {
                        noActiveView.setVisibility(View.VISIBLE);
                    }
                    if (showDivider) {
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        dividerView.setVisibility(View.GONE);
                    }

                    ConversationUtils.setPersonStatus(
                            statusView,
                            user.profile
                    );

                    updateCheckState();
                }
            }
        }

        private void setupListeners() {
            checkBox.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (user != null) {
                                if (checkBox.isChecked()) {
                                    selectedUids.add(user.uid);
                                    rootView.setBackgroundColor(getResources().getColor(AppResources.ColorIds
                                            .ui_common_white_icon_pressed_bg_color));
                                } else {
                                    selectedUids.remove(user.uid);
                                    rootView.setBackgroundResource(AppResources.DrawableIds.common_white_cell_selector);
                                }

                                unreadAdapter.notifyDataSetChanged();
                                refreshBottomBar();
                            }
                        }
                    }
            );

            rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (user != null) {
                                if (MODE_NONE != (mode)) {
                                    checkBox.setChecked(!checkBox.isChecked());
                                    if (checkBox.isChecked()) {
                                        selectedUids.add(user.uid);
                                        rootView.setBackgroundColor(getResources().getColor(AppResources.ColorIds
                                                .ui_common_white_icon_pressed_bg_color));
                                    } else {
                                        selectedUids.remove(user.uid);
                                        rootView.setBackgroundResource(AppResources.DrawableIds.common_white_cell_selector);
                                    }

                                    unreadAdapter.notifyDataSetChanged();
                                    refreshBottomBar();
                                } else { // 非多选状态
                                    if (ImGrayFeatures.isConversationProfileNavEnabled()) {
                                        ImNavigator.navToUserProfile2(
                                                getActivity(),
                                                message.conversation(),
                                                user
                                        );
                                    } else {
                                        if (message != null && ConversationUtils.isAddFriendForbidden(message
                                                .conversation())) {
                                            ContactInterface.getInterfaceImpl()
                                                    .navToUserProfile(getActivity(),
                                                            user, true);
                                        } else {
                                            ContactInterface.getInterfaceImpl()
                                                    .navToUserProfile(getActivity(),
                                                            user);
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }

        private void updateCheckState() {
            if (MODE_NONE != (mode)) {
                checkBox.setVisibility(View.VISIBLE);

                boolean checked = isChecked();

                if (checked) {
                    rootView.setBackgroundColor(getResources().getColor(AppResources.ColorIds
                            .ui_common_white_icon_pressed_bg_color));
                } else {
                    rootView.setBackgroundResource(AppResources.DrawableIds.common_white_cell_selector);
                }

                checkBox.setChecked(checked);
            } else {
                checkBox.setVisibility(View.GONE);

                rootView.setBackgroundResource(AppResources.DrawableIds.common_white_cell_selector);
            }
        }

        private boolean isChecked() {
            return (user == null) ? false : selectedUids.contains(user.uid);
        }
    }

    static class UserItem {
        public ConversationUserProfile user;
        public boolean atMention;
    }

    class MemberAdapter extends BaseAdapter {
        private List<UserItem> members;

        public MemberAdapter(List<UserItem> members) {
            this.members = members;
        }

        @Override
        public int getCount() {
            return (members != null) ? members.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (members != null) ? members.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder memberViewHolder;
            if (convertView == null) {
                memberViewHolder = new MemberViewHolder();
                convertView = memberViewHolder.getRootView();
            } else {
                memberViewHolder = (MemberViewHolder) convertView.getTag();
            }

            memberViewHolder.bind(members, position);

            return convertView;
        }
    }

    class UnreadPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.TabIconProvider {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return (view == o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                if (unreadPage == null) {
                    view = View.inflate(getContext(), AppResources.LayoutIds
                                    .new_msg_unread_member_list,
                            null);
                    unreadPage = view;

                    splitView = view.findViewById(AppResources.ViewIds.v_split);
                    unreadListView = (ListView) view.findViewById(AppResources.ViewIds.list_view);
                    dingContainer = view.findViewById(AppResources.ViewIds.ll_ding);
                    dingView = view.findViewById(AppResources.ViewIds.tv_ding);
                    dingTipsView = view.findViewById(AppResources.ViewIds.tv_ding_tips);
                    selectAllView = (TextView) view.findViewById(AppResources.ViewIds.tv_select_all);
                    cancelSelectAllView = (TextView) view.findViewById(AppResources.ViewIds.tv_cancel_select_all);
                    confirmView = (TextView) view.findViewById(AppResources.ViewIds.tv_confirm_to_send);

                    setupClickListeners();
                } else {
                    view = unreadPage;
                }
            } else {
                if (readPage == null) {
                    view = View.inflate(getContext(), AppResources.LayoutIds
                                    .new_msg_unread_member_list,
                            null);

                    readPage = view;
                    readListView = (ListView) view.findViewById(AppResources.ViewIds.list_view);
                } else {
                    view = readPage;
                }
            }

            container.addView(
                    view
            );

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null && object != null) {
                if (object instanceof View) {
                    container.removeView(
                            (View) object
                    );
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                if (ImGrayFeatures.isGroupReadTitleEnabled()) {
                    if (MessageUtils.isListenGroupMessage(message)) {
                        return getAppString(
                                AppResources.StringIds.dt_im_msg_group_not_listening_count,
                                unreadMembers.size()
                        );
                    } else if (MessageUtils.isCheckGroupMessage(message)) {
                        return getAppString(
                                AppResources.StringIds.dt_im_msg_group_not_checking_count,
                                unreadMembers.size()
                        );
                    }
                }
                return getAppString(
                        AppResources.StringIds.msg_unread_count,
                        unreadMembers.size()
                );
            } else {
                if (ImGrayFeatures.isGroupReadTitleEnabled()) {
                    if (MessageUtils.isListenGroupMessage(message)) {
                        return getAppString(
                                AppResources.StringIds.dt_im_msg_group_listening_count,
                                readMembers.size()
                        );
                    } else if (MessageUtils.isCheckGroupMessage(message)) {
                        return getAppString(
                                AppResources.StringIds.dt_im_msg_group_checking_count,
                                readMembers.size()
                        );
                    }
                }
                return getAppString(
                        AppResources.StringIds.msg_read_count,
                        readMembers.size()
                );
            }
        }

        @Override
        public int getTabIconResId(int position) {
            return 0;
        }
    }

    class UnreadMemberCallback implements DataListener2 {
        @Override
        public void onDataReceived(Object data) {
            handleUnreadMembers((SelectionHolder) data);
        }

        @Override
        public void onProgress(Object data, int progress) {

        }

        @Override
        public void onException(String code, String reason) {
            ToastUtils5.showToast(AppResources.StringIds.load_error);
        }

        private void showUnreadList(List<UserItem> members) {
            if (unreadPage != null) {
                // 非活跃订户 提示
                if (orgId > 0 && !PreferenceUtils2.getBoolean(getContext(), "group_active_tip_shown", false)) { // 企业群且没有关闭过才显示
                    final ArrayList<ConversationUserProfile> list = new ArrayList<>();
                    final HashMap<Long, String> map = new HashMap<>();
                    for (UserItem member : members) {
                        if (member != null && member.user != null && member.user.profile != null) {
                            if (!member.user.profile.isActive) {
                                list.add(member.user);
                            }
                        }
                    }

                    if (list.size() > 0) {
                        activeTipView = unreadPage.findViewById(AppResources.ViewIds.new_msg_active_tip);
                        activeTipShadowView = unreadPage.findViewById(AppResources.ViewIds.new_msg_active_tip_shadow);
                        activeTipView.setVisibility(View.VISIBLE);
                        activeTipShadowView.setVisibility(View.VISIBLE);

                        for (ConversationUserProfile profile : list) {
                            map.put(profile.profile.uid, profile.displayName);
                        }

                        if (list.size() <= 3) {
                            String info = list.get(0).displayName;
                            for (int i = 1; i < list.size(); i++) {
                                info = TextHelper.concat(info, ",", list.get(i).displayName);
                            }

                            info = TextHelper.concat(info, getAppString(AppResources.StringIds.new_msg_unread_active_tip));

                            TextView tv = (TextView) unreadPage.findViewById(AppResources.ViewIds.new_msg_active_tip_title);
                            tv.setText(info);

                            DtButton button = (DtButton) unreadPage.findViewById(AppResources.ViewIds.new_msg_active_tip_action);
                            button.setText(getAppString(AppResources.StringIds.new_msg_unread_active_tip_action));

                            unreadPage.findViewById(AppResources.ViewIds.new_msg_active_tip_action).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle extras = new Bundle();

                                            extras.putLong("org_id", orgId);
                                            extras.putSerializable("key_selected_user_list", ConversationUserProfile.getProfiles(list));
                                            extras.putSerializable("key_selected_user_name_map", map);

                                            ContactInterface.getInterfaceImpl().navToActiveInvite(
                                                    getActivity(), extras);
                                        }
                                    }
                            );
                        } else {
                            TextView tv = (TextView) unreadPage.findViewById(AppResources.ViewIds.new_msg_active_tip_title);
                            tv.setText(getAppString(AppResources.StringIds.new_msg_unread_active_tip2, list.size()));

                            DtButton button = (DtButton) unreadPage.findViewById(AppResources.ViewIds.new_msg_active_tip_action);
                            button.setText(getAppString(AppResources.StringIds.new_msg_unread_active_tip2_action));

                            unreadPage.findViewById(AppResources.ViewIds.new_msg_active_tip_action).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ArtifactLocator.getStatistics().ctrlClicked("chat_unreadlist_invitebanner_invite_click");

                                            Bundle extras = new Bundle();

                                            extras.putLong("org_id", orgId);
                                            extras.putSerializable("key_selected_user_list", ConversationUserProfile.getProfiles(list));
                                            extras.putSerializable("key_selected_user_name_map", map);

                                            ContactInterface.getInterfaceImpl().navToActiveInvite(
                                                    getActivity(), extras);
                                        }
                                    }
                            );
                        }
                        unreadPage.findViewById(AppResources.ViewIds.new_msg_active_tip_close).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArtifactLocator.getStatistics().ctrlClicked("chat_unreadlist_invitebanner_cancel_click");

                                        new DDAppCompatAlertDialog.Builder(getContext()).setMessage(AppResources.StringIds
                                                .new_msg_unread_active_close_alert).setNegativeButton(
                                                AppResources.StringIds.cancel,
                                                new DialogInterface.OnClickListener() {   // @formatter:off
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which)
                                                    {
                                                        dialog.dismiss();
                                                    }   // @formatter:on
                                                }   // @formatter:off
                                        ).setPositiveButton(
                                                AppResources.StringIds.sure,
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which)
                                                    {
                                                        if (activeTipView != null) {
                                                            activeTipView.setVisibility(View.GONE);
                                                        }
                                                        if (activeTipShadowView != null) {
                                                            activeTipShadowView.setVisibility(View.GONE);
                                                        }
                                                        PreferenceUtils2.putBoolean(getContext(), "group_active_tip_shown", true);

                                                        dialog.dismiss();
                                                    }
                                                }   // @formatter:on

                                        ).show();
                                    }
                                }
                        );
                    }
                }
                unreadAdapter = new MemberAdapter(members);
                unreadListView.setAdapter(unreadAdapter);

                if (unreadMembers.size() == 0) {
                    RimetListEmptyView emptyView = (RimetListEmptyView) unreadPage.findViewById(AppResources.ViewIds.list_empty_view);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEmptyImageResource(AppResources.DrawableIds.msg_unconfirm_none_new);
                    emptyView.setEmptyTextContent(AppResources.StringIds.msg_confirmer_all_confirmed);
                }

                stopLoading();
                refreshBottomBar();
            }
        }

        public void handleUnreadMembers(SelectionHolder holder) {
            if (holder != null && holder.members != null) {
                Map<Long, UserProfileObject> tmpMap = new HashMap<>();
                for (ProfileInfo profileInfo : holder.members) {
                    if (profileInfo != null && profileInfo.profile != null) {
                        tmpMap.put(
                                profileInfo.profile.uid,
                                profileInfo.profile
                        );
                    }
                }

                if (tmpMap.size() > 0) {
                    unreadMembers.clear();
                    unreadMembers.addAll(tmpMap.values());
                }

                // atList
                final Set<Long> atUsersOpenIds = (message == null || message.atOpenIds() == null) ? null : message
                        .atOpenIds().keySet();

                // fetchObject
                final Conversation conversation = (message == null) ? null : message.conversation();
                final Set<Long> atOpenIds = atUsersOpenIds;

                Callback<List<ConversationUserProfile>> callback = new Callback<List<ConversationUserProfile>>() {
                    @Override
                    public void onSuccess(List<ConversationUserProfile> objects) {
                        ArrayList<UserItem> profiles = new ArrayList<>(
                                (objects == null) ? 0 : objects.size()
                        );
                        if (objects != null) {
                            for (ConversationUserProfile convProfile : objects) {
                                if (convProfile != null) {
                                    UserItem userItem = new UserItem();
                                    userItem.user = convProfile;
                                    if (atOpenIds != null && convProfile.profile != null) {
                                        userItem.atMention = atOpenIds.contains(convProfile.profile.uid);
                                    }

                                    profiles.add(userItem);
                                }
                            }
                        }

                        sortMembers(profiles); // 对未读成员进行排序

                        showUnreadList(profiles);
                    }

                    @Override
                    public void onProgress(List<ConversationUserProfile> data, int progress) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceLogger2.log(IM_CATEGORY, null, TextHelper.concat("fetchObjects failed, code=", code, ", reason=", reason));
                    }
                };

                // 是否加代理
                if (ToastUtils5.isValidActivity(getActivity())) {
                    callback = CallbackProxy.wrap(
                            callback, Callback.class, getActivity());
                }

                ConversationNameUtils.fetchNames(orgId, conversation, unreadMembers, getActivity(), callback);
            }
        }
    }

    class ReadMemberCallback implements DataListener2 {
        @Override
        public void onDataReceived(Object data) {
            handleReadMembers((SelectionHolder) data);
        }

        @Override
        public void onProgress(Object data, int progress) {

        }

        @Override
        public void onException(String code, String reason) {
        }

        private void showReadList(List<UserItem> members) {
            readAdapter = new MemberAdapter(members);
            readListView.setAdapter(readAdapter);

            if (readMembers.size() == 0) {
                RimetListEmptyView emptyView = (RimetListEmptyView) readPage.findViewById(AppResources.ViewIds.list_empty_view);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEmptyImageResource(AppResources.DrawableIds.msg_confirm_none_new);
                emptyView.setEmptyTextContent(AppResources.StringIds.msg_confirmer_all_unconfirmed);
            }

            stopLoading();
        }

        public void handleReadMembers(SelectionHolder holder) {
            if (holder != null && holder.members != null) {
                Map<Long, UserProfileObject> tmpMap = new HashMap<>();
                for (ProfileInfo profileInfo : holder.members) {
                    if (profileInfo != null && profileInfo.profile != null) {
                        tmpMap.put(
                                profileInfo.profile.uid,
                                profileInfo.profile
                        );
                    }
                }

                if (tmpMap.size() > 0) {
                    readMembers.clear();
                    readMembers.addAll(tmpMap.values());
                }

                // atList
                final Set<Long> atUsersOpenIds = (message == null || message.atOpenIds() == null) ? null : message
                        .atOpenIds().keySet();

                // fetchObjects
                final Conversation conversation = (message == null) ? null : message.conversation();
                final Set<Long> atOpenIds = atUsersOpenIds;

                Callback<List<ConversationUserProfile>> callback = new Callback<List<ConversationUserProfile>>() {
                    @Override
                    public void onSuccess(List<ConversationUserProfile> objects) {
                        ArrayList<UserItem> profiles = new ArrayList<>(
                                (objects == null) ? 0 : objects.size()
                        );
                        if (objects != null) {
                            for (ConversationUserProfile convProfile : objects) {
                                if (convProfile != null) {
                                    UserItem userItem = new UserItem();
                                    userItem.user = convProfile;
                                    if (atOpenIds != null && convProfile.profile != null) {
                                        userItem.atMention = atOpenIds.contains(convProfile.profile.uid);
                                    }

                                    profiles.add(userItem);
                                }
                            }
                        }

                        sortMembers(profiles); // 对成员排序

                        showReadList(profiles);
                    }

                    @Override
                    public void onProgress(List<ConversationUserProfile> data, int progress) {
                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceLogger2.log(IM_CATEGORY, null, TextHelper.concat("fetchObjects failed, code=", code, ", reason=", reason));
                    }
                };

                // 是否加代理
                if (ToastUtils5.isValidActivity(getActivity())) {
                    callback = CallbackProxy.wrap(callback, Callback.class, getActivity());
                }

                ConversationNameUtils.fetchNames(orgId, conversation, readMembers, getActivity(), callback);

                // 根据已读成员更新本地@状态
                List<AtMeStatusObject> statusObjects = null;
                if (message != null) {
                    statusObjects = message.atStatusObjects();

                    // @状态列表为空时，按@列表构造本地状态
                    if (CollectionUtils5.isEmpty(statusObjects) && !CollectionUtils5.isEmpty(atUsersOpenIds)) {
                        statusObjects = new ArrayList<>();
                        for (Long openId : atUsersOpenIds) {
                            if (openId != null) {
                                boolean exsit = false;
                                for (AtMeStatusObject at : statusObjects) {
                                    if (at != null && openId.longValue() == at.openId) {
                                        exsit = true;
                                        break;
                                    }
                                }

                                if (!exsit) {
                                    AtMeStatusObject at = new AtMeStatusObject();
                                    at.openId = openId;
                                    at.readStatus = 1;
                                    statusObjects.add(at);
                                }
                            }
                        }
                    }

                    if (!CollectionUtils5.isEmpty(statusObjects)) {
                        boolean found = false;
                        Set<Long> ids = tmpMap.keySet();
                        for (AtMeStatusObject statusObject : statusObjects) {
                            // 是否存在设置状态需要修改
                            if (statusObject != null && statusObject.readStatus != 2 && ids.contains(statusObject.openId)) {
                                statusObject.readStatus = 2;
                                found = true;
                            }
                        }

                        if (found) {
                            message.updateLocalAtStatus(statusObjects);
                        }
                    }
                }
            }
        }
    }

    @NonNull
    public final String getAppString(@StringRes int id, Object... args) {
        return AppContext2.getContext().getResources().getString(id, args);
    }
}
