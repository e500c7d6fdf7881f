package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads a file by its URL (HTTP, or a file on this device) into a folder, one background task a
 * download; the listener hears, on the main thread, the progress and then where the file is or why
 * it failed. Each download gets an id, passed to every callback. Error codes: the HTTP status of a refused request, or -1 when the
 * transfer failed.
 */
public class DownloadManager3 {

    public interface DownloadListener2 {
        void onSuccess(int id, String filePath);

        void onFailure(int id, int errorCode, String errorMsg);

        void onProgress(int id, long current, long total);
    }

    private static final DownloadManager3 INSTANCE = new DownloadManager3();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger();

    public static DownloadManager3 getInstance() {
        return INSTANCE;
    }

    /** Starts the download and returns its id. A file of the same name in the folder is replaced. */
    public int download(final String url, final String folder, final String fileName, final DownloadListener2 listener) {
        final int id = nextId.incrementAndGet();
        executor.execute(() -> {
            File target = new File(folder, fileName);
            URLConnection connection = null;
            try {
                connection = new URL(url).openConnection();
                int status = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
                if (status < 200 || status >= 300) {
                    fail(listener, id, status, "HTTP " + status);
                    return;
                }
                long total = connection.getContentLengthLong();
                target.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        final long done = current;
                        mainHandler.post(() -> listener.onProgress(id, done, total));
                    }
                }
                mainHandler.post(() -> listener.onSuccess(id, target.getAbsolutePath()));
            } catch (IOException | RuntimeException e) {
                target.delete();
                fail(listener, id, -1, String.valueOf(e.getMessage()));
            } finally {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        });
        return id;
    }

    private void fail(DownloadListener2 listener, int id, int errorCode, String errorMsg) {
        mainHandler.post(() -> listener.onFailure(id, errorCode, errorMsg));
    }
}
