/*
 * Posts a recording notification whose tap opens a URL in a web view. The constructor registers a
 * broadcast receiver on the application context. Each notification carries a broadcast intent
 * limited to this package, holding the URL and this instance's token, and the receiver acts only
 * when the token matches. Notification ids and pending-intent request codes both come from the
 * order id cast to int, and unregister drops the receiver.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

import java.util.UUID;

public class VoiceNotifyImpl implements VoiceNotify {
    private NotificationManager notificationManager;
    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Random per instance, so a receiver acts only on intents built by the same instance.
     */
    private final String notifyToken = UUID.randomUUID().toString();


    public VoiceNotifyImpl() {
        context = DingtalkBase.getInstance().getApplication();
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        registerReceiver();
    }

    @Override
    public boolean showNotification(long timestamp, String url) {
        boolean ret = false;
        // Casting keeps only the low 32 bits, e.g. 4294967297 becomes 1; that int keys notify,
        // cancel and the pending intent.
        int errTimestamp = (int)timestamp;
        NotificationCompat.Builder builder = buildNotification(context,url,errTimestamp);
        // An empty URL gives a null builder, so nothing is posted and false is returned.
        if (builder == null) {
            return false;
        }
        Notification notification = builder.build();
        // Any Throwable from notify is logged and turned into false.
        try {
            notificationManager.notify(errTimestamp, notification);
            ret = true;
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger2.logError("im", "VoiceNotifyImpl", e.getMessage());
        }
        return ret;
    }

    @Override
    public boolean cancelNotification(long timestamp) {
        boolean ret = false;
        // Cancels by the same narrowed id that showNotification used.
        int errTimestamp = (int)timestamp;
        try {
            notificationManager.cancel(errTimestamp);
            ret = true;
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger2.logError("im", "VoiceNotifyImpl", e.getMessage());
        }
        return ret;
    }

    @Override
    public void unregister() {
        unregisterReceiver();
    }

    private NotificationCompat.Builder buildNotification(Context context, String urlStr, int errTimestamp) {
        if (null == context || TextUtils.isEmpty(urlStr)) {
            return null;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String title = context.getString(AppResources.StringIds.dt_service_deployment_recording);
        String text = context.getString(AppResources.StringIds.dt_deploy_record_more);
        builder.setContentText(text).setTicker(text).setContentTitle(title)
                .setLargeIcon(ToastUtils5.decodeBitmap(context.getResources(), AppResources.DrawableIds.notification_icon_big))
                .setSmallIcon(AppResources.DrawableIds.notification_icon_small)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLights(Color.BLUE, 1000, 1000);
        Intent notifyIntent = new Intent("im_action_click_voice_record_notify");
        // setPackage limits delivery to receivers inside this app.
        notifyIntent.setPackage(context.getPackageName());
        notifyIntent.putExtra("url", urlStr);
        notifyIntent.putExtra("notify_token", notifyToken);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same request
        // code, so showing the same id again updates the URL.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, errTimestamp,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // The notification stays after a tap; only cancelNotification removes it.
        builder.setAutoCancel(false);

        return builder;
    }

    private void registerReceiver() {
        // Guarded so a second call does not register another receiver.
        if (null == receiver) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    final String action = intent.getAction();
                    if ("im_action_click_voice_record_notify".equals(action)) {
                        // Drops broadcasts whose token is missing or belongs to another instance.
                        if (!notifyToken.equals(intent.getStringExtra("notify_token"))) {
                            return;
                        }
                        String urlStr = intent.getStringExtra("url");
                        if (TextUtils.isEmpty(urlStr)) {
                            return;
                        }

                        // Opens the page with the application context held by this instance, not
                        // with the receiver's context argument.
                        WebViewInterface.getInterfaceImpl().nav2WebView(VoiceNotifyImpl.this.context, urlStr, "");
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("im_action_click_voice_record_notify");
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        try {
            if (null != receiver) {
                context.unregisterReceiver(receiver);
                // Cleared after unregistering so a repeated unregister does nothing; exceptions
                // are only logged.
                receiver = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger2.logError("im", "VoiceNotifyImpl", e.getMessage());
        }
    }
}
