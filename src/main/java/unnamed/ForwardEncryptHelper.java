/*
 * Supports forwarding of encrypted messages. One method tests whether a message holds the
 * encryption resource tied to the target conversation. The other asks the user to confirm through
 * a dialog and reports the choice to a listener.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class ForwardEncryptHelper {
    /**
     * 是否加密消息需要解密后转发
     *
     * @param toConversation 目标会话
     * @param forwardMsg 转发消息
     * @return 是否需要解密后转发
     */
    public static boolean forwardEncryptedMessage(@NonNull Conversation toConversation, @NonNull Message forwardMsg) {
        // The resource id is derived from the target conversation's org id and conversation id, so
        // the same message can give different answers for different targets.
        long toOrgId = ConversationUtils.getOrgIdOfConversation(toConversation);
        EncryptParams params = new EncryptParams(toOrgId, toConversation.conversationId());
        String encryptResource = MessageHelper.getInstance().getMessageHelper().getCid(params);
        return MessageHelper.getInstance().hasResource(forwardMsg, encryptResource);
    }

    /**
     * 显示加密文件转发提示对话框
     *
     * @param activity 显示对话框所在activity
     * @param listener 使用者回调处理
     */
    public static void showEncryptForwardDialog(Activity activity, final OnForwardConfirmListener listener) {
        // When the activity is not valid, no dialog is shown and the listener is never called.
        if (ToastUtils5.isActivityValid(activity)) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            // The positive button reports true and the negative button reports false. A null
            // listener is simply skipped on either button.
            builder.setPositiveButton(AppResources11.StringIds.dt_im_forward_encrypt_file_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onDecision(true);
                    }
                }
            }).setMessage(AppResources11.StringIds.dt_cspace_decrypt_before_forward_tip)
                    .setNegativeButton(AppResources11.StringIds.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onDecision(false);
                            }
                        }
                    });
            builder.show();
        }
    }

    /**
     * 加密消息转发决定
     */
    public interface OnForwardConfirmListener {
        /**
         * 选择回调
         *
         * @param positive true表示继续转发，false表示取消
         */
        void onDecision(boolean positive);
    }
}
