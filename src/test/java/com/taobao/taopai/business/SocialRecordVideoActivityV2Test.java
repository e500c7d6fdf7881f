package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.util.TPBusinessUtil;
import com.taobao.tixel.dom.v1.VideoTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import mtopsdk.mtop.material.MaterialServer;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SocialRecordVideoActivityV2Test {

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Opened as the chat opens it, the recorder records a clip (tap to start, tap to stop), and OK
     * hands the project with the clip on to the merge page.
     */
    @Test
    public void recordsAClipAndHandsTheProjectToTheMergePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Intent intent = new Intent(app, SocialRecordVideoActivityV2.class).setData(Uri.parse(
                "http://h5.m.taobao.com/taopai/socialrecord.html?max_duration=10&min_import_duration=3&back_camera=1"
                        + "&record_decals_off=0&record_filter_off=0&biz_scene=dingtalk&return_page=merge"
                        + "&video_pick_off=1&record_music_off=1&record_preview_off=1&face_reshaper_off=1"
                        + "&dlc_channel_code=134"));
        SocialRecordVideoActivityV2 activity =
                Robolectric.buildActivity(SocialRecordVideoActivityV2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View record = activity.findViewById(R.id.btn_record);
        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.taopai_record_video_ok_img).performClick();
        Intent next = null;
        for (int i = 0; i < 3000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals("http://h5.m.taobao.com/taopai/merge.html", next.getData().toString());
        Project project = new SessionBootstrap(app).createSessionClient(next.getExtras()).getProject();
        assertEquals(1, ProjectCompat.getVideoTrackGroup(project).getChildNodes().getLength());
        VideoTrack clip = (VideoTrack) ProjectCompat.getVideoTrackGroup(project).getChildNodes().item(0);
        assertTrue(new File(clip.getPath()).isFile());
        assertTrue(ProjectCompat.getDurationMillis(project) >= 1500);
    }

    /**
     * With no music yet the music button opens the music page; the music it answers with is put
     * in the project once its part is confirmed in the music dialog.
     */
    @Test
    public void musicButtonOpensTheMusicPageAndItsAnswerBecomesTheProjectsMusic() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, SocialRecordVideoActivityV2.class).setData(Uri.parse(
                "http://h5.m.taobao.com/taopai/socialrecord.html?max_duration=10&record_music_off=0&dlc_channel_code=134"));
        SocialRecordVideoActivityV2 activity =
                Robolectric.buildActivity(SocialRecordVideoActivityV2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.img_add_music).performClick();
        Intent musicPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(TPSelectOtherMusicActivity.class.getName(), musicPage.getComponent().getClassName());

        shadowOf(activity).receiveResult(musicPage, Activity.RESULT_OK, new Intent()
                .putExtra(TPBusinessUtil.EXTRA_MUSIC_ID, "m1")
                .putExtra(TPBusinessUtil.EXTRA_MUSIC_NAME, "summer")
                .putExtra(TPBusinessUtil.EXTRA_MUSIC_PATH, "/music/m1.mp3")
                .putExtra(TPBusinessUtil.EXTRA_MUSIC_DURATION, 15000L));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tp")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Project project = activity.locate(null, RecorderComponent.class).getProject();
        assertEquals("/music/m1.mp3", ProjectCompat.getAudioTrack(project).getPath());
    }

    /** Opened with a material id, the recorder gets that material from the platform: a music becomes the project's music. */
    @Test
    public void materialIdOfAMusicGivesTheProjectThatMusic() throws Exception {
        File song = File.createTempFile("song", ".mp3");
        java.nio.file.Files.write(song.toPath(), new byte[]{1, 2, 3});
        MaterialServer.Material m = new MaterialServer.Material();
        m.tid = "m7";
        m.name = "summer";
        m.materialType = 7;
        m.duration = 15000;
        m.downloadUrl = song.toURI().toString();
        MaterialServer.get().publish(m);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, SocialRecordVideoActivityV2.class).setData(Uri.parse(
                "http://h5.m.taobao.com/taopai/socialrecord.html?max_duration=10&material_id=m7&dlc_channel_code=134"));
        SocialRecordVideoActivityV2 activity =
                Robolectric.buildActivity(SocialRecordVideoActivityV2.class, intent).setup().get();
        Project project = activity.locate(null, RecorderComponent.class).getProject();
        for (int i = 0; i < 1500 && ProjectCompat.getAudioTrack(project) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, new File(ProjectCompat.getAudioTrack(project).getPath()).length());
        assertEquals("summer", ProjectCompat.getAudioTrack(project).getName());
    }

    /** The sticker panel lists the channel's stickers; a tap gets the sticker's package and puts it on the recording. */
    @Test
    public void stickerPanelListsTheChannelsStickersAndATapAppliesOne() throws Exception {
        File zip = File.createTempFile("sticker", ".zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("config.json"));
            out.write("{}".getBytes());
        }
        MaterialServer.Material m = new MaterialServer.Material();
        m.tid = "s1";
        m.name = "cat ears";
        m.materialType = 9;
        m.downloadUrl = zip.toURI().toString();
        m.channels.add(134);
        MaterialServer.get().publish(m);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, SocialRecordVideoActivityV2.class).setData(Uri.parse(
                "http://h5.m.taobao.com/taopai/socialrecord.html?max_duration=10&record_decals_off=0&dlc_channel_code=134"));
        SocialRecordVideoActivityV2 activity =
                Robolectric.buildActivity(SocialRecordVideoActivityV2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.img_add_paster).performClick();
        android.view.ViewGroup pane = activity.findViewById(R.id.pane_sticker);
        android.widget.ListView list = (android.widget.ListView) pane.getChildAt(0);
        assertEquals("cat ears", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Project project = activity.locate(null, RecorderComponent.class).getProject();
        for (int i = 0; i < 1500 && ProjectCompat.getRecorderSticker(project) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("s1", ProjectCompat.getRecorderSticker(project).tid);
        assertEquals(View.GONE, pane.getVisibility());
    }

    /**
     * The filter panel lists "no filter" and the channel's filters by their names, also once a
     * filter's package is read; a tap sets the filter on the recording and closes the panel.
     */
    @Test
    public void filterPanelListsTheChannelsFiltersAndATapSetsOne() throws Exception {
        File zip = File.createTempFile("filter", ".zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("config.json"));
            out.write("{}".getBytes());
        }
        MaterialServer.Material m = new MaterialServer.Material();
        m.tid = "f9";
        m.name = "warm";
        m.materialType = 14;
        m.downloadUrl = zip.toURI().toString();
        m.channels.add(135);
        MaterialServer.get().publish(m);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, SocialRecordVideoActivityV2.class).setData(Uri.parse(
                "http://h5.m.taobao.com/taopai/socialrecord.html?max_duration=10&record_filter_off=0&dlc_channel_code=135"));
        SocialRecordVideoActivityV2 activity =
                Robolectric.buildActivity(SocialRecordVideoActivityV2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.taopai_recorder_filter_text).performClick();
        android.view.ViewGroup pane = activity.findViewById(R.id.pane_filter);
        android.widget.ListView list = (android.widget.ListView) pane.getChildAt(0);
        Project project = activity.locate(null, RecorderComponent.class).getProject();
        list.performItemClick(null, 1, 1);
        for (int i = 0; i < 1500 && ProjectCompat.getFilter(project).dir == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.performItemClick(null, 1, 1);
        }

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("warm", list.getAdapter().getItem(1));
        assertEquals("warm", ProjectCompat.getFilter(project).name);
        assertEquals("f9", ProjectCompat.getFilter(project).tid);
        assertEquals(android.view.View.GONE, pane.getVisibility());
    }
}
