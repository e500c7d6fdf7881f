package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Channels: the channels saved for the signed-in user are kept in their store (ChannelOrgCache) and
 * are what the channel screens list; only open ones can be chosen, in their order, and a channel
 * conversation maps back to its organisation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelOrgManagerImplTest {

    static class AppContext extends BaseAppContext {
        @Override public void setAppFront() { }
        @Override public void setAppBack() { }
        @Override public Gson getGson() { return new Gson(); }
        @Override public void setLocale() { }
        @Override public void clearLocalCache() { }
        @Override public void loginSuccess() { }
        @Override public void registerAccountReceiver() { }
        @Override public void unRegisterAccountReceiver() { }
        @Override public void logout(Activity activity) { }
        @Override public String getWKUserAgent() { return ""; }
        @Override public Locale getLocale() { return Locale.CHINA; }
        @Override public Locale getSystemLocale() { return Locale.CHINA; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 42L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    private static ChannelOrgModel channel(long orgId, String cid, int order, int status) {
        ChannelOrgModel model = new ChannelOrgModel();
        model.orgId = orgId;
        model.orgCid = cid;
        model.csOrder = order;
        model.chStatus = status;
        return model;
    }

    @Test
    public void storedChannelsOfTheUserAreListedOpenOnesInOrder() {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        ChannelOrgManagerImpl manager = ChannelOrgManagerImpl.getInstance();
        manager.saveChannels(Arrays.asList(
                channel(1L, "cid1", 2, ChannelOrgModel.CHANNEL_OPEN_STATUS),
                channel(2L, "cid2", 1, ChannelOrgModel.CHANNEL_OPEN_STATUS),
                channel(3L, "cid3", 0, ChannelOrgModel.CHANNEL_CLOSE_STATUS)));

        assertEquals(3, ChannelOrgCache.getInstance(RuntimeEnvironment.getApplication(), 42L).loadChannels().size());
        List<ChannelOrgModel> selectable = manager.getSelectableChannels();
        assertEquals(2, selectable.size());
        assertEquals(2L, selectable.get(0).orgId);
        assertEquals(1L, selectable.get(1).orgId);
        assertTrue(manager.isChannelJoined("cid1"));
        assertFalse(manager.isChannelJoined("cid3"));
        assertTrue(manager.hasChannel("cid3"));
        assertEquals(1L, manager.parseChannelId("cid1"));
    }
}
