/*
 * Wraps a NotificationCompat.Builder in a base notification whose subclasses supply the small
 * icon. A self-typed BaseBuilder creates that notification in its constructor and passes each
 * setter on to the wrapped compat builder. build() returns that same instance. show() then creates
 * the channel on Android O and later if it does not yet exist, and posts the notification under
 * its id. The constructor calls the overridable getSmallIcon, getIconLevel and getChannelId before
 * any subclass field initializers run, so overrides must not rely on subclass instance state.
 */
package com.alibaba.dinggov.notification.system;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

/**
 * 系统通知的基类
 */
public abstract class BaseSystemNotification {

    protected Context context;
    protected NotificationCompat.Builder builder;
    /**
     * BaseBuilder sets this to the notification's hash code by default; posting again under the
     * same id replaces the notification already shown.
     */
    protected int notificationId;

    /**
     * Only read on Android O and later, as the importance of a channel that show() creates; a
     * channel that already exists keeps its first importance.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected int importance = NotificationManager.IMPORTANCE_DEFAULT;

    /**
     * Null when the service is unavailable, in which case show() posts nothing.
     */
    NotificationManager notificationManager;

    protected BaseSystemNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the channel id here and the icon below come from overridable methods called during
        // construction.
        builder = new NotificationCompat.Builder(context, getChannelId());
        builder.setSmallIcon(getSmallIcon(), getIconLevel());
    }

    protected int getIconLevel() {
        return 0;
    }

    public String getChannelId() {
        return "TAURUS_DEFAULT_CHANNEL_ID";
    }

    public String getChannelName() {
        return "DEFAULT";
    }

    /**
     * 显示当前通知
     */
    public void show() {
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(getChannelId(), getChannelName(), importance);
                // Only a missing channel is created, so an existing channel keeps the name and
                // importance it was first registered with.
                if (notificationManager.getNotificationChannel(getChannelId()) == null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // A fresh Notification is built from the current builder state on every call, so
            // setters applied after an earlier show() take effect on the next one.
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public abstract int getSmallIcon();

    /**
     * B is the concrete builder type, so each setter can return it through an unchecked cast and
     * chained calls keep the subclass's methods available.
     */
    public static abstract class BaseBuilder<B extends BaseBuilder<B, N>, N extends BaseSystemNotification> {

        protected boolean headUp;
        protected N notification;
        protected Context context;

        public BaseBuilder(Context context) {
            this.context = context;
            // createNotification runs inside this base constructor, before the concrete builder's
            // own fields are initialized.
            this.notification = createNotification(context);
            // The default id is the notification's hash code; setNotificationId replaces it, for
            // example to reuse one id so later posts replace earlier ones.
            this.notification.notificationId = this.notification.hashCode();
        }

        protected abstract N createNotification(Context context);

        protected B setNotificationId(int notificationId) {
            this.notification.notificationId = notificationId;
            return (B) this;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        protected B setImportance(int importance) {
            this.notification.importance = importance;
            return (B) this;
        }

        protected B setHeadUp(boolean headUp) {
            this.headUp = headUp;
            if (headUp) {
                // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching pending
                // intent from this call. FLAG_IMMUTABLE is added on M and later.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        this.context, 1,
                        new Intent().setPackage(this.context.getPackageName()),
                        PendingIntent.FLAG_CANCEL_CURRENT
                                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
                setFullScreenIntent(pendingIntent, true);
                // On O and later, heads-up needs HIGH channel importance, which only applies if
                // the channel does not exist yet. Older versions use the per-notification priority
                // instead. Passing false only records the flag and undoes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setImportance(NotificationManager.IMPORTANCE_HIGH);
                } else {
                    setPriority(NotificationCompat.PRIORITY_HIGH);
                }
            }
            return (B) this;
        }

        protected B setWhen(long when) {
            this.notification.builder.setWhen(when);
            return (B) this;
        }

        protected B setShowWhen(boolean showWhen) {
            this.notification.builder.setShowWhen(showWhen);
            return (B) this;
        }

        protected B setSmallIcon(int resId) {
            this.notification.builder.setSmallIcon(resId);
            return (B) this;
        }

        protected B setTitle(CharSequence charSequence) {
            this.notification.builder.setContentTitle(charSequence);
            return (B) this;
        }

        protected B setText(CharSequence charSequence) {
            this.notification.builder.setContentText(charSequence);
            return (B) this;
        }

        protected B setContentIntent(PendingIntent pendingIntent) {
            this.notification.builder.setContentIntent(pendingIntent);
            return (B) this;
        }

        protected B setFullScreenIntent(PendingIntent pendingIntent, boolean highPriority) {
            this.notification.builder.setFullScreenIntent(pendingIntent, highPriority);
            return (B) this;
        }

        protected B setTicker(CharSequence charSequence) {
            this.notification.builder.setTicker(charSequence);
            return (B) this;
        }

        protected B setLargeIcon(Bitmap icon) {
            this.notification.builder.setLargeIcon(icon);
            return (B) this;
        }

        /**
         * 设置闪光指示灯的参数
         *
         * @param argb      要用于灯光的颜色
         * @param onMs      表示提示闪烁时亮起时LED 应保持点亮的毫秒数
         * @param offMs     提示闪烁时两次闪烁之间的毫秒数
         */
        protected B setLights(@ColorInt int argb, int onMs, int offMs) {
            notification.builder.setLights(argb, onMs, offMs);
            return (B) this;
        }

        protected B setAutoCancel(boolean autoCancel) {
            this.notification.builder.setAutoCancel(autoCancel);
            return (B) this;
        }

        protected B setCategory(String category) {
            this.notification.builder.setCategory(category);
            return (B) this;
        }

        protected B setDefaults(int defaultOptions) {
            this.notification.builder.setDefaults(defaultOptions);
            return (B) this;
        }

        protected B setPriority(int pri) {
            this.notification.builder.setPriority(pri);
            return (B) this;
        }

        /**
         * No copy is made: repeated calls return the same notification, and later setter calls
         * still change it.
         */
        public N build() {
            return notification;
        }
    }


}
