/*
 * Adds a sent chat message to the "do later" shortcut list from the chat menu. handle accepts only
 * a SENT message with a positive id. If shortcut item 105 is enabled, it saves the message through
 * the shortcut service; otherwise it offers to open that item's settings. The save result arrives
 * asynchronously. On success it shows either a one-time guide dialog or a toast, and inserts the
 * message into the shortcut message adapter under item 105. A click statistic is uploaded on every
 * call, whichever branch runs.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsDialog;
import com.alibaba.android.dingtalkim.base.shortcut.ShortcutConstant;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;

/**
 * Stateless apart from the shared preference key. Each handle call works only on its arguments.
 */
public class MenuDoLaterHandler implements ChatMenuHandler {
    /**
     * Reads true until the first successful callback clears it, so the guide dialog shows once.
     */
    private static final String PERF_KEY_DO_LATER_GUIDE = "shortcut_do_later_guide";

    @Override
    public void handle(final Context context, Conversation conversation, Message message, long menuSeed, MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {

        // A message id of 0 or below is treated as not yet stored and is rejected along with
        // unsent or null messages. Only a log line is written in that case.
        if (message != null && message.status() == Message.MessageStatus.SENT && message.messageId() > 0) {
            // 105: 稍后处理快捷项
            if (ShortcutModuleImpl.getInstance().isItemEnabled(105L)) {
                addToDoLater(context, message);
            } else {
                showDoLaterSwitchOffAlert(context);
            }
        } else {
            ImLogger.logWithTag(null, "MenuDoLaterHandler add fail");
        }

        //log
        ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(null, "chat_msg_later_click", null, "a2o5v.12290095");
    }

    /**
     * The message id is sent to the server as a string. All user feedback and the local adapter
     * update happen in the callback, not here.
     */
    private void addToDoLater(final Context context, final Message message) {
        String messageIdString = String.valueOf(message.messageId());

        ShortcutService speechService = ServiceHub.getInstance().getSpeechService();
        speechService.saveLaterProcessMsg(messageIdString, new DataListener2<Boolean>() {
            @Override
            public void onException(String errorCode, String errorMessage) {
                // A failed save shows the server's error message as it is. No retry is made and
                // the adapter is not touched.
                ToastUtils4.showToast(context, errorMessage);
            }

            @Override
            public void onDataReceived(Boolean result) {
                onLaterAdded(result);
            }

            @Override
            public void onProgress(Object result, int progress) {
            }

            // The first successful callback shows the guide in place of the success toast.
            public void onLaterAdded(Boolean success) {
                // NumberParser.isTrue converts the boxed result, so the title is picked from
                // either the added tip or the save-failed text.
                boolean added = NumberParser.isTrue(success);
                int titleResId = added ? ResourceIds.StringIds.im_dolater_added_tip : ResourceIds.StringIds.dt_save_failed;
                String title = AppContext2.getString(titleResId);

                if (added) {
                    // The preference defaults to true, so the guide dialog replaces the success
                    // toast on the first success. Every later success gets the toast.
                    if (PreferenceUtils2.getBoolean(PERF_KEY_DO_LATER_GUIDE, true)) {
                        showDoLaterAddedTip(context);
                        PreferenceUtils2.putBoolean(PERF_KEY_DO_LATER_GUIDE, false);
                    } else {
                        DtToastTool.showSuccessToast(title, Toast.LENGTH_SHORT);
                    }
                    // The local shortcut list is updated only after the server reports success. A
                    // failure leaves it unchanged.
                    ShortcutMessageAdapter shortcutMessageAdapter = ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class);
                    shortcutMessageAdapter.insert(105L, Collections.singletonList(message));
                } else {
                    DtToastTool.showWarningToast(title, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Shown when shortcut item 105 is disabled. The positive button navigates to the item page for
     * the later-tip key, and the negative button only dismisses.
     */
    private void showDoLaterSwitchOffAlert(Context context) {
        DDAlertDialog.Builder builder = new DDAlertDialog.Builder(context);
        builder.setTitle(ResourceIds.StringIds.im_dolater_switchoff_alert_title);
        builder.setMessage(ResourceIds.StringIds.im_dolater_switchoff_alert_message);
        builder.setPositiveButton(ResourceIds.StringIds.dt_do_later_feature_open_immediately, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ImNavigator.navToItemPage(context, 0L, ShortcutConstant.ShortcutKeys.laterTipKey);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(ResourceIds.StringIds.dt_common_set_not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Image URL, title, tip and button text all come from string resources. The close control is
     * hidden, so the dialog is dismissed through its button.
     */
    private void showDoLaterAddedTip(Context context) {
        AdsDialog dialog = new AdsDialog(context);
        final String path = AppContext2.getString(ResourceIds.StringIds.dt_im_later_added_alert_image);
        dialog.setImageUrl(path);
        dialog.setTitle(AppContext2.getString(ResourceIds.StringIds.im_dolater_added_tip));
        dialog.setTips(AppContext2.getString(ResourceIds.StringIds.dt_im_later_added_alert_message));
        dialog.setBtnText(AppContext2.getString(ResourceIds.StringIds.dt_common_i_know));
        dialog.setCloseVisible(false);

        dialog.show();
    }
}
