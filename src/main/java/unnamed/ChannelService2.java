/*
 * Declares one call that delivers a list of ChannelModel to a DataListener2.
 */
package unnamed;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelModel;

import java.util.List;

public interface ChannelService2 {
    void getChannels(DataListener2<List<ChannelModel>> listener);
}
