package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.ark.EmotionServer;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** An emotion of a store package, received in a chat: tapping it opens its preview, which names its package. */
@RunWith(RobolectricTestRunner.class)
public class EmotionPreviewActivityTest {

    private static final class Result<T> implements Callback<T> {
        T value;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
            throw new AssertionError(code + " " + reason);
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    private static void signIn(long uid) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(uid, "token-" + uid).isLogin());
        ImSdkInitializer.init();
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappedEmotionPreviewNamesItsPackage() throws Exception {
        long packageId = EmotionServer.addPackage("Desk dogs", "Dogs at work", 0);
        signIn(9281L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9282L)));
        params.setTypeMask(0);
        Result<Conversation> chat = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(chat, params);

        signIn(9282L);   // the peer sends emotion 7 of the package
        Result<Conversation> peersView = new Result<>();
        IMEngine.getIMService(ConversationService.class).getConversation(peersView, chat.value.conversationId());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, String> emotion = new HashMap<>();
        emotion.put("e_id", "7");
        emotion.put("p_id", String.valueOf(packageId));
        Result<Message> sent = new Result<>();
        IMEngine.getIMService(MessageBuilder.class).buildImageMessage(png.getPath(), null, "cat.png", png.length(), 1, 0, emotion)
                .sendTo(peersView.value, sent);
        for (int i = 0; i < 1500 && sent.value == null; i++) {
            idle(1);
        }
        assertNotNull(sent.value);

        signIn(9281L);
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class)
                .putExtra("conversation_id", chat.value.conversationId());
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class, opened).setup().get();
        ListView list = ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
        View image = null;
        for (int i = 0; i < 1500 && image == null; i++) {
            idle(1);
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            image = find(list, R.id.chatting_content_image);
        }
        assertNotNull(image);
        image.performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmotionPreviewActivity.class.getName(), preview.getComponent().getClassName());
        EmotionPreviewActivity page = Robolectric.buildActivity(EmotionPreviewActivity.class, preview).setup().get();
        TextView title = page.findViewById(R.id.tv_emotion_package_title);
        for (int i = 0; i < 1500 && !"Desk dogs".contentEquals(title.getText()); i++) {
            idle(1);
        }
        assertEquals("Desk dogs", title.getText().toString());
    }
}
