package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.alibaba.android.ark.BotServer;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.CreateBotObject;
import com.alibaba.android.dingtalkim.fragments.GroupRobotListFragment;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BotServiceImpl;
import unnamed.CloudSettingManager2;
import unnamed.DataListener2;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/**
 * The group settings, opened as the chat opens them (its settings link): the user turns no-disturb on;
 * the robot row leads to the robot market once the group has no robot.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsActivityTest {

    private static final class Result<T> implements Callback<T> {
        T value;
        String error;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
            error = code + " " + reason;
        }

        @Override
        public void onProgress(T data, int progress) {
        }

        T get() {
            assertEquals(null, error);
            return value;
        }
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

    @Test
    public void noDisturbSwitchMutesTheGroup() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9211L, "token-9211").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9212L, 9213L)));
        params.setTypeMask(2);
        params.setTitle("Weekend hikers");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation group = created.get();
        assertTrue(group.isNotificationEnabled());

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToConversationSettingPage(chat, group.conversationId());
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ConversationSettingsActivity.class.getName(), opened.getComponent().getClassName());
        ConversationSettingsActivity screen = Robolectric.buildActivity(ConversationSettingsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ToggleButton noDisturb = screen.findViewById(R.id.conversation_setting_toggle);
        assertFalse(noDisturb.isChecked());
        noDisturb.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Signed in again, the user finds the group muted.
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9211L, "token-9211").isLogin());
        ImSdkInitializer.init();
        Result<Conversation> reloaded = new Result<>();
        IMEngine.getIMService(ConversationService.class).getConversation(reloaded, group.conversationId());
        assertFalse(reloaded.get().isNotificationEnabled());
    }

    @Test
    public void robotRowOpensTheMarketOnceTheLastRobotIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9221L, "token-9221").isLogin());
        ImSdkInitializer.init();
        // The account's setting that shows group robots in the settings.
        CloudSettingManager2.getInstance().setValue("dt_function", "open_robot", "1", CloudSetting.EffectScopeType.ALL);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9222L, 9223L)));
        params.setTypeMask(2);
        params.setTitle("On call");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation group = created.get();
        CreateBotObject create = new CreateBotObject();
        create.mTemplateId = BotServer.addTemplate("Pager", null, "Pager", BotTemplateModelObject.ROBOT_TYPE_OUTGOING);
        create.mCid = group.conversationId();
        create.mName = "Pager";
        final BotModelObject[] bot = new BotModelObject[1];
        BotServiceImpl.getInstance().createBot(create, new Listener<BotModelObject>() {
            @Override
            public void onDataReceived(BotModelObject data) {
                bot[0] = data;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToConversationSettingPage(chat, group.conversationId());
        ConversationSettingsActivity screen = Robolectric.buildActivity(ConversationSettingsActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GroupRobotListFragment robots = (GroupRobotListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_group_robot_container);
        assertNotNull(robots);

        // Another admin removes the group's only robot; the list is loaded again.
        BotServiceImpl.getInstance().deleteBot(bot[0].botId, new Listener<Void>() {
            @Override
            public void onDataReceived(Void data) {
            }
        });
        robots.refreshRobots();
        shadowOf(Looper.getMainLooper()).idle();

        // The section's own row (the robot cells in the grid above it reuse its id).
        ViewGroup section = (ViewGroup) robots.getView();
        for (int i = 0; i < section.getChildCount(); i++) {
            if (section.getChildAt(i).getId() == R.id.rl_robot_root) {
                section.getChildAt(i).performClick();
            }
        }
        assertEquals(RobotMarketActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
