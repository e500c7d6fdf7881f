/*
 * Notification builder bound to a DtChannel: on API 26 and up it passes the channel id resolved by
 * ChannelManager, below that it uses the constructor without a channel. It also checks the small
 * icon on API 21 and 22, falling back to the application's icon when the resource can't be loaded.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.alibaba.android.dingtalkbase.notification.DtChannel;

public class DtNotificationBuilder extends NotificationCompat.Builder {
    private Context context;

    private DtNotificationBuilder(Context context) {
        super(context);
        this.context = context;
    }

    private DtNotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        this.context = context;
    }

    public static DtNotificationBuilder create(Context context, DtChannel channel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new DtNotificationBuilder(context);
        } else {
            // May be null when channels are disabled for this app, in which case the builder gets
            // no channel id.
            String channelName = ChannelManager.getInstance().getChannelId(channel);
            return new DtNotificationBuilder(context, channelName);
        }
    }

    @Override
    public NotificationCompat.Builder setSmallIcon(int icon) {
        int runtimeVersion = Build.VERSION.SDK_INT;
        // Only API 21 and 22 load the drawable up front; a null drawable and a missing resource
        // both fall back to the application icon.
        if (runtimeVersion == Build.VERSION_CODES.LOLLIPOP || runtimeVersion == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Without a context the icon is left as it was and the builder is returned unchanged.
            if (context == null) {
                return this;
            }
            try {
                Drawable vectorDrawable = ContextCompat.getDrawable(context, icon);
                if (vectorDrawable == null) {
                    TraceLogger2.logError("im", "notification", "small icon drawable null!");
                    return super.setSmallIcon(context.getApplicationInfo().icon);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                TraceLogger2.logError("im", "notification", "small icon id not found!");
                return super.setSmallIcon(context.getApplicationInfo().icon);
            }
        }
        TraceLogger2.logError("im", "notification", "small icon correct.");
        return super.setSmallIcon(icon);
    }
}
