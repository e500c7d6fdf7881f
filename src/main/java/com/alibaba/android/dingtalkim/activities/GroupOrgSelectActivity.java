/*
 * Shows a group's organizations and acts on a tap: it opens the org's home, returns the chosen org
 * to the caller, or confirms converting the group into an enterprise group. onCreate reads the
 * intent through refreshList, wires the list click handler in scheduleDelayedCheck, and then
 * cancelDelayedCheck decides where the list comes from. The source is either the passed list,
 * listOrgNames in view-only mode, or getGroupOrgIds when upgrading. Every path ends in
 * showOrgList, which closes the screen when the list is null or empty. The isUpgrading flag set
 * during loading decides what onOrgSelected does with a tap.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalkim.models.GroupOrgIdsObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;

import java.util.List;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.OrgSelectAdapter;
import unnamed.ServiceHub;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class GroupOrgSelectActivity extends GroupMainOrgBaseActivity {

    private ListView listView;
    private List<OrgIdNameObject> orgList;
    private String conversationId;
    private OrgSelectAdapter orgAdapter;
    /**
     * isViewOnly comes from the intent. isUpgrading is true only when the list had to be fetched
     * through getGroupOrgIds.
     */
    private boolean isViewOnly, isUpgrading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.layout.activity_group_org_select);
        refreshList();
        // Continues when there is either a non-empty list or a conversation id; with neither there
        // is nothing to load or show.
        if (orgList != null && !orgList.isEmpty() || !TextUtils.isEmpty(conversationId)) {
            scheduleDelayedCheck();
            // The click handler call comes first because it binds listView, which showOrgList
            // later needs to set the adapter.
            cancelDelayedCheck();
        } else {
            TraceLogger2.logError("im", null, "GroupOrgSelect param null");
            finish();
        }
    }

    private void refreshList() {
        orgList = getIntent().getParcelableArrayListExtra("intent_key_group_org_owner");
        conversationId = getIntent().getStringExtra("cid");
        isViewOnly = getIntent().getBooleanExtra("intent_key_group_org_view", false);
        // orgId is inherited from the base activity and defaults to 0. showOrgList passes it to
        // the adapter as the current main org.
        orgId = getIntent().getLongExtra("org_id", 0);
    }

    private void scheduleDelayedCheck() {
        if (actionBar != null) {
            actionBar.setTitle(getListTitle());
        }
        listView = (ListView) findViewById(AppResources11.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Non-org rows are ignored, and instanceof also rules out a null item.
                if (!(parent.getItemAtPosition(position) instanceof OrgIdNameObject)) {
                    return;
                }
                OrgIdNameObject orgIdNameObject = (OrgIdNameObject) parent.getItemAtPosition(position);
                // In view-only mode a tap opens that org's home page and leaves this screen open.
                // It never returns a result.
                if (isViewOnly) {
                    AuthOrgObject dest = new AuthOrgObject();
                    dest.orgId = String.valueOf(orgIdNameObject.orgId);
                    dest.orgName = orgIdNameObject.orgName;
                    dest.corpId = orgIdNameObject.coopId;
                    dest.token = orgIdNameObject.token;
                    ContactInterface.getInterfaceImpl().nav2OrgHome(GroupOrgSelectActivity.this, dest);
                } else if (orgIdNameObject != null) {
                    onOrgSelected(orgIdNameObject);
                }
            }
        });
    }

    private void cancelDelayedCheck() {
        // No list was passed in, so it is fetched using the conversation id.
        if (orgList == null || orgList.isEmpty()) {
            if (isViewOnly) {
                loadOrgsForGroup();
            } else if (!ConversationUtils.isCooperativeGroupEnabled()) {
                TraceLogger2.logError("im", null, "GroupOrgSelect upgrade close");
                finish();
                return;
            } else {
                // Marks taps as upgrade confirmations before the request starts.
                isUpgrading = true;
                showDefaultLoading();
                ServiceHub.getInstance().getContactService().getGroupOrgIds(conversationId, ArtifactLocator.getEventButler().newCallback(new DataListener2<GroupOrgIdsObject>() {
                    @Override
                    public void onDataReceived(GroupOrgIdsObject obj) {
                        handleUpgradeOrgIds(obj);
                    }

                    @Override
                    public void onProgress(Object orgIdsObject, int progress) {
                    }

                    @Override
                    public void onException(String error, String message) {
                        dismissLoading();
                        TraceLogger2.logError("im", null, TextHelper.concat("GroupOrgSelect getUpgradeGroupOrgId fail code:", error, ", reason:", message));
                        // The screen stays open when showProgressDialog returns true. Otherwise
                        // the error is shown as a toast and the screen finishes.
                        if (!showProgressDialog(error)) {
                            ToastUtils5.showError(error, message);
                            finish();
                        }
                    }

                    public void handleUpgradeOrgIds(final GroupOrgIdsObject orgIds) {
                        dismissLoading();
                        if (orgIds != null) {
                            // A null result leaves orgList unchanged. Since this path is only
                            // reached with an empty or null list, showOrgList then closes the
                            // screen.
                            orgList = orgIds.innerOrgIds;
                        } else {
                            TraceLogger2.logError("im", null, "GroupOrgSelect getUpgradeGroupOrgId result null");
                        }
                        showOrgList();
                    }
                }, DataListener2.class, this));
            }
        } else {
            // A caller-supplied list means taps return a result rather than converting the group.
            isUpgrading = false;
            showOrgList();
        }
    }

    /**
     * Same flow as the upgrade fetch, but asks for the group's org names and leaves isUpgrading
     * false.
     */
    private void loadOrgsForGroup() {
        showDefaultLoading();
        ServiceHub.getInstance().getContactService().listOrgNames(conversationId, ArtifactLocator.getEventButler().newCallback(new DataListener2<List<OrgIdNameObject>>() {
            @Override
            public void onDataReceived(List<OrgIdNameObject> obj) {
                handleInnerOrgs(obj);
            }

            @Override
            public void onProgress(Object orgIdsObject, int progress) {
            }

            @Override
            public void onException(String error, String message) {
                dismissLoading();
                TraceLogger2.logError("im", null, TextHelper.concat("GroupOrgSelect getUpgradeGroupOrgId fail code:", error, ", reason:", message));
                if (!showProgressDialog(error)) {
                    ToastUtils5.showError(error, message);
                    finish();
                }
            }

            public void handleInnerOrgs(final List<OrgIdNameObject> orgIds) {
                dismissLoading();
                if (orgIds != null) {
                    orgList = orgIds;
                } else {
                    TraceLogger2.logError("im", null, "GroupOrgSelect getUpgradeGroupOrgId result null");
                }
                showOrgList();
            }
        }, DataListener2.class, this));

    }

    private void showOrgList() {
        // Builds a new adapter on every call and marks the current main org. An empty list shows
        // an invalid-parameter toast and finishes.
        if (orgList != null && !orgList.isEmpty()) {
            orgAdapter = new OrgSelectAdapter(this);
            orgAdapter.setItems(orgList);
            orgAdapter.setCurrentMainOrgId(orgId);
            orgAdapter.setGroupView(isViewOnly);
            listView.setAdapter(orgAdapter);
        } else {
            ToastUtils5.showToast(getString(AppResources11.string.dt_im_trans_to_multiple_error_param_invalid));
            finish();
        }
    }

    @Override
    protected void onMainOrgPicked(OrgIdNameObject mainOrgId) {
    }

    protected String onSwipeEnd() {
        return conversationId;
    }

    protected String getListTitle() {
        return isViewOnly ? getString(AppResources11.string.dt_group_cooperative_orgs_title) : getString(AppResources11.string.dt_group_org_picker_mine_org_title);
    }

    protected void onOrgSelected(OrgIdNameObject orgObj) {
        // During an upgrade the tap goes to the base class's conversion confirmation along with
        // the list view and conversation id.
        if (isUpgrading) {
            confirmConvertToEnterpriseGroup(listView, conversationId, orgObj);
        } else {
            // Returns the org flagged as selected with RESULT_OK and closes this screen.
            orgObj.select = true;
            Intent intent = new Intent();
            intent.putExtra("intent_key_group_org_select", orgObj);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
