package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The files helper opens from its navigator link and keeps what the user types in it. */
@RunWith(RobolectricTestRunner.class)
public class FilesHelperActivityTest {

    /** Holds what a callback answered; the IM stand-in answers at once on the calling thread. */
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
    public void linkOpensTheFilesHelperWhichSendsTypedText() throws InterruptedException {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9101L, "token-9101").isLogin());
        ImSdkInitializer.init();
        // The files helper is the user's single chat with the files helper account 4248001.
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(4248001L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        Conversation helper = created.get();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(host, FilesHelperActivity.class);

        IMInterface.getInterfaceImpl().nav2FileHelperPage(host, helper.conversationId());
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(screen, opened.getComponent());

        FilesHelperActivity page = Robolectric.buildActivity(FilesHelperActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InputPanelView input = page.findViewById(R.id.chat_input_panel);
        input.getInputEditText().setText("note to self");
        input.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", input.getInputEditText().getText().toString());
        // The input's send presenter sends the text off the main thread; it shows in the list once sent.
        ListView sent = ((ChatMsgListView) page.findViewById(R.id.chat_msg_list)).getListView();
        for (int i = 0; i < 1500 && !textsOf(sent).contains("note to self"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Opened again, the files helper shows the note.
        FilesHelperActivity again = Robolectric.buildActivity(FilesHelperActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((ChatMsgListView) again.findViewById(R.id.chat_msg_list)).getListView();
        assertTrue(textsOf(list).contains("note to self"));
    }

    private static List<String> textsOf(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Message && ((Message) item).messageContent() instanceof MessageContent.TextContent) {
                shown.add(((MessageContent.TextContent) ((Message) item).messageContent()).text());
            }
        }
        return shown;
    }
}
