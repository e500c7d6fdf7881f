/*
 * Handle passed to a notification's view and returned to show callers. It hides that notification
 * through the controller on the main thread. Calling it more than once does nothing further,
 * because the controller ignores notifications no longer stacked.
 */
package unnamed;

public final class NotificationDismisser {

    private final NotificationController controller;
    private final InAppNotification notification;
    private final MainThreadHandler handler;

    private NotificationDismisser(NotificationController controller, InAppNotification notification) {
        this.controller = controller;
        this.notification = notification;
        this.handler = new MainThreadHandler();
    }

    static NotificationDismisser create(NotificationController controller, InAppNotification notification) {
        return new NotificationDismisser(controller, notification);
    }

    public void dismiss() {
        // On the main thread the hide runs at once; otherwise it is posted to run later on the
        // main looper.
        if (handler.isMainThread()) {
            controller.hide(notification);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.hide(notification);
                }
            });
        }
    }

}
