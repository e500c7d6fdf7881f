package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.ark.BotServer;
import com.alibaba.android.dingtalkim.base.IMInterface;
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
import java.util.HashSet;
import java.util.Set;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The robot market, opened for a group as the robot pages open it, lists the templates the server offers. */
@RunWith(RobolectricTestRunner.class)
public class RobotMarketActivityTest {

    @Test
    public void marketListsTheOfferedTemplates() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9470L, "token-9470").isLogin());
        ImSdkInitializer.init();
        long weather = BotServer.addTemplate("Weather", null, "Forecasts", 1);
        long build = BotServer.addTemplate("Build bot", null, "Build results", 2);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9471L, 9472L)));
        params.setTypeMask(2);
        params.setTitle("Release team");
        final Conversation[] group = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
                group[0] = c;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation c, int progress) {
            }
        }, params);

        Activity robots = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putSerializable("conversation", group[0]);
        IMInterface.getInterfaceImpl().nav2RobotMarket(robots, extras);
        Intent opened = shadowOf(robots).getNextStartedActivity();
        assertEquals(RobotMarketActivity.class.getName(), opened.getComponent().getClassName());
        RobotMarketActivity market = Robolectric.buildActivity(RobotMarketActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = market.findViewById(R.id.lv_content);
        assertEquals(View.VISIBLE, list.getVisibility());
        Set<Long> shown = new HashSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((BotTemplateModelObject) list.getAdapter().getItem(i)).templateId);
        }
        assertTrue(shown.contains(weather));
        assertTrue(shown.contains(build));
    }
}
