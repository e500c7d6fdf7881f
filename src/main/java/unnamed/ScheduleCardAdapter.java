/*
 * Binds each Schedule to a conversation card row. convert fills in the location, status style and
 * subject from the event, the source label, and a time text. The time shows as an HH:mm range when
 * both ends fall on one date, and as separate 开始 and 结束 lines built by ScheduleDateUtils when the
 * span crosses dates. setSubjectText marks removed or rejected schedules with a prefix, a
 * strikethrough and a dimmed colour.
 */
package unnamed;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.dinggov.ui.adapter.BaseQuickAdapter;
import com.alibaba.taurus.todo.model.Schedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleCardAdapter extends BaseQuickAdapter<Schedule, BaseViewHolder2> {
    public ScheduleCardAdapter(@Nullable List<Schedule> data) {
        super(R.layout.todo_item_conversation_schedule_card, data);
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *  @param helper A fully initialized helper.
     * @param item   the schedule to show
     */
    @Override
    protected void convert(@NonNull BaseViewHolder2 helper, Schedule item) {
        // A null item leaves the recycled row's views as they were.
        if (item == null) {
            return;
        }

        // Without an event, the status style and subject are not set here; the location is still
        // cleared further down.
        if (item.event != null) {
            helper.setText(R.id.tv_schedule_location, item.event.location);
            TodoHelper.applyStatusStyle(mContext, (TextView) helper.getView(R.id.tv_schedule_name),
                    (TextView) helper.getView(R.id.tv_schedule_status), item.event.meetingStatus);
            setSubjectText(helper, item);
        }
        //信息来源
        helper.setText(R.id.tv_schedule_from, "信息来源：" + item.sourceName);

        //开始、结束时间
        Date start = item.start != null && item.start.timeStamp != null ? new Date(item.start.timeStamp) : null;
        // A missing end or timestamp leaves the range text empty, because both ends are needed to
        // build it.
        Date end = item.end != null && item.end.timeStamp != null ? new Date(item.end.timeStamp) : null;
        StringBuilder timeBuilder = new StringBuilder();
        // A new formatter is built on every bind and uses the default locale and time zone; e.g. a
        // 9:05 start and a 10:30 end give "09:05 - 10:30".
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        if (start != null && end != null) {
            String startTime = fmt.format(start);
            String endTime = fmt.format(end);
            timeBuilder.append(startTime).append(" - ").append(endTime);
        }
        helper.setText(R.id.tv_schedule_last_time, timeBuilder.toString());
        // Sets the location again and clears it when there is no event, so a recycled row keeps no
        // old location.
        helper.setText(R.id.tv_schedule_location, item.event != null ? item.event.location : "");

        // The HH:mm range stays when dayOfMonthOf gives null for start, when end is missing, or
        // when both ends fall on the same calendar date (year, month and day).
        if (ScheduleDateUtils.dayOfMonthOf(start) == null || end == null ||
                ScheduleDateUtils.isSameDate(start, end)) {
            return;
        }

        // One same-year flag serves both ends, so the start line and the end line are built with
        // the same setting.
        boolean isSameYear = ScheduleDateUtils.isSameYear(start, end);
        StringBuilder sb = new StringBuilder();
        sb.append("开始：");
        ScheduleDateUtils.appendDateText(start, sb, isSameYear);
        sb.append("\n");
        sb.append("结束：");
        ScheduleDateUtils.appendDateText(end, sb, isSameYear);
        // Replaces the HH:mm range set above with the two-line text.
        helper.setText(R.id.tv_schedule_last_time, sb.toString());
    }

    private void setSubjectText(BaseViewHolder2 helper, Schedule schedule) {
        TextView tvScheduleSubject = (TextView) helper.getView(R.id.tv_schedule_name);
        // removeFlag takes precedence over a rejected confirmStatus. Both branches read
        // schedule.event, which convert has already null-checked before calling.
        if (schedule.removeFlag) {
            String subject = "【已移除】" + schedule.event.subject;
            tvScheduleSubject.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvScheduleSubject.setText(subject);
            tvScheduleSubject.setTextColor(mContext.getResources().getColor(R.color.color_66191F25));

        } else if (TextUtils.equals(schedule.confirmStatus, "rejected")) {
            String subject = "【已拒绝】" + schedule.event.subject;
            tvScheduleSubject.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvScheduleSubject.setText(subject);
            tvScheduleSubject.setTextColor(mContext.getResources().getColor(R.color.color_66191F25));
        } else {
            tvScheduleSubject.setText(schedule.event.subject);
        }
    }
}
