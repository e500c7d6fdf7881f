/*
 * Declares the enterprise channel operations a caller can use. It covers looking up channels by
 * conversation id, org id or name, parsing a channel id from a conversation id, and checking
 * whether a channel is joined. It also covers saving, refreshing and clearing the channel list,
 * listeners for counts and for show state, setting a conversation's channel type, and opening a
 * channel for an org from an activity.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;

import java.util.List;

/**
 * 企业消息频道 服务类
 */
public interface ChannelService {
    public long getCurrentChannelId();

    ChannelOrgModel getChannelByCid(String cid);

    long parseChannelId(String cid);

    boolean isChannelJoined(String cid);

    void saveChannels(List<ChannelOrgModel> models);

    ChannelOrgModel getChannelByOrgId(long orgId);

    String getChannelTitle(long orgId);

    void refreshChannels();

    public void addCountListener(DataListener2<Integer> countListener);

    void setShowChannels(boolean showMenus);

    boolean hasChannel(String cid);

    void addStateListener(DataListener2<Boolean> stateListener);

    List<ChannelOrgModel> getSelectableChannels();

    List<ChannelOrgModel> getAllChannels();

    ChannelOrgModel getChannelByName(String name);

    String getChannelNameByOrgId(long orgId);

    void clearChannels();

    void openChannel(Activity activity,long orgId);

    void setChannelType(String cid, int channelType);
}
