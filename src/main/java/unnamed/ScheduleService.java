package unnamed;

import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;
import com.alibaba.taurus.todo.model.AttendeeUpdateCondition;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleSearchCondition;
import com.alibaba.taurus.todo.model.ScheduleTime;

import java.util.List;

/**
 * The calendar service of the todo module: schedules, the days that hold them, and their
 * attendees. TodoActivator registers CalendarServiceImpl under this interface.
 */
public interface ScheduleService {

    RequestHandle getScheduleWithoutAttendees(Long id, ApiCallback<Schedule> callBack);

    RequestHandle querySchedules(ScheduleSearchCondition condition, ApiCallback<List<Schedule>> callBack);

    RequestHandle queryAttendeePage(AttendeeQueryCondition condition, ApiCallback<CursorPage<Attendee>> callBack);

    RequestHandle queryScheduleTimes(ScheduleSearchCondition condition, ApiCallback<List<ScheduleTime>> callBack);

    RequestHandle createSchedule(Schedule schedule, ApiCallback<Schedule> callBack);

    RequestHandle updateSchedule(Schedule schedule, ApiCallback<Schedule> callBack);

    RequestHandle cancelSchedule(Schedule schedule, ApiCallback<Boolean> callBack);

    RequestHandle updateAttendee(AttendeeUpdateCondition condition, ApiCallback<Long> callBack);

    RequestHandle confirmConference(Long id, String status, ApiCallback<Boolean> callBack);
}
