package com.alibaba.taurus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.activity.AboutActivity;
import com.alibaba.taurus.activity.NewMsgNotificationActivity;
import com.alibaba.taurus.activity.VpnStateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppResources7;
import unnamed.SessionManager;

/**
 * The Mine page's items: the VPN row tells its state, and each item opens its screen by route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class MineFragmentTest {

    @Test
    public void itemsOpenTheirScreens() {
        UserInfo user = new UserInfo();
        user.userId = "42";
        SessionManager.getInstance().setUserInfo(user);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TextView vpnDesc = mine.getView().findViewById(AppResources7.id.vpn).findViewById(unnamed.R.id.desc_text);
        assertEquals(host.getString(unnamed.R.string.vpn_unconnected), vpnDesc.getText().toString());

        int[] items = {AppResources7.id.vpn, AppResources7.id.about, AppResources7.id.new_message_notification};
        Class<?>[] screens = {VpnStateActivity.class, AboutActivity.class, NewMsgNotificationActivity.class};
        for (int i = 0; i < items.length; i++) {
            mine.getView().findViewById(items[i]).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(screens[i].getName(), started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
