/*
 * Handles a forward where a single conversation is the chosen target but the send may reach
 * several recipients. It turns the conversation into a recipient list and runs the base permission
 * check. Only when that check permits does it show the forward dialog, whose send callback passes
 * the recipients to share2Conversations and records statistics. share2SingleConversationImpl is
 * final, so subclasses keep this order. setHideEditText has to be called before the permission
 * check returns to affect the dialog.
 */
package com.alibaba.android.dingtalkim.forward;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;

import java.util.List;

import unnamed.AppResources11;
import unnamed.DataListener2;
import unnamed.ForwardDialogHelper;
import unnamed.PermissionState;
import unnamed.ToastUtils5;

/**
 * 单选转发到多人会话的控件处理
 */
public abstract class Single2MultipleForwardHandler extends BaseForwardHandler {


    /**
     * 输入框是否隐藏
     */
    protected boolean mIsHideEditText = false;

    /**
     * 发送到单人会话
     *
     * @param activity     activity
     * @param conversation 会话
     * @param targetName   目标的名称
     */
    @Override
    protected final void share2SingleConversationImpl(final DingtalkBaseActivity activity, final DingtalkConversation conversation, String targetName) {
        // A null activity reports failure through onFail with code 1001 and stops before any
        // permission check or dialog.
        if (activity == null) {
            onFail(1001, null);
            return;
        }

        // 获取会话成员列表
        final List<MessageRecipientDataObject> recipients = ForwardDialogHelper.toRecipientList(conversation);
        // A null or empty recipient list ends the call silently, with no onFail call, unlike the
        // null-activity case.
        if (recipients == null || recipients.isEmpty()) {
            return;
        }

        // 先检查下发送权限，然后再弹窗
        preCheckPermissionBeforeForward(activity, recipients, new DataListener2() {
            @Override
            public void onDataReceived(Object result) {
                handlePermissionResult((PermissionState) result);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                // The error toast is shown only while the activity is still alive, so a late
                // callback after the screen closes shows nothing.
                if (ToastUtils5.isActivityAlive(activity)) {
                    ToastUtils5.showErrorToast(errorCode, errorMessage);
                }
            }

            // There are three outcomes: a null state shows a generic check-error string, a denied
            // state shows its token as the toast text, and a permitted state opens the forward
            // dialog.
            public void handlePermissionResult(PermissionState permissionCheckResult) {
                if (!ToastUtils5.isActivityAlive(activity)) {
                    return;
                }

                if (permissionCheckResult == null) {
                    ToastUtils5.showToast(AppResources11.StringIds.dt_im_forward_permission_check_error_none_result);
                } else if (!permissionCheckResult.getPermitted()) {

                    ToastUtils5.showToast(permissionCheckResult.getToken());
                } else {
                    // mAppendText seeds the appended text and mIsHideEditText decides whether the
                    // input box is shown; both are read here, when the permission result arrives,
                    // not when the forward started.
                    ForwardDialogHelper.showForwardDialog(
                            activity,
                            recipients,
                            null,
                            mAppendText,
                            mIsHideEditText,
                            new ForwardDialogHelper.ForwardDialogListener() {
                                @Override
                                public void onSend(String messageAppend) {
                                    // messageAppend is the text the user left in the dialog;
                                    // statistics are recorded after the send is dispatched, and
                                    // only when a statistics object was set.
                                    share2Conversations(activity, recipients, messageAppend);
                                    if (mMsgForwardStatistics != null) {
                                        mMsgForwardStatistics.forwardMsgStatistics();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onTipReady(TextView tipView) {
                                    fillForwardTip(tipView);
                                }

                                @Override
                                public void onEditTextReady(EditText editText) {
                                    resetAppendHint(editText);
                                }
                            });
                }
            }
        });
    }

    /**
     * 设置转发弹窗是否隐藏输入框
     */
    public void setHideEditText(boolean hideEditText) {
        // The flag is read only when the forward dialog is built, so a later change does not
        // affect a dialog that is already showing.
        this.mIsHideEditText = hideEditText;
    }
}
