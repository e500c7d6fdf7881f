/*
 * Process-wide entry point for showing in-app notifications. The lazily created singleton owns one
 * controller and forwards each show to it on the main thread.
 */
package unnamed;

public class NotificationManager2 {

    private MainThreadHandler handler;
    private NotificationController controller;

    private NotificationManager2() {
        this.handler = new MainThreadHandler();
        this.controller = new NotificationController(handler);
    }

    public static NotificationManager2 getInstance() {
        // The holder class loads on the first call, creating the instance exactly once under the
        // JVM's class initialisation lock.
        return SingletonHolder.instance;
    }

    public NotificationDismisser show(final InAppNotification notification) {
        if (handler.isMainThread()) {
            controller.show(notification);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.show(notification);
                }
            });
        }
        // The dismisser is returned at once, even while the show is still posted or after the
        // controller skipped it.
        return NotificationDismisser.create(controller, notification);
    }

    static class SingletonHolder {
        private static final NotificationManager2 instance = new NotificationManager2();

        private SingletonHolder() {
        }
    }

}
