/*
 * Hosts a calendar that switches between a month pager and a one-week pager, with a switcher arrow
 * and a bottom list area stacked under the visible pager. onMeasure records the pager and switcher
 * heights, and onLayout stacks the month pager, switcher and bottom views from them and from
 * viewType. Vertical drags taken by onInterceptTouchEvent are applied by handleTouchEvent through
 * scrollContentBy, which moves those three views by separately clamped amounts. A release or a
 * switcher click calls expandToMonth or collapseToWeek, which start a ScrollerCompat animation
 * that computeScroll feeds into the same scrollContentBy. Both pagers share one set of listeners,
 * and a Handler copies the selection into the hidden pager and toggles week titles once paging
 * settles.
 */
package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.dingtalkbase.widgets.views.calendar2.CalendarViewConsts.CALENDAR_VIEW_TYPE;

import unnamed.CalendarBean;
import unnamed.ResourceIds14;
import unnamed.ViewAnimator2;
import unnamed.ViewHitTester;

public class CalendarLayout extends FrameLayout {
    // Quintic ease-out used for the month/week switch animation.
    private static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // This returns (t-1)^5+1, which is 0 at t=0 and 1 at t=1. At t=0.5 it is already
            // 0.96875, so most of the travel happens early in the animation.
            return (float) Math.pow(t - 1.0F, 5.0) + 1.0F;
        }
    };
    /**
     * Current mode, or the target mode while an animation runs, because expandToMonth and
     * collapseToWeek set it before starting the scroller.
     */
    private CalendarViewConsts.CALENDAR_VIEW_TYPE viewType = CalendarViewConsts.CALENDAR_VIEW_TYPE.MONTH;
    private int monthHeight;
    private int weekHeight;
    private int switcherHeight;
    /**
     * Half the week height, for example 50 px for a 100 px week pager; a released drag must move
     * the content at least this far to switch modes.
     */
    private int switchThreshold;
    /**
     * Top of the bottom view. onMeasure sets it from the heights for the current mode, and each
     * computeScroll pass refreshes it from bottomView's actual top.
     */
    private int contentTop;
    /**
     * Width spec saved from onMeasure so handleTouchEvent can re-measure the bottom view outside a
     * measure pass.
     */
    private int widthMeasureSpec;
    private int maxBottomHeight;
    private int touchSlop;
    /**
     * Scroller Y already applied, so computeScroll can turn absolute scroller positions into
     * per-frame deltas.
     */
    private int lastScrollY;
    /**
     * True while the mode-switch animation runs; touch interception and handleTouchEvent ignore
     * input while it is set.
     */
    private boolean isScrolling;
    private int downX;
    /**
     * Drag anchor. onInterceptTouchEvent keeps it at the down point, while handleTouchEvent moves
     * it on every MOVE so each step is incremental.
     */
    private int downY;
    private boolean isTouchOnBottomView;
    private Rect monthSelectRect;
    private int[] locationOnScreen;
    private ScrollerCompat scroller;
    private View emptyLayout;
    private CalendarLayoutListener layoutListener;
    private CalendarLayoutDelegate layoutDelegate;
    private boolean enableSwitch = true;
    private ImageView switcherView;
    private ViewGroup bottomView;
    private ListView listView;
    private View emptyListView;
    private CalendarMonthViewPager monthPager;
    private CalendarWeekViewPager weekPager;
    private ScrollStateListener scrollStateListener;
    private SwitchProgressListener switchProgressListener;
    private ItemClickListener clickListener;
    private ItemSelectListener selectListener;
    private PageChangeListener pageListener;
    private WeekSwitchHandler weekSwitchHandler;

    /**
     * Reads the initial mode from the c_initial_type attribute: 1 selects week mode and any other
     * value month mode. If that lookup throws NotFoundException the default MONTH is kept, and
     * init runs in every case.
     */
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds14.styleable.CalendarLayout, 0, 0);
            try {
                int type = typedArray.getInt(ResourceIds14.styleable.CalendarLayout_c_initial_type, 0);
                this.viewType = type == 1 ? CALENDAR_VIEW_TYPE.WEEK : CALENDAR_VIEW_TYPE.MONTH;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        }
        init();
    }

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public void setCalendarLayoutListener(CalendarLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setCalendarLayoutDelegate(CalendarLayoutDelegate layoutDelegate) {
        this.layoutDelegate = layoutDelegate;
    }

    /**
     * Disabling the switch forces week mode at once. onInterceptTouchEvent reads this flag and
     * takes no drags while it is false.
     */
    public void setEnableSwitch(boolean enableSwitch) {
        this.enableSwitch = enableSwitch;
        if (!this.enableSwitch) {
            collapseToWeek(false);
        }
    }

    /**
     * The month pager must be child 0; otherwise this throws. Only the pager for the current mode
     * is shown.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only child 0 is checked by type; the other views are then found by id, so their position
        // in the layout does not matter.
        if (getChildAt(0) instanceof CalendarMonthViewPager) {
            this.monthPager = (CalendarMonthViewPager) findViewById(ResourceIds14.id.calendar_month_pager);
            this.monthPager.setShowMonthIndex(true);
            this.weekPager = (CalendarWeekViewPager) findViewById(ResourceIds14.id.calendar_week_pager);
            this.switcherView = (ImageView) findViewById(ResourceIds14.id.calendar_week_month_switcher);
            this.bottomView = (ViewGroup) findViewById(ResourceIds14.id.calendar_bottom_view);
            this.listView = (ListView) findViewById(ResourceIds14.id.calendar_list_view);
            this.emptyListView = findViewById(ResourceIds14.id.calendar_ll_list_empty_view);
            this.emptyLayout = findViewById(ResourceIds14.id.empty_layout);
            ViewAnimator2.setScrollDuration(this.monthPager, 300);
            ViewAnimator2.setScrollDuration(this.weekPager, 300);
            // Initial pager visibility and arrow drawable follow the attribute-driven viewType.
            // expandToMonth and collapseToWeek set the same two drawables later.
            if (this.viewType == CALENDAR_VIEW_TYPE.WEEK) {
                this.weekPager.setVisibility(View.VISIBLE);
                this.monthPager.setVisibility(View.GONE);
                this.switcherView.setImageResource(ResourceIds14.drawable.calendar_arrow_shape_down);
            } else {
                this.weekPager.setVisibility(View.GONE);
                this.monthPager.setVisibility(View.VISIBLE);
                this.switcherView.setImageResource(ResourceIds14.drawable.calendar_arrow_shape_up);
            }
            bindListeners();
            return;
        }
        throw new RuntimeException("first child should be CalendarMonthViewPager.");
    }

    /**
     * maxBottomHeight is the bottom area's height in week mode, e.g. 1000 - 100 week - 40 switcher
     * = 860. The bottom views are first measured to fill below contentTop.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View first = getChildAt(0);
        if (first != null) {
            this.weekHeight = this.weekPager.getMeasuredHeight();
            this.monthHeight = this.monthPager.getMeasuredHeight();
            this.switcherHeight = this.switcherView.getMeasuredHeight();
            // Example: a 100 px week pager gives a threshold of 50 px.
            this.switchThreshold = this.weekHeight / 2;
            // Content starts below the visible pager plus the switcher, for example 600 + 40 = 640
            // in month mode or 100 + 40 = 140 in week mode.
            int i = (this.viewType == CALENDAR_VIEW_TYPE.WEEK ? this.weekHeight : this.monthHeight) + this.switcherHeight;
            this.contentTop = i;
            this.widthMeasureSpec = widthMeasureSpec;
            this.maxBottomHeight = (MeasureSpec.getSize(heightMeasureSpec) - this.weekHeight) - this.switcherHeight;
            // The bottom and empty views are measured to exactly fill the rest, for example 1000 -
            // 640 = 360 px in month mode.
            i = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - this.contentTop, MeasureSpec.EXACTLY);
            this.bottomView.measure(this.widthMeasureSpec, i);
            this.emptyListView.measure(this.widthMeasureSpec, i);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The month pager is always laid out at full month height. In week mode it is moved up by
        // the top of its selected rect, so a rect top of 300 puts the pager top at -300.
        this.monthPager.layout(0, 0, right - left, this.monthHeight);
        if (this.viewType == CALENDAR_VIEW_TYPE.WEEK) {
            ViewCompat.offsetTopAndBottom(this.monthPager, -getMonthSelectRectTop());
        }
        // The switcher sits just above contentTop; the week pager keeps the position given by
        // super.onLayout.
        this.switcherView.layout(0, this.contentTop - this.switcherHeight, right - left, this.contentTop);
        this.bottomView.layout(0, this.contentTop, right - left, bottom - top);
        this.emptyListView.layout(0, this.contentTop, right - left, bottom - top);
        // Clears the centring offset that scrollContentBy applies to emptyLayout during a drag.
        this.emptyLayout.setTranslationY(0.0f);
    }

    private void bindListeners() {
        // A single instance of each listener is registered on both pagers, so item and page events
        // from either pager reach the same code.
        this.clickListener = new ItemClickListener();
        this.selectListener = new ItemSelectListener();
        this.pageListener = new PageChangeListener();
        this.monthPager.setOnItemClickListener(this.clickListener);
        this.monthPager.setOnItemSelectListener(this.selectListener);
        this.monthPager.addOnPageChangeListener(this.pageListener);
        this.weekPager.setOnItemClickListener(this.clickListener);
        this.weekPager.setOnItemSelectListener(this.selectListener);
        this.weekPager.addOnPageChangeListener(this.pageListener);
        this.switcherView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CalendarLayout.this.onSwitcherClick();
            }
        });
    }

    /**
     * Only vertical drags past touchSlop are taken, and never while an animation runs.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (!this.enableSwitch) {
            return false;
        }
        if (this.isScrolling) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = (int) ev.getX();
                this.downY = (int) ev.getY();
                // ViewHitTester is given screen coordinates: the local down point plus this view's
                // screen offset.
                getLocationOnScreen(this.locationOnScreen);
                this.isTouchOnBottomView = ViewHitTester.isTouchInView(this.bottomView, this.downX + this.locationOnScreen[0], this.downY + this.locationOnScreen[1], 0);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int dx = moveX - this.downX;
                int dy = moveY - this.downY;
                if (Math.abs(dy) > this.touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    result = true;
                    // For drags that start on the bottom view, a downward drag is left to the
                    // child in month mode or when the list is scrolled. An upward drag is left to
                    // the child in week mode or when the list is scrolled. Example: in week mode
                    // with the list at its top, a 30 px downward drag with a 16 px slop is
                    // intercepted and starts opening the month.
                    if (this.isTouchOnBottomView) {
                        if (dy > 0) {
                            if (this.viewType == CALENDAR_VIEW_TYPE.MONTH || isBottomListScrolled()) {
                                result = false;
                            }
                        } else if (this.viewType == CALENDAR_VIEW_TYPE.WEEK || isBottomListScrolled()) {
                            result = false;
                        }
                    }
                }
                // The anchor stays at the down point until the drag is taken, so slop and direction
                // are judged on the whole movement since the down event.
                if (result) {
                    this.downX = moveX;
                    this.downY = moveY;
                }
                break;
        }
        return result;
    }

    private boolean isBottomListScrolled() {
        // A delegate, if set, decides alone. Otherwise the list counts as at its top when it has
        // no children, or when its first child is adapter position 0 with top 0.
        boolean hasScrolled = false;
        if (this.layoutDelegate != null) {
            hasScrolled = this.layoutDelegate.isListScrolled();
        } else {
            View child = this.listView.getChildAt(0);
            if (!(child == null || (child.getTop() == 0 && this.listView.getPositionForView(child) == 0))) {
                hasScrolled = true;
            }
        }
        return hasScrolled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        handleTouchEvent(event);
        // Returns true on every event so the MOVE and UP events that follow an interception keep
        // arriving here.
        return true;
    }

    private void handleTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // While an animation runs, every event is dropped.
        if (!this.isScrolling) {
            boolean isOpenMonth;
            switch (action) {
                // A drag shorter than switchThreshold stays in the current mode, and a longer one
                // switches.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // getDistanceY is the offset from the current mode's resting position. Example
                    // with a 50 px threshold in month mode: a 30 px pull up settles back to month,
                    // while a 70 px pull collapses to week.
                    if (Math.abs(getDistanceY()) < this.switchThreshold) {
                        if (this.viewType == CALENDAR_VIEW_TYPE.MONTH) {
                            isOpenMonth = true;
                        } else {
                            isOpenMonth = false;
                        }
                    } else if (this.viewType == CALENDAR_VIEW_TYPE.MONTH) {
                        isOpenMonth = false;
                    } else {
                        isOpenMonth = true;
                    }
                    if (isOpenMonth) {
                        expandToMonth(false);
                        return;
                    } else {
                        collapseToWeek(false);
                        return;
                    }
                // Action 2 is MotionEvent.ACTION_MOVE.
                case 2:
                    int curY = (int) event.getY();
                    // Value 8 is View.GONE. On the first move in week mode, the month pager takes
                    // the week's selection, is shifted up to align its selected rect, and replaces
                    // the week pager; this event moves nothing.
                    if (this.monthPager.getVisibility() == 8) {
                        this.monthPager.selectCalendarBean(this.weekPager.getSelectedCalendarBean(), true, false);
                        ViewCompat.offsetTopAndBottom(this.monthPager, -getMonthSelectRectTop());
                        this.monthPager.setVisibility(View.VISIBLE);
                        this.weekPager.setVisibility(View.GONE);
                    } else if (this.bottomView.getY() == ((float) this.monthHeight) || this.bottomView.getMeasuredHeight() == this.maxBottomHeight) {
                        int dy = curY - this.downY;
                        if (dy != 0) {
                            scrollContentBy(dy);
                        }
                    } else {
                        this.bottomView.measure(this.widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.maxBottomHeight, MeasureSpec.EXACTLY));
                    }
                    // Moving the anchor each time keeps dy a per-event step, which scrollContentBy
                    // clamps view by view.
                    this.downY = curY;
                    return;
                default:
                    return;
            }
        }
    }

    private int getDistanceY() {
        // Resting top for viewType minus the bottom view's actual top. In month mode with heights
        // 600 and 40, a bottom top of 590 gives 50. Right after collapseToWeek sets WEEK from a
        // top of 640, it gives 140 - 640 = -500, the distance the animation must cover.
        return ((this.viewType == CALENDAR_VIEW_TYPE.MONTH ? this.monthHeight : this.weekHeight) + this.switcherHeight) - this.bottomView.getTop();
    }

    public void expandToMonth(boolean isClick) {
        // viewType changes first so getDistanceY measures toward the month position. The scroller
        // runs from 0 to dy and computeScroll applies it as deltas.
        this.viewType = CALENDAR_VIEW_TYPE.MONTH;
        int dy = getDistanceY();
        if (dy != 0) {
            int duration = computeDuration(dy);
            this.scroller.abortAnimation();
            this.scroller.startScroll(0, 0, 0, dy, duration);
            invalidate();
        } else {
            // Already at the month position, so a relayout is enough.
            requestLayout();
        }
        // The listener and arrow are updated when the switch starts, not when the animation ends.
        if (this.layoutListener != null) {
            this.layoutListener.onMonthModeSelected(isClick);
        }
        this.switcherView.setImageResource(ResourceIds14.drawable.calendar_arrow_shape_up);
    }

    public void collapseToWeek(boolean isClick) {
        // Same flow as expandToMonth, toward the week position.
        this.viewType = CALENDAR_VIEW_TYPE.WEEK;
        int dy = getDistanceY();
        if (dy != 0) {
            int duration = computeDuration(dy);
            this.scroller.abortAnimation();
            this.scroller.startScroll(0, 0, 0, dy, duration);
            invalidate();
        } else {
            // 0 is View.VISIBLE. With nothing to animate, the pagers are swapped here, the week
            // pager taking the month's selection if it was hidden; after an animation,
            // computeScroll does the swap.
            if (this.weekPager.getVisibility() != 0) {
                this.weekPager.selectBean(this.monthPager.getSelectedCalendarBean(), false);
            }
            this.weekPager.setVisibility(View.VISIBLE);
            this.monthPager.setVisibility(View.GONE);
            requestLayout();
        }
        if (this.layoutListener != null) {
            this.layoutListener.onWeekModeSelected(isClick);
        }
        this.switcherView.setImageResource(ResourceIds14.drawable.calendar_arrow_shape_down);
    }

    private void onSwitcherClick() {
        if (this.viewType == CALENDAR_VIEW_TYPE.WEEK) {
            // In week mode the hidden month pager is shown first with the week's selection, so the
            // expand animation has a month grid to reveal.
            if (this.monthPager.getVisibility() == 8) {
                this.monthPager.selectCalendarBean(this.weekPager.getSelectedCalendarBean(), true, false);
                this.monthPager.setVisibility(View.VISIBLE);
                this.weekPager.setVisibility(View.GONE);
            }
            expandToMonth(true);
            return;
        }
        collapseToWeek(true);
    }

    /**
     * Applies one dy to three views with separate limits. Example with month 600, week 100,
     * switcher 40 and selected top 300, starting from month rest: dy -50 moves the month pager to
     * -50, the switcher to 550 and the bottom view to 590. After -400 in total, the pager stops at
     * -300 and the switcher at 100, while the bottom view reaches 240, its clamp stopping it at
     * 140.
     */
    private void scrollContentBy(int dy) {
        int monthDy = clampDistance(this.monthPager.getTop(), dy, -getMonthSelectRectTop(), 0);
        if (monthDy != 0) {
            ViewCompat.offsetTopAndBottom(this.monthPager, monthDy);
        }
        int weekMonthDy = clampDistance(this.switcherView.getTop(), dy, this.weekHeight, this.monthHeight);
        if (weekMonthDy != 0) {
            ViewCompat.offsetTopAndBottom(this.switcherView, weekMonthDy);
        }
        int maxHeight = getMaxDistance();
        // The bottom view's offset is measured from its month resting top and kept between
        // -(monthHeight - weekHeight) and 0.
        int bottomDy = clampDistance(this.bottomView.getTop() - this.monthHeight - this.switcherHeight, dy, -maxHeight, 0);
        if (bottomDy != 0) {
            offsetView(this.bottomView, bottomDy);
            if (this.emptyListView.getVisibility() == 0) {
                offsetView(this.emptyListView, bottomDy);
                // Centres emptyLayout in the empty list view, for example (400 - 100) / 2 = 150.
                this.emptyLayout.setTranslationY((float) ((this.emptyListView.getHeight() - this.emptyLayout.getHeight()) / 2));
            }
        }
        // Progress runs from 0 at the week position to 1 at the month position, for example (350 -
        // 100) / 500 = 0.5, and drives the month index alpha and the progress listener.
        float progress = ((float) (this.switcherView.getTop() - this.weekHeight)) / ((float) maxHeight);
        setMonthIndexAlpha(progress);
        if (this.switchProgressListener != null) {
            this.switchProgressListener.onSwitchProgress((double) progress);
        }
    }

    private int computeDuration(int dy) {
        int result;
        if (dy == 0) {
            result = 0;
        } else {
            // 256 ms times (1 + |dy| / max travel), capped at 600 ms. For a travel of 500, dy 250
            // gives 384 ms and dy 500 gives 512 ms; the cap is reached only past about 1.34 times
            // the travel.
            result = Math.min((int) ((1.0f + (((float) Math.abs(dy)) / ((float) getMaxDistance()))) * 256.0f), 600);
        }
        return result;
    }

    private void offsetView(View view, int dy) {
        if (view != null) {
            // Only the top moves and the bottom stays put, so the view stretches or shrinks:
            // 640..1000 with dy -500 becomes 140..1000.
            view.layout(view.getLeft(), view.getTop() + dy, view.getRight(), view.getBottom());
        }
    }

    private int getMaxDistance() {
        // Vertical travel between the two modes, for example 600 - 100 = 500.
        return this.monthHeight - this.weekHeight;
    }

    private int getMonthSelectRectTop() {
        // The month pager fills the reused rect with its selected area, and only its top is used.
        this.monthPager.updateSelectedRect(this.monthSelectRect);
        return this.monthSelectRect.top;
    }

    /**
     * Trims dy so top + dy stays within [min, max]. Example: top -280, dy -50 and min -300 give
     * -20. A top already outside the range gets a step back to the nearest bound.
     */
    private int clampDistance(int top, int dy, int min, int max) {
        if (top + dy < min) {
            return min - top;
        }
        if (top + dy > max) {
            return max - top;
        }
        return dy;
    }

    public void computeScroll() {
        super.computeScroll();
        // computeScroll is called on every draw, so contentTop tracks the bottom view even without
        // an animation.
        this.contentTop = this.bottomView.getTop();
        // This Y is read before computeScrollOffset advances the scroller. The step applied is its
        // change since lastScrollY.
        int y = this.scroller.getCurrY();
        boolean scrolling = this.scroller.computeScrollOffset();
        if (scrolling) {
            this.isScrolling = true;
            int dy = y - this.lastScrollY;
            this.lastScrollY = y;
            scrollContentBy(dy);
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // On reaching the final Y the scroller is stopped, and the listener gets the exact end
        // value: 0 for week or 1 for month.
        if (scrolling && y == this.scroller.getFinalY()) {
            this.scroller.abortAnimation();
            scrolling = false;
            if (this.switchProgressListener != null) {
                this.switchProgressListener.onSwitchProgress(this.viewType == CALENDAR_VIEW_TYPE.WEEK ? 0.0d : 1.0d);
            }
        }
        if (!scrolling) {
            // When an animation has just ended in week mode, the week pager takes the month's
            // selection and replaces it. The relayout then puts every view at the resting position
            // for viewType.
            if (this.isScrolling) {
                if (this.viewType == CALENDAR_VIEW_TYPE.WEEK) {
                    if (this.weekPager.getVisibility() != 0) {
                        this.weekPager.selectBean(this.monthPager.getSelectedCalendarBean(), false);
                    }
                    this.weekPager.setVisibility(View.VISIBLE);
                    this.monthPager.setVisibility(View.GONE);
                }
                requestLayout();
            }
            // Reset because every animation starts its scroller at 0.
            this.lastScrollY = 0;
            this.isScrolling = false;
        }
    }

    private void init() {
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The scroller uses the quintic ease-out defined above.
        this.scroller = ScrollerCompat.create(getContext(), scrollInterpolator);
        // Both the rect and the array are reused on every call, so no allocation happens during
        // touch or scroll.
        this.monthSelectRect = new Rect();
        this.locationOnScreen = new int[2];
        this.weekSwitchHandler = new WeekSwitchHandler();
    }

    public void setCalendarScrollListener(ScrollStateListener scrollListener) {
        this.scrollStateListener = scrollListener;
    }

    public void setCalendarSwitchListener(SwitchProgressListener switchListener) {
        this.switchProgressListener = switchListener;
    }

    private void setWeekViewPageTitleVisible(boolean isVisible) {
        for (int i = 0; i < this.weekPager.getChildCount(); i++) {
            View item = this.weekPager.getChildAt(i);
            if (item instanceof CalendarWeekView) {
                ((CalendarWeekView) item).setWeekTitleVisible(isVisible);
            }
        }
    }

    private void setMonthIndexAlpha(float alpha) {
        // The current month page is found by a tag equal to its Integer page index; only a
        // CalendarMonthView found this way gets the alpha.
        View item = this.monthPager.findViewWithTag(Integer.valueOf(this.monthPager.getCurrentItem()));
        if (item instanceof CalendarMonthView) {
            ((CalendarMonthView) item).setMonthIndexAlpha(alpha);
        }
    }

    private void setWeekIndexStatus(boolean visible) {
        if (visible) {
            setWeekViewPageTitleVisible(true);
        } else {
            setWeekViewPageTitleVisible(false);
        }
        // The scroll-state listener receives the same flag: true when week titles are shown, false
        // when they are hidden.
        if (this.scrollStateListener != null) {
            this.scrollStateListener.onScrollingChanged(visible);
        }
    }

    /**
     * Lets a host with its own list decide whether that list is scrolled, replacing the check on
     * listView.
     */
    public interface CalendarLayoutDelegate {
        boolean isListScrolled();
    }

    // what 1: sync the hidden pager, 2: hide week titles, 3: show week titles
    class WeekSwitchHandler extends Handler {
        private WeekSwitchHandler() {}

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    syncPagers();
                    break;
                case 2:
                    CalendarLayout.this.setWeekIndexStatus(false);
                    break;
                case 3:
                    CalendarLayout.this.setWeekIndexStatus(true);
                    break;
                default:
                    break;
            }
        }

        private void syncPagers() {
            // Only the hidden pager copies the selection, so the visible pager's selection is
            // always the source.
            if (CalendarLayout.this.monthPager.getVisibility() != 0) {
                CalendarLayout.this.monthPager.selectCalendarBean(CalendarLayout.this.weekPager.getSelectedCalendarBean(), true, false);
            }
            if (CalendarLayout.this.weekPager.getVisibility() != 0) {
                CalendarLayout.this.weekPager.selectBean(CalendarLayout.this.monthPager.getSelectedCalendarBean(), false);
            }
        }
    }

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private PageChangeListener() {}

        @Override
        public void onPageScrollStateChanged(int state) {
            // Each state change first drops any pending sync, so only the latest idle state
            // schedules one.
            CalendarLayout.this.weekSwitchHandler.removeMessages(1);
            // ViewPager states: 0 idle, 1 dragging, 2 settling. On idle, a sync is queued for 100
            // ms later, the week pager's current-item flag is cleared, and any pending title
            // message is replaced by a hide after 400 ms.
            if (state == 0) {
                CalendarLayout.this.weekSwitchHandler.sendEmptyMessageDelayed(1, 100L);
                CalendarLayout.this.weekPager.setIsSetCurrentItem(false);
                if (CalendarLayout.this.weekSwitchHandler.hasMessages(3)) {
                    CalendarLayout.this.weekSwitchHandler.removeMessages(3);
                }
                if (CalendarLayout.this.weekSwitchHandler.hasMessages(2)) {
                    CalendarLayout.this.weekSwitchHandler.removeMessages(2);
                }
                CalendarLayout.this.weekSwitchHandler.sendEmptyMessageDelayed(2, 400L);
            } else if ((state == 1 || CalendarLayout.this.weekPager.isSettingCurrentItem() && state == 2)
                    && CalendarLayout.this.viewType == CALENDAR_VIEW_TYPE.WEEK) {
                if (CalendarLayout.this.weekSwitchHandler.hasMessages(2)) {
                    CalendarLayout.this.weekSwitchHandler.removeMessages(2);
                }
                if (CalendarLayout.this.weekSwitchHandler.hasMessages(3)) {
                    CalendarLayout.this.weekSwitchHandler.removeMessages(3);
                }
                CalendarLayout.this.weekSwitchHandler.sendEmptyMessageDelayed(3, 40L);
            }
        }
    }

    class ItemSelectListener implements CalendarMonthView.OnItemSelectListener, CalendarWeekView.OnItemSelectListener {
        private ItemSelectListener() {}

        @Override
        public void onItemSelect(CalendarBean calendarBean) {
            if (CalendarLayout.this.layoutListener != null) {
                CalendarLayout.this.layoutListener.onItemSelect(calendarBean);
            }
        }
    }

    class ItemClickListener implements CalendarMonthView.OnItemClickListener, CalendarWeekView.OnItemClickListener {
        private ItemClickListener() {}

        @Override
        public void onItemClick(View view, CalendarBean calendarBean) {
            // A click cancels any pager sync still queued by an idle state.
            CalendarLayout.this.weekSwitchHandler.removeMessages(1);
            if (CalendarLayout.this.layoutListener != null) {
                CalendarLayout.this.layoutListener.onItemClick(view, calendarBean);
            }
        }
    }

    /**
     * Receives progress from 0 (week) to 1 (month) on every step of a drag or animation, and the
     * exact end value when an animation finishes.
     */
    public interface SwitchProgressListener {
        void onSwitchProgress(double progress);
    }

    public interface ScrollStateListener {
        void onScrollingChanged(boolean isScrolling);
    }

    /**
     * onMonthModeSelected and onWeekModeSelected fire when a switch starts. isClick is true from
     * the switcher and false from a drag release or setEnableSwitch.
     */
    public interface CalendarLayoutListener {
        void onItemClick(View view, CalendarBean calendarBean);

        void onItemSelect(CalendarBean calendarBean);

        void onMonthModeSelected(boolean isClick);

        void onWeekModeSelected(boolean isClick);
    }
}
