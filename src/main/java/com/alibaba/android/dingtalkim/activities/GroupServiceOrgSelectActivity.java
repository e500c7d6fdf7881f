/*
 * After the user picks an organization and confirms a dialog, sends the conversation id and org id
 * through the contact service's setGroupMute. On success it broadcasts the group upgrade and
 * closes. GroupOrgSelectActivity supplies the list and calls onOrgSelected; this class sets the
 * title and handles the selection.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.ServiceHub;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class GroupServiceOrgSelectActivity extends GroupOrgSelectActivity {
    @Override
    protected void onOrgSelected(final OrgIdNameObject object) {
        final String cid = onSwipeEnd();
        if (!TextUtils.isEmpty(cid) && object != null && object.orgId > 0) {
            new DDAppCompatAlertDialog.Builder(this)
                    .setMessage(AppResources11.StringIds.dt_upgrade_to_service_group_from_normal)
                    .setNegativeButton(AppResources11.StringIds.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fetchRemovedMembersInnerGroup(cid, object.orgId);
                        }
                    })
                    .show();
        }
    }

    @Override
    protected String getListTitle() {
        return getString(AppResources11.StringIds.dt_im_select_enterprise_for_service_group);
    }

    /**
     * The loading spinner stays up until a callback arrives. On error it logs the cid, orgId, code
     * and reason, shows a toast and leaves the activity open. On success it broadcasts with 2L and
     * the cid, shows a toast and finishes.
     */
    private void fetchRemovedMembersInnerGroup(final String cid, final long orgId) {
        showDefaultLoading();
        ServiceHub.getInstance().getContactService().setGroupMute(cid, orgId,
                ArtifactLocator.getEventButler().newCallback(new DataListener2<Void>() {
                            @Override
                            public void onProgress(Object data, int progress) {

                            }

                            @Override
                            public void onDataReceived(Void data) {
                                onUpgradeSuccess(data);
                            }

                            @Override
                            public void onException(String errorCode, String errorMsg) {
                                dismissLoading();
                                TraceLogger2.logError("im", null, TextHelper.concat("upgrade2ServiceGroup fail cid:", cid, ", orgId:", String.valueOf(orgId), ", code:", errorCode, ",reason:", errorMsg));
                                ToastUtils5.showError(errorCode, errorMsg);
                            }

                            public void onUpgradeSuccess(Void data) {
                                dismissLoading();
                                broadcastUpgradeSuccess(2L, cid);
                                ToastUtils5.show(getString(AppResources11.StringIds.dt_group_upgrade_success));
                                finish();
                            }
                        }, DataListener2.class, this)
        );
    }
}
