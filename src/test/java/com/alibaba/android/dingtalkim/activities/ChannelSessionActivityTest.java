package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.ark.ChannelServer;
import com.alibaba.android.dingtalkim.base.IMInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The channel list (as IMInterface opens it) shows the channels of the organisations the user belongs to. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSessionActivityTest {

    @Test
    public void listsTheChannelsOfTheUsersOrganisations() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9480L, "token-9480").isLogin());
        ImSdkInitializer.init();
        ChannelServer.addOrg(948001L, "Acme", 9480L, 9481L);
        ChannelServer.addOrg(948002L, "Globex", 9481L);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToChannelSessionAvtivity(home);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelSessionActivity.class.getName(), opened.getComponent().getClassName());
        ChannelSessionActivity channels = Robolectric.buildActivity(ChannelSessionActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = channels.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        int channelRows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 3) {
                channelRows++;
            }
        }
        assertEquals(1, channelRows);
    }
}
