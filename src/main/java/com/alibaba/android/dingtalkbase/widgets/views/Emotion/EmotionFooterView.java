/*
 * Shows an emotion panel built from an inflated layout: a ViewPager with one page per tab model, a
 * horizontal tab strip, and store, dynamic-emotion, setting and delete buttons whose clicks go to
 * optional listeners. The pager adapter, the tab adapter and the scroll math all read the one
 * tabModels list, which setEmotionTabs replaces before notifying both adapters. Selecting a page
 * scrolls the tab strip so the selected tab stays in view, refreshes the tab cells' selected state
 * and sets the input panel's edit cursor. show() makes the view visible, runs the custom sync at
 * most every 10 seconds, and runs the recent sync when RecentEmotionManager's change count has
 * grown. The top, splitter and bottom bars and the extend container switch between two exclusive
 * states.
 */
package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.widgets.views.HorizontalListView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppContext2;
import unnamed.ColorUtils4;
import unnamed.EmotionTabModel;
import unnamed.IconFontDrawable;
import unnamed.PreferenceUtils2;
import unnamed.RecentEmotionManager;
import unnamed.RedDotUtils;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

/**
 * Footer of the emotion panel: emotion pages, the tab bar and the store, setting and delete buttons.
 */
public class EmotionFooterView extends RelativeLayout {
    /**
     * Receives the tapped tab's model from the tab strip; it is called before the pager moves to
     * that tab's page.
     */
    public interface EmotionTabClickListener {
        public void onClick(EmotionTabModel emotionTabModel);
    }

    private ViewPager viewPager;
    private EmotionTabClickListener tabClickListener;
    private FrameLayout topContainer;
    private View splitterView;
    private LinearLayout bottomContainer;
    private FrameLayout extendContainer;
    /**
     * Shared by the pager adapter, the tab adapter and the scroll math in onPageSelected, so page
     * order and tab order are the same. It is only replaced through setEmotionTabs.
     */
    private List<EmotionTabModel> tabModels = new ArrayList<EmotionTabModel>();
    private ImageView storeView;
    private View storeDivider;
    private ImageView dynamicEmotionView;
    private ImageView dynamicDotView;
    private RelativeLayout dynamicEmotionLayout;
    private View dynamicLineView;
    private HorizontalListView tabsList;
    private View settingView;
    /**
     * True until the store button is first tapped. It is read from the
     * emotion_store_icon_first_show preference, which defaults to true, and is written back there
     * on that tap. It decides whether the store icon carries a red dot.
     */
    private boolean firstShowStore;
    private View deleteView;
    private ImageMagician imageMagician;
    private EmotionStoreClickListener storeClickListener;
    private EmotionSettingClickListener settingClickListener;
    private DynamicEmotionClickListener dynamicClickListener;
    private EmotionDeleteClickListener deleteClickListener;
    private CustomEmotionSyncDelegate customSyncDelegate;
    private RecentEmotionSyncDelegate recentSyncDelegate;
    /**
     * Time in milliseconds of the last show() call that ran the custom sync. Because it starts at
     * 0, the first show() always syncs.
     */
    private long lastShowTime = 0;
    /**
     * RecentEmotionManager change count already handled. It is set in initialize, so the recent
     * sync only runs for changes made after this view was built.
     */
    private int cachedVersion;
    /**
     * Frame animation taken from the layout's dynamic-emotion image. It stays null when that image
     * is not an AnimationDrawable, and every start or stop call checks for this.
     */
    private AnimationDrawable animationDrawable;
    private EmotionGridView.EmotionClickListener emotionClickListener;
    private InputPanelView inputPanelView;
    private VisibilityListener visibilityListener;

    public static interface EmotionStoreClickListener {
        public void onClick();
    }

    public static interface EmotionSettingClickListener {
        public void onClick();
    }

    public static interface EmotionDeleteClickListener {
        public void onClick();
    }

    public static interface CustomEmotionSyncDelegate {
        public void sync();
    }

    public static interface RecentEmotionSyncDelegate {
        public void sync();
    }

    public static interface DynamicEmotionClickListener {
        public void onClick();
    }

    /**
     * Called from window attach and detach only, not from setVisibility, so show() alone does not
     * call onShown.
     */
    public static interface VisibilityListener {
        public void onShown();

        public void onHidden();
    }

    public EmotionFooterView(Context context) {
        super(context);
        initialize(context);
    }

    public EmotionFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public EmotionFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setEmotionStoreClickListener(EmotionStoreClickListener emotionStoreClickListener) {
        this.storeClickListener = emotionStoreClickListener;
    }

    public void setEmotionSettingClickListener(EmotionSettingClickListener emotionSettingClickListener) {
        this.settingClickListener = emotionSettingClickListener;
    }

    public void setCustomEmotionSyncDelegate(CustomEmotionSyncDelegate customEmotionSyncDelegate) {
        this.customSyncDelegate = customEmotionSyncDelegate;
    }

    public void setRecentEmotionSyncDelegate(RecentEmotionSyncDelegate recentEmotionSyncDelegate) {
        this.recentSyncDelegate = recentEmotionSyncDelegate;
    }

    public void setDynamicEmotionClickListener(DynamicEmotionClickListener dynamicEmotionClickListener) {
        this.dynamicClickListener = dynamicEmotionClickListener;
    }

    public void setEmotionDeleteClickListener(EmotionDeleteClickListener emotionDeleteClickListener) {
        this.deleteClickListener = emotionDeleteClickListener;
    }

    /**
     * Copies the given tabs into this view's own list, so later changes to the caller's list are
     * not seen; null leaves no tabs. Both adapters are notified because pages and tab cells read
     * the same list.
     */
    public void setEmotionTabs(List<EmotionTabModel> emotionTabModels) {
        tabModels.clear();
        if (emotionTabModels != null) {
            tabModels.addAll(emotionTabModels);
        }
        pagerAdapter.notifyDataSetChanged();
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * The frame animation is stopped whenever the layout is hidden, so it does not keep running
     * while out of sight.
     */
    public void setDynamicEmotionVisible(boolean visible) {
        if (visible) {
            dynamicEmotionLayout.setVisibility(VISIBLE);
            dynamicLineView.setVisibility(VISIBLE);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            dynamicEmotionLayout.setVisibility(GONE);
            dynamicLineView.setVisibility(GONE);
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * Resolves the media id to an HTTP url and notes whether it is a GIF. An empty id, an encoding
     * exception or an empty url all end in the built-in animation. If the type check passes but
     * the url conversion throws, isGif is true while url stays null, so the fallback still
     * applies.
     */
    public void loadDynamicEmotion(String mediaId) {
        boolean isGif = false;
        String url = null;
        if (!TextUtils.isEmpty(mediaId)) {
            try {
                MediaId mediaIdObj = MediaIdManager.transferToMediaIdObj(mediaId);
                if (mediaIdObj != null && mediaIdObj.getType() == MediaType.IMAGE_GIF) {
                    isGif = true;
                }
                url = MediaIdManager.transferToHttpUrl(mediaId);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (imageMagician == null) {
                imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            }
            // The url is loaded with the CUSTOM_EMOTION map from ColorUtils4.buildAuthInfo. The
            // mode argument is 2 for GIF media ids and 0 otherwise.
            Map<String, String> config = ColorUtils4.buildAuthInfo("CUSTOM_EMOTION", null, null, null);
            imageMagician.setImageDrawable(dynamicEmotionView, url, null, isGif ? 2 : 0, false, false, config);
        } else {
            // no usable media id: fall back to the built-in animation
            dynamicEmotionView.setImageDrawable(animationDrawable);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    }

    public void setDynamicDotVisible(boolean visible) {
        dynamicDotView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The divider is shown and hidden together with the store button, so it never stands alone.
     */
    public void setStoreVisible(boolean visible) {
        storeView.setVisibility(visible ? VISIBLE : GONE);
        storeDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Notifies the visibility listener when the view gains a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (visibilityListener != null) {
            visibilityListener.onShown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (visibilityListener != null) {
            visibilityListener.onHidden();
        }
    }

    /**
     * inflateViews must run first, because onPageSelected(0) reads tabsList and notifies
     * tabAdapter, and both are wired there. The adapter and listener field initializers have
     * already run, since they come before the constructor body.
     */
    private void initialize(Context context) {
        if (imageMagician == null) {
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }
        inflateViews(context);
        pageChangeListener.onPageSelected(0);
        cachedVersion = RecentEmotionManager.getInstance().getChangeCount();
    }

    /**
     * Returns null for any index outside the list; the pager turns that case into an empty
     * placeholder view.
     */
    private EmotionTabModel getTabModel(int position) {
        if (tabModels != null && position >= 0 && position < tabModels.size()) {
            return tabModels.get(position);
        }
        return null;
    }

    /**
     * The viewPager null check makes inflation happen only once per instance. The order is: views
     * are looked up, then the pager is wired, then the click listeners and tab adapter, and the
     * default bar state is applied last.
     */
    private void inflateViews(Context context) {
        if (viewPager == null) {
            LayoutInflater.from(context).inflate(ResourceIds14.layout.emotion_footer_view_v2, this);
            viewPager = (ViewPager) findViewById(ResourceIds14.id.emotion_pager);
            topContainer = (FrameLayout) findViewById(ResourceIds14.id.fl_top_container);
            splitterView = findViewById(ResourceIds14.id.v_container_splitter);
            bottomContainer = (LinearLayout) findViewById(ResourceIds14.id.bottom_container);
            extendContainer = (FrameLayout) findViewById(ResourceIds14.id.fl_extend_container);
            storeView = (ImageView) findViewById(ResourceIds14.id.emotion_store);
            storeDivider = findViewById(ResourceIds14.id.divider_emotion_store);
            dynamicEmotionView = (ImageView) findViewById(ResourceIds14.id.img_dynamic_emotion);
            if (dynamicEmotionView.getDrawable() instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) dynamicEmotionView.getDrawable();
            }
            dynamicDotView = (ImageView) findViewById(ResourceIds14.id.iv_dynamic_dot);
            dynamicEmotionLayout = (RelativeLayout) findViewById(ResourceIds14.id.rl_dynamic_emotion);
            dynamicLineView = findViewById(ResourceIds14.id.line_dynamic_emotion);
            firstShowStore = PreferenceUtils2.getBoolean(context, "emotion_store_icon_first_show", true);

            IconFontDrawable faceStoreIcon = getFaceStoreDrawable();
            if (firstShowStore) {
                storeView.setImageDrawable(RedDotUtils.addRedDot(faceStoreIcon));
            } else {
                storeView.setImageDrawable(faceStoreIcon);
            }
            settingView = findViewById(ResourceIds14.id.emotion_setting);
            tabsList = (HorizontalListView) findViewById(ResourceIds14.id.emotion_tabs);
            deleteView = findViewById(ResourceIds14.id.emotion_del);

            setupPager();
            setupClickListeners();
            showDefaultBar();
        }
    }

    /**
     * Builds a new icon on each call, with height and width both set from ToastUtils5.dp2px with
     * 32. This lets the store click swap the red-dot version for a plain one.
     */
    private IconFontDrawable getFaceStoreDrawable() {
        IconFontDrawable faceStoreIcon = new IconFontDrawable(getResources().getString(ResourceIds14.string.icon_facestore), AppContext2.getColor2(ResourceIds14.color.ui_common_level1_plus_icon_bg_color));
        int iconSize = ToastUtils5.dp2px(getContext(), 32.0F);
        faceStoreIcon.setIconHeight(iconSize);
        faceStoreIcon.setIconWidth(iconSize);
        return faceStoreIcon;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Runs on every page change and once from initialize. The tab strip is scrolled only when
        // the selected tab is at or past the first or last visible tab. The tab cells are then
        // refreshed so the selected state moves, and the edit cursor is updated.
        @Override
        public void onPageSelected(int position) {
            int index = position;
            if (index >= 0) {
                int firstVisibleItem = tabsList.getFirstVisiblePosition();
                int lastVisibleItem = tabsList.getLastVisiblePosition();
                // keep the selected tab inside the visible part of the tab bar
                if (firstVisibleItem >= 0 && lastVisibleItem >= 0) {
                    if (index <= firstVisibleItem) {
                        tabsList.scrollToX(tabItemWidth * index);
                    } else if (index >= lastVisibleItem) {
                        int tabsCount = tabModels.size();
                        // The offset reduces to (index + 1) * tabItemWidth - width, which is the
                        // end of the selected tab minus the list width. For example, with 10 tabs
                        // of width 50, a list width of 200 and index 7, it gives 500 - 100 - 200 =
                        // 200.
                        tabsList.scrollToX(tabsCount * tabItemWidth - (tabsCount - 1 - index) * tabItemWidth - tabsList.getWidth());
                    }
                }
                tabAdapter.notifyDataSetChanged();
            }
            updateEditCursor();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Provides one page per tab model. Pages are built on demand from tabModels and removed again
     * in destroyItem.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        private int firstPadding = ToastUtils5.dp2px(null, 32.0F);
        private int otherPadding = ToastUtils5.dp2px(null, 60.0F);

        @Override
        public int getCount() {
            return tabModels != null ? tabModels.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EmotionTabModel tabModel = getTabModel(position);
            View view = null;
            if (tabModel != null) {
                // Display type 1 tabs get a scrolling list. Every other type gets a vertical grid whose
                // padding depends on whether it is the first page.
                if (tabModel.displayType == 1) {
                    EmotionListView emotionListView = new EmotionListView(container.getContext());
                    view = emotionListView;
                    // Each page is added to the container before it is returned, because
                    // isViewFromObject matches a page to its view by identity.
                    container.addView(emotionListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    emotionListView.setEmotionClickListener(emotionClickListener);
                    emotionListView.configure(tabModel.columnCount, firstPadding, firstPadding);
                    emotionListView.setData(tabModel.items);
                } else {
                    EmotionVerticalGridView emotionGridView = new EmotionVerticalGridView(container.getContext());
                    view = emotionGridView;
                    container.addView(emotionGridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    emotionGridView.setEmotionClickListener(emotionClickListener);
                    emotionGridView.setData(tabModel.items);
                    if (position == 0) {
                        emotionGridView.setGridLayout(tabModel.columnCount, firstPadding, firstPadding);
                    } else {
                        emotionGridView.setGridLayout(tabModel.columnCount, otherPadding, otherPadding);
                    }
                }
            } else {
                view = new View(EmotionFooterView.this.getContext());
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        // Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
        // notifyDataSetChanged, so pages follow a replaced tab list.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    /**
     * Width of each tab cell. It is used both for the cell layout params and for the scroll
     * offsets in onPageSelected, so the two stay consistent.
     */
    private int tabItemWidth = ToastUtils5.dp2px(null, 50.0F);
    /**
     * Provides one ImageView cell per tab model; a position with no model gets a plain empty View.
     */
    private BaseAdapter tabAdapter = new BaseAdapter() {
        private int iconPadding = ToastUtils5.dp2px(null, 5.0F);

        @Override
        public int getCount() {
            return tabModels != null ? tabModels.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            if (tabModels != null && i >= 0 && i < tabModels.size()) {
                return tabModels.get(i);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            EmotionTabModel tabModel = (EmotionTabModel) getItem(position);
            if (tabModel != null) {
                // A new cell is created only when there is none to reuse. Its width, padding and
                // background are set at that point, and recycled cells keep them.
                if (convertView == null) {
                    convertView = new ImageView(EmotionFooterView.this.getContext());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(tabItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    convertView.setLayoutParams(params);
                    convertView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                    convertView.setBackgroundResource(ResourceIds14.drawable.emotion_bg_action_btn_bg);
                }

                // A positive iconResId wins over iconPath. Otherwise the cell is cleared and reset
                // with a null url first, so a recycled cell does not keep the previous tab's icon
                // while the new one loads.
                if (tabModel.iconResId > 0) {
                    ((ImageView) convertView).setImageResource(tabModel.iconResId);
                } else if (imageMagician != null) {
                    ((ImageView) convertView).setImageDrawable(null);
                    imageMagician.setImageDrawable((ImageView) convertView, null, null);
                    imageMagician.setImageDrawable((ImageView) convertView, tabModel.iconPath, null);
                }

                // The selected state is read from the pager at bind time, which is why
                // onPageSelected notifies this adapter.
                int currentItem = viewPager.getCurrentItem();
                if (currentItem == position) {
                    convertView.setSelected(true);
                } else {
                    convertView.setSelected(false);
                }
                // The position tag, content description and focusability are set on every bind,
                // because recycled cells move between positions.
                convertView.setTag(position);
                convertView.setContentDescription(tabModel.contentDescription);
                convertView.setFocusable(true);
                view = convertView;
            } else {
                view = new View(EmotionFooterView.this.getContext());
            }

            return view;
        }
    };

    private void setupPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void setupClickListeners() {
        storeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap only, the red-dot icon is replaced with a plain one and the
                // flag is saved as false, so later inflations start without the dot.
                if (firstShowStore) {
                    storeView.setImageDrawable(getFaceStoreDrawable());
                    firstShowStore = false;
                    PreferenceUtils2.putBoolean(getContext(), "emotion_store_icon_first_show", false);
                }

                if (storeClickListener != null) {
                    storeClickListener.onClick();
                }
            }
        });

        dynamicEmotionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicClickListener != null) {
                    dynamicClickListener.onClick();
                }
            }
        });

        settingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingClickListener != null) {
                    settingClickListener.onClick();
                }
            }
        });

        tabsList.setAdapter(tabAdapter);
        // The tab listener sees the tab model before the page changes. setCurrentItem then moves
        // the pager, which calls onPageSelected when the page actually changes.
        tabsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tabAdapter != null) {
                    Object itemObj = tabAdapter.getItem(position);
                    if (itemObj instanceof EmotionTabModel && tabClickListener != null) {
                        tabClickListener.onClick((EmotionTabModel) itemObj);
                    }
                }

                viewPager.setCurrentItem(position);
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onClick();
                }
            }
        });
    }

    /**
     * Besides showing the view, this throttles the custom sync, updates the edit cursor and checks
     * whether the recent emotions have changed.
     */
    public void show() {
        setVisibility(VISIBLE);
        // sync custom emotions at most once every 10 seconds
        long currentTime = System.currentTimeMillis();
        // The first test also lets a clock that moved backwards trigger a sync. Example: a sync at
        // 100000 ms blocks a show at 105000 ms, and a show at 110000 ms syncs again.
        if (currentTime < lastShowTime || currentTime >= lastShowTime + 10000L) {
            lastShowTime = currentTime;
            if (customSyncDelegate != null) {
                customSyncDelegate.sync();
            }
        }
        updateEditCursor();
        checkRecentSync();
    }

    /**
     * Syncs only when the manager's change count has risen past the cached one; the count is
     * cached before the delegate runs, so each rise triggers one sync.
     */
    private void checkRecentSync() {
        if (RecentEmotionManager.getInstance().getChangeCount() > cachedVersion) {
            cachedVersion = RecentEmotionManager.getInstance().getChangeCount();
            if (recentSyncDelegate != null) {
                recentSyncDelegate.sync();
            }
        }
    }

    /**
     * Jumps without animation to the first tab whose packageId matches; if no tab matches, the
     * page stays where it is.
     */
    public void setEmotionPackage(long emotionPackageId) {
        if (tabModels != null) {
            for (int i = 0; i < tabModels.size(); i++) {
                EmotionTabModel model = tabModels.get(i);
                if (model != null && model.packageId == emotionPackageId) {
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }

    public void setEmotionClickListener(EmotionGridView.EmotionClickListener emotionClickListener) {
        this.emotionClickListener = emotionClickListener;
    }

    public void setInputPanelView(InputPanelView inputPanelView) {
        this.inputPanelView = inputPanelView;
    }

    public void setBottomBarVisible(boolean visible) {
        // the bottom bar can only be shown while the extend container is hidden
        if (extendContainer.getVisibility() == View.GONE) {
            bottomContainer.setVisibility(visible? View.VISIBLE : View.GONE);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The message cursor is visible only on page 0 and hidden on any later page. Nothing happens
     * without an input panel or with an empty tab list.
     */
    private void updateEditCursor() {
        if (inputPanelView != null && viewPager != null && tabModels != null && tabModels.size() > 0) {
            int pageIndex = viewPager.getCurrentItem();
            if (pageIndex > 0) {
                inputPanelView.setMessageEditCursorVisible(false);
            } else {
                inputPanelView.setMessageEditCursorVisible(true);
            }
        }
    }

    public void setEmotionTabClickListener(EmotionTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Default state: the extend container is hidden and the top container, splitter and bottom bar
     * are shown.
     */
    public void showDefaultBar() {
        extendContainer.setVisibility(GONE);
        topContainer.setVisibility(VISIBLE);
        splitterView.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
    }

    /**
     * Extend state: the reverse of showDefaultBar, with only the extend container visible.
     */
    public void showExtendBar() {
        topContainer.setVisibility(GONE);
        splitterView.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        extendContainer.setVisibility(VISIBLE);
    }

    /**
     * Reports the extend state by reading the extend container's visibility, so it follows the
     * last showDefaultBar or showExtendBar call.
     */
    public boolean isExtendBarShown() {
        return extendContainer.getVisibility() == VISIBLE;
    }

    public ViewGroup getExtendContainer() {
        return extendContainer;
    }
}
