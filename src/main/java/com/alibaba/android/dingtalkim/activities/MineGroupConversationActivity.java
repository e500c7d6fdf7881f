/*
 * Shows the user's group conversations in two swipeable tabs: created groups at position 0 and
 * joined groups at position 1. Both pages are the same fragment class, and each learns its mode
 * from its arguments. On every resume the activity lists local group conversations and has a group
 * loader split them into created and joined lists. It then hands both lists, on the main thread,
 * to every registered page listener and caches them for pages that register later. When nothing
 * was created but something was joined, the pager moves to the joined tab.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.dingtalk.search.base.SearchCategoryType;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalkbase.widgets.JKViewPager;
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.mygroup.MineGroupConversationFragmentV2;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.ConversationGroup;
import unnamed.ConversationGroupLoader;
import unnamed.MainHandler2;
import unnamed.ToastUtils5;

/**
 * Registers itself as page-change listener on both the pager and the tab strip, so currentPosition
 * and the tab-click statistics follow selection made by either.
 */
public class MineGroupConversationActivity extends IMBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = MineGroupConversationActivity.class.getSimpleName();

    private JKViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Index of the last selected page, written by onPageSelected; it starts at 0 and is read once,
     * when setup selects the initial tab.
     */
    private int currentPosition;

    /**
     * These indices follow the adapter's page order and tabTitles order; createPageFragment,
     * onPageSelected and the joined-tab switch all compare positions against them.
     */
    private final int joinTabIndex = 1;
    private final int createTabIndex = 0;

    private final int joinTabId = 1;

    /**
     * Page count reported by the adapter; tabTitles holds exactly this many entries.
     */
    private final int tabCount = 2;

    /**
     * Pages register here through addListener, which refuses null and duplicates; onDestroy
     * empties the list.
     */
    private List<ConversationListener2> listeners = new ArrayList<ConversationListener2>();
    /** The last load's groups, for a page that registers after the load answered. */
    private List<ConversationGroup> loadedCreates, loadedJoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.activity_group_conversation_new);
        setTitle(AppResources11.StringIds.my_group_conversation);
            // Must follow setContentView, because setup looks up the pager, tab strip and search
            // view in that layout.
            setupViewPager();
        setupActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the lists and each answer
        // overwrites the cached ones.
        loadConversations();
    }

    /** The title bar leads back to the screen that opened this one. */
    private void setupActionBar() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViewPager() {
        viewPager = (JKViewPager) findViewById(AppResources11.ViewIds.view_pager);
        ConversationPagerAdapter adapter = new ConversationPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        tabStrip = (PagerSlidingTabStrip) findViewById(AppResources11.ViewIds.ll_tab_title);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);

        if (currentPosition < 0 && currentPosition >= adapter.getCount()) {
            currentPosition = 0;
        }
        // Selects the initial tab through the strip, which drives the pager it was bound to.
        tabStrip.setCurrentItem(currentPosition);
        updateSearchVisibility();
    }

    private void updateSearchVisibility() {
        View searchView = findViewById(AppResources11.ViewIds.view_search);
        // The search entry is shown only while the group search config flag is enabled, and is
        // removed from layout otherwise.
        searchView.setVisibility(IMInterface.getInterfaceImpl().getConfigModel().groupSearchConfig.enabled ?
                View.VISIBLE : View.GONE);
    }

    private void loadConversations() {
        // Taken before the listing starts, so onLoaded can tell how quickly the whole load
        // answered.
        final long startTime = System.currentTimeMillis();

        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        // Opens the "list_conversations" stage of the "group_conversation" timing; the loader's
        // onStart closes it, and a failure drops the whole timing instead.
        statistics.startOffLineSubDurationStatistics("group_conversation", "list_conversations");

        EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
        final Statistics finalStatistics = statistics;
        Callback<List<Conversation>> job = eventButler.newCallback(new Callback<List<Conversation>>() {

            @Override
            public void onProgress(List<Conversation> localData, int progress) {
                onListProgress(localData, progress);
            }

            @Override
            public void onSuccess(List<Conversation> result) {
                onListLoaded(result);
            }

            @Override
            public void onException(String code, String reason) {
                // On failure the reason is toasted and the open timing removed; listeners are not
                // notified and keep whatever lists they had.
                ToastUtils5.showToast(reason);
                finalStatistics.removeOffLineDurationStatistics("group_conversation");
            }

            // Partial results are ignored; only the final list reaches the loader.
            public void onListProgress(List<Conversation> data, int progress) {}

            public void onListLoaded(List<Conversation> list) {
                ConversationGroupLoader loader = new ConversationGroupLoader();

                ConversationGroupLoader.GroupLoadListener dataListener = new ConversationGroupLoader.GroupLoadListener() {
                    @Override
                    public void onStart() {
                        // Stage boundary: listing ends and "cast_to_display" (the split into
                        // created and joined) begins.
                        finalStatistics.endOffLineSubDurationStatistics("group_conversation", "list_conversations");
                        finalStatistics.startOffLineSubDurationStatistics("group_conversation", "cast_to_display");
                    }

                    @Override
                    public void onLoaded(final List<ConversationGroup> creates, final List<ConversationGroup> joins) {
                        finalStatistics.endOffLineSubDurationStatistics("group_conversation", "cast_to_display");
                        finalStatistics.endOffLineDurationStatistics("group_conversation");
                        finalStatistics.endDurationStatistics("DD", "group_conversation", "totalTime");

                        // Delay before delivering, for example: no created groups, 3 joined, pager
                        // on tab 0, answer 40 ms after startTime gives a 100 ms delay; at 150 ms,
                        // or when already on the joined tab, the delay is 0.
                        long delayMills = 0;
                        // Switch to the joined tab when there are no created groups but some joined ones
                        boolean isShowJoin = (creates == null || creates.size() == 0) && joins != null && joins.size() > 0;
                        if (isShowJoin) {
                            if (viewPager.getCurrentItem() != joinTabIndex) {
                                long currentTime = System.currentTimeMillis();
                                long diffTime = currentTime - startTime;
                                if (diffTime < 100) {
                                    delayMills = 100;
                                }
                            }
                        }
                        final boolean finalIsShowJoin = isShowJoin;
                        MainHandler2.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The activity can be destroyed during the delay; returning here
                                // keeps the dead pager and the cleared listener list untouched.
                                if (isDestroyed()) {
                                    return;
                                }
                                // Listeners get the data before the tab switch, so the joined page
                                // is filled when it scrolls into view.
                                notifyListeners(creates, joins);
                                if (finalIsShowJoin) {
                                    viewPager.setCurrentItem(joinTabIndex, true);
                                }
                            }
                        }, delayMills);
                    }

                };
                loader.loadGroups(list, dataListener);
            }

        }, Callback.class, this);
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        service.listLocalGroupConversations(job, 1000);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Records the new position and sends a click statistic naming the tab; positions other
        // than 0 and 1 only update currentPosition.
        currentPosition = i;
        if (i == createTabIndex) {
            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("ClickMyCreateTab");
        } else if (i == joinTabIndex) {
            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("ClickMyJoinTab");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Builds the page for a position; the two branches differ only in the mode argument. The menu
     * seed defaults to 0. When both "msg_forward" and "from_share" are set, only the forward flag
     * and "message_id" are copied. Any position other than 0 or 1 returns null.
     */
    private Fragment createPageFragment(int position) {
        Fragment fragment = null;
        if (position == createTabIndex) {
            fragment = new MineGroupConversationFragmentV2();
            Bundle args = new Bundle();
            args.putLong("intent_key_menu_seed", getIntent().getLongExtra("intent_key_menu_seed", 0L));
            if (getIntent().getBooleanExtra("name_card_forward", false)) {
                args.putBoolean("name_card_forward", true);
            }
            if (getIntent().getBooleanExtra("msg_forward", false)) {
                args.putBoolean("msg_forward", true);
                args.putString("message_id", getIntent().getStringExtra("message_id"));
            } else if (getIntent().getBooleanExtra("from_share", false)) {
                args.putBoolean("from_share", true);
            }
            args.putInt("intent_key_group_mode", MineGroupConversationFragmentV2.MODE.CREATE.getValue());
            fragment.setArguments(args);
        } else if (position == joinTabIndex) {
            fragment = new MineGroupConversationFragmentV2();
            Bundle args = new Bundle();
            args.putLong("intent_key_menu_seed", getIntent().getLongExtra("intent_key_menu_seed", 0L));
            if (getIntent().getBooleanExtra("name_card_forward", false)) {
                args.putBoolean("name_card_forward", true);
            }
            if (getIntent().getBooleanExtra("msg_forward", false)) {
                args.putBoolean("msg_forward", true);
                args.putString("message_id", getIntent().getStringExtra("message_id"));
            } else if (getIntent().getBooleanExtra("from_share", false)) {
                args.putBoolean("from_share", true);
            }
            args.putInt("intent_key_group_mode", MineGroupConversationFragmentV2.MODE.JOIN.getValue());
            fragment.setArguments(args);
        }
        return fragment;
    }

    class ConversationPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
        /**
         * Resolved once, when the adapter is built, in tab index order.
         */
        private String[] tabTitles = { getString(AppResources11.StringIds.dt_conversation_group_create),
                getString(AppResources11.StringIds.dt_conversation_group_join) };

        public ConversationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createPageFragment(position);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the titles array get a null title rather than an exception.
            if (position < tabTitles.length) {
                return tabTitles[position];
            }
            return null;
        }

        @Override
        public int getPageIconResId(int position) {
            return 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In share or forward modes the create-group item is left out, so the screen serves only
        // to pick an existing group.
        if (getIntent().getBooleanExtra("from_share", false) || getIntent().getBooleanExtra("msg_forward", false) || getIntent().getBooleanExtra("name_card_forward", false)) {
            return super.onCreateOptionsMenu(menu);
        }
        // The item id is createTabIndex + 1, that is 1, which is the value onOptionsItemSelected
        // matches.
        MenuItem item = menu.add(Menu.NONE, createTabIndex + 1, Menu.NONE, AppResources11.StringIds.dt_contact_group_create_chat_title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Listeners are dropped before the base teardown, so no page is called back after this
        // point.
        clearListeners();
        super.onDestroy();
    }

    @Override
    public String getPageSpm() {
        return "a2o5v.12419798";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == createTabIndex + 1) {
            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("StartGroupChat");
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_key_show_invitation", true);
            // Opens group creation with the invitation shown, then closes this screen; false is
            // returned once the item is handled.
            IMInterface.getInterfaceImpl().go2CreateConversation(this, "contact_group_create", bundle);
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the search view is handled; it opens the category search limited to groups.
        if (v.getId() == AppResources11.ViewIds.view_search) {
            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("SearhGroupChat");
            SearchInterface.getInterfaceImpl().nav2CategorySearchActivity(this, null, SearchCategoryType.Group, 2);
        }
    }

    private void notifyListeners(List<ConversationGroup> creates, List<ConversationGroup> joins) {
        // Caching comes before the callbacks, so a page that registers during or after this
        // delivery sees these lists.
        loadedCreates = creates;
        loadedJoins = joins;
        // Iterating from the end means a listener that removes itself during its callback does not
        // cause the next one to be skipped.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ConversationListener2 lis = listeners.get(i);
            if (lis != null) {
                lis.onConversationsChanged(creates, joins);
            }
        }
    }

    /**
     * Because duplicates are ignored, the cached-list replay happens only on a listener's first
     * registration.
     */
    public void addListener(ConversationListener2 listener) {
        if (listener!=null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (loadedCreates != null || loadedJoins != null) {
                listener.onConversationsChanged(loadedCreates, loadedJoins);
            }
        }
    }

    public void removeListener(ConversationListener2 listener) {
        if (listener!=null) {
            listeners.remove(listener);
        }
    }

    private void clearListeners() {
        listeners.clear();
    }

    public interface ConversationListener2 {
        /**
         * Either list may be null: the loader's result is passed on unchanged, and a replay
         * happens when just one cached list is set.
         */
        void onConversationsChanged(List<ConversationGroup> creates, List<ConversationGroup> joins);
    }

    @Override
    public String getPageName() {
        return "Chat_MyGroupChat";
    }

}
