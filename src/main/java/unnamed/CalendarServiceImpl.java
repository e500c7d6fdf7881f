/*
 * Implements the schedule service by turning each call into a NetworkRequest against one base URL
 * read from the environment config. Each request is sent through the RequestSender from the
 * ServiceLocator, and the response reaches the caller's ApiCallback through ResponseCallback2.
 * Most methods pass the caller's callback straight through. queryAttendeePage and updateAttendee
 * instead wrap it in an inner ApiCallback that reshapes the server result first, turning raw JSON
 * attendees into Attendee objects or a Schedule into its calendarId. Nested values such as times,
 * paging and event details travel as JSON text inside single parameters, built with fastjson.
 */
package unnamed;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.todo.core.TodoCursorPageResult;
import com.alibaba.taurus.todo.core.entities.MeetingAttend;
import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;
import com.alibaba.taurus.todo.model.AttendeeUpdateCondition;
import com.alibaba.taurus.todo.model.OrganizeMember;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleSearchCondition;
import com.alibaba.taurus.todo.model.ScheduleTime;

import java.util.ArrayList;
import java.util.List;

public class CalendarServiceImpl implements ScheduleService {
    /**
     * Resolved once when the instance is constructed, so every request from one instance uses the
     * same base URL even if the config changes later.
     */
    private final String bizCode = ServiceLocator.getService(ConfigProvider.class)
            .getEnvConfig().getUrl(2);

    @Override
    public RequestHandle getScheduleWithoutAttendees(Long id, final ApiCallback<Schedule> callBack) {
        // The id is unboxed by Long.toString, so it must not be null; it is the only parameter
        // sent.
        String path = "/calendar/calendarManagement/getWithoutAttendees";
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .setPath(path)
                .addParam("calendarId", Long.toString(id))
                .build();
        return networkService.send(request, new ResponseCallback2(callBack));
    }

    @Override
    public RequestHandle querySchedules(ScheduleSearchCondition condition, ApiCallback<List<Schedule>> callBack) {
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .setPath("/calendar/scheduleQuery/getSchedule");
        // Start and end are each wrapped as {"timeStamp": value} and sent as JSON text, the same
        // shape that putStartTime and putEndTime produce for schedules.
        JSONObject start = new JSONObject();
        start.put("timeStamp", condition.getStartTimeStamp());
        builder.addParam("start", start.toJSONString());
        JSONObject end = new JSONObject();
        end.put("timeStamp", condition.getEndTimeStamp());
        builder.addParam("end", end.toJSONString());
        // Only the first type in the list is sent as eventType; any further types are ignored, and
        // a null or empty list sends none.
        if (condition.getTypes() != null && !condition.getTypes().isEmpty()) {
            builder.addParam("eventType", condition.getTypes().get(0));
        }
        // Status values are joined with commas into one conferenceStatus parameter, so
        // ["a","b","c"] becomes "a,b,c" with no trailing comma; a null or empty list leaves the
        // parameter out.
        StringBuilder statusBuilder = new StringBuilder();
        if (condition.getStatus() != null && condition.getStatus().size() > 0) {
            for (int i = 0; i < condition.getStatus().size(); i++) {
                statusBuilder.append(condition.getStatus().get(i));
                if (i != condition.getStatus().size() - 1) {
                    statusBuilder.append(",");
                }
            }
            builder.addParam("conferenceStatus", statusBuilder.toString());
        }
        NetworkRequest networkRequest = builder.build();
        return networkService.send(networkRequest, new ResponseCallback2(callBack));
    }

    @Override
    public RequestHandle queryAttendeePage(AttendeeQueryCondition condition, final ApiCallback<CursorPage<Attendee>> callBack) {
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .setPath("/calendar/calendarManagement/getAttendeeByPage");
        // With a null condition the request carries no parameters beyond the path.
        if (condition != null) {
            builder.addParam("confirmStatus", condition.confirmStatus);
            builder.addParam("calendarId", String.valueOf(condition.calendarId));
            // Paging settings travel together as one JSON string holding startCursor, pageSize and
            // returnTotalSize, for example a pageSize of 20 becomes "pageSize":20 inside that
            // object.
            JSONObject pageQueryDto = new JSONObject();
            pageQueryDto.put("startCursor", condition.startCursor);
            pageQueryDto.put("pageSize", condition.pageSize);
            pageQueryDto.put("returnTotalSize", condition.returnTotalSize);
            builder.addParam("pageQueryDto", pageQueryDto.toJSONString());
        }

        // Adapts the server's cursor page of raw JSON objects into the CursorPage of Attendee the
        // caller expects; failures pass through unchanged.
        ApiCallback<TodoCursorPageResult<JSONObject>> callback = new ApiCallback<TodoCursorPageResult<JSONObject>>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            public void notifyError(ErrorResult error) {
                if (callBack != null) {
                    callBack.onFailure(error);
                }
            }

            @Override
            public void onSuccess(TodoCursorPageResult<JSONObject> result) {
                // When the caller passed no callback, or the result is null, nothing is reported
                // back to the caller.
                if (callBack != null && result != null) {
                    CursorPage cursorPageResult = new CursorPage<>();
                    // A null or empty model list leaves the page's list unset rather than setting
                    // an empty one, while hasMore and cursor are still copied from the result.
                    if (result.getModelList() != null && result.getModelList().size() > 0) {
                        List<Attendee> attendees  = new ArrayList<>();
                        for (int i = 0; i < result.getModelList().size(); i++) {
                            JSONObject object = result.getModelList().get(i);
                            // Each JSON object is converted by toAttendee in server order, so the
                            // page keeps the server's ordering.
                            attendees.add(toAttendee(object));
                        }
                        cursorPageResult.setList(attendees);
                    }
                    cursorPageResult.setHasMore(result.isHasMore());
                    cursorPageResult.setCursor(result.getCursor());
                    callBack.onSuccess(cursorPageResult);
                }
            }
        };
        NetworkRequest networkRequest = builder.build();
        return networkService.send(networkRequest, new ResponseCallback2(callback));
    }

    @Override
    public RequestHandle queryScheduleTimes(ScheduleSearchCondition condition, ApiCallback<List<ScheduleTime>> callBack) {
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .setPath("/calendar/scheduleQuery/hasCalendar");
        // Start and end use the same {"timeStamp": value} JSON shape as querySchedules.
        JSONObject start = new JSONObject();
        start.put("timeStamp", condition.getStartTimeStamp());
        builder.addParam("start", start.toJSONString());
        JSONObject end = new JSONObject();
        end.put("timeStamp", condition.getEndTimeStamp());
        builder.addParam("end", end.toJSONString());
        if (condition.getTypes() != null && !condition.getTypes().isEmpty()) {
            builder.addParam("eventType", condition.getTypes().get(0));
        }
        // Unlike querySchedules, each status is added through its own addParam call under the same
        // conferenceStatus key rather than as one comma-joined value.
        if (condition.getStatus() != null && !condition.getStatus().isEmpty()) {
            for (String s : condition.getStatus()) {
                builder.addParam("conferenceStatus", s);
            }
        }
        NetworkRequest networkRequest = builder.build();
        return networkService.send(networkRequest, new ResponseCallback2(callBack));
    }

    @Override
    public RequestHandle createSchedule(Schedule schedule, ApiCallback<Schedule> callBack) {
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .setPath("/calendar/calendarManagement/create");
        // A null schedule sends the create request with no parameters at all.
        if (schedule != null) {
            // putCreator, putStartTime and putEndTime read creator, start and end, and the event
            // block below reads schedule.event, so all four must be set on a non-null schedule.
            putCreator(schedule, builder);
            putStartTime(schedule, builder);
            putEndTime(schedule, builder);
            // Event details are packed into one JSON object under "event"; null fields are passed
            // to fastjson as they are.
            JSONObject event = new JSONObject();
            event.put("location", schedule.event.location);
            event.put("subject", schedule.event.subject);
            event.put("meetingTypeName", schedule.event.meetingTypeName);
            event.put("sponsoringDepartment", schedule.event.sponsoringDepartment);
            event.put("description", schedule.event.description);
            event.put("otherAttendees", schedule.event.otherAttendees);
            builder.addParam("event", event.toJSONString());
            // Only each attendee's accountId is sent: attendees become MeetingAttend objects,
            // which fastjson serializes, parses back as a JSONArray and writes out again as JSON
            // text; a null or empty list sends no attendees parameter.
            if (schedule.attendees != null && schedule.attendees.size() > 0) {
                List<MeetingAttend> list = new ArrayList<>();
                for (Attendee attendee:  schedule.attendees) {
                    MeetingAttend meetingAttend = new MeetingAttend(attendee.accountId);
                    list.add(meetingAttend);
                }
                builder.addParam("attendees", JSONArray.parseArray(JSON.toJSONString(list)).toJSONString());
            }
            // bizId and the schedule's own type are passed through unchanged as bizId and
            // eventType.
            builder.addParam("bizId", schedule.bizId);
            builder.addParam("eventType", schedule.type);
        }
        NetworkRequest networkRequest = builder.build();
        return networkService.send(networkRequest, new ResponseCallback2(callBack));
    }

    @Override
    public RequestHandle updateSchedule(final Schedule schedule, ApiCallback<Schedule> callBack) {
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .setPath("/calendar/calendarManagement/update");
        // Unlike createSchedule, no creator is sent and the event block is optional, but start and
        // end must still be set.
        if (schedule != null) {
            putStartTime(schedule, builder);
            putEndTime(schedule, builder);
            if (schedule.event != null) {
                JSONObject event = new JSONObject();
                event.put("location", schedule.event.location);
                event.put("subject", schedule.event.subject);
                event.put("meetingTypeName", schedule.event.meetingTypeName);
                event.put("sponsoringDepartment", schedule.event.sponsoringDepartment);
                event.put("description", schedule.event.description);
                event.put("otherAttendees", schedule.event.otherAttendees);
                builder.addParam("event", event.toJSONString());
            }
            builder.addParam("calendarId", String.valueOf(schedule.calendarId));
            // eventType is always "conference" here, whatever schedule.type holds.
            builder.addParam("eventType", "conference");
            // Only non-empty add and delete lists are sent, each as JSON array text; a null or
            // empty list leaves its parameter out.
            if (CollectionUtils.isNotEmpty(schedule.attendeesAdd)) {
                builder.addParam("attendeesAdd", JSONArray.parseArray(
                        JSON.toJSONString(schedule.attendeesAdd)
                ).toJSONString());
            }
            if (CollectionUtils.isNotEmpty(schedule.attendeesDel)) {
                builder.addParam("attendeesDel", JSONArray.parseArray(
                        JSON.toJSONString(schedule.attendeesDel)
                ).toJSONString());
            }
        }
        NetworkRequest networkRequest = builder.build();
        return networkService.send(networkRequest, new ResponseCallback2(callBack));
    }

    @Override
    public RequestHandle cancelSchedule(Schedule schedule, ApiCallback<Boolean> callBack) {
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .setPath("/calendar/calendarManagement/cancel");
        if (schedule != null) {
            // Only the calendar id and event type go to the cancel endpoint; a null schedule sends
            // neither.
            builder.addParam("calendarId", String.valueOf(schedule.calendarId));
            builder.addParam("eventType", schedule.type);
        }
        NetworkRequest networkRequest = builder.build();
        return networkService.send(networkRequest, new ResponseCallback2(callBack));
    }

    @Override
    public RequestHandle updateAttendee(AttendeeUpdateCondition condition, ApiCallback<Long> callBack) {
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .setPath("/calendar/calendarManagement/updateAttendee");
        if (condition != null) {
            // Additions and removals follow the same rule as updateSchedule: each list is sent
            // only when it holds at least one entry.
            builder.addParam("calendarId", String.valueOf(condition.calendarId));
            if (CollectionUtils.isNotEmpty(condition.attendeesAdd)) {
                builder.addParam("attendeesAdd", JSONArray.parseArray(
                        JSON.toJSONString(condition.attendeesAdd)
                ).toJSONString());
            }
            if (CollectionUtils.isNotEmpty(condition.attendeesDel)) {
                builder.addParam("attendeesDel", JSONArray.parseArray(
                        JSON.toJSONString(condition.attendeesDel)
                ).toJSONString());
            }
        }
        // Adapts the Schedule the server returns into just its calendarId for the caller's Long
        // callback; failures pass through unchanged.
        ApiCallback<Schedule> baseServiceCallBack = new ApiCallback<Schedule>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            public void notifyError(ErrorResult error) {
                if (callBack != null) {
                    callBack.onFailure(error);
                }
            }

            @Override
            public void onSuccess(Schedule result) {
                if (callBack != null) {
                    callBack.onSuccess(result.calendarId);
                }
            }
        };
        NetworkRequest networkRequest = builder.build();
        return networkService.send(networkRequest, new ResponseCallback2(baseServiceCallBack));
    }

    @Override
    public RequestHandle confirmConference(Long id, String status, ApiCallback<Boolean> callBack) {
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .setPath("/calendar/calendarManagement/confirmConference");
        // id and status are sent as given, with eventType fixed to "conference" as in
        // updateSchedule.
        builder.addParam("calendarId", String.valueOf(id));
        builder.addParam("confirmStatus", status);
        builder.addParam("eventType", "conference");
        NetworkRequest networkRequest = builder.build();
        return networkService.send(networkRequest, new ResponseCallback2(callBack));
    }

    /**
     * Copies one server attendee JSON object into an Attendee; the server's displayName becomes
     * Attendee.name. Count and organizationId fields are assigned only when present in the JSON,
     * so a missing one keeps the Attendee's own initial value.
     */
    private Attendee toAttendee(JSONObject object) {
        Attendee attendee = new Attendee();
        attendee.attendeeType = object.getString("attendeeType");
        attendee.accountId = object.getString("accountId");
        attendee.name = object.getString("displayName");
        attendee.confirmStatus = object.getString("confirmStatus");
        attendee.image = object.getString("image");
        Integer childMemberReadNum = object.getInteger("childMemberReadNum");
        if (childMemberReadNum != null) {
            attendee.childMemberReadNum = childMemberReadNum.intValue();
        }
        Integer childMemberUnReadNum = object.getInteger("childMemberUnReadNum");
        if (childMemberUnReadNum != null) {
            attendee.childMemberUnReadNum = childMemberUnReadNum.intValue();
        }
        Long organizationId = object.getLong("organizationId");
        if (organizationId != null) {
            attendee.organizationId = organizationId;
        }

        // Child members are parsed only when a childMember array exists; an empty array yields an
        // empty list, a missing one leaves childMember unset.
        JSONArray array = object.getJSONArray("childMember");
        if (array != null) {
           List<OrganizeMember> list = new ArrayList<>();
           for (int i = 0; i < array.size(); i++) {
               JSONObject jsonObject = array.getJSONObject(i);
               OrganizeMember item = new OrganizeMember();
               // A child's accountId is read as a Long and copied only when present, while the
               // parent attendee's accountId is read as a string.
               Long accountId = jsonObject.getLong("accountId");
               if (accountId!=null) {
                   item.accountId = accountId;
               }
               item.attendeeType = jsonObject.getString("attendeeType");
               item.confirmStatus = jsonObject.getString("confirmStatus");
               item.displayName = jsonObject.getString("displayName");
               item.image = jsonObject.getString("image");
               item.readStatus = jsonObject.getString("readStatus");
               list.add(item);
           }
           attendee.childMember = list;
        }
        return attendee;
    }

    /**
     * Sends only the creator's accountId, wrapped as {"accountId": value}.
     */
    private void putCreator(Schedule schedule, NetworkRequest.NetworkRequestBuilder builder) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", schedule.creator.accountId);
        builder.addParam("creator", jsonObject.toJSONString());
    }

    /**
     * Produces the same {"timeStamp": value} end parameter that the query methods build by hand.
     */
    private void putEndTime(Schedule schedule, NetworkRequest.NetworkRequestBuilder builder) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("timeStamp", schedule.end.timeStamp);
        builder.addParam("end", jsonObject.toJSONString());
    }

    /**
     * Produces the same {"timeStamp": value} start parameter that the query methods build by hand.
     */
    private void putStartTime(Schedule schedule, NetworkRequest.NetworkRequestBuilder builder) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("timeStamp", schedule.start.timeStamp);
        builder.addParam("start", jsonObject.toJSONString());
    }
}
