/*
 * Registers channel subscribers per card or header with an open flag, and sets flag data per list
 * view.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public interface SubscriptionRegistry {
    public void setCallback(String cardId, ChannelSubscriber subscriber);
    public void setFlagCallback(String headerId, boolean isOpen, ChannelSubscriber callback);
    public void setFlagData(String listViewId, boolean isOpen, JSONObject data);

}
