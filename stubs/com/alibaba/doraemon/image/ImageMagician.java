// Stand-in for the Doraemon image loader ImageMagician (not published): puts the picture at a local
// path, file:// or content:// URI, album key ("thumb:<path>:<id>", the picture at the path), or
// http(s) URL into a view. Pictures are kept in a memory cache of
// bitmaps and a disk cache of bytes under the app's cache dir; keys can also be pointed at local files
// (fillImage2Cache). Local and cached pictures are decoded at once; remote ones are downloaded on a
// worker thread and put on their view on the main thread, unless the view asked for another URL since.
// A URL on the media domain is answered from the IM stand-in's media store (MediaServer), as the
// request stand-in answers it.
package com.alibaba.doraemon.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.ark.MediaServer;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.IOUtils;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageMagician {
    public static final String IMAGE_ARTIFACT = "IMAGE";
    public static final int EVENT_CACHED = 3;
    public static final int EVENT_SHOWN = 8;
    public static final int ERROR_LOAD = -1;

    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<String, String> keyToFile = new ConcurrentHashMap<>();
    private final Map<View, String> viewUrls = new WeakHashMap<>();
    private final Map<String, Future<?>> preDownloads = new ConcurrentHashMap<>();
    private final List<ImageEventListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService workers = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "doraemon-image");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile ImageDecoder decoder;

    public void setDecoder(ImageDecoder decoder) {
        this.decoder = decoder;
    }

    public void registerEventListener(ImageEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(ImageEventListener listener) {
        listeners.remove(listener);
    }

    /** Fast scrolling of a list changes nothing here: pictures are decoded when asked for. */
    public void setFastScrollEnabled(AbsListView view, boolean enabled) {
    }

    /** Forgets the views of an activity, so loads still running do not touch them. */
    public void unBindViews(Activity activity) {
        synchronized (viewUrls) {
            for (Iterator<View> it = viewUrls.keySet().iterator(); it.hasNext(); ) {
                View v = it.next();
                if (v == null || v.getContext() == activity) {
                    it.remove();
                }
            }
        }
    }

    // ---- putting a picture into a view

    public void setImageDrawable(ImageView view, String url, AbsListView parent) {
        load(view, new ImageDrawableRequest(url, 0, parent), false);
    }

    public void setImageDrawable(ImageView view, String url, AbsListView parent, Map<String, String> params,
                                 Map<String, String> headers) {
        load(view, new ImageDrawableRequest(url, 0, parent).setRequestParams(params).setRequestHeaders(headers), false);
    }

    public void setImageDrawable(ImageView view, String url, AbsListView parent, int displayMode, boolean canCutImage,
                                 boolean hugePic, Map<String, String> params) {
        setImageDrawable(view, url, parent, displayMode, canCutImage, hugePic, params, null);
    }

    public void setImageDrawable(ImageView view, String url, AbsListView parent, int displayMode, boolean canCutImage,
                                 boolean hugePic, Map<String, String> params, Map<String, String> headers) {
        load(view, request(url, parent, displayMode, canCutImage, hugePic, params, headers), false);
    }

    public void setImageDrawable(ImageView view, String url, AbsListView parent, int displayMode, boolean canCutImage,
                                 boolean hugePic, boolean clearDrawable, Map<String, String> params,
                                 Map<String, String> headers) {
        load(view, request(url, parent, displayMode, canCutImage, hugePic, params, headers)
                .setClearDrawable(clearDrawable), false);
    }

    public void setImageDrawable(ImageView view, ImageDrawableRequest request) {
        load(view, request, false);
    }

    public void setImageBackground(View view, String url, AbsListView parent) {
        load(view, new ImageDrawableRequest(url, 0, parent), true);
    }

    public void setImageBackground(View view, String url, AbsListView parent, Map<String, String> params,
                                   Map<String, String> headers) {
        load(view, new ImageDrawableRequest(url, 0, parent).setRequestParams(params).setRequestHeaders(headers), true);
    }

    public void setImageBackground(View view, String url, AbsListView parent, int displayMode, boolean canCutImage,
                                   boolean hugePic, Map<String, String> params, Map<String, String> headers) {
        load(view, request(url, parent, displayMode, canCutImage, hugePic, params, headers), true);
    }

    public void setImageBackground(View view, String url, AbsListView parent, int displayMode, boolean canCutImage,
                                   boolean hugePic, boolean clearDrawable, Map<String, String> params,
                                   Map<String, String> headers) {
        load(view, request(url, parent, displayMode, canCutImage, hugePic, params, headers)
                .setClearDrawable(clearDrawable), true);
    }

    public void setImageBackground(View view, ImageDrawableRequest request) {
        load(view, request, true);
    }

    private static ImageDrawableRequest request(String url, AbsListView parent, int displayMode, boolean canCutImage,
                                                boolean hugePic, Map<String, String> params,
                                                Map<String, String> headers) {
        return new ImageDrawableRequest(url, displayMode, parent).setCanCutImage(canCutImage).setHugePic(hugePic)
                .setRequestParams(params).setRequestHeaders(headers);
    }

    private void load(final View view, final ImageDrawableRequest request, final boolean background) {
        if (view == null) {
            return;
        }
        final String url = request.getUrl();
        synchronized (viewUrls) {
            viewUrls.put(view, url);
        }
        if (url == null || url.isEmpty()) {
            show(view, null, background);
            return;
        }
        Bitmap cached = memory.get(url);
        if (cached != null) {
            show(view, new BitmapDrawable(view.getResources(), cached), background);
            fireShown(view, url);
            return;
        }
        if (request.isClearDrawable()) {
            show(view, null, background);
        }
        byte[] local = readLocal(url);
        if (local != null) {
            deliver(view, request, local, 0, background);
            return;
        }
        if (request.isJustFromLocal() || !isRemote(url)) {
            fireError(url, view, "no local image for " + url);
            return;
        }
        final long start = System.currentTimeMillis();
        workers.execute(new Runnable() {
            @Override
            public void run() {
                final byte[] data = download(url, request.getRequestParams(), request.getRequestHeaders(), view);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            fireError(url, view, "download failed: " + url);
                        } else {
                            deliver(view, request, data, System.currentTimeMillis() - start, background);
                        }
                    }
                });
            }
        });
    }

    private void deliver(View view, ImageDrawableRequest request, byte[] data, long elapsed, boolean background) {
        String url = request.getUrl();
        BitmapDrawable drawable = decode(view.getContext(), data, url, request.getDisplayMode());
        if (drawable == null || drawable.getBitmap() == null) {
            fireError(url, view, "cannot decode " + url);
            return;
        }
        memory.put(url, drawable.getBitmap());
        fireEvent(EVENT_CACHED, view, url, Math.max(1, elapsed));
        String wanted;
        synchronized (viewUrls) {
            wanted = viewUrls.get(view);
        }
        if (url.equals(wanted)) {
            show(view, drawable, background);
            fireShown(view, url);
        }
    }

    private void show(final View view, final Drawable drawable, final boolean background) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    show(view, drawable, background);
                }
            });
            return;
        }
        if (background || !(view instanceof ImageView)) {
            view.setBackground(drawable);
        } else {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    private BitmapDrawable decode(Context context, byte[] data, String key, int mode) {
        ImageDecoder d = decoder;
        if (d != null) {
            BitmapDrawable result = d.decode(new ImageInputStream(data), key, mode);
            if (result != null) {
                return result;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    // ---- caches

    public boolean hasImageCache(String url) {
        if (url == null) {
            return false;
        }
        if (memory.get(url) != null || diskFile(url).exists()) {
            return true;
        }
        String mapped = keyToFile.get(url);
        File f = mapped != null ? new File(mapped) : localFile(url);
        return f != null && f.isFile();
    }

    /** The bytes of a cached or local picture, or null. */
    public ImageInputStream getImageCache(String url) {
        byte[] data = url == null ? null : readLocal(url);
        if (data == null && url != null) {
            Bitmap bitmap = memory.get(url);
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                data = out.toByteArray();
            }
        }
        return data == null ? null : new ImageInputStream(data);
    }

    /** Points a cache key at a local picture file. */
    public void fillImage2Cache(String key, String filePath) {
        if (key != null && filePath != null) {
            memory.remove(key);
            keyToFile.put(key, filePath);
        }
    }

    public void fillImage2Cache(Bitmap bitmap, String key, String filePath, byte[] description, int displayMode) {
        fillImage2Cache(key, filePath);
        if (bitmap != null && key != null) {
            memory.put(key, bitmap);
        }
    }

    public void fillImage2Cache(Bitmap bitmap, byte[] data, String key) {
        fillImage2Cache(bitmap, data, data == null ? 0 : data.length, key, 0);
    }

    public void fillImage2Cache(Bitmap bitmap, byte[] data, int length, String key, int displayMode) {
        if (key == null) {
            return;
        }
        if (data != null) {
            writeDisk(key, data, Math.min(length, data.length));
        }
        if (bitmap != null) {
            memory.put(key, bitmap);
        } else {
            memory.remove(key);
        }
    }

    public void fillImage2MemoryCache(Bitmap bitmap, byte[] data, int length, String key, int displayMode) {
        if (bitmap != null && key != null) {
            memory.put(key, bitmap);
        }
    }

    /** Stores the bitmap cached for src under dst as well. */
    public void cloneBitmpaInCache(String src, String dst, int displayMode) {
        Bitmap bitmap = src == null ? null : memory.get(src);
        if (bitmap != null && dst != null) {
            memory.put(dst, bitmap);
        }
    }

    public void removeImageCache(String url) {
        if (url == null) {
            return;
        }
        memory.remove(url);
        keyToFile.remove(url);
        diskFile(url).delete();
    }

    public void removeImageCacheAsync(final String url) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                removeImageCache(url);
            }
        });
    }

    /** Frees the given share (0..1) of the memory cache; 0 or less frees it all. */
    public void clearMemoryCache(float ratio) {
        if (ratio <= 0 || ratio >= 1) {
            memory.evictAll();
        } else {
            memory.trimToSize((int) (memory.size() * (1 - ratio)));
        }
    }

    public void clearMemoryCache(long ratio) {
        clearMemoryCache((float) ratio);
    }

    public void clearDiskCache() {
        File[] files = diskDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        keyToFile.clear();
    }

    // ---- pre-download

    public void preDownloadImage(String url, boolean highPriority, Map<String, String> params) {
        preDownloadImage(url, (View) null, highPriority, params, null);
    }

    public void preDownloadImage(String url, String tag, boolean highPriority, Map<String, String> params) {
        preDownloadImage(url, (View) null, highPriority, params, null);
    }

    public void preDownloadImage(String url, String tag, boolean highPriority, Map<String, String> params,
                                 Map<String, String> headers) {
        preDownloadImage(url, (View) null, highPriority, params, headers);
    }

    /** Puts the picture at url into the disk cache; listeners hear EVENT_CACHED when it is there. */
    public void preDownloadImage(final String url, final View view, boolean highPriority,
                                 final Map<String, String> params, final Map<String, String> headers) {
        if (url == null) {
            return;
        }
        if (hasImageCache(url)) {
            fireEvent(EVENT_CACHED, view, url, 1);
            return;
        }
        if (!isRemote(url)) {
            fireError(url, view, "no local image for " + url);
            return;
        }
        final long start = System.currentTimeMillis();
        preDownloads.put(url, workers.submit(new Runnable() {
            @Override
            public void run() {
                final byte[] data = download(url, params, headers, view);
                preDownloads.remove(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            fireError(url, view, "download failed: " + url);
                        } else {
                            fireEvent(EVENT_CACHED, view, url, Math.max(1, System.currentTimeMillis() - start));
                        }
                    }
                });
            }
        }));
    }

    public void cancelPreDownloadImage(String url, boolean interrupt) {
        Future<?> f = url == null ? null : preDownloads.remove(url);
        if (f != null) {
            f.cancel(interrupt);
        }
    }

    // ---- sources

    private static boolean isRemote(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static File localFile(String url) {
        if (url.startsWith("file://")) {
            return new File(Uri.parse(url).getPath());
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        if (url.startsWith("thumb:") && url.lastIndexOf(':') > 6) {   // an album picture's key "thumb:<path>:<id>"
            return new File(url.substring(6, url.lastIndexOf(':')));
        }
        return null;
    }

    private byte[] readLocal(String url) {
        File disk = diskFile(url);
        if (disk.isFile()) {
            return readFile(disk);
        }
        String mapped = keyToFile.get(url);
        if (mapped != null) {
            File m = localFile(mapped);
            File file = m != null ? m : new File(mapped);
            if (file.isFile()) {
                return readFile(file);
            }
        }
        File f = localFile(url);
        if (f != null) {
            return f.isFile() ? readFile(f) : null;
        }
        if (url.startsWith("content://") || url.startsWith("android.resource://")) {
            Context ctx = Doraemon.getContext();
            if (ctx == null) {
                return null;
            }
            InputStream in = null;
            try {
                in = ctx.getContentResolver().openInputStream(Uri.parse(url));
                return in == null ? null : readAll(in);
            } catch (IOException | SecurityException e) {
                return null;
            } finally {
                IOUtils.close(in);
            }
        }
        return null;
    }

    private byte[] download(String url, Map<String, String> params, Map<String, String> headers, View view) {
        String mediaId = MediaIdManager.transferToMediaIdFromUrl(url);
        if (MediaIdManager.isMediaIdString(mediaId)) {
            byte[] data = MediaServer.file(mediaId);
            if (data != null) {
                writeDisk(url, data, data.length);
            }
            return data;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            Uri.Builder b = Uri.parse(url).buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    b.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
            conn = (HttpURLConnection) new URL(b.build().toString()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            in = conn.getInputStream();
            byte[] data = readAll(in);
            writeDisk(url, data, data.length);
            return data;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            IOUtils.close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static File diskDir() {
        Context ctx = Doraemon.getContext();
        File base = ctx != null ? ctx.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "doraemon-image");
        dir.mkdirs();
        return dir;
    }

    private static File diskFile(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return new File(diskDir(), sb.toString());
        } catch (Exception e) {
            return new File(diskDir(), Integer.toHexString(key.hashCode()));
        }
    }

    private static void writeDisk(String key, byte[] data, int length) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(diskFile(key));
            out.write(data, 0, length);
        } catch (IOException e) {
            diskFile(key).delete();
        } finally {
            IOUtils.close(out);
        }
    }

    private static byte[] readFile(File f) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.close(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- events

    private void fireShown(View view, String url) {
        fireEvent(EVENT_SHOWN, view, url, 1);
    }

    private void fireEvent(int event, View view, String url, long value) {
        for (ImageEventListener l : listeners) {
            l.onImageProcessListener(event, view, url, value);
        }
    }

    private void fireError(String url, View view, String description) {
        for (ImageEventListener l : listeners) {
            l.onError(ERROR_LOAD, description, url, view);
        }
    }
}
