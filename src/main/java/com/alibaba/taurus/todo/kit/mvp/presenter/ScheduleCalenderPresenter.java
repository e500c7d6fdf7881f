/*
 * Loads calendar data for the schedule calendar widget by building ScheduleSearchCondition objects
 * and calling ScheduleService directly, without going through the presenter's model or view. Each
 * method adapts the service's ApiCallback to the caller's DataCallback, splitting ErrorResult into
 * its code and message. loadSchedules returns full schedules in one calendar's range, and
 * loadScheduleDays reduces schedule times to year, month and day entries for marking days.
 */
package com.alibaba.taurus.todo.kit.mvp.presenter;

import com.alibaba.dinggov.ui.mvp.BasePresenter;
import com.alibaba.taurus.todo.kit.widget.Calendar;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleSearchCondition;
import com.alibaba.taurus.todo.model.ScheduleTime;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.DataCallback;
import unnamed.ErrorResult;
import unnamed.NoDataContract;
import unnamed.NoDataPresenterImpl;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;

/**
 * 负责日程日历数据查询的 Presenter
 *
 */
public class ScheduleCalenderPresenter extends BasePresenter<NoDataContract.NoDataPresenter, NoDataContract.NoDataView> {

    public ScheduleCalenderPresenter(NoDataContract.NoDataView rootView) {
        super(new NoDataPresenterImpl(), rootView);
    }


    /**
     * Searches from the start timestamp to the end timestamp of the same calendar, for type
     * "conference" with status "all".
     */
    public void loadSchedules(Calendar calendar, final DataCallback<List<Schedule>> callback) {
        final ScheduleService scheduleService = ServiceLocator.getService(ScheduleService.class);
        ScheduleSearchCondition condition = new ScheduleSearchCondition.ScheduleSearchConditionBuilder()
                .setStartTimeStamp(calendar.getStartTimestamp())
                .setEndTimeStamp(calendar.getEndTimestamp())
                .addType("conference")
                .addStatus("all").build();

        scheduleService.querySchedules(condition, new ApiCallback<List<Schedule>>() {
            @Override
            public void onFailure(ErrorResult error) {
                callback.onFailure(error.errorCode, error.errorMsg);
            }

            @Override
            public void onSuccess(List<Schedule> result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * The range runs from the start of startCalendar to the end of endCalendar. Unlike
     * loadSchedules, no status filter is added.
     */
    public void loadScheduleDays(Calendar startCalendar, Calendar endCalendar, final DataCallback<List<Calendar>> callback) {
        final ScheduleService scheduleService = ServiceLocator.getService(ScheduleService.class);
        ScheduleSearchCondition scheduleSearchCondition = new ScheduleSearchCondition.ScheduleSearchConditionBuilder()
                .setStartTimeStamp(startCalendar.getStartTimestamp())
                .setEndTimeStamp(endCalendar.getEndTimestamp())
                .addType("conference")
                .build();

        scheduleService.queryScheduleTimes(scheduleSearchCondition, new ApiCallback<List<ScheduleTime>>() {
            @Override
            public void onFailure(ErrorResult error) {
                // The error is passed on as separate code and message strings, the form
                // DataCallback expects.
                callback.onFailure(error.errorCode, error.errorMsg);
            }

            @Override
            public void onSuccess(List<ScheduleTime> result) {


                List<com.alibaba.taurus.todo.kit.widget.Calendar> calendarList = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    com.alibaba.taurus.todo.kit.widget.Calendar mCalendar = new com.alibaba.taurus.todo.kit.widget.Calendar();
                    // Adds 1900 to the year and 1 to the month to give the widget a calendar year
                    // and a 1-based month; the day of the month is used as it is. For example, a
                    // raw year of 99 and a raw month of 0 become 1999 and 1.
                    mCalendar.setYear(result.get(i).dateTime.getYear() + 1900);
                    mCalendar.setMonth(result.get(i).dateTime.getMonth() + 1);
                    mCalendar.setDay(result.get(i).dateTime.getDate());
                    // One entry is added per ScheduleTime in reply order. Several times on the
                    // same day give repeated entries.
                    calendarList.add(mCalendar);
                }
                callback.onSuccess(calendarList);
            }
        });
    }

}
