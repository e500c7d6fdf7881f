package com.alibaba.taurus.todo.kit.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.TaurusTextView;
import com.alibaba.taurus.todo.kit.activity.CalenderActivity;
import com.alibaba.taurus.todo.kit.activity.MeetingDetailActivity;
import com.alibaba.taurus.todo.kit.bean.TodoMessage;
import com.alibaba.taurus.todo.kit.bean.TodoMessageBox;
import com.alibaba.taurus.todo.kit.bean.TodoRefreshMsg;
import com.alibaba.taurus.todo.kit.mvp.presenter.TodoPresenter;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.WorkflowTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.AppLauncher;
import unnamed.AppResourceIds2;
import unnamed.CallbackUtil;
import unnamed.ErrorResult;
import unnamed.CustomToast;
import unnamed.MessageBoxVO;
import unnamed.ScheduleListAdapter;
import unnamed.ServiceLocator;
import unnamed.Subscriber;
import unnamed.TodoContract;
import unnamed.TraceHelper;
import unnamed.WorkflowTaskAdapter;

/**
 * 日程和工作流中参会待办展示
 */
public class TodoFragment extends BaseLazyFragment<TodoPresenter> implements TodoContract.TodoView {

  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private WorkflowTaskAdapter workflowAdapter;
  private ScheduleListAdapter scheduleAdapter;
  private TaurusTextView scheduleTotalView;
  private TaurusTextView workflowTotalView;
  private TextView workflowEmptyView;
  private View emptyView;
  private int unreadCount;

  private List<Schedule> schedules = new ArrayList<>();


  private Subscriber<TodoRefreshMsg> refreshListener = (msg) -> {
    if (msg != null) {
      resetSchedules();
      refreshSchedules();
      refreshWorkflows();
    }
  };

  private boolean pendingRefresh = false;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPresenter(new TodoPresenter(this));
    ServiceLocator.registerReceiver(TodoRefreshMsg.class, refreshListener);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return createContentView(container);
  }

  @Override
  public void lazyLoad() {
    refreshAll();
  }

  private void refreshAll() {
    loadSchedules();
    resetSchedules();
    refreshWorkflows();
  }

  private void initSwipeRefresh(View mRootView) {
    swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(AppResourceIds2.ViewIds.swipe_refresh);
    swipeRefreshLayout.setOnRefreshListener(() -> refreshAll());
  }

  private void initScheduleList(View mRootView) {
    recyclerView = (RecyclerView) mRootView.findViewById(AppResourceIds2.ViewIds.rv_todo_total);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    scheduleAdapter = new ScheduleListAdapter(null);
    scheduleAdapter.addHeaderView(createScheduleHeader());
    recyclerView.setAdapter(scheduleAdapter);
    scheduleAdapter.setOnItemClickListener((adapter, view, position) -> {
      if (schedules != null && schedules.size() > 0) {
        Schedule schedule = schedules.get(position);
        if (schedule.removeFlag) {
          CustomToast.showToast(getActivity(), "您已被移除参会人,不可查看当前会议日程详情");
        } else {
          MeetingDetailActivity.startDetail(getActivity(), schedule.calendarId, "meeting_attendence");
        }
        AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-todo_idxmeetdetail");
      }
    });
  }

  private View createScheduleHeader() {
    View scheduleHeaderView = LayoutInflater.from(getActivity()).inflate(AppResourceIds2.LayoutIds.include_schedule_header, recyclerView, false);
    scheduleTotalView = (TaurusTextView) scheduleHeaderView.findViewById(AppResourceIds2.ViewIds.tv_schedule_total);
    scheduleTotalView.setText("会议日程");
    scheduleHeaderView.findViewById(AppResourceIds2.ViewIds.tv_check_all).setOnClickListener((v) -> {
      CalenderActivity.start(context);
      AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-todo_showallmeet");
    });
    return scheduleHeaderView;
  }

  private void loadInitialData() {
    refreshSchedules();
  }

  private void refreshSchedules() {
    if (presenter != null) {
      presenter.loadTodoMessageBoxes();
    }
  }

  private void refreshWorkflows() {
    if (presenter != null) {
      presenter.loadWorkflowTasks(3);
    }
  }

  private void setScheduleEmptyView(boolean isEmpty) {
    View view = LayoutInflater.from(getActivity()).inflate(AppResourceIds2.LayoutIds.include_schedule_empty_view, recyclerView, false);
    TextView mTvTodoEmptyContent = (TextView) view.findViewById(AppResourceIds2.ViewIds.tv_todo_empty_content);
    if (isEmpty) {
      mTvTodoEmptyContent.setText(getStringSafe(AppResourceIds2.StringIds.todo_schedule_empty_today));
    } else {
      mTvTodoEmptyContent.setText(getStringSafe(AppResourceIds2.StringIds.todo_common_fail_str));
    }
    if (scheduleAdapter.getData().size() == 0) {
      if (emptyView == null) {
        emptyView = view;
        scheduleAdapter.addFooterView(emptyView);
      } else {
        scheduleAdapter.removeFooterView(emptyView);
        emptyView = view;
        scheduleAdapter.addFooterView(emptyView);
      }
    } else if (emptyView != null) {
      scheduleAdapter.removeFooterView(emptyView);
      emptyView = null;
    }
  }

  private void initWorkflowList() {
    //---------- 嵌套RecyclerView------
    RecyclerView mRvWorkFlow = new RecyclerView(context);
    mRvWorkFlow.setBackgroundColor(Color.WHITE);
    mRvWorkFlow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    workflowAdapter = new WorkflowTaskAdapter(null);
    mRvWorkFlow.setAdapter(workflowAdapter);
    View emptyView = LayoutInflater.from(getActivity()).inflate(AppResourceIds2.LayoutIds.include_schedule_empty_view, mRvWorkFlow, false);
    workflowEmptyView = (TextView) emptyView.findViewById(AppResourceIds2.ViewIds.tv_todo_empty_content);
    workflowEmptyView.setText(getStringSafe(AppResourceIds2.StringIds.todo_workflow_empty_today));
    workflowAdapter.setEmptyView(emptyView);
    workflowAdapter.setOnItemClickListener((adapter, view, position) -> {
          WorkflowTask workflowTask = workflowAdapter.getData().get(position);
          ServiceLocator.getService(AppLauncher.class).startUrl(workflowTask.mobileUrl);
        }
    );
    View workFlowHeaderView = LayoutInflater.from(getActivity()).inflate(AppResourceIds2.LayoutIds.include_workflow_header, recyclerView, false);
    workflowTotalView = (TaurusTextView) workFlowHeaderView.findViewById(AppResourceIds2.ViewIds.tv_workflow_total);
    workflowTotalView.setText("事项");
    workFlowHeaderView.findViewById(AppResourceIds2.ViewIds.tv_check_all).setOnClickListener((v) -> {
      ServiceLocator.getService(AppLauncher.class).startApp("1576544148885000");
      AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-todo_showallmtt");
    });
    scheduleAdapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(AppResourceIds2.LayoutIds.include_common_divider_view_12dp, recyclerView, false), 0);
    scheduleAdapter.addHeaderView(workFlowHeaderView, 1);
    scheduleAdapter.addHeaderView(mRvWorkFlow, 2);
    scheduleAdapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(AppResourceIds2.LayoutIds.include_common_divider_view_12dp, recyclerView, false), 3);
  }

  // 获取日程
  private void loadSchedules() {
    if (presenter != null) {
      presenter.loadSchedules();
    }
  }

  private void resetSchedules() {
    if (presenter != null) {
      presenter.loadMessageBoxes();
    }
  }

  @Override
  @SuppressLint("DefaultLocale")
  public void showMessageBoxes(List<TodoMessageBox> list) {
    int scheduleCount = 0;
    int workflowCount = 0;
    for (TodoMessageBox todoMessageBox : list) {
      if ("one-calendar".equals(todoMessageBox.appId)) {
        scheduleCount = todoMessageBox.unReadNum;
      } else if ("alibpmcp-gdd".equals(todoMessageBox.appId)) {
        workflowCount = todoMessageBox.unReadNum;
      }
    }
    if (scheduleCount == 0) {
      scheduleTotalView.setText("会议日程");
    } else {
      scheduleTotalView.setText(String.format("会议日程 (%d)", scheduleCount));
    }
    if (workflowCount == 0) {
      workflowTotalView.setText("事项");
    } else {
      workflowTotalView.setText(String.format("事项 (%d)", workflowCount));
    }

    unreadCount = scheduleCount + workflowCount;
    postTodoCount(unreadCount);
  }

  @Override
  public void showSchedules(List<Schedule> schedules) {
    this.schedules = schedules;
    scheduleAdapter.setNewData(schedules);
    setScheduleEmptyView(true);
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void showLoading() {
    schedules.clear();
    scheduleAdapter.setNewData((List<Schedule>) null);
    setScheduleEmptyView(true);
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void showError(ErrorResult msg) {
    schedules.clear();
    scheduleAdapter.setNewData((List<Schedule>) null);
    setScheduleEmptyView(false);
    if (msg != null) {
      TraceHelper.traceError("schedule", "index_load", msg.getErrorCode(), msg.getErrorMsg());
      CustomToast.showToast(getActivity(), msg.errorMsg);
    }
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void hideLoading() {
    workflowAdapter.setNewData((List<WorkflowTask>) null);
    swipeRefreshLayout.setRefreshing(false);
    workflowEmptyView.setText(getStringSafe(AppResourceIds2.StringIds.todo_workflow_empty_today));
  }

  @Override
  public void showLoadError(ErrorResult msg) {
    workflowAdapter.setNewData((List<WorkflowTask>) null);
    if (msg != null) {
      TraceHelper.traceError("schedule", "index_load", msg.getErrorCode(), msg.getErrorMsg());
      CustomToast.showToast(getActivity(), msg.errorMsg);
    }
    swipeRefreshLayout.setRefreshing(false);
    workflowEmptyView.setText(getStringSafe(AppResourceIds2.StringIds.todo_common_fail_str));
  }

  @Override
  public void showWorkflowTasks(List<WorkflowTask> workflowTasks, int totalSize) {
    workflowAdapter.setNewData(workflowTasks);
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void showDetails(List<MessageBoxVO> beans) {
    if (beans != null && beans.size() > 0) {
      for (int i = 0; i < beans.size(); i++) {
        if ("todo".equals(beans.get(i).key)) {
          if (beans.get(i).reminder != null) {
            unreadCount = beans.get(i).reminder.unreadCount;
            postTodoCount(unreadCount);
          }
        }
      }

    }
  }

  @Override
  public void showRefreshError(ErrorResult msg) {
    postTodoCount(0);
  }

  @Override
  public void showMoreItems(List<MessageBoxVO> beans) {
    for (MessageBoxVO boxVO : beans) {
      if ("todo".equals(boxVO.key)) {
        pendingRefresh = true;
        unreadCount = boxVO.reminder.unreadCount;

        if (visibleToUser) {
          refreshAll();
          pendingRefresh = false;
        } else {
          postTodoCount(unreadCount);
        }
      }
    }

  }

  private void postTodoCount(int count) {
    TodoMessage todoMessage = new TodoMessage();
    todoMessage.setmCount(count);
    ServiceLocator.postMessage(todoMessage);
  }

  @Override
  public String getPageName() {
    if (TextUtils.isEmpty(pageName)) {
      pageName = "ToDo_List";
    }
    return pageName;
  }

  @Override
  public void setUserVisibleHint(boolean userVisibleHint) {
    super.setUserVisibleHint(userVisibleHint);
    if (visibleToUser && pendingRefresh) {
      refreshAll();
      pendingRefresh = false;
    }
  }

  protected View createContentView(ViewGroup container) {
    View mRootView = LayoutInflater.from(context).inflate(AppResourceIds2.LayoutIds.fragment_todo, container, false);
    initSwipeRefresh(mRootView);
    initScheduleList(mRootView);
    initWorkflowList();
    loadInitialData();
    return mRootView;
  }

  private String getStringSafe(int resId) {
    return isAdded() ? getResources().getString(resId) : "";
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ServiceLocator.unregisterReceiver(TodoRefreshMsg.class, refreshListener);
  }

  @Override
  public void isParentVisible() {
    CallbackUtil.register(this);
  }

  @Override
  public void onExit() {
    CallbackUtil.unregister(this);
  }
}
