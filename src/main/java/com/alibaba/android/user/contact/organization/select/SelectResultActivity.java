/*
 * Screen that lists the contacts and departments picked so far, lets the user drop the removable
 * ones and returns what is left. onCreate reads the launching intent, turns its four lists into
 * SelectModel rows for SelectAdapter, builds the OK action view and sets the count title. Each
 * removal comes back through selectListener, which changes the count and the title and deletes the
 * entry from the selected lists. OK, home and back all broadcast the remaining selections and
 * finish.
 */
package com.alibaba.android.user.contact.organization.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.views.MotionTrackListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources5;
import unnamed.OnModelSelectedListener;

public class SelectResultActivity extends DingtalkBaseActivity {

    private MotionTrackListView listView;
    private SelectAdapter adapter;
    private ArrayList<UserIdentityObject> selectedUserList;
    private ArrayList<UserIdentityObject> requestSelectUsers;
    private ArrayList<OrgDeptObject>      selectedDepts;
    private ArrayList<OrgDeptObject>      requestSelectDepts;
    private View actionView;
    private Button okButton;
    /**
     * Starts from the intent_key_select_count extra and only goes down on removal. In mode 5 it
     * counts departments; otherwise it counts people.
     */
    private int selectCount;
    /**
     * Departments that arrive without a name are kept here instead of becoming list rows, with
     * their clickable flag stored in deptSelectedMap by deptId.
     */
    private List<OrgDeptModel> idlDepts = new ArrayList<>();
    private Map<Long, Boolean> deptSelectedMap = new HashMap<>();
    private List<SelectModel> selectModels = new ArrayList<>();

    /**
     * Read from the choose_mode extra, default 0. The value 5 changes both the counting rule and
     * the title string.
     */
    private int chooseMode = 0;

    /**
     * Example with selectCount 12: removing a department of 5 members leaves 7 in ordinary mode
     * but 11 in mode 5. In mode 5, removing a user row changes neither the count nor
     * selectedUserList.
     */
    private OnModelSelectedListener selectListener = new OnModelSelectedListener() {
        @Override public void onModelSelected(SelectModel model) {
            if (chooseMode == 5){
                if (model.orgDeptObject != null) {
                    selectCount --;
                    updateTitle(selectCount);
                    removeDept(model.orgDeptObject);
                }
            }else {
                if (model.orgDeptObject != null) {
                    selectCount = selectCount - model.orgDeptObject.memberCount;
                    updateTitle(selectCount);
                    removeDept(model.orgDeptObject);
                } else if (model.userObject != null) {
                    selectCount--;
                    updateTitle(selectCount);
                    removeUser(model.userObject);
                }
            }
        }
    };

    private final int baseFlag = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources5.LayoutRes2.fragment_select_contact);
        // Must run before registerForwardReceiver, which reads the lists that this call fills.
        onSwipeEnd();

        listView = (MotionTrackListView) findViewById(AppResources5.IdRes2.list_view);
        listView.setDividerHeight(0);
        adapter = new SelectAdapter(this);
        adapter.setRemoveListener(selectListener);
        listView.setAdapter(adapter);

        registerForwardReceiver();
        // Builds actionView here so it already exists when onCreateOptionsMenu attaches it.
        refreshList();
        updateTitle(selectCount);
    }

    private void updateTitle(int selectCount) {
        if (chooseMode == 5){
            // Mode 5 passes the count as a String to the department hint; other modes pass the int
            // to the user title.
            setTitle(String.format(getString(AppResources5.StringRes2.dt_choose_kit_dept_hint),String.valueOf(selectCount)));
        }else {
            setTitle(String.format(getString(AppResources5.StringRes2.contact_select_user_title),
                    selectCount));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Exceptions from restoring saved state are printed and swallowed, so the screen still
        // opens.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List extras missing from the intent come back as null, and the add and remove helpers check
     * for that.
     */
    private void onSwipeEnd() {
        Intent intent = getIntent();
        chooseMode = intent.getIntExtra("choose_mode", 0);
        selectedUserList =
                intent.getParcelableArrayListExtra("key_selected_user_list");
        requestSelectUsers = intent.getParcelableArrayListExtra(
                "key_request_select_user_list");
        selectedDepts = intent.getParcelableArrayListExtra("key_selected_dept_list");
        requestSelectDepts =
                intent.getParcelableArrayListExtra("key_request_select_dept_list");
        selectCount = intent.getIntExtra("intent_key_select_count", 0);
    }

    private void registerForwardReceiver() {
        // Departments are added before users, the order that SelectAdapter's divider placement
        // expects. Entries already selected are removable; requested entries are shown locked.
        addDepts(selectedDepts, true);
        addDepts(requestSelectDepts, false);
        addUsers(selectedUserList, true);
        addUsers(requestSelectUsers, false);
        adapter.setItems(selectModels);
    }

    private void addDepts(List<OrgDeptObject> deptObjects, boolean click) {
        if (deptObjects != null && !deptObjects.isEmpty()) {
            for (OrgDeptObject deptObject : deptObjects) {
                if (deptObject == null) {
                    continue;
                }
                // An unnamed department has nothing to show in a row, so it is stored as an IDL
                // model instead.
                if (TextUtils.isEmpty(deptObject.deptName)) {
                    idlDepts.add(deptObject.toIDLModel());
                    deptSelectedMap.put(deptObject.deptId, click);
                } else {
                    selectModels.add(new SelectModel(deptObject, click));
                }
            }
        }
    }

    private void addUsers(List<UserIdentityObject> userObjects, boolean click) {
        if (userObjects != null && !userObjects.isEmpty()) {
            for (UserIdentityObject userIdentityObject : userObjects) {
                selectModels.add(new SelectModel(userIdentityObject, click));
            }
        }
    }

    /**
     * Removes only from selectedDepts, the list that is sent back. Returning right after the
     * remove ends the for-each loop before it could throw ConcurrentModificationException.
     */
    private void removeDept(OrgDeptObject orgDeptObject) {
        if (selectedDepts != null && !selectedDepts.isEmpty()) {
            for (OrgDeptObject selectedDept : selectedDepts) {
                if (selectedDept != null && selectedDept.deptId == orgDeptObject.deptId) {
                    selectedDepts.remove(selectedDept);
                    return;
                }
            }
        }
    }

    private void removeUser(UserIdentityObject userIdentityObject) {
        if (selectedUserList != null && !selectedUserList.isEmpty()) {
            for (UserIdentityObject selectedUser : selectedUserList) {
                if (selectedUser.uid == userIdentityObject.uid) {
                    selectedUserList.remove(selectedUser);
                    return;
                }
            }
        }
    }

    /**
     * Only prepares the OK action view and its click handler; registerForwardReceiver fills the
     * list itself.
     */
    private void refreshList() {
        LayoutInflater li = LayoutInflater.from(this);
        actionView = li.inflate(AppResources5.LayoutRes2.actbar_button, null);
        okButton = (Button) actionView.findViewById(AppResources5.IdRes2.btn_ok);
        okButton.setText(AppResources5.StringRes2.sure);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleDelayedCheck();
            }
        });
    }

    /**
     * Sends only the remaining selected users and departments, not the requested ones, and passes
     * on activity_identify from the launching intent. LocalBroadcastManager keeps the broadcast
     * inside this process.
     */
    private void scheduleDelayedCheck() {
        Intent intent = new Intent("action_select_contact_result");
        intent.putExtra("key_selected_user_list", selectedUserList);
        intent.putExtra("key_selected_dept_list", selectedDepts);
        intent.putExtra("activity_identify", this.getIntent().getStringExtra("activity_identify"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                scheduleDelayedCheck();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        // Back also returns the result. super.onBackPressed is not called because
        // scheduleDelayedCheck finishes the activity itself.
        scheduleDelayedCheck();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps the custom OK view in the action bar rather than the
        // overflow menu.
        MenuItem menuItem = menu.add(Menu.NONE, baseFlag, Menu.NONE, AppResources5.StringRes2.sure);
        menuItem.setActionView(actionView);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

}
