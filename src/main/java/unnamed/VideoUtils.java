/*
 * Static helpers for the local video cache: finding and creating the video directory, naming and
 * locating encoded mp4 copies, checking a copy against its source by duration, reading duration
 * and frame size through MediaMetadataRetriever, applying size limits, and reading an asset file
 * into a string. getEncodedVideoPath links most of them: it maps a source path or file name to the
 * video directory plus the base name with ".mp4", and isTempVideoValid and isVideoTooLarge both
 * look at that path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class VideoUtils {

    /**
     * The "video" subdirectory of the app's storage directory.
     */
    public static File getVideoDir() {
        return getVideoSubDir("video");
    }

    /**
     * Creates the base directory when it is missing, ignoring whether that worked; an empty name,
     * or a subdirectory that cannot be made, yields the base directory itself.
     */
    public static File getVideoSubDir(String subDirName) {

        Context context = DingtalkBase.getInstance().getApplication().getApplicationContext();
        File baseDir = FileUtils4.getStorageDir(context);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        if (TextUtils.isEmpty(subDirName)) {
            return baseDir;
        }

        File subDir = new File(baseDir, subDirName);
        if (subDir.exists() || subDir.mkdirs()) {
            return subDir;
        }
        return baseDir;
    }

    /**
     * Deletes only the direct entries of the video directory; File.delete fails on a non-empty
     * subdirectory and the result is ignored.
     */
    public static void clearVideoCache() {

        File videoDir = getVideoDir();
        if (videoDir == null || !videoDir.exists()) {
            return;
        }

        File[] videoFileList = videoDir.listFiles();
        if (videoFileList != null && videoFileList.length > 0) {
            for (File file : videoFileList) {
                file.delete();
            }
        }
    }

    // The encoded copy counts as valid when its duration is within 250 ms of the original.
    public static boolean isTempVideoValid(final String videoUrl, final String fileName) {
        // Any missing or unreadable file gives a duration of 0 and so false; with 10000 ms and
        // 10200 ms the gap of 200 passes, with 10300 ms it fails.
        String tempFilePath = getEncodedVideoPath(fileName, videoUrl);
        boolean result = false;
        if (!TextUtils.isEmpty(tempFilePath)) {
            long originTime = getMediaDuration(videoUrl);
            long tempTime = getMediaDuration(tempFilePath);
            if (originTime > 0 && tempTime > 0) {
                if (Math.abs(originTime - tempTime) < 250) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Returns the METADATA_KEY_DURATION value in milliseconds, or 0 for an empty path, a
     * non-regular file or any failure; a null metadata value makes parseLong throw, which is
     * caught here.
     */
    public static long getMediaDuration(String localUrl) {
        if (TextUtils.isEmpty(localUrl)) {
            return 0L;
        }
        File file = new File(localUrl);
        if (!file.exists() || !file.isFile()) {
            return 0L;
        }

        MediaMetadataRetriever videoRetriever = new MediaMetadataRetriever();
        long localTime = 0L;
        try {
            videoRetriever.setDataSource(localUrl);
            localTime = Long.parseLong(
                    videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ex) {
            TraceLogger2.logError("im", null, "is getMediaDuration exception " + ex.getMessage());
        } finally {
            try {
                // Released in finally so the retriever's resources are freed after a failure too.
                videoRetriever.release();
            } catch (Exception ex) {
                TraceLogger2.logError("im", null, "is getMediaDuration release exception " + ex.getMessage());
            }
        }

        return localTime;
    }

    /**
     * The check runs on a new "Video" thread, and the listener is called on that thread, not the
     * main one.
     */
    public static void checkTempVideoAsync(final String videoSource, final String outputFileName,
            final DataListener2<Boolean> listener) {

        ToastUtils5.newThread("Video").start(new Runnable() {
            @Override
            public void run() {

                boolean result = VideoUtils.isTempVideoValid(videoSource, outputFileName);
                if (listener != null) {
                    listener.onDataReceived(result);
                }
            }
        });

    }

    /**
     * "/sdcard/a/clip.mov" gives "clip.mp4"; a name without a dot simply gets ".mp4" appended.
     */
    public static String getEncodedFileName(String inputFilePath) {

        if (TextUtils.isEmpty(inputFilePath)) {
            return "encode_temp_video.mp4";
        }
        File inputFile = new File(inputFilePath);
        String inputName = inputFile.getName();
        int index = inputName.lastIndexOf(".");
        if (index != -1) {
            inputName = inputName.substring(0, index);
        }
        String outputName = TextHelper.concat(inputName, ".mp4");

        return outputName;
    }

    /**
     * With no outputName, the text after the last "/" of the URL is used: null and
     * "/x/y/clip.v1.mov" give the video directory plus "clip.v1.mp4", since only the last
     * extension is stripped.
     */
    public static String getEncodedVideoPath(String outputName, String videoUrl) {

        if (TextUtils.isEmpty(outputName)) {

            if (!TextUtils.isEmpty(videoUrl)) {
                int index = videoUrl.lastIndexOf("/");
                if (index != -1) {
                    outputName = videoUrl.substring(index + 1);
                }
            }

            if (TextUtils.isEmpty(outputName)) {
                outputName = "encode_temp_video.mp4";
            }

        }
        File videoFile = getVideoDir();

        int index = outputName.lastIndexOf(".");
        String newBaseName = outputName;
        if (index != -1) {
            newBaseName = outputName.substring(0, index);
        }

        String outputPath = TextHelper.concat(videoFile.getPath(), File.separator, newBaseName, ".mp4");

        return outputPath;
    }

    /**
     * True when there was nothing to delete (a missing path or a directory); false only for a null
     * path or a failed delete.
     */
    public static boolean deleteVideoFile(String localFile) {
        boolean deleted = true;

        if (localFile == null) {
            deleted = false;
            return deleted;
        }

        File f = new File(localFile);
        if (f.exists() && f.isFile()) {
            deleted = f.delete();
        }

        return deleted;
    }

    public static boolean isLocalFile(String url) {
        return !TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("file:") || url.toLowerCase().startsWith("/"));
    }

    /**
     * With compress, the encoded copy in the video directory is checked against 20 MB; without it,
     * the given file against 200 MB; a missing file is never too large.
     */
    public static boolean isVideoTooLarge(String videoPath, boolean compress) {

        boolean tooLarge = false;

        if (!TextUtils.isEmpty(videoPath)) {
            long sizeThreshold = 0l;
            if (compress) {
                sizeThreshold = 20l * 1024 * 1024; // 20 MB
            } else {
                sizeThreshold = 200l * 1024 * 1024; // 200 MB
            }
            String path = videoPath;
            if (compress) {
                path = VideoUtils.getEncodedVideoPath(null, videoPath);
            }
            File videoFile = new File(path);
            if (videoFile.exists() && videoFile.length() > sizeThreshold) {
                tooLarge = true;
            }
        }

        return tooLarge;
    }

    public static VideoMetrics getVideoInfo(String filePath) {
        long duration = 0;
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // Truncates to whole seconds, so 59999 ms becomes 59; any failure leaves duration,
            // width and height at 0.
            duration = TimeUnit.MILLISECONDS
                    .toSeconds(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            // The frame is read only for its size and recycled right after.
            Bitmap bmp = retriever.getFrameAtTime();
            if (bmp != null) {
                width = bmp.getWidth();
                height = bmp.getHeight();
                bmp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new VideoMetrics(duration, width, height);
    }

    /**
     * Lines are joined without separators, so "a" and "b" on two lines become "ab"; an empty name
     * gives "" and an IOException returns whatever was read before it.
     */
    public static String readAssets(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(fileName)) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)), 1024);
                String str;
                while ((str = bufferedReader.readLine()) != null) {
                    stringBuilder.append(str);
                }
            } catch (IOException e) {
                ImLogger.logWithTag("FileUtil", "readAssets try IOException = " + e.getMessage());
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        ImLogger.logWithTag("FileUtil", "readAssets finally IOException = " + e.getMessage());
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

}
