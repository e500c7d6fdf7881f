/*
 * Builds the system notification for an incoming meeting call on top of BaseSystemNotification.
 * The template supplies a fixed small icon, a fixed channel id and a channel name read from
 * resources. The nested Builder plugs this template in through createNotification. Its setters
 * only narrow the base builder's return type to Builder, so a chain of calls can go on to reach
 * setOngoing.
 */
package com.alibaba.taurus.avmeeting.impl.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.dinggov.notification.system.BaseSystemNotification;

import unnamed.AvMeetingResources;

/**
 * 来电系统通知模板类
 *
 */
public class MeetingNotificationTemplate extends BaseSystemNotification {

    /**
     * Protected, so outside this package an instance normally comes from
     * Builder.createNotification rather than direct construction.
     */
    protected MeetingNotificationTemplate(Context context) {
        super(context);
    }

    @Override
    public int getSmallIcon() {
        // Every notification from this template uses the same drawable, whatever the caller passes
        // to the builder's setSmallIcon.
        return AvMeetingResources.drawable.notification_icon_small;
    }

    @Override
    public String getChannelId() {
        // The same constant id comes back for every instance, so all meeting-call notifications
        // report a single channel.
        return "avmeeting_video_call";
    }

    @Override
    public String getChannelName() {
        // The name is looked up through the context given to the constructor on each call, so it
        // follows that context's current resources.
        return context.getString(AvMeetingResources.string.avmeeting_telephone);
    }

    /**
     * 返回 Builder 类型的构造器，便于链式调用。
     */
    public static class Builder extends BaseSystemNotification.BaseBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected MeetingNotificationTemplate createNotification(Context context) {
            // setOngoing casts the builder's notification to MeetingNotificationTemplate, so the
            // object created here has to be of this type.
            return new MeetingNotificationTemplate(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            // The base result is cast to Builder, which holds as long as the base setter returns
            // this builder; every setter below follows the same pattern.
            return (Builder) super.setTitle(title);
        }

        @Override
        public Builder setText(CharSequence text) {
            return (Builder) super.setText(text);
        }

        @Override
        public Builder setLargeIcon(Bitmap icon) {
            return (Builder) super.setLargeIcon(icon);
        }

        @Override
        public Builder setSmallIcon(int icon) {
            return (Builder) super.setSmallIcon(icon);
        }

        @Override
        public Builder setTicker(CharSequence tickerText) {
            return (Builder) super.setTicker(tickerText);
        }

        @Override
        public Builder setLights(int argb, int onMs, int offMs) {
            return (Builder) super.setLights(argb, onMs, offMs);
        }

        @Override
        public Builder setCategory(String category) {
            return (Builder) super.setCategory(category);
        }

        @Override
        public Builder setPriority(int pri) {
            return (Builder) super.setPriority(pri);
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            return (Builder) super.setContentIntent(intent);
        }

        @Override
        public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            return (Builder) super.setFullScreenIntent(intent, highPriority);
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            return (Builder) super.setAutoCancel(autoCancel);
        }

        @Override
        public Builder setDefaults(int defaults) {
            return (Builder) super.setDefaults(defaults);
        }

        /** An ongoing notification (a call ringing) cannot be swiped away. */
        public Builder setOngoing(boolean ongoing) {
            ((MeetingNotificationTemplate) notification).builder.setOngoing(ongoing);
            // Returning this keeps a chain going after the template's own builder has been
            // updated.
            return this;
        }

        @Override
        public Builder setImportance(int importance) {
            return (Builder) super.setImportance(importance);
        }

        @Override
        public Builder setHeadUp(boolean headUp) {
            return (Builder) super.setHeadUp(headUp);
        }
    }
}
