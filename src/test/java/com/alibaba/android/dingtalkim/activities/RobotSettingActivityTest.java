package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.android.ark.BotServer;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.CreateBotObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BotNavigator;
import unnamed.BotServiceImpl;
import unnamed.DataListener2;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/**
 * A group robot's settings (as the group's robot list opens them): removing the robot deletes it
 * on the server (the IM stand-in's robot service), tells the robot lists and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotSettingActivityTest {

    /** The robots of the group, as the robot service lists them. */
    private static List<BotModelObject> groupBots(String cid) {
        final List<BotModelObject> bots = new ArrayList<>();
        BotServiceImpl.getInstance().getBotsByCorp(cid, new Listener<List<BotModelObject>>() {
            @Override
            public void onDataReceived(List<BotModelObject> data) {
                bots.addAll(data);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return bots;
    }

    private abstract static class Listener<T> implements DataListener2<T> {
        @Override
        public void onProgress(Object data, int progress) {
        }

        @Override
        public void onException(String code, String reason) {
            throw new AssertionError(code + " " + reason);
        }
    }

    /**
     * A manageable outgoing robot named name, made in a new group titled title by the user uid, signed
     * in (with two colleagues, uid + 2 and uid + 3); the group's id goes into cid[0].
     */
    private static BotModelObject outgoingRobot(long uid, String title, String name, final String[] cid) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(uid, "token-" + uid).isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle(title);
        params.setOpenIds(new ArrayList<>(Arrays.asList(uid + 2, uid + 3)));
        params.setTypeMask(2);
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
                cid[0] = c.conversationId();
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation c, int progress) {
            }
        }, params);
        CreateBotObject create = new CreateBotObject();
        create.mTemplateId = BotServer.addTemplate(name, null, title, BotTemplateModelObject.ROBOT_TYPE_OUTGOING);
        create.mCid = cid[0];
        create.mName = name;
        final BotModelObject[] made = new BotModelObject[1];
        BotServiceImpl.getInstance().createBot(create, new Listener<BotModelObject>() {
            @Override
            public void onDataReceived(BotModelObject data) {
                made[0] = data;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        made[0].manageable = BotModelObject.MANAGEABLE;
        return made[0];
    }

    @Test
    public void removingTheRobotDeletesItAndClosesThePage() throws Exception {
        String[] cid = new String[1];
        BotModelObject bot = outgoingRobot(9554L, "Deploys", "Deploy bot", cid);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(host, RobotSettingActivity.class);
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

        assertTrue(groupBots(cid[0]).isEmpty());
        assertEquals((long) bot.botId, ((BotModelObject) deleted[0].getSerializableExtra("intent_key_robot_object")).botId);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theWebhookOfAnOutgoingRobotShowsAndCopies() {
        BotModelObject bot = outgoingRobot(9564L, "Builds", "Build bot", new String[1]);
        bot.url = "https://hooks.example/robot/send?access_token=build";

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BotNavigator.openBotSetting(host, bot, null);
        RobotSettingActivity page = Robolectric.buildActivity(RobotSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.findViewById(R.id.tv_webhook).isShown());
        assertEquals(bot.url, ((TextView) page.findViewById(R.id.tv_webhook)).getText().toString());
        page.findViewById(R.id.btn_robot_webhook_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bot.url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
