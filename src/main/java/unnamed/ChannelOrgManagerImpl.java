package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channels (service windows) of the organisations the user joined: kept in memory, stored per
 * user through ChannelOrgCache, refreshed from the server through ChannelProviderImpl. Count
 * listeners hear how many channels can be chosen after each change; state listeners hear whether
 * the channels are shown.
 */
public class ChannelOrgManagerImpl implements ChannelService {

    private static ChannelOrgManagerImpl instance;

    private List<ChannelOrgModel> channels = new CopyOnWriteArrayList<>();
    private final List<DataListener2<Integer>> countListeners = new CopyOnWriteArrayList<>();
    private final List<DataListener2<Boolean>> stateListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> channelTypes = new HashMap<>();
    private boolean loaded;
    private boolean showChannels = true;
    private long currentChannelId;

    public static synchronized ChannelOrgManagerImpl getInstance() {
        if (instance == null) {
            instance = new ChannelOrgManagerImpl();
        }
        return instance;
    }

    private ChannelOrgStore store() {
        return ChannelOrgCache.getInstance(DingtalkBase.getInstance().getApplication(),
                DingtalkBase.getInstance().getDDContext().getCurrentUid());
    }

    /** The stored channels are read once, on first use. */
    private synchronized List<ChannelOrgModel> channels() {
        if (!loaded) {
            loaded = true;
            List<ChannelOrgModel> stored = store().loadChannels();
            if (stored != null) {
                channels.addAll(stored);
            }
        }
        return channels;
    }

    @Override
    public long getCurrentChannelId() {
        return currentChannelId;
    }

    @Override
    public ChannelOrgModel getChannelByCid(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        for (ChannelOrgModel channel : channels()) {
            if (cid.equals(channel.orgCid)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The org id of the channel the conversation id (or corp id) belongs to; 0 when there is none.
     */
    @Override
    public long parseChannelId(String cid) {
        ChannelOrgModel channel = getChannelByCid(cid);
        if (channel == null) {
            channel = getChannelByName(cid);
        }
        return channel != null ? channel.orgId : 0L;
    }

    @Override
    public boolean isChannelJoined(String cid) {
        ChannelOrgModel channel = getChannelByCid(cid);
        return channel != null && channel.chStatus == ChannelOrgModel.CHANNEL_OPEN_STATUS;
    }

    @Override
    public boolean hasChannel(String cid) {
        return getChannelByCid(cid) != null;
    }

    /**
     * Replaces the channels and stores them; a null list changes nothing.
     */
    @Override
    public void saveChannels(List<ChannelOrgModel> models) {
        if (models == null) {
            return;
        }
        synchronized (this) {
            loaded = true;
            channels = new CopyOnWriteArrayList<>(models);
        }
        store().saveChannels(models);
        notifyCount();
    }

    @Override
    public ChannelOrgModel getChannelByOrgId(long orgId) {
        for (ChannelOrgModel channel : channels()) {
            if (channel.orgId == orgId) {
                return channel;
            }
        }
        return null;
    }

    /** The name the user gave the channel, else the organisation's name. */
    @Override
    public String getChannelTitle(long orgId) {
        ChannelOrgModel channel = getChannelByOrgId(orgId);
        if (channel == null) {
            return null;
        }
        return TextUtils.isEmpty(channel.orgNameAlias) ? channel.orgName : channel.orgNameAlias;
    }

    /**
     * Asks the server for the channels of the orgs the user joined and merges them by org id into
     * the known ones (name, logo and home page); channels the server no longer lists are dropped.
     */
    @Override
    public void refreshChannels() {
        ChannelProviderImpl.getInstance().getChannels(new DataListener2<List<ChannelModel>>() {
            @Override
            public void onDataReceived(List<ChannelModel> result) {
                if (result == null) {
                    return;
                }
                List<ChannelOrgModel> merged = new ArrayList<>();
                for (ChannelModel model : result) {
                    if (model == null || model.orgId == null) {
                        continue;
                    }
                    ChannelOrgModel channel = getChannelByOrgId(model.orgId);
                    if (channel == null) {
                        channel = new ChannelOrgModel();
                        channel.orgId = model.orgId;
                        channel.chStatus = ChannelOrgModel.CHANNEL_OPEN_STATUS;
                    }
                    channel.orgName = model.orgName;
                    channel.orgIcon = model.logoMediaId;
                    channel.orgHomePage = model.previewUrl;
                    merged.add(channel);
                }
                saveChannels(merged);
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", "ChannelOrgManager", TextHelper.concat("refresh channels failed, code=", code, ", reason=", reason));
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
    }

    @Override
    public void addCountListener(DataListener2<Integer> countListener) {
        if (countListener != null) {
            countListeners.add(countListener);
        }
    }

    @Override
    public void setShowChannels(boolean showMenus) {
        showChannels = showMenus;
        for (DataListener2<Boolean> listener : stateListeners) {
            listener.onDataReceived(showMenus);
        }
    }

    @Override
    public void addStateListener(DataListener2<Boolean> stateListener) {
        if (stateListener != null) {
            stateListeners.add(stateListener);
            stateListener.onDataReceived(showChannels);
        }
    }

    /**
     * The open channels, in their csOrder.
     */
    @Override
    public List<ChannelOrgModel> getSelectableChannels() {
        List<ChannelOrgModel> selectable = new ArrayList<>();
        for (ChannelOrgModel channel : channels()) {
            if (channel.chStatus == ChannelOrgModel.CHANNEL_OPEN_STATUS) {
                selectable.add(channel);
            }
        }
        Collections.sort(selectable, new Comparator<ChannelOrgModel>() {
            @Override
            public int compare(ChannelOrgModel a, ChannelOrgModel b) {
                return Integer.compare(a.csOrder, b.csOrder);
            }
        });
        return selectable;
    }

    @Override
    public List<ChannelOrgModel> getAllChannels() {
        return new ArrayList<>(channels());
    }

    /** The channel of the organisation with this corp id. */
    @Override
    public ChannelOrgModel getChannelByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (ChannelOrgModel channel : channels()) {
            if (name.equals(channel.corpId)) {
                return channel;
            }
        }
        return null;
    }

    @Override
    public String getChannelNameByOrgId(long orgId) {
        ChannelOrgModel channel = getChannelByOrgId(orgId);
        return channel != null ? channel.orgName : null;
    }

    @Override
    public void clearChannels() {
        saveChannels(new ArrayList<ChannelOrgModel>());
        currentChannelId = 0L;
    }

    /**
     * Opens the channel's page; it becomes the current channel.
     */
    @Override
    public void openChannel(Activity activity, long orgId) {
        if (activity == null || orgId <= 0) {
            return;
        }
        currentChannelId = orgId;
        IMInterface.getInterfaceImpl().nav2ChannelDetailActivity(activity, orgId);
    }

    @Override
    public void setChannelType(String cid, int channelType) {
        if (!TextUtils.isEmpty(cid)) {
            synchronized (channelTypes) {
                channelTypes.put(cid, channelType);
            }
        }
    }

    private void notifyCount() {
        int count = getSelectableChannels().size();
        for (DataListener2<Integer> listener : countListeners) {
            listener.onDataReceived(count);
        }
    }
}
