/*
 * Decides whether and how an in-app notification is shown, and tracks what is shown per host type.
 * show picks the host from the notification's host type and skips when that host is unavailable or
 * an equal notification is already stacked. It then applies the stack mode to the stack, records
 * the notification, hands it to the host, vibrates for cancelable ones and schedules any
 * auto-hide. hide reaches the host only when the stack actually held the notification. Hosts
 * report an emptied container through the listener, which clears that type's stack.
 */
package unnamed;

import android.util.SparseArray;

import com.alibaba.dinggov.notification.hw.VibratorManager;

public class NotificationController {

    private MainThreadHandler handler;
    private VibratorManager vibratorManager;
    private NotificationStack stack;
    private SparseArray<NotificationHost> hosts;

    public NotificationController(MainThreadHandler handler) {
        this.handler = handler;
        vibratorManager = new VibratorManager(AppRuntime.getApplication());
        stack = new NotificationStack();
        hosts = new SparseArray<>();
        // The listener field is initialised before this constructor body runs, so both hosts
        // receive a non-null listener.
        hosts.put(1, new ActivityNotificationHost(this, listener));
        hosts.put(2, new WindowNotificationHost(this, listener));
    }

    public void show(InAppNotification notification) {
        NotificationHost host = hostOf(notification);
        if (host.isAvailable() && !stack.contains(notification)) {
            switch (notification.getStackMode()) {
                case 1:
                    // Mode 1 empties the list for this host type but keeps the per-key counts,
                    // because false is passed.
                    stack.clear(
                            notification.getHostType(),
                            false
                    );
                    break;
                case 2:
                    // Mode 2 drops stacked notifications whose key equals this key, again keeping
                    // counts.
                    stack.removeGroup(
                            notification.getHostType(),
                            notification.getKey(),
                            false
                    );
                    break;
                default:
                    break;
            }
            // Added before the host shows it, so a dismiss triggered during bindView already finds
            // it in the stack.
            stack.add(notification);

            host.show(notification);

            if (notification.isCancelable()) {
                vibratorManager.vibrate();
            }

            final InAppNotification fNotification = notification;
            // A duration of 3000, for example, posts a hide 3000 ms later. If the notification was
            // already dismissed, that hide finds nothing in the stack and does nothing.
            if (notification.getDuration() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide(fNotification);
                    }
                }, notification.getDuration());
            }
        }
    }

    public void hide(InAppNotification notification) {
        boolean success = stack.remove(notification);
        if (success) {
            int type = notification.getHostType();
            hosts.get(type).hide(notification);
        }
    }

    private NotificationHost.HostListener listener = new NotificationHost.HostListener() {
        @Override
        public void onHostEmpty(int type) {
            // Clears both the list and the counts for the type whose container just emptied.
            stack.clear(type);
        }
    };

    private NotificationHost hostOf(InAppNotification notification) {
        return hosts.get(notification.getHostType());
    }
}
