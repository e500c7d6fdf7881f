/*
 * Menu handler that turns a voice message into text through a MessageTranslator taken from the
 * chat activity or from the menu popup helper. It needs an Activity context and a message, and it
 * records a statistics click. For content type 204 it first asks the user for permission, which is
 * stored in preferences. When the duration-limit gray feature is on, audio longer than 60000 as
 * reported by duration() shows a dialog instead. Otherwise the translator runs with mode 1 if
 * audio-to-text is enabled for the context, else with mode 19.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class VoiceToTextMenuHandler implements ChatMenuHandler{

    @Override
    public void handle(final Context context, final Conversation conversation, final Message message,
                       long startTime, final MenuPopupConfig chatMsgMenuContext, MenuItem2 menuObject) {
        if (context == null || message == null || !(context instanceof Activity)) {
            return;
        }
        ArtifactLocator.getStatistics().ctrlClicked("chat_transtotext_click");

        // 端到端加密语音消息转文字内容
        if(null != message.messageContent() && message.messageContent().type() == 204){
            // Type 204 is handled only when the encrypted-audio gray feature is on; otherwise the
            // handler returns.
            if(!ImGrayFeatures.isEncryptAudioToTextEnabled()){
                return;
            }
            boolean permissionAllow = PreferenceUtils2.getBoolean("key_allow_trans_encrypt_voice",false); // client 端的权限弹框
            // Without stored consent, the dialog is shown and the handler returns, so translation
            // then starts only from the OK button.
            if(!permissionAllow){
                new DDAppCompatAlertDialog.Builder(context)
                        .setTitle(context.getString(ResourceIds.StringIds.tip))
                        .setMessage(context.getString(ResourceIds.StringIds.dt_message_encrypt_audio_to_text_privacy))
                        .setPositiveButton((context.getString(ResourceIds.StringIds.ok)), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){
                                // Consent is saved before translating. The translation runs only
                                // if the activity is still alive and a translator resolves, and it
                                // always uses mode 19, without the isAudioToTextEnabled check used
                                // further down.
                                PreferenceUtils2.putBoolean("key_allow_trans_encrypt_voice",true);
                                if (ToastUtils5.isActivityAlive((Activity) context)) {
                                    MessageTranslator chatPresenter = resolveChatPresenter(context,chatMsgMenuContext);
                                    if (null != resolveChatPresenter(context,chatMsgMenuContext)) {
                                        //转文字、翻译语音
                                        chatPresenter.translateWithMode(message, 19);
                                    }
                                }
                            }
                        })
                        .setNegativeButton(context.getString(ResourceIds.StringIds.dt_permission_deny), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){
                                // Denial is stored as false, so the dialog appears again on the
                                // next use.
                                PreferenceUtils2.putBoolean("key_allow_trans_encrypt_voice",false);
                            }
                        })
                        .show();
                return;
            }
        }
        if (ImGrayFeatures.isAudioToTextDurationLimitEnabled() && message.messageContent() != null) {
            if (message.messageContent() instanceof MessageContent.AudioContent) {
                MessageContent.AudioContent audioContent = (MessageContent.AudioContent) message
                        .messageContent();
                // Example: a duration of 60000 passes, while 60001 shows the dialog and stops.
                if (audioContent.duration() > 60000L) {
                    showAudioTooLongDialog(context);
                    return;
                }
            } else if (message.messageContent() instanceof MessageContent.EncryptAudioContent) {
                final MessageContent.EncryptAudioContent messageContent = (MessageContent.EncryptAudioContent) message.messageContent();
                if (messageContent.duration() > 60000L) {
                    showAudioTooLongDialog(context);
                    return;
                }
            }
        }
        // If no translator is found, nothing happens after the checks.
        if (null != resolveChatPresenter(context,chatMsgMenuContext)) {
            MessageTranslator chatPresenter = resolveChatPresenter(context,chatMsgMenuContext);
            //是否开启语音转自动文字
            int transAudio2TextMode = AudioToTextHelper.isAudioToTextEnabled(context) ? 1 : 19;
            chatPresenter.translateWithMode(message, transAudio2TextMode);
        }
    }

    /**
     * A ChatMsgBaseActivity context takes precedence and supplies its voice translate manager.
     * Otherwise the popup helper of the menu config is used, and null is returned when neither
     * exists.
     */
    private MessageTranslator resolveChatPresenter(Context context,MenuPopupConfig chatMsgMenuContext){
        MessageTranslator mTranslator = null;
        if (context instanceof ChatMsgBaseActivity) {
            ChatMsgBaseActivity chatMsgActivity = (ChatMsgBaseActivity)context;
            mTranslator = chatMsgActivity.getVoiceTranslateManager();
        } else if (null != chatMsgMenuContext && null != chatMsgMenuContext.getPopupHelper()) {
            mTranslator = chatMsgMenuContext.getPopupHelper();
        }
        return mTranslator;
    }

    /**
     * Message-only dialog with one acknowledge button that has no click handler.
     */
    private void showAudioTooLongDialog(Context context){
        new DDAppCompatAlertDialog.Builder(context)
                .setMessage(context.getString(ResourceIds.StringIds.im_chat_auto_to_text_exceed_duration))
                .setPositiveButton(context.getString(ResourceIds.StringIds.dt_common_i_know),null)
                .show();
    }

}
