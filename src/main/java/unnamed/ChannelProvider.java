/*
 * Contract for managing notification channels per DtChannel: the current id, invalidation, removal
 * of old channels, and sound URIs for raw resources.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.RawRes;

import com.alibaba.android.dingtalkbase.notification.DtChannel;

public interface ChannelProvider {
    void deleteOldChannels(DtChannel channelId);
    boolean invalidateChannel(DtChannel channelId);
    Uri getSoundUri(@RawRes int id);

    String getChannelId(DtChannel channelId);
}
