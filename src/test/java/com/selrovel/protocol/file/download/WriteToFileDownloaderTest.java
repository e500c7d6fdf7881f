package com.selrovel.protocol.file.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.UploadResult;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;

/**
 * Downloading a file over the long link: a file uploaded to the IM server's media store comes
 * back into the download folder by its media id; an unknown id is FILE_NOT_FOUND.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteToFileDownloaderTest {

    private static final class Heard implements Downloader.DownloadListener {
        FileSegment finished;
        String error;

        @Override
        public void onException(String code, String msg) {
            error = code;
        }

        @Override
        public void onFinish(FileSegment fileSegment) {
            finished = fileSegment;
        }

        @Override
        public void onProgress(FileSegment fileSegment, int progress) {
        }
    }

    @Test
    public void downloadsAnUploadedFileByItsMediaId() throws Exception {
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9004L, "token-9004").isLogin());
        ImSdkInitializer.init();

        byte[] content = "a file sent in a chat".getBytes("UTF-8");
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(content);
        }
        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(source.getAbsolutePath());
        extra.setMimeType("text/plain");
        final String[] mediaId = new String[1];
        Uploader.uploadFile(extra, new OnUploadListener() {
            @Override
            public void onSuccess(UploadResult result) {
                mediaId[0] = result.getMediaId();
            }

            @Override
            public void onFailed(ErrorMsg.EStatus status) {
            }

            @Override
            public void onProgress(long total, long current, UploaderExtra extra) {
            }
        });
        assertNotNull(mediaId[0]);

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        WriteToFileDownloader downloader = new WriteToFileDownloader(RuntimeEnvironment.getApplication(), dir);
        Heard heard = new Heard();
        downloader.download(mediaId[0], heard);
        assertEquals(null, heard.error);
        assertNotNull(heard.finished);
        assertEquals(content.length, heard.finished.getTotalLength());
        assertArrayEquals(content, Files.readAllBytes(new File(heard.finished.getFilePath()).toPath()));

        Heard missing = new Heard();
        downloader.download("@nosuchmedia", missing);
        assertEquals(String.valueOf(Constants.ErrorCode.FILE_NOT_FOUND.code()), missing.error);
    }
}
