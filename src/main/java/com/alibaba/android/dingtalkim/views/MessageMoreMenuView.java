/*
 * Shows a menu whose items come from a presenter, five to a page, in a ViewPager with one dot per
 * page. The presenter gives the item count and binds the icon, text and view of each item by its
 * overall index. Pages that leave the pager are cached and rebound later. pageViews keeps the item
 * views currently attached, so setViewEnabled can dim them. Because getItemPosition returns
 * POSITION_NONE, each notifyDataChanged rebuilds every page and resizes the dot row.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.MenuContract;
import unnamed.ToastUtils5;
import unnamed.ResourceIds;

public class MessageMoreMenuView extends FrameLayout implements MenuContract.MenuView<MessageMoreMenuView.MessageMoreMenuPresenter> {
    public MessageMoreMenuView(Context context) {
        super(context);
        initViews();
    }

    public MessageMoreMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public MessageMoreMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Every bind and click call gets the item's overall index, which is page * 5 + slot.
     * getItemCount sets the number of pages.
     */
    public interface MessageMoreMenuPresenter extends MenuContract.ViewPresenter {
        void bindItemView(int position, View itemView);

        void bindItemIcon(int position, ImageView itemIcon);

        void bindItemText(int position, TextView itemText);

        void onItemClicked(int index);

        int getItemCount();
    }

    /**
     * instantiateItem reads children 0 to 4 of each page, so the page layout must have at least
     * this many children.
     */
    private static final int COUNT_PER_PAGE = 5;

    private ViewPager pager;
    private LinearLayout pointsContainer;

    private PagerAdapter pagerAdapter;

    private MessageMoreMenuPresenter presenter;

    /**
     * Item views now attached to the pager: added when a page is bound and removed when it is
     * destroyed.
     */
    private List<View> pageViews = new ArrayList<View>();

    /**
     * Starts as true. Items bound later take this state in instantiateItem.
     */
    private boolean viewEnabled = true;

    @Override
    public void setViewEnabled(boolean enabled) {
        // Only views already attached are updated here; pages created later read viewEnabled when
        // they are bound.
        if (viewEnabled != enabled) {
            viewEnabled = enabled;
            for (View v : pageViews) {
                setItemEnabled(v, enabled);
            }
        }
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /** Shows the menu with the presenter's current actions, on its first page. */
    @Override
    public void showMenu() {
        // Goes back to page 0 and rebuilds before becoming visible, so the menu never appears with
        // stale pages.
        resetPage();
        notifyDataChanged();
        setVisibility(VISIBLE);
    }

    @Override
    public void hideMenu() {
        setVisibility(GONE);
    }

    @Override
    public boolean isPageable() {
        return true;
    }

    @Override
    public void resetPage() {
        pager.setCurrentItem(0);
    }

    @Override
    public void notifyDataChanged() {
        pagerAdapter.notifyDataSetChanged();

        int count = pagerAdapter.getCount();
        // Dots are shown only for more than one page; for example, 7 items make ceil(7/5) = 2
        // pages and 2 dots.
        if (count > 1) {
            pointsContainer.setVisibility(VISIBLE);
            // The dot views are rebuilt only when the page count changes; otherwise the existing
            // dots are restyled.
            if (count != pointsContainer.getChildCount()) {
                pointsContainer.removeAllViews();
                for (int i = 0; i < count; i++) {
                    ImageView iv = new ImageView(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                            (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = lp.rightMargin = getContext().getResources()
                            .getDimensionPixelSize(ResourceIds.DimenRes.message_more_menu_point_margin);
                    iv.setLayoutParams(lp);

                    pointsContainer.addView(iv);
                }
            }
            // Marks the first dot as current, matching the page that showMenu resets to.
            updatePageIndicator(0);
        } else {
            pointsContainer.setVisibility(GONE);
        }
    }

    private void initViews() {

        inflate(getContext(), ResourceIds.LayoutIds.message_more_menu_view, this);

        pager = (ViewPager) findViewById(ResourceIds.IdRes.message_more_menu_pager);
        pointsContainer = (LinearLayout) findViewById(ResourceIds.IdRes.points_container);

        pagerAdapter = new PagerAdapter() {
            private List<ViewGroup> pageCache = new LinkedList<ViewGroup>();

            @Override
            public int getCount() {
                // With no presenter there is one blank page. Otherwise the count is the item count
                // divided by 5, rounded up: 12 items give 3 pages and 0 items give 0 pages.
                return presenter != null ? (int) Math.ceil(((double) presenter.getItemCount()) / COUNT_PER_PAGE) : 1;
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {
                return v == o;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager destroy and re-create every page on
                // notifyDataSetChanged.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ViewGroup page;
                // A cached page is reused when one exists; otherwise a new one is inflated.
                if (pageCache.size() == 0)
                    page = (ViewGroup) inflate(getContext(), ResourceIds.LayoutIds.message_more_menu_page_view, null);
                else page = pageCache.remove(0);

                int itemCount = presenter != null ? presenter.getItemCount() : 0;
                // i is the overall item index and childIndex the slot on this page; page 2, for
                // example, covers items 10 to 14.
                for (int i = position * COUNT_PER_PAGE, childIndex = 0; childIndex < COUNT_PER_PAGE; i++, childIndex++) {
                    // Copied to a final variable so the click listener captures this slot's index.
                    final int clickId = i;
                    View v = page.getChildAt(childIndex);
                    if (i < itemCount) {
                        if (presenter != null) {
                            v.setVisibility(VISIBLE);
                            presenter.bindItemIcon(clickId, (ImageView) v.findViewById(ResourceIds.IdRes.message_more_menu_item_icon));
                            presenter.bindItemText(clickId, (TextView) v.findViewById(ResourceIds.IdRes.message_more_menu_item_text));
                            presenter.bindItemView(clickId, v);

                            v.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The presenter is read at click time, so a presenter replaced
                                    // later gets the click.
                                    if (presenter != null) presenter.onItemClicked(clickId);
                                }
                            });

                            setItemEnabled(v, viewEnabled);
                            pageViews.add(v);
                        }
                    } else {
                        // Unused slots are made INVISIBLE rather than GONE, so the filled slots
                        // keep their positions on a partly filled last page.
                        page.getChildAt(childIndex).setVisibility(INVISIBLE);
                    }
                }
                container.addView(page);

                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ViewGroup vg = (ViewGroup) object;
                container.removeView(vg);

                // Removes the page's slot views from pageViews; slots that were never added just
                // do not match.
                for (int i = 0; i < COUNT_PER_PAGE; i++) pageViews.remove(vg.getChildAt(i));
                // The page is cached for the next instantiateItem, which rebinds every slot.
                pageCache.add(vg);
            }
        };
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with swipes.
                updatePageIndicator(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Runs before any presenter is set, so the count is 1 and the dots start hidden.
        notifyDataChanged();
        updatePageIndicator(0);
    }

    private void updatePageIndicator(int position) {
        int count = pointsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView iv = (ImageView) pointsContainer.getChildAt(i);
            if (i == position) {
                iv.setImageResource(ResourceIds.DrawableIds.im_bottom_dot_blue);
            } else {
                // Every dot that is not the current page gets the other drawable.
                iv.setImageResource(ResourceIds.DrawableIds.d1);
            }
        }
    }

    /**
     * A disabled item is not clickable and is drawn at half alpha.
     */
    private void setItemEnabled(final View v, boolean enabled) {
        v.setEnabled(enabled);
        if (enabled) {
            v.setAlpha(1f);
        } else {
            v.setAlpha(0.5f);
        }
    }

    @Override
    public boolean isViewActive() {
        return ToastUtils5.isContextAlive(getContext());
    }

    @Override
    public void setPresenter(MessageMoreMenuPresenter presenter) {
        // A new presenter rebuilds the pages and dots right away.
        this.presenter = presenter;
        notifyDataChanged();
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void registerForwardReceiver() {

    }

    @Override
    public void showError(String error, String showMode) {

    }

}
