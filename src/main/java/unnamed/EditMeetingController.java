/*
 * Drives a form for editing an existing meeting schedule inside a host activity's header bar and
 * sends the changes to ScheduleService. bindSchedule fills the form and stores calendarId,
 * startDate and endDate, which the date pickers and the submit step both rely on. The invite row
 * opens ChangeAttendsActivity, and onAttendsResult takes back the full attendee list plus the add,
 * remove and previous lists. Tapping the right header item builds a new Schedule from the current
 * form values and calls updateSchedule, with a progress helper shown until the callback dismisses
 * it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.todo.kit.activity.ChangeAttendsActivity;
import com.alibaba.taurus.todo.kit.bean.TodoAttendItem;
import com.alibaba.taurus.todo.kit.bean.TodoRefreshMsg;
import com.alibaba.taurus.todo.kit.view.TodoInputView;
import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleEvent;
import com.alibaba.taurus.todo.model.ScheduleTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements MeetingEditView so a host can push the loaded Schedule and the attendee editor's
 * result into the form.
 */
public class EditMeetingController implements MeetingEditView {
    private View editView;
    private BaseActionBarActivity activity;

    private LinearLayout llStartDatePick;
    private LinearLayout llEndDatePick;
    private TextView tvStartDay;
    private TextView tvEndDay;
    private TextView tvStartClock;
    private TextView tvEndClock;
    /**
     * Set by bindSchedule and by the pickers; a picker only accepts a value that keeps startDate
     * no later than endDate.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Taken from the bound schedule, then passed to the attendee editor and copied into the update
     * request.
     */
    private long calendarId;
    private EditText etLocation;
    private EditText etSubject;
    private EditText etContent;
    private TextView tvSubTitle;
    private TodoInputView tivMeetingType;
    private TodoInputView tivOrganizer;
    private TodoInputView tivOtherAttend;
    /**
     * Shown when the update request starts and dismissed in every callback branch.
     */
    private CancelableProgressHelper requestHolder = new CancelableProgressHelper();
    /**
     * Only ever refilled in place (clear then addAll), so the list object handed to
     * ChangeAttendsActivity stays the same instance.
     */
    private List<TodoAttendItem> attendItems = new ArrayList<TodoAttendItem>();
    /**
     * These two lists are sent as attendeesAdd and attendeesDel; onAttendsResult replaces them
     * whole with the parsed extras.
     */
    private List<Attendee> attendsToAdd = new ArrayList();
    private List<Attendee> attendsToRemove = new ArrayList();
    private Schedule schedule;
    private List<Attendee> preAttends = new ArrayList<Attendee>();
    /**
     * Starts true and turns false on the first non-null attendee result; the flag is passed back
     * to the attendee editor.
     */
    private boolean attendsUntouched = true;

    /**
     * Sets up the header before the form views; the header listener reads the views only when
     * tapped, so it needs no form state yet.
     */
    public EditMeetingController(View mEditView, BaseActionBarActivity bar) {
        editView = mEditView;
        activity = bar;
        initActionBar(mEditView);
        initFormViews(mEditView);
    }


    /**
     * Titles the header and installs one listener for its items; the values are read and trimmed
     * at tap time, so "  Room 3 " is submitted as "Room 3".
     */
    private void initActionBar(View mView) {
        activity.setTitle("修改会议日程");
        activity.setRightText("完成");
        activity.setHeaderMenuClickListener((view, itemKey) -> {
            final EditText mEtSubject = (EditText) mView.findViewById(R.id.et_meeting_subject);
            final EditText mEtLocation = (EditText) mView.findViewById(R.id.et_location);
            String location = mEtLocation.getText().toString().trim();
            String subject = mEtSubject.getText().toString().trim();
            // Only the "right" key submits; any other key, including the left cancel item, does
            // nothing in this listener.
            if (TextUtils.equals(itemKey, "right")) {
                submitModify(calendarId, startDate, endDate, subject,
                        location, tivMeetingType.getContent(), tivOrganizer.getContent(), tivOtherAttend.getContent(), attendsToAdd, attendsToRemove);
            }
        });
        activity.setLeftText("取消");
    }


    private void initFormViews(View mEditView) {
        tivOtherAttend = (TodoInputView) mEditView.findViewById(R.id.tiv_other_attend);
        tivMeetingType = (TodoInputView) mEditView.findViewById(R.id.tiv_meeting_type);
        tivOrganizer = (TodoInputView) mEditView.findViewById(R.id.tiv_organizer);
        TextView mTvMainTitle = (TextView) mEditView.findViewById(R.id.tv_main_title);
        tvSubTitle = (TextView) mEditView.findViewById(R.id.tv_sub_title);
        mTvMainTitle.setText("参会人");

        etContent = (EditText) mEditView.findViewById(R.id.et_meeting_content);
        etLocation = (EditText) mEditView.findViewById(R.id.et_location);
        etSubject = (EditText) mEditView.findViewById(R.id.et_meeting_subject);


        llStartDatePick = (LinearLayout) mEditView.findViewById(R.id.ll_start_date_pick);
        llEndDatePick = (LinearLayout) mEditView.findViewById(R.id.ll_end_date_pick);
        tvStartDay = (TextView) mEditView.findViewById(R.id.tv_start_day);
        tvEndDay = (TextView) mEditView.findViewById(R.id.tv_end_day);
        tvStartClock = (TextView) mEditView.findViewById(R.id.tv_start_clock);
        tvEndClock = (TextView) mEditView.findViewById(R.id.tv_end_clock);


        // The start picker opens on the current startDate and takes a choice only if it is not
        // after endDate. With endDate at 10:00, choosing 10:00 is accepted, while 10:01 shows a
        // toast and leaves startDate unchanged.
        llStartDatePick.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(activity);
            DateTimePickerView pvTime = new DateTimePickerBuilder(activity, new TimeSelectListener() {
                @Override
                public void onTimeSelected(Date date, View v) {//选中事件回调
                    if (isStartBeforeEnd(date, endDate)) {
                        startDate = date;
                        showDateTime(startDate, tvStartDay, tvStartClock);
                    } else {
                        ToastUtil2.showToast(activity, "开始时间不能大于结束时间");
                    }
                }
            }).build();
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            pvTime.setDate(cal);
            pvTime.show();
        });
        // Mirrors the start picker: the choice is checked against startDate, and a time equal to
        // the start is allowed.
        llEndDatePick.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(activity);
            DateTimePickerView pvTime = new DateTimePickerBuilder(activity, new TimeSelectListener() {
                @Override
                public void onTimeSelected(Date date, View v) {//选中事件回调
                    if (isStartBeforeEnd(startDate, date)) {
                        endDate = date;
                        showDateTime(endDate, tvEndDay, tvEndClock);
                    } else {
                        ToastUtil2.showToast(activity, "结束时间不能小于开始时间");
                    }

                }
            }).build();
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            pvTime.setDate(cal);
            pvTime.show();
        });

        tivOtherAttend.setInputType("其他参会人");
        tivOtherAttend.setHint("请输入参会人姓名");
        tivOtherAttend.setMaxInput(500);
        tivMeetingType.setInputType("会议类型");
        tivMeetingType.setMaxInput(60);
        tivMeetingType.setMaxLine(1);
        tivMeetingType.setHint("如党组会议、议事会议");
        tivOrganizer.setInputType("主办部门");
        tivOrganizer.setMaxInput(60);
        tivOrganizer.setMaxLine(1);
        tivOrganizer.setHint("请输入主办部门");
        // Opens the attendee editor with the current list, the previous attendees and the
        // untouched flag; onAttendsResult reads the four ATTENDS_* extras that come back.
        mEditView.findViewById(R.id.rl_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAttendsActivity.startEditAttends(
                        2,
                        activity,
                        calendarId,
                        attendItems,
                        preAttends,
                        attendsUntouched);
            }
        });


    }

    /**
     * A null intent leaves every list as it was. Otherwise the add, remove and previous lists are
     * replaced with whatever the parse returns. The shown list and the subtitle change only when
     * the ATTENDS_DATA parse gives a list.
     */
    @Override
    public void onAttendsResult(Intent data) {
        if (data != null) {
            attendsUntouched = false;
            String inviteJson = data.getStringExtra("ATTENDS_DATA");
            String addJson = data.getStringExtra("ATTENDS_ADD_LIST");
            String delJson = data.getStringExtra("ATTENDS_DEL_LIST");
            String preJson = data.getStringExtra("ATTENDS_PRE_LIST");
            List<TodoAttendItem> list = JSON.parseArray(inviteJson, TodoAttendItem.class);
            attendsToAdd = JSON.parseArray(addJson, Attendee.class);
            attendsToRemove = JSON.parseArray(delJson, Attendee.class);
            preAttends = JSON.parseArray(preJson, Attendee.class);
            if (list != null) {
                attendItems.clear();
                attendItems.addAll(list);
                updateAttendeeCount(attendItems.size());
            }
        }

    }

    /**
     * A null schedule is ignored. A missing start or end leaves that date and its labels
     * unchanged. The subtitle comes from attendeeNum, so 5 gives "已邀请5人", not a count of
     * attendItems.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void bindSchedule(Schedule conversationInfo) {
        if (conversationInfo != null) {
            schedule = conversationInfo;
            calendarId = conversationInfo.calendarId;
            if (conversationInfo.start != null) {
                startDate = new Date(conversationInfo.start.timeStamp.longValue());
                showDateTime(startDate, tvStartDay, tvStartClock);
            }


            if (conversationInfo.end != null) {
                endDate = new Date(conversationInfo.end.timeStamp.longValue());
                showDateTime(endDate, tvEndDay, tvEndClock);
            }
            if (conversationInfo.event != null) {
                etSubject.setText(conversationInfo.event.subject);
                etLocation.setText(conversationInfo.event.location);
                tivMeetingType.setContent(conversationInfo.event.meetingTypeName);
                tivOrganizer.setContent(conversationInfo.event.sponsoringDepartment);
                etContent.setText(conversationInfo.event.description);
                tivOtherAttend.setContent(conversationInfo.event.otherAttendees);
            }
            tvSubTitle.setText(String.format("已邀请%d人", schedule.attendeeNum));

        }
    }

    /**
     * Calendar.MONTH is zero-based, so a date of 5 March at 14:07 gives "3月5日  " plus the weekday
     * name, and "14:07". A null view is skipped, so one label can be filled without the other.
     */
    private void showDateTime(Date date,TextView tvDay,TextView tvClock) {
        Calendar startCalendar = Calendar.getInstance();

        startCalendar.setTime(date);
        int month = startCalendar.get(Calendar.MONTH);
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);
        if (tvDay!=null) {
            tvDay.setText((month + 1) + "月" + day + "日" + "  " + ScheduleDateUtils.weekdayName(date));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        if (tvClock !=null){
            tvClock.setText(sdf.format(date));
        }
    }

    /**
     * Both dates are logged before the comparison. The result is true when start is earlier than
     * or equal to end, which is why a zero-length meeting passes.
     */
    private boolean isStartBeforeEnd(Date start, Date end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.d("EditConversationState", "开始时间:" + sdf.format(start));
        Log.d("EditConversationState", "结束时间:" + sdf.format(end));
        return start.compareTo(end) <= 0;
    }


    @SuppressLint("DefaultLocale")
    private void updateAttendeeCount(int dataSize) {
        if (dataSize < 0) {
            tvSubTitle.setText("邀请参会人");
        } else if (dataSize == 1 && TodoHelper.containsCurrentUser(attendItems)) {
            tvSubTitle.setText("邀请参会人");
        } else {
            tvSubTitle.setText(String.format("已邀请%d人", dataSize));
        }
    }

    /**
     * Builds a fresh Schedule instead of reusing the bound one, so only the fields set here are
     * sent. The local schedule hides the field of the same name. The description is read from the
     * content view at submit time.
     */
    private void submitModify(long calenderId, Date startDate, Date endDate, String subject, String location,
                              String meetingType, String sponsor, String otherAttends, List<Attendee> add, List<Attendee> remove) {
        EditText mEtInputContent = (EditText) editView.findViewById(R.id.et_meeting_content);
        Schedule schedule = new Schedule();
        ScheduleEvent scheduleEvent = new ScheduleEvent();
        scheduleEvent.description = mEtInputContent.getText().toString().trim();
        scheduleEvent.location = location;
        scheduleEvent.subject = subject;
        scheduleEvent.meetingTypeName = meetingType;
        scheduleEvent.sponsoringDepartment = sponsor;
        schedule.event = scheduleEvent;

        schedule.attendeesAdd = add;
        schedule.attendeesDel = remove;

        ScheduleTime start = new ScheduleTime();
        // Dates go through ScheduleDateUtils.toMillis, which reads them back through a Calendar
        // before taking the milliseconds.
        start.timeStamp = ScheduleDateUtils.toMillis(startDate);
        schedule.start = start;
        ScheduleTime end = new ScheduleTime();
        end.timeStamp = ScheduleDateUtils.toMillis(endDate);
        schedule.end = end;
        schedule.calendarId = calenderId;
        // Set after schedule.event is assigned; it writes to the same scheduleEvent object.
        schedule.event.otherAttendees = otherAttends;
        RequestHandle apiExecutorHandler = ServiceLocator.getService(ScheduleService.class).updateSchedule(schedule, new ApiCallback<Schedule>() {
            @Override
            public void onFailure(ErrorResult o) {
                handleModifyError(o);
            }

            public void handleModifyError(ErrorResult msg) {
                requestHolder.dismiss();
                if (msg != null) {
                    TraceHelper.traceError("schedule", "modify_meeting",
                            msg.getErrorCode(), msg.getErrorMsg());
                    ToastUtil2.showToast(msg.errorMsg);

                }
            }

            @Override
            public void onSuccess(Schedule result) {
                if (result != null) {
                    requestHolder.dismiss();
                    ToastUtil2.showToast("修改会议成功");
                    if (activity!=null) {
                        activity.finish();
                    }
                    ServiceLocator.postMessage(new TodoRefreshMsg("UPDATE_SCHEDULE_SUCCESS"));
                } else {
                    ToastUtil2.showToast("修改会议失败");
                    requestHolder.dismiss();
                }
            }
        });
        // Runs after updateSchedule returns, because it needs the request handle to pair the
        // progress display with the pending request.
        requestHolder.show(activity, apiExecutorHandler);
    }
}
