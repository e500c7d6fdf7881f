/*
 * Forwards a space link to a single conversation as a chain of asynchronous steps, each started
 * from the previous step's success callback: an optional confirm dialog, creating the link through
 * SpaceInterface, sending it as a custom message, optionally sending the append text as plain
 * text, and finally running the permission check and finishing the activity. A loading dialog goes
 * up when link creation starts and stays up across the chain until a failure or the final
 * permission step dismisses it. Every failure path shows the space_send_fail toast and logs
 * through TraceLogger2, with traceError adding the link and conversation ids.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.Map;

import unnamed.AppResources;
import unnamed.ArtifactLocator;
import unnamed.ChatMessageSender;
import unnamed.DataListener2;
import unnamed.ForwardDialogHelper;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class SpaceLinkForwardHandler extends BaseForwardHandler {
    private static final String TAG = "SpaceLinkForwardHandler";
    /**
     * Link passed to createSpaceLinkV2; a null value makes paramInvalidate report the parameters
     * invalid.
     */
    private final SpaceLinkDo mSpaceLinkDo;
    /**
     * When false, showConfirmDialog skips the dialog and sends at once with the inherited
     * mAppendText as the append text.
     */
    private final boolean mNeedShowConfirmDialog;

    public SpaceLinkForwardHandler(SpaceLinkDo spaceLinkDo, boolean needShowConfirmDialog) {
        // Passes null append text, so without a dialog only the link is sent, because
        // sendAppendText skips the text step when it is empty.
        this(spaceLinkDo, needShowConfirmDialog, null);
    }

    public SpaceLinkForwardHandler(SpaceLinkDo spaceLinkDo, boolean needShowConfirmDialog, String appendText) {
        mSpaceLinkDo = spaceLinkDo;
        mNeedShowConfirmDialog = needShowConfirmDialog;
        mAppendText = appendText;
    }

    @Override
    protected boolean paramInvalidate() {
        // Either this handler's own null check or any of the base checks marks the parameters
        // invalid.
        return mSpaceLinkDo == null || super.paramInvalidate();
    }

    @Override
    public int getShareType() {
        return 2;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected void share2SingleConversationImpl(final DingtalkBaseActivity activity, final DingtalkConversation dingtalkConversation, String appendInfo) {
        // Returns silently here, with no toast, unlike the null checks in the later steps.
        if (activity == null || dingtalkConversation == null || dingtalkConversation.mConversation == null) {
            return;
        }
        showConfirmDialog(activity, dingtalkConversation);
    }

    private void showConfirmDialog(final DingtalkBaseActivity activity, final DingtalkConversation dingtalkConversation){
        if(dingtalkConversation == null){
            TraceLogger2.logError("im", TAG, "showConfirmDialog: dingtalkConversation is null");
            ToastUtils5.showToast(AppResources.StringIds.space_send_fail);
            return;
        }
        // Forward statistics are not recorded on this path; only the dialog's onSend records them.
        if(!mNeedShowConfirmDialog){
            createSpaceLink(activity, dingtalkConversation.mConversation, mAppendText);
        } else {
            ForwardDialogHelper.ForwardDialogListener listener = new ForwardDialogHelper.ForwardDialogListener() {
                @Override
                public void onSend(String appendInfo) {
                    // Statistics are counted only once the user confirms the send, not when the
                    // dialog opens.
                    if(mMsgForwardStatistics != null){
                        mMsgForwardStatistics.forwardMsgStatistics();
                    }
                    // The text typed in the dialog replaces mAppendText, which only pre-fills the
                    // editor.
                    createSpaceLink(activity, dingtalkConversation.mConversation, appendInfo);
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
            };

            List<MessageRecipientDataObject> recipientList = ForwardDialogHelper.toRecipientList(dingtalkConversation);
            // mAppendText is passed as the editor's initial text.
            ForwardDialogHelper.showForwardDialog(activity, recipientList, null, mAppendText, listener);
        }

    }

    private void createSpaceLink(final DingtalkBaseActivity activity, final Conversation conversation, final String appendInfo){
        if(activity == null || conversation == null){
            // The log states which argument was null, so the failing caller can be told apart.
            TraceLogger2.logError("im", TAG, TextHelper.concat("createSpaceLink: null param",
                    ", activity null ? ", String.valueOf(activity == null), ", conversation null ? ", String.valueOf(conversation == null)));
            ToastUtils5.showToast(AppResources.StringIds.space_send_fail);
            // dismissLoadingDialog tolerates a null activity, so this call is harmless when the
            // activity is the missing argument.
            dismissLoadingDialog(activity);
            return;
        }

        // The loading dialog stays up through creation, the link send and the text send; it is
        // closed by a failure callback or by checkPermissionForSpaceLink.
        showLoadingDialog(activity);

        // The listener is wrapped through ArtifactLocator together with the activity before being
        // handed to SpaceInterface.
        DataListener2<SpaceLinkDo> callback = ArtifactLocator.newCallback(new DataListener2<SpaceLinkDo>() {
            @Override
            public void onDataReceived(SpaceLinkDo spaceLinkDo) {
                // If the activity is no longer valid, the result is dropped and no message is sent
                // to the conversation.
                if(ToastUtils5.isActivityValid(activity)){
                    sendSpaceLinkWithAppendText(activity, spaceLinkDo, conversation, appendInfo);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                dismissLoadingDialog(activity);
                ToastUtils5.showToast(AppResources.StringIds.space_send_fail);
                traceError("share2SingleConversationWithAppend: createSpaceLink", mSpaceLinkDo, conversation.conversationId(), code, reason);
            }
        }, DataListener2.class, activity);
        // Creation starts from the field mSpaceLinkDo; the SpaceLinkDo delivered to onDataReceived
        // is the one sent onward.
        SpaceInterface.getInterfaceImpl().createSpaceLinkV2(activity, mSpaceLinkDo, conversation, callback);
    }

    private void sendSpaceLinkWithAppendText(final DingtalkBaseActivity activity, final SpaceLinkDo spaceLinkDo, final Conversation conversation, final String appendText){
        if(activity == null || spaceLinkDo == null || conversation == null){
            TraceLogger2.logError("im", TAG, TextHelper.concat("sendSpaceLinkWithAppendText: null param",
                    ", activity null ? ", String.valueOf(activity == null), ", spaceLinkDo null ? ", String.valueOf(spaceLinkDo == null),
                    ", conversation null ? ", String.valueOf(conversation == null)));
            ToastUtils5.showToast(AppResources.StringIds.space_send_fail);
            dismissLoadingDialog(activity);
            return;
        }
        // Raw listener: the send result itself is ignored, and any success simply advances to the
        // append-text step.
        DataListener2 dataListener = ArtifactLocator.newCallback(new DataListener2() {
            @Override
            public void onDataReceived(Object data) {
                sendAppendText(activity, spaceLinkDo, conversation, appendText);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                dismissLoadingDialog(activity);
                ToastUtils5.showToast(AppResources.StringIds.space_send_fail);
                traceError("sendSpaceLinkWithAppendText: sendCustomMessage", spaceLinkDo, conversation.conversationId(), code, reason);
            }
        }, DataListener2.class, activity);

        IMInterface.SendMessageObject messageObject = new IMInterface.SendMessageObject();
        // custom message type for a space link
        messageObject.messageType = 504;
        // Carries the link object returned by createSpaceLinkV2, not the one given to the
        // constructor.
        messageObject.messageData = spaceLinkDo;
        IMInterface.getInterfaceImpl().sendCustomMessage(conversation, messageObject, dataListener);
    }

    private void sendAppendText(final DingtalkBaseActivity activity, final SpaceLinkDo spaceLinkDo, final Conversation conversation, final String appendText){
        if(activity == null || spaceLinkDo == null || conversation == null){
            TraceLogger2.logError("im", TAG, TextHelper.concat("sendAppendText: null param",
                    ", activity null ? ", String.valueOf(activity == null), ", spaceLinkDo null ? ", String.valueOf(spaceLinkDo == null),
                    ", conversation null ? ", String.valueOf(conversation == null)));
            ToastUtils5.showToast(AppResources.StringIds.space_send_fail);
            dismissLoadingDialog(activity);
            return;
        }
        // The text is sent only after the link message succeeds, so it follows the link in the
        // chat; a null or empty text goes straight to the permission check.
        if(TextUtils.isEmpty(appendText)){
            checkPermissionForSpaceLink(activity, spaceLinkDo, conversation);
        } else {
            ChatMessageSender sender = new ChatMessageSender(conversation);
            sender.setListener(new ChatMessageSender.SendListener() {
                @Override
                public void onSent(Message message) {
                    checkPermissionForSpaceLink(activity, spaceLinkDo, conversation);
                }

                @Override
                public void onFailed(Message message, String code, String reason) {
                    ToastUtils5.showToast(AppResources.StringIds.space_send_fail);
                    dismissLoadingDialog(activity);
                    traceError("sendAppendText: sendText", spaceLinkDo, conversation.conversationId(), code, reason);
                }

                @Override
                public void onProgress3(Message message, int progress) {
                }
            });
            // Sent as plain text with no extra attributes map.
            sender.sendTextPlain(appendText, (Map) null);
        }
    }

    private void checkPermissionForSpaceLink(final DingtalkBaseActivity activity, final SpaceLinkDo spaceLinkDo, final Conversation conversation){
        // Dismissed first, so the loading dialog is cleared even on the null-argument exit below.
        dismissLoadingDialog(activity);
        if(activity == null || spaceLinkDo == null || conversation == null){
            TraceLogger2.logError("im", TAG, TextHelper.concat("checkPermissionForSpaceLink: null param",
                    ", activity null ? ", String.valueOf(activity == null), ", spaceLinkDo null ? ", String.valueOf(spaceLinkDo == null),
                    ", conversation null ? ", String.valueOf(conversation == null)));
            ToastUtils5.showToast(AppResources.StringIds.space_send_fail);
            return;
        }
        SpaceInterface.getInterfaceImpl().checkPermissionForSpaceLink(spaceLinkDo, conversation);
        // Closing the activity marks a completed forward; none of the failure paths finish it.
        activity.finish();
    }

    /**
     * Builds one log line, for example "tag, convId: c1, spaceId: s, fileId: f, linkSpaceId: ls,
     * linkFileId: lf, errorCode: e, errorMsg: m"; the four id parts are left out when spaceLinkDo
     * is null.
     */
    private void traceError(String tag, SpaceLinkDo spaceLinkDo, String convId, String errorCode, String errorMsg){
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append(tag).append(", convId: ").append(convId);
        if(spaceLinkDo != null){
            sb.append(", spaceId: ").append(spaceLinkDo.spaceId);
            sb.append(", fileId: ").append(spaceLinkDo.fileId);
            sb.append(", linkSpaceId: ").append(spaceLinkDo.linkSpaceId);
            sb.append(", linkFileId: ").append(spaceLinkDo.linkFileId);
        }
        sb.append(", errorCode: ").append(errorCode);
        sb.append(", errorMsg: ").append(errorMsg);
        TraceLogger2.logError("im", TAG, sb.toString());
    }

    private void showLoadingDialog(DingtalkBaseActivity activity){
        // The loading call is skipped for a null or invalid activity so that no dialog is shown on
        // a closing screen.
        if(activity != null && ToastUtils5.isActivityValid(activity)){
            activity.showDefaultLoading();
        }
    }

    private void dismissLoadingDialog(DingtalkBaseActivity activity){
        if(activity != null && ToastUtils5.isActivityValid(activity)){
            activity.dismissLoading();
        }
    }
}
