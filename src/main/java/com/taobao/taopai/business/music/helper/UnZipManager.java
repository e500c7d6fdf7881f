package com.taobao.taopai.business.music.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.functions.Consumer;

/**
 * Unpacks a fetched zip into a directory off the main thread, then hands the consumer the
 * directory on the main thread, or null when the archive could not be unpacked.
 */
public class UnZipManager {

    private static UnZipManager instance;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UnZipManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnZipManager();
        }
        return instance;
    }

    public void unZipFile(FileFetcher.FetchEvent event, File dir, Consumer<File> consumer) {
        final File zip = event.file;
        EXECUTOR.execute(() -> {
            File result;
            try {
                unzip(zip, dir);
                result = dir;
            } catch (IOException e) {
                result = null;
            }
            final File done = result;
            main.post(() -> {
                try {
                    consumer.accept(done);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        });
    }

    static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the archive: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(out)) {
                    copy(in, o);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
