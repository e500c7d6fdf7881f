/*
 * Splits a list of app entry views into pages of eight, shows each page as a grid, and lets the
 * user swipe between pages with a row of dots marking the current one. setApps copies the views
 * and has the inner pager adapter rebuild every page and dot, reusing the outer lists pageHolders
 * and indicatorDots. The page change listener highlights the matching dot and records currentPage,
 * which survives repopulation when still in range. updateSpacing scales the grids' vertical
 * spacing with keyboard height. setApps must run before populate, because populate dereferences
 * indicatorLayout.
 */
package com.alibaba.android.dingtalkbase.widgets.views.chatapp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.widgets.FixedViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class ChatAppViewPager extends FixedViewPager {

    /**
     * Selected page index; populate restores it after rebuilding, or falls back to 0 when the new
     * page count is too small.
     */
    private int currentPage;

    private ChatAppPagerAdapter pagerAdapter;
    private Context context;
    /**
     *应用入口view 集合
     */
    private List<View> appViews;

    /**
     * Grid Pager 集合
     */
    private List<PageHolder> pageHolders;

    /**
     * 小黑点 view 集合
     */
    private List<View> indicatorDots;

    /**
     * 小黑点
     */
    private LinearLayout indicatorLayout;

    /**
     * Keyboard height and grid spacing from resources act as the baseline for updateSpacing;
     * currentSpacing is also applied to grids created later.
     */
    private int baseKeyboardHeight;
    private int baseSpacing;
    private int currentSpacing;

    public ChatAppViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (appViews == null) {
            appViews = new ArrayList<View>();
        }
        if (pageHolders == null) {
            pageHolders = new ArrayList<PageHolder>();
        }
        if (indicatorDots == null) {
            indicatorDots = new ArrayList<View>();
        }
        currentPage = 0;

        pagerAdapter = new ChatAppPagerAdapter();

        setAdapter(pagerAdapter);

        // Keeps the highlighted dot and currentPage in step with swipes.
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pageIndex) {
                if (pagerAdapter != null) {
                    pagerAdapter.highlightDot(pageIndex);
                    currentPage = pageIndex;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        baseKeyboardHeight = context.getResources().getDimensionPixelOffset(ResourceIds14.DimenRes.keyboard_height);
        baseSpacing = context.getResources().getDimensionPixelOffset(ResourceIds14.DimenRes.input_panel_app_vertical_spacing);
        currentSpacing = baseSpacing;
    }

    public void setApps(List<View> appViews, LinearLayout layoutIndicators) {
        // Stored before populate runs, since populate clears and refills this layout.
        this.indicatorLayout = layoutIndicators;
        this.appViews.clear();
        this.appViews.addAll(appViews);
        pagerAdapter.populate(this.appViews);
    }

    public void updateSpacing(int keyboardHeight) {
        // Each 3 pixels of keyboard height above the baseline adds 1 pixel of spacing, using
        // integer division. With a baseline of 300 and spacing 10, a height of 390 gives 10 + 30 =
        // 40. A height of 240 gives -10, which is clamped up to 10.
        int spacing = baseSpacing + (keyboardHeight - baseKeyboardHeight) / 3;
        if (spacing < baseSpacing) {
            spacing = baseSpacing;
        }
        // Grids are only touched when the value changes; pages built later take currentSpacing in
        // populate.
        if (currentSpacing != spacing) {
            currentSpacing = spacing;
            Iterator<PageHolder> iterator = pageHolders.iterator();
            while (iterator.hasNext()) {
                PageHolder pageHolder = iterator.next();
                if (pageHolder != null && pageHolder.gridView != null) {
                    pageHolder.gridView.setVerticalSpacing(spacing);
                }
            }
        }
    }

    /**
     * 二级页面
     */
    class PageHolder {
        View page;
        GridView gridView;

        public PageHolder(View p, GridView gd) {
            this.page = p;
            this.gridView = gd;
        }
    }

    /**
     * 二级页面的Adapter
     */
    class GridPageAdapter extends BaseAdapter {
        private List<View> views;
        private int fixedSize;
        /**
         * Placeholder for the first empty cell past the app views.
         */
        private View placeHolder;

        public GridPageAdapter(List<View> v, int size) {
            if (views == null) {
                views = new ArrayList<View>();
            }
            views.clear();
            views.addAll(v);
            // Placeholder for the first empty cell; getView inflates a separate one for each further empty cell.
            placeHolder = LayoutInflater.from(context).inflate(ResourceIds14.LayoutRes.chat_app_grid_item_place_holder, null);
            fixedSize = size;
        }

        @Override
        public int getCount() {
            // Always the full page size, so a partly filled last page still shows a complete grid,
            // padded with placeholders.
            return fixedSize;
        }

        @Override
        public Object getItem(int position) {
            return views.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With 3 views, positions 0–2 return the app views and position 3 returns the stored
            // placeholder. Positions 4–7 each inflate a fresh placeholder. convertView is never
            // reused.
            if (position < views.size()) {
                return views.get(position);
            } else if (position == views.size()) {
                return placeHolder;
            } else {
                return LayoutInflater.from(context).inflate(ResourceIds14.LayoutRes.chat_app_grid_item_place_holder, null);
            }
        }
    }

    class ChatAppPagerAdapter extends PagerAdapter {

        /**
         * Apps per page; also the cell count of every grid.
         */
        private final int pageSize = 8;

        int pageCount = 0;

        public ChatAppPagerAdapter() {

        }

        private void populate(List<View> chatAppViews) {
            if (pageHolders != null) {
                pageHolders.clear();
            }
            if (indicatorDots != null) {
                indicatorDots.clear();
            }
            if (indicatorLayout.getChildCount() > 0) {
                indicatorLayout.removeAllViews();
            }

            // Rounds up: 16 views give 2 pages, and 17 views give 2 + 1 = 3.
            pageCount = chatAppViews.size() / pageSize;
            if (chatAppViews.size() % pageSize != 0) {
                pageCount++;
            }

            for (int i = 0; i < pageCount; i++) {
                //载入二级的grid页面
                View pager = LayoutInflater.from(context).inflate(ResourceIds14.LayoutRes.layout_chat_app_pager, null);
                //grid页面
                GridView gridView = (GridView) pager.findViewById(ResourceIds14.IdRes.chat_app_grid);
                int leftIndex = i * pageSize;
                // End is clamped to the list size. For 17 views, page index 2 covers indices 16 to
                // 17, which is one app.
                int rightIndex = (i + 1) * pageSize > chatAppViews.size() ? chatAppViews.size() : (i + 1) * pageSize;
                //填充每一页的grid内容
                gridView.setAdapter(new GridPageAdapter(chatAppViews.subList(leftIndex, rightIndex), pageSize));
                gridView.setVerticalSpacing(currentSpacing);
                PageHolder viewPagerHolder = new PageHolder(pager, gridView);
                pageHolders.add(viewPagerHolder);
            }
            // 只有一页则不显示圆点
            if (pageCount > 1) {
                for (int i = 0; i < pageCount; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ToastUtils5.dipToPixel(getContext(), 2.0F);
                    params.rightMargin = ToastUtils5.dipToPixel(getContext(), 2.0F);
                    indicatorLayout.addView(imageView, params);
                    indicatorDots.add(imageView);
                }
            }
            // Because getItemPosition always returns POSITION_NONE, this makes the pager drop
            // existing pages and instantiate them again from the new pageHolders.
            notifyDataSetChanged();

            // With no apps nothing is selected. Otherwise a stale index is reset: if page 2 was
            // shown and only 2 pages remain, page 0 is selected.
            if (pageCount != 0) {
                if (currentPage >= pageCount)
                    currentPage = 0;
                setCurrentItem(currentPage);
                highlightDot(currentPage);
            }
        }

        /**
         * eg 第一页，圆点就应该只有第一个亮其他几个都暗。
         */
        public void highlightDot(int pagerIndex) {
            // Exactly one dot, the one at pagerIndex, gets the hover drawable; an index with no
            // dot leaves all of them normal.
            for (int i = 0; i < indicatorDots.size(); i++) {
                if (pagerIndex == i) {
                    indicatorDots.get(i).setBackgroundResource(ResourceIds14.DrawableRes.emotion_slide_dot_hover);
                } else {
                    indicatorDots.get(i).setBackgroundResource(ResourceIds14.DrawableRes.emotion_slide_dot_normal);
                }
            }
        }

        /**
         * 返回有效的Page数量
         */
        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * 必需实现的方法 Return true if a viewobject is associated with a given key object. This is required for adapter to know
         * which the object is associatedwith one item.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * 删除指定的页。
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; the page stays in pageHolders and can be
            // added again by instantiateItem.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        /**
         * 根据指定的页面，重新载入页面内容。
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns null when no pages exist yet; with pageCount 0 the pager should not request
            // any.
            if (pageHolders == null || pageHolders.size() == 0) {
                return null;
            }
            PageHolder viewPagerHolder = pageHolders.get(position);
            if (viewPagerHolder == null || viewPagerHolder.page == null) {
                return null;
            }
            container.addView(viewPagerHolder.page);
            return viewPagerHolder.page;
        }


        /** Set the position. Return POSITION_NONE if item has been removed, or POSITION_UNCHANGED if item remains*/
        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so each notifyDataSetChanged rebuilds all pages.
            return POSITION_NONE;
        }
    }
}
