/*
 * Recalls a chat message after the user picks recall. handle shows a progress dialog and then does
 * one of two things. For a type-504 message carrying a SpaceLinkDo, it routes the request through
 * SpaceInterface's permission recall, whose success callback calls doRecall. For every other
 * message, it calls doRecall directly. doRecall recalls by id through the contact service for
 * types 500, 501, 503, 504 and space-ext messages, and through Message.recallMessage for the rest.
 * One progress dialog is kept per instance and reused, and success shows a notice only the first
 * time, guarded by a preference flag.
 */
package unnamed;

import unnamed.R.StringIds;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 撤回 路由
 *
 */
public class RecallMenuAction implements ChatMenuHandler {

    /**
     * This field is shared by handle, doRecall and all callbacks. Callbacks set it to null after
     * dismissing, so the next recall builds a fresh dialog.
     */
    private DDProgressDialog progressDialog;

    @Override
    public void handle(final Context context, final Conversation cur_conversation, final Message message, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        if (context == null || message == null || !(context instanceof Activity)) {
            return;
        }
        ChatTrackingUtils.trackClick(cur_conversation, "more_return_click");
        // The dialog is shown before the branch, so both paths start with it visible. doRecall's
        // own later call then just reuses it.
        showProgressDialog(context);
        // The value -1 marks missing content and matches none of the type checks, so such a
        // message takes the recallMessage path.
        int messageType = -1;
        if (message.messageContent() != null) {
            messageType = message.messageContent().type();
        }
        // A true result means the space-link path has taken over. The recall then happens later,
        // from that path's success callback.
        if (!recallSpaceLinkIfNeeded(context, cur_conversation, message, messageType)) {
            doRecall(context, cur_conversation, message, messageType);
        }
    }

    private void doRecall(final Context context, final Conversation cur_conversation, final Message message, int messageType) {
        // These checks repeat handle's because doRecall is also reached from an asynchronous
        // callback. On failure, it hides the dialog that handle already showed.
        if (context == null || message == null || !(context instanceof Activity)) {
            dismissProgressDialog();
            return;
        }
        // 数据埋点，统计叮工卡片消息被撤回量级
        showProgressDialog(context);
        // Type 1600 only adds a tracking event; it still takes the recallMessage path below.
        if (messageType == 1600) {
            StatisticsUtils.trackClick("im_ding_card_recall");
        }

        if(messageType == 500 || messageType == 503
                || messageType == 501 || messageType == 504
                || MessageUtils.isSpaceExtType(message)) {
            // The listener is wrapped through the EVENTBUTLER artifact together with the activity
            // before it is handed to the contact service.
            ServiceHub.getInstance().getContactService().recallMessageById(message.messageId(),
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2() {
                @Override
                public void onDataReceived(Object data) {
                    dismissProgressDialog();
                    progressDialog = null;
                    showRecallSuccessDialog(context);
                    // Only this branch sets the local recall status, and only on success.
                    message.updateLocalRecallStatus(1);
                }

                @Override
                public void onProgress(Object id, int progress) {
                    // do nothing
                }

                @Override
                public void onException(String code, String reason) {
                    dismissProgressDialog();
                    progressDialog = null;
                    ToastUtils5.show(StringIds.msg_recall_failed);
                }
            }, DataListener2.class, (Activity) context));
        }
        else {
            Callback<Void> callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    dismissProgressDialog();
                    progressDialog = null;
                    showRecallSuccessDialog(context);
                }

                @Override
                public void onProgress(Void data, int progress) {
                    // do nothing
                }

                @Override
                public void onException(String code, String reason) {
                    dismissProgressDialog();
                    progressDialog = null;
                    ToastUtils5.show(StringIds.msg_recall_failed);
                }
            }, Callback.class, (Activity) context);
            // The recall itself runs inside Message.recallMessage, which reports back through the
            // wrapped callback.
            message.recallMessage(callback);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean recallSpaceLinkIfNeeded(final Context context, final Conversation cur_conversation, final Message message, final int messageType) {
        // Only type 504 with a SpaceLinkDo attached qualifies. Any failed check returns false, and
        // the caller falls back to doRecall.
        if (messageType == 504 && context != null && context instanceof Activity &&
                cur_conversation != null && message != null && message instanceof  DingtalkMessage) {
            DingtalkMessage dtMessage = ((DingtalkMessage)message);
            if (dtMessage != null && dtMessage.mThirdPartyDo != null && dtMessage.mThirdPartyDo instanceof SpaceLinkDo) {
                SpaceLinkDo link = (SpaceLinkDo)dtMessage.mThirdPartyDo;
                DataListener2<Void> activityCallback =  ArtifactLocator.newCallback(new DataListener2() {
                    @Override
                    public void onDataReceived(Object data) {
                        doRecall(context, cur_conversation, message, messageType);
                    }

                    @Override
                    public void onProgress(Object actionObject, int progress) {
                        // The space side drives the progress dialog through progress events
                        // carrying these two action strings. Any other value is ignored.
                        if (actionObject instanceof String) {
                            String action = (String)actionObject;
                            if (TextUtils.equals("showLoadingDialogOfRecallSpaceLink", action)) {
                                showProgressDialog(context);
                            } else if (TextUtils.equals("dismissLoadingDialogOfRecallSpaceLink", action)) {
                                dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        dismissProgressDialog();
                        progressDialog = null;
                        // Here the error code and reason from the space side are shown as given,
                        // unlike the fixed failure text used in doRecall.
                        ToastUtils5.show(code, reason);
                    }
                }, DataListener2.class, (Activity) context);
                SpaceInterface.getInterfaceImpl().recallPermissionForSpaceLink((Activity) context, link, cur_conversation, activityCallback);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示 撤回进度框
     *
     * @param context context
     */
    private void showProgressDialog(Context context) {
        // An existing dialog is reused and reshown if hidden, so the second call from doRecall
        // does not stack a second dialog.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            if (context != null) {
                progressDialog = new DDProgressDialog(context);
                progressDialog.setMessage(DingtalkBase.getInstance().getApplication().getString(StringIds.msg_recalling));
                progressDialog.show();
                // The dialog is not cancelable, so only dismissProgressDialog closes it.
                progressDialog.setCancelable(false);
            }
        }
    }

    /**
     * 关闭进度框
     */
    private void dismissProgressDialog() {
        // The field is left set here. Callers that want a fresh dialog next time set it to null
        // themselves.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示 撤回结果
     *
     * @param context context
     */
    private void showRecallSuccessDialog(Context context) {
        if (context != null) {
            // Only the first successful recall shows this notice. After that, pref_key_recalled is
            // stored as true, and later successes show nothing.
            if (!PreferenceUtils.getBoolean(DingtalkBase.getInstance().getApplication(),
                    "pref_key_recalled", false)) {
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
                builder.setMessage(StringIds.msg_recall_success);
                builder.setPositiveButton(StringIds.sure, null);
                builder.create().show();
                PreferenceUtils.putBoolean(DingtalkBase.getInstance().getApplication(),
                        "pref_key_recalled", true);
            }
        }
    }

}
