/*
 * Lazily created singleton that asks the located ChannelIService for the channels of the orgs the
 * user has joined, delivering the list through a ListenerCallback.
 */
package unnamed;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelModel;
import com.alibaba.android.dingtalkim.models.idl.service.ChannelIService;

import java.util.List;

/**
 * 渠道提供方
 */
public class ChannelProviderImpl implements ChannelService2 {

    private static ChannelProviderImpl instance;

    /**
     * synchronized on the class, so concurrent first calls still create exactly one instance.
     */
    public synchronized static ChannelService2 getInstance() {
        if (instance == null) {
            instance = new ChannelProviderImpl();
        }
        return instance;
    }

    @Override
    public void getChannels(DataListener2<List<ChannelModel>> listener) {

        ListenerCallback<List<ChannelModel>> idlListener = new ListenerCallback<List<ChannelModel>>(listener) {};
        ChannelIService service = ServiceLocator3.getService(ChannelIService.class);
        // With no registered service, no request is sent and no error is reported.
        if (service != null) {
            service.listChannelOfUserJoinedOrg(idlListener);
        }
    }
}
