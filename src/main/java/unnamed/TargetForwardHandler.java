/*
 * Forwards a multi-selection as one combined message straight to a preset conversation, reusing
 * the batch and send steps of MergeForwardHandler. setTargetConversationId must be called before
 * execute, which looks up that single conversation and then calls sendForward. It shows its own
 * encryption confirmation dialog and loading indicator on the hosting activity. A failed lookup is
 * reported to the optional outer callback.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.List;

/***
 * 目标转发
 */
public class TargetForwardHandler extends MergeForwardHandler  {

    /**
     * Id looked up by execute; it stays null until setTargetConversationId is called.
     */
    private String targetConversationId;

    public TargetForwardHandler(Activity activity, SelectionManager chatManager ) {
        super(activity, chatManager);
    }

    /**
     * Skips the picker page and forwards a merged message straight to targetConversationId. Unlike
     * the parent, it never calls manager.endSelection.
     */
    @Override
    public void execute(Conversation conversation, List<Message> messages) {
        this.messages = messages;
        this.conversation = conversation;
        // Clears leftovers from an earlier run so that only this target is sent.
        pendingParams.clear();
        IMEngine.getIMService(ConversationService.class)
                .getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        onConversationLoaded((Conversation) data);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                        onConversationProgress((Conversation) data, progress);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // A failed lookup shows the failure toast and goes straight to the outer
                        // callback, without calling sendForward.
                        ToastUtils5.showToast(activity.getString(ResourceIds.StringIds.message_more_forward_failure));
                        if(callback != null){
                            callback.onException(code,reason);
                        }
                    }

                    public void onConversationLoaded(Conversation toConversation) {
                        if (toConversation != null) {
                            // These params are built without the appendText extra that
                            // createParams adds.
                            pendingParams.add(new ForwardCombineParams(activity, toConversation, messages));
                        }
                        // This runs even when the lookup returned null; sendForward then finds an
                        // empty batch and sends nothing.
                        sendForward(false);
                    }

                    public void onConversationProgress(Conversation data, int progress) {

                    }

                }, Callback.class, activity), targetConversationId);
    }

    public void setTargetConversationId(String toConversationId) {
        this.targetConversationId = toConversationId;
    }

    @Override
    protected void showConfirmDialog() {
        // The dialog appears only while ToastUtils5 reports the activity as valid.
        if (ToastUtils5.isActivityValid(activity)) {
            DDAppCompatAlertDialog.Builder confirmDialogBuilder = new DDAppCompatAlertDialog.Builder(activity);
            confirmDialogBuilder.setTitle(ResourceIds.StringIds.chat_forward_dialog_title)
                    .setMessage(ResourceIds.StringIds.dt_im_forward_encrypt_file_msg)
                    .setNegativeButton(ResourceIds.StringIds.dt_im_forward_encrypt_file_no, null)
                    .setPositiveButton(ResourceIds.StringIds.dt_im_forward_encrypt_file_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ToastUtils5.isActivityValid(activity) ) {
                                dialog.dismiss();
                                // Confirming sends the batch with the encryption check skipped.
                                sendForward(true);
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog, for example by back press, empties the batch
                            // so a later sendForward starts fresh.
                            pendingParams.clear();
                        }
                    });
            confirmDialogBuilder.show();
        }
    }


    @Override
    protected void showLoadingDialog() {
        // The loading indicator appears only on a valid DingtalkBaseActivity; other activities get
        // none, and dismissLoadingDialog follows the same rule.
        if (ToastUtils5.isActivityValid(activity) && activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).showDefaultLoading();
        }
    }

    @Override
    protected void dismissLoadingDialog() {
        if (ToastUtils5.isActivityValid(activity) && activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).dismissLoading();
        }
    }


}
