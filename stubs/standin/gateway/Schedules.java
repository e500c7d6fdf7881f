/*
 * Part of the gateway stand-in (GatewayServer): the calendar (/calendar/*, CalendarServiceImpl). A
 * schedule made by its creator is kept with its attendees and each one's confirmation; it is found by
 * its creator and attendees for the days it spans, until it is cancelled.
 */
package standin.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

class Schedules {
    private static final class Schedule {
        long id;
        long creator;
        String type;
        String bizId;
        long start;
        long end;
        JSONObject event;
        boolean cancelled;
        /** accountId -> confirm status. */
        final Map<Long, String> attendees = new LinkedHashMap<>();
    }

    private final Directory directory;
    private final List<Schedule> schedules = new ArrayList<>();

    Schedules(Directory directory) {
        this.directory = directory;
    }

    synchronized void clear() {
        schedules.clear();
    }

    synchronized JSONObject answer(long caller, String path, GatewayServer.Params params) {
        String call = path.substring(path.lastIndexOf('/') + 1);
        if ("create".equals(call)) {
            Schedule s = new Schedule();
            s.id = schedules.size() + 1;
            s.creator = caller;
            s.type = params.get("eventType");
            s.bizId = params.get("bizId");
            s.attendees.put(caller, "accepted");
            schedules.add(s);
            return change(s, params);
        }
        if ("getSchedule".equals(call) || "hasCalendar".equals(call)) {
            // the range's two ends, in the order sent (ScheduleSearchCondition swaps them on purpose)
            long start = JSON.parseObject(params.get("start")).getLongValue("timeStamp");
            long end = JSON.parseObject(params.get("end")).getLongValue("timeStamp");
            long from = Math.min(start, end);
            long to = Math.max(start, end);
            List<String> statuses = new ArrayList<>();
            for (String status : params.all("conferenceStatus")) {
                statuses.addAll(Arrays.asList(status.split(",")));
            }
            JSONArray found = new JSONArray();
            TreeSet<Long> days = new TreeSet<>();
            for (Schedule s : schedules) {
                String type = params.get("eventType");
                if (s.attendees.containsKey(caller) && s.start <= to && s.end >= from
                        && (type == null || "all".equals(type) || type.equals(s.type))
                        && (statuses.isEmpty() || statuses.contains("all") || statuses.contains(status(s)))) {
                    found.add(toJson(s, caller, true));
                    for (Calendar day = startOfDay(Math.max(from, s.start)); day.getTimeInMillis() <= Math.min(to, s.end); day.add(Calendar.DAY_OF_MONTH, 1)) {
                        days.add(day.getTimeInMillis());
                    }
                }
            }
            if ("hasCalendar".equals(call)) {
                found.clear();
                for (long day : days) {
                    found.add(time(day));
                }
            }
            return GatewayServer.ok(found);
        }
        Schedule s = null;
        for (Schedule each : schedules) {
            if (String.valueOf(each.id).equals(params.get("calendarId")) && each.attendees.containsKey(caller)) {
                s = each;
            }
        }
        if (s == null) {
            return GatewayServer.refused("404", "no such schedule");
        }
        switch (call) {
            case "getWithoutAttendees":
                return GatewayServer.ok(toJson(s, caller, false));
            case "getAttendeeByPage": {
                JSONObject page = params.get("pageQueryDto") == null ? new JSONObject() : JSON.parseObject(params.get("pageQueryDto"));
                int from = Math.max(0, page.getIntValue("startCursor"));
                int size = page.getIntValue("pageSize") > 0 ? page.getIntValue("pageSize") : 20;
                String confirmStatus = params.get("confirmStatus");
                List<Object> matching = new ArrayList<>();
                for (Map.Entry<Long, String> a : s.attendees.entrySet()) {
                    if (confirmStatus == null || confirmStatus.isEmpty() || confirmStatus.equals(a.getValue())) {
                        matching.add(attendee(a.getKey(), a.getValue()));
                    }
                }
                int to = Math.min(matching.size(), from + size);
                return GatewayServer.ok(new JSONObject().fluentPut("data", new JSONArray(matching.subList(Math.min(from, to), to)))
                        .fluentPut("nextCursor", to).fluentPut("hasMore", to < matching.size()));
            }
            case "update":
            case "updateAttendee":
                if (s.creator != caller) {
                    return GatewayServer.refused("403", "only its creator changes a schedule");
                }
                return change(s, params);
            case "cancel":
                if (s.creator != caller) {
                    return GatewayServer.refused("403", "only its creator cancels a schedule");
                }
                s.cancelled = true;
                return GatewayServer.ok(true);
            case "confirmConference":
                s.attendees.put(caller, params.get("confirmStatus"));
                return GatewayServer.ok(true);
            default:
                return GatewayServer.refused("404", "no such call: " + path);
        }
    }

    /** Takes the times, event and attendees a create or update call carries. */
    private JSONObject change(Schedule s, GatewayServer.Params params) {
        if (params.get("start") != null) {
            s.start = JSON.parseObject(params.get("start")).getLongValue("timeStamp");
            s.end = JSON.parseObject(params.get("end")).getLongValue("timeStamp");
        }
        if (params.get("event") != null) {
            s.event = JSON.parseObject(params.get("event"));
        }
        for (String name : new String[] {"attendees", "attendeesAdd"}) {
            JSONArray added = params.get(name) == null ? new JSONArray() : JSON.parseArray(params.get(name));
            for (int i = 0; i < added.size(); i++) {
                Long id = added.getJSONObject(i).getLong("accountId");
                if (id != null && directory.person(id) != null && !s.attendees.containsKey(id)) {
                    s.attendees.put(id, "unconfirmed");
                }
            }
        }
        JSONArray removed = params.get("attendeesDel") == null ? new JSONArray() : JSON.parseArray(params.get("attendeesDel"));
        for (int i = 0; i < removed.size(); i++) {
            Long id = removed.getJSONObject(i).getLong("accountId");
            if (id != null && id != s.creator) {
                s.attendees.put(id, "removed");
            }
        }
        return GatewayServer.ok(toJson(s, s.creator, true));
    }

    private static String status(Schedule s) {
        long now = System.currentTimeMillis();
        return s.cancelled ? "cancelled" : now < s.start ? "notStarted" : now <= s.end ? "inProgress" : "alreadyOver";
    }

    private JSONObject toJson(Schedule s, long caller, boolean withAttendees) {
        JSONObject event = s.event == null ? new JSONObject() : (JSONObject) s.event.clone();
        event.put("meetingStatus", status(s));
        Directory.Person creator = directory.person(s.creator);
        int accepted = 0;
        JSONArray attendees = new JSONArray();
        for (Map.Entry<Long, String> a : s.attendees.entrySet()) {
            accepted += "accepted".equals(a.getValue()) ? 1 : 0;
            attendees.add(attendee(a.getKey(), a.getValue()));
        }
        JSONObject json = new JSONObject().fluentPut("calendarId", s.id).fluentPut("bizId", s.bizId).fluentPut("type", s.type)
                .fluentPut("title", event.getString("subject")).fluentPut("location", event.getString("location"))
                .fluentPut("event", event).fluentPut("start", time(s.start)).fluentPut("end", time(s.end))
                .fluentPut("status", status(s)).fluentPut("creatorId", String.valueOf(s.creator))
                .fluentPut("creator", attendee(s.creator, s.attendees.get(s.creator)))
                .fluentPut("sourceType", "zwdd_system").fluentPut("sourceName", creator == null ? null : creator.name)
                .fluentPut("confirmStatus", s.attendees.get(caller)).fluentPut("removeFlag", "removed".equals(s.attendees.get(caller)))
                .fluentPut("acceptedNum", accepted).fluentPut("attendeeNum", s.attendees.size());
        return withAttendees ? json.fluentPut("attendees", attendees) : json;
    }

    private JSONObject attendee(long accountId, String confirmStatus) {
        Directory.Person p = directory.person(accountId);
        return new JSONObject().fluentPut("accountId", String.valueOf(accountId)).fluentPut("attendeeType", "employee")
                .fluentPut("displayName", p == null ? null : p.name).fluentPut("confirmStatus", confirmStatus);
    }

    /** A point in time as ScheduleTime carries it: its timestamp and its date (ISO 8601, UTC). */
    private static JSONObject time(long timeStamp) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JSONObject().fluentPut("timeStamp", timeStamp).fluentPut("dateTime", iso.format(new Date(timeStamp)));
    }

    private static Calendar startOfDay(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
