package com.alibaba.taurus.todo.kit.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.adapter.BaseQuickAdapter;
import com.alibaba.taurus.todo.kit.bean.TodoRefreshMsg;
import com.alibaba.taurus.todo.kit.mvp.presenter.ScheduleCalenderPresenter;
import com.alibaba.taurus.todo.kit.widget.Calendar;
import com.alibaba.taurus.todo.kit.widget.CalendarLayout;
import com.alibaba.taurus.todo.kit.widget.CalendarView;
import com.alibaba.taurus.todo.model.Schedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.AppResourceIds2;
import unnamed.CallbackUtil;
import unnamed.CustomToast;
import unnamed.DataCallback;
import unnamed.NoDataContract;
import unnamed.ScheduleCardAdapter;
import unnamed.ScheduleDateUtils;
import unnamed.ServiceLocator;
import unnamed.Subscriber;
import unnamed.TraceHelper;

/**
 * Takes the schedule rows' clicks, the CalendarView listeners' calls and the NoDataView calls
 * itself.
 */
public class CalenderActivity extends BaseActionBarActivity<ScheduleCalenderPresenter> implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, CalendarView.OnCalendarSelectListener,CalendarView.OnMonthChangeListener,CalendarView.OnWeekChangeListener,CalendarView.OnViewChangeListener, NoDataContract.NoDataView {

    /**
     * Earliest and latest scheme dates loaded so far. A span is fetched only when its first day is
     * before minCalendar or its last day is after maxCalendar.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    private TextView currentDateText;
    private ImageView calendarTypeSwitch,routeTodayView;
    private ScheduleCardAdapter scheduleAdapter;
    private CalendarView calendarView;
    private CalendarLayout calendarLayout;
    /**
     * Day whose schedules are listed; null until the first onCalendarSelect, then reused by the
     * refresh listener.
     */
    private Calendar selectedCalendar;

    public static void start(Context context) {
        context.startActivity(new Intent(context,CalenderActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is assigned before super.onCreate, so it already exists while the base
        // class initialises.
        initPresenter();
        super.onCreate(savedInstanceState);
        initViews();
        loadInitialData();
        // Registered after the first load, so a later refresh message finds the views and
        // selectedCalendar in place; onDestroy removes this same listener instance.
        ServiceLocator.registerReceiver(TodoRefreshMsg.class,refreshListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceLocator.unregisterReceiver(TodoRefreshMsg.class,refreshListener);
    }

    protected void initPresenter() {
        mPresenter = new ScheduleCalenderPresenter(this);
        Calendar startCalendar = new Calendar();
        startCalendar.setYear(9999);
        startCalendar.setMonth(12);
        startCalendar.setDay(31);
        Calendar endCalendar = new Calendar();
        endCalendar.setYear(1970);
        endCalendar.setMonth(1);
        endCalendar.setDay(1);
        // The loaded range starts empty (its start after its end), so any span shown before or
        // after the days loaded so far is fetched.
        minCalendar = startCalendar;
        maxCalendar = endCalendar;
    }

    protected void initViews() {
        setTitle("会议日程");
        ScheduleDateUtils.setHeaderLocalImage(this, AppResourceIds2.DrawableIds.icon_todo_add);
        // Only the "right" key opens the add-meeting screen; any other key is just logged.
        setHeaderMenuClickListener((view, itemKey) -> {
            Log.d("CalenderActivityCH", itemKey);
            if (itemKey.equals("right")) {
                MeetingDetailActivity.startAddMeeting(this);
            }
        });
        currentDateText = ((TextView) findViewById(AppResourceIds2.ViewIds.current_date));
        currentDateText.setOnClickListener(this);
        RecyclerView mRvConversation = ((RecyclerView) findViewById(AppResourceIds2.ViewIds.rv_conversation_list));
        calendarTypeSwitch = ((ImageView) findViewById(AppResourceIds2.ViewIds.calendar_type_switch));
        routeTodayView = ((ImageView) findViewById(AppResourceIds2.ViewIds.iv_route_today));
        routeTodayView.setOnClickListener(this);
        calendarTypeSwitch.setImageResource(AppResourceIds2.DrawableIds.icon_todo_arrow_up_flat);
        calendarTypeSwitch.setOnClickListener(this);
        mRvConversation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        List<Schedule> scheduleList = new ArrayList<>();
        scheduleAdapter = new ScheduleCardAdapter(scheduleList);
        scheduleAdapter.setOnItemClickListener(this);
        mRvConversation.setAdapter(scheduleAdapter);
        calendarLayout = (CalendarLayout) findViewById(AppResourceIds2.ViewIds.calendarLayout);
        calendarView = (CalendarView) findViewById(AppResourceIds2.ViewIds.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnWeekChangeListener(this);
        calendarView.setOnViewChangeListener(this);
        View mCalendarSwitch = findViewById(AppResourceIds2.ViewIds.date_item);
        mCalendarSwitch.setOnClickListener(this);
        // The adapter shows this layout inside linearView when the schedule list is empty.
        scheduleAdapter.setEmptyView(AppResourceIds2.LayoutIds.todo_empty_view, (ViewGroup) findViewById(AppResourceIds2.ViewIds.linearView));
    }

    protected void loadInitialData() {
        // selectedCalendar is still null here, so this first call always proceeds and loads the
        // schedules for the view's selected day.
        onCalendarSelect(calendarView.getSelectedCalendar(), false);
        // The branches match the refresh listener: month calendars when isExpand() is true, week
        // calendars otherwise.
        if (calendarLayout.isExpand()) {
            onMonthChange(calendarView.getCurYear(), calendarView.getCurMonth());
        } else {
            onWeekChange(calendarView.getCurrentWeekCalendars());
        }
    }

    /**
     * Ignores a null message. Otherwise it reloads the selected day's schedules and checks the
     * month or week now shown against the loaded range.
     */
    private Subscriber<TodoRefreshMsg> refreshListener = new Subscriber<TodoRefreshMsg>() {
        @Override
        public void onEvent(TodoRefreshMsg msg) {
            if (msg != null){
                loadSchedules(selectedCalendar);
                List<Calendar> calendars;
                if (calendarLayout.isExpand()) {
                    calendars = calendarView.getCurrentMonthCalendars();
                } else {
                    calendars = calendarView.getCurrentWeekCalendars();
                }
                if (calendars != null && calendars.size() > 0) {
                    // Example: with minCalendar on the 2nd and maxCalendar on the 28th of a month,
                    // a week ending on the 3rd of the next month ends after maxCalendar, so the
                    // whole week is requested, including days already loaded.
                    if (calendars.get(0).compareTo(minCalendar) < 0 || calendars.get(calendars.size() - 1).compareTo(maxCalendar) > 0) {
                        loadCalendarRange(calendars.get(0), calendars.get(calendars.size() - 1));
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return AppResourceIds2.LayoutIds.activity_calender_list;
    }

    @Override
    public void onClick(View v) {
        // Both the arrow icon and the date text toggle the layout between expanded and shrunk.
        if (v.getId() == AppResourceIds2.ViewIds.calendar_type_switch || v.getId() == AppResourceIds2.ViewIds.current_date) {

            if (calendarLayout.isExpand()) {
                calendarLayout.shrink();
            } else {
                calendarLayout.expand();
            }
        } else if (v.getId() == AppResourceIds2.ViewIds.iv_route_today) {
            if (calendarView != null) {
                // Moves the calendar back to the current date. onCalendarSelect hides this button
                // when today is already selected.
                calendarView.scrollToCurrent(true);
            }
        }
    }

    /**
     * 日期选中回调
     *
     * @param calendar  选中的日历
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Selecting the day already shown returns early, so the list is not reloaded for the same
        // date.
        if (selectedCalendar==null){
            selectedCalendar = calendar;
        }else{
            if (selectedCalendar.compareTo(calendar)==0){
                return;
            }
            selectedCalendar = calendar;
        }
        Log.d("onCalendarSelect","Time:"+calendar.getDay()+"**"+calendar.getMonth());
        // The widget's month is 1-based and GregorianCalendar's is 0-based, so month 3 day 5
        // becomes month index 2 here.
        java.util.Calendar mCalendar = new GregorianCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        Date selectDate = mCalendar.getTime();
        // The back-to-today button is hidden only when the selected day is the current date.
        boolean sameDay = ScheduleDateUtils.isSameDate(selectDate, new Date());
        if (sameDay) {
            routeTodayView.setVisibility(View.GONE);
        } else {
            routeTodayView.setVisibility(View.VISIBLE);
        }
        // Shows the date as year年month月day日, then two spaces and the weekday name from
        // ScheduleDateUtils.
        currentDateText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日  " + ScheduleDateUtils.weekdayName(selectDate));
        loadSchedules(calendar);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        Toast.makeText(this, String.format("%s : OutOfRange", calendar), Toast.LENGTH_SHORT).show();
    }

    /**
     * 切换月时候回调
     * @param year  选中的年份
     * @param month 选中的月份
     */
    @Override
    public void onMonthChange(int year, int month) {
        Log.e("onMonthChange", "  -- " + year + "  --  " + month);
        // year and month are only logged; the span checked comes from the days the view currently
        // shows.
        List<Calendar> monthCalendars = calendarView.getCurrentMonthCalendars();
        if (monthCalendars != null && monthCalendars.size() > 0) {
            if (monthCalendars.get(0).compareTo(minCalendar) < 0 || monthCalendars.get(monthCalendars.size() - 1).compareTo(maxCalendar) > 0) {
                loadCalendarRange(monthCalendars.get(0), monthCalendars.get(monthCalendars.size() - 1));
            }
        }
    }

    /**
     * 周单位切换回调
     * @param weekCalendars 当前周的日期
     */
    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {
        // A null or empty list does nothing; otherwise each day is logged before the range check.
        if (weekCalendars != null && weekCalendars.size() > 0) {
            for (Calendar calendar : weekCalendars) {
                Log.e("onWeekChange", calendar.toString());
            }
            if (weekCalendars.get(0).compareTo(minCalendar) < 0 || weekCalendars.get(weekCalendars.size() - 1).compareTo(maxCalendar) > 0) {
                loadCalendarRange(weekCalendars.get(0), weekCalendars.get(weekCalendars.size() - 1));
            }
        }
    }

    /**
     * 视图切换时候调用
     * @param isMonthView 当前月视图状态
     */
    @Override
    public void onViewChange(boolean isMonthView) {
        Log.e("onViewChange", "  ---  " + (isMonthView ? "月视图" : "周视图"));
        if (isMonthView) {
            // The up arrow marks the month view and the down arrow the week view, matching the up
            // arrow set in initViews.
            calendarTypeSwitch.setImageResource(AppResourceIds2.DrawableIds.icon_todo_arrow_up_flat);
        } else {
            calendarTypeSwitch.setImageResource(AppResourceIds2.DrawableIds.icon_todo_arrow_down_flat);
        }
        // Checks whichever span the new view shows, since a month can reach past a range that was
        // loaded only for a week.
        List<Calendar> calendars;
        if (isMonthView) {
            calendars = calendarView.getCurrentMonthCalendars();
        } else {
            calendars = calendarView.getCurrentWeekCalendars();
        }
        if (calendars != null && calendars.size() > 0) {
            if (calendars.get(0).compareTo(minCalendar) < 0 || calendars.get(calendars.size() - 1).compareTo(maxCalendar) > 0) {
                loadCalendarRange(calendars.get(0), calendars.get(calendars.size() - 1));
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list, which loadSchedules replaces on each load.
        Schedule schedule = scheduleAdapter.getData().get(position);
        if (schedule != null){
            // A removed attendee gets a toast instead of the detail screen. The click is tracked
            // in every case, even for a null row.
            if (schedule.removeFlag){
                CustomToast.showToast(this,"您已被移除参会人,不可查看当前会议日程详情");
            }else{
                MeetingDetailActivity.startDetail(this, schedule.calendarId, "meeting_attendence");
            }
        }
        AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-todo_meetdetail");
    }

    /**
     * Replaces the list with the presenter's schedules for the given day. On failure it passes
     * null to setNewData, so the previous day's rows are dropped rather than kept.
     */
    private void loadSchedules(Calendar calendar) {
        // The instanceof test also skips the call when mPresenter is null.
        if (mPresenter instanceof ScheduleCalenderPresenter){
            ScheduleCalenderPresenter presenter = (ScheduleCalenderPresenter) mPresenter;
            presenter.loadSchedules(calendar, new DataCallback<List<Schedule>>() {

                @Override
                public void onSuccess(List<Schedule> result) {
                    scheduleAdapter.setNewData(result);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    scheduleAdapter.setNewData((List<Schedule>) null);
                }
            });
        }
    }

    /**
     * Repeats the callers' bounds check, so any caller fetches only when the span leaves the
     * loaded range.
     */
    private void loadCalendarRange(Calendar startCalendar, Calendar endCalendar) {
        if (startCalendar.compareTo(minCalendar) < 0 || endCalendar.compareTo(maxCalendar) > 0) {
            if (mPresenter instanceof ScheduleCalenderPresenter){
                ScheduleCalenderPresenter presenter = (ScheduleCalenderPresenter) mPresenter;
                presenter.loadScheduleDays(startCalendar, endCalendar, new DataCallback<List<Calendar>>() {

                    @Override
                    public void onSuccess(List<Calendar> result) {
                        // The range grows only to the first and last returned days, not to the
                        // requested bounds. An empty result leaves it unchanged, so the same span
                        // is requested again on the next change.
                        if (result != null && result.size() > 0) {
                            calendarView.addSchemeDates(result);
                            if (result.get(0).compareTo(minCalendar) < 0) {
                                minCalendar = result.get(0);
                            }
                            if (result.get(result.size() - 1).compareTo(maxCalendar) > 0) {
                                maxCalendar = result.get(result.size() - 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Failures are only traced; minCalendar and maxCalendar stay as they were,
                        // so the span stays outside the range and is requested again on the next
                        // change.
                        TraceHelper.traceError("schedule", "calendar_page", errorCode, errorMsg);
                    }
                });
            }
        }
    }

    @Override
    public String getPageName() {
        if (TextUtils.isEmpty(mPageName)) {
            mPageName = "ToDo_Meet";
        }
        return mPageName;
    }

    @Override
    public void isParentVisible() {
        // Paired with onExit, which unregisters this same instance from CallbackUtil.
        CallbackUtil.register(this);
    }

    @Override
    public void onExit() {
        CallbackUtil.unregister(this);
    }
}
