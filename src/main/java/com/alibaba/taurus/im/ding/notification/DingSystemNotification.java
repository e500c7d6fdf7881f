/*
 * Supplies the ding notification's settings to the base system notification class: a fixed channel
 * id and name, and a small icon read from the host app. Instances can only be made through the
 * nested Builder. Its overridden setters return Builder, so a chain of setters ends in build()
 * that gives a DingSystemNotification without a cast at the call site.
 */
package com.alibaba.taurus.im.ding.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.dinggov.notification.system.BaseSystemNotification;

import unnamed.AppResources5;
import unnamed.LogUtil;

/**
 * Message: 传呼的系统消息通知实现
 */
public class DingSystemNotification extends BaseSystemNotification {

    /**
     * Private, so the only way to get an instance is Builder.createNotification.
     */
    private DingSystemNotification(Context context) {
        super(context);
    }

    @Override
    public String getChannelId() {
        // A fixed string; changing it gives the notification a different channel id.
        return "TaurusDingNotification";
    }

    @Override
    public String getChannelName() {
        return "DING";
    }

    /**
     * Uses the icon declared for the host application itself, looked up by this context's package
     * name.
     */
    @Override
    public int getSmallIcon() {
        PackageManager packageManager = context.getPackageManager();
        int smallIcon;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                                                                                PackageManager.GET_META_DATA);
            smallIcon = applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException("IM", "DingSystemNotification", "getApplicationInfo:", e);
            smallIcon = AppResources5.d.ic_launcher;
        }
        return smallIcon;
    }

    /**
     * Each override only narrows the return type to Builder so that chained calls keep this type.
     * The casts hold only while the base setters return the builder they were called on.
     */
    public static class Builder extends BaseBuilder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Returns this class's instance; the cast in build() holds only if the base build returns
         * the object made here.
         */
        @Override
        protected DingSystemNotification createNotification(Context context) {
            return new DingSystemNotification(context);
        }

        @Override
        public DingSystemNotification build() {
            // The cast lets callers get a DingSystemNotification straight from build().
            return (DingSystemNotification) super.build();
        }

        @Override
        public Builder setNotificationId(int id) {
            return (Builder) super.setNotificationId(id);
        }

        @Override
        public Builder setWhen(long when) {
            return (Builder) super.setWhen(when);
        }

        @Override
        public Builder setShowWhen(boolean showWhen) {
            return (Builder) super.setShowWhen(showWhen);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            return (Builder) super.setTitle(title);
        }

        @Override
        public Builder setText(CharSequence text) {
            return (Builder) super.setText(text);
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            return (Builder) super.setContentIntent(intent);
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            return (Builder) super.setAutoCancel(autoCancel);
        }
    }
}
