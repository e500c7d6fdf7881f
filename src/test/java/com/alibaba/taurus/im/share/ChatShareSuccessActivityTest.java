package com.alibaba.taurus.im.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppResources5;

/**
 * After a share from another app: going back to that app tells the share screens to finish and
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatShareSuccessActivityTest {

    @Test
    public void backToTheSourceAppFinishesTheShareScreens() {
        final int[] finishBroadcasts = new int[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finishBroadcasts[0]++;
            }
        }, new IntentFilter("dinggov.android.intent.action.FINISH"));

        ChatShareSuccessActivity screen = Robolectric.buildActivity(ChatShareSuccessActivity.class).setup().get();
        screen.findViewById(AppResources5.IdRes.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, finishBroadcasts[0]);
        assertTrue(screen.isFinishing());
    }
}
