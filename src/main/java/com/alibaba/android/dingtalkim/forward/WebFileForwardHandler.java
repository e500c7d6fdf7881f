/*
 * Forwards a file given by name and URL: after the forward dialog is confirmed, the URL is saved
 * into space through saveUrl2Space, and the resulting SpaceDo is handed to SpaceForwardHandlerV2
 * or SpaceForwardHandler, chosen by isSpaceForwardHandlerV2Enable, which performs the actual send
 * with the append text. That delegate is kept so that later back presses reach it too. Save
 * failures dismiss the loading dialog and show a toast chosen by the error code.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import org.jetbrains.annotations.NotNull;

import unnamed.AppResources;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.ForwardDialogHelper;
import unnamed.ToastUtils5;

public class WebFileForwardHandler extends BaseForwardHandler {

    /**
     * Error code for which the server's reason text is shown directly as the toast instead of
     * going through showErrorToast.
     */
    private static final String SPACE_CAPACITY_FULL = "13026000";

    private String mFileName;
    private String mFileUrl;
    private String mFrom;
    private Message mSrcMessage;
    /**
     * Handed on to the delegate: written to SpaceDo.privateTag for the V2 handler, passed as a
     * constructor argument for the older one.
     */
    private int mFilePrivateTag;
    private int mChoosePictureOrientation;
    private String mDingTextContent;

    /**
     * Set only after a successful save, so onBackPressed forwards nothing while it is still null.
     */
    private BaseForwardHandler mSpaceForwardHandler;

    public WebFileForwardHandler(String fileName, String fileUrl,
                                 Message srcMessage, String dingTextContent,
                                 int filePrivateTag, int choosePictureOrientation) {
        mFileName = fileName;
        mFileUrl = fileUrl;
        mSrcMessage = srcMessage;
        mDingTextContent = dingTextContent;
        mFilePrivateTag = filePrivateTag;
        mChoosePictureOrientation = choosePictureOrientation;
    }

    /**
     * The value "mail" makes getRealContext set realmDataType.
     */
    public void setFrom(String from){
        mFrom = from;
    }

    @Override
    protected boolean paramInvalidate() {
        // Both the file name and the URL must be non-empty, besides the base checks.
        return TextUtils.isEmpty(mFileName) || TextUtils.isEmpty(mFileUrl) || super.paramInvalidate();
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected void share2SingleConversationImpl(final DingtalkBaseActivity activity,
                                                final DingtalkConversation dingtalkConversation, String appendInfo) {
        if (activity == null) {
            // A null activity is reported through the base onFail instead of opening a dialog.
            onFail(1001, null);
            return;
        }

        ForwardDialogHelper.showForwardDialog(activity, ForwardDialogHelper.toRecipientList(dingtalkConversation),
                new ForwardDialogHelper.ForwardDialogListener() {

                    @Override
                    public void onTipReady(TextView tipView) {
                        fillForwardTip(tipView);
                    }

                    @Override
                    public void onEditTextReady(EditText editText) {
                        resetAppendHint(editText);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSend(String appendInfo) {
                        if(mMsgForwardStatistics != null){
                            mMsgForwardStatistics.forwardMsgStatistics();
                        }
                        // The appendInfo used here is the dialog's text, which shadows the outer
                        // method parameter.
                        WebFileForwardHandler.this.sendWebFile(activity, dingtalkConversation.mConversation, appendInfo);
                    }
                });
    }

    private void sendWebFile(final DingtalkBaseActivity activity, final Conversation conversation, final String appendInfo) {
        if (activity == null) {
            return;
        }
        // Both save callbacks dismiss this loading dialog unless the activity has been destroyed.
        activity.showDefaultLoading();

        SpaceInterface.getInterfaceImpl().saveUrl2Space(activity, conversation, mFileUrl, mFileName,((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2() {
            @Override
            public void onDataReceived(Object data) {
                if (!activity.isDestroyed()) {
                    activity.dismissLoading();
                }
                // Any other result type stops here: loading is dismissed but nothing is sent and
                // no toast is shown.
                if (data instanceof SpaceDo) {
                    SpaceDo spaceDo = (SpaceDo) data;
                    if (SpaceForwardHandlerV2.isSpaceForwardHandlerV2Enable()) {
                        spaceDo.privateTag = mFilePrivateTag;
                        SpaceForwardHandlerV2 spaceForwardHandler = new SpaceForwardHandlerV2(false, mSrcMessage, mDingTextContent, false, spaceDo, mChoosePictureOrientation);
                        // Statistics are passed along so the delegate reports under the same
                        // forward.
                        spaceForwardHandler.setMsgForwardStatistics(mMsgForwardStatistics);
                        spaceForwardHandler.share2SingleConversationWithAppend(activity, conversation, appendInfo);
                        mSpaceForwardHandler = spaceForwardHandler;
                    }else {
                        SpaceForwardHandler spaceForwardHandler = new SpaceForwardHandler(false, mSrcMessage, mDingTextContent, false, spaceDo, mFilePrivateTag, mChoosePictureOrientation);
                        spaceForwardHandler.setMsgForwardStatistics(mMsgForwardStatistics);
                        spaceForwardHandler.share2SingleConversationWithAppend(activity, conversation, appendInfo);
                        mSpaceForwardHandler = spaceForwardHandler;
                    }

                }
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                if (!activity.isDestroyed()) {
                    activity.dismissLoading();
                }
                // Three cases: an empty code shows the generic send_fail text, SPACE_CAPACITY_FULL
                // shows the server reason as is, and any other code goes to showErrorToast with
                // code and reason.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils5.showToast(AppResources.StringIds.send_fail);
                } else {
                    if (code.equals(SPACE_CAPACITY_FULL)) {
                        ToastUtils5.showToast(reason);
                    } else {
                        ToastUtils5.showErrorToast(code, reason);
                    }
                }
            }
        }, DataListener2.class, activity));
    }

    @Override
    public void onBackPressed(DingtalkBaseActivity activity) {
        // The base handler runs first, then the space delegate if a save has completed.
        super.onBackPressed(activity);
        if(mSpaceForwardHandler != null){
            mSpaceForwardHandler.onBackPressed(activity);
        }
    }

    @Override
    protected String getForwardTipInfo() {
        // Resolved from the application context, so it does not depend on a live activity.
        return DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_im_trans_to_multiple_file_tip);
    }

    @Override
    public int getShareType() {
        return 6;
    }

    @Override
    @NotNull
    public RealmContext getRealContext() {
        // Only realmDataType is changed, and only when mFrom is "mail"; TextUtils.equals also
        // copes with a null mFrom.
        RealmContext context = super.getRealContext();
        if (TextUtils.equals(mFrom, "mail")) {
            // data type for files coming from mail
            context.realmDataType = 1;
        }

        return context;
    }
}
