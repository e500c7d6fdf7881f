/*
 * Offers "delete" as a multi-select chat action that asks for confirmation before deleting the
 * chosen messages. execute() opens a dialog: cancel only closes it, while confirm deletes each
 * message and ends the selection through the shared SelectionManager. The apply methods fill a
 * menu entry's icon, label and accessibility text from the activity's resources, and every message
 * counts as supported.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collection;
import java.util.List;

public class DeleteMessagesAction extends ChatMoreAction {
    public DeleteMessagesAction(Activity activity, SelectionManager manager) {
        super(activity, manager);
    }

    @Override
    public boolean isSupported(Message message) {
        // Every message is accepted, so this action never filters the selection and needs no
        // unsupported tip.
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
    public void execute(Conversation conversation, final List<Message> messages) {
        // A null or empty list returns before any dialog is built.
        if (messages == null || messages.size() <= 0) {
            return;
        }

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(
                activity);
        // show() returns the dialog, and the setCanceledOnTouchOutside(true) chained at the end
        // lets a tap outside dismiss it as well, just like cancel.
        builder.setMessage(AppResources11.StringIds.message_more_delete_confirmation)
                .setNegativeButton(AppResources11.StringIds.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancel only closes the dialog; the selection stays active so the
                                // user can keep choosing.
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(AppResources11.StringIds.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Each message is deleted with a null callback, so results are not
                                // observed here; the selection then ends whether or not the
                                // deletes succeed.
                                for (Message message : messages) {
                                    message.delete(null);
                                }
                                if (manager != null)
                                    manager.endSelection();
                                dialog.dismiss();
                            }
                        }).show().setCanceledOnTouchOutside(true);
    }

    @Override
    public void applyIcon(ImageView iv) {
        if (iv != null) {
            iv.setImageDrawable(activity.getResources()
                    .getDrawable(AppResources11.DrawableIds.message_more_icon_delete));
        }
    }

    @Override
    public void applyLabel(TextView tv) {
        if (tv != null) {
            tv.setText(activity.getText(AppResources11.StringIds.message_more_delete));
        }
    }

    @Override
    public void applyContentDescription(View v) {
        if (v != null) {
            v.setContentDescription(activity.getText(AppResources11.StringIds.message_more_delete));
        }
    }
    
    @Override
    public void release() {
    }

    @Override
    protected String getClickEventName() {
        // Identifier reported for clicks on this menu entry.
        return "chat_more_delete_click";
    }

}
