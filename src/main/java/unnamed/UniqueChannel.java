package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * A named channel to a light app page: events are sent to the page with their data, and the
 * page's events reach the subscribers set on it (SubscriptionRegistry).
 */
public interface UniqueChannel extends SubscriptionRegistry {
    void setFlagData(String event, boolean flag, JSONObject data);

    /** Subscribes to the event the page sends on this channel. */
    void setFlagCallback(String event, boolean flag, ChannelSubscriber subscriber);

    void setCallback(String event, ChannelSubscriber subscriber);
}
