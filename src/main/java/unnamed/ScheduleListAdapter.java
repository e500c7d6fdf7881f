/*
 * Binds each Schedule to a timeline row. The row shows a coloured dot for the meeting status, the
 * source label, location, status style and subject, a start time with a 上午 or 下午 marker, and a
 * time range. The range is an HH:mm pair when the span stays on one date, and becomes separate 开始
 * and 结束 lines built by ScheduleDateUtils when it crosses dates. After layout, a posted task
 * stretches the lower timeline segment to the content height plus 10dp.
 */
package unnamed;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.adapter.BaseQuickAdapter;
import com.alibaba.taurus.todo.model.Schedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleListAdapter extends BaseQuickAdapter<Schedule, BaseViewHolder2> {
    public ScheduleListAdapter(@Nullable List<Schedule> data) {
        super(R.layout.todo_item_schedule_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder2 helper, Schedule item) {
        if (item == null) {
            return;
        }

        View viewPoint = helper.getView(R.id.view_point);

        // Position 1 alone gets the opposite setting for the upper timeline half; every other
        // position, including 0, gets the other one.
        if (helper.getPosition() == 1) {
            helper.setInvisible(R.id.view_top_half, false);
        } else {
            helper.setInvisible(R.id.view_top_half, true);
        }

        // A null or empty source hides the label instead of showing a bare prefix.
        if (!TextUtils.isEmpty(item.sourceName)) {
            helper.setText(R.id.tv_schedule_from, "信息来源: " + item.sourceName);
            helper.setVisible(R.id.tv_schedule_from, true);
        } else {
            helper.setVisible(R.id.tv_schedule_from, false);
        }
        // Without an event, the dot, location, status style and subject keep whatever this view
        // holder last showed.
        if (item.event != null) {
            // A null meetingStatus is switched on as an empty string. Unknown
            // statuses fall back to blue, like inProgress, and cancelled and alreadyOver share
            // grey.
            switch (item.event.meetingStatus == null ? "" : item.event.meetingStatus) {
                case "notStarted":
                    viewPoint.setBackgroundResource(R.drawable.bg_todo_point_yellow);
                    break;
                case "inProgress":
                    viewPoint.setBackgroundResource(R.drawable.bg_todo_point_blue);
                    break;
                case "cancelled":
                    viewPoint.setBackgroundResource(R.drawable.bg_todo_point_grey);
                    break;
                case "alreadyOver":
                    viewPoint.setBackgroundResource(R.drawable.bg_todo_point_grey);
                    break;
                default:
                    viewPoint.setBackgroundResource(R.drawable.bg_todo_point_blue);
                    break;
            }
            helper.setText(R.id.tv_schedule_location, item.event.location);
            TodoHelper.applyStatusStyle(mContext, (TextView) helper.getView(R.id.tv_schedule_name),
                    (TextView) helper.getView(R.id.tv_schedule_status), item.event.meetingStatus);
            setSubjectText(helper, item);
        }

        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        // Both ends and both timestamps must be present; otherwise the time, marker and range
        // views keep their previous text.
        if (item.start != null && item.end != null && item.start.timeStamp != null
                && item.end.timeStamp != null) {
            Long startTimeStamp = item.start.timeStamp;
            Long endTimeStamp = item.end.timeStamp;

            // A Long is passed to format; DateFormat.format(Object) accepts a Number as epoch
            // milliseconds, so this matches formatting new Date(timeStamp).
            String startTime = fmt.format(startTimeStamp);
            // The time column shows only the start; the full range goes to the separate last-time
            // view.
            helper.setText(R.id.tv_schedule_time, startTime);
            String endTime = fmt.format(endTimeStamp);

            String lastTime = startTime + " - " + endTime;

            helper.setText(R.id.tv_schedule_last_time, lastTime);
            // hourOf values below 12 select 上午, so a 12:30 start is labelled 下午.
            if (ScheduleDateUtils.hourOf(new Date(startTimeStamp)) < 12) {
                helper.setText(R.id.tv_schedule_clock, "上午");
            } else {
                helper.setText(R.id.tv_schedule_clock, "下午");
            }

            Date start = new Date(item.start.timeStamp);
            Date end = new Date(item.end.timeStamp);
            // For spans ending on a different calendar day, the single-line range is replaced by
            // separate start and end lines.
            if (ScheduleDateUtils.dayOfMonthOf(start) != null &&
                    !ScheduleDateUtils.isSameDate(start, end)) {
                // One same-year flag serves both ends, so the two lines are built with the same
                // setting.
                boolean isSameYear = ScheduleDateUtils.isSameYear(start, end);
                StringBuilder sb = new StringBuilder();
                sb.append("开始：");
                ScheduleDateUtils.appendDateText(start, sb, isSameYear);
                sb.append("\n");
                sb.append("结束：");
                ScheduleDateUtils.appendDateText(end, sb, isSameYear);
                helper.setText(R.id.tv_schedule_last_time, sb.toString());
            }
        }

        // Stretch the lower timeline segment to the height of the content block
        View llScheduleContent = helper.getView(R.id.ll_schedule_content);
        // Posted so that it runs after the content block has been laid out, because getHeight
        // reads 0 before layout.
        llScheduleContent.post(new Runnable() {
            @Override
            public void run() {
                int measuredHeight = helper.getView(R.id.ll_schedule_content).getHeight();

                View top = helper.getView(R.id.view_bottom_half);
                mData.size();
                // The cast below requires the segment's layout params to be LinearLayout params.
                // The new height is the content height plus 10dp: e.g. with 80px of content and
                // 10dp converting to 20px, the segment becomes 100px.
                ViewGroup.LayoutParams params = top.getLayoutParams();
                ((LinearLayout.LayoutParams) params).height = DisplayUtils2.dpToPx(mContext, 10.0F) + measuredHeight;
                top.setLayoutParams(params);
            }
        });
    }

    private void setSubjectText(BaseViewHolder2 helper, Schedule schedule) {
        TextView tvScheduleSubject = (TextView) helper.getView(R.id.tv_schedule_name);
        // removeFlag takes precedence over a rejected confirmStatus. Both branches read
        // schedule.event, which convert has already null-checked.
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
