package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.R;
import unnamed.ServiceHub;
import unnamed.ToastUtils5;

/**
 * Base of the screens that pick the organisation of a group (its type, its organisation, its
 * upgrade to an enterprise or service group): the organisation the screen was opened for, the
 * confirmed conversion of a group into an enterprise group of an organisation, and the local
 * broadcasts that tell the other group screens what was picked ("action_group_type_selected",
 * read by ConfirmCreatingConversationActivity) or done ("action_group_upgrade_success").
 */
public abstract class GroupMainOrgBaseActivity extends IMBaseActivity {

    private static final int REQUEST_PICK_MAIN_ORG = 1;

    /** The organisation the screen was opened for; 0 when none. */
    protected long orgId;

    /** The organisation the group is to belong to was picked. */
    protected abstract void onMainOrgPicked(OrgIdNameObject org);

    /**
     * Whether the screen explains the error of a failed request itself. None has an explanation
     * of its own here, so the caller shows the error.
     */
    protected boolean showProgressDialog(String errorCode) {
        return false;
    }

    /** Asks before the group cid becomes an enterprise group of org; anchor is the row tapped. */
    protected void confirmConvertToEnterpriseGroup(View anchor, final String cid, final OrgIdNameObject org) {
        if (TextUtils.isEmpty(cid) || org == null || org.orgId <= 0) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(this)
                .setMessage(R.string.conver_to_enterprise_group_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        convertToEnterpriseGroup(cid, org.orgId);
                    }
                })
                .show();
    }

    private void convertToEnterpriseGroup(final String cid, long orgId) {
        showDefaultLoading();
        ServiceHub.getInstance().getContactService().setGroupOwner(cid, orgId,
                ArtifactLocator.getEventButler().newCallback(new DataListener2<Void>() {
                    @Override
                    public void onDataReceived(Void data) {
                        dismissLoading();
                        broadcastUpgradeSuccess(2L, cid);
                        ToastUtils5.showToast(R.string.change_convert_enterprise_success);
                        finish();
                    }

                    @Override
                    public void onException(String code, String reason) {
                        dismissLoading();
                        if (!showProgressDialog(code)) {
                            ToastUtils5.showError(code, reason);
                        }
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }
                }, DataListener2.class, this));
    }

    /**
     * The organisation among orgs the group is to belong to: the only one at once, else the one
     * picked on the organisation list (GroupOrgSelectActivity, which answers with
     * "intent_key_group_org_select").
     */
    protected void pickMainOrg(List<OrgIdNameObject> orgs) {
        if (orgs == null || orgs.isEmpty()) {
            return;
        }
        if (orgs.size() == 1) {
            onMainOrgPicked(orgs.get(0));
            return;
        }
        Intent intent = new Intent(this, GroupOrgSelectActivity.class);
        intent.putParcelableArrayListExtra("intent_key_group_org_owner", new ArrayList<>(orgs));
        intent.putExtra("org_id", orgId);
        startActivityForResult(intent, REQUEST_PICK_MAIN_ORG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_MAIN_ORG && resultCode == RESULT_OK && data != null) {
            OrgIdNameObject org = data.getParcelableExtra("intent_key_group_org_select");
            if (org != null) {
                onMainOrgPicked(org);
            }
        }
    }

    /** The group being created is to be of the type tag, with no organisation. */
    protected void broadcastTypeSelected(long tag) {
        Intent intent = new Intent("action_group_type_selected");
        intent.putExtra("intent_key_conversation_tag", tag);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** The group cid is now of the type tag (2 enterprise group, ...). */
    protected void broadcastUpgradeSuccess(long tag, String cid) {
        Intent intent = new Intent("action_group_upgrade_success");
        intent.putExtra("conversation_id", cid);
        intent.putExtra("intent_key_conversation_tag", tag);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** The group being created is to be of the type tag, owned by org. */
    protected void broadcastTypeSelectedWithMainOrg(long tag, OrgIdNameObject org) {
        Intent intent = new Intent("action_group_type_selected");
        intent.putExtra("intent_key_conversation_tag", tag);
        intent.putExtra("intent_key_group_org_owner", org);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
