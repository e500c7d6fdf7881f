/*
 * Shows a screen for choosing a group's type, both when a group is being created and when an
 * existing group is being upgraded. onCreate reads the intent first: a parcelled
 * GroupTagOrgIdsObject means creation, while a non-empty cid means upgrade, and if both are
 * missing the screen closes. On creation the org lists come straight from the parcel. On upgrade
 * they are fetched with getGroupOrgIds, and the service cells may be inflated from stubs. A choice
 * ends in one of four ways: a local type-selected broadcast then finish, navigation to an upgrade
 * page, a setGroupMute call, or a local broadcast received from elsewhere that closes the screen.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.uidic.cells.C1T1TextCell;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.models.GroupOrgIdsObject;
import com.alibaba.android.dingtalkim.models.GroupTagOrgIdsObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ServiceGroupPresenter;
import unnamed.ConversationUtils;
import unnamed.ServiceHub;
import unnamed.DataListener2;
import unnamed.ToastUtils5;
import unnamed.ArtifactLocator;
import unnamed.CollectionUtils5;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.AppResources11;

public class GroupTypeSelectActivity extends GroupMainOrgBaseActivity {


    /**
     * Group id read from the intent; empty or null means the screen is in creation mode, non-empty
     * means upgrade mode.
     */
    private String              cid;
    /**
     * The three lists below come either from the parcel or from getGroupOrgIds, and they decide
     * which cells are visible.
     */
    private List<OrgIdNameObject>  innerOrgIds;
    private List<OrgIdNameObject>  ownerOrgIds;
    private List<OrgIdNameObject>  memberOrgIds;
    /**
     * The next two fields are filled only on the upgrade path; if both are set, the department one
     * takes priority in scheduleDelayedCheck.
     */
    private OrgIdNameObject innerServiceOrgId;
    private OrgIdNameObject deptServiceOrgId;

    private C1T1TextCell orgCell;
    private C1T1TextCell     cooperCell;
    private C1T1TextCell     normalCell;
    private TextView         orgTipView;
    private TextView         cooperTipView;

    private GroupTagOrgIdsObject groupTagOrgIds;

    private BroadcastReceiver  receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.activity_group_type_select);
        registerForwardReceiver();
        // registerForwardReceiver must run before this check because it is what fills cid and
        // groupTagOrgIds. refreshList must run before cancelDelayedCheck, because the visibility
        // updates there dereference the cell and tip fields it looks up.
        if (TextUtils.isEmpty(cid) && groupTagOrgIds == null) {
            TraceLogger2.logError("im", null, "GroupTypeSelect param null");
            finish();
        } else {
            refreshList();
            cancelDelayedCheck();
            onSwipeEnd();
        }
    }

    @Override
    protected void onMainOrgPicked(OrgIdNameObject idName) {
        // An empty cid marks the creation path, where the picked org is sent back by broadcast and
        // the screen closes. A null pick on that path does nothing and keeps the screen open.
        if (TextUtils.isEmpty(cid)) {
            //创建时
            if (idName != null) {
                // Tag 2 is the same value whose icon refreshList puts on the org cell.
                broadcastTypeSelectedWithMainOrg(2L, idName);
                finish();
            }
        } else {
            //upgrade
            confirmConvertToEnterpriseGroup(orgCell, cid, idName);
        }
    }

    private void onSwipeEnd() {
        //注册监听
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions are checked by exact string match and either can close the screen;
                // intents with any other action are ignored.
                if (intent != null && "action_group_type_selected".equals(intent.getAction())) {
                    // Defaults to 0 when the extra is absent, which is the same tag the normal
                    // cell broadcasts.
                    long tag = intent.getLongExtra("intent_key_conversation_tag", 0L);
                    // Only tags accepted by ConversationUtils.isTagThirteen close this screen;
                    // other type selections leave it open.
                    if (ConversationUtils.isTagThirteen(tag)){
                        //立即finish
                        finish();
                    }
                } else if (intent != null && "action_group_upgrade_success".equals(intent.getAction())){
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("action_group_type_selected");
        intentFilter.addAction("action_group_upgrade_success");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private void registerForwardReceiver() {
        if (getIntent() != null) {
            // Reads the launch extras into fields; despite the method name, no receiver is
            // registered here.
            cid = getIntent().getStringExtra("cid");
            groupTagOrgIds = getIntent().getParcelableExtra("intent_key_group_tag_org_model");
            // orgId is an inherited field; it defaults to 0 when absent and is later forwarded to
            // the service-group upgrade page.
            orgId = getIntent().getLongExtra("org_id", 0L);
        }
    }

    private void refreshList() {

        // All five view lookups must succeed here, since the click handlers and the visibility
        // methods use these fields without null checks.
        orgCell = (C1T1TextCell) findViewById(AppResources11.ViewIds.cell_org);
        cooperCell = (C1T1TextCell) findViewById(AppResources11.ViewIds.cell_cooper);
        normalCell = (C1T1TextCell) findViewById(AppResources11.ViewIds.cell_normal);

        //icon
        orgCell.setIcon(0, ConversationUtils.getIconResByExtension(2L, new HashMap()));
        // Tag 13 is the value the receiver in onSwipeEnd tests with isTagThirteen.
        cooperCell.setIcon(0, ConversationUtils.getIconResByExtension(13L, new HashMap()));

        orgTipView = (TextView) findViewById(AppResources11.ViewIds.tv_org_tip);
        cooperTipView = (TextView) findViewById(AppResources11.ViewIds.tv_cooper_tip);

        orgCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the inner org list to the inherited picker even if that list is null or
                // empty; the cell is only shown when the list is non-empty.
                pickMainOrg(innerOrgIds);
            }
        });
        cooperCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the list checks from updateCooperCellVisibility but not the feature
                // flag. The casts below require both lists to be ArrayList instances at runtime.
                if (ownerOrgIds != null && !ownerOrgIds.isEmpty()
                        && memberOrgIds != null && !memberOrgIds.isEmpty()) {
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(GroupTypeSelectActivity.this)
                            .to("https://qr.messenger.example/action/upgrade_cooperative_group_internal", new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    intent.putParcelableArrayListExtra("intent_key_group_org_owner", (ArrayList)ownerOrgIds);
                                    intent.putParcelableArrayListExtra("intent_key_group_org_member", (ArrayList)memberOrgIds);
                                    intent.putExtra("cid", cid);
                                    return intent;
                                }
                            });
                }
            }
        });
        normalCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送广播
                broadcastTypeSelected(0L);
                finish();
            }
        });
    }

    private void showServiceCell(final List<OrgIdNameObject> orgIdNameObjects) {
        // Nothing is inflated when the list is empty or the feature is off, so the stub stays in
        // the layout unused.
        if (CollectionUtils5.isEmpty(orgIdNameObjects)) {
            return;
        }
        if (!ServiceGroupPresenter.isFeatureEnabled()) {
            return;
        }

        // ViewStub.inflate replaces the stub in the hierarchy, so a second call would find no
        // stub. This method must run at most once, and here it runs only from the getGroupOrgIds
        // success callback.
        ViewStub serviceStub = (ViewStub) findViewById(AppResources11.ViewIds.cell_service_stub);
        View serviceCellView = serviceStub.inflate();
        C1T1TextCell serviceCell = (C1T1TextCell)serviceCellView.findViewById(AppResources11.ViewIds.cell_service);

        serviceCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                        .from(GroupTypeSelectActivity.this)
                        .to("https://qr.messenger.example/action/upgrade_service_group_internal",
                                new IntentRewriter() {
                                    @Override
                                    public Intent onIntentRewrite(Intent intent) {
                                        // Uses the list passed in, which is the fetched
                                        // serviceOrgIds, not ownerOrgIds; the cid and inherited
                                        // orgId go with it.
                                        intent.putParcelableArrayListExtra("intent_key_group_org_owner",
                                                (ArrayList)orgIdNameObjects);
                                        intent.putExtra("cid", cid);
                                        intent.putExtra("org_id", orgId);
                                        return intent;
                                    }
                                });

            }
        });
        serviceCell.setIcon(0, ConversationUtils.getServiceIconRes() );

    }

    private void scheduleDelayedCheck() {
        // Adds at most one enterprise-service cell. The department org wins over the inner service
        // org; for example, with both set, the cell gets the department title, the department icon
        // and the department description.
        if (!ServiceGroupPresenter.isDeptUpgradeEnabled()) {
            return;
        }

        boolean isDept;
        OrgIdNameObject mainOrg;
        if (deptServiceOrgId != null) {
            mainOrg = deptServiceOrgId;
            isDept = true;
        } else if(innerServiceOrgId != null) {
            mainOrg = innerServiceOrgId;
            isDept = false;
        } else {
            return;
        }

        ViewStub enterpriseServiceStub = (ViewStub) findViewById(AppResources11.ViewIds.cell_enterprise_service_stub);
        View enterpriseServiceCellView = enterpriseServiceStub.inflate();
        // The cell inside this second stub uses the same view id as the cell in showServiceCell;
        // it is looked up within its own inflated view, so the two do not clash.
        C1T1TextCell enterpriseServiceCell = (C1T1TextCell)enterpriseServiceCellView.findViewById(AppResources11.ViewIds.cell_service);

        final String title = isDept ? getString(AppResources11.StringIds.dt_im_group_type_dept_service)
                : getString(AppResources11.StringIds.dt_im_group_type_internal_service);
        enterpriseServiceCell.setTitle(title);

        // A final copy is needed so the anonymous click listener can capture the chosen org.
        final OrgIdNameObject owner = mainOrg;
        enterpriseServiceCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpgradeDialog(title, owner);
            }
        });
        enterpriseServiceCell.setIcon(0,
                isDept ? ConversationUtils.getDeptServiceIconRes():ConversationUtils.getEnterpriseServiceIconRes());

        // Looks up the tip view under the cooperative cell again and replaces its text with the
        // service description; its visibility is still controlled by updateCooperCellVisibility.
        TextView cooperTipView = (TextView) findViewById(AppResources11.ViewIds.tv_cooper_tip);
        cooperTipView.setText(isDept ? getString(AppResources11.StringIds.dt_im_group_type_dept_service_desc)
                : getString(AppResources11.StringIds.dt_im_group_type_internal_service_desc));
    }

    private void showUpgradeDialog(final String serviceType, final OrgIdNameObject orgIdNameObject) {
        // The first placeholder receives the org name and the second receives the service title
        // chosen in scheduleDelayedCheck.
        String message = String.format(getString(AppResources11.StringIds.dt_im_upgrade_to_private_service_group_tips_AT_AT)
                , orgIdNameObject.orgName, serviceType);
        new DDAppCompatAlertDialog.Builder(this)
                .setTitle(String.format(getString(AppResources11.StringIds.dt_im_upgrade_to), serviceType))
                .setMessage(message)
                .setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading indicator is dismissed on both the success and the exception
                        // path, and only success closes the screen.
                        showDefaultLoading();
                        // Sends the cid with the chosen org's id. The callback is created through
                        // the event butler together with this activity instance.
                        ServiceHub.getInstance().getContactService()
                                .setGroupMute(cid,
                                        orgIdNameObject.orgId,
                                        ArtifactLocator.getEventButler().newCallback(new DataListener2<Void>() {
                                    @Override
                                    public void onDataReceived(Void result) {
                                        dismissLoading();
                                        ToastUtils5.showToast(getString(AppResources11.StringIds.dt_group_upgrade_success));
                                        GroupTypeSelectActivity.this.finish();
                                    }

                                    @Override
                                    public void onException(String ex, String  msgkey) {
                                        dismissLoading();
                                        // Logs the cid, orgId, error code and reason before
                                        // showing the server error as a toast.
                                        TraceLogger2.logError("im", null, TextHelper.concat("upgrade2InnerServiceGroup fail cid:", cid, ", orgId:", String.valueOf(orgIdNameObject.orgId), ", code:", ex,",reason:", msgkey));
                                        ToastUtils5.showErrorToast(ex, msgkey);
                                    }

                                    @Override
                                    public void onProgress(Object data, int progress) {
                                    }
                                }, DataListener2.class, GroupTypeSelectActivity.this));
                    }
                })
                .setNegativeButton(AppResources11.StringIds.cancel, new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog's own dismissal.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    private void cancelDelayedCheck() {
        // Sets the title and then loads the org lists. On the creation path the lists are filled
        // synchronously and the normal cell is shown; on the upgrade path the normal cell's
        // visibility is left as the layout defines it.
        if (actionBar != null) {
            actionBar.setTitle(getString(AppResources11.StringIds.dt_group_type_picker_title));
        }
        if (groupTagOrgIds != null) {
            innerOrgIds = groupTagOrgIds.innerOrgIds;
            ownerOrgIds = groupTagOrgIds.ownerOrgIds;
            memberOrgIds = groupTagOrgIds.memberOrgIds;
            //update UI
            updateOrgCellVisibility();
            updateCooperCellVisibility();
            setNormalCellVisible(true);
        } else if (!TextUtils.isEmpty(cid)){
            ServiceHub.getInstance().getContactService()
                    .getGroupOrgIds(cid, ArtifactLocator.getEventButler().newCallback(new DataListener2<GroupOrgIdsObject>() {

                @Override
                public void onDataReceived(GroupOrgIdsObject groupOrgIdsObject) {
                    // A null result only logs an error, so the cells keep their layout visibility
                    // and no service cell appears.
                    if (groupOrgIdsObject != null) {
                        innerOrgIds = groupOrgIdsObject.innerOrgIds;
                        ownerOrgIds = groupOrgIdsObject.ownerOrgIds;
                        memberOrgIds = groupOrgIdsObject.memberOrgIds;
                        innerServiceOrgId = groupOrgIdsObject.innerServiceOrgId;
                        deptServiceOrgId = groupOrgIdsObject.deptServiceOrgId;


                        // The service cells are added before the visibility update.
                        // scheduleDelayedCheck edits the cooperative tip text, and
                        // updateCooperCellVisibility then decides whether that tip is visible.
                        showServiceCell(groupOrgIdsObject.serviceOrgIds);

                        scheduleDelayedCheck();


                        //update UI
                        updateOrgCellVisibility();
                        updateCooperCellVisibility();
                    } else {
                        TraceLogger2.logError("im", null, "getUpgradeGroupOrgId result null");
                    }
                }

                @Override
                public void onException(String ex, String msgKey) {
                    // A failure shows the server's error but leaves the screen open with the cells
                    // in their layout state.
                    ToastUtils5.showErrorToast(ex, msgKey);
                    TraceLogger2.logError("im", null, TextHelper.concat("getUpgradeGroupOrgId fail code:", ex, ", reason:", msgKey));
                }

                @Override
                public void onProgress(Object data, int progress) {
                }
            }, DataListener2.class, this));
        }
    }

    private void setNormalCellVisible(boolean visible) {
        normalCell.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateOrgCellVisibility() {
        // The org cell and its tip are shown or hidden together, and only when there is at least
        // one inner org.
        if (innerOrgIds != null && !innerOrgIds.isEmpty()) {
            orgCell.setVisibility(View.VISIBLE);
            orgTipView.setVisibility(View.VISIBLE);
        } else {
            orgCell.setVisibility(View.GONE);
            orgTipView.setVisibility(View.GONE);
        }
    }

    private void updateCooperCellVisibility() {
        // The cooperative option needs both a non-empty owner list and a non-empty member list,
        // and the feature must be enabled.
        if (ownerOrgIds == null || memberOrgIds == null || ownerOrgIds.isEmpty() || memberOrgIds.isEmpty() || !ConversationUtils.isCooperativeGroupEnabled()) {
            cooperCell.setVisibility(View.GONE);
            cooperTipView.setVisibility(View.GONE);
        } else {
            cooperCell.setVisibility(View.VISIBLE);
            cooperTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is null when onCreate finished early without reaching onSwipeEnd. Clearing
        // it afterwards keeps a second onDestroy call from unregistering twice.
        if (null != receiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
}
