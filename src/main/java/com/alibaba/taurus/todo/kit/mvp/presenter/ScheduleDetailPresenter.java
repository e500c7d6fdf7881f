/*
 * Drives the schedule detail screen through a SchedulePresenterImpl model. It loads a schedule and
 * its attendees, sets the reply status, adds attendees or applies a diff of them, and cancels the
 * schedule. Each operation shows progress, calls the model with an ApiCallback, and then rechecks
 * the view in the callback before showing the result or error and hiding progress. Most methods
 * return the model's RequestHandle, or null when there is no model. cancelSchedule returns
 * nothing.
 */
package com.alibaba.taurus.todo.kit.mvp.presenter;

import com.alibaba.dinggov.ui.mvp.BasePresenter;
import com.alibaba.taurus.todo.kit.bean.TodoAttendItem;
import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;
import com.alibaba.taurus.todo.model.AttendeeUpdateCondition;
import com.alibaba.taurus.todo.model.Schedule;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.AttendeeDiffer;
import unnamed.ErrorResult;
import unnamed.RequestHandle;
import unnamed.ScheduleContract;
import unnamed.SchedulePresenterImpl;
import unnamed.TodoHelper;

/**
 * 主要对于日程进行操作的Presenter
 *
 */

public class ScheduleDetailPresenter extends BasePresenter<ScheduleContract.SchedulePresenter, ScheduleContract.ScheduleView> {

    public ScheduleDetailPresenter(ScheduleContract.ScheduleView rootView) {
        super(new SchedulePresenterImpl(), rootView);
    }

    /**
     * 设置日程的接受状态
     */
    public RequestHandle updateScheduleStatus(long calendarId, final String status) {
        if (getRootView() != null) {
            getRootView().showProgress();
        }
        if (getModel() != null) {
            // status is final so that the callback can hand the requested status back to the view
            // on success and on failure alike.
            return getModel().updateScheduleStatus(calendarId, status, new ApiCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (getRootView() != null) {
                        // A false result is turned into a local ErrorResult, so the view handles
                        // it the same way as a server failure, with the attempted status attached.
                        if (result) {
                            getRootView().showStatus(status);
                        } else {
                            getRootView().showErrorMessage(new ErrorResult("TODO_ERROR_CODE", "请求失败"), status);
                        }
                        getRootView().hideProgress();
                    }
                }

                public void onFailure(ErrorResult error) {
                    if (getRootView() != null) {
                        getRootView().showErrorMessage(error, status);
                        getRootView().hideProgress();
                    }
                }
            });

        }
        return null;

    }


    /**
     * 加载参会人
     */
    public RequestHandle loadAttendees(long calendarId) {
        AttendeeQueryCondition attendeeQueryCondition = new AttendeeQueryCondition();
        attendeeQueryCondition.calendarId = calendarId;
        attendeeQueryCondition.returnTotalSize = true;
        // Starts at cursor 1 with a page size of 200 and confirm status "all", so a single request
        // covers up to 200 attendees of every status. Further pages are not requested here.
        attendeeQueryCondition.startCursor = 1;
        attendeeQueryCondition.pageSize = 200;
        attendeeQueryCondition.confirmStatus = "all";
        if (getRootView() != null) {
            getRootView().showProgress();
        }
        if (getModel() != null) {
            // This model's queryAttendees yields a plain list, not the CursorPage used by the
            // attendee query presenter.
            return getModel().queryAttendees(attendeeQueryCondition, new ApiCallback<List<Attendee>>() {
                @Override
                public void onFailure(ErrorResult error) {
                    if (getRootView() != null) {
                        getRootView().showError(error);
                        getRootView().hideProgress();
                    }

                }

                @Override
                public void onSuccess(List<Attendee> result) {
                    if (getRootView() != null) {
                        // The list is passed on even when it is null or empty, so the view decides
                        // how to present no attendees.
                        getRootView().showAttendees(result);
                        getRootView().hideProgress();
                    }
                }
            });
        }
        return null;
    }

    /**
     * 添加参会人
     */
    public RequestHandle addAttendees(long calendarId, List<Attendee> add) {
        AttendeeUpdateCondition condition = new AttendeeUpdateCondition();
        condition.calendarId = calendarId;
        // The given list is sent only as additions, and no removals are set.
        condition.attendeesAdd = add;
        if (getRootView() != null) {
            getRootView().showProgress();
        }
        ScheduleContract.SchedulePresenter model = getModel();
        if (model == null) {
            return null;
        }
        return model.updateAttendee(condition, new ApiCallback<Long>() {
            @Override
            public void onFailure(ErrorResult error) {
                if (getRootView() != null) {
                    // A null error skips the error display but still hides progress.
                    if (error != null) {
                        getRootView().showLoadError(error);
                    }
                    getRootView().hideProgress();
                }
            }

            @Override
            public void onSuccess(Long result) {
                if (getRootView() != null) {
                    // Any non-null Long counts as success and its value is not used. A null result
                    // is shown as the local "更新参会人失败" error.
                    if (result != null) {
                        getRootView().showResult(true);
                    } else {
                        getRootView().showLoadError(new ErrorResult("TODO_ERROR_CODE", "更新参会人失败"));
                    }
                    getRootView().hideProgress();
                }
            }
        });
    }

    /**
     * 更新参会人
     *
     * @param pre        起始态
     * @param now        当前态
     */
    public RequestHandle updateAttendees(long calendarId, List<TodoAttendItem> pre, List<TodoAttendItem> now) {
        AttendeeUpdateCondition condition = new AttendeeUpdateCondition();
        condition.calendarId = calendarId;
        condition.attendeesAdd = TodoHelper.toAttendees(AttendeeDiffer.getAdded(now, pre));
        condition.attendeesDel = TodoHelper.toAttendees(AttendeeDiffer.getRemoved(now, pre));
        if (getRootView() != null) {
            getRootView().showProgress();
        }
        ScheduleContract.SchedulePresenter model = getModel();
        if (model == null) {
            return null;
        }
        // Result handling is the same as in addAttendees: a non-null Long means success, and null
        // means failure.
        return model.updateAttendee(condition, new ApiCallback<Long>() {
            @Override
            public void onFailure(ErrorResult error) {
                if (getRootView() != null) {
                    if (error != null) {
                        getRootView().showLoadError(error);
                    }
                    getRootView().hideProgress();
                }
            }

            @Override
            public void onSuccess(Long result) {
                if (getRootView() != null) {
                    if (result != null) {
                        getRootView().showResult(true);
                    } else {
                        getRootView().showLoadError(new ErrorResult("TODO_ERROR_CODE", "更新参会人失败"));
                    }
                    getRootView().hideProgress();
                }
            }
        });
    }


    /**
     * 根据获取id加载Schedule数据
     */
    public RequestHandle loadSchedule(long id) {

        if (getRootView() != null) {
            getRootView().showProgress();
        }
        ScheduleContract.SchedulePresenter model = getModel();
        if (model == null) {
            return null;
        }
        return model.getSchedule(id, new ApiCallback<Schedule>() {
            @Override
            public void onFailure(ErrorResult error) {
                if (getRootView() != null) {
                    if (error != null) {
                        // Load failures are reported through showDeleteError, and only when an
                        // error object is present.
                        getRootView().showDeleteError(error);
                    }
                    getRootView().hideProgress();
                }
            }

            @Override
            public void onSuccess(Schedule result) {
                if (getRootView() != null) {
                    if (result != null) {
                        getRootView().showSchedule(result);
                    } else {
                        // A null schedule calls showLoading instead of showSchedule, and progress
                        // is hidden right after.
                        getRootView().showLoading();
                    }
                    getRootView().hideProgress();
                }

            }
        });
    }

    /**
     * 取消日程
     */
    public void cancelSchedule(Schedule schedule) {
        // The whole flow, including the request, runs only while a view is attached. With no view,
        // nothing is sent.
        if (getRootView() != null) {
            getRootView().showProgress();
            ScheduleContract.SchedulePresenter model = getModel();
            if (model != null) {
                // The schedule is sent through saveSchedule as given, and the model's return value
                // is not passed back to the caller.
                model.saveSchedule(schedule, new ApiCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (getRootView() != null) {
                            if (result) {
                                // On success the view dismisses its loading state. A false result
                                // becomes a "-1" error, and progress is hidden in both cases.
                                getRootView().dismissLoading();
                            } else {
                                getRootView().showSaveError(new ErrorResult("-1", "取消会议日程失败"));
                            }
                            getRootView().hideProgress();
                        }
                    }

                    public void onFailure(ErrorResult error) {
                        if (getRootView() != null) {
                            getRootView().showSaveError(error);
                            getRootView().hideProgress();
                        }
                    }
                });
            }
        }
    }


}
