/*
 * Implements the schedule presenter by forwarding each call to the ScheduleService looked up from
 * ServiceLocator and returning that service's RequestHandle. Most methods pass the caller's
 * callback straight through; queryAttendees wraps it so that the cursor page is turned into a
 * plain list. destroy holds nothing to release.
 */
package unnamed;

import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;
import com.alibaba.taurus.todo.model.AttendeeUpdateCondition;
import com.alibaba.taurus.todo.model.Schedule;

import java.util.List;

public class SchedulePresenterImpl implements ScheduleContract.SchedulePresenter {
    @Override
    public void destroy() {

    }

    @Override
    public RequestHandle getSchedule(long calendarId, ApiCallback<Schedule> callback) {
        return ServiceLocator.getService(ScheduleService.class).getScheduleWithoutAttendees(calendarId, callback);
    }

    @Override
    public RequestHandle saveSchedule(Schedule schedule, ApiCallback<Boolean> callback) {
        // A save through this presenter is sent to the service's cancelSchedule.
        return ServiceLocator.getService(ScheduleService.class).cancelSchedule(schedule, callback);
    }

    @Override
    public RequestHandle updateScheduleStatus(long calendarId, String scheduleStatus, ApiCallback<Boolean> callback) {
        // The status string is handed to confirmConference unchanged.
        return ServiceLocator.getService(ScheduleService.class).confirmConference(calendarId, scheduleStatus, callback);
    }

    @Override
    public RequestHandle updateAttendee(AttendeeUpdateCondition condition, ApiCallback<Long> callback) {
        return ServiceLocator.getService(ScheduleService.class).updateAttendee(condition, callback);
    }

    @Override
    public RequestHandle queryAttendees(AttendeeQueryCondition condition, final ApiCallback<List<Attendee>> callback) {
        return ServiceLocator.getService(ScheduleService.class).queryAttendeePage(condition, new ApiCallback<CursorPage<Attendee>>() {
            @Override
            public void onFailure(ErrorResult error) {
                // Failures are routed through onError, so the null check on the callback is done
                // in one place.
                onError(error);
            }

            public void onError(ErrorResult error) {
                // A null callback is allowed; errors and results are then dropped.
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(CursorPage<Attendee> data) {
                if (callback != null) {
                    // Only the page's list is passed on, and any cursor data in the page is
                    // discarded. The page itself is not null-checked.
                    callback.onSuccess(data.getList());
                }
            }
        });
    }
}
