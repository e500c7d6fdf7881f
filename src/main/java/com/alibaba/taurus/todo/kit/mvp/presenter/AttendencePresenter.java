/*
 * Queries one page of a calendar entry's attendees through an AttendeeQueryPresenterImpl model and
 * drives the attendee view around the request. Progress is shown before the call. The callback
 * then shows the attendees, an empty state or the error, and finally hides progress. The view is
 * checked again inside the callback because it may have detached by the time the reply arrives.
 */
package com.alibaba.taurus.todo.kit.mvp.presenter;

import com.alibaba.dinggov.ui.mvp.BasePresenter;
import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;

import unnamed.ApiCallback;
import unnamed.AttendeeContract;
import unnamed.AttendeeQueryPresenterImpl;
import unnamed.CursorPage;
import unnamed.ErrorResult;
import unnamed.RequestHandle;

public class AttendencePresenter extends BasePresenter<AttendeeContract.AttendeeQueryPresenter, AttendeeContract.AttendeeView> {

    public AttendencePresenter(AttendeeContract.AttendeeView rootView) {
        super(new AttendeeQueryPresenterImpl(), rootView);
    }

    public RequestHandle queryAttendees(long calendarId, int pageNum, String confirmStatus) {
        AttendeeQueryCondition attendeeQueryCondition = new AttendeeQueryCondition();
        attendeeQueryCondition.calendarId = calendarId;
        attendeeQueryCondition.returnTotalSize = true;
        // The caller's page number is used directly as the start cursor, and the page size is
        // fixed at 20. The total size is requested too.
        attendeeQueryCondition.startCursor = pageNum;
        attendeeQueryCondition.confirmStatus = confirmStatus;
        attendeeQueryCondition.pageSize = 20;
        if (getRootView() != null) {
            getRootView().showProgress();
        }
        if(getModel() != null) {
            // The model's RequestHandle is returned so the caller can keep it. Without a model the
            // method falls through to return null.
            return getModel().queryAttendees(attendeeQueryCondition, new ApiCallback<CursorPage<Attendee>>() {
                @Override
                public void onFailure(ErrorResult error) {
                    if(getRootView() != null) {
                        getRootView().showError(error);
                        // Progress is hidden after the error is shown, so the view always leaves
                        // its loading state on failure.
                        getRootView().hideProgress();
                    }

                }

                @Override
                public void onSuccess(CursorPage<Attendee> result) {
                    if(getRootView() != null) {
                        if (result != null) {
                            // Only a non-null, non-empty list reaches showAttendees. Both a null
                            // page and an empty list show the empty state.
                            if(result.getList() != null && result.getList().size() >0 ){
                                getRootView().showAttendees(result);
                            }else {
                                getRootView().showEmpty();
                            }
                        }else {
                            getRootView().showEmpty();
                        }

                        getRootView().hideProgress();
                    }
                }
            });
        }
        return null;
    }

}
