/*
 * Decides whether an incoming voice message is queued for automatic speech-to-text, and holds the
 * preference flags that drive that choice. handleAudioMessage reads the feature gates, the user
 * switch from isAudioToTextEnabled and, for encrypted audio, the consent from
 * isEncryptVoiceAllowed. showEncryptVoicePrivacyDialog is where that consent is written. Queued
 * messages go to the chat screen's voice translate manager, followed by a guide message in the
 * conversation. The methods share state only through PreferenceUtils2 keys.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class AudioToTextHelper {
    /**
     * Locale codes in language_COUNTRY form; LanguageNameHelper has no case for zh_TW or ms_MY, so
     * those get an empty label there.
     */
    public static final String[] SUPPORTED_LANGUAGES ={"zh_CN","zh_TW","en_US","ru_RU","es_ES", "th_TH","vi_VN","id_ID","ja_JP","ms_MY","fr_FR"};

    /**
     * 是否自动将语音转为文字
     */
    public static boolean isAudioToTextEnabled(Context context) {
        boolean isTrans2TextEnabled;
        // A stored value always wins; only when the key was never written do overseas users
        // default to off and all others to on.
        if(ContactInterface.getInterfaceImpl().isCurrentUserOverseas(context)){
            isTrans2TextEnabled = PreferenceUtils2.getBoolean("im_auto_audio_to_text_mode", false);
        }else{
            isTrans2TextEnabled = PreferenceUtils2.getBoolean("im_auto_audio_to_text_mode", true);
        }
        return isTrans2TextEnabled;
    }

    /**
     * 是否已开启语音转文字消息
     */
    public static boolean isAudioToTextMessageEnabled(){
        // Defaults to false; the only writer in this class is enableAudioToTextMessage, which sets
        // it to true.
        return PreferenceUtils2.getBoolean("auto_audio_to_text_message", false);
    }

    /**
     * Whether the chat has shown its one-time guide to the automatic voice-to-text switch.
     */
    public static boolean isAutoVoiceToTextGuideShown() {
        return PreferenceUtils2.getBoolean("auto_voice_to_text_guide_shown", false);
    }

    /**
     * Sets the key that isAutoVoiceToTextGuideShown reads; no method here resets it to false.
     */
    public static void markAutoVoiceToTextGuideShown() {
        PreferenceUtils2.putBoolean(DingtalkBase.getInstance().getApplication(), "auto_voice_to_text_guide_shown", true);
    }

    public static void enableAudioToTextMessage(){
        PreferenceUtils2.putBoolean(DingtalkBase.getInstance().getApplication(), "auto_audio_to_text_message", true);
    }

    public static boolean isEncryptVoiceAllowed(){
        // Both the feature switch and the user's consent from the privacy dialog's OK button are
        // required; when the feature is off the preference is not read at all.
        return ImGrayFeatures.isEncryptAudioToTextEnabled() && PreferenceUtils2.getBoolean("key_allow_trans_encrypt_voice", false);
    }

    /**
     * 自动将语音消息转为文字
     */
    public static void handleAudioMessage(Context context, Message message){
        // Missing context, message or content ends the call quietly, with nothing queued.
        if(context == null || message == null || message.messageContent() == null){
            return;
        }
        // Burn-after-reading chats are never transcribed automatically.
        if(!ConversationUtils.isBurnChat(message.conversation())){
            // Skips the user's own messages and messages whose voice translation is switched off,
            // and accepts plain audio or encrypted audio only when encrypted transcription is
            // allowed.
            if(ImGrayFeatures.isAutoAudioToTextEnabled()
                    && isAudioToTextEnabled(context)
                    && message.senderId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()
                    && !VoiceTranslateUtils.isVoiceTranslateOff(message)
                    && (message.messageContent() instanceof MessageContent.AudioContent || (message.messageContent() instanceof MessageContent.EncryptAudioContent && isEncryptVoiceAllowed()))){
                // With the duration limit on, clips over a minute are dropped; with it off, a clip
                // of any length is queued.
                if (ImGrayFeatures.isAudioToTextDurationLimitEnabled()) {
                    if (message.messageContent() instanceof MessageContent.AudioContent) {
                        MessageContent.AudioContent content = (MessageContent.AudioContent) message.messageContent();
                        // 60 * 1000 is 60000 ms, so a 45 s clip (45000) is queued while a 61 s
                        // clip (61000) returns here.
                        if (content.duration() > 60 * 1000) {
                            return;
                        }
                        // Only a ChatMsgActivity context can queue the task; any other context
                        // passes every check and nothing happens. The guide is sent after queuing
                        // and uses the message's creation time.
                        if (context instanceof ChatMsgActivity) {
                            ((ChatMsgActivity) context).getVoiceTranslateManager().putTranslateTask(message);
                            ChatGuideMessageHelper.getInstance().sendAutoVoiceToTextGuide(message.conversation(), message.createdAt());
                        }
                    } else if (message.messageContent() instanceof MessageContent.EncryptAudioContent && isEncryptVoiceAllowed()){
                        // 语音转文字需要判断毫秒
                        MessageContent.EncryptAudioContent content = (MessageContent.EncryptAudioContent) message.messageContent();
                        if (content.duration() > 60 * 1000) {
                            return;
                        }
                        if (context instanceof ChatMsgActivity) {
                            ((ChatMsgActivity) context).getVoiceTranslateManager().putTranslateTask(message);
                            ChatGuideMessageHelper.getInstance().sendAutoVoiceToTextGuide(message.conversation(), message.createdAt());
                        }
                    }
                } else if (context instanceof ChatMsgActivity) {
                    ((ChatMsgActivity) context).getVoiceTranslateManager().putTranslateTask(message);
                    ChatGuideMessageHelper.getInstance().sendAutoVoiceToTextGuide(message.conversation(), message.createdAt());
                }
            }
        }
    }
    /**
     * 显示加密语音转文字的隐私提示
     *
     * @param activity activity
     */
    public static void showEncryptVoicePrivacyDialog(final Activity activity) {
        // A finished or destroyed activity gets neither the dialog nor the toast.
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }
        // 未授权时请求用户授权
        final boolean allow = PreferenceUtils2.getBoolean("key_allow_trans_encrypt_voice", false);
        // OK stores true and deny stores false; closing the dialog without a button leaves the key
        // unchanged, so it is still false.
        if (!allow) {
            new DDAppCompatAlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.tip))
                .setMessage(activity.getString(R.string.dt_message_encrypt_audio_to_text_privacy))
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtils2.putBoolean("key_allow_trans_encrypt_voice", true);
                    }
                })
                .setNegativeButton(activity.getString(R.string.dt_permission_deny), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtils2.putBoolean("key_allow_trans_encrypt_voice", false);
                    }
                })
                .show();
        } else {
            // Consent is already stored, so only a toast is shown; this method offers no way to
            // withdraw it.
            ToastUtils4.showToast(activity, activity.getString(R.string.dt_encrypt_audio_no_need_authorization_message));
        }
    }
}
