package com.alibaba.taurus.im.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.activity.BokuiActivity;
import com.alibaba.taurus.im.share.bean.ChatContactBean;
import com.alibaba.taurus.im.share.bean.ExternalShareModel;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppRuntime;
import unnamed.GovDocManager;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;
import unnamed.SelectedContactHolder;

/** Sharing to a chat from another app. A link: the share dialog (as ExternalEntranceActivity opens it, after the chat was chosen) sends it there, where it shows as a link. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {

    static void signIn(long uid) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(uid, "token-" + uid).isLogin());
        ImSdkInitializer.init();
    }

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

    /** The chat shared to. */
    private static String sharedTo;

    /** Shares the text to 9810's chat with 9811, as the share dialog sends it; the message 9811 gets. */
    private static Message share(String text) {
        signIn(9810L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9811L)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        sharedTo = created.value.conversationId();
        ChatContactBean chosen = new ChatContactBean();
        chosen.setConversation(created.value);
        SelectedContactHolder.getInstance().setSelectedContacts(new ArrayList<>(Collections.singletonList(chosen)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDialogActivity.class)
                .putExtra("shareModel", new ExternalShareModel("Article", text))
                .putExtra("isOutSideShareIn", true).putExtra("isLinkModel", true);
        ShareDialogActivity dialog = Robolectric.buildActivity(ShareDialogActivity.class, intent).setup().get();
        dialog.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        signIn(9811L);
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        Message received = listed.value.get(0).latestMessage();
        assertEquals(9810L, received.senderId());
        return received;
    }

    @Test
    public void theSharedLinkIsSentToTheChosenChat() {
        Message received = share("Read this https://news.example/a");
        assertTrue(received.messageContent() instanceof MessageContent.LinkedContent);
        assertEquals("Article", ((MessageContent.LinkedContent) received.messageContent()).title());

        // The chat shows it as a link: its title in the link card.
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatMsgActivity.class).putExtra("conversation_id", sharedTo)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        TextView title = root.findViewById(R.id.chatting_content_tv_link_title);
        assertEquals("Article", title.getText().toString());
        assertTrue(title.isShown());
    }

    @Test
    public void aTextWithoutALinkIsSentWhole() {
        Message received = share("Meeting moved to Friday");
        assertEquals("Meeting moved to Friday", ((MessageContent.LinkedContent) received.messageContent()).text());
    }

    /** The id of the latest message of the signed-in user's latest chat once it is sent, or 0. */
    static long lastSent() {
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        Message latest = listed.value == null || listed.value.isEmpty() ? null : listed.value.get(0).latestMessage();
        return latest != null && latest.status() == Message.MessageStatus.SENT ? latest.messageId() : 0;
    }

    /** Waits until a message other than the one of id before is sent (a shared file is uploaded on a worker first). */
    static void sentAfter(long before) throws InterruptedException {
        for (int i = 0; i < 1500 && (lastSent() == 0 || lastSent() == before); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lastSent() != 0 && lastSent() != before);
    }

    /** Texts shown under view. */
    static List<TextView> texts(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * A file another app sends to a person through the app's share action reaches him as a file,
     * which he opens after the sender's copy is deleted.
     */
    @Test
    public void aFileSharedFromAnotherAppReachesThePeerWhoOpensIt() throws Exception {
        signIn(9814L);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File agenda = new File(Environment.getExternalStorageDirectory(), "agenda.txt");
        agenda.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(agenda)) {
            out.write("the agenda");
        }
        Intent share = new Intent("com.alibaba.android.rimet.SEND")
                .setClass(RuntimeEnvironment.getApplication(), BokuiActivity.class)
                .putExtra("user_id_string", URLEncoder.encode(MediaIdManager.transferToMediaId(
                        new MediaId(MediaType.COMMON, 0, 0, 9815L)), "UTF-8"));
        share.setDataAndType(Uri.fromFile(agenda), "application/octet-stream");
        Robolectric.buildActivity(BokuiActivity.class, share).setup();
        long before = lastSent();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sentAfter(before);

        // The peer's tap fetches it from the media store: the sender's copy is gone by then.
        assertTrue(agenda.delete());
        new File(AppRuntime.getApplication().getFilesDir(), "agenda.txt").delete();
        signIn(9815L);
        Result<List<Conversation>> listed = new Result<>();
        IMEngine.getIMService(ConversationService.class).listConversations(listed, 10, 0);
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatMsgActivity.class).putExtra("conversation_id", listed.value.get(0).conversationId())).setup().get();
        View root = chat.getWindow().getDecorView();
        TextView name = null;
        for (int i = 0; i < 1500 && name == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            for (TextView shown : texts(root)) {
                name = "agenda.txt".equals(shown.getText().toString()) ? shown : name;
            }
        }
        assertTrue(name != null);
        // A tap on the file's name reaches the bubble that takes it.
        View tapped = name;
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        // another test class may have reset the service registry since the document manager first registered
        GovDocManager.getInstance().init();
        tapped.performClick();
        // The file is fetched into the app's files (of the runtime's Application), in a folder of its media id, and
        // the office screen opens it there.
        Intent office = null;
        for (int i = 0; i < 1500 && office == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            office = shadowOf(chat).getNextStartedActivity();
        }
        File opened = new File(office.getStringExtra("File_Path"));
        assertEquals(AppRuntime.getApplication().getFilesDir(), opened.getParentFile().getParentFile());
        assertEquals("the agenda", new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
    }

    /** A file another app shares that is gone by the time it is sent is told as not found. */
    @Test
    public void aSharedFileThatIsGoneIsToldAsNotFound() throws Exception {
        signIn(9816L);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File gone = new File(Environment.getExternalStorageDirectory(), "gone.txt");
        gone.delete();
        Intent share = new Intent("com.alibaba.android.rimet.SEND")
                .setClass(RuntimeEnvironment.getApplication(), BokuiActivity.class)
                .putExtra("user_id_string", URLEncoder.encode(MediaIdManager.transferToMediaId(
                        new MediaId(MediaType.COMMON, 0, 0, 9817L)), "UTF-8"));
        share.setDataAndType(Uri.fromFile(gone), "application/octet-stream");
        Robolectric.buildActivity(BokuiActivity.class, share).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The shared file cannot be found", ShadowToast.getTextOfLatestToast());
    }
}
