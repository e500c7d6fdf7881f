package unnamed;

import com.alibaba.taurus.im.notification.banner.model.MessageBoxAction;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxReminder;

/**
 * One message box as shown in the message window banner and the todo tab: its key (the box's
 * business channel), title, logo URL, what a click opens and its unread reminder.
 */
public class MessageBoxVO {
    public String key;
    public String title;
    public String logo;
    public MessageBoxAction action;
    public MessageBoxReminder reminder;
}
