package unnamed;

import android.content.Context;

import com.obvivex.download.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP on a small thread pool, one task a tag (the caller's download id). Pause and cancel
 * stop the transfer; cancel also deletes the partial file.
 */
public final class DownloadManager2 {
    private static final String TAG = "DownloadManager2";
    private static DownloadManager2 instance;

    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /** Applies the set-up (the number of parallel downloads) before the first download. */
    public synchronized void start(Context context, DownloadManager2Task config) {
        config.prepare();
        if (tasks.isEmpty()) {
            executor.shutdown();
            executor = Executors.newFixedThreadPool(Math.max(1, config.maxThreads));
        }
    }

    public void download(DownloadRequest2 request, String tag, DownloadObserver observer) {
        if (tasks.containsKey(tag)) {
            Logger8.info(TAG, "already downloading " + tag);
            return;
        }
        Task task = new Task(request, tag, observer);
        tasks.put(tag, task);
        executor.execute(task);
    }

    public void pause(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.stop = Task.PAUSED;
        }
    }

    public void cancel(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.stop = Task.CANCELED;
        }
    }

    public void cancelAll() {
        for (Task task : tasks.values()) {
            task.stop = Task.CANCELED;
        }
    }

    private final class Task implements Runnable {
        static final int RUNNING = 0;
        static final int PAUSED = 1;
        static final int CANCELED = 2;

        final DownloadRequest2 request;
        final String tag;
        final DownloadObserver observer;
        volatile int stop = RUNNING;

        Task(DownloadRequest2 request, String tag, DownloadObserver observer) {
            this.request = request;
            this.tag = tag;
            this.observer = observer;
        }

        @Override
        public void run() {
            File file = request.getFile();
            HttpURLConnection conn = null;
            try {
                observer.onStarted();
                conn = (HttpURLConnection) new URL(request.url).openConnection();
                conn.setConnectTimeout(NetConfig.connectTimeout);
                conn.setReadTimeout(NetConfig.connectTimeout);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new DownloadException(code, "http " + code);
                }
                long total = conn.getContentLength();
                if (request.destinationDir != null) {
                    request.destinationDir.mkdirs();
                }
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (stop != RUNNING) {
                            break;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            int progress = (int) (done * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                observer.onProgress(progress);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (stop == PAUSED) {
                    observer.onPaused();
                } else if (stop == CANCELED) {
                    file.delete();
                    observer.onCanceled();
                } else {
                    observer.onCompleted();
                }
            } catch (DownloadException e) {
                observer.onFailed(e);
            } catch (Exception e) {
                Logger8.error(TAG, "download " + tag + " failed: " + e);
                observer.onFailed(new DownloadException(String.valueOf(e.getMessage()), e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                tasks.remove(tag);
            }
        }
    }
}
