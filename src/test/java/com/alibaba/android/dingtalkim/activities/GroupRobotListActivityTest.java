package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.ark.BotServer;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.CreateBotObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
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

import unnamed.BotServiceImpl;
import unnamed.DataListener2;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The group's robot list (its link, as the group settings' robot row opens it) shows the robots made in the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupRobotListActivityTest {

    @Test
    public void listsTheRobotsOfTheGroup() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9485L, "token-9485").isLogin());
        ImSdkInitializer.init();
        final Conversation[] group = new Conversation[1];
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Ops");
        params.setOpenIds(new ArrayList<>(Arrays.asList(9486L, 9487L)));
        params.setTypeMask(2);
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
        CreateBotObject create = new CreateBotObject();
        create.mTemplateId = BotServer.addTemplate("Alerts", null, "Alerts", BotTemplateModelObject.ROBOT_TYPE_OUTGOING);
        create.mCid = group[0].conversationId();
        create.mName = "Pager";
        BotServiceImpl.getInstance().createBot(create, new DataListener2<BotModelObject>() {
            @Override
            public void onDataReceived(BotModelObject data) {
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                throw new AssertionError(code + " " + reason);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(settings).to("https://qr.app.example/conversation/group_robot_list.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation", group[0]);
                return intent;
            }
        });
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(GroupRobotListActivity.class.getName(), opened.getComponent().getClassName());
        GroupRobotListActivity robots = Robolectric.buildActivity(GroupRobotListActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = robots.findViewById(R.id.lv_content);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("Pager", ((BotModelObject) list.getAdapter().getItem(list.getHeaderViewsCount())).name);
    }
}
