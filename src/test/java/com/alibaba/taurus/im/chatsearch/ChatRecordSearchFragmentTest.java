package com.alibaba.taurus.im.chatsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.ark.AIMConvCreateSingleConvListener;
import com.alibaba.android.ark.AIMConvCreateSingleConvParam;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.taurus.TaurusApplication;
import com.alibaba.wukong.auth.AuthService;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.R;
import unnamed.Router;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class ChatRecordSearchFragmentTest {

    private final String[] cid = new String[1];

    @Test
    public void searchFindsTheTextMessagesOfTheConversationHoldingTheKeyword() {
        AIMManager manager = chatWith("7002");
        send(manager, "Lunch at noon?");
        send(manager, "see you there");
        send(manager, "lunch moved to one");

        FragmentActivity activity = search("lunch");
        TextView summary = activity.findViewById(R.id.tv_search_result_summary);
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals("共2条与\"lunch\"有关的聊天记录", summary.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());
    }

    @Test
    public void theSummaryCountsAllMatchesBeyondTheFirstPage() throws InterruptedException {
        AIMManager manager = chatWith("7003");
        for (int i = 0; i < 100; i++) {
            send(manager, "report " + i);
        }
        Thread.sleep(200);   // the messages' times, a millisecond apart, are all past when the search asks up to now

        TextView summary = search("report").findViewById(R.id.tv_search_result_summary);
        assertEquals("共100条与\"report\"有关的聊天记录", summary.getText().toString());
    }

    @Test
    public void theSearchScreenOpenedThroughItsRouteSearchesForTheKeywordItWasHanded() {
        AIMManager manager = chatWith("7004");
        send(manager, "budget draft");
        send(manager, "see you there");

        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build("/chat/record_search.html")
                .withString("keyword", "budget")
                .withString("cid", cid[0])
                .navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ChatRecordSearchActivity screen = Robolectric.buildActivity(ChatRecordSearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView summary = screen.findViewById(R.id.tv_search_result_summary);
        assertEquals("共1条与\"budget\"有关的聊天记录", summary.getText().toString());
    }

    /** The signed-in user 7001's single chat with peerUid, its id in cid[0]. */
    private AIMManager chatWith(String peerUid) {
        UserInfo user = new UserInfo();
        user.accountId = "7001";
        SessionManager.getInstance().setUserInfo(user);
        String domain = AuthService.getInstance().getDomain();
        AIMUserId me = new AIMUserId("7001", domain);
        AIMUserId peer = new AIMUserId(peerUid, domain);
        AIMEngine.CreateAIMEngine().CreateIMManager(me, new HashMap<String, String>(), new AIMManagerCreateListener() {
            @Override
            public void onSuccess(AIMManager manager) {
            }

            @Override
            public void onFailure(AIMError error) {
            }
        });
        AIMManager manager = AIMEngine.GetAIMEngine().GetIMManager(me);
        AIMConvCreateSingleConvParam param = new AIMConvCreateSingleConvParam();
        param.uids = new ArrayList<>();
        param.uids.add(me);
        param.uids.add(peer);
        manager.GetConvService().CreateSingleConversation(param, new AIMConvCreateSingleConvListener() {
            @Override
            public void OnSuccess(AIMConversation conversation) {
                cid[0] = conversation.cid;
            }

            @Override
            public void OnFailure(AIMError error) {
            }
        }, new HashMap<String, String>());
        return manager;
    }

    /** The search screen opened on the chat cid[0] with the keyword, once its answer is shown. */
    private FragmentActivity search(String keyword) {
        ChatRecordSearchFragment fragment = new ChatRecordSearchFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("cid", cid[0]);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void send(AIMManager manager, String text) {
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        content.textContent = new AIMMsgTextContent(text, null, new HashMap<String, String>());
        manager.GetMsgService().SendMessage(new AIMMsgSendMessage(cid[0], content, null, null, null, null, null),
                new AIMMsgSendMsgListener() {
                    @Override
                    public void OnProgress(double progress) {
                    }

                    @Override
                    public void OnSuccess(AIMMessage message) {
                    }

                    @Override
                    public void OnFailure(AIMError error) {
                    }
                }, new HashMap<String, String>());
    }
}
