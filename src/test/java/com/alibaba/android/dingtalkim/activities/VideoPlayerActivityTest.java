package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.AppResources11;
import unnamed.DingtalkBase;
import unnamed.VideoHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Before
    public void setUp() {
        VideoPlayerActivityV2Test.SignedInContext context = new VideoPlayerActivityV2Test.SignedInContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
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
}
