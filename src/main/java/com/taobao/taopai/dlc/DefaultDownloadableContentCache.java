package com.taobao.taopai.dlc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** Keeps the materials in a storage, downloading them by their url on an io thread. */
public class DefaultDownloadableContentCache implements DownloadableContentCache {

    private final DefaultCacheStorage storage;

    public DefaultDownloadableContentCache(DefaultCacheStorage storage) {
        this.storage = storage;
    }

    @Override
    public Single<File> addFileToCache(int type, String id, String url) {
        return Single.fromCallable(() -> {
            File file = storage.getFile(type, id);
            if (!file.isFile()) {
                download(url, file);
            }
            return file;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<File> addArchiveToCache(int type, String id, String url) {
        return Single.fromCallable(() -> {
            File dir = storage.getArchiveDir(type, id);
            if (!dir.isDirectory()) {
                File zip = storage.getFile(type, id);
                if (!zip.isFile()) {
                    download(url, zip);
                }
                unzip(zip, dir);
            }
            return dir;
        }).subscribeOn(Schedulers.io());
    }

    private static void download(String url, File to) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no url for " + to.getName());
        }
        File part = new File(to.getPath() + ".part");
        try (InputStream in = new URL(url.startsWith("//") ? "https:" + url : url).openStream();
             OutputStream out = new FileOutputStream(part)) {
            copy(in, out);
        }
        if (!part.renameTo(to)) {
            throw new IOException("cannot keep " + to);
        }
    }

    static void unzip(File zip, File dir) throws IOException {
        File part = new File(dir.getPath() + ".part");
        part.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            String root = part.getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(part, entry.getName());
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
        if (!part.renameTo(dir)) {
            throw new IOException("cannot keep " + dir);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
