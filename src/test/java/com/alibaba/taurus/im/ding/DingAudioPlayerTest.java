package com.alibaba.taurus.im.ding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AudioAttachment;
import unnamed.DingtalkBase;
import unnamed.VoicePlayer2;

/**
 * A ding's voice clip: a tap plays it, the next tap pauses it and the one after resumes it, and
 * the listener hears each of these as it happens.
 */
@RunWith(RobolectricTestRunner.class)
public class DingAudioPlayerTest {

    @After
    public void releasePlayer() throws Exception {
        VoicePlayer2.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
        Field instance = VoicePlayer2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void tapsPauseThenResumeTheClipAndTellTheListenerSo() {
        DingListActivityTest.AppContext context = new DingListActivityTest.AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        AudioAttachment clip = new AudioAttachment("/ding/voice.amr", 6000L);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.path), new ShadowMediaPlayer.MediaInfo(6000, 0));
        List<String> heard = new ArrayList<>();
        DingAudioPlayer.PlayListener listener = new DingAudioPlayer.PlayListenerAdapter() {
            @Override
            public void onStart(Object id) {
                heard.add("start");
            }

            @Override
            public void onPause(Object id) {
                heard.add("pause");
            }

            @Override
            public void onResume(Object id) {
                heard.add("resume");
            }
        };

        DingAudioPlayer.getInstance().play(clip, listener);
        shadowOf(Looper.getMainLooper()).idle();
        DingAudioPlayer.getInstance().play(clip, listener);
        assertEquals(DingAudioPlayer.PlayStatus.STATUS_PAUSED, DingAudioPlayer.getInstance().getStatus());
        DingAudioPlayer.getInstance().play(clip, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DingAudioPlayer.PlayStatus.STATUS_PLAYING, DingAudioPlayer.getInstance().getStatus());
        assertEquals(Arrays.asList("start", "pause", "resume"), heard);
    }
}
