/*
 * Storage contract for a list of channel org models: load it, replace it as a whole, and look one
 * up by org id.
 */
package unnamed;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;

import java.util.List;

public interface ChannelOrgStore {
    List<ChannelOrgModel> loadChannels();
    void saveChannels(List<ChannelOrgModel> data);
    ChannelOrgModel getChannelByOrgId(long orgId);
}
