/*
 * Compresses images off the calling thread and remembers, per source path, the compressed result
 * so repeat requests can be answered from disk. compressWithQuality picks a compression type from
 * file size, extension and decoded bounds, builds an output path, and either posts COMPLETED at
 * once or queues a task in a bounded queue. A background worker running processQueue drains that
 * queue through doCompress and compressFileToPath, which decode a scaled bitmap, encode it as PNG
 * or JPEG and write it out, then posts an event and records the item. State lives in static
 * fields, and queue access plus the running flag are guarded by one lock; stopTasks empties the
 * queue and trims the result map. The public decode and compressToBytes helpers work directly on a
 * path and never touch the queue or the map.
 */
package com.alibaba.laiwang.photokit.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.MemoryUtil;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;
import com.alibaba.laiwang.photokit.imageformat.ImageFormat;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.ChatImageLoader;
import unnamed.ChatTextUtils;
import unnamed.AppUtils;
import unnamed.CompressConfig;
import unnamed.CompressEvent;
import unnamed.CompressItem;
import unnamed.DocLensManager;
import unnamed.FileUtils4;
import unnamed.MainHandler2;
import unnamed.TraceLog;

public class Compressor {

    /**
     * The singleton is created when getInstance first touches this holder. The constructor
     * reassigns the static queue, settings and map, so any other construction of Compressor
     * replaces the shared state.
     */
    static class InstanceHolder {
        private static Compressor instance = new Compressor();

        private InstanceHolder() {
        }
    }


    private static final String TAG = Compressor.class.getSimpleName();
    /**
     * Guards offer, poll, remove and clear on taskQueue, and writes to running; compressedObjects
     * is read and written without it.
     */
    private static final Object lock = new Object();
    /**
     * Its capacity is 32, set in the constructor; when it already holds 32 tasks, offer returns
     * false at once and the new task is not queued.
     */
    private static LinkedBlockingQueue<CompressTask> taskQueue;
    private static CompressConfig settings;
    /**
     * Set to true by processQueue on entry and back to false on exit; compressWithQuality starts a
     * new worker only while it is false.
     */
    private static boolean running = false;
    /**
     * Set by stopTasks and cleared by each compressWithQuality call; the worker checks it only
     * between tasks, so the task in progress still finishes.
     */
    private static boolean stopRequested = false;

    /**
     * Handed to the thread group so the queue is drained away from the caller's thread.
     */
    private Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            Compressor.this.processQueue();
        }
    };
    // 记录导入的图片地址以及压缩后的地址对应
    protected static Map<String, CompressItem> compressedObjects;
    /**
     * One shared instance that getQualityParams overwrites on every call; the worker reads it
     * right after, within the same task.
     */
    private static CompressQuality cachedQuality;

    /********************************************************************
     * Compress Type
     ********************************************************************/
    enum CompressType {
        /**
         * The source file is used as is, and its own path is reported as the result.
         */
        COMPRESS_NONE,
        /**
         * Quality plus a pixel cap taken from settings.getMaxHeight or getMaxWidth, depending on
         * networkKey.
         */
        COMPRESS_QUALITY_PIXEL,
        /**
         * Quality only: getQualityParams sets pixelSize to -1, so decodeScaledBitmap decodes at
         * full size.
         */
        COMPRESS_QUALITY,
        /**
         * Chosen for wide or long images, with the pixel cap taken from settings.getLimitWidth.
         */
        COMPRESS_HD_QUALITY_PIXEL
    }

    /**
     * quality is a fraction in (0, 1] that is multiplied by 100 for Bitmap.compress; a pixelSize
     * of zero or less means no scaling.
     */
    class CompressQuality {
        public float quality;
        public int pixelSize;

        private CompressQuality() {
        }
    }

    /**
     * Pairs the item to write with the compression type chosen when it was queued.
     */
    class CompressTask {
        public CompressItem item;
        public CompressType type;

        private CompressTask() {
        }
    }
    
    /**
     * Refreshed by updateNetworkKey, encoded into every compressed file name, and used by
     * getQualityParams to pick default quality and pixel limits.
     */
    private static String networkKey;
    /**
     * Read once at construction; it enables the header-based PNG check in compressFileToPath.
     */
    private boolean formatCheckEnabled;

    public Compressor() {
        taskQueue = new LinkedBlockingQueue<CompressTask>(32);
        settings = createSettings();
        compressedObjects = new LinkedHashMap<String, CompressItem>();
        // The feature switch is sampled once here; later changes to it are not seen by this
        // instance.
        formatCheckEnabled = DocLensManager.getInstance().getFeatures().isFormatCheckEnabled();
    }

    public static Compressor getInstance() {
        return InstanceHolder.instance;
    }

    private CompressConfig createSettings() {
        CompressConfig settings = new CompressConfig();
        return settings;
    }
    
    /**
     * Passes -1, which isValidQuality rejects, so getQualityParams falls back to a ratio from
     * settings.
     */
    public void compress(String url) {
        compressWithQuality(url, -1);
    }

    public void compressWithQuality(String url, float quality) {
        if (!TextUtils.isEmpty(url)) {

            // A cached result counts only if its compressed file still exists; otherwise control
            // falls through and the image is compressed again.
            if (compressedObjects.containsKey(url)) {
                CompressItem object = compressedObjects.get(url);
                if (null != object && !TextUtils.isEmpty(object.getCompressUrl())) {
                    if (new File(object.getCompressUrl()).exists()) {
                        postEvent(url, object.getCompressUrl(), CompressEventType.COMPLETED);
                        return;
                    } else {
                        TraceLog.traceLog(TAG,
                                ChatTextUtils.concat("Compress file no exist ", url));// 文件有可能被删除，不能确定，强行打印
                        // 走后面的逻辑进行重新压缩
                    }
                }
            }
            // Refreshed before the path is built because getCompressedPath embeds networkKey in
            // the file name.
            updateNetworkKey();

            CompressType compressType = getCompressType(url);
            boolean isCompress = compressType != CompressType.COMPRESS_NONE;

            // For COMPRESS_NONE the source path itself is the output, so an existing source passes
            // the check below and is recorded as uncompressed without being queued.
            String compressUrl = isCompress ? getCompressedPath(url) : url;
            // An empty path comes only from an empty input to getCompressedPath; the caller gets
            // FAIL with that empty key.
            if (TextUtils.isEmpty(compressUrl)){
                postEvent(url, compressUrl, CompressEventType.FAIL);
                return;
            }
            // A file left by an earlier run with the same name and network key is reused without
            // encoding again.
            if (new File(compressUrl).exists()){
                TraceLog.traceLog(TAG, "Compress file has exist:" + TraceLog.shortenUrl(compressUrl));
                CompressItem object = new CompressItem(url, compressUrl, quality);
                object.setCompressed(isCompress);
                compressedObjects.put(url, object);
                postEvent(url, compressUrl, CompressEventType.COMPLETED);
                return;
            }

            // The duplicate check and offer run under the lock so cancel and the worker's poll
            // cannot interleave with them.
            synchronized (lock) {
                CompressTask taskObject = new CompressTask();
                taskObject.item = new CompressItem(url, compressUrl,quality);
                taskObject.item.setCompressed(isCompress);
                taskObject.type = compressType;
                if (taskQueue.contains(taskObject)) {
                    TraceLog.traceLog(TAG,"The image is waiting compress:" + TraceLog.shortenUrl(url));
                    return;
                }
                taskQueue.offer(taskObject);
                TraceLog.traceLog(TAG,"Add to queue:" + TraceLog.shortenUrl(url));
            }
        }

        // Also reached for an empty url. It clears a pending stop and starts a worker only when
        // none is running and work is waiting.
        stopRequested = false;
        if (!running && !taskQueue.isEmpty()) {
            AppUtils.createThreadGroup(TAG, 1, Priority.HIGH).start(processRunnable);
        }
    }

    /**
     * Returns true and posts CANCEL synchronously on the caller's thread only when a matching
     * queued entry was removed; returns false for an empty url or no match.
     */
    public boolean cancel(String url) {
        if (!TextUtils.isEmpty(url)) {
            CompressItem object = new CompressItem(url, null);
            synchronized (lock) {
                if (taskQueue.remove(object)) {
                    postEventFor(object, CompressEventType.CANCEL);
                    return true;
                }
            }
        }
        
        return false;
    }

    public void stop() {
        stopTasks(false);
    }

    /**
     * The stop flag is set before the queue is cleared, so the worker leaves its loop after the
     * current task instead of polling new ones.
     */
    public void stopTasks(boolean clear) {
        stopRequested = true;
        synchronized (lock) {
            taskQueue.clear();
        }
        
        // One iterator serves both branches. LinkedHashMap iterates in insertion order, so
        // trimming drops the oldest results first.
        Iterator<Map.Entry<String, CompressItem>> it = compressedObjects.entrySet().iterator();
        // With clear, every stored item is cleared and the map is emptied.
        if (clear) {
            while(it.hasNext()) {
                Map.Entry<String, CompressItem> entry = it.next();
                CompressItem object = entry.getValue();
                if (null != object) {
                    object.clear();
                }
            }
            
            compressedObjects.clear();
        } else if (compressedObjects.size() > 9) {
            while(it.hasNext() && compressedObjects.size() > 9) {
                Map.Entry<String, CompressItem> entry = it.next();
                CompressItem object = entry.getValue();
                if (null != object) {
                    object.clear();
                }
                
                it.remove();
            }
        }

        TraceLog.traceLog(TAG, "tryToStop->success");
    }

    /**
     * Returns the same map this class mutates, not a snapshot.
     */
    public Map<String, CompressItem> getCompressedObjects() {
        return compressedObjects;
    }

    /**
     * Runs on MainHandler2's thread and builds a fresh CompressItem from url and key, so the event
     * carries neither the quality nor the bitmap of the stored item.
     */
    private void postEvent(final String url, final String key, final CompressEventType type) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                TraceLog.traceLog(TAG, "Post event type:" + type + " "
                        + TraceLog.shortenUrl(url) + "->"
                        + TraceLog.shortenUrl(key));

                CompressItem object = new CompressItem(url, key);
                new CompressEvent(object, type);
            }
        });
    }

    /**
     * Unlike postEvent, this builds the event on the calling thread and passes the real item,
     * including any updated compress URL.
     */
    private void postEventFor(final CompressItem object, final CompressEventType type) {
        TraceLog.traceLog(TAG, "Post event type:" + type + " "
                          + TraceLog.shortenUrl(object.getSourceUrl()) + "->"
                          + TraceLog.shortenUrl(object.getCompressUrl()));

        new CompressEvent(object, type);
    }

    /**
     * Drains the queue one task at a time until it is empty or a stop is requested; each task
     * yields START and then COMPLETED or FAIL.
     */
    protected void processQueue() {
        synchronized (lock) {
            running = true;
        }

        CompressItem object = null;
        CompressType compressType = CompressType.COMPRESS_NONE;
        
        // Stop is honoured only here, between tasks.
        while (!stopRequested && !taskQueue.isEmpty()) {
            synchronized (lock) {
                // Poll, and reading the task's fields, happen under the lock shared with
                // compressWithQuality, cancel and stopTasks.
                CompressTask taskObject = taskQueue.poll();
                object = taskObject.item;
                compressType = taskObject.type;
            }
            
            postEvent(object.getSourceUrl(), null, CompressEventType.START);

            File newFile = null;
            // OutOfMemoryError and every other Throwable are logged and leave newFile null, so one
            // bad image becomes FAIL rather than ending the worker.
            try {
                newFile = doCompress(object, compressType);
            } catch (final OutOfMemoryError e) {
                e.printStackTrace();
                TraceLog.traceError(TAG, "doCompress: OutOfMemoryError: url: " + object.getSourceUrl() + ", " + e.getMessage());
            } catch (final Throwable e) {
                e.printStackTrace();
                TraceLog.traceError(TAG, "doCompress: url: " + object.getSourceUrl() + ", " + e.getMessage());
            }

            // Successful items enter the map, which lets later compressWithQuality calls answer
            // from the cache.
            if (newFile != null){
                compressedObjects.put(object.getSourceUrl(), object);
                postEventFor(object, CompressEventType.COMPLETED);
            } else {
                postEvent(object.getSourceUrl(), null, CompressEventType.FAIL);
            }
        }

        synchronized (lock) {
            running = false;
        }
    }

    /**
     * Returns null for a missing item or empty source. For COMPRESS_NONE it returns a File for the
     * source path, which is non-null, so processQueue reports COMPLETED.
     */
    private File doCompress(CompressItem object, CompressType compressType){

        File file = null;
        if (null != object && !TextUtils.isEmpty(object.getSourceUrl())) {
            String key = object.getSourceUrl();
            file = new File(key);
            if (null != compressType && compressType != CompressType.COMPRESS_NONE) {
                // Called before decoding so the image cache can be trimmed before a large bitmap
                // is allocated.
                releaseMemoryIfNeeded();
                CompressQuality quality = getQualityParams(object.getQuality(), compressType);
                file = compressFile(object, quality);
            }
        } else {
            file = null;
        }

        return file;
    }

    /**
     * Files no larger than settings.getMinSize and any file with the extension gif stay
     * uncompressed. Otherwise only the bounds are decoded: a wide or long image gets
     * COMPRESS_HD_QUALITY_PIXEL; a file whose byte size exceeds settings.getLimitPixels gets
     * COMPRESS_QUALITY_PIXEL; any other gets COMPRESS_QUALITY.
     */
    private CompressType getCompressType(String pathname) {
        CompressType compressType;
        if (TextUtils.isEmpty(pathname)){
            compressType = CompressType.COMPRESS_NONE;
        } else {
            File file = new File(pathname);
            long fileSize = FileUtils4.getFileSize(file);
            String fileExt = FileUtils4.getFileExtension(pathname);
            if (fileSize <= settings.getMinSize() || "gif".equals(fileExt)) {
                compressType = CompressType.COMPRESS_NONE;
            } else {
                BitmapsFactory.DecodeOptions options = new BitmapsFactory.DecodeOptions();
                options.inJustDecodeBounds = true;
                // A decode error is only logged; the outcome then depends on whether the bounds
                // still read -1 below.
                try {
                    BitmapsFactory.decodeFile(pathname, options);
                } catch (IOException e) {
                    e.printStackTrace();
                    TraceLog.traceLog(TAG, "Get img info err:" + e.getMessage());
                }
                // A bound of -1 means the bounds could not be read, so the file is left
                // uncompressed.
                if (options.outWidth != -1 && options.outHeight != -1) {
                    ChatImageLoader.ImageSize imageSize = new ChatImageLoader.ImageSize(options.outWidth, options.outHeight);
                    if (ImageUtils.isWideImage(imageSize) || ImageUtils.isLongImage(imageSize)){
                        compressType = CompressType.COMPRESS_HD_QUALITY_PIXEL;
                    } else if (fileSize > settings.getLimitPixels()) {
                        compressType = CompressType.COMPRESS_QUALITY_PIXEL;
                    } else {
                        compressType = CompressType.COMPRESS_QUALITY;
                    }
                } else {
                    compressType = CompressType.COMPRESS_NONE;
                }
            }
        }
        return compressType;
    }


    /**
     * File compression through the queue never crops; cropping is only reachable through
     * compressFileToSize.
     */
    private File compressFile(CompressItem object, CompressQuality quality) {
       return compressFileToPath(object, quality, false);
    }

    /**
     * Decodes a scaled bitmap, encodes it once, re-encodes at lower quality if needed, and writes
     * the bytes to the item's compress URL. It returns the written File, or null on bad input,
     * decode failure, write failure or any Throwable.
     */
    private File compressFileToPath(CompressItem object, CompressQuality quality, boolean needCutImage) {
        if (null == object || TextUtils.isEmpty(object.getSourceUrl()) || null == quality) {
            return null;
        }

        File newFile = null;
        String srcPath = object.getSourceUrl();

        Bitmap srcBmp = decodeScaledBitmap(srcPath, quality.pixelSize, needCutImage);
        if (srcBmp == null) {
            return null;
        }
        // PNG is detected by the exact lowercase suffix; any other extension is encoded as JPEG.
        boolean isPng = srcPath.endsWith(".png");
        // Only on API 27 with the feature enabled does the header-sniffed format override the
        // suffix test, and only when a format was found.
        if (formatCheckEnabled && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            ImageFormat fileFormat = getImageFormat(srcPath);
            if (fileFormat != null) {
                isPng = fileFormat == ImageFormat.PNG;
            }
        }
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            writeBitmap(srcBmp, bos, isPng, quality.quality);

            int w = srcBmp.getWidth();
            int h = srcBmp.getHeight();
            TraceLog.traceLog(TAG, ChatTextUtils.concat("Normal First compress:", String.valueOf(w), "", String.valueOf(h), ", size = ", String.valueOf(bos.size())));
            // Empty output is only reported as a custom event; processing continues and an empty
            // file may still be written.
            if (bos.size() == 0) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("originUrl", object.getSourceUrl());
                DoraemonUT.customEvent(null, "compress_write_file_error", params);
            }
            // A second pass happens only for a quality strictly between 0 and 1; a quality of 1.0,
            // as compressFileToSize uses by default, is never reduced.
            if (isPartialQuality(quality.quality)
                    && bos.size() > settings.getMaxSize()) {
                // The new quality is the old one times calcCompressRate of the first output size;
                // the second result is kept even if it is still over the limit.
                float newQuality = quality.quality * calcCompressRate(bos.size());
                bos.reset();
                writeBitmap(srcBmp, bos, isPng, newQuality);
                w = srcBmp.getWidth();
                h = srcBmp.getHeight();
                TraceLog.traceLog(TAG, ChatTextUtils.concat("Normal Again compress:", String.valueOf(w), "", String.valueOf(h), ", size = ", String.valueOf(bos.size())));
            }

            boolean isOk;
            try {
                // If writing to the compress URL throws IOException, the same bytes go to a file
                // of the same name in the app cache dir. The item's URL is updated first, so the
                // returned File and the map entry point to the fallback.
                isOk = ImageUtils.writeStreamToPath(object.getCompressUrl(), bos);
            } catch (IOException e) {
                String cacheFilePath = getCacheFilePath(object.getCompressUrl());
                object.setCompressUrl(cacheFilePath);
                isOk = ImageUtils.writeStreamToPath(cacheFilePath, bos);
            }
            TraceLog.traceLog(TAG, "compressAndScale writeBitmap is ret=" + isOk);
            // The decoded bitmap stays attached to the item; CompressItem.clear in stopTasks is
            // called on stored items.
            object.setCompressedBitmap(srcBmp);
            newFile = isOk ? new File(object.getCompressUrl()) : null;
        } catch (final Throwable e) {
            e.printStackTrace();
            TraceLog.traceLog("photokit", CommonUtils.getStackMsg(e));
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newFile;
    }

    /**
     * Maps a path to a file of the same name in the app cache dir; a path without a separator is
     * returned unchanged, and an empty one gives null.
     */
    private String getCacheFilePath(String srcPath) {
        if (TextUtils.isEmpty(srcPath)){
            return  null;
        }
        String targetPath = srcPath;
        int fileNamePos = srcPath.lastIndexOf(File.separator);
        if (fileNamePos >= 0) {
            String fileName = srcPath.substring(fileNamePos + 1);
            File file = new File(Doraemon.getContext().getCacheDir(), fileName);
            targetPath =  file.getAbsolutePath();
        }
        return targetPath;
    }

    /**
     * With a positive pixelSize, the bounds are read first and a uniform scale is computed per
     * side, capped at 1. For 4000x3000 and pixelSize 1280, scaleX is 0.32 and scaleY about 0.427;
     * a normal image takes the minimum, giving 1280x960. A long image takes the maximum, so
     * 1000x8000 keeps scale 1. A pixelSize of zero or less decodes at full size.
     */
    public Bitmap decodeBitmap(String src, int pixelSize, boolean isLong, boolean needCutImage) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        Bitmap bitmap = null;
        try{

            BitmapsFactory.DecodeOptions options = new BitmapsFactory.DecodeOptions();
            if (pixelSize > 0) {
                options.inJustDecodeBounds = true;
                BitmapsFactory.decodeFile(src, options);

                if (options.outWidth == -1 || options.outHeight == -1) {
                    TraceLog.traceError(TAG, "Option invalid");
                    return null;
                }

                // 算出压缩比例
                float scaleX = pixelSize >= options.outWidth ? 1
                        : (float) pixelSize / options.outWidth;
                float scaleY = pixelSize >= options.outHeight ? 1
                        : (float) pixelSize / options.outHeight;

                // 保证长边不超限制，同时尽可能拿到图片，所以取大的压缩比
                // 保证短边不超限制，所以取较小的
                float scale = isLong ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
                TraceLog.traceLog(TAG, ChatTextUtils.concat("Src image\uff1a", String.valueOf(options.outWidth), "", String.valueOf(options.outHeight), ",", String.valueOf(options.format)));

                // Requested sizes are truncated to int, so 4000 * 0.32 becomes 1280.
                options.requestedWidth = (int) (options.outWidth * scale);
                options.requestedHeight = (int) (options.outHeight * scale);
            }

            options.inJustDecodeBounds = false;
            bitmap = BitmapsFactory.decodeFile(src, options);

            if (bitmap != null){
                // Every decoded bitmap gets density 1 before it is returned or cropped.
                bitmap.setDensity(1);
            }
            // Long images with cropping enabled keep only a top strip 16:9 tall relative to the
            // width, and both sides are then scaled within pixelSize. For width 1000 and pixelSize
            // 1280 the strip is 1000x1777; scaleY is about 0.72, so the result is about 720x1279.
            if(bitmap != null && isLong && needCutImage){// 超长图处理逻辑，裁剪
                int targetWidth = bitmap.getWidth();
                int targetHeight = targetWidth * 16 / 9;

                if (targetWidth > 0 && targetHeight > 0) {
                    Bitmap originBmp = null;
                    try {
                        // Bitmap.createBitmap throws if the strip is taller than the bitmap; the
                        // catch below then handles it.
                        originBmp = Bitmap.createBitmap(bitmap, 0, 0, targetWidth, targetHeight);
                        if (originBmp != bitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        float scaleX = pixelSize >= targetWidth ? 1
                                : (float) pixelSize / targetWidth;
                        float scaleY = pixelSize >= targetHeight ? 1
                                : (float) pixelSize / targetHeight;
                        //短边需要小于限制值
                        float scale = Math.min(scaleX, scaleY);
                        targetWidth = (int) (targetWidth * scale);
                        targetHeight = (int) (targetHeight * scale);
                        bitmap = Bitmap.createScaledBitmap(originBmp, targetWidth, targetHeight, true);
                        if (bitmap != originBmp && !originBmp.isRecycled()) {
                            originBmp.recycle();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        if (bitmap != null && bitmap.isRecycled()) {
                            bitmap = null;
                        }
                    }
                }
            }
        } catch (IOException e){
            e.printStackTrace();
            TraceLog.traceLog(TAG, CommonUtils.getStackMsg(e));
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Compresses synchronously, bypassing the queue, the map and the events. An invalid item
     * quality becomes 1.0, which skips the second encoding pass; a pixelSize of zero or less
     * returns null without decoding.
     */
    public File compressFileToSize(CompressItem object, int pixelSize, boolean needCutImage){
        File newFile = null;
        if (null != object && !TextUtils.isEmpty(object.getSourceUrl())) {
            if (pixelSize > 0) {
                float quality = object.getQuality();
                if (!isValidQuality(quality)) {
                    quality = 1.0f;
                }
                CompressQuality cq = new CompressQuality();
                cq.pixelSize = pixelSize;
                cq.quality = quality;
                newFile = compressFileToPath(object, cq, needCutImage);
            }
        }
        return newFile;
    }

    /**
     * The bounds are read first only to decide whether the image is super long, which selects the
     * max-scale rule and cropping in decodeBitmap. If the bounds cannot be read, the result is
     * null; a non-positive pixelSize skips the bounds step and decodes at full size, not treated
     * as long.
     */
    public Bitmap decodeScaledBitmap(String src, int pixelSize, boolean needCutImage) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(src)) {
            try{
                BitmapsFactory.DecodeOptions options = new BitmapsFactory.DecodeOptions();
                boolean isLong = false;
                if (pixelSize > 0) {
                    options.inJustDecodeBounds = true;
                    BitmapsFactory.decodeFile(src, options);
                    if (options.outWidth != -1 && options.outHeight != -1) {
                        isLong = ImageUtils.isSuperLongImage(options.outWidth,  options.outHeight);
                        bitmap = decodeBitmap(src, pixelSize, isLong, needCutImage);
                    }
                }else {
                    bitmap = decodeBitmap(src, 0, false, needCutImage);
                }
            } catch (IOException e){
                TraceLog.traceLog(TAG, CommonUtils.getStackMsg(e));
            }
        }
        return bitmap;
    }

    /**
     * Reads only the header and returns null for an empty path, a decode error, or an unrecognised
     * format.
     */
    public static ImageFormat getImageFormat(String src){
        ImageFormat imageFormat = null;
        if (!TextUtils.isEmpty(src)){
            BitmapsFactory.DecodeOptions options = new BitmapsFactory.DecodeOptions();
            options.inJustDecodeBounds = true;

            try {
              BitmapsFactory.decodeFile(src, options);
              if (null != options && options.format != null) {
                    imageFormat = options.format;
                }
            } catch (IOException e) {
                TraceLog.traceLog(TAG, "getImageFormat fail:" + CommonUtils.getStackMsg(e));
            }
        }

        return imageFormat;
    }

    /**
     * An empty key gives null; invalid quality or size is rejected later by compressBytes.
     */
    public byte[] compressToBytes(String key, int pixelSize, float quality, boolean isLong, boolean needCutImage) {
        byte[] ret = null;
        if (!TextUtils.isEmpty(key)) {
            CompressQuality q = new CompressQuality();
            q.pixelSize = pixelSize;
            q.quality = quality;
            ret = compressBytes(key, q, isLong, needCutImage);
        }
        return ret;
    }

    /**
     * Not treated as long and never cropped.
     */
    public byte[] compressToBytesDefault(String key, int pixelSize, float quality) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return compressToBytes(key, pixelSize, quality, false, false);
    }

    /**
     * Excludes 1.0, so full quality never triggers re-encoding in compressFileToPath.
     */
    private static boolean isPartialQuality(float quality) {
        return quality > 0 && quality < 1.0f;
    }

    /**
     * Accepts the range (0, 1]; -1, 0 and values above 1 are invalid.
     */
    private static boolean isValidQuality(float quality) {
        return quality > 0 && quality <= 1.0f;
    }

    /**
     * Requires a non-null param, a valid quality and a positive pixelSize.
     */
    private static boolean isValidQualityParams(CompressQuality param) {
        boolean isValid = param != null;
        if (isValid) {
            boolean qOk = isValidQuality(param.quality);
            boolean sizeOk = param.pixelSize > 0;
            isValid = sizeOk && qOk;
        }
        
        return isValid;
    }
    
    /**
     * Always encodes WEBP, whatever the source format. Unlike the file path, a second pass runs
     * whenever output exceeds settings.getMaxSize, even at quality 1.0.
     */
    private byte[] compressBytes(String key, CompressQuality param, boolean isLong, boolean needCutImage) {
        if (TextUtils.isEmpty(key) || !isValidQualityParams(param)) {
            return null;
        }

        Bitmap bmp = decodeBitmap(key, param.pixelSize, isLong, needCutImage);
        if (bmp == null) {
            return null;
        }

        byte[] ret = null;
        // Flooring means 0.8 gives 80 and 0.999 gives 99.
        int quality = (int) Math.floor(param.quality * 100);
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.WEBP, quality, bos);

            int w = bmp.getWidth();
            int h = bmp.getHeight();
            TraceLog.traceLog(TAG, ChatTextUtils.concat("First compress:", String.valueOf(w), "", String.valueOf(h), ", size = ", String.valueOf(bos.size())));

            if (bos.size() > settings.getMaxSize()) {
                float newQuality = param.quality * calcCompressRate(bos.size());
                quality = (int) Math.floor(newQuality * 100);
                bos.reset();
                bmp.compress(Bitmap.CompressFormat.WEBP, quality, bos);
                w = bmp.getWidth();
                h = bmp.getHeight();
                TraceLog.traceLog(TAG, ChatTextUtils.concat("Again compress:", String.valueOf(w), "", String.valueOf(h), ", size = ", String.valueOf(bos.size())));
            }
            ret = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (!bmp.isRecycled()) {
                    bmp.isRecycled();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Quality is scaled to 0..100 and floored; Android's PNG encoder is lossless and ignores that
     * value.
     */
    private void writeBitmap(Bitmap bmp, ByteArrayOutputStream os, boolean isPng, float quality) {
        if (isPng) {
            bmp.compress(Bitmap.CompressFormat.PNG, (int) Math.floor(quality * 100), os);
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, (int) Math.floor(quality * 100), os);
        }
    }

    /**
     * The rate is maxRatio minus a penalty that grows with how far bytes exceed maxSize, capped at
     * minRatio. For example, with maxSize 200000, maxRatio 0.9, minRatio 0.3 and 300000 bytes, the
     * penalty is 100000 * 0.3 / 200000 = 0.15, giving 0.75; at 400000 bytes or more the penalty is
     * capped at 0.3.
     */
    public float calcCompressRate(long bytes) {
        float highLevel = settings.getMaxRatio();
        float lowLevel = settings.getMinRatio();
        int avgMaxSize = settings.getMaxSize();
        return highLevel - Math.min(lowLevel, (bytes - avgMaxSize) * lowLevel / avgMaxSize);
    }

    /********************************************************************
     * Compress
     ********************************************************************/
    private String getCompressedPath(String target) {
        // Builds the compress dir, then the file name without its extension, an underscore,
        // networkKey in Base64, and the extension. For example, pic.HEIC becomes pic_ plus the
        // encoded key plus .jpeg, since HEIC and HEIF outputs are written as JPEG.
        if(TextUtils.isEmpty(target)) {
            return null;
        }

        int pos = target.lastIndexOf(File.separator);
        String outPath = FileUtils4.getCompressDir(Doraemon.getContext()).getAbsolutePath();
        String fileName = "";
        String ext = "";

        // A target without a separator leaves both name and extension empty, so the name is just
        // the underscore and the encoded key.
        if (pos >= 0) {
            fileName = target.substring(pos + 1);
            pos = fileName.lastIndexOf(".");
            if (pos >= 0) {
                ext = fileName.substring(pos);
                fileName = fileName.substring(0, pos);
            }
        }

        String extLower = ext.toLowerCase();
        if (".heic".equals(extLower) || ".heif".equals(extLower)) {
             ext = ".jpeg";
        }

        // The key must be set before getBytes is called below.
        if (TextUtils.isEmpty(networkKey)){
            updateNetworkKey();
        }

        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append(outPath).append(File.separator).append(fileName).append("_")
                .append(Base64.encode(networkKey.getBytes(),Base64.DEFAULT)).append(ext);

        return sb.toString();
    }

    /**
     * Mutates and returns the shared cachedQuality. A valid caller quality always wins. With an
     * empty networkKey, the defaults are settings.getMinRatio and getMaxWidth; otherwise they are
     * getMaxRatio and getMaxHeight. The type then overrides pixelSize: -1 for COMPRESS_QUALITY,
     * getLimitWidth for COMPRESS_HD_QUALITY_PIXEL.
     */
    private CompressQuality getQualityParams(float quality, CompressType type) {
        if (null == cachedQuality) {
            cachedQuality = new CompressQuality();
        }

        if (type == CompressType.COMPRESS_NONE) {
            return cachedQuality;
        }

        if ("".equals(networkKey)) {
            if (isValidQuality(quality)) {
                cachedQuality.quality = quality;
            } else {
                cachedQuality.quality = settings.getMinRatio();
            }
            cachedQuality.pixelSize = settings.getMaxWidth();
        } else {
            if (isValidQuality(quality)) {
                cachedQuality.quality = quality;
            } else {
                cachedQuality.quality = settings.getMaxRatio();
            }
            cachedQuality.pixelSize = settings.getMaxHeight();
        }

        if (type == CompressType.COMPRESS_QUALITY) {
            cachedQuality.pixelSize = -1;
        } else if (type == CompressType.COMPRESS_HD_QUALITY_PIXEL) {
            cachedQuality.pixelSize = settings.getLimitWidth();
        }
        return cachedQuality;
    }
    
    /**
     * Reads the Wi-Fi RSSI (120 when no connection info is available) and the network type, then
     * reassigns networkKey. An exception from getConnectionInfo is swallowed, and nothing changes
     * when the Wi-Fi service is unavailable.
     */
    private void updateNetworkKey() {
        WifiManager wifiManager = (WifiManager) Doraemon.getContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager){
            WifiInfo wifiInfo = null;
            int level = 120;
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != wifiInfo){
                level = wifiInfo.getRssi();
                TraceLog.traceLog(TAG,"network level = " + level);
            }

            networkKey = AppUtils.getNetworkType(Doraemon.getContext());
            if (!"".equals(networkKey) && !"".equals(networkKey) && level >= -70) {
                networkKey = "";
            } else {
                networkKey = "";
            }
        }
    }

    /**
     * Logs the max heap shifted down by 10 bits and MemoryUtil's second heap figure. When their
     * quotient exceeds 0.7, it asks the IMAGE artifact to clear its memory cache with 0.5 on the
     * UI thread; the request is posted, so compression does not wait for it.
     */
    private void releaseMemoryIfNeeded() {
        long maxMb = Runtime.getRuntime().maxMemory() >> 10;
        long[] memInfo = MemoryUtil.getHeapDalvik();
        TraceLog.logWarn(TAG, maxMb + " " + (memInfo[1] >> 10) + " " + (memInfo[1] / maxMb));
        if ((memInfo[1] / maxMb) > 0.7) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ImageMagician)Doraemon.getArtifact("IMAGE")).clearMemoryCache(0.5f);
                }
            });
        }
    }
}
