package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.alibaba.wukong.im.adapter.conversation.MockConversationImpl;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

import unnamed.AppResources11;
import unnamed.BaseAppContext;
import unnamed.ChannelOrgManagerImpl;
import unnamed.DingtalkBase;

/**
 * Channel settings: opened on a channel conversation, the screen names the organisation whose
 * channel it is, from the user's channels.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelMsgSettingActivityTest {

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

    private static ChannelOrgModel channel(long orgId, String cid, String name) {
        ChannelOrgModel model = new ChannelOrgModel();
        model.orgId = orgId;
        model.orgCid = cid;
        model.orgName = name;
        model.chStatus = ChannelOrgModel.CHANNEL_OPEN_STATUS;
        return model;
    }

    @Test
    public void showsTheOrganisationOfTheChannelConversation() {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        ChannelOrgManagerImpl.getInstance().saveChannels(Arrays.asList(
                channel(1L, "cid-news", "News Org"), channel(2L, "cid-shop", "Shop Org")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelMsgSettingActivity.class);
        intent.putExtra("conversation", new MockConversationImpl("cid-shop"));
        ChannelMsgSettingActivity screen = Robolectric.buildActivity(ChannelMsgSettingActivity.class, intent).setup().get();

        TextView title = (TextView) screen.findViewById(AppResources11.ViewIds.oa_entry_title);
        assertEquals("Shop Org", title.getText().toString());
    }
}
