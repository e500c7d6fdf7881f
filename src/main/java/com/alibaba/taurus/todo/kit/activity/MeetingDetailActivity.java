package com.alibaba.taurus.todo.kit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.todo.kit.bean.TodoRefreshMsg;
import com.alibaba.taurus.todo.kit.mvp.presenter.ScheduleDetailPresenter;
import com.alibaba.taurus.todo.model.Schedule;

import unnamed.ServiceLocator;
import unnamed.Subscriber;
import unnamed.R;
import unnamed.AddMeetingState;
import unnamed.StateContext;
import unnamed.MeetingDetailView;
import unnamed.EditMeetingController;
import unnamed.TodoHelper;

/**
 * 会议详情
 */
@Route(path = "/action/meeting/detail")
public class MeetingDetailActivity extends BaseActionBarActivity<ScheduleDetailPresenter> {
  /**
   * ****************会议状态****************
   */
  private static final String DISPLAY_CONVERSATION = "display_conversation";//展示会议
  private static final String EDIT_CONVERSATION = "edit_conversation";//编辑会议
  private static final String ADD_CONVERSATION = "add_conversation";//新增会议

  /**
   * ****************会议参数****************
   */
  private static final String CALENDAR_ID = "MEETING_ID";
  private static final String CALENDAR_ENTITY = "MEETING_ENTITY";//会议结构体
  private static final String USER_STATE = "MEETING_USER_STATE";//关联关系
  private static final String MEETING_STATE = "MEETING_STATE";//状态

  private StateContext viewController;
  private String meetingState = DISPLAY_CONVERSATION;//进入页面时的状态
  private Schedule schedule;//日程详情

  /**
   * Either success message reloads the current state by forwarding null. The listener is
   * registered in onCreate after viewController exists and unregistered in onDestroy.
   */
  private Subscriber<TodoRefreshMsg> refreshListener = new Subscriber<TodoRefreshMsg>() {
    @Override
    public void onEvent(TodoRefreshMsg msg) {
      if (msg != null && (TextUtils.equals("UPDATE_ATTENDS_SUCCESS", msg.refreshType)
              || TextUtils.equals("UPDATE_SCHEDULE_SUCCESS", msg.refreshType))) {
        viewController.forwardSchedule(null);
      }
    }
  };

  /**
   * @param userState     关联关系
   */
  public static void startDetail(Context context, long calendarId, String userState) {
    startMeeting(context, calendarId, userState, DISPLAY_CONVERSATION, null);
  }

  /**
   * 新建日程
   */
  public static void startAddMeeting(Context context) {
    // Add and edit open with calendar id -1; edit carries the schedule as JSON instead.
    startMeeting(context, -1, "meeting_organizer", ADD_CONVERSATION, null);
  }

  /**
   * 编辑日程
   */
  public static void startEditMeeting(Context context, Schedule schedule) {
    startMeeting(context, -1, "meeting_organizer", EDIT_CONVERSATION, schedule);
  }

  public static void startMeeting(Context context, long calendarId, String userState, String meetingState, Schedule event) {
    Intent intent = new Intent(context, MeetingDetailActivity.class);
    intent.putExtra(MeetingDetailActivity.USER_STATE, userState);
    intent.putExtra(MEETING_STATE, meetingState);
    intent.putExtra(MeetingDetailActivity.CALENDAR_ID, calendarId);
    // The entity extra is left out when no schedule is given, so readIntentExtras keeps schedule
    // null.
    if (event != null) {
      intent.putExtra(MeetingDetailActivity.CALENDAR_ENTITY, JSON.toJSONString(event));
    }
    context.startActivity(intent);
  }

  private void readIntentExtras() {
    // meetingState keeps its display default when the extra is missing.
    if (getIntent().getStringExtra(MeetingDetailActivity.MEETING_STATE) != null) {
      meetingState = getIntent().getStringExtra(MeetingDetailActivity.MEETING_STATE);
    }
    if (getIntent().getStringExtra(MeetingDetailActivity.CALENDAR_ENTITY) != null) {
      String scheduleJson = getIntent().getStringExtra(MeetingDetailActivity.CALENDAR_ENTITY);
      if (!TextUtils.isEmpty(scheduleJson)) {
        schedule = JSON.parseObject(scheduleJson, Schedule.class);
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initViewState runs after super.onCreate and depends on meetingState, which is read only
    // inside getLayoutId.
    initViewState();
    ServiceLocator.registerReceiver(TodoRefreshMsg.class, refreshListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    showContactList();
  }

  /**
   * Set outside this class; when true, each resume in display mode shows the contactList module in
   * a mask over root_view.
   */
  public boolean contactListPending = false;

  public void showContactList() {
    if (meetingState.equals(DISPLAY_CONVERSATION)) {
      if (contactListPending) {
        TodoHelper.showModuleInMask(this, findViewById(R.id.root_view), "contactList");
      }
    }
  }

  protected void initViewState() {
    View rootView = getWindow().getDecorView();
    viewController = new StateContext();
    // Display mode creates the presenter with the state as its view, then gives the state that
    // same presenter.
    if (meetingState.equals(DISPLAY_CONVERSATION)) {
      View view = rootView.findViewById(R.id.root_view);
      MeetingDetailView state = new MeetingDetailView(view, this, getIntent());
      viewController.setState(state);
      setPresenter(new ScheduleDetailPresenter(state));
      if (mPresenter instanceof ScheduleDetailPresenter) {
        state.setPresenter((ScheduleDetailPresenter) mPresenter);
      }
    } else if (meetingState.equals(EDIT_CONVERSATION)) {
      // Edit and add both use the ll_root container of the edit layout.
      View view = rootView.findViewById(R.id.ll_root);
      viewController.setState(new EditMeetingController(view, this));
    } else if (meetingState.equals(ADD_CONVERSATION)) {
      View view = rootView.findViewById(R.id.ll_root);
      viewController.setState(new AddMeetingState(view, this));
    }
    // Only edit mode forwards a schedule, the one parsed from the extras. Other modes forward
    // null, including an unknown mode where no state was set.
    if (meetingState.equals(EDIT_CONVERSATION)) {
      viewController.forwardSchedule(schedule);
    } else if (meetingState.equals(DISPLAY_CONVERSATION)) {
      //转发null，获取日程就行
      viewController.forwardSchedule(null);
    } else {
      viewController.forwardSchedule(null);
    }

  }

  @Override
  public int getLayoutId() {
    // Reading the extras here sets meetingState before the layout is chosen: display mode gets the
    // detail layout, and every other mode gets the edit layout.
    readIntentExtras();
    return meetingState.equals(DISPLAY_CONVERSATION) ? R.layout.activity_meeting_detail : R.layout.activity_meeting_edit;
  }

  @Override
  public String getPageName() {
    if (TextUtils.isEmpty(mPageName)) {
      mPageName = "ToDo_MeetDetail";
    }
    return mPageName;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // viewController is cleared and set to null; the refresh listener is then unregistered so no
    // more messages reach it.
    if (viewController != null) {
      viewController.clearState();
      viewController = null;
    }
    if (refreshListener != null) {
      ServiceLocator.unregisterReceiver(TodoRefreshMsg.class, refreshListener);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Data is forwarded to the current state only for request code 2 with result code 1, which
    // ChangeAttendsActivity sets on confirm, and only when data is present.
    if (requestCode == 2 && resultCode == 1 && data != null) {
      viewController.forwardResult(data);
    }
  }

}
