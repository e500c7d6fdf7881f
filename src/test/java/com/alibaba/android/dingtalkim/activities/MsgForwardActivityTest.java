package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** Forwarding a chat message: the forward screen opened by the chat, a group picked and confirmed, the choice handed back. */
@RunWith(RobolectricTestRunner.class)
public class MsgForwardActivityTest {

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

    @Test
    public void pickedGroupIsHandedToTheChatWithTheMessage() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9131L, "token-9131").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Design");
        params.setOpenIds(new ArrayList<>(Arrays.asList(9132L, 9133L)));
        params.setTypeMask(2);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation group = created.get();
        // The message to forward, in the user's chat with 9132.
        CreateConversationParams single = new CreateConversationParams();
        single.setOpenIds(new ArrayList<>(Arrays.asList(9132L)));
        single.setTypeMask(0);
        Result<Conversation> chatCreated = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(chatCreated, single);
        Message hello = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello");
        Result<Message> sent = new Result<>();
        hello.sendTo(chatCreated.get(), sent);
        Message stored = sent.get() != null ? sent.get() : hello;
        String mid = String.valueOf(stored.messageId());

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(chat, MsgForwardActivity.class);
        Bundle extras = new Bundle();
        extras.putString("conversation_id", chatCreated.get().conversationId());
        IMInterface.getInterfaceImpl().nav2MsgForwardPage(chat, mid, extras);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(screen, opened.getComponent());

        final Intent[] handed = new Intent[1];
        LocalBroadcastManager.getInstance(chat).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("conversation_id")) {
                    handed[0] = intent;
                }
            }
        }, new IntentFilter("com.workapp.conversation.FORWARD"));

        MsgForwardActivity page = Robolectric.buildActivity(MsgForwardActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A message's forward offers no "Choose contacts" row (a contact pick's forward does).
        View root = page.getWindow().getDecorView();
        // the header comes with the conversation list, which is loaded off the main thread
        long until = System.currentTimeMillis() + 30000;
        while (root.findViewById(R.id.rl_forward_new) == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertTrue(root.findViewById(R.id.rl_forward_new).isShown());
        assertEquals(View.GONE, root.findViewById(R.id.rl_forward_contact).getVisibility());
        page.forwardTo(null, group);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(handed[0]);
        assertEquals(group.conversationId(), handed[0].getStringExtra("conversation_id"));
        assertEquals(mid, handed[0].getStringExtra("message_id"));
        assertEquals(2, handed[0].getIntExtra("intent_key_im_forward_mode", 0));
    }
}
