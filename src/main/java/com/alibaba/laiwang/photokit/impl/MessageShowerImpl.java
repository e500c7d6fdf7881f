/*
 * Saves an image, taken from the image cache or from a local file, into a directory and adds it to
 * the device gallery, reporting the saved path or an error code through a callback. show checks
 * the source, then does the rest on a thread from a pooled group: it picks a target directory,
 * opens the image stream and detects its format. Static WebP is transcoded to JPEG or PNG; any
 * other image is copied byte for byte under an extension that matches its detected format. If
 * format detection throws, the extension is taken from the source string instead. File names are
 * made unique by adding counters, and both writers close the input stream and insert a MediaStore
 * row.
 */
package com.alibaba.laiwang.photokit.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.laiwang.photokit.imageformat.ImageFormat;
import com.alibaba.laiwang.photokit.nativecode.WebpTranscoder;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import unnamed.MessageShower;
import unnamed.ImageFormatDetector;
import unnamed.FileUtils4;
import unnamed.TraceLog;

public class MessageShowerImpl implements MessageShower {

    /**
     * Fetched from the Doraemon "IMAGE" artifact and used only by openImageStream to look up
     * cached image bytes.
     */
    private ImageMagician imageMagician;
    private Context context;

    public MessageShowerImpl(Context context) {
        this.context = context;
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    /**
     * Prefers the cached stream and opens src as a local file only when the cache misses and src
     * is a non-null, non-http(s) string. It returns null when neither works, for example for a
     * remote URL that is not cached; a failure to open the file is printed, not thrown.
     */
    private InputStream openImageStream(String src) {
        InputStream inputStream = imageMagician.getImageCache(src);
        if (inputStream == null && !(src == null || src.startsWith("http://") || src.startsWith("https://"))) {
            try {
                inputStream = new FileInputStream(src);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    /**
     * Every call joins a group keyed by the simple name of MessageShower whose concurrency is set
     * to 1, so saves started here are queued into a single-slot group at IMMEDIATE priority.
     */
    private Thread prepareThread() {
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(MessageShower.class.getSimpleName());
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.IMMEDIATE);
        return thread;
    }

    /**
     * Only gif and png get their own MIME type; every other extension, including jpg, bmp and
     * webp, is recorded as image/jpeg. The row's DATA column points at the file already written.
     * Any failure is swallowed and returns false, and callers ignore the result, so a failed
     * gallery insert still ends in success.
     */
    private static boolean insertImageToGallery(Context paramContext, String filePath, String fileType) {
        try {
            String mimeType = "image/jpeg";
            if ("gif".equals(fileType)) {
                mimeType = "image/gif";
            } else if ("png".equals(fileType)) {
                mimeType = "image/png";
            }

            ContentValues localContentValues = new ContentValues();
            //将保存的图片添加到图库中
            localContentValues.put(MediaStore.Images.Media.DATA, filePath);
            localContentValues.put(MediaStore.Images.Media.DESCRIPTION, "save image ---");
            localContentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            // This stores the save time in milliseconds, not when the picture was taken.
            localContentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            ContentResolver localContentResolver = paramContext.getContentResolver();
            Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            localContentResolver.insert(localUri, localContentValues);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Error codes are 100001 for an empty src (reported on the caller's thread), 100002 when no
     * directory can be found, 100004 when no stream opens, 100003 when no file type is known, and
     * 100000 when writing or transcoding throws. Everything after the src check runs on the pooled
     * thread.
     */
    @Override
    public void show(final String src, final String path, final String name, final Callback<String> callback) {
        TraceLog.traceLog("saveImage", "start save image path:" + TraceLog.shortenUrl(path));
        if (TextUtils.isEmpty(src)) {
            TraceLog.traceError("saveImage", "save fail cause empty url");
            CallbackUtils.onException(callback, "100001", "");
            return;
        }
        Thread thread = prepareThread();
        thread.start(new Runnable() {
            @Override
            public void run() {
                String absolutePath = path;
                // The directory string is later prefixed to the file name as it stands, with no
                // separator added; for example, "/a/b/" plus "x.jpg" gives "/a/b/x.jpg".
                if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
                    absolutePath = FileUtils4.getDefaultSaveDir(context);
                    TraceLog.traceLog("saveImage", "use default path:" + TraceLog.shortenUrl(absolutePath));
                }

                if (TextUtils.isEmpty(absolutePath)) {
                    CallbackUtils.onException(callback, "100002", "");
                } else {
                    InputStream inputStream = openImageStream(src);
                    if (inputStream == null) {
                        TraceLog.traceError("saveImage", "save fail cause cache inputStream is null");
                        CallbackUtils.onException(callback, "100004", "");
                    } else {
                        // An IOException from detection or from the reopen below sends the stream
                        // to saveWithUrlFileType, which takes the extension from src.
                        try {
                            //区分图片是webp还是其他图片类型
                            ImageFormat imageFormat = ImageFormatDetector.detectFormat(inputStream);
                            // Detection consumes bytes from the stream. A FileInputStream cannot
                            // rewind, so it is closed and reopened from src to start again at byte
                            // 0. Streams of any other type are passed on without being reopened.
                            if (inputStream instanceof FileInputStream) {
                                inputStream.close();
                                inputStream = openImageStream(src);
                                if (inputStream == null) {
                                    TraceLog.traceError("saveImage", "save fail cause cache inputStream is null");
                                    CallbackUtils.onException(callback, "100004", "");
                                    return;
                                }
                            }
                            // Animated WebP is not transcoded: it goes to saveByImageFormat and is
                            // kept as .webp bytes.
                            if (ImageFormat.isWebp(imageFormat) && imageFormat != ImageFormat.WEBP_ANIMATED) {
                                //如果是webp需要转换成jpg、png保存
                                transcodeAndSave(inputStream, imageFormat, absolutePath, name, callback);
                            } else {
                                saveByImageFormat(inputStream, imageFormat, absolutePath, name, callback);
                            }
                        } catch (IOException e) {
                            //通过url匹配用来显示存储的图片的文件类型
                            saveWithUrlFileType(inputStream, src, absolutePath, name, callback);
                        }
                    }
                }
            }
        });
    }

    /**
     * If FileUtils4.getFileType gives an empty type for src, writeStream reports 100003.
     */
    private void saveWithUrlFileType(InputStream inputStream, String src, String path, String name, Callback callback) {
        String fileType = FileUtils4.getFileType(src);
        writeStream(inputStream, fileType, path, name, callback);
    }

    /**
     * A format not listed in the switch leaves fileType null, so writeStream fails with 100003
     * instead of guessing an extension.
     */
    private void saveByImageFormat(InputStream inputStream, ImageFormat imageFormat, String path, String name, Callback callback) {
        String fileType = null;
        switch (imageFormat) {
            case JPEG:
                fileType = "jpg";
                break;
            case PNG:
                fileType = "png";
                break;
            case GIF:
                fileType = "gif";
                break;
            case BMP:
                fileType = "bmp";
                break;
            case WEBP_SIMPLE:
            case WEBP_LOSSLESS:
            case WEBP_EXTENDED:
            case WEBP_EXTENDED_WITH_ALPHA:
            case WEBP_ANIMATED:
                fileType = "webp";
                break;
        }
        writeStream(inputStream, fileType, path, name, callback);
    }

    /**
     * Removes any directory part from name, drops its last extension and adds fileType. With no
     * name, a random UUID with its dashes removed is used, and its existence is not checked. With
     * a name, counters are added until no such file exists: "cat.png" saved as jpg, in a directory
     * that already holds cat.jpg and cat(1).jpg, becomes "cat(2).jpg".
     */
    private String resolveFileName(String path, String name, String fileType) {
        String fileName;
        if (!TextUtils.isEmpty(name)) {
            name = new File(name).getName();
        }
        String tempName = name;
        if (TextUtils.isEmpty(name)) {
            //根据UUID重新生成一个文件名
            tempName = UUID.randomUUID().toString() + "." + fileType;
            tempName = tempName.replaceAll("-", "");
            fileName = tempName;
        } else {
            //去除文件名中的文件类型
            String constName = name;
            // Only the last dot counts: "a.b.gif" keeps "a.b", and ".hidden" leaves an empty base,
            // giving ".jpg".
            int index = name.lastIndexOf('.');
            if (index >= 0) {
                //存在文件类型，去掉文件类型
                constName = name.substring(0, index);
            }
            int count = 0;
            String candidateName = constName;
            //创建文件时，防止重名，在文件名后面添加计数
            while (new File(path + candidateName + "." + fileType).exists()) {
                //文件已经存在
                count++;
                candidateName = constName + "(" + count + ")";
            }
            fileName = candidateName + "." + fileType;
        }
        return fileName;
    }

    /**
     * Copies the stream through a pooled 300 KB buffer, appending each chunk to the target file,
     * then registers the file in the gallery and reports its full path. The finally block closes
     * the input and returns the buffer on every outcome.
     */
    private void writeStream(InputStream inputStream, String fileType, String path, String name, Callback callback) {
        if (TextUtils.isEmpty(fileType)) {
            TraceLog.traceError("saveImage", "save fail cause empty fileType");
            CallbackUtils.onException(callback, "100003", "");
        } else {
            String fileName = resolveFileName(path, name, fileType);
            byte[] tmpBytes = null;
            try {
                String fullPath = path + fileName;
                File targetFile = new File(fullPath);
                // tmpBytes stays null if getBuf throws, which is why the finally block checks it
                // before returning the buffer to the pool.
                tmpBytes = ByteArrayPool.getBuf(300 * 1024);
                int bytesRead;
                // read may fill only part of the buffer, so only bytesRead bytes are written and a
                // short last chunk never writes stale pool data.
                while ((bytesRead = inputStream.read(tmpBytes)) != -1) {
                    FileUtils4.writeBytes(tmpBytes, 0, bytesRead, targetFile, true);
                }
                TraceLog.traceLog("saveImage", "save 2->" + TraceLog.shortenUrl(fullPath));
                //对图库进行刷新
                insertImageToGallery(context, fullPath, fileType);
                CallbackUtils.onSuccess(callback, fullPath);
            } catch (Exception e) {
                TraceLog.traceError("saveImage", "save fail cause exception error; message:" + e.getMessage());
                CallbackUtils.onException(callback, "100000", "");
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (tmpBytes != null) {
                    ByteArrayPool.returnBuf(tmpBytes);
                }
            }
        }
    }

    /**
     * Lossy WebP variants (simple and extended) become JPEG at quality 100; lossless and
     * extended-with-alpha variants become PNG.
     */
    private void transcodeAndSave(InputStream inputStream, ImageFormat imageFormat, String path, final String name, Callback callback) {
        String fileType = "";
        switch (imageFormat) {
            case WEBP_SIMPLE:
                fileType = "jpg";
                break;
            case WEBP_LOSSLESS:
                fileType = "png";
                break;
            case WEBP_EXTENDED:
                fileType = "jpg";
                break;
            case WEBP_EXTENDED_WITH_ALPHA:
                fileType = "png";
                break;

        }
        // The name is chosen before the output stream creates the file, so the existence check in
        // resolveFileName sees the directory as it was before this save.
        String fileName = resolveFileName(path, name, fileType);

        OutputStream outputStream = null;
        try {
            String fullPath = "";
            // fullPath is set only inside this switch, and the same extension mapping as above
            // decides which transcoder runs.
            switch (imageFormat) {
                case WEBP_SIMPLE:
                case WEBP_EXTENDED:
                    fullPath = path + fileName;
                    outputStream = new FileOutputStream(new File(fullPath));
                    WebpTranscoder.transcodeToJpeg(inputStream, outputStream, 100);
                    break;
                case WEBP_LOSSLESS:
                case WEBP_EXTENDED_WITH_ALPHA:
                    fullPath = path + fileName;
                    outputStream = new FileOutputStream(new File(fullPath));
                    WebpTranscoder.transcodeToPng(inputStream, outputStream);//to png
                    break;
            }
            TraceLog.traceLog("saveImage", "save 2->" + TraceLog.shortenUrl(fullPath));
            insertImageToGallery(context, fullPath, fileType);
            CallbackUtils.onSuccess(callback, fullPath);
        } catch (Exception e) {
            TraceLog.traceError("saveImage", "save fail cause transcode and save webp exception error; imageFormat:" + imageFormat + "; message:" + e.getMessage());
            CallbackUtils.onException(callback, "100000", "");
            e.printStackTrace();
        } finally {
            // By this point the callback has already fired; the output file is flushed and closed
            // only here, after the input stream is closed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
