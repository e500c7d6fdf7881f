// Stand-in for the downloader library (com.taobao.downloader.Downloader): gets each item of a
// request by its url into the request's directory under the item's name, one at a time on a
// worker thread, and tells the listener of each file and of the end. A file already there is
// given at once when the request may use the cache.
package com.taobao.downloader;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {

    private static final Downloader INSTANCE = new Downloader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(DownloadRequest request, DownloadListener listener) {
        final List<Item> items = new ArrayList<>(request.downloadList);
        final File dir = new File(request.downloadParam.fileStorePath);
        final boolean useCache = request.downloadParam.useCache;
        executor.execute(() -> {
            boolean ok = true;
            for (Item item : items) {
                File file = new File(dir, item.name);
                if (useCache && file.isFile()) {
                    listener.onDownloadFinish(item.url, file.getAbsolutePath());
                    continue;
                }
                listener.onDownloadStateChange(item.url, true);
                try {
                    dir.mkdirs();
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = new URL(item.url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot keep " + file);
                    }
                    listener.onDownloadProgress(100);
                    listener.onDownloadFinish(item.url, file.getAbsolutePath());
                } catch (IOException e) {
                    ok = false;
                    listener.onDownloadError(item.url, -1, e.getMessage());
                }
                listener.onDownloadStateChange(item.url, false);
            }
            listener.onFinish(ok);
        });
    }
}
