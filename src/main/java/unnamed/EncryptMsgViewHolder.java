/*
 * Renders an encrypted chat message whose body could not be shown: it picks a failure text and an
 * optional retry icon, and it runs the two retry flows. bindViews must run first to find the text,
 * spinner and retry icon. bindContent then tags the spinner with the message id and sends the
 * message to bindRobotTag when a decrypt was already attempted, otherwise to bindSender. The retry
 * icon starts either retryDecryptSync or retryResetEncryptStatus. Both show the spinner and finish
 * later, and both call isMessageBoundToViewHolder so that only a holder still showing the same
 * message changes its views before the chat adapter is refreshed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;

public abstract class EncryptMsgViewHolder extends ChatMessageItem {
    protected TextView contentText = null;
    private ProgressBar progressBar = null;
    private ImageView retryIcon = null;

    public EncryptMsgViewHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindViews(final Activity activity, View rootView){
        // contentText is looked up inside contentView, while the spinner and retry icon are looked
        // up in the whole rootView.
        contentText = (TextView)contentView.findViewById(ResourceIds.IdRes2.chatting_content_tv);
        progressBar = (ProgressBar)rootView.findViewById(ResourceIds.IdRes2.decrypt_progress);
        retryIcon = (ImageView)rootView.findViewById(ResourceIds.IdRes2.decrypt_retry);
    }

    @Override
    protected void bindContent(final Activity activity, final Message message, int position){
        // The spinner is reset on every bind, since a retry started for an earlier message may
        // have left it visible. The tag records which message this holder now shows, and
        // isMessageBoundToViewHolder compares against it when a retry finishes.
        progressBar.setVisibility(View.GONE);
        progressBar.setTag(message.messageId());
        if(MessageUtils.isDecryptAttempted(message)) {
            bindRobotTag(activity, message);
        } else {
            bindSender(activity, message);
        }
    }

    private void bindSender(final Activity activity, final Message message) {
        // The zero org id check comes first and wins over any code. Codes 0 and 2 show the no-key
        // text with a retry that decrypts again. Code 4 gets a retry that resets the stored
        // status, but only while the feature switch is open; otherwise it falls to the generic
        // text. Codes 3 and 5 get their own texts, and every other code gets the generic prefix,
        // all without a retry.
        final int code = CryptoAlarmReporter.getDecryptFailDescCode(message);

        if (MessageUtils.getOrgId(message) == 0) {
            retryIcon.setVisibility(View.GONE);
            contentText.setText(ResourceIds.StringIds.dt_message_decrypt_error_no_orgId);
        } else if ((2 == code) || (0 == code)) {
            retryIcon.setVisibility(View.VISIBLE);
            contentText.setText(ResourceIds.StringIds.dt_message_decrypt_error_no_key);
            // The listener is set again on each bind, so a click retries the message bound last;
            // the null check inside the log only guards the logged id.
            retryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TraceLogger2.logError("crypto", "EncryptMsgViewHolder", TextHelper.concat(
                            "EncryptMsgViewHolder click retryDecrypt, mid=",
                            (message == null ? "0" : String.valueOf(message.messageId()))));
                    retryDecryptSync(message, activity);
                }
            });
        } else if ((4 == code) && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_encrypt_format_error_retry")) {
            retryIcon.setVisibility(View.VISIBLE);
            contentText.setText(ResourceIds.StringIds.im_encrypt_decrypt_error_prefix);
            retryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TraceLogger2.logError("crypto", "EncryptMsgViewHolder",TextHelper.concat(
                            "EncryptMsgViewHolder click retryDecrypt, mid=",
                            (message == null ? "0" : String.valueOf(message.messageId()))));
                    retryResetEncryptStatus(message, activity);
                }
            });
        }else {
            retryIcon.setVisibility(View.GONE);
            if (3 == code) {
                contentText.setText(ResourceIds.StringIds.dt_message_decrypt_error_dismission);
            } else if (5 == code) {
                // The blocked tip is formatted with orgName, a field inherited from the base
                // class.
                contentText.setText(DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.dt_im_crypto_blocked_tip, orgName));
            } else {
                contentText.setText(ResourceIds.StringIds.im_encrypt_decrypt_error_prefix);
            }
        }
    }

    private void bindRobotTag(Activity activity,Message message) {
        // If the message is already decrypted, its display type is refreshed and the whole list is
        // redrawn through notifyDataSetChanged. Otherwise a fixed Chinese failure text is shown
        // with no retry icon.
        if(MessageCryptoUtils.isDecryptedMessage(message)) {
            ((DingtalkMessage)message).updateDisplayType();
            if(activity instanceof ChatMsgBaseActivity) {
                ChatItemAdapter adapter = ((ChatMsgBaseActivity) activity).getChatAdapter();
                if(adapter != null) {
                    if(isMessageBoundToViewHolder(message)) {
                        progressBar.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }else {
            contentText.setText("解密失败");
            retryIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Tells whether this holder still shows the message by comparing the spinner tag set in
     * bindContent with the message id. Example: a retry for message 42 finishes after the holder
     * was rebound to 57; the tag is 57, so the result is false and the callback leaves the views
     * alone. If the tag cannot be read as a Long, the error is logged and 0 is compared instead.
     */
    private boolean isMessageBoundToViewHolder(Message message) {
        boolean ret = false;
        if (progressBar != null && message != null) {
            long tag = 0L;
            try {
                tag = (Long) progressBar.getTag();
            } catch (Exception e) {
                TraceLogger2.logErrorByTag(null, TextHelper.concat("isMessageBinderToViewHolder get tag exception : ", e.getMessage()));
            }
            ret =  tag == message.messageId();
        }
        return  ret;
    }

    /**
     * Asks the message to reset its encryption status and content; the spinner replaces the retry
     * icon until the callback answers.
     */
    private void retryResetEncryptStatus(final Message message, final Activity activity) {
        retryIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        message.resetEncryptStatusAndContent(ArtifactLocator.newCallback(new com.alibaba.wukong.Callback() {
            @Override
            public void onProgress(Object data, int progress) {
                handleProgress((Message) data, progress);
            }

            @Override
            public void onSuccess(Object data) {
                handleSuccess((Message) data);
            }

            public void handleProgress(Message msg, int progress) {
            }

            // Checks the captured message, not the msg passed to the callback. On a decrypted
            // DingtalkMessage it updates the display type, hides the spinner if still bound and
            // refreshes the adapter. In any other case the retry icon comes back so the user can
            // try again.
            public void handleSuccess(Message msg) {
                if (message != null && message.isDecrypted() && message instanceof DingtalkMessage) {
                    ((DingtalkMessage) message).updateDisplayType();
                    if (activity instanceof ChatMsgBaseActivity) {
                        ChatItemAdapter adapter = ((ChatMsgBaseActivity) activity).getChatAdapter();

                        if (adapter != null) {
                            if (isMessageBoundToViewHolder(message)) {
                                progressBar.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (isMessageBoundToViewHolder(message)) {
                        retryIcon.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                // On failure the retry icon returns only if this holder still shows the message;
                // the code and reason are logged either way.
                if (isMessageBoundToViewHolder(message)) {
                    retryIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

                ImLogger.logInfo(null, TextHelper.concat("resetMsgEncryptStatus onException code : ",code,", msg : ",reason));
            }
        }, com.alibaba.wukong.Callback.class, activity));
    }

    /**
     * Shows the spinner, then after 1000 ms runs the synchronous decrypt through contentText's
     * postDelayed, which for a View executes on the UI thread.
     */
    private void retryDecryptSync(final Message message, final Activity activity) {
        retryIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        contentText.postDelayed(new Runnable() {
        @Override
        public void run() {
            if(message.tryToDecryptSync()) {
                if(message instanceof DingtalkMessage) {
                    ((DingtalkMessage) message).updateDisplayType();

                    // On success a local broadcast carries the conversation id. Its context is the
                    // holder's activity field, not the activity parameter.
                    if (message.conversation() != null) {
                        Intent intent = new Intent("action_decrypt_msg_in_conversation");
                        Bundle data = new Bundle();
                        data.putString("conversation_id", message.conversation().conversationId());
                        intent.putExtras(data);
                        LocalBroadcastManager.getInstance(EncryptMsgViewHolder.this.activity).sendBroadcast(intent);
                    }

                    if(ToastUtils5.isActivityValid(activity)) {
                        ChatItemAdapter adapter = ((ChatMsgBaseActivity)activity).getChatAdapter();
                        if(adapter != null) {
                            if(isMessageBoundToViewHolder(message)) {
                                progressBar.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // On failure the retry icon returns only while the activity is valid and this
                // holder still shows the message.
                if(ToastUtils5.isActivityValid(activity)) {
                    if(isMessageBoundToViewHolder(message)) {
                        retryIcon.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
        }, 1000);
    }


    @Override
    public String getTitleDescription() {
        // The accessibility title joins the sender name, the send string and the current text of
        // contentText, so it reflects the failure text chosen in bindSender or bindRobotTag.
        return TextHelper.concat(getSenderName(),
                getStringRes(ResourceIds.StringIds.dt_accessibility_conversation_send),
                getTextOf(contentText));
    }

    @Override
    public String getContentDescription() {
        return getTextOf(contentText);
    }
}
