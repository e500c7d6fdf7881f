/*
 * Drives the topic (GIF) emotion panel inside a chat input panel. setupEmotionFooter checks the
 * topic store switch; when it is on, it inflates a footer holding a ViewPager of per-topic emotion
 * grids and a horizontal tab strip, then starts the presenter. GifEmotionPresenterImpl reports
 * back through the EmotionListener methods with topic lists, emotion data, icons and loading
 * state. onTopicsLoaded refills the topics list that backs both the pager and the tabs. Tapping an
 * emotion sends it on a background thread through ChatMessageSender. The pager page and the
 * selected tab are kept in step by the page listener, the tab click listener, selectTopic and
 * onEmotionIconResult.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.gifemotion.EmotionTabAdapter;
import com.alibaba.android.dingtalkim.gifemotion.TopicEmotionGridView;
import com.alibaba.android.dingtalkim.models.TopicDataObject;
import com.alibaba.android.dingtalkim.models.TopicEmotionObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicEmotionCenter implements EmotionCallbacks2.EmotionListener {
    /**
     * Set from TopicStoreSupport in setupEmotionFooter. When false the footer views are never
     * inflated, so searchContainer, searchButton and similar fields stay null; the search methods,
     * hidePanel, reloadEmotions and release check this flag first.
     */
    private boolean enabled;

    private InputPanelView inputPanel;
    private EmotionCallbacks2.TopicListener presenter;

    /**
     * Time of the last accepted emotion tap, used for the one-second repeat filter in
     * onEmotionClicked.
     */
    private long lastClickTime;

    private ViewGroup footerContainer;
    /**
     * Keeps inflateFooterView from running twice, so repeated setupEmotionFooter calls do not
     * rebuild the footer and its listeners.
     */
    private boolean footerInitialized;
    private ViewPager pager;
    private ImageView storeButton;
    private RecyclerView tabList;
    private ImageView searchButton;
    private ViewGroup searchContainer;

    private Context context;
    private Conversation conversation;
    private ChatMessageSender chatMessageSender;

    /**
     * The list the pager adapter reads and onTopicsLoaded refills in place. A null entry is shown
     * as a blank page.
     */
    private List<TopicDataObject> topics = new ArrayList<TopicDataObject>();
    /**
     * Grids currently created by the pager, keyed by topic id. Entries are added in
     * instantiateItem and removed in destroyItem.
     */
    private HashMap<Long, TopicEmotionGridView> gridViews = new HashMap<Long, TopicEmotionGridView>();
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's object is its view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TopicDataObject topic = topics.get(position);
            View itemView;
            if (topic != null) {
                // A new grid is built for each page. Its data comes from presenter.getTopicData
                // for that topic, and its callbacks go to gridStatusListener.
                TopicEmotionGridView gridView = new TopicEmotionGridView(container.getContext());
                itemView = gridView;

                container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                gridView.setGifTopicViewStatusListener(gridStatusListener);
                gridView.setData(presenter.getTopicData(topic.topicId));
                gridViews.put(topic.topicId, gridView);
            } else {
                itemView = new View(container.getContext());
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
                if (object instanceof TopicEmotionGridView) {
                    TopicEmotionGridView gridView = (TopicEmotionGridView) object;
                    long topicId = gridView.getTopicId();
                    // Detaching the listener and data keeps a removed grid from calling back into
                    // this class after it leaves the pager.
                    gridView.setGifTopicViewStatusListener(null);
                    gridView.setData(null);
                    gridViews.remove(topicId);
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page. A new
            // topic list therefore rebuilds all grids instead of keeping grids for old positions.
            return PagerAdapter.POSITION_NONE;
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A swipe moves the tab strip to the same index and logs a click statistic with the
            // page's topic id.
            tabList.smoothScrollToPosition(position);
            tabAdapter.setSelectedPosition(position);

            TopicDataObject topic = tabAdapter.getItem(position);
            if (topic != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("topic_id", String.valueOf(topic.topicId));
                ArtifactLocator.getStatistics().ctrlClicked("dt_im_gif_topic_click", params);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private EmotionTabAdapter tabAdapter;
    private TopicEmotionGridView.GifTopicViewStatusListener gridStatusListener = new TopicEmotionGridView.GifTopicViewStatusListener() {
        @Override
        public void onDataLoaded(TopicDataObject topic) {
            presenter.onTopicLoaded(topic);
        }

        @Override
        public void onEmotionClicked(TopicEmotionObject emotion) {
            // 未开启连续发送时，1秒内的重复点击忽略
            if (!GifThumbnailHelper.isContinuousSendEnabled()) {
                // Example: taps at 10000 ms and 10600 ms differ by 600, so the second is dropped
                // and lastClickTime stays 10000. A tap at 11000 ms is then accepted.
                long current = System.currentTimeMillis();
                if (current - lastClickTime < 1000L) {
                    return;
                } else {
                    lastClickTime = current;
                }
            }

            presenter.onEmotionLoaded(emotion);

            if (chatMessageSender != null && emotion != null) {
                int type;
                // The auth media id decides the emotion type only when the engine uses auth and
                // the emotion has such an id; otherwise mediaId is used.
                if (IMEngine.INSTANCE.getAuthProvider().useAuth() && !TextUtils.isEmpty(emotion.authMediaId)) {
                    type = QuickPraiseController.getEmotionType(emotion.authMediaId);
                } else {
                    type = QuickPraiseController.getEmotionType(emotion.mediaId);
                }
                // The activity comment comes from the topic on the current pager page, not from
                // the emotion's own topicId.
                TopicDataObject topicObj = topics.get(pager.getCurrentItem());
                final String activityComment = topicObj == null ? null : topicObj.activityComment;
                // Copied into final locals so the anonymous Runnable below can capture them.
                final int finalType = type;

                // Each accepted tap starts a new named thread for the send. onEmotionSent fires at
                // once and does not wait for the send to finish.
                ToastUtils5.newThread("TopicEmotionCenter").start(new Runnable() {
                    @Override
                    public void run() {
                        chatMessageSender.sendTopicEmotion(emotion.topicId, emotion.emotionId, finalType, emotion.mediaId, emotion.authMediaId, emotion.name, activityComment, null);
                    }
                });

                if (panelListener != null) {
                    panelListener.onEmotionSent();
                }

            }
        }
    };

    private TopicEmotionCenterListener panelListener;

    /**
     * Throws on a null context, panel or data manager; conversation may be null and is only passed
     * to click tracking. The presenter is created with this object as its listener.
     */
    public TopicEmotionCenter(Context context, InputPanelView panelView, EmotionManager2 dataManager, Conversation conversation) {
        if (context == null || panelView == null || dataManager == null) {
            throw new RuntimeException("TopicEmotionCenter params cannot be null");
        }

        this.context = context;
        inputPanel = panelView;
        presenter = new GifEmotionPresenterImpl(this, dataManager);
        this.conversation = conversation;
    }

    public void setChatMessageSender(ChatMessageSender sender) {
        chatMessageSender = sender;
    }

    /**
     * Hides the dynamic emotion entry first; setLoading(true) makes it visible later. The footer
     * is inflated and the presenter started only when the store switch is on.
     */
    public void setupEmotionFooter() {
        enabled = TopicStoreSupport.isTopicStoreEnabled();
        inputPanel.setDynamicEmotionVisible(false);
        if (enabled) {
            inputPanel.setDynamicEmotionClickListener(new EmotionFooterView.DynamicEmotionClickListener() {
                @Override
                public void onClick() {
                    // Tapping the dynamic emotion entry logs the click and then runs
                    // hidePanel(true) through closePanel.
                    ChatTrackingUtils.trackClick(conversation, "chat_topic_panel_click");
                    closePanel();
                }
            });
            footerContainer = inputPanel.getExtendFootContainer();
            inflateFooterView();
            presenter.onClear();
        }
    }

    /**
     * 刷新接口
     */
    private void refreshTopicData() {
        presenter.onRefresh();
    }

    /**
     * Searches linearly for the topic id and falls back to index 0 when no topic matches. The
     * pager and tab update is posted to the pager's queue, so it runs after hidePanel and this
     * call have returned.
     */
    public void selectTopic(long topic) {
        if (topics == null || topics.isEmpty()) {
            return;
        }

        int selected = 0;
        int size = topics.size();
        TopicDataObject topicObj;
        for (int i = 0; i < size; i++) {
            topicObj = topics.get(i);
            if (topicObj != null && topicObj.topicId == topic) {
                selected = i;
                break;
            }
        }
        hidePanel(true);
        if (pager != null) {
            final int finalIndex = selected;
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(finalIndex);
                    tabList.smoothScrollToPosition(finalIndex);
                    tabAdapter.setSelectedPosition(finalIndex);
                    tabAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void inflateFooterView() {
        if (footerContainer == null || footerInitialized) {
            return;
        }

        footerInitialized = true;
        footerContainer.removeAllViews();
        // The layout is attached to footerContainer, so the findViewById calls below search that
        // container.
        LayoutInflater.from(context).inflate(AppResources11.LayoutIds.topic_emotion_footer_view, footerContainer, true);

        pager = (ViewPager) footerContainer.findViewById(AppResources11.ViewIds.topic_emotion_pager);
        storeButton = (ImageView) footerContainer.findViewById(AppResources11.ViewIds.topic_emotion_store);
        tabList = (RecyclerView) footerContainer.findViewById(AppResources11.ViewIds.rv_emotion_tabs);
        searchButton = (ImageView) footerContainer.findViewById(AppResources11.ViewIds.emotion_search);
        searchContainer = (ViewGroup)footerContainer.findViewById(AppResources11.ViewIds.rl_emotion_search);

        setupPager();
        setupTabs();
    }

    private void setupTabs() {
        // The store button shows a 14 dp cancel icon and clears the emotion footer when tapped.
        IconFontDrawable iconFontDrawable = new IconFontDrawable(context.getResources().getString(AppResources11.StringIds.icon_cancel), context.getResources().getColorStateList(AppResources11.ColorIds.ui_common_content_fg_color_alpha_56));
        int iconSize = ToastUtils5.dp2px(context, 14.0f);
        iconFontDrawable.setIconHeight(iconSize);
        iconFontDrawable.setIconWidth(iconSize);
        storeButton.setImageDrawable(iconFontDrawable);
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputPanel.clearEmotionFooter();
            }
        });

        tabList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tabList.setHasFixedSize(true);

        tabAdapter = new EmotionTabAdapter(context);
        tabAdapter.setOnTabClickListener(new EmotionTabAdapter.OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
                // A tab tap only moves the pager; pageChangeListener then updates the tab
                // selection.
                pager.setCurrentItem(position);
            }
        });
        tabList.setAdapter(tabAdapter);
    }

    private void setupPager() {
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
    }

    public void closePanel() {
        hidePanel(true);
    }

    public void reloadEmotions() {
        if (enabled) {
            presenter.onRetry();
        }
    }

    /**
     * Does nothing unless enabled and the footer exists. With isFromChatView true it also clears
     * the face event icon and the EventGifManager cache before asking the presenter to refresh.
     */
    public void hidePanel(boolean isFromChatView) {
        if (enabled && footerContainer != null) {
            inputPanel.refreshEmotionFooter();
            if (isFromChatView) {
                inputPanel.setFaceEventIcon(null);
                EventGifManager.getInstance().clearCache();
            }
            refreshTopicData();

            if (shouldShowGifTip()) {
                saveFaceGifTip(false);
            }
        }
    }

    @Override
    public void onTopicsLoaded(List<TopicDataObject> list) {
        // The existing list is cleared and refilled rather than replaced, because the pager
        // adapter reads this same object. A null or empty list leaves no pages, while the tab
        // adapter receives the list as passed, even if it is null.
        topics.clear();
        if (list != null && !list.isEmpty()) {
            topics.addAll(list);
        }

        pagerAdapter.notifyDataSetChanged();
        tabAdapter.replaceData(list);
        if (panelListener != null) {
            panelListener.onTopicsUpdated();
        }
    }

    @Override
    public void onEmotionsLoaded(List<TopicEmotionObject> emotions) {
        // Only the grid registered under -100 is refreshed, and it reloads from
        // presenter.getTopicData rather than from the emotions argument.
        TopicEmotionGridView gridView = gridViews.get(-100L);
        if (gridView != null) {
            gridView.setData(presenter.getTopicData(-100L));
        }
    }

    @Override
    public boolean isLoading() {
        return !inputPanel.isEmotionExtendShown();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            inputPanel.setDynamicEmotionVisible(true);
            if (shouldShowGifTip()) {
                inputPanel.setHasFaceGifTips(true);
            } else {
                inputPanel.setHasFaceGifTips(false);
            }
        } else {
            inputPanel.setDynamicEmotionVisible(false);
            inputPanel.clearEmotionFooter();
            inputPanel.setHasFaceGifTips(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This toggles the panel's new-emotion tip, not the enabled field.
        inputPanel.setEmotionNewTip(enabled);
    }

    @Override
    public void onEmotionIconResult(EmotionIcon emotionIcon) {
        if (emotionIcon == null || inputPanel == null)
            return;

        // The icon is set first; the loop below then tries to select the icon's topic.
        inputPanel.setFaceEventIcon(emotionIcon.authMediaId);

        TopicDataObject topicObj = null;
        for (int i = 0; i < topics.size(); i++) {
            topicObj = topics.get(i);
            if (topicObj != null && topicObj.topicId == emotionIcon.topicId) {
                // hidePanel(false) refreshes without clearing the face event icon set just above.
                // Unlike selectTopic, the page and tab then change at once rather than in a posted
                // task.
                hidePanel(false);
                pager.setCurrentItem(i);
                tabList.smoothScrollToPosition(i);
                tabAdapter.setSelectedPosition(i);
                tabAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onMediaIdResult(String mediaId) {
        if (inputPanel != null) {
            inputPanel.showEmotionMedia(mediaId);
        }
    }

    /**
     * Presenter teardown and clearing the grid map happen only when the store was enabled;
     * onDismiss is called in every case.
     */
    public void release() {
        if (enabled) {
            presenter.onError();
            presenter.onEmpty();
            gridViews.clear();
        }
        presenter.onDismiss();
    }

    public void setPanelListener(TopicEmotionCenterListener listener) {
        panelListener = listener;
    }

    private boolean shouldShowGifTip() {
        return false;
    }

    private void saveFaceGifTip(boolean needShow) {
        PreferenceUtils2.putBoolean("first_show_topic_gif", needShow);
        inputPanel.setHasFaceGifTips(needShow);
    }

    public void setSearchClickListener(View.OnClickListener listener) {
        if (enabled) {
            searchContainer.setOnClickListener(listener);
        }
    }

    public void setSearchVisible(boolean visible) {
        if (!enabled) {
            return;
        }

        if (visible) {
            searchContainer.setVisibility(View.VISIBLE);
        } else {
            searchContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A new icon is built on each call and wrapped with a red dot when there are unseen updates.
     */
    public void updateSearchIcon(boolean hasUnseenUpdates) {
        if (!enabled) {
            return;
        }

        IconFontDrawable drawable = buildSearchIcon();
        if (hasUnseenUpdates) {
            searchButton.setImageDrawable(RedDotUtils.addRedDot(drawable));
        } else {
            searchButton.setImageDrawable(drawable);
        }
    }

    private IconFontDrawable buildSearchIcon() {
        // The search icon is 18 dp square.
        IconFontDrawable iconFontDrawable = new IconFontDrawable(context.getResources().getString(ResourceIds14.StringIds.icon_search), AppContext2.getColor2(ResourceIds14.ColorIds.ui_common_content_fg_color_alpha_56));
        int iconFontWidth = ToastUtils5.dp2px(context, 18.0f);
        iconFontDrawable.setIconHeight(iconFontWidth);
        iconFontDrawable.setIconWidth(iconFontWidth);
        return iconFontDrawable;
    }

    /**
     * onTopicsUpdated follows each onTopicsLoaded; onEmotionSent follows each emotion send that is
     * started.
     */
    public interface TopicEmotionCenterListener {
        void onTopicsUpdated();
        void onEmotionSent();
    }
}
