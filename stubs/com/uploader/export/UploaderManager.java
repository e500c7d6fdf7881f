// Stand-in for the file uploader SDK (com.uploader.export) and the file storage behind it. There
// is no storage server here: an upload copies the file into the uploader directory of the app's
// temporary files, on a worker thread, and answers its file url and a new file id.
package com.uploader.export;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploaderManager {

    public interface ITaskListener {
        void onProgress(int percent);

        void onSuccess(ITaskResult result);

        void onFailure(TaskError error);
    }

    private static UploaderManager instance;

    private final File storage;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private UploaderManager() {
        storage = new File(System.getProperty("java.io.tmpdir"), "uploader");
    }

    public static synchronized UploaderManager getInstance() {
        if (instance == null) {
            instance = new UploaderManager();
        }
        return instance;
    }

    public void uploadAsync(final String filePath, final String bizType, final ITaskListener listener) {
        worker.execute(() -> {
            File source = filePath == null ? null : new File(filePath);
            if (source == null || !source.isFile()) {
                listener.onFailure(new TaskError("FILE_NOT_FOUND", null, "no file " + filePath));
                return;
            }
            final String fileId = UUID.randomUUID().toString();
            String name = source.getName();
            int dot = name.lastIndexOf('.');
            final File target = new File(storage, fileId + (dot < 0 ? "" : name.substring(dot)));
            try {
                storage.mkdirs();
                copy(source, target, listener);
            } catch (IOException e) {
                listener.onFailure(new TaskError("IO", null, e.toString()));
                return;
            }
            listener.onSuccess(new ITaskResult() {
                @Override
                public String getFileUrl() {
                    return target.toURI().toString();
                }

                @Override
                public String getBizResult() {
                    return "{\"mediaCloudFileId\":\"" + fileId + "\",\"bizType\":\"" + bizType + "\"}";
                }
            });
        });
    }

    private static void copy(File source, File target, ITaskListener listener) throws IOException {
        long total = Math.max(1, source.length());
        long done = 0;
        int reported = -1;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                int percent = (int) (done * 100 / total);
                if (percent != reported) {
                    reported = percent;
                    listener.onProgress(percent);
                }
            }
        }
        if (reported < 100) {
            listener.onProgress(100);
        }
    }
}
