package com.taobao.taopai.business.music.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads material files (music, templates) into a cache directory of its own, one file a url,
 * and tells the listener on the main thread how it went. A file downloaded before is given again
 * when the cache may be used.
 */
public class FileFetcher {

    public interface FetchListener {
        void onFetchSuccess(FetchEvent event);

        void onFetchFailure(FetchEvent event);

        void onFetchProgress(int progress);

        void onDownloadStart();
    }

    public static class FetchEvent {
        public String url;
        public File file;
        public Object customData;
        public Throwable error;
    }

    private static FileFetcher templateInstance;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final File dir;
    private final Handler main = new Handler(Looper.getMainLooper());

    FileFetcher(File dir) {
        this.dir = dir;
    }

    public static synchronized FileFetcher getTemplateInstace(Context context) {
        if (templateInstance == null) {
            templateInstance = new FileFetcher(new File(context.getCacheDir(), "taopai_template"));
        }
        return templateInstance;
    }

    public void fetchFileByUrl(String url, FetchListener listener, boolean useCache, String suffix, Object customData) {
        final FetchEvent event = new FetchEvent();
        event.url = url;
        event.customData = customData;
        if (url == null || url.isEmpty()) {
            event.error = new IOException("no url");
            main.post(() -> listener.onFetchFailure(event));
            return;
        }
        final File file = new File(dir, Integer.toHexString(url.hashCode()) + (suffix == null ? "" : suffix));
        event.file = file;
        if (useCache && file.isFile()) {
            main.post(() -> listener.onFetchSuccess(event));
            return;
        }
        main.post(listener::onDownloadStart);
        EXECUTOR.execute(() -> {
            try {
                download(url, file, listener);
                main.post(() -> listener.onFetchSuccess(event));
            } catch (IOException e) {
                event.file = null;
                event.error = e;
                main.post(() -> listener.onFetchFailure(event));
            }
        });
    }

    private void download(String url, File file, FetchListener listener) throws IOException {
        dir.mkdirs();
        File part = new File(file.getPath() + ".part");
        URLConnection connection = new URL(url.startsWith("//") ? "https:" + url : url).openConnection();
        long length = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (length > 0) {
                    final int progress = (int) (done * 100 / length);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        main.post(() -> listener.onFetchProgress(progress));
                    }
                }
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot keep " + file);
        }
    }
}
