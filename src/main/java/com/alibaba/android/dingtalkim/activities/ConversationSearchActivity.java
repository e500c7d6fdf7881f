/*
 * Provides a search screen limited to one conversation. It shows shortcuts to the conversation's
 * pictures, files and links until the user types a query or picks a narrowing filter, and then it
 * swaps in a message-search fragment. The intent extras supply the conversation id, the type, an
 * optional serialized conversation and the auto-search sender ids. When no conversation object is
 * passed, it is fetched asynchronously, and onConversationReady then sets the tip, the filter
 * views, the watermark and the auto-search. Each query change or filter change goes through
 * updateSearchState, which debounces the search through a shared Handler and searchRunnable and
 * reads the shared narrowModel.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.IMsgSearchFilterView;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.search.base.model.MsgNarrowModel;
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArtifactLocator;
import unnamed.ConversationUtils;
import unnamed.CryptoHelper;
import unnamed.DataListener;
import unnamed.DataListener2;
import unnamed.R;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.WaterMarkPresenter;

public class ConversationSearchActivity extends DingtalkBaseActivity implements View.OnClickListener, View.OnTouchListener{
    /**
     * The results area. It is hidden while there is no search condition and shown once a fragment
     * is added. Its layout params are cast to FrameLayout.LayoutParams, so its parent must be a
     * FrameLayout.
     */
    private LinearLayout fragmentContainer;
    /**
     * Holds the picture, file and link shortcuts. It is shown only while there is no search
     * condition.
     */
    private LinearLayout searchByContainer;
    private RelativeLayout picContainer, fileContainer, linkContainer;
    private LinearLayout autoSearchTitleContainer;    //自动搜索下的发言人列表

    private TextView searchTipView;

    private AbsSearchFragment searchFragment;
    /**
     * It stays null in auto-search mode. In the flat-filter mode it is created only after the
     * conversation loads, because the flat view needs to know whether the conversation is a group.
     */
    private IMsgSearchFilterView filterView;
    private LinearLayout filterContainer;
    private ImageView waterMarkView;
    private SearchInterface.FeedbackButtonPresenter feedbackPresenter;


    /**
     * Comes from the intent, or from the async fetch. Once set it stays non-null, because a failed
     * fetch finishes the activity.
     */
    private Conversation conversation;
    private String conversationId;
    /**
     * Read from the intent with a default of 0. The value 2 is treated as a group ("mtm") in the
     * tip, the statistics and the tip visibility, and every other value as one-to-one ("oto").
     */
    private int conversationType;
    /**
     * Not used for searching. It is forwarded to the picture list in openPhotoList.
     */
    private long menuSeed;

    /**
     * The current narrowing filter (sender uids, cids, start time). It is replaced by auto-search
     * or by a sender filter pick, read by hasSearchCondition, and passed as serialized args to
     * each new search fragment.
     */
    private MsgNarrowModel narrowModel;

    /**
     * True when the optimized filter feature is on. setupFlatFilterView then builds the flat
     * filter view once the conversation is known.
     */
    private boolean flatFilter;
    private boolean autoSearch;
    private List<Long> autoSearchIds;
    private final int searchMenuId = 1;
    /**
     * Set only in onConversationReady. Until then searchRunnable keeps rescheduling itself instead
     * of searching, because the fragment needs the conversation context.
     */
    private boolean conversationLoaded = false;

    /**
     * Created in initViews and reused as the menu's action view in onCreateOptionsMenu. Several
     * callbacks call searchView.getQuery(), so it must exist before the conversation finishes
     * loading.
     */
    private SearchView searchView = null;


    /**
     * Built with no arguments while the activity is constructed, so it is bound to the main
     * looper, and searchRunnable runs on the UI thread where views may be touched.
     */
    private Handler handler = new Handler();
    // 会话加载完成前每 500ms 重试一次
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (conversationLoaded) {
                showSearchFragment(searchView.getQuery().toString().trim());
            } else {
                handler.postDelayed(searchRunnable, 500);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_search);
        // The order matters: initViews reads autoSearch, so the extras must be read first.
        // bindListeners needs the views found by initViews. loadConversation can call
        // onConversationReady synchronously, and that touches views and searchView.
        readIntentExtras();
        initViews();
        bindListeners();
        loadConversation();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            autoSearch = getIntent().getBooleanExtra("intent_key_auto_search", false);
            // The instanceof check keeps a missing or mismatched extra from throwing a
            // ClassCastException. autoSearchIds then stays null.
            if (getIntent().getSerializableExtra("intent_key_auto_search_ids") instanceof List) {
                autoSearchIds = (List<Long>) getIntent().getSerializableExtra("intent_key_auto_search_ids");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending debounced search, so searchRunnable does not fire or keep re-posting
        // itself after the screen is gone.
        handler.removeCallbacks(searchRunnable);
        if (feedbackPresenter != null) {
            feedbackPresenter.onReset();
            feedbackPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With the optimized filter on, back first clears an active menu selection instead of
        // leaving. Clearing the query fires onQueryTextChange, which re-runs updateSearchState and
        // shows the filter bar again. A second back press then falls through to super.
        if (SearchInterface.getInterfaceImpl().isSearchFilterOptimizeFeatureOpen(this) && !autoSearch && filterView != null && !TextUtils.isEmpty(filterView.getSelectedMenuName())) {
            searchView.setQuery("", false);
            filterView.resetSelectedMenu(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When the feature is off there is no return here, so control falls into default
                // and super handles the home button.
                if (SearchInterface.getInterfaceImpl().isSearchFilterOptimizeFeatureOpen(this)) {
                    onBackPressed();
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * 初始化View
     */
    private void initViews() {
        fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
        searchByContainer = (LinearLayout) findViewById(R.id.ll_conversation_search_by_container);
        picContainer = (RelativeLayout) findViewById(R.id.rl_conversation_search_by_pic_container);
        fileContainer = (RelativeLayout) findViewById(R.id.rl_conversation_search_by_file_container);
        linkContainer = (RelativeLayout) findViewById(R.id.rl_conversation_search_by_link_container);

        // Each shortcut is hidden when the remote search config closes it. The click listener is
        // still bound, but a GONE view receives no clicks.
        if (IMInterface.getInterfaceImpl().getConfigModel().searchConfig.picSearchClosed) {
            picContainer.setVisibility(View.GONE);
        }
        if (IMInterface.getInterfaceImpl().getConfigModel().searchConfig.fileSearchClosed) {
            fileContainer.setVisibility(View.GONE);
        }
        if (IMInterface.getInterfaceImpl().getConfigModel().searchConfig.linkSearchClosed) {
            linkContainer.setVisibility(View.GONE);
        }
        autoSearchTitleContainer = (LinearLayout) findViewById(R.id.ll_auto_search_result_title);
        searchTipView = (TextView) findViewById(R.id.tv_search_tip);
        waterMarkView = (ImageView) findViewById(R.id.iv_water_mark);

        // There are three modes. Flat filter defers the filter view to setupFlatFilterView.
        // Auto-search has no filter view. The default mode creates the standard filter view now
        // and binds it later in bindFilterView.
        if (SearchInterface.getInterfaceImpl().isSearchFilterOptimizeFeatureOpen(this)) {
            searchByContainer.setVisibility(View.GONE);
            searchTipView.setVisibility(View.GONE);
            flatFilter = true;
        } else if (autoSearch) {
            searchByContainer.setVisibility(View.GONE);
            searchTipView.setVisibility(View.GONE);
        } else {
            filterView = SearchInterface.getInterfaceImpl().getMsgSearchFilterView(this);
        }
        filterContainer = (LinearLayout) findViewById(R.id.ll_search_filter_container);
        if (filterView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            filterContainer.addView(filterView, params);
            filterContainer.setVisibility(View.VISIBLE);

            adjustListTopMargin();
        }
        // Created last, so that later methods (handleAutoSearch, the filter callbacks,
        // onCreateOptionsMenu) can rely on it being non-null.
        searchView = ToastUtils5.createSearchView(this, R.string.dt_seach_hint_global_msg);
    }

    /**
     * Pushes the results list down by 40dp so that it is not covered by the filter bar, which sits
     * over it in the same container. It is called whenever a filter view is added.
     */
    private void adjustListTopMargin() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
        layoutParams.topMargin = ToastUtils5.dp2px(this, 40.0F);
        fragmentContainer.setLayoutParams(layoutParams);
    }

    /**
     * Builds "<sender label>: nick1<sep>nick2…". Null entries are skipped. For example, nicks Ann
     * and Bo with the comma separator give "<label>: Ann,Bo".
     */
    private String buildSenderText(List<UserProfileObject> userProfileObjectList) {
        DDStringBuilder senderText = DDStringBuilderProxy.getDDStringBuilder();
        senderText.append(getString(R.string.dt_search_category_sender));
        senderText.append(": ");
        int len = userProfileObjectList.size();
        String joinStr = getNameSeparator();
        for (int i = 0; i < len; i++) {
            if (userProfileObjectList.get(i) != null) {
                if (i != len - 1) {
                    senderText.append(userProfileObjectList.get(i).nick).append(joinStr);
                } else {
                    senderText.append(userProfileObjectList.get(i).nick);
                }
            }
        }
        return senderText.toString();
    }

    private String getNameSeparator() {
        // Chinese and Japanese locales (no spaces between words) use the ideographic comma. All
        // others use a plain comma.
        return ToastUtils5.needsSpaceBetweenWords() ? "," : "\u3001";
    }

    /**
     * The presenter reads the conversation lazily through the callback and draws into
     * waterMarkView. It runs only when both exist, which after onConversationReady is guaranteed
     * for the conversation.
     */
    private void setupWaterMark() {
        if (waterMarkView != null && conversation != null) {
            WaterMarkPresenter waterMarkPresenter = new WaterMarkPresenter(this, new WaterMarkPresenter.LayoutRefresher() {
                @Override
                public Conversation getConversation() {
                    return conversation;
                }
            }, new WaterMarkPresenter.WaterMarkView() {
                @Override
                public View getView() {
                    return waterMarkView;
                }
            });
            waterMarkPresenter.showWaterMark();
        }
    }

    private void setupFlatFilterView() {
        // In flat mode filterView is still null when onConversationReady first calls
        // bindFilterView, so that call does nothing. The bindFilterView call below is what wires
        // up the flat view. In other modes this whole block is skipped, so the standard view is
        // bound only once.
        if (conversation != null && flatFilter && !autoSearch) {
            // The boolean tells the flat view whether the conversation is a group, and it is taken
            // from the loaded conversation rather than from the conversationType extra.
            filterView = SearchInterface.getInterfaceImpl().getMsgSearchFilterFlatView(this, conversation.type() == Conversation.ConversationType.GROUP);
            if (filterView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                filterContainer.addView(filterView, params);
                filterContainer.setVisibility(View.VISIBLE);

                adjustListTopMargin();
            }
            bindFilterView();
        }
    }

    /**
     * Builds a fresh request on each call. It is used both as the filter view's preset request and
     * for the contact chooser that opens from an attachment click. loadConversation(false) is set
     * because conversationId is supplied directly.
     */
    private ContactChooseRequest buildContactChooseRequest() {
        ContactChooseRequest.Builder builder = new ContactChooseRequest.Builder();
        builder.setConversationId(conversationId);
        builder.setChooseMode(0);
        builder.setInitFragmentKey("onversationMembersFragment");
        builder.setLoadConversation(false);
        return builder.build();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        fragmentContainer.setOnTouchListener(this);
        picContainer.setOnClickListener(this);
        fileContainer.setOnClickListener(this);
        linkContainer.setOnClickListener(this);
    }


    private void loadConversation() {
        // These extras are read here, not in readIntentExtras. A serialized conversation skips the
        // network fetch entirely.
        conversationId = getIntent().getStringExtra("conversation_id");
        conversationType = getIntent().getIntExtra("conversation_type", 0);
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        menuSeed = getIntent().getLongExtra("intent_key_menu_seed", 0);

        if (conversation != null) {
            onConversationReady(conversation);
        } else {
            // Fetches by conversationId. The callback is wrapped by the event butler with this
            // activity. A null result or an exception finishes the activity, so the rest of the
            // screen never runs without a conversation.
            IMEngine.getIMService(ConversationService.class).getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                @Override
                public void onProgress(Conversation o, int i) {
                }

                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation == null) {
                        finish();
                    } else {
                        ConversationSearchActivity.this.conversation = conversation;
                        onConversationReady(conversation);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    ConversationSearchActivity.this.finish();
                }
            }, Callback.class, this), conversationId);
        }
    }

    /**
     * conversationLoaded is set first, so that a search already debounced by typing can proceed.
     * setSearchTip, bindFilterView, setupWaterMark, setupFlatFilterView and handleAutoSearch then
     * run in that order.
     */
    private void onConversationReady(Conversation conv) {
        if (conv != null) {
            conversationLoaded = true;
            setSearchTip();
            bindFilterView();
            setupWaterMark();
            setupFlatFilterView();
            handleAutoSearch();
        }
    }

    private void handleAutoSearch() {
        if (autoSearch) {
            // Hides the keyboard, because in auto-search the results come from the preset senders
            // rather than from typing.
            ToastUtils5.hideSoftInput(this, searchView);
            searchView.clearFocus();

            MsgNarrowModel narrowModel = new MsgNarrowModel();
            narrowModel.setUids(autoSearchIds);
            this.narrowModel = narrowModel;

            // Loads profiles for the preset uids so that the title row can show their nicks and
            // the conversation title. It runs in parallel with the search posted by
            // updateSearchState below.
            DataListener2<List<UserProfileObject>> uidTouserProfileCallback = ArtifactLocator.newCallback(new DataListener2<List<UserProfileObject>>() {
                @Override
                public void onProgress(Object userProfileObjectList, int progress) {
                }

                @Override
                public void onDataReceived(List<UserProfileObject> userProfileObjectList) {
                    TraceLogger2.log("im", "ConversationSearchActivity", "handleAutoSearch getUserProfileList-->onDataReceived");
                    // An empty or null profile list leaves the title row hidden and only logs
                    // nothing further.
                    if (userProfileObjectList != null && userProfileObjectList.size() > 0) {
                        autoSearchTitleContainer.setVisibility(View.VISIBLE);
                        TextView tvTitle = (TextView) autoSearchTitleContainer.findViewById(R.id.tv_auto_search_result_title);
                        TextView tvTitleMore = (TextView) autoSearchTitleContainer.findViewById(R.id.tv_auto_search_result_title_suffix);
                        String senderText = buildSenderText(userProfileObjectList);
                        tvTitle.setText(senderText);
                        // Reading conversation is fine here: handleAutoSearch runs only from
                        // onConversationReady, after conversation has been set.
                        tvTitleMore.setText(TextHelper.concat(getString(R.string.dt_search_narrow_group), ": ", conversation.title()));

                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
                        layoutParams.topMargin = 0;
                    }

                }

                @Override
                public void onException(String s, String s1) {
                    TraceLogger2.log("im", "ConversationSearchActivity", TextHelper.concat("handleAutoSearch getUserProfileList-->onException errorcode:", s, ",error:", s1));
                }
            }, DataListener2.class, this);

            ContactInterface.getInterfaceImpl().getUserProfileList(autoSearchIds, uidTouserProfileCallback);
            // With preset uids, hasSearchCondition returns true even for an empty query. For
            // example, uids [7] and the query "" post searchRunnable, which searches 500 ms later.
            updateSearchState(searchView.getQuery().toString().trim());
        }
    }

    private void setSearchTip() {
        // For a group the tip is a fixed string. Otherwise the peer uid is derived from the
        // conversation id, and the tip is filled in asynchronously with that user's alias. A uid
        // of 0 or less leaves the layout's default tip.
        if (conversationType == 2) {
            searchTipView.setText(getString(R.string.dt_conversation_setting_search_quick_action_desc_mtm));
        } else {
            //oto
            long uid = ConversationUtils.getUidFromCid(conversationId);
            if (uid > 0) {
                ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
                DataListener2<UserProfileObject> useProfileCallback = ArtifactLocator.getEventButler().newCallback(new DataListener2<UserProfileObject>() {

                    @Override
                    public void onProgress(Object userProfileObject, int i) {
                    }

                    @Override
                    public void onDataReceived(UserProfileObject userProfileObject) {
                        if (userProfileObject != null) {
                            String nickAlias = ContactInterface.getInterfaceImpl().getAlias(userProfileObject);
                            // An empty alias leaves the tip text unchanged rather than formatting
                            // an empty name.
                            if (!TextUtils.isEmpty(nickAlias)) {
                                searchTipView.setText(getString(R.string.dt_conversation_setting_search_quick_action_desc, nickAlias));
                            }
                        }
                    }

                    @Override
                    public void onException(String s, String s1) {
                        TraceLogger2.log("im", null, TextHelper.concat("setSearchTip get profile error s:", s, " s1:", s1));
                    }
                }, DataListener2.class, this);
                contactInterface.getUserProfile(uid, useProfileCallback);
            }
        }
    }

    private void bindFilterView() {
        if (filterView != null) {
            filterView.setCallback(new IMsgSearchFilterView.Callback() {
                @Override
                public void onMenuSelected(int menuType, String menuName, String menuValue) {
                    // Menu type 3 carries a sender uid as text. menuValue must parse as a long, or
                    // Long.parseLong throws NumberFormatException. The new model holds only that
                    // uid and replaces any earlier narrowing.
                    if (menuType == 3) {
                        List<Long> uids = new ArrayList<Long>();
                        uids.add(Long.parseLong(menuValue));
                        narrowModel = new MsgNarrowModel();
                        narrowModel.setUids(uids);
                        searchView.setVisibility(View.VISIBLE);
                        filterView.showFilterBar();
                        // Re-evaluates immediately, so picking a sender with an empty query still
                        // starts a debounced search.
                        updateSearchState(searchView.getQuery().toString().trim());
                    }
                }

            });

            filterView.setOnAttachmentClickListener(new IMsgSearchFilterView.OnAttachmentClickListener() {
                @Override
                public void onClick(String text, int type, Context context) {
                    // Only attachment type 3 opens the member chooser for this conversation. Other
                    // types are ignored.
                    if (type == 3) {
                        ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
                        contactInterface.navToChoosePage(ConversationSearchActivity.this, buildContactChooseRequest());
                    }
                }
            });

            ContactChooseRequest request = buildContactChooseRequest();
            filterView.setContactChooseRequest(request);

            filterView.setShowFilters(5);
        }
    }

    /**
     * Returns true when text is non-empty. For empty text it is true only when narrowModel has
     * cids, or uids, or a positive fromTime. For example, "" with no model gives false, "" with
     * uids [5] gives true, and "" with no uids and fromTime 0 gives false.
     */
    private boolean hasSearchCondition(String text) {
        if (TextUtils.isEmpty(text)) {
            if (narrowModel != null) {
                List<String> cids = narrowModel.getCids();
                if (cids != null && !cids.isEmpty()) {
                    return true;
                }

                List<Long> uids = narrowModel.getUids();
                if ((uids == null || uids.isEmpty()) && narrowModel.getFromTime() <= 0) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the fragment on each search instead of updating it. The old fragment is removed in
     * its own committed transaction before a new one is added. commitAllowingStateLoss avoids an
     * exception if the debounced runnable fires after the state is saved.
     */
    private void showSearchFragment(String query) {
        // Guards against the runnable arriving after destruction, when fragment transactions would
        // fail.
        if (!isDestroyed()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (searchFragment != null) {
                transaction.remove(searchFragment);
                searchFragment = null;
                transaction.commitAllowingStateLoss();
            }

            transaction = getSupportFragmentManager().beginTransaction();
            // A new fragment gets the keyword, cid and current narrowModel as arguments. If the
            // interface returns null, the results area is still shown, but it is empty.
            searchFragment = SearchInterface.getInterfaceImpl().getMsgDetailsSearchFragment();
            if (searchFragment != null) {
                Bundle args = new Bundle();
                args.putBoolean("intent_key_show_fragment_title", false);
                args.putString("keyword", query);
                args.putString("cid", conversationId);
                args.putSerializable("intent_key_search_narrow", narrowModel);
                searchFragment.setArguments(args);
                transaction.add(R.id.fragment_container, searchFragment);
                transaction.commitAllowingStateLoss();
            }
            searchByContainer.setVisibility(View.GONE);
            searchTipView.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);

            Window window = getWindow();
            if (window != null) {
                // Keeps the keyboard hidden while the user reads the results.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tapping the results area hides the keyboard. Returning false leaves the touch
        // unconsumed, so the list still scrolls and receives clicks.
        if (v.getId() == R.id.fragment_container) {
            ToastUtils5.hideSoftInput(this, v);
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchMenuItem = menu.add(0, searchMenuId, 0, "");
        searchMenuItem.setActionView(searchView);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Expanded at once so that the search field is open on entry. Collapsing it (for example
        // with the action view's back) finishes the activity instead of showing a collapsed menu.
        searchMenuItem.expandActionView();


        searchView.setQueryHint(getString(R.string.dt_seach_hint_global_msg));

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                finish();
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                updateSearchState(newText);
                if (SearchInterface.getInterfaceImpl().isSearchFilterOptimizeFeatureOpen(ConversationSearchActivity.this) && filterView != null) {
                    if (!TextUtils.isEmpty(newText)) {
                        filterView.hideFilterBar();
                    } else {
                        filterView.showFilterBar();
                    }
                }
                if (feedbackPresenter != null) {
                    // The feedback button is shown only while there is query text.
                    feedbackPresenter.onStateChanged(TextUtils.isEmpty(newText) ? View.GONE : View.VISIBLE);
                }
                return false;
            }
        });


        // Below Android O the keyboard is shown after a 300ms delay, once the action view is laid
        // out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            searchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils5.showKeyboard(ConversationSearchActivity.this, searchView);
                }
            }, 300);
        }

        if (SearchInterface.getInterfaceImpl().isUseNewSearchFeedbackStyle()) {
            feedbackPresenter = SearchInterface.getInterfaceImpl().getFeedbackButtonPresenter(this, new SearchInterface.FeedbackButtonPresenter.FeedbackButtonView() {

            });
            if (feedbackPresenter != null) {
                feedbackPresenter.onClick();
                feedbackPresenter.onStateChanged(TextUtils.isEmpty(searchView.getQuery()) ? View.GONE : View.VISIBLE);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Debounces the search: each call cancels the pending runnable, so the search runs only 500 ms
     * after the last change. Without a condition it cancels and shows the shortcut panels instead.
     * In a group the tip becomes INVISIBLE, so it keeps its space.
     */
    private void updateSearchState(String newText) {
        handler.removeCallbacks(searchRunnable);
        if (!hasSearchCondition(newText)) {
            searchByContainer.setVisibility(View.VISIBLE);
            searchTipView.setVisibility(conversationType == 2 ? View.INVISIBLE : View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
        } else {
            handler.postDelayed(searchRunnable, 500);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches shortcut clicks by view id. The link shortcut navigates to a fixed page, and
        // the rewriter attaches the serialized conversation to the outgoing intent.
        if (v.getId() == R.id.rl_conversation_search_by_pic_container) {
            openPhotoList();

        } else if (v.getId() == R.id.rl_conversation_search_by_file_container) {
            openSpace();

        }  else if (v.getId() == R.id.rl_conversation_search_by_link_container) {
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(this).to("https://qr.chat.example/conversation/conversation_links.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("conversation", ConversationSearchActivity.this.conversation);
                    return intent;
                }
            });
        }
    }

    // 查看聊天中的图片列表
    private void openPhotoList() {
        // 按会话类型上报点击统计
        if (conversationType == 2) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("type", "mtm");
            ArtifactLocator.getStatistics().ctrlClicked("chat_setting_pic_click", properties);
        } else {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("type", "oto");
            ArtifactLocator.getStatistics().ctrlClicked("chat_setting_pic_click", properties);
        }

        // The menu seed and the find-in-chat flag are passed to the picture list page. Encrypted
        // conversations use the encrypt-aware fetcher, which takes the conversation in its
        // constructor. The plain fetcher takes it through a field.
        Bundle bundle = new Bundle();
        bundle.putBoolean("showOrigin", true);
        bundle.putBoolean("scroll_to_bottom", true);
        bundle.putLong("intent_key_menu_seed", menuSeed);
        bundle.putBoolean("intent_key_find_in_chat", true);
        if (CryptoHelper.getInstance().isEncryptedConversation(conversation)) {
            EncryptPhotoObjectsFetcher encryptPhotoObjectsFetcher = new MessageEncryptPhotoObjectsFetcher(conversation);
            PhotoUIInterface.getInterfaceImpl().nav2PicListPage(this, encryptPhotoObjectsFetcher, null, bundle);
        } else {
            MessagePhotoObjectsFetcher photoObjectsFetcher = new MessagePhotoObjectsFetcher();
            photoObjectsFetcher.mConversation = conversation;
            PhotoUIInterface.getInterfaceImpl().nav2PicListPage(this, photoObjectsFetcher, null, bundle);
        }
    }

    /**
     * 进入会话的文件页面
     */
    private void openSpace() {
        // 按会话类型上报点击统计
        if (conversationType == 2) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("type", "mtm");
            ArtifactLocator.getStatistics().ctrlClicked("chat_setting_space_click", properties);
        } else {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("type", "oto");
            ArtifactLocator.getStatistics().ctrlClicked("chat_setting_space_click", properties);
        }
        // The statistics event is reported before navigation, with the same mtm/oto split as the
        // picture shortcut.
        SpaceInterface.getInterfaceImpl().navForConversation(this, conversation);
    }
}
