/*
 * Turns selected chat messages into a task from the chat's more-actions menu. A null conversation
 * or an empty selection does nothing. One selected message is checked here and then either handed
 * to DingSender.createTask or answered with an explanatory dialog; two or more messages go to the
 * parent implementation. execute ends the selection and posts MultiToTaskManager.forwardToTask.
 * isSupported and getUnsupportedTip use the same two tests for each message: the forward and file
 * checks, and content type 1500.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MoreToTaskHandler extends ChatMoreAction {

    public MoreToTaskHandler(Activity activity, SelectionManager mgr) {
        super(activity, mgr);
    }

    /**
     * 转发给任务
     *
     * @param subConversation 子会话
     * @param messages        messages
     */
    @Override
    public void performAction(Conversation subConversation, Collection<Message> messages) {
        if (subConversation == null || messages == null || messages.isEmpty()) {
            return;
        }
        // Exactly one message takes the single-selection path, which has its own filter dialog.
        // Larger selections are passed unchanged to the parent implementation.
        if (messages.size() == 1) {
            Iterator<Message> it = messages.iterator();
            if (it != null) {
                Message message = it.next();
                handleSingleSelection(subConversation, message);
            }
        } else {
            super.performAction(subConversation, messages);
        }
    }

    private void handleSingleSelection(Conversation subConversation, Message message) {
        if (message == null) {
            return;
        }
        // Wraps the one message in a list so reportClick gets the same shape as a multi-selection.
        // The click is reported before filtering, so rejected messages are counted too.
        List<Message> list = Arrays.asList(message);
        reportClick(list);
        // Both MessageUtils.canMessageDing and the inherited isFilteredOut must allow the message.
        // Selection mode ends before the task screen is opened.
        if (MessageUtils.canMessageDing(message) && !isFilteredOut(message)) {
            if (manager != null) {
                manager.endSelection();
            }
            DingSender.createTask(activity, subConversation, message);
        } else {
            // A rejected message gets a dialog whose only button has a null listener, so tapping
            // it just closes the dialog. The selection stays active.
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setMessage(ResourceIds.StringIds.dt_message_more_to_task_single_filter);
            builder.setPositiveButton(ResourceIds.StringIds.dt_common_i_know, null);
            builder.create().setCanceledOnTouchOutside(true);
            builder.show();
        }
    }

    /**
     * 是否支持执行
     */
    @Override
    public boolean isSupported(Message message) {
        // A null message or null content counts as unsupported. Otherwise the content type must
        // not be 1500, and both MessageUtils checks must pass.
        return message != null && message.messageContent() != null
                && message.messageContent().type() != 1500
                && MessageUtils.canForward(message)
                && MessageUtils.canOperateFileInConversation(message);
    }

    @Override
    public String getMenuItemKey() {
        return "task";
    }

    /**
     * 获取不支持的原因
     *
     * @param messages 消息
     * @return 不支持的原因
     */
    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        // Without an activity no string resource can be loaded, so an empty tip is returned.
        if (activity == null) {
            return "";
        }
        // Bit 0 records a message that fails the forward or file check, and bit 1 records a
        // type-1500 message. Example: one message failing canForward plus one type-1500 message
        // gives flag 0b11 = 3.
        int flag = 0;
        if (messages != null) {
            for (Message message : messages) {
                if (message == null || message.messageContent() == null) {
                    continue;
                }
                // A message that fails the permission checks is not also tested for type 1500, so
                // it sets only bit 0.
                if (!MessageUtils.canForward(message) || !MessageUtils.canOperateFileInConversation(message)) {
                    flag |= 1;
                    continue;
                }
                if (message.messageContent().type() == 1500) {
                    flag |= 1 << 1;
                }
            }
        }
        String tip;
        boolean forwardFilter = (flag & 1) != 0;
        boolean mergeFilter = (flag & 1 << 1) != 0;
        // Both bits select the combined tip, and bit 1 alone selects the type tip. Bit 0 alone, or
        // a flag of 0 from a null, empty or content-less selection, falls through to the forward
        // tip.
        if (forwardFilter && mergeFilter) {
            tip = activity.getString(ResourceIds.StringIds.dt_message_more_to_task_merge_forward_filter);
        } else if (mergeFilter) {
            tip = activity.getString(ResourceIds.StringIds.dt_message_more_to_task_merge_filter);
        } else {
            tip = activity.getString(ResourceIds.StringIds.dt_message_more_to_task_forward_filter);
        }
        return tip;
    }

    @Override
    protected String getClickEventName() {
        return "chat_more_to_task_click";
    }

    /**
     * 消息转发到任务
     *
     * @param subConversation 子会话
     * @param messages        messages
     */
    @Override
    public void execute(final Conversation subConversation, final List<Message> messages) {
        // A null or empty list returns before the selection is ended.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        if (manager != null) {
            manager.endSelection();
        }
        // Forwarding runs later in a posted Runnable, after selection mode has already ended. The
        // current time in milliseconds is passed as the fourth argument.
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MultiToTaskManager.forwardToTask(activity, subConversation, messages, System.currentTimeMillis(), false);
            }
        });
    }

    /**
     * 定义执行的icon
     *
     * @param iv icon
     */
    @Override
    public void applyIcon(ImageView iv) {
        if (iv == null) {
            return;
        }
        iv.setImageDrawable(ContextCompat.getDrawable(activity, ResourceIds.DrawableIds.message_more_icon_to_task));
    }

    /**
     * 定义执行的label
     *
     * @param tv label
     */
    @Override
    public void applyLabel(TextView tv) {
        if (tv == null) {
            return;
        }
        tv.setText(activity.getText(ResourceIds.StringIds.message_more_to_task));
    }

    @Override
    public void applyContentDescription(View v) {
        if (v == null) {
            return;
        }
        // The content description uses the same string resource as the visible label.
        v.setContentDescription(activity.getText(ResourceIds.StringIds.message_more_to_task));
    }

    /**
     * release
     */
    @Override
    public void release() {

    }
}
