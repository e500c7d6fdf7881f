package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.ark.BotServer;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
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
 * Adding a robot to a group: the add page (as the robot market opens it for a group) creates the
 * robot in that group (from a template the IM stand-in's robot service offers) and opens the group's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRobotActivityTest {

    private static final class Result<T> implements Callback<T> {
        T value;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    @Test
    public void nextCreatesTheRobotInTheGroupAndOpensItsChat() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9552L, "token-9552").isLogin());
        ImSdkInitializer.init();
        long templateId = BotServer.addTemplate("Build bot", "https://img.example/robot.png", "Build results",
                BotTemplateModelObject.ROBOT_TYPE_OUTGOING);
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Release team");
        params.setOpenIds(new ArrayList<>(Arrays.asList(9553L, 9555L)));
        params.setTypeMask(2);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        final Conversation group = created.value;

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(host, AddRobotActivity.class);
        BotTemplateModelObject template = new BotTemplateModelObject();
        template.templateId = templateId;
        template.name = "Build bot";
        template.icon = "https://img.example/robot.png";
        template.function = BotTemplateModelObject.ROBOT_TYPE_OUTGOING;
        Bundle extras = new Bundle();
        extras.putSerializable("conversation", group);
        BotNavigator.openAddBot(host, template, extras);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(screen, opened.getComponent());

        AddRobotActivity page = Robolectric.buildActivity(AddRobotActivity.class, opened).setup().get();
        page.findViewById(R.id.btn_add_robot_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final List<BotModelObject> bots = new ArrayList<>();
        BotServiceImpl.getInstance().getBotsByCorp(group.conversationId(), new DataListener2<List<BotModelObject>>() {
            @Override
            public void onDataReceived(List<BotModelObject> data) {
                bots.addAll(data);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bots.size());
        assertEquals("Build bot", bots.get(0).name);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(group.conversationId(), chat.getStringExtra("conversation_id"));
        assertTrue(page.isFinishing());
    }
}
