package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.alibaba.taurus.im.ding.notification.DingSystemNotification;

/**
 * The DING notifications of the signed-in user. ImActivator starts it when a user is signed in
 * (init) and tears it down on logout or kick-out (reset), so one user's DING notifications never
 * stay in the status bar for the next.
 */
public class DingNotificationManager {

    private static final DingNotificationManager INSTANCE = new DingNotificationManager();

    private volatile long userId;

    private DingNotificationManager() {
    }

    public static DingNotificationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the manager to the signed-in user. Called again after a new login it rebinds.
     */
    public void init() {
        userId = NumberParser.parseLong(SessionManager.getInstance().getUserId());
        LogUtil.logInfo("IM", "DingNotificationManager", "init for user " + userId);
    }

    /**
     * Removes the DING notifications still shown and unbinds the user.
     */
    public void reset() {
        userId = 0;
        Context context = AppRuntime.getApplication();
        NotificationManager manager = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String dingChannel = new DingSystemNotification.Builder(context).build().getChannelId();
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    || dingChannel.equals(shown.getNotification().getChannelId())) {
                manager.cancel(shown.getTag(), shown.getId());
            }
        }
    }
}
