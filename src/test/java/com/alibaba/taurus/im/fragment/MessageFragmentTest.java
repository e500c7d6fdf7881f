package com.alibaba.taurus.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.HomeTabProvider;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The message tab (the first of HomeTabProvider's tabs, as home builds it): its conversation list (IMInterface's conversation fragment) lists the signed-in user's chats. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void messageTabListsTheUsersConversation() throws InterruptedException {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(8201L, "token-8201").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(8202L)));
        params.setTypeMask(0);
        final Conversation[] created = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                created[0] = result;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, params);
        String cid = created[0].conversationId();

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeTabProvider().getHomeTabs(home).get(0).getFragment()).commitNow();
        boolean listed = false;
        for (int i = 0; i < 1500 && !listed; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = ((ListView) home.findViewById(R.id.session_list)).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
                Object item = adapter.getItem(p);
                listed |= item instanceof DingtalkConversation
                        && cid.equals(((DingtalkConversation) item).mConversation.conversationId());
            }
        }
        assertTrue(listed);
    }

    /** The line of the chat's row in the message tab once the peer sent it content (as the IM server keeps a message). */
    private static String listedAfter(long me, long peer, AIMMsgContent content) throws InterruptedException {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(me, "token-" + me).isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(peer)));
        params.setTypeMask(0);
        final String[] cid = new String[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override public void onSuccess(Conversation result) { cid[0] = result.conversationId(); }
            @Override public void onException(String code, String reason) { }
            @Override public void onProgress(Conversation data, int progress) { }
        }, params);
        AIMUserId other = new AIMUserId(String.valueOf(peer), AuthService.getInstance().getDomain());
        AIMEngine.GetAIMEngine().CreateIMManager(other, new HashMap<String, String>(), null);
        AIMEngine.GetAIMEngine().GetIMManager(other).GetMsgService().SendMessage(
                new AIMMsgSendMessage(cid[0], content, null, null, null, null, null), new AIMMsgSendMsgListener() {
                    @Override public void OnProgress(double progress) { }
                    @Override public void OnSuccess(AIMMessage message) { }
                    @Override public void OnFailure(AIMError error) { }
                }, new HashMap<String, String>());

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeTabProvider().getHomeTabs(home).get(0).getFragment()).commitNow();
        View root = home.getWindow().getDecorView();
        for (int i = 0; i < 1500 && home.findViewById(R.id.session_content_tv) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        return ((TextView) home.findViewById(R.id.session_content_tv)).getText().toString();
    }

    @Test
    public void aPicturesAndANoticesRowShowTheirTips() throws InterruptedException {
        AIMMsgContent picture = new AIMMsgContent();
        picture.contentType = AIMMsgContentType.CONTENT_TYPE_IMAGE;
        picture.imageContent = new AIMMsgImageContent();
        picture.imageContent.mediaId = "@lAAA";
        assertEquals("[Photo]", listedAfter(8203L, 8204L, picture));

        AIMMsgContent notice = new AIMMsgContent();
        notice.contentType = AIMMsgContentType.CONTENT_TYPE_CUSTOM;
        notice.customContent = new AIMMsgCustomContent(700, ("{\"attachments\":[{\"extension\":{\"text\":\"Office closed Friday\"}}]}")
                .getBytes(StandardCharsets.UTF_8), null, null, null);
        assertEquals("Office closed Friday", listedAfter(8205L, 8206L, notice));
    }
}
