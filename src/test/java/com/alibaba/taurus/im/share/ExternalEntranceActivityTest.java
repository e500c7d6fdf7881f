package com.alibaba.taurus.im.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgUnreadTest;
import com.alibaba.taurus.contactselect.ChatContactSelectActivity;
import com.alibaba.taurus.contactselect.ChatContactSelectActivityTest;
import com.alibaba.taurus.docbiz.ui.GovDingPdfActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;
import com.syrotro.AppFrameActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppRuntime;
import unnamed.ChatDocumentPreviewPluginTest;
import unnamed.GovDocManager;
import unnamed.R;
import unnamed.ResultStatus;
import unnamed.ServiceLocator;

/**
 * Sharing from another app: text shared to the app while signed in opens the chooser of the chats
 * and people to send it to.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalEntranceActivityTest {

    private static void running() {
        // The runtime holds the Application of this run, as in the app: it keeps the first one it
        // is given, which is an earlier test class's Application when this class does not run first.
        ReflectionHelpers.setStaticField(AppRuntime.class, "initialized", false);
        AppRuntime.init(RuntimeEnvironment.getApplication(), new AppConfig());
        // The app is running (its home screen came up), so no pattern-lock check comes first.
        HomeActivity.hasLaunched = true;
        ServiceLocator.registerService(ResultStatus.class, new ResultStatus() {
            @Override public boolean isSuccess() { return true; }
            @Override public String getMessage() { return ""; }
        });
    }

    @Test
    public void sharedTextOpensTheChatChooser() {
        running();
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ExternalEntranceActivity.class);
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Article");
        share.putExtra(Intent.EXTRA_TEXT, "https://news.example/a");

        Robolectric.buildActivity(ExternalEntranceActivity.class, share).setup();

        // The chooser opens from the runtime's Application (the first one it was given).
        Intent next = shadowOf(AppRuntime.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatContactSelectActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The sender, signed in, makes a group of him and the others and shares an audio file and a PDF to it
     * through the share sheet, picking the group in the chooser; answers the group.
     */
    private static Conversation sharedToATeam(long sender, Long... others) throws Exception {
        running();
        ShareDialogActivityTest.signIn(sender);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(others)));
        params.setTypeMask(2);
        params.setTitle("Project team");
        final Conversation[] team = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override public void onSuccess(Conversation result) { team[0] = result; }
            @Override public void onException(String code, String reason) { }
            @Override public void onProgress(Conversation data, int progress) { }
        }, params);
        Application app = AppRuntime.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String[] file : SHARED) {
            File sent = new File(Environment.getExternalStorageDirectory(), file[0]);
            sent.getParentFile().mkdirs();
            Files.write(sent.toPath(), ("the bytes of " + file[0]).getBytes(StandardCharsets.UTF_8));
            Intent share = new Intent(Intent.ACTION_SEND).setType(file[1]).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sent));
            share.setPackage(app.getPackageName());
            ResolveInfo taker = app.getPackageManager().resolveActivity(share, 0);
            assertEquals(ExternalEntranceActivity.class.getName(), taker.activityInfo.name);
            share.setClassName(app, taker.activityInfo.name);
            Robolectric.buildActivity(ExternalEntranceActivity.class, share).setup();

            // The chooser: the group is tapped, and the share dialog sends the file.
            ChatContactSelectActivity chooser = Robolectric.buildActivity(ChatContactSelectActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView chats = ChatContactSelectActivityTest.findList(chooser.findViewById(R.id.fr_recent_chat_container));
            for (int i = 0; i < 1500 && chats.findViewHolderForAdapterPosition(0) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                chats.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                chats.layout(0, 0, 480, 800);
            }
            chats.findViewHolderForAdapterPosition(0).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent dialog = shadowOf(app).getNextStartedActivity();
            assertEquals(ShareDialogActivity.class.getName(), dialog.getComponent().getClassName());
            long before = ShareDialogActivityTest.lastSent();
            Robolectric.buildActivity(ShareDialogActivity.class, dialog).setup().get().findViewById(R.id.btn_send).performClick();
            ShareDialogActivityTest.sentAfter(before);
        }
        return team[0];
    }

    private static final String[][] SHARED = {{"talk.mp3", "audio/mpeg"}, {"report.pdf", "application/pdf"}};

    /**
     * An audio file and a PDF shared through the share sheet to a group picked in the chooser
     * arrive there as file rows, each with its name and size, for the sender and for a member.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the chats are drawn as the started program draws them
    public void anAudioFileAndAPdfSharedArriveAsFileRows() throws Exception {
        String cid = sharedToATeam(9822L, 9823L, 9824L).conversationId();
        for (long uid : new long[]{9822L, 9823L}) {
            View root = opened(uid, cid, "talk.mp3", "report.pdf").getWindow().getDecorView();
            List<String> shown = new ArrayList<>();
            for (TextView text : ShareDialogActivityTest.texts(root)) {
                shown.add(text.getText().toString());
            }
            AppFrameActivityTest.png(root, "im-shared-files-" + uid);
            assertTrue(shown.toString(), shown.contains("21 B") && shown.contains("23 B"));
        }
    }

    /** The chat as the user, signed in, opens it, once it shows the files' names (laid out as on a phone). */
    private static ChatMsgActivity opened(long uid, String cid, String... names) throws Exception {
        ShareDialogActivityTest.signIn(uid);
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(AppRuntime.getApplication(), ChatMsgActivity.class).putExtra("conversation_id", cid)).setup().get();
        View root = chat.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 1500 && !shown.containsAll(Arrays.asList(names)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            shown.clear();
            for (TextView text : ShareDialogActivityTest.texts(root)) {
                shown.add(text.getText().toString());
            }
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(names)));
        return chat;
    }

    /** Taps the file row of that name, as the user taps its bubble. */
    private static void tap(ChatMsgActivity chat, String name) {
        ChatDocumentPreviewPluginTest.tapWindowPassed();
        View tapped = null;
        for (TextView text : ShareDialogActivityTest.texts(chat.getWindow().getDecorView())) {
            tapped = name.contentEquals(text.getText()) ? text : tapped;
        }
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
    }

    /**
     * A member taps the PDF shared to the group once the sender's copy is deleted: it is fetched from the
     * server and opens in the reader. A file another member posted that the server no longer has is told
     * as not downloaded.
     */
    @Test
    public void aMemberOpensTheSharedPdfAndIsToldOfAFetchThatFails() throws Exception {
        String cid = sharedToATeam(9825L, 9826L, 9827L).conversationId();
        for (String[] file : SHARED) {
            assertTrue(new File(Environment.getExternalStorageDirectory(), file[0]).delete());
        }
        JSONObject lost = new JSONObject();
        lost.put("f_mediaId", MediaIdManager.transferToMediaId(new MediaId(MediaType.COMMON, 0, 0, 987654L)));
        lost.put("f_name", "minutes.pdf");
        lost.put("f_size", 10);
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_CUSTOM;
        content.customContent = new AIMMsgCustomContent(6000, new JSONObject().put("attachments",
                new JSONArray().put(new JSONObject().put("extension", lost))).toString().getBytes(StandardCharsets.UTF_8), null, null, null);
        ChatMsgUnreadTest.colleague("9827").SendMessage(new AIMMsgSendMessage(cid, content, null, null, null, null, null), new AIMMsgSendMsgListener() {
            @Override public void OnProgress(double progress) { }
            @Override public void OnSuccess(AIMMessage message) { }
            @Override public void OnFailure(AIMError error) { }
        }, new HashMap<String, String>());

        ChatMsgActivity chat = opened(9826L, cid, "talk.mp3", "report.pdf", "minutes.pdf");
        // another test class may have reset the service registry since the document manager first registered
        GovDocManager.getInstance().init();
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the screens started before the tap are left aside
        }
        tap(chat, "report.pdf");
        Intent reader = null;
        for (int i = 0; i < 1500 && reader == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            reader = shadowOf(chat).getNextStartedActivity();
        }
        assertEquals(GovDingPdfActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("the bytes of report.pdf", new String(Files.readAllBytes(new File(reader.getStringExtra("File_Path")).toPath()), StandardCharsets.UTF_8));

        ShadowToast.reset();
        tap(chat, "minutes.pdf");
        for (int i = 0; i < 1500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Could not download the file", ShadowToast.getTextOfLatestToast());
    }
}
