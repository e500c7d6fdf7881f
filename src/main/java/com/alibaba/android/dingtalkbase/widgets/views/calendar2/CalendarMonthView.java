/*
 * Lays out one month of a calendar as a grid of seven columns by rowCount rows of day views, with
 * a full-size month-number TextView behind them. setData stores the month, copies the bean list
 * and calls updateDayViews, which asks the ICalendarDayViewAdapter for a view per bean, reusing
 * the child already in that grid slot and wiring clicks to the select and click listeners. Child 0
 * is the month-number view and day cell i sits at child i + 1; onMeasure, onLayout,
 * getSelectedRect and updateDayViews all rely on that offset. The month number's visibility, alpha
 * and skin color follow showMonthIndex, the pager's visibility and SkinManager.
 */
package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppContext2;
import unnamed.CalendarBean;
import unnamed.CalendarUtils;
import unnamed.ColorUtils2;
import unnamed.ICalendarDayViewAdapter;
import unnamed.Refreshable;
import unnamed.ResourceIds14;
import unnamed.SkinManager;

public class CalendarMonthView extends ViewGroup implements Refreshable {
    private final int columnCount = 7;//月份里面日期是以7列排列的，第一行第一列是周日，最后一行的最后一列是周六
    private int rowCount = 6;//日历里面使用的是行数，并不是周数，例如11月1号可能从周中才开始，所以最后一行的周日日期就是12月上旬，

    private List<CalendarBean> beanList = new ArrayList();//beanList是日历里面所有日期的对象列表
    private OnItemSelectListener itemSelectListener;
    private OnItemClickListener itemClickListener;
    private ICalendarDayViewAdapter dayViewAdapter;

    private int dayViewWidth;//日历里面的每天宽度

    private int dayViewHeight;//日历里面每天的高度

    private int selectedMonth;//对应月份的枚举Calendar.JANUARY等
    private Calendar monthCalendar;//这个月日历代表的Calendar

    private TextView monthIndexView;//这个是代表每个月份下标显示的
    private TextView monthLayerView;//月份浮层View

    /**
     * When false, updateMonthIndexView hides the month number; it is read only during
     * updateDayViews, so set it before setData for it to take effect on the next bind.
     */
    private boolean showMonthIndex;

    /**
     * rowCount fixes the grid height: measured height is dayViewHeight times rowCount, whatever
     * the number of beans supplied.
     */
    public CalendarMonthView(Context context ,int rowCount) {
        super(context);
        // By default a ViewGroup skips its own onDraw; this turns the draw pass back on.
        setWillNotDraw(false);
        this.rowCount = rowCount;
    }

    public CalendarMonthView(Context context, AttributeSet attrs,int rowCount) {
        super(context, attrs);
        setWillNotDraw(false);
        this.rowCount=rowCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View dayView = getChildAt(1);//MonthView里面的DayView从索引1开始，索引0开始的View是用于显示月份下标的TextView
        // Sizing is taken from child 1, the first day cell; until setData has added day views,
        // only the superclass measurement applies.
        if (dayView != null) {
            int calendarViewPagerWidth = View.MeasureSpec.getSize(View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY));
            // Integer division drops the remainder: a 1080 px width gives 154 px cells, leaving 2
            // px unused at the right.
            dayViewWidth = calendarViewPagerWidth / columnCount;
            ViewGroup.LayoutParams layoutParams = dayView.getLayoutParams();
            // A day view with no layout params or a non-positive height, such as the MATCH_PARENT
            // (-1) that updateDayViews assigns, becomes square; with 6 rows of 154 px the month is
            // 924 px tall.
            dayViewHeight = (layoutParams == null || layoutParams.height <= 0) ? dayViewWidth : layoutParams.height;
            int monthViewHeight = dayViewHeight * rowCount;//月份一共rowCount行
            setMeasuredDimension(calendarViewPagerWidth, monthViewHeight);

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == null) {
                    continue;
                }

                if (child.getId() == ResourceIds14.id.calendar_tv_month_id) {//如果子View是TextView则表示是地0索引的View，是用于显示月份下标的
                    child.measure(View.MeasureSpec.makeMeasureSpec(calendarViewPagerWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(monthViewHeight, View.MeasureSpec.EXACTLY));

                } else if (child.getId() == ResourceIds14.id.calendar_tv_month_layer) {//月份浮层View，与月份下标同样大小
                    child.measure(View.MeasureSpec.makeMeasureSpec(calendarViewPagerWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(monthViewHeight, View.MeasureSpec.EXACTLY));

                } else {//其他的就是每一天CalendarDayView对应索引1开始的View
                    // Every day cell gets the same exact size, so onLayout can place cells by
                    // multiplying column and row.
                    child.measure(View.MeasureSpec.makeMeasureSpec(dayViewWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(dayViewHeight, View.MeasureSpec.EXACTLY));

                }

            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }

            if (child.getId() == ResourceIds14.id.calendar_tv_month_id) {//如果子View是TextView则表示是地0索引的View，是用于显示月份下标的
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());

            } else if (child.getId() == ResourceIds14.id.calendar_tv_month_layer) {//月份浮层View，铺满整个MonthView
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());

            } else {//上面两个View是独立于正常的日期CalendarDayView，所以索引是从1开始
                // Subtracting one skips the month-number view at child 0; e.g. child 9 maps to
                // cell 8, row 1, column 1, placed at (154, 154) with 154 px cells.
                int paramIndex = i - 1;
                int row = paramIndex / columnCount;
                int column = paramIndex % columnCount;

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                int childLeft = column * childWidth;
                int childTop = row * childHeight;

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }
    }

    /**
     * 获取日历里面一天的高度
     *
     * @return day view height
     */
    public int getDayViewItemHeight() {
        // Set only by a measure pass in which a day cell existed; 0 before that.
        return dayViewHeight;
    }

    /**
     * 返回monthCalendar当天凌晨0点的毫秒数，monthCalendar为空时返回当前时间
     */
    public long getMonthStartMillis() {
        if (monthCalendar == null) {
            return System.currentTimeMillis();
        }
        Calendar monthStart = Calendar.getInstance();
        // set(year, month, day) keeps the current time of day from getInstance, so the time fields
        // are zeroed next; the result is that date's midnight in the default time zone.
        monthStart.set(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH),monthCalendar.get(Calendar.DAY_OF_MONTH));
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);
        return monthStart.getTimeInMillis();
    }

    /**
     * 查找selectedCalendarBean对应的在beanList里面的CalendarBean，或者与其同一天的CalendarBean
     *
     * @param selectedCalendarBean 当前选中的日期
     */
    public CalendarBean findSelectedBean(CalendarBean selectedCalendarBean) {
        // With no beans the result is a fresh bean for today rather than null.
        if (beanList == null || beanList.isEmpty()) {
            return CalendarBean.fromCalendar(Calendar.getInstance());
        }
        // The loop iterates a snapshot copied while holding this view's monitor.
        List<CalendarBean> tempCalendarBean = new ArrayList<>(beanList.size());
        synchronized (this) {
            tempCalendarBean.addAll(beanList);
        }

        // Fallback chain: a matching day in selectedMonth wins, otherwise the last bean in
        // selectedMonth, otherwise the first bean. E.g. selecting day 31 while a 30-day month is
        // shown returns the bean for the 30th.
        CalendarBean selectedBean = beanList.get(0);
        for (CalendarBean tempBean : tempCalendarBean) {
            // Leading and trailing days of neighbouring months are skipped, so another month's day
            // with the same day number never matches.
            if (tempBean == null || tempBean.getMonth() != selectedMonth) {
                continue;
            }

            selectedBean = tempBean;

            if (selectedCalendarBean == null || tempBean.getDay() != selectedCalendarBean.getDay()) {
                continue;
            }
            return tempBean;
        }

        return selectedBean;
    }

    /**
     * 获取selectedCalendarBean在This里面对应的位置，并把其写入到bounds中
     *
     * @param selectedCalendarBean 当前选中的日期
     * @param bounds 输出的位置
     */
    public void  getSelectedRect(CalendarBean selectedCalendarBean, Rect bounds) {
        if (beanList == null || beanList.isEmpty()) {
            return;
        }

        // The result of CalendarUtils.daysBetween from the first grid bean serves as the cell
        // index; an index outside the bean list leaves bounds untouched.
        int index = CalendarUtils.daysBetween(beanList.get(0), selectedCalendarBean);
        if (index < 0 || index >= beanList.size()) {
            return;
        }

        // The +1 skips the month-number view; getHitRect fills bounds in this view's coordinates.
        View child = getChildAt(index + 1);
        if (child != null) {
            child.getHitRect(bounds);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setICalendarDayViewAdapter(ICalendarDayViewAdapter dayViewAdapter) {
        this.dayViewAdapter = dayViewAdapter;
    }

    /**
     * calendar must be non-null, as its month is read at once; the list's contents are copied into
     * beanList, so later changes to the caller's list are not seen here.
     */
    public void setData(CalendarBean selectedCalendarBean, Calendar calendar, List<CalendarBean> list, CalendarBaseMonthViewPager pager) {
        monthCalendar = calendar;
        selectedMonth = calendar.get(Calendar.MONTH);

        beanList.clear();
        if (list != null) {
            beanList.addAll(list);
        }

        if (monthLayerView != null) {
            monthLayerView.setVisibility(View.INVISIBLE);
        }
        // The selected bean is resolved against the new list before views are rebuilt, and
        // isCurrentPage is passed as false on every rebind.
        CalendarBean bean = findSelectedBean(selectedCalendarBean);
        updateDayViews(bean, false, pager);
        //Notice 由于这里存在复用View，所以必须调用requestLayout来重新布局重新计算相关View的位置信息!
        requestLayout();
    }

    public void updateDayViews(CalendarBean selectedCalendarBean, boolean isCurrentPage, CalendarBaseMonthViewPager pager) {
        // Without an adapter or beans nothing is updated, not even the month-number view.
        if (dayViewAdapter == null || beanList == null || beanList.isEmpty()) {
            return;
        }

        List<CalendarBean> tempCalendarBean = new ArrayList<>(beanList.size());
        synchronized (this) {
            tempCalendarBean.addAll(beanList);
        }
        // Runs before the day loop so that, on first use, the month-number view is appended as
        // child 0 and the day views land at 1 onward.
        updateMonthIndexView(selectedCalendarBean, pager);

        for (int i = 0; i < tempCalendarBean.size(); i++) {
            final CalendarBean bean = tempCalendarBean.get(i);
            // The view already in this slot, or null on first use, is offered to the adapter to
            // reuse.
            View child = getChildAt(i + 1);
            final View childView = dayViewAdapter.getDayView(child, this, selectedMonth, i, bean, selectedCalendarBean, isCurrentPage);
            if (childView != null) {
                // A view other than the current child is appended at the end without a layout
                // request, which setData's requestLayout covers; the i + 1 slot mapping holds only
                // while the adapter hands back the child it is given once one exists.
                if (childView != child) {
                    ViewGroup.LayoutParams lp = childView.getLayoutParams();
                    if (lp == null) {
                        // MATCH_PARENT is a non-positive height, so onMeasure makes such cells
                        // square.
                        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    addViewInLayout(childView, -1, lp, true);
                }
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the day that was selected at bind time fires no select event,
                        // but the click listener always fires; both listeners are read at click
                        // time, so they may be set after binding.
                        if (!CalendarUtils.isSameDay(bean, selectedCalendarBean) && itemSelectListener != null) {
                            itemSelectListener.onItemSelect(bean);
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(childView, bean);
                        }

                    }
                });
            }
        }
    }

    /**
     * 更新MonthView里面下标记月份的TextView
     *
     * @param selectedCalendarBean 当前选中的日期
     * @param pager 所在的ViewPager
     */
    private void updateMonthIndexView(CalendarBean selectedCalendarBean, CalendarBaseMonthViewPager pager) {

        // Looked up by id, so a view created on an earlier update is reused and only its text
        // changes; a bean month of 10 shows 11.
        View index1 = findViewById(ResourceIds14.id.calendar_tv_month_id);
        if (index1 != null) {
            monthIndexView = (TextView) index1;
            monthIndexView.setText(String.valueOf(selectedCalendarBean.getMonth() + 1));
        } else {
            monthIndexView = new TextView(getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // With overlapping rendering off, alpha changes draw the text directly instead of
                // through an offscreen layer.
                monthIndexView.forceHasOverlappingRendering(false);
            }
            monthIndexView.setId(ResourceIds14.id.calendar_tv_month_id);
            monthIndexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 250);
            monthIndexView.setGravity(Gravity.CENTER);
            monthIndexView.setIncludeFontPadding(false);
            monthIndexView.setTextColor(AppContext2.getColor2(
                    ResourceIds14.color.color_month_number));
            monthIndexView.setText(String.valueOf(selectedCalendarBean.getMonth() + 1));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            addViewInLayout(monthIndexView, -1, layoutParams, true);
        }

        if (showMonthIndex) {
            monthIndexView.setVisibility(View.VISIBLE);
            // With a missing or hidden pager the number starts fully transparent;
            // setMonthIndexAlpha can fade it in later.
            if (pager != null && pager.getVisibility() == View.VISIBLE) {
                monthIndexView.setAlpha(1f);
            } else {
                monthIndexView.setAlpha(0f);
            }
        } else {
            monthIndexView.setVisibility(View.INVISIBLE);
        }
    }

    public void setMonthIndexAlpha(float offset) {
        // Clamped to 0..1, so 1.4 becomes 1 and -0.2 becomes 0; before the first bind there is no
        // view and the call does nothing.
        if (offset > 1) {
            offset = 1;
        } else if (offset < 0) {
            offset = 0;
        }

        if (monthIndexView != null) {
            monthIndexView.setAlpha(offset);
        }

    }

    public void setShowMonthIndex(boolean show) {
        showMonthIndex = show;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //init Month Index Color
        SkinManager.getInstance().registerView(this);

        // Registration is paired with unregisterView in onDetachedFromWindow; refresh here applies
        // the skin color if the month-number view already exists.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinManager.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean needsRefresh() {
        // Refreshing proceeds only once SkinManager reports ready.
        return SkinManager.getInstance().isReady();
    }

    public void setSupportSkin(boolean supported) {
    }

    @Override
    public void refresh() {
        // Does nothing until updateDayViews has created the month-number view.
        if (needsRefresh() && monthIndexView != null) {

            //init Month Index Color
            int orgColor = SkinManager.getInstance().getColor("org_color", 1);
            // 1 is the default passed to getColor: when it comes back, the resource month color is
            // used; otherwise the skin color goes through ColorUtils2.withAlpha with 71.
            orgColor = orgColor == 1 ? AppContext2.getColor2(ResourceIds14.color.color_month_number) : ColorUtils2.withAlpha(orgColor, 71);
            monthIndexView.setTextColor(orgColor);
        }
    }

    /**
     * Fired on a click on a day other than the one selected when the cells were bound.
     */
    public interface OnItemSelectListener {
        void onItemSelect(CalendarBean bean);
    }

    /**
     * Fired on every day click with the clicked view and its bean.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, CalendarBean bean);
    }
}
