/*
 * Posts the meeting-invite notification. It builds a PendingIntent that opens
 * VideoMeetingConfirmActivity for the given payload and fills a MeetingNotificationTemplate with
 * the title, the payload's reminder text and icons. The notification is then handed to
 * SystemNotificationManager, with loadBitmap supplying the large icon.
 */
package com.alibaba.taurus.avmeeting.impl.utils

import android.app.PendingIntent
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.notify.MeetingNotificationTemplate
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity
import unnamed.AvMeetingResources
import unnamed.SystemNotificationManager

class NotifyHelper(private val context: Context) {

    /**
     * Used as the PendingIntent request code, so with FLAG_UPDATE_CURRENT every call reuses one
     * pending intent and replaces its extras with the newest payload.
     */
    private val notificationId: Int = 10000001
    fun showNotification(config: VideoPayload, playRingtone: Boolean) {
        val intent = VideoMeetingConfirmActivity.createIntent(context, config)
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // No notification is shown when no PendingIntent is returned.
        if (pendingIntent != null) {
            val builder = MeetingNotificationTemplate.Builder(context)
                .setTitle(context.getString(AvMeetingResources.string.avmeeting_title))
                .setText(config.remindMsg)
                .setLargeIcon(loadBitmap(context.resources, AvMeetingResources.LayoutRefresher.gb_notification_icon_big))
                .setSmallIcon(AvMeetingResources.LayoutRefresher.notification_icon_small)
                .setTicker(config.remindMsg)
                .setLights(Color.RED, 1000, 1000)
                .setCategory("call")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(3)
                .setOngoing(true)
            val notification = builder.build() as MeetingNotificationTemplate
            SystemNotificationManager.getInstance().show(notification)
        }
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable; otherwise it decodes the
     * resource with BitmapFactory, which yields null when the resource cannot be decoded. A null
     * Resources gives null.
     */
    fun loadBitmap(resource: Resources?, id: Int): Bitmap? {
        val ret: Bitmap?
        if (resource != null) {
            val drawable: Drawable? = resource.getDrawable(id)
            ret = if (drawable != null && drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                BitmapFactory.decodeResource(resource, id)
            }
        } else {
            ret = null
        }
        return ret
    }

}
