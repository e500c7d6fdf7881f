package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.dingtalk.fileselector.CommonFilePickerActivity;
import com.alibaba.taurus.docbiz.ui.GovDingDocActivity;
import com.syrotro.AppFrameActivityTest;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppResources10;
import unnamed.AppRuntime;
import unnamed.ChatUtil;
import unnamed.FileItem;
import unnamed.GovDocManager;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/**
 * Sending a file: the file picker, opened through the navigator for the chat's action, hands what is
 * picked in its file browser to the chat's send presenter, which checks it with the space and sends
 * it as a file message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgFilePickerTest {

    private static String chat(long me, long peer) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(me, "token-" + me).isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(peer)));
        params.setTypeMask(0);
        final String[] cid = new String[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                cid[0] = result.conversationId();
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, params);
        return cid[0];
    }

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

    private static List<String> shownInChat(ChatMsgActivity screen) {
        ListView list = ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return texts(list);
    }

    /** The row of the picker's file browser (its page 1) that lists name, or -1. */
    private static int rowOf(ListView browser, String name) {
        for (int i = 0; browser.getAdapter() != null && i < browser.getAdapter().getCount(); i++) {
            Object item = browser.getAdapter().getItem(i);
            if (item instanceof FileItem && name.equals(((FileItem) item).name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the peer's chat is drawn as the started program draws it
    public void aFilePickedInThePickerIsSentToTheChat() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        picked.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(picked)) {
            out.write("the plan");
        }
        ChatMsgActivity screen = sendInANewChat(picked);
        assertTrue(shownInChat(screen).contains("plan.txt"));

        // The peer, after the sender's copy is gone, taps the file: it is fetched from the media
        // store into his files and opened in the office screen.
        assertTrue(picked.delete());
        File fetched = new File(AppRuntime.getApplication().getFilesDir(), "plan.txt");
        fetched.delete();
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(newPeer - 1, "token-" + (newPeer - 1)).isLogin());
        ImSdkInitializer.init();
        ChatMsgActivity peer = Robolectric.buildActivity(ChatMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatMsgActivity.class).putExtra("conversation_id", screen.getIntent().getStringExtra("conversation_id"))).setup().get();
        for (int i = 0; i < 1500 && !shownInChat(peer).contains("plan.txt"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View name = bubble(peer, "plan.txt");
        View root = peer.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        AppFrameActivityTest.png(root, "im-file-from-plus-peer");
        while (!name.hasOnClickListeners()) {
            name = (View) name.getParent();
        }
        // another test class may have reset the service registry since the document manager first registered
        GovDocManager.getInstance().init();
        name.performClick();
        Intent office = null;
        for (int i = 0; i < 1500 && office == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            office = shadowOf(peer).getNextStartedActivity();
        }
        assertEquals(GovDingDocActivity.class.getName(), office.getComponent().getClassName());
        // kept in his files, in a folder of its own media id: another file of the same name is another file
        fetched = new File(office.getStringExtra("File_Path"));
        assertEquals(AppRuntime.getApplication().getFilesDir(), fetched.getParentFile().getParentFile());
        assertEquals("the plan", new String(Files.readAllBytes(fetched.toPath()), StandardCharsets.UTF_8));
        fetched.delete();
    }

    /** The peer of the next chat sendInANewChat opens: a single chat is kept per pair, so each call has its own. */
    private static long newPeer = 9812L;

    /**
     * A new single chat, its file picker opened through the navigator for the chat's action, and
     * picked (a file of the phone's storage) sent from it; the chat, once the file's bubble shows.
     */
    public static ChatMsgActivity sendInANewChat(File picked) throws Exception {
        // a copy of this name that an earlier test fetched under the same media id would open as it stands
        for (File folder : AppRuntime.getApplication().getFilesDir().listFiles(File::isDirectory)) {
            new File(folder, picked.getName()).delete();
        }
        String cid = chat(9811L, newPeer++);
        Application app = RuntimeEnvironment.getApplication();
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", cid)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The navigator opens the picker with the chat's action to answer on and the most files to pick.
        NavigatorInterface.getInterfaceImpl().nav2FilePage(screen, app.getPackageName(), ChatUtil.getFilePickerPath(), 9);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        CommonFilePickerActivity picker = Robolectric.buildActivity(CommonFilePickerActivity.class, opened).setup().get();
        ((ViewPager) picker.findViewById(AppResources10.id.view_pager)).setCurrentItem(1);
        ListView browser = null;
        int row = -1;
        for (int i = 0; i < 1500 && row < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View page = picker.getSupportFragmentManager().getFragments().size() > 1
                    ? picker.getSupportFragmentManager().getFragments().get(1).getView() : null;
            browser = page == null ? null : (ListView) page.findViewById(android.R.id.list);
            row = browser == null ? -1 : rowOf(browser, picked.getName());
        }
        assertTrue(row >= 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the pager's scroll to the browser ends
        AppFrameActivityTest.png(picker.getWindow().getDecorView(), "im-file-picker-browser");
        browser.performItemClick(null, row, row);
        picker.findViewById(AppResources10.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());

        for (int i = 0; i < 1500 && bubble(screen, picked.getName()) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** The view of the chat's message list that shows text (the file's name in its bubble), or null. */
    public static View bubble(ChatMsgActivity screen, String text) {
        ListView list = ((ChatMsgListView) screen.findViewById(R.id.chat_msg_list)).getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return withText(list, text);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
