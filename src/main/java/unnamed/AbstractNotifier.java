/*
 * Posts Android notifications, filling in a default tap intent and a message count before handing
 * each one to the system. showNotification reads a cloud setting and passes control to
 * postNotification. postNotification drops the notification when the NotifyGate flag is off, or
 * when the setting is "0" and the device is online. Otherwise it fills a missing content intent,
 * sets the count through reflection, posts, and then calls the onNotificationPosted hook.
 * applyChannel and applyCommonSettings are builder helpers for subclasses.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alibaba.android.dingtalkbase.models.DeviceStatusModel;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class AbstractNotifier {
    /**
     * Alternating off/on durations in milliseconds for subclasses to use: wait 200, vibrate 200,
     * and again.
     */
    protected final long[] vibratePattern = new long[]{200, 200, 200, 200};
    protected final long[] silentPattern = new long[]{0, 0};

    protected NotificationManager notificationManager;
    protected Context context;

    /**
     * The reflection handles are looked up once and then reused; after extraNotifyFailed turns
     * true, the count step is skipped for the life of this object.
     */
    private Field extraField;
    private Method messageCountMethod;
    private LifecycleMonitor lifecycleMonitor;
    private boolean extraNotifyFailed = false;

    /**
     * Keeps the application context, so the notifier never holds on to an Activity passed in.
     */
    protected AbstractNotifier(Context appContext) {
        context = appContext.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Resolves the current versioned channel id through ChannelManager; the builder is left
     * unchanged when either argument is null or no id comes back.
     */
    protected void applyChannel(NotificationCompat.Builder builder, DtChannel channelId) {
        if (null != builder && null != channelId) {
            String channel = ChannelManager.getInstance().getChannelId(channelId);
            if (null != channel) {
                builder.setChannelId(channel);
            }
        }
    }

    /**
     * Does nothing below API 21. The lifecycle monitor is fetched under the "LIFECYCLE" key on
     * first use and cached; while the app is in the background, setFullScreenIntent is called with
     * no intent and the high-priority flag set.
     */
    protected void applyCommonSettings(NotificationCompat.Builder builder) {
        if (null != builder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);

            if(null == lifecycleMonitor){
                lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            }

            if(null != lifecycleMonitor && lifecycleMonitor.isBackground()){
                builder.setFullScreenIntent(null, true);
            }
        }
    }

    /**
     * The type code is fixed at 3200, and no app is excluded.
     */
    public void showNotification(int id, Notification notification, int notifyCount) {
        prepareNotification(3200, null, id, notification, notifyCount);
    }

    private void prepareNotification(final int type, final String excludeApp, final int notificationId, final Notification notification,int notifyCount){
        // A null or any non-"0" value leaves posting enabled; "0" suppresses it only while the
        // device is online.
        String xpnSwitch = CloudSettingManager2.getInstance().getValue("wk_xpn", "switch");
        final boolean xpnDisabled = "0".equals(xpnSwitch);

        postNotification(type, excludeApp, notificationId, notification, notifyCount, xpnDisabled);
    }

    private void postNotification(final int type, final String excludeApp, final int notificationId, final Notification notification, final int count, boolean xpnDisabled){
        // Logs the three inputs to the gate before deciding, so every dropped notification leaves
        // a trace.
        TraceLogger2.logError("im", "notification", String.format("notification switch: mShouldNotify-%b, mXpnDisabled-%b, isOnline-%b", NotifyGate.getInstance().getShouldNotify(), xpnDisabled, DeviceStatusModel.getInstance().isOnline()));
        // Example: flag true, setting "0", online gives a drop; the same case offline is posted.
        if ((!NotifyGate.getInstance().getShouldNotify()) || (xpnDisabled && DeviceStatusModel.getInstance().isOnline())) {
            return;
        }

        String uri = null;
        // Only a missing intent is replaced. The default opens a VIEW action on the built URL,
        // limited to this app's package. Request code 0 with FLAG_UPDATE_CURRENT makes every
        // default intent reuse one PendingIntent.
        if (null == notification.contentIntent) {
            Intent contentIntent = new Intent();
            HashMap<String, Object> values = new HashMap<String,Object>();
            values.put("to_page","to_session");
            uri = UrlBuilder.buildUrl("/ding/home.html", values);
            contentIntent.setData(Uri.parse(uri));
            contentIntent.setPackage(this.context.getPackageName());
            contentIntent.setAction(Intent.ACTION_VIEW);

            notification.contentIntent = PendingIntent.getActivity(this.context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        try {
            // uri stays null when the caller's own intent was kept.
            TraceLogger2.logError("im", "notification", "real notification uri:" + uri);

            if(!extraNotifyFailed) {
                try {
                    // The field is found on the runtime class of the first notification and reused
                    // for every later one.
                    if (null == extraField) {
                        extraField = notification.getClass().getDeclaredField("extraNotification");
                    }

                    Object extraNotification = extraField.get(notification);

                    if (null == messageCountMethod) {
                        messageCountMethod = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                    }
                    messageCountMethod.invoke(extraNotification, count);
                } catch (Exception e) {
                    e.printStackTrace();
                    extraNotifyFailed = true;
                }
            }

            // Posting with an id already shown replaces that notification.
            notificationManager.notify(notificationId, notification);
            // The hook runs only after notify returns normally; the outer catch swallows failures,
            // so callers never see them.
            onNotificationPosted(type, excludeApp, notificationId, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass hook that receives the type code, the excluded app and the notification that was
     * just posted.
     */
    protected abstract void onNotificationPosted(int type, String excludeApp, int notificationId, Notification notification);

}
