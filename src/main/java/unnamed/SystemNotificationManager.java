/*
 * Singleton entry point for system notifications: show asks the notification to show itself and
 * returns a handle wrapping it.
 */
package unnamed;

import com.alibaba.dinggov.notification.system.BaseSystemNotification;

public class SystemNotificationManager {

    public static SystemNotificationManager getInstance() {
        return SingletonHolder.instance;
    }

    public SystemNotificationHandle show(BaseSystemNotification notification) {
        notification.show();
        return SystemNotificationHandle.create(notification);
    }

    static class SingletonHolder {
        /**
         * Created once, on the first getInstance call, when the holder class loads.
         */
        private static final SystemNotificationManager instance = new SystemNotificationManager();

        private SingletonHolder() {
        }
    }
}
