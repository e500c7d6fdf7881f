/*
 * Wraps a shown system notification in a handle returned to callers. Instances come only from the
 * package-private create method, and the wrapped notification is not exposed.
 */
package unnamed;

import com.alibaba.dinggov.notification.system.BaseSystemNotification;

public class SystemNotificationHandle {

    private BaseSystemNotification notification;

    static SystemNotificationHandle create(BaseSystemNotification notification) {
        return new SystemNotificationHandle(notification);
    }

    private SystemNotificationHandle(BaseSystemNotification notification) {
        this.notification = notification;
    }

}
