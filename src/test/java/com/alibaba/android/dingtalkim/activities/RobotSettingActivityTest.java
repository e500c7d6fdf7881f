package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BotNavigator;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;
import unnamed.RpcTransport;
import unnamed.ServiceLocator3;

/**
 * A group robot's settings (as the group's robot list opens them): removing the robot deletes it
 * on the server, tells the robot lists and closes the page. The IM stand-in serves no robot
 * service yet, so deleteBot is answered here, over the IM stand-in's own transport.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotSettingActivityTest {

    @After
    public void tearDown() {
        ServiceLocator3.setTransport(null);
    }

    @Test
    public void removingTheRobotDeletesItAndClosesThePage() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9554L, "token-9554").isLogin());
        ImSdkInitializer.init();
        final RpcTransport im = ServiceLocator3.getTransport();
        final List<String> asked = new ArrayList<>();
        ServiceLocator3.setTransport((url, bytes, requestParams, callback) -> {
            if (url.endsWith("Bot") || url.endsWith("Token")) {
                asked.add(url.substring(url.lastIndexOf('/') + 1));
                Map<String, String> headers = new HashMap<>();
                headers.put("dt", "p");
                callback.onResult(headers, new byte[0]);
            } else {
                im.send(url, bytes, requestParams, callback);
            }
        });

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(host, RobotSettingActivity.class);
        BotModelObject bot = new BotModelObject();
        bot.botId = 78L;
        bot.name = "Deploy bot";
        bot.url = "https://hooks.example/robot/send?access_token=abc";
        bot.manageable = BotModelObject.MANAGEABLE;
        BotNavigator.openBotSetting(host, bot, null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(screen, opened.getComponent());

        RobotSettingActivity page = Robolectric.buildActivity(RobotSettingActivity.class, opened).setup().get();
        assertEquals("Deploy bot", ((TextView) page.findViewById(R.id.robot_name)).getText().toString());
        final Intent[] deleted = new Intent[1];
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleted[0] = intent;
            }
        }, new IntentFilter("action_im_robot_deleted"));
        page.findViewById(R.id.setting_remove_robot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[deleteBot]", asked.toString());
        assertEquals(78L, ((BotModelObject) deleted[0].getSerializableExtra("intent_key_robot_object")).botId);
        assertTrue(page.isFinishing());
    }
}
