/*
 * Shows upgrade-download progress as one system notification with id 3, and every call reuses a
 * single builder. createNotification must run first. It fetches the NotificationManager, registers
 * the "upgrade" channel on Android O and later, and creates the builder. updateProgress,
 * showErrorNotification and showCompleteNotification then change that builder and post it again.
 * The class is a lazily created process-wide singleton holding the application context.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class DownloadNotifier {
    /**
     * Volatile is required by the double-checked locking below, so other threads never see a
     * half-built instance.
     */
    private static volatile DownloadNotifier instance = null;

    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    private NotificationCompat.Builder builder;

    /**
     * The context only matters on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static DownloadNotifier getInstance(Context mContext) {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier(mContext);
                }
            }
        }
        return instance;
    }

    private DownloadNotifier(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    public void createNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels only exist from API 26; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置渠道
            NotificationChannel mChannel = new NotificationChannel("upgrade", "升级通知", NotificationManager.IMPORTANCE_LOW);

            //关闭声音
            mChannel.setSound(null, null);
            mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(mChannel);
        }

        // The channel id must match the channel registered above.
        builder = new NotificationCompat.Builder(context, "upgrade");

        builder.setContentTitle(context.getString(AppResources6.String.updating_newest_app_str))
            .setSmallIcon(AppResources6.Drawable2.launch_welcome_logo)
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setPriority(Notification.PRIORITY_MAX)
            .setChannelId("upgrade")
            .setAutoCancel(true)
            .setVibrate(new long[] {0})
            .setSound(null)
            .setOnlyAlertOnce(true)
            .setProgress(100, 0, false);

        notification = builder.build();
    }

    /**
     * Requires createNotification to have run, since builder and notificationManager are set
     * there.
     */
    public void showErrorNotification(String msg) {
        builder.setContentTitle(context.getResources().getString(AppResources6.String.download_error_str));
        builder.setContentText(msg);
        notification = builder.build();
        // Reusing id 3 replaces the progress notification instead of adding a second one.
        notificationManager.notify(3, notification);
    }

    public void updateProgress(int progress) {
        // A progress of 42 gives a bar at 42% and the text "下载进度:42%".
        builder.setProgress(100, progress, false);
        builder.setContentText("下载进度:" + progress + "%");
        notificationManager.notify(3, builder.build());
    }

    public void showCompleteNotification(String path) {
        String authority = context.getPackageName() + ".fileprovider";
        Intent installIntent = InstallUtils.getInstallIntent(context, path, authority);

        // Tapping the notification fires the install intent for the downloaded file, using the
        // "<package>.fileprovider" authority.
        notification.contentIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
        builder.setContentIntent(notification.contentIntent);

        // setProgress(0, 0, false) removes the bar from the finished notification.
        builder.setContentText("下载完成").setProgress(0, 0, false);
        notificationManager.notify(3, builder.build());
    }

}
