/*
 * Saves a chat message to notes and reports the outcome. handle builds one DataListener2 callback,
 * wraps it to the Activity when the context is one, and then picks one of three save calls on
 * NoteInterface. A decrypted encrypted text message sends its text. A robot note message whose
 * single_url carries a sharedNoteId saves that note. All other messages go through msgToNote by
 * id. The first success shows a guide dialog, gated by a preference; later successes show a toast.
 * Failures are reported, counted and logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsDialog;
import com.alibaba.android.note.base.interfaces.NoteInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * No fields, so each handle call is independent. The only shared state is the
 * "pref_key_show_msg_to_note_tip" preference.
 */
public class MenuNoteHandler implements ChatMenuHandler {

    @Override
    public void handle(final Context context, final Conversation conversation, Message message, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {

        // Content is required because every branch below reads messageContent.
        if (message == null || message.messageContent() == null) {
            return;
        }

        // The same callback instance serves all three save paths, so success and failure handling
        // is identical whichever path runs.
        DataListener2<Void> callback = new DataListener2<Void>() {
            @Override
            public void onDataReceived(Void result) {
                onNoteSuccess(result);

            }

            @Override
            public void onProgress(Object result, int progress) {
            }

            public void onNoteSuccess(Void v) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_note_success");
                // 首次保存成功时展示引导弹窗，之后只提示toast
                if (PreferenceUtils2.getBoolean("pref_key_show_msg_to_note_tip", true)) {
                    PreferenceUtils2.putBoolean("pref_key_show_msg_to_note_tip", false);
                    showMsgToNoteTip(context);
                } else {
                    ToastUtils5.showToast(ResourceIds.StringIds.dt_message_note_success);
                }
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                // A failure is counted, shown to the user with its code and message, and logged
                // under the "im" tag.
                ArtifactLocator.getStatistics().ctrlClicked("chat_note_fail");
                ToastUtils5.showError(errorCode, errorMessage);
                TraceLogger2.logError("im", null, TextHelper.concat("Menu Msg to Ding note fail, code : " , errorCode , " msg: " , errorMessage));
            }
        };
        if (context instanceof Activity) {
            // When the context is an Activity, the callback is replaced by a wrapper from
            // ArtifactLocator.newCallback bound to that Activity.
            callback = ArtifactLocator.newCallback(callback, DataListener2.class, (Activity)context);
        }
        // All three conditions must hold. For example, an encrypted message that is not yet
        // decrypted falls through to the msgToNote path.
        if (message.messageType() == Message.MessageType.ENCRYPT && message.isDecrypted() && message.messageContent() instanceof MessageContent.TextContent) {
            ArtifactLocator.getStatistics().ctrlClicked("chat_note_1");
            NoteInterface.getInterfaceImpl().createNoteWithEncryptTextMsg(message.messageId(),
                    ((MessageContent.TextContent) message.messageContent()).text(), callback);
        } else {
            // This branch applies only to robot note messages with RobotMarkdownContent. It
            // returns only when single_url yields a non-empty sharedNoteId; otherwise control
            // falls through to msgToNote.
            if (MessageUtils.isRobotNoteMessage(message) && message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
                MessageContent.RobotMarkdownContent robotMarkdownContent = (MessageContent.RobotMarkdownContent) message.messageContent();
                if (robotMarkdownContent.extension() != null && robotMarkdownContent.extension().get("single_url") != null) {
                    String singleUrl = robotMarkdownContent.extension().get("single_url");
                    Uri uri = Uri.parse(singleUrl);
                    // For example, a single_url containing "?sharedNoteId=abc" saves note "abc" to
                    // my notes instead of converting the message.
                    String noteId = uri.getQueryParameter("sharedNoteId");
                    if (!TextUtils.isEmpty(noteId)) {
                        ArtifactLocator.getStatistics().ctrlClicked("chat_note_3");
                        NoteInterface.getInterfaceImpl().saveToMyNote(noteId,callback);
                        return;
                    }
                }
            }

            // Types 1 and 2 get their own statistic before saving. Other types are saved without
            // one.
            if (message.messageContent().type() == 1) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_note_1");
            } else if (message.messageContent().type() == 2) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_note_2");
            }
            NoteInterface.getInterfaceImpl().msgToNote(message.messageId(), callback);
        }
    }

    /**
     * Two-button guide dialog. The left button only dismisses. The right button dismisses and, for
     * an Activity context, opens the note tab through an internal URL.
     */
    private void showMsgToNoteTip(final Context context){
        final AdsDialog msgToNoteTips = new AdsDialog(context);
        final String path = AppContext2.getString(ResourceIds.StringIds.dt_ding_forward_note_in_chat_message_mediaId);
        msgToNoteTips.setImageUrl(path);
        msgToNoteTips.setTitle(AppContext2.getString(ResourceIds.StringIds.dt_ding_forward_note_title_in_chat_message));
        msgToNoteTips.setTips(AppContext2.getString(ResourceIds.StringIds.dt_ding_forward_note_desc_in_chat_message));
        msgToNoteTips.setCancelText(AppContext2.getString(ResourceIds.StringIds.dt_common_i_know));
        msgToNoteTips.setBtnText(AppContext2.getString(ResourceIds.StringIds.dt_ding_to_see_see));
        msgToNoteTips.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgToNoteTips.dismiss();
            }
        });
        msgToNoteTips.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgToNoteTips.dismiss();
                // Navigation needs an Activity, so with any other context the right button only
                // closes the dialog.
                if(context instanceof Activity){
                    NavigatorInterface.getInterfaceImpl().
                            navigateFromUrlInternally(
                                    (Activity)context, Uri.parse("app://client.example/action/switchtab?index=1&type=note"), null);
                }
            }
        });
        msgToNoteTips.show();
    }
}
