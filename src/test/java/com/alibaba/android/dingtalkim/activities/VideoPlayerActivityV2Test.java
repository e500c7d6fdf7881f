package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.android.dingtalkim.video.play.TexturePlayerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.R;
import unnamed.VideoHandlerFactory;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityV2Test {

    /** The signed-in app context the Application hands to DingtalkBase. */
    static class SignedInContext extends BaseAppContext {
        @Override public void setAppFront() { }
        @Override public void setAppBack() { }
        @Override public Gson getGson() { return new Gson(); }
        @Override public void setLocale() { }
        @Override public void clearLocalCache() { }
        @Override public void loginSuccess() { }
        @Override public void registerAccountReceiver() { }
        @Override public void unRegisterAccountReceiver() { }
        @Override public void logout(Activity activity) { }
        @Override public String getWKUserAgent() { return ""; }
        @Override public Locale getLocale() { return Locale.US; }
        @Override public Locale getSystemLocale() { return Locale.US; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 1L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @Before
    public void setUp() {
        SignedInContext context = new SignedInContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    /** A video of a source the player has no handler for is not played: the screen closes. */
    @Test
    public void closesForVideoOfUnknownSource() {
        VideoPlayInfo info = new VideoPlayInfo.VideoPlayInfoBuilder()
                .setVideoSourceType(9)
                .setVideoUrl("https://video.example/a.mp4")
                .build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivityV2.class);
        intent.putExtra(VideoHandlerFactory.videoInfoIntentKey, info);

        VideoPlayerActivityV2 activity = Robolectric.buildActivity(VideoPlayerActivityV2.class, intent).create().get();

        assertTrue(activity.isFinishing());
    }

    /** A video opened from a chat plays with no loading, retry or replay words over it. */
    @Test
    public void aPlayingVideoShowsNoLoadingRetryOrReplay() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3300, 0));
        VideoPlayInfo info = new VideoPlayInfo.VideoPlayInfoBuilder()
                .setVideoSourceType(4)
                .setVideoUrl(video.getAbsolutePath())
                .setVideoSize(video.length())
                .build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivityV2.class);
        intent.putExtra(VideoHandlerFactory.videoInfoIntentKey, info);

        VideoPlayerActivityV2 activity = Robolectric.buildActivity(VideoPlayerActivityV2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(((TexturePlayerView) activity.findViewById(R.id.video_player)).isPlaying());
        assertFalse(activity.findViewById(R.id.tv_load_text).isShown());
        assertFalse(activity.findViewById(R.id.tv_retry).isShown());
        assertFalse(activity.findViewById(R.id.tv_replay).isShown());
    }

    /** A video left while still preparing is held paused once prepared, not played in the background. */
    @Test
    public void aVideoLeftWhilePreparingStaysPausedWhenPrepared() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3300, 1000));
        VideoPlayInfo info = new VideoPlayInfo.VideoPlayInfoBuilder()
                .setVideoSourceType(4)
                .setVideoUrl(video.getAbsolutePath())
                .setVideoSize(video.length())
                .build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivityV2.class);
        intent.putExtra(VideoHandlerFactory.videoInfoIntentKey, info);

        ActivityController<VideoPlayerActivityV2> controller =
                Robolectric.buildActivity(VideoPlayerActivityV2.class, intent).setup();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertTrue(((TexturePlayerView) controller.get().findViewById(R.id.video_player)).isPaused());
    }
}
