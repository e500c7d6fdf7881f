package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.ark.BotServer;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.CreateBotObject;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.commonmark.parser.Parser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BotServiceImpl;
import unnamed.DataListener2;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.MarkdownRenderer2;
import unnamed.R;

/** A group robot's markdown and action card show in the group's chat with their text. */
@RunWith(RobolectricTestRunner.class)
public class RobotMarkdownChatTest {

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void robotMarkdownAndActionCardShowInTheChat() throws InterruptedException {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9495L, "token-9495").isLogin());
        ImSdkInitializer.init();
        final Conversation[] group = new Conversation[1];
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Builds");
        params.setOpenIds(new ArrayList<>(Arrays.asList(9496L, 9497L)));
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
        create.mTemplateId = BotServer.addTemplate("CI", null, "CI", BotTemplateModelObject.ROBOT_TYPE_OUTGOING);
        create.mCid = group[0].conversationId();
        create.mName = "Builder";
        final BotModelObject[] bot = new BotModelObject[1];
        BotServiceImpl.getInstance().createBot(create, new DataListener2<BotModelObject>() {
            @Override
            public void onDataReceived(BotModelObject data) {
                bot[0] = data;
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
        assertTrue(BotServer.postMarkdown(bot[0].botUid, "Build", "build **42** passed"));
        assertTrue(BotServer.postActionCard(bot[0].botUid, "Release", "release 7 is ready", "Open", "https://ci.example/7"));

        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class)
                .putExtra("conversation_id", group[0].conversationId());
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((ChatMsgListView) chat.findViewById(R.id.chat_msg_list)).getListView();
        List<String> shown = new ArrayList<>();
        // The rows render their markdown off the main thread.
        for (int i = 0; i < 1500 && !(shown.contains("build 42 passed") && shown.contains("release 7 is ready")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            shown = texts(list);
        }
        assertTrue(shown.toString(), shown.contains("build 42 passed"));
        assertTrue(shown.toString(), shown.contains("release 7 is ready"));
        assertTrue(shown.toString(), shown.contains("Open"));
    }

    @Test
    public void aListNestedInAListItemLeavesTheOuterItemsAfterIt() {
        String md = "1. one\n   1. inner\n2. two\n\n- a\n  - b\n- c";
        View shown = MarkdownRenderer2.newBuilder().build(RuntimeEnvironment.getApplication(), null, null, null, null, null)
                .render(Parser.builder().build().parse(md), 1L, null, null, null, true, null);
        String text = texts(shown).toString();
        assertTrue(text, text.contains("two\n") && text.contains("b\nc"));
    }
}
