package com.taobao.taopai.business.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.TPBusinessUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.mtop.material.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class TPSelectOtherMusicActivityTest {

    /** The music page lists the channel's music; a tap downloads it and answers the recorder with it. */
    @Test
    public void choosingAMusicAnswersWithTheDownloadedFile() throws Exception {
        File song = File.createTempFile("song", ".mp3");
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        MaterialServer.Material m = new MaterialServer.Material();
        m.tid = "m1";
        m.name = "summer";
        m.materialType = 7;
        m.duration = 15000;
        m.downloadUrl = song.toURI().toString();
        m.channels.add(134);
        MaterialServer.get().publish(m);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.m.taobao.com/taopai/socialrecord.html?dlc_channel_code=134"));
        ActivityController<TPSelectOtherMusicActivity> controller = Robolectric.buildActivity(TPSelectOtherMusicActivity.class, intent);
        controller.get().setTheme(R.style.Theme_Taopai_Taobao);
        TPSelectOtherMusicActivity activity = controller.setup().get();

        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("summer", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MusicInfo music = TPBusinessUtil.getSelectedMusic(shadowOf(activity).getResultIntent());
        assertEquals("m1", music.musicId);
        assertEquals(15000, music.duration);
        assertEquals(3, new File(music.filePath).length());
    }
}
