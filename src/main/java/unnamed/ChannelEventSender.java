/*
 * Forwards namespaced JSON data to a UniqueChannel through setFlagData, and silently drops the
 * call when the channel, namespace or data is missing.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public abstract class ChannelEventSender {

    public void sendChannelEvent(final UniqueChannel eventChannel, final String namespace, final boolean synchronize, final JSONObject data) {
        if (eventChannel == null || TextUtils.isEmpty(namespace) || data == null) {
            return;
        }
        eventChannel.setFlagData(namespace, synchronize, data);
    }

}
