/*
 * Lets the user choose meeting attendees from a list whose first row is a select-all entry,
 * followed by one row per person. Launch helpers pick one of three modes. Add and edit modes hand
 * the checked people back to the caller as JSON extras with result code 1. Display mode loads
 * attendees through ScheduleDetailPresenter and saves changes through it, then posts
 * UPDATE_ATTENDS_SUCCESS and closes. Intent extras are read in onCreate before the first load, and
 * the presenter calls back into showAttendees, showError and showResult. The contact picker
 * rebuilds the list; addedAttendees holds people it must keep, and preAttendees holds people
 * present before editing.
 */
package com.alibaba.taurus.todo.kit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.todo.kit.bean.TodoAttendItem;
import com.alibaba.taurus.todo.kit.bean.TodoRefreshMsg;
import com.alibaba.taurus.todo.kit.mvp.presenter.ScheduleDetailPresenter;
import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.Schedule;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScheduleContract;
import unnamed.R;
import unnamed.SessionManager;
import unnamed.ServiceLocator;
import unnamed.ErrorResult;
import unnamed.RequestHandle;
import unnamed.TraceHelper;
import unnamed.ToastUtil2;
import unnamed.TodoAttendAdapter;
import unnamed.ScheduleViewUtils;
import unnamed.TodoHelper;
import unnamed.AttendeeDiffer;
import unnamed.CancelableProgressHelper;

public class ChangeAttendsActivity extends BaseActionBarActivity<ScheduleDetailPresenter> implements ScheduleContract.ScheduleView {

    /**
     * Rows shown by the adapter; the counting and collecting loops treat index 0 as the select-all
     * row and start at 1, and every rebuild in this class adds that row first.
     */
    private List<TodoAttendItem> attendItems = new ArrayList<>();
    private TodoAttendAdapter attendAdapter;
    /**
     * Read from FIRST_TIME, default true; when false, edit mode keeps the rows passed in and skips
     * the server load.
     */
    private boolean firstTime;

    /**
     * Ids passed to the picker as required. The list is filled from forced rows in add mode and
     * from all loaded attendees under ADD_ATTEND, and the current user is appended each time
     * attendees are shown.
     */
    private List<Attendee> addedAttendees = new ArrayList<>();
    /**
     * Attendees before this edit; the add and remove diffs returned to the caller and the update
     * request are both computed against it.
     */
    private List<Attendee> preAttendees = new ArrayList<>(); //原先人员
    private long calenderId;
    /**
     * Only set by startDisplayAttends; when it is empty, load errors are toasted but not traced.
     */
    private String errorEventType;//错误埋点
    private String attendsType; //参会人
    private String operationType;
    /**
     * Latest handle returned by the presenter, handed to the progress helper; null until a load or
     * save has been started.
     */
    private RequestHandle pendingRequest;

    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The presenter must exist and the extras must be read before
        // loadSchedule checks operationType and firstTime. initViews must create attendAdapter
        // before presenter callbacks notify it.
        setPresenter(new ScheduleDetailPresenter(this));
        setRightText("确定");
        readIntentExtras();
        setTitle("参会人");
        initViews();
        loadSchedule();
        bindHeaderMenu();
    }

    private void bindHeaderMenu() {
        // Only the right header button is handled; other menu keys do nothing.
        setHeaderMenuClickListener((menuView, menuKey) -> {
            if (TextUtils.equals(menuKey, "right")) {
                // Display mode saves straight to the server; the outcome arrives later in
                // showResult or an error callback.
                if (TextUtils.equals(operationType, "display_conversation")) {
                    if (mPresenter != null && mPresenter instanceof ScheduleDetailPresenter) {
                        ScheduleDetailPresenter scheduleDetailPresenter = (ScheduleDetailPresenter) mPresenter;
                        if (TextUtils.equals(attendsType, "ADD_ATTEND")) {
                            // ADD_ATTEND sends only people in the list who were not already in
                            // addedAttendees.
                            List<Attendee> incrementation = AttendeeDiffer.getAddedAttendees(TodoHelper.toAttendees(attendItems), addedAttendees);
                            pendingRequest = scheduleDetailPresenter.addAttendees(calenderId, incrementation);
                        } else if (TextUtils.equals(attendsType, "CHANGE_ATTEND")) {
                            // CHANGE_ATTEND sends both the previous attendees and the checked
                            // rows, so the presenter receives the old and new lists together.
                            pendingRequest = scheduleDetailPresenter.updateAttendees(calenderId, TodoHelper.toTodoAttendItems(preAttendees), getCheckedItems(attendItems));
                        }
                    }
                } else if (TextUtils.equals(operationType, "add_conversation")
                        || TextUtils.equals(operationType, "edit_conversation")) {
                    // Add and edit modes only return data: the checked rows, the people added and
                    // removed relative to preAttendees, and preAttendees itself, each as a JSON
                    // string.
                    Intent intent = new Intent();
                    List<TodoAttendItem> inviteData = getCheckedItems(attendItems);
                    intent.putExtra("ATTENDS_DATA", JSON.toJSONString(inviteData));
                    List<Attendee> add = AttendeeDiffer.getAddedAttendees(TodoHelper.toAttendees(inviteData), preAttendees);
                    List<Attendee> del = AttendeeDiffer.getRemovedAttendees(TodoHelper.toAttendees(inviteData), preAttendees);
                    intent.putExtra("ATTENDS_ADD_LIST", JSON.toJSONString(add));
                    intent.putExtra("ATTENDS_DEL_LIST", JSON.toJSONString(del));
                    intent.putExtra("ATTENDS_PRE_LIST", JSON.toJSONString(preAttendees));
                    // Result code 1 is the value MeetingDetailActivity checks, together with
                    // request code 2, before forwarding this data.
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }


    private void loadSchedule() {
        //展示或编辑时，首次进入加载参会人
        if ("display_conversation".equals(operationType)) {
            // Both branches load the same way. loadAttendees is skipped when firstTime is false
            // and in add mode, so the list built from ATTENDS_DATA stays as passed.
            if (mPresenter != null && firstTime) {
                ScheduleDetailPresenter scheduleDetailPresenter = (ScheduleDetailPresenter) mPresenter;
                pendingRequest = scheduleDetailPresenter.loadAttendees(calenderId);
            }
        } else if ("edit_conversation".equals(operationType)) {
            if (mPresenter != null && firstTime) {
                ScheduleDetailPresenter scheduleDetailPresenter = (ScheduleDetailPresenter) mPresenter;
                pendingRequest = scheduleDetailPresenter.loadAttendees(calenderId);
            }
        }
    }

    @Override
    public void showAttendees(List<Attendee> attendees) {
        // ADD_ATTEND treats every loaded attendee as required in the picker. CHANGE_ATTEND stores
        // the attendees as the previous list, dropping any whose accountId is empty.
        if (TextUtils.equals(attendsType, "ADD_ATTEND")) {
            addedAttendees.clear();
            addedAttendees.addAll(attendees);
        } else if (TextUtils.equals(attendsType, "CHANGE_ATTEND")) {
            preAttendees.clear();
            if (attendees != null && attendees.size() > 0) {
                for (int i = 0; i < attendees.size(); i++) {
                    if (!TextUtils.isEmpty(attendees.get(i).accountId)) {
                        preAttendees.add(attendees.get(i));
                    }
                }
            }
        }
        // The list is rebuilt from scratch: the select-all row first, then the loaded people.
        attendItems.clear();
        addSelectAllItem();
        attendItems.addAll(TodoHelper.toTodoAttendItemsForced(attendees, TextUtils.equals(attendsType, "ADD_ATTEND")));
        for (TodoAttendItem item : attendItems) {
            // The current user's row is forced, so onAllChecked and onItemChecked leave its check
            // state alone, and the user becomes a required id in the picker.
            if (TextUtils.equals(item.getAttendId(), SessionManager.getInstance().getUserId())) {
                //当前用户不可取消，并加入当前参会人
                item.setForce(true);
                Attendee attendee = new Attendee();
                attendee.accountId = item.getAttendId();
                attendee.name = item.getAttendName();
                attendee.image = item.getMediaLogo();
                addedAttendees.add(attendee);
            }
        }
        attendAdapter.notifyDataSetChanged();
    }


    @Override
    public void showError(ErrorResult msg) {
        // On a load failure the screen falls back to the select-all row alone, with no required
        // people.
        addedAttendees.clear();
        attendItems.clear();
        addSelectAllItem();
        attendAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_attends;
    }

    private void initViews() {
        ImageView ivDrawable = (ImageView) findViewById(R.id.iv_drawable);
        ivDrawable.setImageResource(R.drawable.icon_todo_attend);
        TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        tvDescription.setText("添加参会人");
        // The picker opens with the current rows' ids selected and the ids from addedAttendees
        // locked in.
        findViewById(R.id.view_add_attend).setOnClickListener(v -> {
            ArrayList<String> necessaryIds = TodoHelper.getAttendeeIds(addedAttendees);
            ArrayList<String> selectedIds = TodoHelper.getSelectedIds(attendItems);
            launchContactSelect(selectedIds, necessaryIds, (IEventHandler) event -> {
                // A finished selection replaces every row with the picker's result; other events
                // leave the list untouched.
                if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
                    attendItems.clear();
                    addSelectAllItem();
                    List<Attendee> attendees = TodoHelper.fromContactModels((List) event.value);
                    attendItems.addAll(TodoHelper.toTodoAttendItemsMarkingSelf(attendees));
                    attendAdapter.notifyDataSetChanged();
                    updateConfirmText(attendItems);
                }
                return false;
            });
        });
        RecyclerView mRvAttends = (RecyclerView) findViewById(R.id.rv_attends);
        attendAdapter = new TodoAttendAdapter(attendItems);
        attendAdapter.setListener(new TodoAttendAdapter.OnAttendChangeListener() {

            @Override
            public void onAllChecked(boolean isSelected) {
                // The select-all row is not forced, so it takes the new value too.
                for (TodoAttendItem item : attendItems) {
                    if (!item.isForce()) {
                        item.setChecked(isSelected);
                    }
                }
                updateConfirmText(attendItems);
                attendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemChecked(int pos, boolean isSelected) {
                // Forced rows ignore the tap, but the select-all state is still recomputed. For
                // example, with rows 1 to 3 where row 2 is unchecked, row 0 becomes unchecked.
                if (!attendItems.get(pos).isForce()) {
                    attendItems.get(pos).setChecked(isSelected);
                }
                boolean allSelected = true;
                for (int i = 1; i < attendItems.size(); i++) {
                    if (!attendItems.get(i).isChecked()) {
                        allSelected = false;
                    }
                }
                attendItems.get(0).setChecked(allSelected);
                updateConfirmText(attendItems);
                attendAdapter.notifyDataSetChanged();
            }
        });
        mRvAttends.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvAttends.setAdapter(attendAdapter);

    }

    private void readIntentExtras() {
        String dataJson = getIntent().getStringExtra("ATTENDS_DATA");
        if (!TextUtils.isEmpty(dataJson)) {
            // A select-all row is added ahead of the passed items to keep the index-0 convention;
            // with no ATTENDS_DATA the list stays empty.
            TodoHelper.addSelectAll(attendItems);
            attendItems.addAll(JSON.parseArray(dataJson, TodoAttendItem.class));
        }
        errorEventType = getIntent().getStringExtra("ERROR_EVENT_TYPE");
        operationType = getIntent().getStringExtra("OPERATION_TYPE");
        addedAttendees.clear();
        // In add mode, rows the caller marked forced become required ids for the picker.
        if (TextUtils.equals(operationType, "add_conversation")) {
            //添加操作组织者是预先添加
            for (TodoAttendItem item : attendItems) {
                if (item.isForce()) {
                    Attendee attendee = new Attendee();
                    attendee.accountId = item.getAttendId();
                    attendee.name = item.getAttendName();
                    attendee.image = item.getMediaLogo();
                    addedAttendees.add(attendee);
                }
            }
        }
        String preJson = getIntent().getStringExtra("ATTENDS_PRE_LIST");
        if (!TextUtils.isEmpty(preJson)) {
            preAttendees.clear();
            preAttendees.addAll(JSON.parseArray(preJson, Attendee.class));
        }
        // FIRST_TIME defaults to true and CALENDER_ID to -1 when the caller omits them, as
        // startAddAttends does.
        firstTime = getIntent().getBooleanExtra("FIRST_TIME", true);
        calenderId = getIntent().getLongExtra("CALENDER_ID", -1);
        attendsType = getIntent().getStringExtra("ATTENDS_TYPE");
        // The button label starts out reflecting how many passed-in rows are already checked.
        updateConfirmText(attendItems);
    }

    /**
     * Add mode passes no calendar id or attendee type, so confirming only returns data and never
     * calls the presenter.
     */
    public static void startAddAttends(int requestCode, Activity context, List<TodoAttendItem> todoAttendItems) {
        Intent intent = new Intent(context, ChangeAttendsActivity.class);
        intent.putExtra("ATTENDS_DATA", JSON.toJSONString(todoAttendItems));
        intent.putExtra("OPERATION_TYPE", "add_conversation");
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode always uses CHANGE_ATTEND; with isFirstTime true, the passed rows are replaced by
     * a server load.
     */
    public static void startEditAttends(int requestCode, Activity context, long calenderId, List<TodoAttendItem> todoAttendItems, List<Attendee> pre, boolean isFirstTime) {
        Intent intent = new Intent(context, ChangeAttendsActivity.class);
        intent.putExtra("CALENDER_ID", calenderId);
        intent.putExtra("OPERATION_TYPE", "edit_conversation");
        intent.putExtra("ATTENDS_TYPE", "CHANGE_ATTEND");
        intent.putExtra("ATTENDS_DATA", JSON.toJSONString(todoAttendItems));
        intent.putExtra("ATTENDS_PRE_LIST", JSON.toJSONString(pre));
        intent.putExtra("FIRST_TIME", isFirstTime);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Display mode expects no result; a successful save is announced through the refresh message
     * instead.
     */
    public static void startDisplayAttends(Activity context, long calenderId, String event) {
        Intent intent = new Intent(context, ChangeAttendsActivity.class);
        intent.putExtra("ERROR_EVENT_TYPE", event);
        intent.putExtra("CALENDER_ID", calenderId);
        intent.putExtra("ATTENDS_TYPE", "CHANGE_ATTEND");
        intent.putExtra("OPERATION_TYPE", "display_conversation");
        context.startActivity(intent);
    }

    /**
     * The select-all row starts checked and unforced.
     */
    private void addSelectAllItem() {
        TodoAttendItem todoAttendItem = new TodoAttendItem();
        todoAttendItem.setAllCheck(true);
        todoAttendItem.setAttendName("全选");
        todoAttendItem.setChecked(true);
        todoAttendItem.setForce(false);
        attendItems.add(todoAttendItem);
    }

    private void launchContactSelect(List<String> selectedIdList, List<String> require, IEventHandler iEventHandler) {
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        // The limit is 200 plus the number of required people; for example, 3 required ids allow
        // 203 selections.
        int num = 200;
        if (require != null && require.size() > 0) {
            num = num + require.size();
        }
        builder.setMaxSelectCount(num)
                .setSelectCountLimitTips("选择人员数量达到限制")
                .setSelectType(2)
                .setSelectedStaffIds(selectedIdList)
                .setRequiredStaffIds(require)
                .setSelectScene("TODO")
                .setEventHandler(iEventHandler);
        ContactSelectLauncher launcher = builder.build();
        launcher.launch(this);
    }

    private void updateConfirmText(List<TodoAttendItem> todoAttendItems) {
        int num = 0;
        // Counts checked rows after the select-all row: with 2 checked the button reads 确定(2), and
        // with none it reads plain 确定.
        for (int i = 1; i < todoAttendItems.size(); i++) {
            if (todoAttendItems.get(i).isChecked()) {
                num++;
            }
        }
        if (num == 0) {
            setRightText("确定");
        } else if (num > 0) {
            setRightText(String.format("确定(%d)", num));
        }
    }

    private List<TodoAttendItem> getCheckedItems(List<TodoAttendItem> todoAttendItems) {
        List<TodoAttendItem> todoAttendItemArrayList = new ArrayList<>();
        for (int i = 1; i < todoAttendItems.size(); i++) {
            TodoAttendItem item = todoAttendItems.get(i);
            // Select-all rows are excluded even if one appears beyond index 0.
            if (!item.isAllCheck() && item.isChecked()) {
                todoAttendItemArrayList.add(item);
            }
        }
        return todoAttendItemArrayList;
    }

    @Override
    public void showResult(boolean result) {
        // The boolean is not checked. Every call shows the success toast, posts the refresh
        // message that MeetingDetailActivity reacts to, and finishes.
        ToastUtil2.showToast("更新参会人成功");
        ServiceLocator.postMessage(new TodoRefreshMsg("UPDATE_ATTENDS_SUCCESS"));
        finish();

    }

    @Override
    public void showLoadError(ErrorResult msg) {
        // A null error shows nothing.
        if (msg != null) {
            if (!TextUtils.isEmpty(errorEventType)) {
                TraceHelper.traceError("schedule", errorEventType, msg.getErrorCode(), msg.getErrorMsg());
            }
            ToastUtil2.showToast(msg.errorMsg);
        }
    }

    @Override
    public void isParentVisible() {
    }

    @Override
    public void onExit() {
        // Any open progress is dismissed before the screen closes.
        progressHelper.dismiss();
        finish();
    }

    @Override
    public void dismissLoading() {
        progressHelper.dismiss();
    }

    @Override
    public void showProgress() {
        // Both showProgress and showLoading hand the current pendingRequest to the helper;
        // dismissLoading, hideProgress and onExit close it again.
        progressHelper.show(this, pendingRequest);
    }

    @Override
    public void hideProgress() {
        progressHelper.dismiss();
    }

    //  **********************delegate to ScheduleViewUtils************

    @Override
    public void showErrorMessage(ErrorResult error, String scheduleId) {
        // The schedule view callbacks below pass this activity to ScheduleViewUtils and do nothing
        // else.
        ScheduleViewUtils.showErrorStatus(this, error, scheduleId);
    }

    @Override
    public void showSchedule(Schedule schedule) {
        ScheduleViewUtils.showSchedule(this, schedule);
    }

    @Override
    public void showStatus(String scheduleId) {
        ScheduleViewUtils.showStatus(this, scheduleId);
    }

    public void showEmpty() {
        ScheduleViewUtils.showEmpty(this);
    }

    @Override
    public void showSaveError(ErrorResult error) {
        ScheduleViewUtils.showApiError(this, error);
    }

    @Override
    public void showLoading() {
        progressHelper.show(this, pendingRequest);
    }

    @Override
    public void showDeleteError(ErrorResult error) {
        ScheduleViewUtils.showLoadError(this, error);
    }

}
