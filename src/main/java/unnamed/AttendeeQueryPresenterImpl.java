/*
 * Forwards attendee page queries to the ScheduleService looked up from ServiceLocator on each
 * call, passing the caller's callback through unchanged; destroy holds nothing to release.
 */
package unnamed;

import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;

public class AttendeeQueryPresenterImpl implements AttendeeContract.AttendeeQueryPresenter {
    @Override
    public void destroy() {

    }

    @Override
    public RequestHandle queryAttendees(AttendeeQueryCondition condition, ApiCallback<CursorPage<Attendee>> callback) {
        return ServiceLocator.getService(ScheduleService.class).queryAttendeePage(condition, callback);
    }
}
