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

import com.alibaba.android.dingtalkim.base.model.BotModel;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BotNavigator;
import unnamed.CodecFactory;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;
import unnamed.RpcTransport;
import unnamed.ServiceLocator3;

/**
 * Adding a robot to a group: the add page (as the robot market opens it for a group) creates the
 * robot in that group and opens the group's chat. The IM stand-in serves no robot service yet, so
 * createBot is answered here, over the IM stand-in's own transport.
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

    @After
    public void tearDown() {
        ServiceLocator3.setTransport(null);
    }

    @Test
    public void nextCreatesTheRobotInTheGroupAndOpensItsChat() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9552L, "token-9552").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Release team");
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9553L)));
        params.setTypeMask(2);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        final Conversation group = created.value;

        final RpcTransport im = ServiceLocator3.getTransport();
        final List<String> asked = new ArrayList<>();
        ServiceLocator3.setTransport((url, bytes, requestParams, callback) -> {
            try {
                String body = new String(bytes, "ISO-8859-1");
                if (url.endsWith("/createBot") && body.contains(group.conversationId()) && body.contains("Build bot")) {
                    asked.add(url);
                    BotModel bot = new BotModel();
                    bot.botId = 77L;
                    bot.name = "Build bot";
                    bot.templateId = 10001L;
                    Map<String, String> headers = new HashMap<>();
                    headers.put("dt", "p");
                    callback.onResult(headers, CodecFactory.get("p").encode(bot, false));
                } else {
                    im.send(url, bytes, requestParams, callback);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(host, AddRobotActivity.class);
        BotTemplateModelObject template = new BotTemplateModelObject();
        template.templateId = 10001L;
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

        assertEquals(1, asked.size());
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(group.conversationId(), chat.getStringExtra("conversation_id"));
        assertTrue(page.isFinishing());
    }
}
