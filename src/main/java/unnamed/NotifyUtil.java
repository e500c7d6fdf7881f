package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The EMM's notifications (channel "emm", the app's icon): messages and prompts of the device
 * management, pushed documents, and apps the EMM asks the user to open. A notification with no
 * intent of its own opens the app.
 */
public final class NotifyUtil {
    private static final String CHANNEL = "emm";
    private static final int MESSAGE_ID = 1;
    private static final int DOCUMENT_BASE = 30000;

    private NotifyUtil() {
    }

    private static NotificationManager manager(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Device management",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return nm;
    }

    private static Intent launchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent();
    }

    /** Posts (or replaces) notification id; a tap starts the given activity intent. */
    public static void postNotificationWithIntent(Context context, Intent intent, int id, String ticker,
                                                  String title, String text) {
        NotificationManager nm = manager(context);
        if (nm == null) {
            return;
        }
        Intent target = intent != null ? intent : launchIntent(context);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, id, target,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }

    public static void showNotification(Context context, Intent intent, int id, String ticker, String title, String text) {
        postNotificationWithIntent(context, intent, id, ticker, title, text);
    }

    /** A prompt of the EMM under its own id (for example the camera or location prompt). */
    public static void showNotification(Context context, String text, int id) {
        postNotificationWithIntent(context, null, id, text, text, "");
    }

    /** A message from the EMM: one notification, replaced by the next message. */
    public static void notifyMessage(Context context, String title) {
        postNotificationWithIntent(context, null, MESSAGE_ID, title, title, "");
    }

    public static void notifyNewDocument(Context context, String documentId, String alert) {
        postNotificationWithIntent(context, null, documentNotificationId(documentId), alert, alert, "");
    }

    /** An update of a document replaces the notification of that document. */
    public static void notifyDocumentUpdate(Context context, String documentId, String alert) {
        postNotificationWithIntent(context, null, documentNotificationId(documentId), alert, alert, "");
    }

    static int documentNotificationId(String documentId) {
        return DOCUMENT_BASE + ((documentId == null ? 0 : documentId.hashCode()) & 0xffff);
    }
}
