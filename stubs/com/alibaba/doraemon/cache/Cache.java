// Stand-in for the Doraemon disk Cache (not published): keyed entries stored as files under the cache
// dir (default <cacheDir>/doraemon-cache), each with a description file. "Huge" entries are written in
// pieces: wirteHuge(key, offset, ...) writes at an offset and marks the entry complete when told it is
// finished; appendHuge adds to the end and leaves it complete.
package com.alibaba.doraemon.cache;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class Cache {
    public static final String CACHE_ARTIFACT = "CACHE";

    private volatile File dir;
    private volatile float sdcardFactor = 1f;

    public void setCacheDir(String path) {
        if (path != null) {
            dir = new File(path);
        }
    }

    public void setSdcardFactor(float factor) {
        sdcardFactor = factor;
    }

    public boolean has(String key) {
        return key != null && data(key).isFile();
    }

    public CacheEntity read(String key) {
        if (!has(key)) {
            return null;
        }
        File desc = desc(key);
        return new CacheEntity(data(key), desc.isFile() ? readAll(desc) : null, !partial(key).exists());
    }

    public synchronized boolean remove(String key) {
        if (key == null) {
            return false;
        }
        boolean existed = data(key).delete();
        desc(key).delete();
        partial(key).delete();
        return existed;
    }

    public boolean write(String key, byte[] data, byte[] description) {
        return write(key, data, data == null ? 0 : data.length, description);
    }

    public synchronized boolean write(String key, byte[] data, int length, byte[] description) {
        if (key == null || data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(data(key));
            out.write(data, 0, Math.min(length, data.length));
            writeDesc(key, description);
            partial(key).delete();
            return true;
        } catch (IOException e) {
            data(key).delete();
            return false;
        } finally {
            IOUtils.close(out);
        }
    }

    public boolean wirteHuge(String key, InputStream in, byte[] description) {
        return wirteHuge(key, 0, in, true, description);
    }

    public synchronized boolean wirteHuge(String key, long offset, InputStream in, boolean finished,
                                          byte[] description) {
        if (key == null || in == null) {
            return false;
        }
        RandomAccessFile out = null;
        try {
            if (offset == 0) {
                data(key).delete();
            }
            out = new RandomAccessFile(data(key), "rw");
            out.seek(offset);
            copy(in, out);
            out.setLength(out.getFilePointer());
            writeDesc(key, description);
            mark(key, finished);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.close(out);
        }
    }

    public synchronized boolean appendHuge(String key, InputStream in, byte[] description) {
        if (key == null || in == null) {
            return false;
        }
        RandomAccessFile out = null;
        try {
            out = new RandomAccessFile(data(key), "rw");
            out.seek(out.length());
            copy(in, out);
            writeDesc(key, description);
            mark(key, true);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.close(out);
        }
    }

    private static void copy(InputStream in, RandomAccessFile out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    private void mark(String key, boolean finished) throws IOException {
        if (finished) {
            partial(key).delete();
        } else {
            partial(key).createNewFile();
        }
    }

    private void writeDesc(String key, byte[] description) throws IOException {
        if (description == null) {
            desc(key).delete();
            return;
        }
        FileOutputStream out = new FileOutputStream(desc(key));
        try {
            out.write(description);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(File f) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] b = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < b.length && (n = in.read(b, off, b.length - off)) > 0) {
                off += n;
            }
            return b;
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.close(in);
        }
    }

    private File data(String key) {
        return new File(dir(), name(key));
    }

    private File desc(String key) {
        return new File(dir(), name(key) + ".desc");
    }

    private File partial(String key) {
        return new File(dir(), name(key) + ".partial");
    }

    private File dir() {
        File d = dir;
        if (d == null) {
            Context ctx = Doraemon.getContext();
            File base = ctx != null ? ctx.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
            d = new File(base, "doraemon-cache");
        }
        d.mkdirs();
        return d;
    }

    private static String name(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
