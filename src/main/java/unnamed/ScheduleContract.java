/*
 * Declares the schedule detail contract. The view gets callbacks for the schedule, its status, its
 * attendees, a boolean result, loading and progress, plus separate outlets for load, save, delete
 * and general errors. Every presenter method starts an asynchronous request, reports through an
 * ApiCallback and returns the request's RequestHandle.
 */
package unnamed;

import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;
import com.alibaba.taurus.todo.model.AttendeeUpdateCondition;
import com.alibaba.taurus.todo.model.Schedule;

import java.util.List;

public interface ScheduleContract {
    interface ScheduleView extends StateCallback {
        void showError(ErrorResult error);

        /**
         * Takes a business error code alongside the error result.
         */
        void showErrorMessage(ErrorResult error, String bizErrCode);

        void showSchedule(Schedule result);

        void showStatus(String status);

        void showAttendees(List<Attendee> result);

        void showResult(boolean result);

        void showLoadError(ErrorResult error);

        void dismissLoading();

        void showSaveError(ErrorResult error);

        void showLoading();

        void showDeleteError(ErrorResult error);

        void showProgress();

        void hideProgress();
    }

    interface SchedulePresenter extends Model {
        RequestHandle getSchedule(long calendarId, ApiCallback<Schedule> callback);

        RequestHandle updateScheduleStatus(long calendarId, String scheduleStatus, ApiCallback<Boolean> callback);

        /**
         * Unlike the attendee contract, the callback here receives a plain list rather than a
         * cursor page.
         */
        RequestHandle queryAttendees(AttendeeQueryCondition condition, ApiCallback<List<Attendee>> callback);

        RequestHandle updateAttendee(AttendeeUpdateCondition condition, ApiCallback<Long> callback);

        RequestHandle saveSchedule(Schedule schedule, ApiCallback<Boolean> callback);
    }
}
