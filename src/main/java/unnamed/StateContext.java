/*
 * Holds one MeetingEditView and forwards schedules and attendee results to it; setState must come
 * before either forward call, and clearState drops the target.
 */
package unnamed;

import android.content.Intent;

import com.alibaba.taurus.todo.model.Schedule;

/**
 * 将日程和参会人结果转发给当前状态
 */
public class StateContext {
    private MeetingEditView state;

    public void setState(MeetingEditView state) {
        this.state = state;
    }

    public void forwardSchedule(Schedule schedule) {
        state.bindSchedule(schedule);
    }

    public void forwardResult(Intent data) {
        state.onAttendsResult(data);
    }

    public void clearState() {
        state = null;
    }

}
