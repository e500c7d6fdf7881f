package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.photoui.activitys.AlbumActivity;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.video.play.TexturePlayerView;
import com.alibaba.dingtalk.fileselector.CommonFilePickerActivity;
import com.alibaba.taurus.im.ding.DingCreateActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppResources10;
import unnamed.FileItem;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.MessageUtils;
import unnamed.R;

/**
 * The chat's "+" opens its toolbar; its photo button sends the pictures picked in the album and its
 * file button a file picked in the file picker, and they reach the other member, who sees the picture; a clip recorded
 * for the chat reaches him as a video he plays; its Ding button opens the ding creation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgToolbarTest {

    /** The device's pictures as the album asks for them: DATA, _ID, DATE_MODIFIED. */
    public static class Media extends ContentProvider {
        static String[] pictures;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < pictures.length; i++) {
                cursor.addRow(new Object[]{pictures[i], i + 1L, 100L - i});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void signIn(long me) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(me, "token-" + me).isLogin());
        ImSdkInitializer.init();
    }

    private static ChatMsgActivity open(String cid) {
        Application app = RuntimeEnvironment.getApplication();
        ChatMsgActivity screen = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(app, ChatMsgActivity.class).putExtra("conversation_id", cid)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void waitFor(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The toolbar button titled title: the "+" is pressed, and the button found in its panel. */
    private static View toolbarButton(ChatMsgActivity screen, String title) {
        InputPanelView input = screen.findViewById(R.id.chat_input_panel);
        input.getAddAppButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = input.findViewById(R.id.chat_add_app_footer_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        panel.layout(0, 0, 480, 600);
        for (int page = 0; page < 3; page++) {
            ((ViewPager) panel.findViewById(R.id.chat_app_pager)).setCurrentItem(page);
            View title0 = find(panel, title);
            if (title0 != null) {
                View button = title0;
                while (!button.hasOnClickListeners()) {
                    button = (View) button.getParent();
                }
                return button;
            }
        }
        throw new AssertionError("no toolbar button " + title);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The chat shows a picture and a file. */
    private static boolean sent(ChatMsgActivity chat) {
        boolean picture = false;
        boolean file = false;
        for (int i = 0; i < chat.getChatAdapter().getCount(); i++) {
            Object item = chat.getChatAdapter().getItem(i);
            Message message = item instanceof Message ? (Message) item : null;
            picture |= message != null && message.messageContent() instanceof MessageContent.ImageContent;
            file |= MessageUtils.isSpaceFileMessage(message);
        }
        return picture && file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picture is decoded as the started program decodes it
    public void photoAndFileButtonsSendToTheOtherMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(9821L);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9822L)));
        params.setTypeMask(0);
        final String[] cid = new String[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override public void onSuccess(Conversation result) { cid[0] = result.conversationId(); }
            @Override public void onException(String code, String reason) { }
            @Override public void onProgress(Conversation data, int progress) { }
        }, params);
        ChatMsgActivity screen = open(cid[0]);

        // The photo button opens the album; the picture picked there is sent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "view.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap view = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            view.eraseColor(0xffcc3300);
            view.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.pictures = new String[]{picture.getAbsolutePath()};
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        toolbarButton(screen, app.getString(R.string.chat_app_title_photo)).performClick();
        Intent albumOpened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), albumOpened.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumOpened).setup().get();
        GridView grid = album.findViewById(R.id.album_gv);
        for (int i = 0; i < 1500 && grid.getAdapter().getCount() < 2; i++) {
            waitFor(1);
        }
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        shadowOf(album).clickMenuItem(1);
        waitFor(50);

        // The file button opens the file picker; the file picked in its browser is sent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "minutes.txt");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("the minutes");
        }
        toolbarButton(screen, app.getString(R.string.chat_app_title_file)).performClick();
        Intent pickerOpened = shadowOf(screen).getNextStartedActivity();
        CommonFilePickerActivity picker = Robolectric.buildActivity(CommonFilePickerActivity.class, pickerOpened).setup().get();
        ((ViewPager) picker.findViewById(AppResources10.id.view_pager)).setCurrentItem(1);
        ListView browser = null;
        int row = -1;
        for (int i = 0; i < 1500 && row < 0; i++) {
            waitFor(1);
            View page = picker.getSupportFragmentManager().getFragments().size() > 1
                    ? picker.getSupportFragmentManager().getFragments().get(1).getView() : null;
            browser = page == null ? null : (ListView) page.findViewById(android.R.id.list);
            for (int j = 0; browser != null && browser.getAdapter() != null && j < browser.getAdapter().getCount(); j++) {
                Object item = browser.getAdapter().getItem(j);
                if (item instanceof FileItem && "minutes.txt".equals(((FileItem) item).name)) {
                    row = j;
                }
            }
        }
        browser.performItemClick(null, row, row);
        picker.findViewById(AppResources10.id.btn_ok).performClick();
        for (int i = 0; i < 1500 && !sent(screen); i++) {
            waitFor(1);
        }

        // The other member finds both in the chat.
        signIn(9822L);
        ChatMsgActivity received = open(cid[0]);
        for (int i = 0; i < 1500 && !sent(received); i++) {
            waitFor(1);
        }
        assertTrue(sent(received));
        // He sees the picture itself in its row, not a cover over it.
        ListView rows = ((com.alibaba.android.dingtalkim.imtools.ChatMsgListView) received.findViewById(R.id.chat_msg_list)).getListView();
        View shown = rows.findViewById(R.id.chatting_content_image);
        Bitmap drawn = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 1500; i++) {   // a picture fetched by the image loader's workers shows once they are done
            drawn.eraseColor(0);
            shown.draw(new android.graphics.Canvas(drawn));
            if (drawn.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == 0xffcc3300) {
                break;
            }
            waitFor(1);
        }
        assertEquals(0xffcc3300, drawn.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private static String chatWith(long me, long peer) {
        signIn(me);
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(peer)));
        params.setTypeMask(0);
        final String[] cid = new String[1];
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override public void onSuccess(Conversation result) { cid[0] = result.conversationId(); }
            @Override public void onException(String code, String reason) { }
            @Override public void onProgress(Conversation data, int progress) { }
        }, params);
        return cid[0];
    }

    /** The messages of the content type the chat shows. */
    private static int shown(ChatMsgActivity chat, Class<?> content) {
        int n = 0;
        for (int i = 0; chat.getChatAdapter() != null && i < chat.getChatAdapter().getCount(); i++) {
            Object item = chat.getChatAdapter().getItem(i);
            n += item instanceof Message && content.isInstance(((Message) item).messageContent()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void twoPicturesPickedInTheAlbumReachTheOtherMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cid = chatWith(9823L, 9824L);
        ChatMsgActivity screen = open(cid);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] pictures = new String[2];
        for (int i = 0; i < 2; i++) {
            File picture = new File(app.getCacheDir(), "view" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures[i] = picture.getAbsolutePath();
        }
        Media.pictures = pictures;
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        toolbarButton(screen, app.getString(R.string.chat_app_title_photo)).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.album_gv);
        for (int i = 0; i < 1500 && grid.getAdapter().getCount() < 3; i++) {
            waitFor(1);
        }
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        shadowOf(album).clickMenuItem(1);
        for (int i = 0; i < 1500 && shown(screen, MessageContent.ImageContent.class) < 2; i++) {
            waitFor(1);
        }

        signIn(9824L);
        ChatMsgActivity received = open(cid);
        for (int i = 0; i < 1500 && shown(received, MessageContent.ImageContent.class) < 2; i++) {
            waitFor(1);
        }
        assertEquals(2, shown(received, MessageContent.ImageContent.class));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The video button's recorder, opened as VideoRecordManager opens it once the recorder's native
     * libraries are there (this host has none, so the button stops at that check): its clip is
     * sent, and the other member plays it from the chat.
     */
    @Test
    public void aRecordedClipArrivesAsAVideoThatPlays() throws Exception {
        String cid = chatWith(9825L, 9826L);
        ChatMsgActivity screen = open(cid);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.startActivityForResult(new Intent(screen, VideoExtActivity.class).putExtra("maxDuration", 15000)
                .putExtra("minDuration", 3000).putExtra("quality", 3).putExtra("cameraPosition", 0).putExtra("mode", 0), 101);
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        VideoExtActivity recorder = Robolectric.buildActivity(VideoExtActivity.class, opened).setup().get();
        SurfaceView camera = recorder.findViewById(R.id.camera_view);
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(camera.getHolder());
        }
        View record = recorder.findViewById(R.id.iv_Recorder);
        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        touch(record, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        recorder.findViewById(R.id.iv_ok).performClick();
        for (int i = 0; i < 1500 && !recorder.isFinishing(); i++) {
            waitFor(1);
        }
        shadowOf(screen).receiveResult(opened, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        for (int i = 0; i < 1500 && shown(screen, MessageContent.VideoContent.class) == 0; i++) {
            waitFor(1);
        }

        signIn(9826L);
        ChatMsgActivity received = open(cid);
        View video = null;
        for (int i = 0; i < 1500 && video == null; i++) {
            waitFor(1);
            View root = received.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            video = root.findViewById(R.id.chatting_content_image);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3300, 0));
        video.performClick();
        Intent play = shadowOf(received).getNextStartedActivity();
        assertEquals(VideoPlayerActivityV2.class.getName(), play.getComponent().getClassName());
        VideoPlayerActivityV2 player = Robolectric.buildActivity(VideoPlayerActivityV2.class, play).setup().get();
        TexturePlayerView playing = player.findViewById(R.id.video_player);
        for (int i = 0; i < 1500 && !playing.isPlaying(); i++) {
            waitFor(1);
        }
        assertTrue(playing.isPlaying());
    }

    @Test
    public void theDingButtonOpensTheDingCreationScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatMsgActivity screen = open(chatWith(9825L, 9826L));
        toolbarButton(screen, app.getString(R.string.dt_im_message_action_ding)).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DingCreateActivity.class.getName(), next.getComponent().getClassName());
        DingCreateActivity create = Robolectric.buildActivity(DingCreateActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(create.getWindow().getDecorView(), app.getString(R.string.create_ding)) != null);
    }
}
