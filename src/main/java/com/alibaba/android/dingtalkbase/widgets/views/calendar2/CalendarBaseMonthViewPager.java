/*
 * Shows one calendar month per ViewPager page across 144 pages, where page 72 is the month of a
 * base date and every other page is offset from it by whole months. Live month views are cached by
 * page position, and views of destroyed pages go into a queue for reuse when new pages are built.
 * A single selected date is shared by all pages: picking a day stores it, redraws the current
 * page, and can move the pager by the number of months between the old and new selection. The
 * pager's height is taken from its first month view.
 */
package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CalendarBean;
import unnamed.CalendarUtils;
import unnamed.ICalendarDayViewAdapter;

/**
 * Base ViewPager that shows one calendar month per page.
 */
public abstract class CalendarBaseMonthViewPager extends MotionTrackFixedViewPager {

    /**
     * Built and attached by setInitialCalender, which also sets baseBean; pages can only be built
     * after that call.
     */
    private PagerAdapter pagerAdapter;

    private CalendarMonthView.OnItemSelectListener onItemSelectListener;
    private CalendarMonthView.OnItemClickListener onItemClickListener;
    private ICalendarDayViewAdapter iCalendarDayViewAdapter;
    /**
     * Maps each live page position to its view; the same Integer position is the page object the
     * adapter hands to ViewPager.
     */
    private Map<Integer, CalendarMonthView> monthViews = new HashMap<>();
    /**
     * Views of destroyed pages, reused by obtainMonthView. A reused view keeps the showMonthIndex
     * value and day view adapter it was given when it was created.
     */
    private Deque<CalendarMonthView> recycledMonthViews = new LinkedList<>();

    /**
     * 12 * 6 = 72 is the middle of the 144 pages, so pages 0..143 cover 72 months before the base
     * month to 71 months after it.
     */
    private int initialPosition = 12 * 6;
    /**
     * Updated by setPrimaryItem; refresh and getCurrentMonthStartMillis use it to find the visible
     * page.
     */
    private int currentPosition;

    private CalendarBean baseBean;
    private CalendarBean selectedBean;
    private boolean showMonthIndex;

    /**
     * Copied from the first month view on each measure pass; it stays 0 until a measure pass finds
     * one.
     */
    private int dayViewItemHeight;

    // set click day_view to change calendar month or not.
    private boolean enableClickMonthItemToSwitchMonth = true;

    public enum REFRESH_MODE {
        CURRENT_PAGE,
        OTHER_PAGES,
        ALL_PAGES
    }

    public CalendarBaseMonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height stays 0 when there is no adapter or the first child is not a month view;
        // otherwise it is that child's measured height plus vertical padding, and it is applied as
        // an exact size.
        int height = 0;
        if (getAdapter() != null && getChildAt(0) instanceof CalendarMonthView) {
            CalendarMonthView calendarMonthView = (CalendarMonthView) getChildAt(0);
            height = calendarMonthView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            dayViewItemHeight = calendarMonthView.getDayViewItemHeight();
        }

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setShowMonthIndex(boolean showMonthIndex) {
        this.showMonthIndex = showMonthIndex;
    }

    /**
     * Set calendar can change month or not when click a day_view.
     *
     * @param enableClickMonthItemToSwitchMonth allowed or not.
     */
    public void setEnableClickMonthItemToSwitchMonth(boolean enableClickMonthItemToSwitchMonth) {
        this.enableClickMonthItemToSwitchMonth = enableClickMonthItemToSwitchMonth;
    }

    /**
     * Fills rect with the selected day's bounds in the current page. It falls back to the first
     * child when the current item has no cached view, and it leaves rect unchanged when neither
     * exists.
     */
    public void updateSelectedRect(Rect rect) {
        CalendarMonthView selectedCalendarMonthView = monthViews.get(getCurrentItem());
        if (selectedCalendarMonthView == null) {
            selectedCalendarMonthView = (CalendarMonthView) getChildAt(0);
        }

        if (selectedCalendarMonthView != null) {
            selectedCalendarMonthView.getSelectedRect(selectedBean, rect);
        }

    }

    public CalendarBean getSelectedCalendarBean() {
        return selectedBean;
    }

    public void setOnItemSelectListener(CalendarMonthView.OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setOnItemClickListener(CalendarMonthView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setICalendarDayViewAdapter(ICalendarDayViewAdapter ICalendarDayViewAdapter) {
        this.iCalendarDayViewAdapter = ICalendarDayViewAdapter;
    }

    public int getDayViewItemHeight() {
        return dayViewItemHeight;
    }

    /**
     * CURRENT_PAGE passes true to updateDayViews and the other modes pass false. ALL_PAGES also
     * updates the current page with false, and an unknown mode does nothing.
     */
    public void refresh(REFRESH_MODE refreshMode) {
        if (refreshMode == REFRESH_MODE.CURRENT_PAGE) {
            CalendarMonthView curCalendarMonthView = monthViews.get(currentPosition);
            if (curCalendarMonthView != null) {
                curCalendarMonthView.updateDayViews(selectedBean, true, this);
            }
        } else if (refreshMode == REFRESH_MODE.OTHER_PAGES) {
            Set<Map.Entry<Integer, CalendarMonthView>> entrySet = monthViews.entrySet();
            for (Map.Entry<Integer, CalendarMonthView> entry : entrySet) {
                if (entry != null && entry.getKey() != null && entry.getKey() != currentPosition && entry.getValue() != null) {
                    entry.getValue().updateDayViews(selectedBean, false, this);
                }
            }
        } else if (refreshMode == REFRESH_MODE.ALL_PAGES) {
            Set<Map.Entry<Integer, CalendarMonthView>> entrySet = monthViews.entrySet();
            for (Map.Entry<Integer, CalendarMonthView> entry : entrySet) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().updateDayViews(selectedBean, false, this);
                }
            }
        }
    }

    public void selectCalendarBean(CalendarBean calendarBean, boolean changeItem, boolean smooth) {
        // The gap is measured from the previous selection, so it must be read before selectedBean
        // is overwritten.
        int changeItemValue = CalendarUtils.monthsBetween(selectedBean, calendarBean);

        this.selectedBean = calendarBean;

        // Only the visible page is redrawn here. Cached neighbour pages keep showing the old
        // selection until refresh is called with OTHER_PAGES or ALL_PAGES, or until they are
        // rebuilt, because instantiateItem reads selectedBean.
        refresh(REFRESH_MODE.CURRENT_PAGE);

        // The page moves by the month gap only when asked and the gap is nonzero; for example, a
        // gap of 2 on page 72 goes to page 74.
        if (changeItem && changeItemValue != 0) {
            setCurrentItem(getCurrentItem() + changeItemValue, smooth);
        }
    }

    private void setInitialCalender(CalendarBean calendarBean) {
        // baseBean anchors the page-to-month mapping, and the selection starts on that same date.
        this.baseBean = calendarBean;
        this.selectedBean = calendarBean;
        this.pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return 144;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the Integer position, so the view is matched through the
                // cache.
                return view == monthViews.get(object);
            }

            @Override
            public int getItemPosition(Object object) {
                // A non-Integer object counts as position 0. Every page except the current one
                // returns POSITION_NONE, so on notifyDataSetChanged the ViewPager destroys and
                // rebuilds them with the current selection.
                int position = 0;
                if (object != null && object instanceof Integer) {
                    position = (Integer) object;
                }
                return position == currentPosition ? POSITION_UNCHANGED : POSITION_NONE;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                currentPosition = position;
            }

            private CalendarMonthView obtainMonthView(Context context) {
                CalendarMonthView calendarMonthView;

                // A cached view is taken from the head of the queue; otherwise a new view is built
                // and wired once.
                if (!recycledMonthViews.isEmpty() && recycledMonthViews.getFirst() != null) {
                    calendarMonthView = recycledMonthViews.removeFirst();
                } else {
                    calendarMonthView = new CalendarMonthView(context, 6);
                    calendarMonthView.setShowMonthIndex(showMonthIndex);

                    calendarMonthView.setOnItemSelectListener(new CalendarMonthView.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(CalendarBean calendarBean) {

                            // The external listener is called first, then the selection is stored.
                            // The page then scrolls smoothly to the new month only if
                            // enableClickMonthItemToSwitchMonth is true.
                            if (onItemSelectListener != null) {
                                onItemSelectListener.onItemSelect(calendarBean);
                            }

                            selectCalendarBean(calendarBean, enableClickMonthItemToSwitchMonth, true);
                        }
                    });

                    calendarMonthView.setOnItemClickListener(new CalendarMonthView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, CalendarBean calendarBean) {

                            // Clicks are passed on only; unlike selection, they do not change
                            // state here.
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(view, calendarBean);
                            }
                        }
                    });

                    // The day view adapter is applied only at creation, so a later
                    // setICalendarDayViewAdapter reaches only views created after it.
                    calendarMonthView.setICalendarDayViewAdapter(iCalendarDayViewAdapter);
                }

                return calendarMonthView;
            }

            private Calendar getCalendarOfPosition(int position) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(baseBean.getYear(),
                    baseBean.getMonth(),
                    baseBean.getDay());

                // Shifts the base date by the page's offset; for example, page 74 gives the base
                // month plus 2. Calendar.add clamps a day past the target month's end to that
                // month's last day.
                calendar.add(Calendar.MONTH, position - initialPosition);

                return calendar;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                CalendarMonthView calendarMonthView = obtainMonthView(container.getContext());

                Calendar calendar = getCalendarOfPosition(position);

                List<CalendarBean> calendarBeanList = CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

                // The view receives the shared selection and a back reference to this pager.
                calendarMonthView.setData(selectedBean, calendar, calendarBeanList, CalendarBaseMonthViewPager.this);

                ViewGroup.LayoutParams addViewParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The tag holds the page position.
                calendarMonthView.setTag(position);

                container.addView(calendarMonthView, addViewParams);
                monthViews.put(position, calendarMonthView);

                // Returns the position key, which isViewFromObject and destroyItem use to find the
                // view.
                return position;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is looked up before the map entry is removed. It is detached and queued
                // for reuse, and then its entry is dropped.
                container.removeView(monthViews.get(object));
                recycledMonthViews.addLast(monthViews.get(object));

                monthViews.remove(object);
            }
        };

        setAdapter(pagerAdapter);
        // Opens on the base month without animation.
        setCurrentItem(this.initialPosition, false);

        // Keeps one page on each side of the current page alive, which bounds how many views
        // monthViews holds.
        setOffscreenPageLimit(1);
    }

    /**
     * 当前可见月历数据所对应的月开始时间戳
     */
    public long getCurrentMonthStartMillis() {
        CalendarMonthView curCalendarMonthView = monthViews.get(currentPosition);
        // Falls back to the current time when the visible page has no cached view.
        if (curCalendarMonthView == null) {
            return System.currentTimeMillis();
        }

        return curCalendarMonthView.getMonthStartMillis();
    }

}
