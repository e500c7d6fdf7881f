/*
 * Shows emotion categories as pages in a ViewPager, with a row of dots for the pages of the
 * current category and a horizontal strip with one tab per category. Each category owns a run of
 * pages from startPage for pageCount pages, and the pager adapter, the tab adapter and the
 * page-change listener all map a global page index back to its category through findCategoryAt.
 * Selecting a page scrolls the tab strip to keep that category's tab in view, rebinds the tabs so
 * the right one is selected, redraws the dots and sets the input panel's edit cursor. The store
 * and dynamic-emotion buttons clear a first-show red dot, kept in preferences, before calling
 * their listeners.
 */
package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.views.HorizontalListView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.EmotionTabModel;
import unnamed.PreferenceUtils2;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class EmotionHorizontalFooterView extends RelativeLayout {

    /**
     * Called from onAttachedToWindow and onDetachedFromWindow, after the superclass handling has
     * run.
     */
    public interface VisibilityListener {
        void onAttached();
        void onDetached();
    }
    public interface OnStoreClickListener {
        void onClick();
    }
    public interface OnSettingClickListener {
        void onClick();
    }
    /**
     * Declares no methods; setCustomEmotionSyncDelegate only stores the instance.
     */
    public interface CustomEmotionSyncDelegate {

    }
    private CustomEmotionSyncDelegate customSyncDelegate;
    public interface OnDynamicEmotionClickListener {
        void onClick();
    }
    /**
     * Categories in tab order. getCount sums every pageCount, and findCategoryAt returns the first
     * category whose page range contains a position, so each page is expected to fall in exactly
     * one range.
     */
    private List<EmotionTabModel> categories = new ArrayList<>();
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        // How many more getItemPosition calls will answer POSITION_NONE after the last
        // notifyDataSetChanged.
        private int pendingCount = 0;
        // Detached grids waiting for reuse, one pool per grid shape; a pooled grid keeps its size
        // and click listener.
        private List<EmotionGridView> recycledLargeGrids = new LinkedList<>();
        private List<EmotionGridView> recycledSmallGrids = new LinkedList<>();
        // Every 7x3 grid ever created, so a grid can be pooled by its own shape.
        private List<EmotionGridView> createdLargeGrids = new ArrayList<>();

        // 40dp cells for 7x3 grids and 60dp cells for 4x2 grids.
        private int largeItemSize = ToastUtils5.dp2px(null, 40.0f);
        private int smallItemSize = ToastUtils5.dp2px(null, 60.0f);

        @Override
        public int getCount() {
            // The total page count is the sum over categories; for example, categories of 3 and 2
            // pages give 5 pages.
            int sum = 0;
            if (categories != null) {
                for (EmotionTabModel category : categories) {
                    sum += category.pageCount;
                }
            }
            return sum;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the grid view itself as the page key, so an identity check
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only a 7x3 category gets a large grid; a category of any other shape is shown on a
            // 4x2 grid of 60dp cells.
            EmotionTabModel category = findCategoryAt(position);
            EmotionGridView emotionGrid = null;
            if (category != null) {
                if (category.columnCount == 7 && category.rowCount == 3) {
                    if (recycledLargeGrids.size() > 0) {
                        // A reused grid already has its size and click listener, so only its data
                        // is set below.
                        emotionGrid = recycledLargeGrids.remove(0);
                    } else {
                        emotionGrid = new EmotionGridView(getContext());
                        emotionGrid.setGridSize(7, 3, largeItemSize, largeItemSize);
                        // Recorded so destroyItem can send this grid back to the large pool,
                        // whatever category owns the page at destroy time.
                        createdLargeGrids.add(emotionGrid);
                        // Each grid forwards clicks to whichever emotionClickListener is set at
                        // click time, so a later setEmotionClickListener also reaches grids made
                        // earlier.
                        emotionGrid.setEmotionClickListener(new EmotionGridView.EmotionClickListener() {
                            @Override
                            public void onEmotionClick(EmotionGridView.EmotionItem emotionItem) {
                                if (emotionClickListener != null) {
                                    emotionClickListener.onEmotionClick(emotionItem);
                                }
                            }
                        });
                    }
                } else {
                    if (recycledSmallGrids.size() > 0) {
                        emotionGrid = recycledSmallGrids.remove(0);
                    } else {
                        emotionGrid = new EmotionGridView(getContext());
                        emotionGrid.setGridSize(4, 2, smallItemSize, smallItemSize);
                        emotionGrid.setEmotionClickListener(new EmotionGridView.EmotionClickListener() {
                            @Override
                            public void onEmotionClick(EmotionGridView.EmotionItem emotionItem) {
                                if (emotionClickListener != null) {
                                    emotionClickListener.onEmotionClick(emotionItem);
                                }
                            }
                        });
                    }
                }
                // The grid receives its page's slice of the category's items. When the position is
                // in no category, nothing is added and null is returned as the page object.
                emotionGrid.setData(getItemsForPage(category, position));
                container.addView(emotionGrid);
            }
            return emotionGrid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The category is looked up by position at destroy time. The grid goes to the pool for
            // the shape it was created with. With no category the
            // grid is still removed from the container but not pooled.
            EmotionTabModel category = findCategoryAt(position);
            if (object instanceof EmotionGridView) {
                EmotionGridView gridView = (EmotionGridView) object;
                if (category != null) {
                    if (createdLargeGrids.contains(gridView)) {
                        recycledLargeGrids.add(gridView);
                    } else {
                        recycledSmallGrids.add(gridView);
                    }
                }
                container.removeView(gridView);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before the super call, because ViewPager asks getItemPosition for its current
            // pages while notifyDataSetChanged runs.
            pendingCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // After a data change, every existing page is reported as gone so it gets rebuilt
            if (pendingCount > 0) {
                // For example, with 5 pages the next 5 calls return POSITION_NONE, and after that
                // the default, POSITION_UNCHANGED, applies.
                pendingCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    };

    private ViewPager viewPager;
    private ViewGroup pagerPointContainer;
    private ImageMagician imageMagician;
    private LinearLayout bottomContainer;
    private ImageView storeButton;
    private View storeDivider;
    private IconFontTextView dynamicEmotionIcon;
    private View dynamicEmotionLine;
    private View settingButton;
    private HorizontalListView tabList;

    /**
     * The fixed width of each tab cell. getView sizes the tabs with it, and onPageSelected uses it
     * to compute scroll offsets.
     */
    private int tabWidth = ToastUtils5.dp2px(null, 50.0f);
    private int dotMargin = ToastUtils5.dp2px(null, 3.0f);
    /**
     * These mirror the first-show preferences and stay true until the matching button is first
     * clicked.
     */
    private boolean storeRedDotVisible;
    private boolean dynamicRedDotVisible;
    /**
     * Receives the edit-cursor visibility from updateCursor; when it is null, the cursor is left
     * as it is.
     */
    private InputPanelView inputPanel;
    private EmotionGridView.EmotionClickListener emotionClickListener;
    private VisibilityListener visibilityListener;
    private OnStoreClickListener storeClickListener;
    private OnDynamicEmotionClickListener dynamicClickListener;
    private OnSettingClickListener settingClickListener;

    public EmotionHorizontalFooterView(Context context) {
        super(context);
        // Field initializers, including pageChangeListener and tabAdapter declared further down,
        // run after super() and before init, so init can use them.
        init(context);
    }

    public EmotionHorizontalFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmotionHorizontalFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }
    public void setEmotionStoreClickListener(OnStoreClickListener emotionStoreClickListener) {
        this.storeClickListener = emotionStoreClickListener;
    }
    public void setEmotionSettingClickListener(OnSettingClickListener emotionSettingClickListener) {
        this.settingClickListener = emotionSettingClickListener;
    }
    public void setCustomEmotionSyncDelegate(CustomEmotionSyncDelegate customEmotionSyncDelegate) {
        this.customSyncDelegate = customEmotionSyncDelegate;
    }

    public void setDynamicEmotionClickListener(OnDynamicEmotionClickListener dynamicEmotionClickListener) {
        this.dynamicClickListener = dynamicEmotionClickListener;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (visibilityListener != null) {
            visibilityListener.onAttached();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (visibilityListener != null) {
            visibilityListener.onDetached();
        }
    }

    /**
     * Gets the image loader, inflates and wires the views, then runs the page-selected logic for
     * page 0 so the tabs, dots and cursor match the first page before any swipe.
     */
    private void init(Context context) {
        if (imageMagician == null) {
            // Used only in getView, to load tab icons that come from iconPath.
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }

        initViews(context);
        pageChangeListener.onPageSelected(0);
    }

    /**
     * Returns the first non-null category whose half-open range [startPage, startPage + pageCount)
     * contains the position. For example, startPage 3 with pageCount 2 matches pages 3 and 4 but
     * not 5. Returns null when the list is null or no range matches.
     */
    private EmotionTabModel findCategoryAt(int position) {
        if (categories != null) {
            for (EmotionTabModel category : categories) {
                if (category != null
                        && position >= category.startPage
                        && position < category.startPage + category.pageCount) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * A page's items start at (page within category) × columnCount × rowCount. For a 7x3 category,
     * position startPage + 2 gives offset 42 and size 21, which is items 42 to 62. A position
     * outside the category's range returns null.
     */
    private List<EmotionGridView.EmotionItem> getItemsForPage(EmotionTabModel category, int position) {
        List<EmotionGridView.EmotionItem> remainingItems = null;

        if (category != null
                && position >= category.startPage
                && position < category.startPage + category.pageCount) {
            int offset = (position - category.startPage) * category.columnCount * category.rowCount;
            int size = category.columnCount * category.rowCount;

            // 最后一页剩余的内容
            if (offset + size > category.items.size()) {
                // For example, with 50 items the third 7x3 page has offset 42, and 42 + 21 > 50,
                // so the size becomes 8 (items 42 to 49).
                size = category.items.size() - offset;
            }
            // subList returns a view backed by category.items, not a copy.
            remainingItems = category.items.subList(offset, offset + size);
        }

        return remainingItems;
    }

    private void initViews(Context context) {
        // The viewPager null check means inflation and wiring happen only once, even if initViews
        // runs again.
        if (viewPager == null) {
            LayoutInflater.from(context).inflate(ResourceIds14.layout.emotion_footer_view, this);

            viewPager = (ViewPager) findViewById(ResourceIds14.id.emotion_pager);
            pagerPointContainer = (ViewGroup) findViewById(ResourceIds14.id.emotion_pager_point);
            bottomContainer = (LinearLayout) findViewById(ResourceIds14.id.bottom_container);
            storeButton = (ImageView) findViewById(ResourceIds14.id.emotion_store);
            storeDivider = findViewById(ResourceIds14.id.divider_emotion_store);
            dynamicEmotionIcon = (IconFontTextView) findViewById(ResourceIds14.id.img_dynamic_emotion);
            dynamicEmotionLine = findViewById(ResourceIds14.id.line_dynamic_emotion);
            // The preference defaults to true, so the red-dot icon shows until a click stores
            // false.
            storeRedDotVisible = PreferenceUtils2.getBoolean(context, "emotion_store_icon_first_show", true);
            if (storeRedDotVisible) {
                storeButton.setImageResource(ResourceIds14.EmotionResIds.emotion_store_reddot_icon_selected);
            }
            dynamicRedDotVisible = PreferenceUtils2.getBoolean(context, "dynamic_emotion_icon_first_show", true);
            if (dynamicRedDotVisible) {
                this.dynamicEmotionIcon.setBackgroundResource(ResourceIds14.EmotionResIds.dynamic_emotion_reddot_icon_selected);
            }
            settingButton = findViewById(ResourceIds14.id.emotion_setting);
            tabList = (HorizontalListView) findViewById(ResourceIds14.id.emotion_tabs);

            setupPager();
            bindListeners();
        }
    }

    /**
     * 设置表情面板
     */
    private void setupPager() {
        viewPager.setAdapter(pagerAdapter);
        // setOnPageChangeListener replaces any earlier listener instead of adding another one.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * count is the current category's page count and currentIndex is the page within it. Dots are
     * added until there are at least count of them but are never removed, and a category of one
     * page or none hides the whole dot row.
     */
    private void updateDots(int count, int currentIndex) {
        int total = pagerPointContainer.getChildCount();

        // 增加底部导航的点
        if (count > total) {
            // For example, with 3 existing dots and a 5-page category, 2 dots are added.
            int delta = count - total;
            for (int i = 0; i < delta; i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(dotMargin, 0, dotMargin, 0);
                dot.setLayoutParams(lp);
                pagerPointContainer.addView(dot);
            }
        }

        total = pagerPointContainer.getChildCount();

        // 更新底部导航点的状态
        if (count > 1) {
            pagerPointContainer.setVisibility(View.VISIBLE);
            // Dots past count are set to GONE, so a category with fewer pages than an earlier one
            // shows only its own dots. For example, count 2 with 5 dots shows dots 0 and 1.
            for (int i = 0; i < total; i++) {
                ImageView dot = (ImageView) pagerPointContainer.getChildAt(i);
                if (i < count) {
                    dot.setVisibility(View.VISIBLE);
                    if (i == currentIndex) {
                        dot.setImageResource(ResourceIds14.EmotionResIds.emotion_slide_dot_hover);
                    } else {
                        dot.setImageResource(ResourceIds14.EmotionResIds.emotion_slide_dot_normal);
                    }
                } else {
                    dot.setVisibility(View.GONE);
                }
            }
        } else {
            pagerPointContainer.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        storeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The red dot is cleared and its preference saved only on the first click, but the
                // listener is called on every click.
                if (storeRedDotVisible) {
                    storeButton.setImageResource(ResourceIds14.EmotionResIds.emotion_store_icon);
                    storeRedDotVisible = false;
                    PreferenceUtils2.putBoolean(getContext(), "emotion_store_icon_first_show", false);
                }
                if (storeClickListener != null)
                    storeClickListener.onClick();
            }
        });
        dynamicEmotionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the store button, this red dot is a background resource, so clearing it
                // swaps the background rather than the image.
                if (dynamicRedDotVisible) {
                    dynamicRedDotVisible = false;
                    dynamicEmotionIcon.setBackgroundResource(ResourceIds14.EmotionResIds.emotion_bg_action_btn_bg);
                    PreferenceUtils2.putBoolean(getContext(), "dynamic_emotion_icon_first_show", false);
                }
                if (dynamicClickListener != null) {
                    dynamicClickListener.onClick();
                }
            }
        });
        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingClickListener != null)
                    settingClickListener.onClick();
            }
        });
        // Each tab view carries its category as its tag, and tabClickListener reads that tag to
        // jump to the category's first page.
        tabList.setAdapter(tabAdapter);
        tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                tabClickListener.onClick(view);
            }
        });
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // When the position is in no category, the tabs and dots are left as they are and only
            // the cursor is updated.
            EmotionTabModel category = findCategoryAt(position);

            if (category != null) {
                int index = categories.indexOf(category);
                if (index >= 0) {
                    int first = tabList.getFirstVisiblePosition();
                    int last = tabList.getLastVisiblePosition();

                    // The strip is scrolled only when both visible positions are non-negative; the
                    // tab rebinding and dots still run when it isn't.
                    if (first >= 0 && last >= 0) {
                        if (index <= first) {
                            // A tab at or left of the first visible one is brought to the left
                            // edge. For example, index 2 with 50px tabs scrolls to offset 100.
                            tabList.scrollToOffset(tabWidth * index);
                        } else if (index >= last) {
                            // A tab at or right of the last visible one is brought to the right
                            // edge: total width, minus the width of the tabs after it, minus the
                            // strip's visible width. For example, 10 tabs of 50px, index 8 and a
                            // 200px strip give 500 − 50 − 200 = 250, so tabs 5 to 8 are visible.
                            int totalCount = categories.size();
                            int totalWidth = tabWidth * totalCount;
                            int offsetWidth = (totalCount - 1 - index) * tabWidth;
                            int horizontalOffset = totalWidth - offsetWidth - tabList.getWidth();
                            tabList.scrollToOffset(horizontalOffset);
                        }
                    }

                    // Rebinds the tab views so that getView works out each tab's selected state
                    // again from the pager's current item.
                    tabAdapter.notifyDataSetChanged();
                }

                // The dot index is the page's offset within its category. For example, position 7
                // in a category starting at 5 highlights the third dot.
                updateDots(category.pageCount, position - category.startPage);
            }
            updateCursor();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private BaseAdapter tabAdapter = new BaseAdapter() {
        private int padding = ToastUtils5.dp2px(null, 5.0f);

        @Override
        public int getCount() {
           return categories != null ? categories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return categories != null
                    && position >= 0
                    && position < categories.size() ? categories.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getItem returns null for a position out of range, and getView then returns null
            // instead of a view.
            EmotionTabModel category = (EmotionTabModel) getItem(position);

            if (category != null) {
                // New tab cells are tabWidth wide and full height, the same width onPageSelected
                // assumes when it scrolls.
                if (convertView == null) {
                    convertView = new ImageView(getContext());
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    convertView.setLayoutParams(lp);
                    convertView.setPadding(padding, padding, padding, padding);
                    convertView.setBackgroundResource(ResourceIds14.EmotionResIds.emotion_bg_action_btn_bg);
                }

                // A positive iconResId is a local resource. Otherwise the icon is loaded from
                // iconPath. The image is cleared first because a reused convertView may still show
                // another tab's icon.
                if (category.iconResId > 0) {
                    ((ImageView) convertView).setImageResource(category.iconResId);
                } else if (imageMagician != null) {
                    ((ImageView) convertView).setImageDrawable(null);
                    imageMagician.setImageDrawable((ImageView) convertView, null, null);
                    imageMagician.setImageDrawable((ImageView) convertView, category.iconPath, null);
                }

                // A tab is selected exactly when the pager's current page lies in its category's
                // page range.
                int curPage = viewPager.getCurrentItem();
                if (curPage >= category.startPage && curPage < category.startPage + category.pageCount) {
                    convertView.setSelected(true);
                } else {
                    convertView.setSelected(false);
                }

                // The tag is what tabClickListener uses to find the category when the tab is
                // tapped.
                convertView.setTag(category);
                convertView.setContentDescription(category.contentDescription);
                convertView.setFocusable(true);
            } else {
                convertView = null;
            }

            return convertView;
        }
    };

    /**
     * Jumps without animation to the first page of the tapped tab's category. When the page
     * changes, the resulting onPageSelected refreshes the tabs, dots and cursor.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof EmotionTabModel) {
                EmotionTabModel category = (EmotionTabModel) v.getTag();
                viewPager.setCurrentItem(category.startPage, false);
            }
        }
    };

    public void setEmotionClickListener(EmotionGridView.EmotionClickListener emotionClickListener) {
        this.emotionClickListener = emotionClickListener;
    }

    public void setInputPanelView(InputPanelView inputPanelView) {
        this.inputPanel = inputPanelView;
    }

    public void setBottomBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar gives up its space in the layout.
        bottomContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The input panel's edit cursor is shown only while the current page lies in the first
     * category and hidden on pages of any other. Nothing changes when inputPanel is unset or there
     * are no categories.
     */
    private void updateCursor() {
        if (inputPanel != null
                && viewPager != null
                && categories != null
                && categories.size() > 0) {
            int curPage = viewPager.getCurrentItem();
            EmotionTabModel category = categories.get(0);

            if (curPage >= category.startPage && curPage < category.startPage + category.pageCount) {
                inputPanel.setMessageEditCursorVisible(true);
            } else {
                inputPanel.setMessageEditCursorVisible(false);
            }
        }
    }

    private long lastClickTime = 0L;
}
