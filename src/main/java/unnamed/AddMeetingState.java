/*
 * Drives the create-meeting form. It fills in default start and end times, wires two date-time
 * pickers, several text inputs and an attendee picker, checks the form when the action bar's right
 * item is tapped, and then sends a conference Schedule through ScheduleService. The start and end
 * dates, the attendee list and the submitting flag are shared between the listeners and the
 * request callbacks. The constructor sets the action bar text, binds the views and listeners, and
 * then adds the current user as the first attendee.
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

import com.alibaba.dinggov.bundle.contact.model.Staff;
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

public class AddMeetingState implements MeetingEditView {

    /**
     * Set just before createMeeting runs and cleared in both request callbacks, so taps on the
     * right item are ignored while a request is in flight.
     */
    private boolean submitting = false;
    private TextView startDayView, startClockView;
    private TextView endDayView, endClockView;
    private LinearLayout startDateLayout, endDateLayout;
    private View rootView;
    /**
     * minStartDate is the first full hour after construction and is only logged afterwards.
     * startDate and endDate hold the current picks, and those are what get submitted.
     */
    private Date minStartDate, startDate, endDate;
    private BaseActionBarActivity activity;
    private TextView subTitleView;

    /**
     * Starts with the current user (see addSelfAsAttendee), is handed to ChangeAttendsActivity
     * when the invite row is tapped, and is replaced wholesale in onAttendsResult.
     */
    private List<TodoAttendItem> attendees = new ArrayList<>();
    /**
     * Shows progress for the create request; both request callbacks dismiss it.
     */
    private ProgressHelper requestManager = new ProgressHelper();

    public AddMeetingState(View rootView, BaseActionBarActivity mContext) {
        this.rootView = rootView;
        this.activity = mContext;
        initActionBar();
        initViews(rootView);
        addSelfAsAttendee();
    }

    private void initActionBar() {
        activity.setTitle("新建会议日程");
        activity.setRightText("完成");
    }

    private void initViews(View rootView) {
        subTitleView = (TextView) rootView.findViewById(R.id.tv_sub_title);
        subTitleView.setText("邀请参会人");
        TodoInputView tivMeetingType = (TodoInputView) rootView.findViewById(R.id.tiv_meeting_type);
        TodoInputView tivOrganizer = (TodoInputView) rootView.findViewById(R.id.tiv_organizer);
        TodoInputView tivMeetingContent = (TodoInputView) rootView.findViewById(R.id.tiv_meeting_content);
        TodoInputView tivOtherAttend = (TodoInputView) rootView.findViewById(R.id.tiv_other_attend);

        startDayView = (TextView) rootView.findViewById(R.id.tv_start_day);
        endDayView = (TextView) rootView.findViewById(R.id.tv_end_day);
        startClockView = (TextView) rootView.findViewById(R.id.tv_start_clock);
        endClockView = (TextView) rootView.findViewById(R.id.tv_end_clock);

        startDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_date_pick);
        endDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_date_pick);
        Date now = new Date();
        // Takes one hour past the current hour, with minutes and seconds zeroed below: at 14:37
        // the default start is 15:00 and the default end is 16:00. At 23:10 startHour is 24, and
        // the lenient Date constructor rolls that to 00:00 the next day.
        int startHour=ScheduleDateUtils.hourOf(now)+1;
        minStartDate = new Date(now.getYear(), now.getMonth(), ScheduleDateUtils.dayOfMonthOf(now), startHour, 0, 0);
        // startDate shares the same Date instance as minStartDate until a pick replaces it.
        startDate = minStartDate;
        //默认结束时间比开始时间加一
        endDate = new Date(now.getYear(), now.getMonth(), ScheduleDateUtils.dayOfMonthOf(now), startHour+1, 0, 0);

        showDateTime(minStartDate, startDayView, startClockView);
        showDateTime(endDate, endDayView, endClockView);

        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(activity);
                DateTimePickerView pvTime = new DateTimePickerBuilder(activity, new TimeSelectListener() {

                    @Override
                    public void onTimeSelected(Date startDate, View v) {
                        // The pick is checked against the clock at selection time, not against
                        // minStartDate, so at 14:37 a pick of 14:50 is accepted.
                        if (isStartNotPast(startDate)) {
                            AddMeetingState.this.startDate = startDate;
                            showDateTime(AddMeetingState.this.startDate, startDayView, startClockView);
                            // Picking a start resets the end to the next full hour after it and
                            // drops the minutes: a 09:30 start gives a 10:00 end, replacing any
                            // end chosen earlier.
                            int hour=ScheduleDateUtils.hourOf(AddMeetingState.this.startDate)+1;
                            AddMeetingState.this.endDate=new Date(AddMeetingState.this.startDate.getYear(), AddMeetingState.this.startDate.getMonth(), ScheduleDateUtils.dayOfMonthOf(AddMeetingState.this.startDate), hour, 0, 0);
                            showDateTime(AddMeetingState.this.endDate, endDayView, endClockView);
                        } else {
                            ToastUtil2.showToast(activity, "不可选过去时间");
                        }
                    }
                }).build();

                // The picker opens on the current start pick rather than on today.
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);

                pvTime.setDate(cal);
                pvTime.show();
            }
        });

        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(activity);
                DateTimePickerView pvTime = new DateTimePickerBuilder(activity, new TimeSelectListener() {
                    @Override
                    public void onTimeSelected(Date endDate, View v) {
                        // The end is compared with the start held at selection time, and an end
                        // equal to the start passes.
                        if (isEndNotBeforeStart(startDate, endDate)) {
                            AddMeetingState.this.endDate = endDate;

                            showDateTime(AddMeetingState.this.endDate, endDayView, endClockView);
                        } else {
                            ToastUtil2.showToast(activity, "结束时间不能小于开始时间");
                        }
                    }
                }).build();

                Calendar cal = Calendar.getInstance();
                cal.setTime(endDate);

                pvTime.setDate(cal);
                pvTime.show();
            }
        });

        tivMeetingType.setInputType("会议类型");
        tivMeetingType.setMaxInput(60);
        tivMeetingType.setMaxLine(1);
        tivMeetingType.setHint("如党组会议、议事会议");

        tivOrganizer.setInputType("主办部门");
        tivOrganizer.setMaxInput(60);
        tivOrganizer.setMaxLine(1);
        tivOrganizer.setHint("请输入主办部门");

        tivMeetingContent.setInputType("会议内容");
        tivMeetingContent.setHint("请输入会议内容");
        tivMeetingContent.setMaxInput(4000);
        tivOtherAttend.setInputType("其他参会人");
        tivOtherAttend.setHint("请输入参会人姓名");
        tivOtherAttend.setMaxInput(500);

        rootView.findViewById(R.id.rl_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current list so the picker opens with the existing selection.
                ChangeAttendsActivity.startAddAttends(2, activity, attendees);
            }
        });

        activity.setHeaderMenuClickListener(new ThrottledItemClickListener() {
            @Override
            protected void onThrottledItemClick(View view, String key) {

                // Reacts only to the item keyed "right", and only when no submission is pending.
                if (!submitting && key.equals("right")) {
                    EditText mEtSubject = (EditText) rootView.findViewById(R.id.et_meeting_subject);
                    EditText mEtLocation = (EditText) rootView.findViewById(R.id.et_location);
                    EditText mEtContent = (EditText) rootView.findViewById(R.id.et_meeting_content);

                    String location = mEtLocation.getText().toString().trim();
                    String subject = mEtSubject.getText().toString().trim();
                    String content = mEtContent.getText().toString().trim();

                    // The checks run in this order and stop at the first failure, with one toast
                    // each: start, end, subject, location, then attendees. Meeting type,
                    // organizer, other attendees and content may be left empty.
                    if (startDate == null) {
                        ToastUtil2.showToast("请选择会议开始时间");
                    } else if (endDate == null) {
                        ToastUtil2.showToast("请选择会议结束时间");
                    } else if (TextUtils.isEmpty(subject)) {
                        ToastUtil2.showToast("请输入会议主题");
                    } else if (TextUtils.isEmpty(location)) {
                        ToastUtil2.showToast("请输入会议地点");
                    } else {
                        // The emptiness check runs on the converted list, which is the list that
                        // gets sent.
                        List<Attendee> mAttendees = TodoHelper.toAttendees(attendees);
                        if (mAttendees.size() <= 0) {
                            ToastUtil2.showToast("请选择参会人");
                        } else {
                            // Set before the request starts, so a second tap during the network
                            // call is dropped.
                            submitting = true;

                            createMeeting(startDate, endDate, subject, location, tivMeetingType.getContent(), tivOrganizer.getContent(),
                                    tivOtherAttend.getContent(), mAttendees, content);
                        }
                    }
                }
            }
        });

    }

    /**
     * Returns true when endDate is null, or when the start is not after the end. For example, a
     * 10:00 start with a 10:00 end gives true, and with a 09:59 end gives false. The log line
     * formats startDate, so startDate must be non-null.
     */
    private boolean isEndNotBeforeStart(Date startDate, Date endDate) {
        boolean isEndBeforeStart = true;
        if (endDate != null) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Log.d("AddConversationState", "开始时间:" + sdf1.format(startDate));
            Log.d("AddConversationState", "结束时间:" + sdf1.format(endDate));
            if (startDate.compareTo(endDate) > 0) {
                isEndBeforeStart = false;
            } else {
                isEndBeforeStart = true;
            }
        }
        return isEndBeforeStart;
    }

    /**
     * Returns true when startDate is at or after the current instant; only a strictly earlier
     * start counts as past.
     */
    private boolean isStartNotPast(Date startDate) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.d("AddConversationState", "开始时间:" + sdf1.format(startDate));
        Log.d("AddConversationState", "最少开始时间:" + sdf1.format(minStartDate));

        Date nowDate = new Date();
        boolean isPast = false;
        if (nowDate.compareTo(startDate) > 0) {
            isPast = true;//过去时间
        } else {
            isPast = false;
        }
        return !isPast;
    }

    /**
     * Writes the month and day with 月/日 and the weekday name to tvDay, and the time as HH:mm to
     * tvClock. A null view is skipped. Calendar months start at 0, hence month + 1: a MONTH value
     * of 2 is shown as 3月.
     */
    private void showDateTime(Date date, TextView tvDay, TextView tvClock) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date);

        int month = startCalendar.get(Calendar.MONTH);
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);

        if (tvDay != null) {
            tvDay.setText((month + 1) + "月" + day + "日" + "  " + ScheduleDateUtils.weekdayName(date));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        if (tvClock != null) {
            tvClock.setText(sdf.format(date));
        }
    }

    /**
     * 创建会议
     */
    private void createMeeting(Date startDate, Date endDate,
                               String subject, String location, String meetingType, String sponsor, String otherAttend,
                               List<Attendee> attendees, String content) {

        // The event gets the text fields, the times become millisecond timestamps, the creator is
        // the session user, and the type is fixed to conference.
        Schedule schedule = new Schedule();
        ScheduleEvent scheduleEvent = new ScheduleEvent();
        scheduleEvent.description = content;
        scheduleEvent.location = location;
        scheduleEvent.subject = subject;
        scheduleEvent.meetingTypeName = meetingType;
        scheduleEvent.sponsoringDepartment = sponsor;
        scheduleEvent.otherAttendees = otherAttend;
        schedule.event = scheduleEvent;

        ScheduleTime start = new ScheduleTime();
        start.timeStamp = ScheduleDateUtils.toMillis(startDate);
        schedule.start = start;

        ScheduleTime end = new ScheduleTime();
        end.timeStamp = ScheduleDateUtils.toMillis(endDate);
        schedule.end = end;

        Attendee creator = new Attendee();
        creator.accountId = SessionManager.getInstance().getUserId();
        schedule.creator = creator;

        schedule.attendees = attendees;
        schedule.type = "conference";

        // The progress helper is shown with the returned handle only after the call has been
        // issued.
        RequestHandle requestHandle = ServiceLocator.getService(ScheduleService.class).createSchedule(schedule, new ApiCallback<Schedule>() {
            @Override
            public void onFailure(ErrorResult o) {
                handleError(o);

            }

            // A null error still dismisses the progress and re-enables submission, just without a
            // trace or a toast.
            public void handleError(ErrorResult throwable) {
                requestManager.dismiss();
                if (throwable != null) {
                    TraceHelper.traceError("schedule", "create_meeting", throwable.getErrorCode(), throwable.getErrorMsg());
                    ToastUtil2.showToast(throwable.errorMsg);
                }
                submitting = false;
            }


            @Override
            public void onSuccess(Schedule result) {
                // On a non-null result the screen finishes and a refresh message is posted for
                // other listeners. A null result only shows a failure toast and leaves the form
                // open for another try.
                if (result != null) {
                    requestManager.dismiss();
                    ToastUtil2.showToast("创建会议成功");

                    if (activity != null) {
                        activity.finish();
                    }
                    ServiceLocator.postMessage(new TodoRefreshMsg("CREATE_SCHEDULE_SUCCESS"));
                } else {
                    ToastUtil2.showToast("创建会议失败");
                    requestManager.dismiss();
                }
                submitting = false;
            }
        });

        requestManager.show(activity, requestHandle);
    }


    /**
     * 参会人回调
     */
    @Override
    public void onAttendsResult(Intent result) {
        if (result != null) {
            String inviteJson = result.getStringExtra("ATTENDS_DATA");
            List<TodoAttendItem> list = JSON.parseArray(inviteJson, TodoAttendItem.class);

            if (list != null) {
                attendees.clear();
                attendees.addAll(list);
                updateInviteTitle(attendees);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateInviteTitle(List<TodoAttendItem> attendees) {
        // Compares every attendee's id with the session user id.
        boolean isContainSelf = false;
        for (TodoAttendItem data : attendees) {
            if (TextUtils.equals(data.getAttendId(), SessionManager.getInstance().getUserId())) {
                isContainSelf = true;
            }
        }

        // The default prompt is shown only when the user is the sole attendee. Otherwise the count
        // includes the user, so the user plus two others reads 已邀请3人.
        if ((isContainSelf && attendees.size() == 1)) {
            subTitleView.setText("邀请参会人");
        } else {
            subTitleView.setText(String.format("已邀请%d人", attendees.size()));
        }
    }

    /**
     * 将自己作为参会人之一
     */
    @Deprecated
    private void addSelfAsAttendee() {
        // The entry is marked checked and forced. Its name comes from the current staff record,
        // falling back to the session account when there is no staff record.
        TodoAttendItem todoAttendItemUser = new TodoAttendItem();

        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        Staff mStaff = contactService.getCurrentStaff();
        if (mStaff != null) {
            todoAttendItemUser.setAttendName(mStaff.getName());
        } else {
            todoAttendItemUser.setAttendName(SessionManager.getInstance().getUserInfo().account);
        }

        todoAttendItemUser.setAttendId(SessionManager.getInstance().getUserId());
        todoAttendItemUser.setMediaLogo(SessionManager.getInstance().getCurrentUser().avatar);

        todoAttendItemUser.setChecked(true);
        todoAttendItemUser.setForce(true);
        attendees.add(todoAttendItemUser);
    }

    @Override
    public void bindSchedule(Schedule schedule) {
        // Filling the form from an existing schedule is delegated entirely to
        // MeetingEditViewUtils.applySchedule.
        MeetingEditViewUtils.applySchedule(this, schedule);
    }
}
