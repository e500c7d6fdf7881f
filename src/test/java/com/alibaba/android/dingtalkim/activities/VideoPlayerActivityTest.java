package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;

import unnamed.AppResources11;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.InterfaceFactory;
import unnamed.MenuItem2;
import unnamed.VideoHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Before
    public void setUp() {
        VideoPlayerActivityV2Test.SignedInContext context = new VideoPlayerActivityV2Test.SignedInContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    private Object savedFavorite;
    private boolean favoriteReplaced;

    @After
    public void tearDown() throws Exception {
        if (favoriteReplaced) {
            Map<String, Object> cache = factoryCache();
            if (savedFavorite != null) {
                cache.put(FavoriteInterface.class.getName(), savedFavorite);
            } else {
                cache.remove(FavoriteInterface.class.getName());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> factoryCache() throws Exception {
        Field field = InterfaceFactory.class.getDeclaredField("implCache");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(InterfaceFactory.getInstance());
    }

    /** A chat video kept as a favorite from the long-press menu keeps the size, length and bitrate of the message. */
    @Test
    public void favoriteKeepsTheVideoSizeLengthAndBitrate() throws Exception {
        final IMInterface.VideoMessageObject[] favorited = new IMInterface.VideoMessageObject[1];
        Map<String, Object> cache = factoryCache();
        savedFavorite = cache.get(FavoriteInterface.class.getName());
        favoriteReplaced = true;
        cache.put(FavoriteInterface.class.getName(), new FavoriteInterface() {
            @Override
            public void favoriteVideo(Context activity, long sendId, String convId, long msgId, long favoriteType,
                    IMInterface.VideoMessageObject object) {
                favorited[0] = object;
            }
        });
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "favorite.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtras(VideoHelper.buildAuthBundle("IM", "{}", "video-code", "picture-code"));
        intent.putExtra("video_url", video.getAbsolutePath());
        intent.putExtra("video_size", video.length());
        intent.putExtra("video_bitrate", 1200000L);
        intent.putExtra("video_height", 1280);
        intent.putExtra("video_width", 720);
        intent.putExtra("video_duration", 15000L);
        intent.putExtra("message_id", 42L);
        intent.putExtra("conversation_id", "1:2");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        activity.findViewById(AppResources11.ViewIds.video_player).performLongClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem2) menu.getAdapter().getItem(i)).menuId == 2) {
                menu.performItemClick(null, i, i);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(720, favorited[0].width);
        assertEquals(1280, favorited[0].height);
        assertEquals(15000L, favorited[0].duration);
        assertEquals(1200000, favorited[0].bitrate);
    }

    /** A video message whose file is already on the phone is played from that file, with no download. */
    @Test
    public void playsVideoAlreadyOnThePhone() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtras(VideoHelper.buildAuthBundle("IM", "{}", "video-code", "picture-code"));
        intent.putExtra("video_url", video.getAbsolutePath());
        intent.putExtra("video_size", video.length());

        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).create().get();

        VideoView player = activity.findViewById(AppResources11.ViewIds.video_player);
        assertEquals(video.getAbsolutePath(), Shadows.shadowOf(player).getVideoPath());
    }

    /** Two videos saved to the gallery one right after the other are kept as two files. */
    @Test
    public void twoVideosSavedInTheSameSecondAreBothKept() throws Exception {
        List<String> saved = new CopyOnWriteArrayList<>();
        DataListener2<String> listener = new DataListener2<String>() {
            @Override
            public void onDataReceived(String path) {
                saved.add(path);
            }

            @Override
            public void onException(String code, String reason) {
                saved.add("failed: " + reason);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };
        for (String name : new String[] {"first.mp4", "second.mp4"}) {
            File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(name.getBytes());
            }
            VideoHelper.saveVideoToGallery(RuntimeEnvironment.getApplication(), video.getAbsolutePath(), listener);
        }
        for (int i = 0; i < 500 && saved.size() < 2; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, saved.size());
        assertNotEquals(saved.get(0), saved.get(1));
        assertEquals(9, new File(saved.get(0)).length());
        assertEquals(10, new File(saved.get(1)).length());
    }
}
