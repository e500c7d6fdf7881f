/*
 * Static image helpers for a chat photo kit. They write bitmaps and byte streams to disk (through
 * a temporary file when the target already exists), read a JPEG's orientation and rotate to match
 * it, build sized thumbnail URLs, register saved pictures with the media store, and judge picture
 * dimensions for sampling, long-image layout and size limits. Sizes come from two sources: local
 * files are measured by bounds-only decoding in decodeImageSize, while remote URLs and media-id
 * URIs are measured by parsing a media id. getImageSize chooses between the two, and the long,
 * super-long and oversize checks build on it. The media-store path runs scanCameraFile, then
 * insertImageFromPath, sendScanForUri and finally sendMediaScanBroadcast.
 */
package com.alibaba.laiwang.photokit.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;

import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.common.IConsumer;
import com.alibaba.doraemon.common.IPredicate;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.utils.BitmapUtil;
import com.alibaba.doraemon.image.utils.JfifUtil;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.DocLensManager;
import unnamed.ChatImageLoader.ImageSize;
import unnamed.TfsImageStrategy;
import unnamed.FileBackedInputStream;
import unnamed.CameraFileScanner;
import unnamed.FileUtils4;
import unnamed.TraceLog;
import unnamed.ChatTextUtils;
import unnamed.WebpDecoder;

public class ImageUtils {


    private static String thumbnail200Suffix = ".200x200.jpg";
    /**
     * Separator that buildThumbnailUrl uses both to find a name's extension and to join the size
     * part onto the name.
     */
    private static String dot = ".";
    private static String suffix50x50 = ".50x50.";
    private static String suffix60x60 = ".60x60.";
    private static String suffix560x370 = ".560x370x75x2.jpg";

    public ImageUtils() {
    }

    /**
     * Each constant carries three URL suffix strings: one for normal pictures, one for long-width
     * pictures and one for long-height pictures.
     */
    public enum ImagePlot {
        Post(".336x336.jpg", ".336x112xz.jpg", ".112x336xz.jpg"),
        Default(".320x320.jpg", ".160x240xz.jpg", ".160x240xz.jpg"),
        Grid(".180x180.jpg", ".160x240xz.jpg", ".160x240xz.jpg");

        public String normal = ".336x336.jpg";
        public String longWidth = ".336x112xz.jpg";
        public String longHeight = ".112x336xz.jpg";

        /**
         * The constructor overwrites all three field defaults, so every constant keeps exactly the
         * strings listed in its declaration.
         */
        ImagePlot(String normal, String longWidth, String longHeight) {
            this.normal = normal;
            this.longHeight = longHeight;
            this.longWidth = longWidth;
        }
    }

    /**
     * Writes the whole buffer to the file and returns false on any failure. Failures are logged
     * and reported as the same custom event, whether they are ordinary exceptions or errors such
     * as running out of memory.
     */
    private static boolean writeStreamToFile(File f, ByteArrayOutputStream stream) {
        if (f == null || stream == null)
            return false;

        boolean ret = true;
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(f);
            stream.writeTo(fs);
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();

            String error = Log.getStackTraceString(e);
            TraceLog.traceError("photokit", ChatTextUtils.concat(" writeBitmap Exception ", error));

            Map<String, String> paramMaps = new HashMap<String, String>();
            paramMaps.put("error", error);
            DoraemonUT.customEvent(null, "writeBitmapError1", paramMaps);
        } catch (Throwable t) {
            ret = false;
            t.printStackTrace();

            String error = Log.getStackTraceString(t);
            TraceLog.traceError("photokit", ChatTextUtils.concat(" writeBitmap Throwable ", error));

            Map<String, String> paramMaps = new HashMap<String, String>();
            paramMaps.put("error", error);
            DoraemonUT.customEvent(null, "writeBitmapError1", paramMaps);
        } finally {
            // The stream is closed even after a failed write. A failure to close is only logged
            // and does not change the result.
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    TraceLog.traceError("photokit", ChatTextUtils.concat(" writeBitmap IOException ",
                            Log.getStackTraceString(e)));
                }
            }
        }
        return ret;
    }

    /**
     * 将一个可读的二进制流写入一个文件
     */
    public static boolean writeStreamToPath(String fullPath, ByteArrayOutputStream stream) throws IOException {
        boolean ret = false;

        // The trace shows only a shortened path and whether a stream was passed, never the
        // stream's bytes.
        TraceLog.traceInfo("photokit", ChatTextUtils.concat("compressAndScale writeBitmap fullPath=", TraceLog.shortenUrl(fullPath)),
                "stream is:",
                stream == null ? "null" : "not null");

        // A null stream or an empty path skips all file work and returns false.
        if (stream != null && !TextUtils.isEmpty(fullPath)) {
            boolean fileNotExist = true;
            // 设置目的文件
            File scaledFile = new File(fullPath);

            // 目的文件已存在时，先写入临时文件，再重命名为目的文件
            if (scaledFile.exists()) {
                fileNotExist = false;
                scaledFile = new File(fullPath + ".tmp");
                scaledFile.delete();
            }

            try {
                ret = writeStreamToFile(scaledFile, stream);
            } finally {
                // The rename runs only when a temporary file was used and the write succeeded. A
                // failed write leaves the existing target untouched, while the .tmp file may
                // remain on disk.
                if (!fileNotExist && ret) {
                    scaledFile.renameTo(new File(fullPath));
                }
            }
        }
        return ret;
    }

    /**
     * Splits the path into parent directory and file name and saves at quality 100. A bare file
     * name has no parent, so saveBitmapToDir rejects it and this returns false.
     */
    public static boolean saveBitmapToPath(String destPath, Bitmap scaledBitmap) {
        boolean ret = false;
        if (!TextUtils.isEmpty(destPath) && scaledBitmap != null) {
            File destFile = new File(destPath);
            ret = saveBitmapToDir(destFile.getParent(), destFile.getName(), scaledBitmap, 100);
        }
        return ret;
    }

    /**
     * Encodes the bitmap into dir/filename and creates missing directories first. It returns true
     * once compress returns without throwing.
     */
    public static boolean saveBitmapToDir(String dir, String filename,
                                          Bitmap scaledBitmap, int scaledQuality) {
        boolean ret = false;
        if (scaledBitmap == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(filename)) {
            return ret;
        }

        // Only a ".png" file name selects PNG. Every other name, whatever its extension, is
        // written as JPEG at the given quality.
        boolean isPngFormat = filename.endsWith(".png");

        // 缩略图
        Bitmap workBitmap = scaledBitmap;

        // 设置目的文件
        File scaledDir = new File(dir);
        if (!scaledDir.exists()) {
            scaledDir.mkdirs();
        }
        File scaledFile = new File(dir, filename);

        // 目的文件已存在时，先写入临时文件，写入成功后再重命名为目的文件
        boolean fileNotExist = true;
        if (scaledFile.exists()) {
            fileNotExist = false;
            scaledFile = new File(dir, filename + ".tmp");
            scaledFile.delete();
        }

        FileOutputStream fs = null;

        boolean scaledSuccess = false;
        try {
            fs = new FileOutputStream(scaledFile);
            if (isPngFormat) {
                workBitmap.compress(Bitmap.CompressFormat.PNG, scaledQuality, fs);
            } else {
                workBitmap.compress(Bitmap.CompressFormat.JPEG, scaledQuality, fs);
            }
            scaledSuccess = true;
            ret = true;
        } catch (Exception e) {
            String error = Log.getStackTraceString(e);
            TraceLog.traceLog("photokit", ChatTextUtils.concat("compressAndScale writeBitmap2 ", error));

            Map<String, String> paramMaps = new HashMap<String, String>();
            paramMaps.put("error", error);
            DoraemonUT.customEvent(null, "writeBitmapError2", paramMaps);
        } catch (Throwable t) {
            String error = Log.getStackTraceString(t);
            TraceLog.traceLog("photokit", ChatTextUtils.concat("compressAndScale writeBitmap2 ", error));
            Map<String, String> paramMaps = new HashMap<String, String>();
            paramMaps.put("error", error);
            DoraemonUT.customEvent(null, "writeBitmapError2", paramMaps);
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                    // The temporary file is renamed onto the target only after the stream has
                    // closed without error. If close throws, the rename is skipped.
                    if (!fileNotExist && scaledSuccess) {
                        scaledFile.renameTo(new File(dir, filename));
                    }
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

    /**
     * Returns the JPEG orientation tag, with 1 as the neutral default. On a markable stream the
     * position is restored afterwards, so the caller can still decode the image from the start. On
     * a non-markable stream the bytes read here are consumed.
     */
    public static int readJpegOrientation(InputStream is) {
        int orientation = 1;
        if (is.markSupported()) {
            try {
                // The read limit is whatever is available right now. Reset can only work if the
                // orientation read stays within that many bytes.
                is.mark(is.available());
                orientation = JfifUtil.getOrientation(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            orientation = JfifUtil.getOrientation(is);
        }
        // A result of 0 means no usable tag was found, and it is treated like 1 so that callers
        // need handle only the standard values 1 to 8.
        if (orientation == 0) {
            orientation = 1;
        }
        return orientation;
    }

    /**
     * Maps an orientation value to a rotate or mirror matrix and builds a new bitmap with it. It
     * returns the input itself for 1 or any unknown value, and null if memory runs out. Unless the
     * switch forbids it, the input bitmap is recycled whenever a different bitmap comes back, so
     * callers must stop using their original reference once the call returns.
     */
    public static Bitmap rotateBitmapByOrientation(Bitmap originBitmap, int orientation) {
        try {
            Matrix matrix = new Matrix();
            switch (orientation) {
                case 2:
                    // flip x
                    matrix.setScale(-1, 1);
                    break;
                case 4:
                    // flip y
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case 5:
                    // transpose
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case 6:
                    // Rotate 90
                    matrix.setRotate(90);
                    break;
                case 7:
                    // traverse
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case 8:
                    // Rotate -90
                    matrix.setRotate(-90);
                    break;
                case 3:
                    // Rotate 180
                    matrix.setRotate(180);
                    break;
                default:
                    return originBitmap;
            }

            try {
                Bitmap bmRotated = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(),
                        originBitmap.getHeight(), matrix, true);
                // Bitmap.createBitmap may hand back the same instance, and recycling it then would
                // destroy the result.
                if (bmRotated != originBitmap && !DoraemonSwitch.isBitmapRecycleForbidden()) {
                    originBitmap.recycle();
                }
                originBitmap = bmRotated;
            } catch (OutOfMemoryError e) {
                originBitmap = null;
                TraceLog.traceError("img", ChatTextUtils.concat("rotateBitmap OutOfMemory error = ",
                        e.getMessage() != null ? e.getMessage() : "",
                        Log.getStackTraceString(e)));
                e.printStackTrace();
            }
        } catch (Exception e) {
            TraceLog.traceError("img", ChatTextUtils.concat("rotateBitmap inner exception =  ",
                    e.getMessage() != null ? e.getMessage() : "",
                    Log.getStackTraceString(e)));
            e.printStackTrace();
        }
        // If a non-memory exception happens before or during creation, the unmodified input is
        // returned.
        return originBitmap;
    }


    /**
     * Same as buildThumbnailUrl with a 560-by-370 target.
     */
    public static String getDefaultThumbnailUrl(String remoteOriginalPath) {
        // 560x370
        return buildThumbnailUrl(remoteOriginalPath, 560, 370);

    }

    /**
     * Turns an original image URL into one that asks for a resized copy by inserting ".WxH" (or
     * ".WxHxz" for tall images) before the extension. A null input gives an empty string. URLs
     * without a slash or outside the fixed CDN prefix come back unchanged. For example,
     * ".../tfs/abc_100_300.jpg" at 560 by 370 becomes ".../tfs/abc_100_300.560x370xz.jpg".
     */
    public static String buildThumbnailUrl(String remoteOriginalPath, int expectWidth, int expectHeight) {
        if (remoteOriginalPath == null) {
            return "";
        }
        int tfsLastSplash = remoteOriginalPath.lastIndexOf('/');
        if (tfsLastSplash < 0) {
            return remoteOriginalPath;
        }

        if (! remoteOriginalPath.startsWith("http://img.cdn.example/")) {
            return remoteOriginalPath;
        }


        // The extracted name keeps its leading slash, so that joining it back onto the prefix
        // needs no separator.
        String tfsName = remoteOriginalPath.substring(tfsLastSplash);

        if (TextUtils.isEmpty(tfsName)) {
            return null;
        }

        String tfsNameWithoutSuffix = null;
        int firstDotPosition = tfsName.indexOf(dot);

        if (remoteOriginalPath.contains("/tfs/")) {
            // For paths containing "/tfs/", a size suffix that is already present (such as
            // ".336x336.jpg") is stripped first. As a result, "/abc.336x336.jpg" becomes "/abc"
            // and later "/abc.560x370.jpg", not a name carrying two size parts.
            String[] parts = tfsName.split("\\.\\d+x\\d+(xz)?\\.(jpg|gif)");
            if (parts != null && parts.length > 0 && !tfsName.equals(parts[0])) {
                tfsNameWithoutSuffix = parts[0];
            } else {
                // When no size suffix matched, only the last extension is removed. lastDot is
                // never 0, because position 0 holds the slash.
                int lastDot = tfsName.lastIndexOf(dot);
                if (lastDot > 0)
                    tfsNameWithoutSuffix = tfsName.substring(0, lastDot);
            }
        }


        if (firstDotPosition >= 0) {

            // The new suffix reuses the name's last extension. For "/x.y.png" that is ".png",
            // while the base name (if not set above) runs only to the first dot, giving "/x".
            String suffix = tfsName.substring(tfsName.lastIndexOf(dot));

            String imageSizeSuffix = dot + expectWidth + "x"
                    + expectHeight + suffix;

            if (tfsNameWithoutSuffix == null) {
                tfsNameWithoutSuffix = tfsName.substring(0, firstDotPosition);
            }

            boolean isLongImage = false;

            //用于处理长宽图
            String[] picStr = tfsNameWithoutSuffix.split("_");
            // A base name ending in "_width_height" carries its pixel size. Integer division
            // decides the long case, so 100 by 300 gives 3 (long) while 100 by 199 gives 1 (not
            // long). Non-numeric parts leave the image treated as not long.
            if (picStr.length >= 3) {
                try {
                    int width = Integer.parseInt(picStr[picStr.length - 2]);
                    int height = Integer.parseInt(picStr[picStr.length - 1]);
                    if (width > 0 && height / width >= 2) {
                        isLongImage = true;
                    } else {
                        isLongImage = false;
                    }
                } catch (NumberFormatException e) {

                }
            }
            if (isLongImage) {
                imageSizeSuffix = dot + expectWidth + "x" + expectHeight + "xz" + suffix;
            }

            tfsNameWithoutSuffix = tfsNameWithoutSuffix + imageSizeSuffix;

            return remoteOriginalPath.substring(0, tfsLastSplash) + tfsNameWithoutSuffix;

        }
        return remoteOriginalPath;
    }

    /**
     * Saves the bitmap under external "dcim/Camera/" with a random UUID name. Optionally it
     * registers that absolute path with the media store. It returns the saved path, or null if
     * nothing was written.
     */
    public static String saveBitmapToCamera(Bitmap mJpegImageData, Context context,
                                            Bitmap.CompressFormat format, boolean insert, boolean isGif) {
        String localPath = null;
        if (mJpegImageData != null) {
            String picFilePath = "dcim/Camera/";
            String picFilePathAndName = UUID.randomUUID().toString() + (isGif ? ".gif" : ".jpg");
            localPath = saveBitmapToExternalDir(mJpegImageData, picFilePath,
                    picFilePathAndName, format);
            if (insert && localPath != null) {
                // The absolute path is rebuilt the same way saveBitmapToExternalDir builds it, so
                // it names the file that was just written.
                String absoultPath = Environment.getExternalStorageDirectory().toString() + "/"
                        + picFilePath + picFilePathAndName;
                insertImageToMediaStore(context, absoultPath, "image/jpeg");
            }
        }
        return localPath;
    }

    /**
     * Records an already written file in the media store by its path, using image/jpeg when no
     * MIME type is given. No image bytes are copied. Any failure, including a null context,
     * returns false.
     */
    public static boolean insertImageToMediaStore(Context context, String picFileName,
                                                  String mimeType) {
        try {
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "image/jpeg";
            }

            ContentValues localContentValues = new ContentValues();
            localContentValues.put("_data", picFileName);
            localContentValues.put("description", "save image ---");
            localContentValues.put("mime_type", mimeType);
            localContentValues.put("datetaken", System.currentTimeMillis());
            ContentResolver localContentResolver = context.getContentResolver();
            Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            localContentResolver.insert(localUri, localContentValues);
            return true;
        } catch (Throwable localThrowable)
        { /*ignore*/
        }
        return false;
    }


    /**
     * The destination is dirPath + filenName with no separator added, so dirPath must end with
     * one. The bitmap is written at quality 100, and the method returns that path or null when
     * encoding or writing failed.
     */
    public static String saveBitmapToFileDir(Bitmap bitmap, String dirPath, String filenName,
                                             Bitmap.CompressFormat comPressFmt) {
        String retPath = null;
        String dstUrl = dirPath + filenName;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File myCaptureFile = new File(dstUrl);
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                bitmap.compress(comPressFmt, 100, bos);
                bos.flush();
                retPath = dstUrl;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retPath;
    }

    public static String saveBitmapToExternalDir(Bitmap bitmap, String dirPath, String filenName,
                                                 Bitmap.CompressFormat comPressFmt) {
        StringBuilder builder = new StringBuilder();
        // Puts the external storage root and a slash in front of the relative directory. The
        // relative directory still needs its own trailing separator for saveBitmapToFileDir.
        builder.append(Environment.getExternalStorageDirectory().toString()).append("/").append(dirPath);
        dirPath = builder.toString();
        return saveBitmapToFileDir(bitmap, dirPath, filenName, comPressFmt);
    }

    /**
     * True when the URL a message first resolved to cannot be shown, so that it is resolved again
     * with its authorised media id.
     */
    public static boolean shouldUseFallbackUrl(String url) {
        // Only null or empty counts. Any non-empty string is used as it is.
        return TextUtils.isEmpty(url);
    }

    /**
     * True only for BMP, GIF, JPG, PNG and WEBP media types. A null id or any other type gives
     * false.
     */
    public static boolean isImageMediaId(MediaId mediaId) {
        boolean result = false;
        if (mediaId != null) {
            MediaType type = mediaId.getType();
            if (type == MediaType.IMAGE_BMP
                    || type == MediaType.IMAGE_GIF
                    || type == MediaType.IMAGE_JPG
                    || type == MediaType.IMAGE_PNG
                    || type == MediaType.IMAGE_WEBP) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads the whole WebP stream into a pooled buffer and asks the decoder for its width and
     * height. The stream length is known only for two stream types; for any other type, or a
     * non-positive length, the method returns null. Decoding errors are logged and also give null.
     */
    public static Pair<Integer, Integer> readWebpDimensions(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }

        byte[] webpSource = null;
        try {
            if (inputStream.markSupported()) {
                // The mark, together with the reset in finally, lets the caller decode the same
                // stream again after probing. This works only for markable streams.
                inputStream.mark(Integer.MAX_VALUE);
            }

            long length = 0;
            if (inputStream instanceof ImageInputStream) {
                length = ((ImageInputStream) inputStream).length();
            } else if (inputStream instanceof FileBackedInputStream) {
                length = ((FileBackedInputStream) inputStream).getFileLength();
            }

            if (length <= 0) {
                TraceLog.traceLog("BitmapsFactory", "decodeWebpDimensions stream len<=0");
                return null;
            }

            webpSource = ByteArrayPool.getBuf((int) length);
            inputStream.read(webpSource);

            int[] w = new int[1];
            int[] h = new int[1];
            int[] alpha = new int[1];
            WebpDecoder.getFeatures(webpSource, webpSource.length, w, h, alpha);
            return new Pair<Integer, Integer>(w[0], h[0]);
        } catch (Exception e) {
            e.printStackTrace();
            TraceLog.traceInfo("BitmapsFactory", "decode webp dimensions:%s", e.getMessage());
        } finally {
            if (inputStream.markSupported()) {
                inputStream.reset();
            }
            // The pooled buffer goes back to the pool on every path, including the early null
            // return. Callers must not keep it.
            ByteArrayPool.returnBuf(webpSource);
        }
        return null;
    }

    /**
     * Picks a downsampling factor by comparing one image side with the scaled screen side.
     * Landscape screens use width and portrait screens use height. Invalid sizes or scale give 1.
     * For example, a 1080 by 1920 portrait screen at scale 1 against a 4000-pixel-high image gives
     * round(4000 / 1920) = 2.
     */
    public static int calculateSampleSize(Context context, int outWidth, int outHeight, float displayScale) {
        int inSampleSize = 1;

        if (outWidth > 0 && outHeight > 0 && displayScale > 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm.widthPixels >= dm.heightPixels) {
                int screenWSize = (int) (dm.widthPixels * displayScale);
                int imageWSize = outWidth;
                if (screenWSize >= imageWSize) {
                    inSampleSize = 1;
                } else {
                    inSampleSize = Math.round((float) imageWSize / screenWSize);
                }
            } else {
                int screenHSize = (int) (dm.heightPixels * displayScale);
                int imageHSize = outHeight;
                if (screenHSize >= imageHSize) {
                    inSampleSize = 1;
                } else {
                    inSampleSize = Math.round((float) imageHSize / screenHSize);
                }
            }
        }
        return inSampleSize;
    }

    /**
     * Adds a picked picture to the gallery unless an equivalent camera file is already found.
     * Without a context or path it does nothing. With camera scanning disabled it inserts
     * directly.
     */
    public static void scanCameraFile(final Context context, final String path) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (DocLensManager.getInstance().getFeatures().isCameraScanEnabled()) {
            final CameraFileScanner cameraFileScanner = new CameraFileScanner(
                    context,
                    1,
                    new IPredicate<File>() {
                        @Override
                        public boolean check(@Nullable File file) {
                            String fileType = DocLensManager.getInstance().getFeatures().getFileType(file);
                            String pickedType = DocLensManager.getInstance().getFeatures().getFileType(new File(path));
                            return TextUtils.equals(fileType, pickedType);
                        }
                    }
            );

            cameraFileScanner.scanAsync(new IConsumer<File>() {
                @Override
                public void accept(@Nullable File result) {
                    // The callback runs after the asynchronous scan. A missing result means no
                    // camera copy exists, so the picture is inserted. A found one is only logged,
                    // which avoids a duplicate entry.
                    if (result == null || !result.exists()) {
                        insertImageFromPath(context, path);
                    } else {
                        if (Log.isLoggable("CameraFileScanner", Log.DEBUG)) {
                            Log.d("CameraFileScanner", ChatTextUtils.concat("detect camera file, url = ", result.getAbsolutePath()));
                        }
                        TraceLog.traceLog("img", ChatTextUtils.concat("detect camera file, url = ",
                                TraceLog.shortenUrl(result.getAbsolutePath())));
                    }
                }
            });
        } else {
            insertImageFromPath(context, path);
        }
    }


    /**
     * Creates a media-store row, then copies the file's bytes into that row through the content
     * resolver. The row is deleted when the file is missing or the copy fails, so no empty entry
     * remains. Only a row that survives is passed on for scanning.
     */
    private static void insertImageFromPath(Context context, String path) {

        try {
            ContentResolver cr = context.getContentResolver();

            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.TITLE, "");
            values.put(MediaStore.Images.Media.DESCRIPTION, "chatapp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            Uri url = null;
            try {
                url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (url != null) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        InputStream in = new FileInputStream(file);
                        OutputStream out = null;

                        try {
                            out = cr.openOutputStream(url);
                            FileUtils4.copy(in, out);
                        } finally {
                            in.close();
                            if (out != null)
                                out.close();
                        }
                    } else {
                        cr.delete(url, null, null);
                        url = null;
                    }
                }

            } catch (Exception e) {
                if (url != null) {
                    cr.delete(url, null, null);
                }
                TraceLog.traceError("Pick", ChatTextUtils.concat("insertImage1:", e.getMessage()));
            }
            // A null url, left by a failed insert or a deleted row, makes sendScanForUri return
            // without doing anything.
            sendScanForUri(context, url);
        } catch (Throwable t) {
            TraceLog.traceError("Pick", ChatTextUtils.concat("insertImage2:", t.getMessage()));
            t.printStackTrace();
        }
    }

    /**
     * Looks up the file path the media store assigned to the new row. It then asks the media
     * scanner to index that file, so its details get filled in.
     */
    private static void sendScanForUri(Context context, Uri imageUri) {
        if (null == context || null == imageUri) return;

        Cursor cursor = context.getContentResolver().query(imageUri,
                new String[]{MediaStore.Images.Media.DATA},
                null, null, null);

        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    String imageFile = cursor.getString(0);
                    sendMediaScanBroadcast(context, imageFile);
                }
            } finally {
                cursor.close();
            }
        }
    }

    private static void sendMediaScanBroadcast(Context context, String filePath) {
        if (null == context || TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    .setData(Uri.fromFile(new File(filePath)));
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            TraceLog.traceError("scanFile", ChatTextUtils.concat("scanFile failed, error=", ex.getMessage()));
        }
    }

    /**
     * Returns the requested size, except for super long or wide targets (requested height of 10000
     * or more). For those the width is chosen by the strategy and shrunk until the scaled height
     * and area fit the limits, and the height comes back as 10000.
     */
    public static ImageSize getDestSize(String path, int destWidth, int destHeight) {
        ImageSize destSize = new ImageSize(destWidth, destHeight);
        if (!TextUtils.isEmpty(path)) {
            ImageSize realSize = getImageSize(path);
            if (null != realSize) {
                if (destHeight > 10000) {
                    destHeight = 10000;
                }

                // 超级长图和超级宽图的处理
                if (destHeight == 10000) {
                    int screenWidth = TfsImageStrategy.getInstance().pickLargeSize(destWidth, true);
                    // The ratio is the real height over the real width. Scaling the chosen width
                    // by it gives the on-screen height the loop checks.
                    float imageRatio = (float) realSize.getHeight() / realSize.getWidth();
                    int curScreenHeight = (int) (screenWidth * imageRatio);

                    int tryCount = 0;
                    int minWidth = TfsImageStrategy.getInstance().smallestLargeWidth();
                    // Each round subtracts 10 and lets the strategy snap the width to a supported
                    // size. With a ratio of 20, the width has to reach 819 or less (819 × 20 =
                    // 16380) before the height test passes. The loop stops at the minimum width or
                    // after 50 rounds, even if the limits are still exceeded.
                    while (curScreenHeight > 16384 ||
                            (curScreenHeight * screenWidth > 16777216L)) {
                        screenWidth -= 10;
                        screenWidth = TfsImageStrategy.getInstance().pickLargeSize(screenWidth, false);
                        curScreenHeight = (int) (screenWidth * imageRatio);
                        tryCount++;
                        if (screenWidth <= minWidth || tryCount >= 50) {
                            break;
                        }
                    }

                    destSize = new ImageSize(screenWidth, destHeight);
                }
            }
        }
        return destSize;
    }

    public static boolean isSuperLongImage(int width, int height) {
        return BitmapUtil.isSuperLongImage(width, height);
    }

    /** At least SUPER_LONG_RATIO times as tall as wide. */
    public static boolean isLongImage(ImageSize size) {
        // A width of zero or less returns false rather than comparing against a zero product.
        return size != null && size.getWidth() > 0
                && size.getHeight() >= BitmapUtil.SUPER_LONG_RATIO * size.getWidth();
    }

    /** At least SUPER_LONG_RATIO times as wide as tall. */
    public static boolean isWideImage(ImageSize size) {
        return size != null && size.getHeight() > 0
                && size.getWidth() >= BitmapUtil.SUPER_LONG_RATIO * size.getHeight();
    }

    /** Whether the picture of the path or media URL is long (its size as getImageSize reads it). */
    public static boolean isLongImage(String url) {
        return !TextUtils.isEmpty(url) && isLongImage(getImageSize(url));
    }

    /**
     * False for an empty URL or an unknown size. Otherwise the decision is left to BitmapUtil's
     * super-long test on the size getImageSize reads.
     */
    public static boolean isSuperLongImageUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            ImageSize destSize = getImageSize(url);
            if (destSize != null) {
                result = isSuperLongImage(destSize.getWidth(), destSize.getHeight());
            }
        }
        return result;
    }

    /**
     * Local files are judged by their byte length and decoded bounds. Remote URLs and media-id
     * URIs are judged only by the width and height in their media id, with a file size of 0, so
     * the byte limit never triggers for them. Parse failures are logged and give false.
     */
    public static boolean isOversizedImageUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            if (FileUtils4.isLocalFile(url)) {
                File f = new File(url);
                ImageSize pixelSize = decodeImageSize(f);
                result = isOversizedFileSize(f.length(), pixelSize);
            } else {
                try {
                    MediaId mediaId = null;
                    if (MediaIdManager.isMediaIdUri(url)) {
                        mediaId = MediaIdManager.transferToMediaIdObj(url);
                    } else {
                        String mediaIdStr = MediaIdManager.transferToMediaIdFromUrl(url);
                        mediaId = MediaIdManager.transferToMediaIdObj(mediaIdStr);
                    }
                    if (mediaId != null) {
                        int w = mediaId.getWidth();
                        int h = mediaId.getHeight();
                        result = isOversizedFileSize(0, new ImageSize(w, h));
                    }
                } catch (Throwable e) {
                    TraceLog.traceError("CheckImage", ChatTextUtils.concat("check media id fail ", e.getMessage()));
                }
            }
        }
        return result;
    }

    public static boolean isExceedingSideLimit(int width, int height) {
        // Either side above 30000 pixels exceeds the limit. The sides are compared as long values.
        return width > 30000L || height > 30000L;
    }

    public static boolean isSideLimitExceeded(ImageSize imageSize) {
        if (imageSize == null) {
            return false;
        }

        return isExceedingSideLimit(imageSize.getWidth(), imageSize.getHeight());
    }

    /**
     * Four bytes per pixel are counted in long arithmetic to avoid int overflow. For example,
     * 16384 × 4 × 16384 = 1073741824 equals 1 << 30 and is not over the limit, while one more row
     * is.
     */
    public static boolean isExceedingPixelLimit(int w, int h) {
        long totalSize = ((long) w * 4 * h);
        return totalSize > (1 << 30);
    }

    public static boolean isPixelLimitExceeded(ImageSize imageSize) {
        if (imageSize == null) {
            return false;
        }

        return isExceedingPixelLimit(imageSize.getWidth(), imageSize.getHeight());
    }

    /**
     * True when the file is at least 20971520 bytes, or the pixel or side limit is exceeded.
     */
    public static boolean isOversizedFile(long size, int w, int h) {
        boolean oversizedFileSize = size >= 20971520L;
        boolean isSuperPixels = isExceedingPixelLimit(w, h);
        boolean isSuperSide = isExceedingSideLimit(w, h);
        return oversizedFileSize || isSuperPixels || isSuperSide;
    }

    /**
     * Same test as isOversizedFile, but a null size skips the pixel and side checks, leaving only
     * the byte threshold.
     */
    public static boolean isOversizedFileSize(long size, ImageSize imageSize) {
        boolean result = false;
        boolean oversizedFileSize = size >= 20971520L;
        boolean isSuperPixels = false, isSuperSide = false;
        if (imageSize != null) {
            isSuperPixels = isPixelLimitExceeded(imageSize);
            isSuperSide = isSideLimitExceeded(imageSize);
        }
        if (oversizedFileSize || isSuperPixels || isSuperSide) {
            result = true;
        }
        return result;
    }

    /**
     * Resolves a size from a local file by decoding its bounds, or else from a media id: either
     * the string is itself a media-id URI, or an id is extracted from the URL. It returns null for
     * an empty path or a failed parse.
     */
    public static ImageSize getImageSize(String path) {
        ImageSize destSize = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        } else if (FileUtils4.isLocalFile(path)) {
            File f = new File(path);
            destSize = decodeImageSize(f);
        } else {
            try {
                MediaId mediaId = null;
                if (MediaIdManager.isMediaIdUri(path)) {
                    mediaId = MediaIdManager.transferToMediaIdObj(path);
                } else {
                    String mediaIdStr = MediaIdManager.transferToMediaIdFromUrl(path);
                    mediaId = MediaIdManager.transferToMediaIdObj(mediaIdStr);
                }
                if (mediaId != null) {
                    int w = mediaId.getWidth();
                    int h = mediaId.getHeight();
                    destSize = new ImageSize(w, h);
                }
            } catch (Throwable e) {
                TraceLog.traceError("CheckImage", ChatTextUtils.concat("check media id fail ", e.getMessage()));
            }
        }
        return destSize;
    }

    /**
     * Bounds-only decoding reads the header without allocating pixels. A file that cannot be
     * decoded still yields a size object with non-positive sides. Null comes back only for a null
     * file or an exception.
     */
    public static ImageSize decodeImageSize(File imageFile) {
        if (null == imageFile) {
            return null;
        }
        ImageSize imageSize = null;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), op);
            imageSize = new ImageSize(op.outWidth, op.outHeight);
        } catch (Exception ex) {
            TraceLog.traceError("CheckImage", ChatTextUtils.concat("decode file fail ", ex.getMessage()));
        }
        return imageSize;
    }
}
