package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;
import com.alibaba.taurus.todo.kit.activity.AttendeeDetailActivity;
import com.alibaba.taurus.todo.kit.activity.ChangeAttendsActivity;
import com.alibaba.taurus.todo.kit.activity.MeetingDetailActivity;
import com.alibaba.taurus.todo.kit.bean.TodoAttendItem;
import com.alibaba.taurus.todo.kit.bean.TodoPopEntity;
import com.alibaba.taurus.todo.kit.bean.TodoRefreshMsg;
import com.alibaba.taurus.todo.kit.mvp.presenter.ScheduleDetailPresenter;
import com.alibaba.taurus.todo.kit.utils.CustomDialog;
import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingDetailView implements OnClickListener, ScheduleContract.ScheduleView, MeetingEditView {
    private TextView statusText;
    private TextView scheduleNameText;
    private LinearLayout detailContainer;
    private TextView locationText;
    private TextView lastTimeText;
    private TextView acceptText;
    private TextView refuseText;
    private View rootView;
    private BaseActionBarActivity activity ;
    private TextView isvHintText;
    private LinearLayout bottomLayout;
    private Schedule schedule ;
    /**
     * Replaced by bindSchedule only when the bound schedule has attendees; otherwise the earlier
     * list is kept.
     */
    private List<TodoAttendItem> attendees = new ArrayList<>();
    /**
     * The popup opened by the organizer's more menu. Any item pick dismisses it through this
     * field.
     */
    private ListPopup popupListener;
    private ScheduleDetailPresenter presenter;
    private TaurusEmptyView emptyView;
    private ScrollView scrollView;
    /**
     * Request handle returned by the last loadSchedule call. Both showLoading and showProgress
     * pass it to the progress helper.
     */
    private RequestHandle scheduleData;
    /**
     * Stays -1 when neither the intent extra nor a numeric "id" query parameter supplies an id.
     * Every presenter call and the attendee-detail screen use this value, not an id from the
     * schedule.
     */
    private long meetingId ;
    private CancelableProgressHelper actionHelper = new CancelableProgressHelper();
    /**
     * Role string. It starts as attendee and can be replaced from the intent. bindSchedule sets it
     * to "meeting_organizer" when the current user created the meeting, and nothing in this class
     * changes it back.
     */
    private String userState = "meeting_attendence";

    /**
     * The order is required. parseIntent must run first so that the intent's role is applied, and
     * applyUserState binds every view field that later methods use.
     */
    public MeetingDetailView(View mDisplayView, BaseActionBarActivity mContext, Intent intent) {
        rootView = mDisplayView;
        activity = mContext;
        parseIntent(intent);
        applyUserState(userState);
    }

    /**
     * Worked case: with MEETING_ID=5 and a data Uri carrying id=12, the result is 12. With id=abc
     * the result is -1, not the 5 from the extra.
     */
    private void parseIntent(Intent intent) {

        // Only a non-null extra replaces the default attendee role.
        if (intent.getStringExtra("MEETING_USER_STATE") != null) {
            userState = intent.getStringExtra("MEETING_USER_STATE");
        }
        meetingId = intent.getLongExtra("MEETING_ID", -1);
        Uri outsideUri = intent.getData();
        // An "id" query parameter on the data Uri overrides the extra. A non-numeric value is
        // treated as a missing id.
        if(outsideUri != null) {
            String mId = outsideUri.getQueryParameter("id");
            if (mId != null && !TextUtils.isEmpty(mId)) {
                try {
                    meetingId = Long.parseLong(mId);
                } catch (NumberFormatException e) {
                    meetingId = -1;
                }
            }
        }
    }

    public void setPresenter(ScheduleDetailPresenter mPresenter) {
        presenter = mPresenter;
    }

    /**
     * 应用不同权限的角色下各种配置
     */
    private void applyUserState(String userState) {

        // Runs from the constructor and again on every bindSchedule, so the views are looked up
        // and their click listeners are set again each time.
        rootView.setVisibility(View.VISIBLE);
        bindViews(rootView);
        activity.setTitle("会议日程详情");
        // Any role string other than these two leaves the bottom bar's visibility unchanged.
        if (userState.equals("meeting_attendence")) {
            bottomLayout.setVisibility(View.GONE);

        } else if (userState.equals("meeting_organizer")) {
            // Only organizers get the header menu listener. Its "right" item opens the more menu.
            activity.setHeaderMenuClickListener((view, itemKey) -> {
                if (TextUtils.equals(itemKey, "right")) {
                    showMoreMenu(activity, view);
                }
            });
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews(View mDisplayView) {

        // All lookups go through the given root view. Each id must exist in that layout, because
        // the listeners below are set without null checks.
        statusText = mDisplayView.findViewById(AppResourceIds2.ViewIds.tv_schedule_status);
        scheduleNameText = mDisplayView.findViewById(AppResourceIds2.ViewIds.tv_schedule_name);
        isvHintText = mDisplayView.findViewById(AppResourceIds2.ViewIds.tv_isv_hint);
        lastTimeText = mDisplayView.findViewById(AppResourceIds2.ViewIds.tv_schedule_last_time);
        locationText = mDisplayView.findViewById(AppResourceIds2.ViewIds.tv_schedule_location);
        detailContainer = mDisplayView.findViewById(AppResourceIds2.ViewIds.ll_conversation_detail);
        bottomLayout = mDisplayView.findViewById(AppResourceIds2.ViewIds.ll_todo_bottom);
        acceptText = mDisplayView.findViewById(AppResourceIds2.ViewIds.tv_accept);
        refuseText = mDisplayView.findViewById(AppResourceIds2.ViewIds.tv_refuse);
        // Both buttons share this class's onClick, which tells them apart by view id.
        acceptText.setOnClickListener(this);
        refuseText.setOnClickListener(this);
        scrollView = mDisplayView.findViewById(AppResourceIds2.ViewIds.ll_scrollview);
        //错误提示控件
         emptyView = mDisplayView.findViewById(AppResourceIds2.ViewIds.taurus_empty_view);
        // The retry button in the error view reloads through loadSchedule. That call does nothing
        // until a presenter has been set.
        emptyView.findViewById(AppResourceIds2.ViewIds.tv_error_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSchedule();
            }
        });
    }

    private void setLoadingShown(boolean show) {
        // The cast requires the host to be a MeetingDetailActivity. Any other
        // BaseActionBarActivity throws ClassCastException here.
        MeetingDetailActivity activity = (MeetingDetailActivity) this.activity;
        if (activity != null) {
            // true is passed when content is shown and false on the error paths. showContactList
            // then reads the flag.
            activity.contactListPending = show;
            activity.showContactList();
        }
    }

    @Override
    public void bindSchedule(Schedule schedule) {
        // A null schedule starts a new load instead of rendering anything.
        if (schedule == null) {
            loadSchedule();
        } else {

            // The user counts as organizer when the creator's accountId equals the id that
            // ResultDetail.getSubtitle returns.
            if (schedule.creator != null) {
                ResultDetail detail = ServiceLocator.getService(ResultDetail.class);
                String userId = detail.getSubtitle();
                if (TextUtils.equals(schedule.creator.accountId, userId)) {
                    userState = "meeting_organizer";
                }
            }
            // Re-applied because the role may have just changed to organizer.
            applyUserState(userState);
            this.schedule = schedule;
            // Set to true exactly when the status is "inProgress" or "notStarted". Only then does
            // an organizer get the more icon in the header.
            boolean invalid = false;
            if (this.schedule.event != null && (TextUtils.equals(this.schedule.event.meetingStatus,"inProgress") || TextUtils.equals(this.schedule.event.meetingStatus, "notStarted"))){
                invalid = true;
            }
            if (userState.equals("meeting_organizer")&& invalid){
                ScheduleDateUtils.setHeaderLocalImage(activity, AppResourceIds2.DrawableIds.icon_todo_more_black_v);
            }

            // Example: a start at 09:30 on 5 March and an end at 11:00 the same day give "03月05日
            // <weekday> 09:30-11:00". With no start, only the end hour is shown. With no end, the
            // text ends in "-".
            StringBuilder timeText = new StringBuilder();
            SimpleDateFormat daySdf = new SimpleDateFormat("MM月dd日");
            SimpleDateFormat hourSdf = new SimpleDateFormat("HH:mm");

            if (this.schedule.start != null && this.schedule.start.timeStamp != null) {
                long startTimeStamp = this.schedule.start.timeStamp;
                String startTime = daySdf.format(startTimeStamp);
                String startHour = hourSdf.format(startTimeStamp);
                String weekText = ScheduleDateUtils.weekdayName(new Date(startTimeStamp));
                timeText.append(startTime).append(" ").append(weekText).append(" ").append(startHour).append("-");
            }
            if (TodoHelper.isNotEmpty(this.schedule.attendees)){
                this.attendees = TodoHelper.toTodoAttendItems(this.schedule.attendees);
            }

            if (this.schedule.end != null && this.schedule.end.timeStamp != null) {
                String endHour = hourSdf.format(this.schedule.end.timeStamp);
                timeText.append(endHour);
            }
            lastTimeText.setText(timeText.toString());

            // When start and end fall on different days, the one-line text is replaced by
            // separate "开始：" and "结束：" lines. Day, month and year are all compared.
            if (this.schedule.end != null && this.schedule.end.timeStamp != null && this.schedule.start != null && this.schedule.start.timeStamp != null ) {
                Date start = new Date(this.schedule.start.timeStamp);
                Date end = new Date(this.schedule.end.timeStamp);
                // The "MM月dd日" format carries no year, so the year is compared separately.
                if (!daySdf.format(start).equals(daySdf.format(end)) || !ScheduleDateUtils.isSameYear(start, end)) {
                    // Both lines receive the same flag, so start and end are formatted the same
                    // way.
                    boolean isSameYear = ScheduleDateUtils.isSameYear(start, end);
                    StringBuilder time = new StringBuilder();
                    time.append("开始：");
                    ScheduleDateUtils.appendDateText(start, time, isSameYear);
                    time.append("\n");
                    time.append("结束：");
                    ScheduleDateUtils.appendDateText(end, time, isSameYear);
                    lastTimeText.setText(time.toString());
                }
            }
            // Clearing the container first keeps rows from piling up when the schedule is bound
            // again, such as the reload after accept or reject.
            detailContainer.removeAllViews();
            if (!TextUtils.isEmpty(this.schedule.sourceName)) {
                addDetailItem("信息来源", this.schedule.sourceName, 0);
            }
            // With no event, the title, status, location and meeting-type row are left unset.
            if (this.schedule.event != null) {
                TodoHelper.applyStatusStyle(activity,scheduleNameText,statusText, this.schedule.event.meetingStatus);
                scheduleNameText.setText(this.schedule.event.subject);
                //会议 address
                locationText.setText(this.schedule.event.location);
                // Unlike the source and department rows, the meeting-type row is added even when
                // its text is empty.
                addDetailItem("会议类型",this.schedule.event.meetingTypeName,0);
                if (!TextUtils.isEmpty(this.schedule.event.sponsoringDepartment)) {
                    addDetailItem("主办部门", this.schedule.event.sponsoringDepartment, 0);
                }
            }
            // Row order: source, type, department, divider, creator, attendees, other attendees,
            // divider, content.
            addDivider();
            if (this.schedule.creator != null) {
                addCreatorItem("发起人", this.schedule.creator, 0);
            }
            // The attendee summary row is always added, even when the schedule lists no attendees.
            addAttendeesItem("参会人", this.schedule, 0);
            if (this.schedule.event != null && !TextUtils.isEmpty(this.schedule.event.otherAttendees)) {
                addDetailItem("其他参会人", this.schedule.event.otherAttendees, 0);
            }
            addDivider();

            if (this.schedule.event != null) {
                addDetailItem("会议内容", this.schedule.event.description, 0);
            }

            // The confirm-button setup and the meeting-status check below can still change the
            // bottom-bar visibility set here.
            if (TextUtils.equals(this.schedule.sourceType,"third_party_system")) {
                bottomLayout.setVisibility(View.GONE);
                activity.setRightText("");
                activity.setMoreText("");
                isvHintText.setVisibility(View.VISIBLE);
            } else if(TextUtils.equals(this.schedule.sourceType,"zwdd_system")){
                bottomLayout.setVisibility(View.VISIBLE);
                isvHintText.setVisibility(View.GONE);
            }
            // Sets the button texts, enabled states and colours. The check below may still hide
            // the bar it shows.
            updateConfirmButtons();

            // The bottom bar is hidden for third-party meetings and for meetings that are not
            // "notStarted" or "inProgress". Otherwise the visibility set above stays.
            if (this.schedule.event == null || TextUtils.equals(this.schedule.sourceType,"third_party_system") || (!TextUtils.equals(this.schedule.event.meetingStatus,"inProgress") && !TextUtils.equals(this.schedule.event.meetingStatus,"notStarted"))) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /** 设置确认按钮
    */
    private void updateConfirmButtons() {

       // Reads the schedule field, so it must run after bindSchedule stores it. A null status or
       // "removed" hides the bar. Each of the other three known states shows the bar. An unknown
       // status leaves the bar and the buttons as they were.
       if (schedule.confirmStatus!=null){
           if (schedule.confirmStatus.equals("unconfirmed")){
                bottomLayout.setVisibility(View.VISIBLE);
               refuseText.setEnabled(true);
               refuseText.setBackground(activity.getResources().getDrawable(AppResourceIds2.DrawableIds.bg_todo_inactive));
               refuseText.setTextColor(activity.getResources().getColor(AppResourceIds2.ColorIds.color_1F1F1F));
               acceptText.setText("接受");
               refuseText.setText("拒绝");

               acceptText.setEnabled(true);
               acceptText.setBackground(activity.getResources().getDrawable(AppResourceIds2.DrawableIds.bg_todo_active));
               acceptText.setTextColor(activity.getResources().getColor(android.R.color.white));

           }else if (schedule.confirmStatus.equals("accepted")){
               bottomLayout.setVisibility(View.VISIBLE);
               refuseText.setEnabled(true);
               refuseText.setBackground(activity.getResources().getDrawable(AppResourceIds2.DrawableIds.bg_todo_inactive));
               refuseText.setTextColor(activity.getResources().getColor(AppResourceIds2.ColorIds.color_1F1F1F));
               acceptText.setText("已接受");
               refuseText.setText("拒绝");
               // Once accepted, accept is disabled and shows "已接受", while refuse stays enabled so
               // the user can still decline.
               acceptText.setEnabled(false);
               acceptText.setBackground(activity.getResources().getDrawable(AppResourceIds2.DrawableIds.bg_todo_acept_active));
               acceptText.setTextColor(activity.getResources().getColor(android.R.color.white));

           }else if (schedule.confirmStatus.equals("rejected")) {
               bottomLayout.setVisibility(View.VISIBLE);
               refuseText.setBackground(activity.getResources().getDrawable(AppResourceIds2.DrawableIds.bg_todo_inactive));
               // Once rejected, refuse is disabled and drawn in the faded colour, while accept
               // stays enabled.
               refuseText.setTextColor(activity.getResources().getColor(AppResourceIds2.ColorIds.color_4D1F1F1F));
               refuseText.setEnabled(false);
               refuseText.setText("已拒绝");
               acceptText.setText("接受");
               acceptText.setEnabled(true);

               acceptText.setBackground(activity.getResources().getDrawable(AppResourceIds2.DrawableIds.bg_todo_active));
               acceptText.setTextColor(activity.getResources().getColor(android.R.color.white));
           }
           else if(schedule.confirmStatus.equals("removed")){
               bottomLayout.setVisibility(View.GONE);
           }

       }else {
           bottomLayout.setVisibility(View.GONE);
       }

    }

    /**
     * 添加item
     */
    private void addDetailItem(String main, String sub,int margin) {

        //加载单个视图
        View view = LayoutInflater.from(activity).inflate(AppResourceIds2.LayoutIds.include_conversation_detail_item_view, null, false);
        TextView mTvMainTitle = (TextView) view.findViewById(AppResourceIds2.ViewIds.tv_main_title);
        mTvMainTitle.setText(main);
        TextView mTvSubTitle = (TextView) view.findViewById(AppResourceIds2.ViewIds.tv_sub_title);
        mTvSubTitle.setText(sub);
        AvatarImageView ivAvatar = (AvatarImageView) view.findViewById(AppResourceIds2.ViewIds.iv_avatar);
        // Plain text rows hide the avatar; addCreatorItem shows it.
        ivAvatar.setVisibility(View.GONE);
        // The item was inflated with no parent, so its XML layout params are dropped. These params
        // set the width and a top margin of margin dp, converted to pixels; every caller passes 0.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils2.dp2px(activity,margin);
        detailContainer.addView(view, layoutParams);
    }

    /**
     * 添加分割线
     */
    private void addDivider() {
        // Passing the container with attachToRoot false gives the divider its XML params, but it
        // is attached only by the addView below.
        View view = LayoutInflater.from(activity).inflate(AppResourceIds2.LayoutIds.include_divider_view,
                detailContainer,
                false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils2.dp2px(activity,0);
        detailContainer.addView(view, layoutParams);
    }

    /** 添加发起人
    */
    private void addCreatorItem(String main, Attendee creator,int margin) {

        //加载单个视图
        View view = LayoutInflater.from(activity).inflate(AppResourceIds2.LayoutIds.include_conversation_detail_item_view, null, false);
        TextView mTvMainTitle = (TextView) view.findViewById(AppResourceIds2.ViewIds.tv_main_title);
        mTvMainTitle.setText(main);
        TextView mTvSubTitle = (TextView) view.findViewById(AppResourceIds2.ViewIds.tv_sub_title);
        AvatarImageView ivAvatar = (AvatarImageView) view.findViewById(AppResourceIds2.ViewIds.iv_avatar);
        ivAvatar.setVisibility(View.VISIBLE);
        // The avatar is drawn from the creator's name and image, and the same name fills the
        // subtitle.
        ivAvatar.setAvatar(creator.name,creator.image);
        mTvSubTitle.setText(
                creator.name);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils2.dp2px(activity,margin);
        detailContainer.addView(view, layoutParams);
    }
    /**
     * 添加参会人
     *
     * 接受人数。。
     * 点击查看所有邀请人
     */
    @SuppressLint("DefaultLocale")
    private void addAttendeesItem(String main, Schedule mSchedule,int margin) {

        //加载单个视图
        View view = LayoutInflater.from(activity).inflate(AppResourceIds2.LayoutIds.include_conversation_attenders, null, false);
        // A tap on the attendee row opens the attendee detail screen for meetingId.
        view.setOnClickListener(v ->
                AttendeeDetailActivity.start(activity, meetingId)
        );
        TextView mTvMainTitle = (TextView) view.findViewById(AppResourceIds2.ViewIds.tv_main_title);
        mTvMainTitle.setText(main);
        //邀请几人,几人接受.
        TextView inviteTv = (TextView)view.findViewById(AppResourceIds2.ViewIds.tv_sub_title);

        // Example: attendeeNum 8 and acceptedNum 3 give "邀请8人,3人接受". %d needs integer values. The
        // lint suppression covers String.format without a Locale.
        inviteTv.setText(String.format("邀请%1$d人,%2$d人接受", mSchedule.attendeeNum, mSchedule.acceptedNum));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils2.dp2px(activity,margin);

        detailContainer.addView(view, layoutParams);
    }

    /** 显示更多菜单
    */
    private void showMoreMenu(final Activity mContext,View v) {
        // A pick's position in this list is the index i handled below: 0 attendees, 1 edit, 2
        // cancel. Reordering the list requires the same change below.
        List<TodoPopEntity> popDatas = new ArrayList<>();
        popDatas.add(new TodoPopEntity(AppResourceIds2.StringIds.todo_edit_attendence, AppResourceIds2.DrawableIds.icon_todo_add_person));
        popDatas.add(new TodoPopEntity(AppResourceIds2.StringIds.todo_edit_conversation, AppResourceIds2.DrawableIds.icon_todo_edit));
        popDatas.add(new TodoPopEntity(AppResourceIds2.StringIds.todo_cancel_conversation, AppResourceIds2.DrawableIds.icon_todo_cancel));
        TodoPopAdapter adapter = new TodoPopAdapter(mContext,popDatas);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each branch first refuses third-party meetings with a dialog. It then proceeds
                // only for "notStarted" or "inProgress" meetings and toasts otherwise.
                if (i == 0) {
                    //修改参会人,显示参会人
                    if (TextUtils.equals(schedule.sourceType,"third_party_system")){
                        TodoHelper.showConfirmDialog(mContext,"ISV平台创建的会议日程不能在此删除");
                    } else {
                        if (!TextUtils.equals(schedule.event.meetingStatus, "inProgress") && !TextUtils.equals(schedule.event.meetingStatus, "notStarted")) {
                            ToastUtil2.showToast("当前会议无法修改参会人");
                        } else {
                            // Opens the attendee screen with the schedule's calendarId in
                            // "modify_attendee" mode.
                            ChangeAttendsActivity.startDisplayAttends(mContext, schedule.calendarId, "modify_attendee");
                        }
                    }

                } else if (i == 1) {
                    //修改会议
                    if (TextUtils.equals(schedule.sourceType,"third_party_system")){
                        TodoHelper.showConfirmDialog(mContext,"ISV平台创建的会议日程不能在此修改");
                    } else {
                        //判断会议状态,仅未开始、进行中的会议可进行编辑。
                        if (!TextUtils.equals(schedule.event.meetingStatus, "notStarted") && !TextUtils.equals(schedule.event.meetingStatus, "inProgress")) {
                            ToastUtil2.showToast("当前会议不可修改");
                        } else {
                            MeetingDetailActivity.startEditMeeting(mContext, schedule);
                        }
                    }
                } else if (i == 2) {
                    //取消会议
                    if (TextUtils.equals(schedule.sourceType,"third_party_system")){
                        TodoHelper.showConfirmDialog(mContext,"ISV平台创建的会议日程不能在此删除");
                    } else {

                        //判断会议状态,仅未开始、进行中的会议可进行取消。
                        if (!TextUtils.equals(schedule.event.meetingStatus, "notStarted") && !TextUtils.equals(schedule.event.meetingStatus, "inProgress")) {
                            ToastUtil2.showToast("当前会议无法取消");
                        } else {
                            final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setContentView(AppResourceIds2.LayoutIds.todo_confirm_dialog_style);
                            builder.setViewText(AppResourceIds2.ViewIds.tv_dialog_title, "确定取消该会议日程吗？");
                            builder.setViewClickListener(AppResourceIds2.ViewIds.tv_dialog_negative, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });
                            builder.setViewClickListener(AppResourceIds2.ViewIds.tv_dialog_positive, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The outcome comes back through dismissLoading on success or
                                    // showSaveError on failure.
                                    presenter.cancelSchedule(schedule);
                                }
                            });
                            builder.create().show();
                        }
                    }
                }
                // Runs after every pick, including picks that only toast or show a dialog.
                if (popupListener != null) {
                    popupListener.dismiss();
                }
            }
        };
        // The popup is 185 by 150 dp, offset 18 and 10 dp, and anchored to the tapped header view.
        popupListener = PopupFactory.createWithAdapter(mContext, DisplayUtils2.dp2px(mContext,185),
                DisplayUtils2.dp2px(mContext,150), adapter, onItemClickListener)
                .setTextSize(15)
                .setDimAmount(0.6f)
                .setDimEnabled(true)
                .setOffset(DisplayUtils2.dp2px(mContext,18), DisplayUtils2.dp2px(mContext,10))
                .setGravity(3)
                .setDirection(1)
                .setPaddingHorizontal(DisplayUtils2.dp2px(mContext,8))
                .setPaddingVertical(DisplayUtils2.dp2px(mContext,5))
                .showAt(v);
    }

    /** 取消成功回调
    */
    @Override
    public void dismissLoading() {
        CustomToast.showToast(activity, "会议取消成功");
        // Posted before finishing, so listeners of CANCEL_SCHEDULE_SUCCESS can refresh their
        // lists.
        ServiceLocator.postMessage(new TodoRefreshMsg("CANCEL_SCHEDULE_SUCCESS"));
        if (activity != null) {
            activity.finish();
        }
    }

    /** 取消失败回调
    */
    @Override
    public void showSaveError(ErrorResult msg) {
        // A null result is ignored. Otherwise the failure is traced under "cancel_meeting" and its
        // message is toasted.
        if (msg != null) {
            TraceHelper.traceError("schedule", "cancel_meeting", msg.getErrorCode(), msg.getErrorMsg());
            CustomToast.showToast(activity, msg.getErrorMsg());
        }
    }

    private void loadSchedule() {
        // The returned handle is kept for the progress helper. Without a presenter nothing is
        // requested.
        if (presenter != null){
            scheduleData = presenter.loadSchedule(meetingId);
        }
    }

    @Override
    public void showLoading() {
        // showLoading and showProgress both show progress; isParentVisible and hideProgress both
        // dismiss it.
        actionHelper.show(activity, scheduleData);
    }

    @Override
    public void isParentVisible() {
        actionHelper.dismiss();
    }

    @Override
    public void showProgress() {
        actionHelper.show(activity, scheduleData);
    }

    @Override
    public void hideProgress() {
        actionHelper.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Accept is sent at once. Refuse first asks for confirmation. Both send meetingId.
        int id = v.getId();
        if (id == AppResourceIds2.ViewIds.tv_accept) {
            if (presenter != null) {
                presenter.updateScheduleStatus(meetingId,"accepted");
            }

        } else if (id == AppResourceIds2.ViewIds.tv_refuse) {
            final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setContentView(AppResourceIds2.LayoutIds.todo_confirm_dialog_style);
            builder.setViewText(AppResourceIds2.ViewIds.tv_dialog_title, "确定拒绝该会议日程吗？");
            builder.setViewClickListener(AppResourceIds2.ViewIds.tv_dialog_negative, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            builder.setViewClickListener(AppResourceIds2.ViewIds.tv_dialog_positive, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the rejection request is sent.
                    builder.dismiss();
                    if (presenter != null) {
                        presenter.updateScheduleStatus(meetingId, "rejected");
                    }
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void showSchedule(Schedule result) {
        // Results that arrive after the activity has started finishing are dropped.
        if (activity == null || activity.isFinishing()){
            return;
        }
        // The finish and the toast happen first. The toast uses the application context because
        // the activity is finishing. The steps below still run and bind the result.
        if (result.removeFlag){
            activity.finish();
            Toast.makeText(activity.getApplicationContext(), "您已被移除参会名单,无法查看当前日程", Toast.LENGTH_LONG).show();
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        // Switches from the error view to the content and sets the host's contact-list flag.
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
            setLoadingShown(true);
        }

        bindSchedule(result);
    }

    @Override
    public void onExit() {
    }

    public void showLoadError() {
        // Shows the error view, hides the content and hides the header's right item.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
            setLoadingShown(false);
        }
        refreshRightMenu();
    }

    @Override
    public void showDeleteError(ErrorResult msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unlike showSaveError, this reads msg without a null check, so callers must pass a
        // non-null result.
        CustomToast.showToast(activity, msg.getErrorMsg());
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
            setLoadingShown(false);
        }
        refreshRightMenu();
    }

    private void refreshRightMenu() {
        // Hides the right header item by clearing attr.show and setting the item again. When attr
        // is null, the item is set again unchanged.
        if (activity.getHeaderActionBar() != null) {
            DynamicViewVO dynamicViewVO = activity.getHeaderActionBar().getRightVO();
            if (dynamicViewVO != null) {
                if (dynamicViewVO.attr != null) {
                    dynamicViewVO.attr.show = false;
                }
                activity.getHeaderActionBar().setRightItem(dynamicViewVO);
            }
        }
    }

    @Override
    public void showErrorMessage(ErrorResult msg, String status) {
        if (msg != null) {
            // The status only picks the trace name ("accept_meeting" or "refuse_meeting"). Any
            // other status is only toasted.
            if (TextUtils.equals(status, "accepted")){
                TraceHelper.traceError("schedule", "accept_meeting", msg.getErrorCode(), msg.getErrorMsg());
            } else if (TextUtils.equals(status, "rejected")) {
                TraceHelper.traceError("schedule", "refuse_meeting", msg.getErrorCode(), msg.getErrorMsg());
            }
            CustomToast.showToast(activity, msg.errorMsg);
        }
    }

    @Override
    public void showStatus(String status) {
        // Broadcasts CHANGE_CONFIRM_STATUS, toasts, then reloads. The reload's handle is not
        // stored in scheduleData.
        ServiceLocator.postMessage(new TodoRefreshMsg("CHANGE_CONFIRM_STATUS"));
        if (TextUtils.equals(status, "accepted")){
            CustomToast.showToast(activity, "成功接受会议");
        } else if (TextUtils.equals(status, "rejected")) {
            CustomToast.showToast(activity, "拒绝会议成功");
        }
        if (presenter != null) {
            presenter.loadSchedule(meetingId);
        }
    }

    @Override
    public void onAttendsResult(Intent intent) {
        // These interface methods hand this view to shared helpers. The helper picked does not
        // always match the method name.
        MeetingEditViewUtils.applyAttendsResult(this, intent);
    }

    @Override
    public void showError(ErrorResult error) {
        // showError goes to the helper's showDeleteError, and showLoadError(ErrorResult) below
        // goes to showSaveError.
        ScheduleViewUtils.showDeleteError(this, error);
    }

    @Override
    public void showAttendees(List attendees) {
        ScheduleViewUtils.showAttendees(this, attendees);
    }

    @Override
    public void showResult(boolean show) {
        ScheduleViewUtils.showResult(this, show);
    }

    @Override
    public void showLoadError(ErrorResult error) {
        ScheduleViewUtils.showSaveError(this, error);
    }
}
