/*
 * Shows a paged list of attendees for one calendar entry, filtered by a status taken from the
 * ATTEND_TYPE argument. createContentView reads the arguments, wires the list, and installs retry,
 * pull-to-refresh and load-more handlers. Each handler resets or advances pageIndex and then calls
 * loadAttendees, which asks the presenter for that page. The presenter answers through the view
 * callbacks: showAttendees appends a page, and showError rolls back a failed one. Those callbacks
 * and dismissLoading report the size of the accumulated list to the hosting activity's tab title.
 */
package com.alibaba.taurus.todo.kit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.ui.mvp.BaseMVPFragment;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.taurus.todo.kit.activity.AttendeeDetailActivity;
import com.alibaba.taurus.todo.kit.mvp.presenter.AttendencePresenter;
import com.alibaba.taurus.todo.model.Attendee;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResourceIds2;
import unnamed.AttendeeContract;
import unnamed.AttendeeDetailAdapter;
import unnamed.CancelableProgressHelper;
import unnamed.CursorPage;
import unnamed.ErrorResult;
import unnamed.CustomToast;
import unnamed.RequestHandle;
import unnamed.TraceHelper;

public class AttendeeDetailFragment extends BaseMVPFragment<AttendencePresenter> implements AttendeeContract.AttendeeView {
  private SwipeRefreshLayout swipeRefreshLayout;
  private TaurusEmptyView emptyView;
  private RecyclerView recyclerView;
  private List<Attendee> attendees = new ArrayList<>();
  private AttendeeDetailAdapter adapter;
  private int pageIndex = 0;
  private int attendType;
  private String attendStatus;
  private long calendarId;
  private RequestHandle request;
  private CancelableProgressHelper loadingHelper = new CancelableProgressHelper();

  protected View createContentView(ViewGroup container) {
    View mRootView = LayoutInflater.from(context).inflate(AppResourceIds2.LayoutIds.fragment_attendee_detail, container, false);
    //参会类别 0-未确认 1-接受 2-拒绝
    if (getArguments() != null) {
      // Maps 0, 1 and 2 to the status strings sent to the presenter; any other value leaves
      // attendStatus null.
      attendType = getArguments().getInt("ATTEND_TYPE");
      if (attendType == 0) {
        attendStatus = "unconfirmed";
      } else if (attendType == 1) {
        attendStatus = "accepted";
      } else if (attendType == 2) {
        attendStatus = "rejected";
      }
      // Defaults to -1 when the key is absent; with no arguments at all, calendarId stays 0.
      calendarId = getArguments().getLong("CALENDAR_ID", -1);
    }
    swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(AppResourceIds2.ViewIds.swipe_refresh);
    emptyView = (TaurusEmptyView) mRootView.findViewById(AppResourceIds2.ViewIds.empty_view);
    recyclerView = (RecyclerView) mRootView.findViewById(AppResourceIds2.ViewIds.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    // The adapter starts empty; showAttendees fills it through setNewData.
    adapter = new AttendeeDetailAdapter(null);
    recyclerView.setAdapter(adapter);
    TextView tipText = emptyView.findViewById(AppResourceIds2.ViewIds.tv_error_desc);
    tipText.setText("获取参会人信息失败");
    // Retry and pull-to-refresh both restart at page 0 and clear the accumulated list first, so
    // the new first page is not appended after the old entries.
    emptyView.findViewById(AppResourceIds2.ViewIds.tv_error_retry).setOnClickListener(v -> {
      pageIndex = 0;
      attendees.clear();
      loadAttendees();
    });
    swipeRefreshLayout.setOnRefreshListener(() -> {
      pageIndex = 0;
      attendees.clear();
      loadAttendees();
    });
    // Advances the page before loading; showError undoes this increment if that page fails.
    adapter.setOnLoadMoreListener(() -> {
      pageIndex++;
      loadAttendees();
    }, recyclerView);
    return mRootView;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPresenter(new AttendencePresenter(this));
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return createContentView(container);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The first page is requested as soon as the view exists, with pageIndex still 0.
    loadAttendees();
  }

  private void loadAttendees() {
    if (presenter != null) {
      // The returned handle is kept so showProgress and isParentVisible can pass it to the loading
      // dialog.
      request = presenter.queryAttendees(calendarId, pageIndex, attendStatus);
    }
  }

  /**
   * true shows only the empty/error view; false shows the refresh layout and the list. In both
   * cases the refresh spinner is stopped.
   */
  private void setErrorVisible(boolean fault) {
    emptyView.setVisibility(fault ? View.VISIBLE : View.GONE);
    swipeRefreshLayout.setVisibility(fault ? View.GONE : View.VISIBLE);
    recyclerView.setVisibility(fault ? View.GONE : View.VISIBLE);
    swipeRefreshLayout.setRefreshing(false);
  }

  private void showNoAttendee() {
    emptyView.setVisibility(View.VISIBLE);
    swipeRefreshLayout.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    swipeRefreshLayout.setRefreshing(false);
    // Reuses the error view's text views and overwrites the failure text set in createContentView;
    // the retry click handler stays the same, so tapping it reloads from page 0.
    TextView tipText = emptyView.findViewById(AppResourceIds2.ViewIds.tv_error_desc);
    tipText.setText("当前无参会人");
    TextView retryText = emptyView.findViewById(AppResourceIds2.ViewIds.tv_error_retry);
    retryText.setText("点击刷新列表");
  }


  @Override
  public void dismissLoading() {
    // When pageIndex is 0 the no-attendee view is shown; on later pages only the tab count is
    // refreshed.
    if (pageIndex == 0) {
      showNoAttendee();
    }
    notifyActivityCount();
  }

  @Override
  public void showError(ErrorResult msg) {
    if (msg != null) {
      TraceHelper.traceError("schedule", "fetch_attendee_detail", msg.getErrorCode(), msg.getErrorMsg());
      CustomToast.showToast(getActivity(), msg.errorMsg);
    }
    notifyActivityCount();

    // A failed first page shows the error view. A failed later page steps pageIndex back so the
    // next load-more asks for the same page: failing page 3 returns pageIndex to 2, and the next
    // scroll requests 3 again.
    if (pageIndex == 0) {
      setErrorVisible(true);
    } else {
      pageIndex--;
      adapter.loadMoreFail();
    }

  }

  @Override
  public void isParentVisible() {
    loadingHelper.show(getActivity(), request);
  }

  @Override
  public void showAttendees(CursorPage<Attendee> attendeeCursorPageResult) {
    setErrorVisible(false);
    // Results accumulate across pages in attendees, and the same list is passed to the adapter
    // each time.
    attendees.addAll(attendeeCursorPageResult.getList());
    adapter.setNewData(attendees);
    // Load-more stays enabled only while the returned page reports more results.
    if (attendeeCursorPageResult.hasMore()) {
      adapter.setEnableLoadMore(true);
    } else {
      adapter.setEnableLoadMore(false);
    }

    notifyActivityCount();

  }

  private void notifyActivityCount() {
    // Updates the tab only when hosted by AttendeeDetailActivity, using the number of attendees
    // accumulated so far.
    if (getActivity() instanceof AttendeeDetailActivity) {
      AttendeeDetailActivity activity = (AttendeeDetailActivity) getActivity();
      activity.updateTabTitle(attendType, attendees.size());
    }
  }

  @Override
  public void onExit() {
    loadingHelper.dismiss();
  }

  @Override
  public void showProgress() {
    loadingHelper.show(getActivity(), request);
  }

  @Override
  public void hideProgress() {
    loadingHelper.dismiss();
  }

  @Override
  public void showEmpty() {
    showNoAttendee();
  }
}
