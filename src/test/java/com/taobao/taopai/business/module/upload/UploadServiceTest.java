package com.taobao.taopai.business.module.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private static List<Intent> broadcasts(Application app, String action) {
        List<Intent> all = new java.util.ArrayList<>(shadowOf(app).getBroadcastIntents());
        all.removeIf(i -> !action.equals(i.getAction()));
        return all;
    }

    /** Video and cover go up; progress is broadcast and the end carries the file id and cover url. */
    @Test
    public void uploadsVideoAndCoverAndBroadcastsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "s.mp4");
        File cover = new File(app.getCacheDir(), "s.jpg");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1000]);
        }
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[10]);
        }
        Intent start = new Intent(app, UploadService.class)
                .putExtra(UploadService.PARAM_VIDEO_PATH, video.getPath())
                .putExtra(UploadService.PARAM_COVER_PATH, cover.getPath());
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);

        for (int i = 0; i < 3000 && broadcasts(app, "action_upload_complete").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Intent> done = broadcasts(app, "action_upload_complete");
        assertEquals(1, done.size());
        ShareVideoInfo info = JSON.parseObject(done.get(0).getStringExtra("param_upload_result"), ShareVideoInfo.class);
        assertNotNull(info.fileId);
        assertTrue(info.coverUrl.endsWith(".jpg"));
        List<Intent> progress = broadcasts(app, "action_upload_progress");
        assertEquals(100, progress.get(progress.size() - 1).getIntExtra("param_upload_progress", -1));
    }
}
