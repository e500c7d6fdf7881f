package com.taobao.taopai.business.module.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.request.upload.UploadTaskModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerClientTest {

    private static File write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finished video and its cover are uploaded and the task leaves the list. */
    @Test
    public void addedTaskUploadsVideoAndCover() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UploadManagerClient client = new UploadManagerClient(context);
        ShareVideoInfo info = new ShareVideoInfo();
        info.mLocalVideoPath = write(new File(context.getCacheDir(), "v.mp4"), "video bytes").getPath();
        info.mLocalVideoCoverPath = write(new File(context.getCacheDir(), "c.jpg"), "cover").getPath();
        int before = client.getTaskCount();

        client.addLocalTask(info, null, (com.taobao.taopai.tracking.PublishTracker) null);
        waitUntil(() -> info.coverUrl != null && client.getTaskCount() == before);

        assertEquals(before, client.getTaskCount());
        assertNotNull(info.fileId);
        assertEquals("video bytes", new String(Files.readAllBytes(new File(URI.create(info.fileUrl)).toPath()), "UTF-8"));
        assertEquals("cover", new String(Files.readAllBytes(new File(URI.create(info.coverUrl)).toPath()), "UTF-8"));
    }

    /** A video that is not there fails and stays listed; once it is there a retry uploads it. */
    @Test
    public void failedTaskStaysAndRetrySucceeds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UploadManagerClient client = new UploadManagerClient(context);
        File video = new File(context.getCacheDir(), "late.mp4");
        ShareVideoInfo info = new ShareVideoInfo();
        info.mLocalVideoPath = video.getPath();

        client.addLocalTask(info, null, (com.taobao.taopai.tracking.PublishTracker) null);
        waitUntil(() -> task(client, info) != null && task(client, info).status == UploadManagerClient.STATUS_FAILD);
        assertEquals(UploadManagerClient.STATUS_FAILD, task(client, info).status);

        write(video, "now here");
        client.retry(task(client, info));
        waitUntil(() -> task(client, info) == null);
        assertEquals(null, task(client, info));
        assertNotNull(info.fileUrl);
    }

    /** The upload page's rows: whole seconds as 00:mm:ss and the height at a width of 504. */
    @Test
    public void transformFormatsDurationAndScalesHeight() {
        TaskModel task = new TaskModel();
        task.video = new ShareVideoInfo();
        task.video.mDuration = 125;
        task.video.width = 1080;
        task.video.height = 1920;
        task.video.videoType = 1;
        List<UploadTaskModel.UploadTaskBean> rows =
                new UploadManagerClient(RuntimeEnvironment.getApplication()).transform(List.of(task));
        assertEquals("00:02:05", rows.get(0).duration);
        assertEquals("896", rows.get(0).height);
        assertEquals("material", rows.get(0).videoType);
    }

    private static TaskModel task(UploadManagerClient client, ShareVideoInfo info) {
        for (TaskModel t : client.getTasks()) {
            if (t.video == info) {
                return t;
            }
        }
        return null;
    }
}
