/*
 * Saves selected chat images to cloud space or opens the selection as a chat history page. When
 * the conversation is not doc-readonly and the batch-save config switch is on, execute() sorts the
 * messages into space images and ordinary images and offers a dialog. The dialog's choices are to
 * batch-save those images or to open the chat history page. In every other case it goes straight
 * to that page. Each branch ends the selection through dismiss(), and the dialog path does so only
 * after the user picks an item or cancels.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SaveImagesAction extends ChatMoreAction {

    public SaveImagesAction(Activity activity, SelectionManager manager) {
        super(activity, manager);
    }

    @Override
    public boolean isSupported(Message message) {
        return true;
    }

    @Override
    public String getMenuItemKey() {
        return null;
    }

    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        return null;
    }

    @Override
    public void execute(final Conversation conversation, List<Message> messages) {
        // Without an activity or messages, the selection ends at once and nothing opens.
        if (activity == null || messages == null || messages.isEmpty()) {
            dismiss();
            return;
        }

        // TextUtils.equals treats a missing extension as unequal, so only an explicit "1" marks
        // the conversation doc-readonly.
        boolean isDocReadonly = (conversation != null && TextUtils.equals(conversation.extension("doc_readonly"), "1"));

        // The switch defaults to false, so batch saving is offered only when the config explicitly
        // turns it on.
        if (isDocReadonly || !ContactInterface.getInterfaceImpl().getConfigSwitch("cspace_batch_save_images_enable_android", false)) {
            openChatDetail(conversation, messages);
            dismiss();
            return;
        }

        List<Message> spaceImageMessages = new ArrayList<Message>(messages.size());
        List<Message> otherImageMessages = new ArrayList<Message>(messages.size());
        Message message = null;
        //区分空间图片消息和普通图片消息
        for (Iterator<Message> itor = messages.iterator(); itor.hasNext(); ) {
            message = itor.next();
            if (message == null || message.messageContent() == null)
                continue;

            // The space check runs first. A 500/501 message that fails it is not an ordinary image
            // either, because isImage accepts only types 2 and 251, so it lands in neither list.
            if (isSpaceImage(message)) {
                spaceImageMessages.add(message);
            } else if (isImage(message)) {
                otherImageMessages.add(message);
            }
        }

        //没有图片,直接打开详情页
        if (spaceImageMessages.isEmpty() && otherImageMessages.isEmpty()) {
            openChatDetail(conversation, messages);
            dismiss();
            return;
        }

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        // The count in the first item is the total of both lists. For example, 2 space images, 1
        // ordinary image and 2 text messages show 3.
        String batchStr = String.format(activity.getString(AppResources11.StringIds.dt_cspace_save_batch_image), String.valueOf(otherImageMessages.size() + spaceImageMessages.size()));
        builder.setItems(new String[]{
                batchStr,
                activity.getString(AppResources11.StringIds.dt_cspace_save_chat_history)
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the batch-save entry and item 1 the chat history entry, matching the
                // order of the array above.
                if (which == 0) {
                    SpaceInterface.getInterfaceImpl().saveBatchImageMessage2Space(activity, conversation, spaceImageMessages, otherImageMessages);
                } else if (which == 1) {
                    openChatDetail(conversation, messages);
                }
                dismiss();
                dialog.dismiss();
            }
        }).setNegativeButton(activity.getString(AppResources11.StringIds.dt_common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                dialog.dismiss();
            }
        }).show();


    }

    private boolean isSpaceImage(Message message) {
        if (message == null || message.messageContent() == null)
            return false;

        //空间图片一定是500/501
        int type = message.messageContent().type();
        // The type is checked before the cast and the space lookup, so most messages are rejected
        // without further work.
        if (type != 500 && type != 501) {
            return false;
        }

        if (!(message instanceof DingtalkMessage)) {
            return false;
        }

        DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
        Object obj = dingtalkMessage.mThirdPartyDo;
        // The message must carry a SpaceDo whose file type the space interface accepts for in-chat
        // image bubbles.
        if (obj == null || !(obj instanceof SpaceDo)) {
            return false;
        }

        SpaceDo spaceDo = (SpaceDo) obj;
        return SpaceInterface.getInterfaceImpl().isSupportImBubbleImage(spaceDo.fileType);
    }

    private boolean isImage(Message message) {
        if (message == null || message.messageContent() == null)
            return false;

        int type = message.messageContent().type();
        return type == 2 || type == 251;
    }

    /**
     * Ends the multi-select mode when a manager exists; it is called on every exit path of
     * execute() or of its dialog.
     */
    private void dismiss() {
        if (manager != null)
            manager.endSelection();
    }

    private void openChatDetail(final Conversation conversation, final List<Message> messages) {
        // The whole selection, images or not, is cached under a timestamp key that the detail page
        // receives, and the flag lets that page offer saving to space.
        final long timeStamp = SelectedMessagesCache.getInstance().storeMessages(messages);
        Navigator nav = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        nav.from(activity).to("https://qr.chatapp.example/conversation/chat_list_detail.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("intent_key_time_stamp", timeStamp);
                intent.putExtra("conversation", conversation);
                intent.putExtra("intent_key_chat_list_can_save_to_space", true);
                return intent;
            }
        });
    }

    @Override
    public void applyIcon(ImageView iv) {
        if (iv != null) {
            iv.setImageDrawable(activity.getResources().getDrawable(AppResources11.DrawableIds.chat_app_yunfile_btn_selecter));
        }
    }

    @Override
    public void applyLabel(TextView tv) {
        if (tv != null) {
            tv.setText(activity.getText(AppResources11.StringIds.space_name));
        }
    }

    @Override
    public void applyContentDescription(View v) {
        if (v != null) {
            v.setContentDescription(activity.getText(AppResources11.StringIds.space_name));
        }
    }

    @Override
    public void release() {
    }

}
