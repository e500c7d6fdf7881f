/*
 * Drives adding users to a shared group from an Activity. addMembers first sends a check request.
 * Depending on the result, it shows a popup about users whose organisations lack certification,
 * shows a dialog listing organisations to bring in, or goes straight to the add request; the popup
 * and the dialog can each lead on to that add step. A loading indicator covers each request, and
 * the listener hears of success only when the add request succeeds. Failures are logged and shown
 * as toasts.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享群添加成员帮助类
 */
public class CooperationGroupAddMemberHelper {

    private final String logTag = "[CooperationGroupAddMemberHelper]";
    /**
     * For these two error codes the server's reason text is toasted on its own, provided it is
     * non-empty.
     */
    private final String noAuthErrorCode = "140017";
    private final String noAuthOrgErrorCode = "140018";

    private Activity activity;

    private AddMemberListener listener;

    /**
     * 非授信企业提示弹窗
     */
    private MemberPreviewPopup noAuthOrgPopup;
    /**
     * 锚定view
     */
    private View attachView;

    /**
     * Conversation id sent with both the check request and the add request.
     */
    private String cid;

    /**
     * Receives the list that was actually sent in the add request, which may have had uncertified
     * users removed.
     */
    public interface AddMemberListener {
        void onMembersAdded(List<Long> userIdList);
    }

    public CooperationGroupAddMemberHelper(Activity activity, String cid, View attachView) {
        // Null activity, null attachView or empty cid fail fast, so later code dereferences these
        // without checks.
        if (activity == null || TextUtils.isEmpty(cid) || attachView == null) {
            throw new RuntimeException("CooperationGroupAddMemberHelper params cannot be null");
        }
        this.activity = activity;
        this.cid = cid;
        this.attachView = attachView;
    }

    public void setListener(AddMemberListener listener) {
        this.listener = listener;
    }

    public void addMembers(final List<Long> userIdList) {
        // Null or empty input sends no request and shows no loading.
        if (userIdList == null || userIdList.isEmpty()) {
            return;
        }
        CoopGroupCheckMembersParam object = new CoopGroupCheckMembersParam();
        object.uids = userIdList;
        object.cid = cid;
        showLoading();

        DataListener2<CoopGroupCheckMembersResult> apiEventListener = new DataListener2<CoopGroupCheckMembersResult>() {
            @Override
            public void onDataReceived(CoopGroupCheckMembersResult coopGroupCheckMembersResult) {
                // Loading is hidden first so that the next step can show its own indicator or
                // dialog.
                hideLoading();
                if (coopGroupCheckMembersResult != null) {
                    // Uncertified users take precedence over organisations to add.
                    // showNoAuthOrgTips can still lead to the organisation dialog after the user
                    // confirms.
                    if (coopGroupCheckMembersResult.noCertifiedOrgUids != null && !coopGroupCheckMembersResult.noCertifiedOrgUids.isEmpty()) { // 存在无认证的企业
                        showNoAuthOrgTips(coopGroupCheckMembersResult, userIdList);
                        return;
                    } else if (coopGroupCheckMembersResult.toAddOrgs != null && !coopGroupCheckMembersResult.toAddOrgs.isEmpty()) { // 有待引入的企业
                        showAddOrgDialog(coopGroupCheckMembersResult, userIdList);
                        return;
                    }
                }
                // A null result, or one with both lists empty, adds the users directly with no
                // organisations.
                addMembersImpl(userIdList, null);
            }

            @Override
            public void onProgress(Object coopGroupCheckMembersResult, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                hideLoading();
                TraceLogger2.logError("im", null, TextHelper.concat(logTag, "handleAddMembers cid:", cid, " error, code:", code, ",errMsg:", reason));
                // With one of the two auth codes and a reason, the reason is toasted with the
                // activity context. Any other failure goes to the code-and-reason toast overload.
                if ((noAuthErrorCode.equals(code) || noAuthOrgErrorCode.equals(code)) && !TextUtils.isEmpty(reason)) {
                    ToastUtils5.showToast(activity, reason);
                } else {
                    ToastUtils5.showToast(code, reason);
                }
            }
        };
        // The check parameters go out through fetchGroupDetail, with the listener wrapped by
        // ArtifactLocator.newCallback together with the activity.
        GroupApiImpl.getInstance().fetchGroupDetail(object, ArtifactLocator.newCallback(apiEventListener,
                DataListener2.class, activity));
    }

    /**
     * addOrgList is null when no organisations need to be brought in.
     */
    private void addMembersImpl(final List<Long> userIdList, List<Long> addOrgList) {
        showLoading();
        CoopGroupAddMembersParam object = new CoopGroupAddMembersParam();
        object.cid = cid;
        object.toAddOrgIds = addOrgList;
        object.uids = userIdList;

        DataListener2<Void> apiEventListener = new DataListener2<Void>() {
            @Override
            public void onDataReceived(Void aVoid) {
                hideLoading();
                if (listener != null) {
                    listener.onMembersAdded(userIdList);
                }
            }

            @Override
            public void onProgress(Object aVoid, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                hideLoading();
                TraceLogger2.logError("im", null, TextHelper.concat(logTag, "addMembersImpl cid:", cid, " error, code:", code, ",errMsg:", reason));
                if ((noAuthErrorCode.equals(code) || noAuthOrgErrorCode.equals(code)) && !TextUtils.isEmpty(reason)) {
                    ToastUtils5.showToast(activity, reason);
                } else {
                    ToastUtils5.showToast(code, reason);
                }
            }
        };
        // The add request, carrying cid, uids and any organisation ids, goes out through
        // createGroup with the same kind of wrapped callback.
        GroupApiImpl.getInstance().createGroup(object, ArtifactLocator.newCallback(apiEventListener, DataListener2.class, activity));
    }


    private void showAddOrgDialog(final CoopGroupCheckMembersResult checkResult, final List<Long> userIdList) {
        // Does nothing unless there are organisations to add and users to send.
        if (checkResult == null || checkResult.toAddOrgs == null || checkResult.toAddOrgs.isEmpty() || userIdList == null || userIdList.isEmpty()) {
            return;
        }
        DDAlertDialog.Builder dialogBuilder = new DDAlertDialog.Builder(activity);
        dialogBuilder.setTitle(AppResources11.StringIds.dt_im_coop_add_org);
        DDStringBuilder nameBuilder = DDStringBuilderProxy.getDDStringBuilder();
        final List<Long> addOrgIdList = new ArrayList<>();
        // Every non-null organisation contributes its id, but only those with a name appear in the
        // message. For example, orgs named "X" and "" give the text "·X\n" and two ids.
        for (OrgIdNameObject org : checkResult.toAddOrgs) {
            if (org == null) {
                continue;
            }
            if (!TextUtils.isEmpty(org.orgName)) {
                nameBuilder.append("·").append(org.orgName).append("\n");
            }
            addOrgIdList.add(org.orgId);
        }

        String addOrgInfo = TextHelper.concat(activity.getResources().getString(AppResources11.StringIds.dt_im_coop_add_org_info_AT), "\n", nameBuilder.toString());
        // The dialog cannot be dismissed with back or an outside tap. The cancel button has no
        // listener, so it only closes the dialog and sends nothing.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(addOrgInfo);
        dialogBuilder.setPositiveButton(AppResources11.StringIds.dt_im_coop_add_org_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continuing sends the add request with the collected organisation ids.
                addMembersImpl(userIdList, addOrgIdList);
            }
        });
        dialogBuilder.setNegativeButton(AppResources11.StringIds.cancel, null);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }


    /**
     * 非授信企业提醒
     */
    private void showNoAuthOrgTips(final CoopGroupCheckMembersResult checkResult, final List<Long> userIdList) {

        if (checkResult == null || checkResult.noCertifiedOrgUids == null || checkResult.noCertifiedOrgUids
            .isEmpty() || userIdList == null || userIdList.isEmpty()) {
            return;
        }
        // Only the sizes are compared. With 3 users and 3 uncertified, the toast shows and nothing
        // is sent; with 3 users and 1 uncertified, the popup shows instead.
        if (userIdList.size() == checkResult.noCertifiedOrgUids.size()) { // 如果全部无授信
            ToastUtils5.showToast(AppResources11.StringIds.dt_im_coop_add_user_not_auth_org);
            return;
        }
        noAuthOrgPopup = new MemberPreviewPopup(activity, checkResult.noCertifiedOrgUids);
        noAuthOrgPopup.setListener(new MemberPreviewPopup.MemberPreviewListener() {
            @Override
            public void onConfirm() {
                // removeAll changes the same list object that was passed to addMembers. If that
                // leaves it empty, nothing further happens.
                userIdList.removeAll(checkResult.noCertifiedOrgUids);
                if (!userIdList.isEmpty()) {
                    // Organisations to add are checked only after the user confirms, so the dialog
                    // may follow the popup.
                    if (checkResult.toAddOrgs != null && !checkResult.toAddOrgs.isEmpty()) {
                        showAddOrgDialog(checkResult, userIdList);
                    } else {
                        addMembersImpl(userIdList, null);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });

        noAuthOrgPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field makes isTipsShowing return false once the popup is gone.
                noAuthOrgPopup = null;
            }
        });
        // The tip text is formatted with the number of uncertified users.
        String tips = activity.getResources().getString(AppResources11.StringIds.dt_im_ccop_no_cert_use_AT, String.valueOf
            (checkResult.noCertifiedOrgUids.size()));
        noAuthOrgPopup.setTexts(null, tips, null);
        noAuthOrgPopup.showAt(attachView);
    }


    private void showLoading() {
        // Activities other than DingtalkBaseActivity get no loading indicator.
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).showDefaultLoading();
        }
    }


    private void hideLoading() {
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).dismissLoading();
        }
    }

    /**
     * 非授信提醒是否展示
     */
    public boolean isTipsShowing() {
        // The result comes from the popup's handleBack call while a popup exists; with no popup
        // the result is false.
        return noAuthOrgPopup != null ? noAuthOrgPopup.handleBack() : false;
    }

}
